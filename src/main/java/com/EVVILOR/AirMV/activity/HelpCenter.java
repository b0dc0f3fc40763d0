/*
 * Shows a help page bundled in the app's assets inside a WebView, picking the Chinese page when
 * the device locale's country is CN and the English page otherwise.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelpCenter extends Activity {
	private static final String HELPCENTERPATH_EN="file:///android_asset/helpcenter_en.htm";
	private static final String HELPCENTERPATH_CN="file:///android_asset/helpcenter_cn.htm";
	private static final String HELPCENTERPATH_TW="file:///android_asset/helpcenter_tw.htm";
	private static final String HELPCENTERPATH_JP="file:///android_asset/helpcenter_jp.htm";
	private LinearLayout ll_help;
	private WebView wView;
	private TextView tv_helpcenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenter);
		ll_help=(LinearLayout) findViewById(R.id.ll_help);
		tv_helpcenter=(TextView) findViewById(R.id.tv_helpcenter);
		// The text view is hidden so only the web page shows.
		tv_helpcenter.setVisibility(View.GONE);
        wView=(WebView) findViewById(R.id.wv_helpcenter);
        WebSettings webSettings = wView.getSettings();
        webSettings.setJavaScriptEnabled(true);  
        webSettings.setSupportZoom(true);  
        webSettings.setBuiltInZoomControls(true);  
        // Cached content is used when present, even if stale, and the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wView.loadUrl(getFileUri());
        
        
        setIcon();
    }
	private String getFileUri(){
		String mUri;
		// Only the country code decides: zh_CN gives the Chinese page, while zh_TW, whose country
		// is TW, falls back to the English page.
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			mUri=HELPCENTERPATH_CN;
		}else{
			mUri=HELPCENTERPATH_EN;
		}
		return mUri;
	}
	private void setIcon(){
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setIcon();
		super.onConfigurationChanged(newConfig);
	}
	
}
