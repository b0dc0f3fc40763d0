/*
 * Runs the app's start from end to end and records what each screen shows. start() brings up the
 * box, puts three files in its share when the share is empty, and joins the phone to the box's
 * Wi-Fi unless the wifi property is off. It then builds the package's launcher activity from its
 * launch intent. Each screen goes through show(), which prints its visible texts with texts() and
 * writes a PNG, and the activity that screen started becomes the next one, for at most three
 * screens.
 */
package com.EVVILOR.AirMV.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric (README: mvn -Pstart test). Starts the local box, puts the phone on the box's
 * Wi-Fi (or not, with -Dwifi=off), starts the manifest's launcher activity as Android would, follows the activity it
 * starts, prints the texts on each screen and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Box.start();
		// Files go into the share only when it is empty, so files an earlier run left there are
		// kept. The empty .keep file makes the Photos folder exist.
		if (Box.SHARE.list().length == 0) {
			Box.put("Readme.txt", "Files on the box.\n");
			Box.put("Music/song.mp3", "ID3");
			Box.put("Photos/.keep", "");
		}
		Application app = RuntimeEnvironment.getApplication();
		if ("off".equals(System.getProperty("wifi")))
			Box.pointAtLocalBox(app);
		else
			Box.join(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The walk ends after three screens, or when a screen starts nothing. It also ends when
		// the next intent has no component, since there is then no class to build.
		for (int n = 1; screen != null && n <= 3; n++) {
			Box.settle(10000);
			show(screen, "target/start-" + n + ".png");
			Intent next = shadowOf(app).getNextStartedActivity();
			screen = next == null || next.getComponent() == null ? null
					: Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	static void show(Activity activity, String png) throws Exception {
		System.out.println("== " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		texts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			texts(dialog.getWindow().getDecorView());
		}
		// A view that was never laid out has a width or height of 0, which createBitmap refuses,
		// so each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	static void texts(View view) {
		// A hidden or gone view is skipped together with all its children, so only text a user
		// could see is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i));
	}
}
