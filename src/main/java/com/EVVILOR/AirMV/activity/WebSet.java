/*
 * Shows a web configuration page in a WebView, loaded from GlobalFiled.IP_ADDRESS plus a fixed
 * page path, with load progress in the window's progress bar. Links stay inside the WebView, and
 * the back key walks its history before leaving. File inputs on the page open a system chooser,
 * and the pending callback is kept in mUploadMessage until onActivityResult hands the picked Uri
 * back to the page.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.EVVILOR.AirMV.R;
import com.ixlavik.globalfield.GlobalFiled;

public class WebSet extends Activity {
	private Button bt_returnhome;
	private WebView wv_set;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code that ties the chooser result back to this activity in onActivityResult.
	 */
	private int FILECHOOSER_RESULTCODE = 90;
	private String mFileChooser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the call throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.webset);
		bt_returnhome = (Button) findViewById(R.id.bt_returnhome);
		wv_set = (WebView) findViewById(R.id.wv_set);
		setWebView();
		bt_returnhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebSet.this.finish();
			}
		});
		mFileChooser = getString(R.string.wv_file_choose);
	}

	private void setWebView() {
		WebSettings webSettings = wv_set.getSettings();
		// 如果访问的页面中有JavaScript，则webview必须设置支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 不允许JavaScript自动打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		wv_set.setWebChromeClient(new MyWebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports progress from 0 to 100, while the window bar expects 0 to 10000,
				// so e.g. 45 becomes 4500.
				WebSet.this.setProgress(progress * 100);
			}
		});
		wv_set.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}
		});
		// The page address is built from the shared IP_ADDRESS field at load time.
		String url = GlobalFiled.IP_ADDRESS + "/a_config.shtml";
		wv_set.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时，返回上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_set.canGoBack()) {
			wv_set.goBack();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The three openFileChooser overloads serve older WebView versions and all lead to the
	 * one-argument form. onShowFileChooser serves newer ones by adapting its array callback.
	 */
	class MyWebChromeClient extends WebChromeClient {
		// Hidden WebChromeClient callback for file inputs, so no @Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("application/*");
			WebSet.this
					.startActivityForResult(Intent.createChooser(i, mFileChooser),
							FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg);
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				final ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					// A null pick is passed on as null so the page sees a cancel, while a picked
					// Uri is wrapped in a one-element array.
					filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
				}
			});
			// Returning true tells WebView that this callback will be answered.
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick or a missing intent yields null; e.g. backing out of the chooser
			// gives RESULT_CANCELED, and the page receives null.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Clearing the callback makes a second result for the same request return early.
			mUploadMessage = null;
		}
	}
}
