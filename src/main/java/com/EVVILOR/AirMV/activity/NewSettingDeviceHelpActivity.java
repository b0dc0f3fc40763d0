/*
 * Shows the help center as a bundled HTML page from the app assets, displayed in a WebView with
 * JavaScript and zoom controls enabled. The page is picked by locale country. setIcon has an empty
 * body and is called after loading and on each configuration change.
 */
package com.EVVILOR.AirMV.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class NewSettingDeviceHelpActivity extends SettingBaseActivity {
	private LinearLayout ll_help;
	private WebView wView;
	private static final String HELPCENTERPATH_EN = "file:///android_asset/helpcenter_en.htm";
	private static final String HELPCENTERPATH_CN = "file:///android_asset/helpcenter_cn.htm";
	private static final String HELPCENTERPATH_TW = "file:///android_asset/helpcenter_tw.htm";
	private static final String HELPCENTERPATH_JP = "file:///android_asset/helpcenter_jp.htm"; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = getBaseContext();
		setContentView(R.layout.layout_setting_help);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		setTitleText(getString(R.string.setting_help_senter));
		ll_help = (LinearLayout)findViewById(R.id.ll_help);
		
		wView = (WebView)findViewById(R.id.wv_helpcenter);
        WebSettings settings = wView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);  //support zoom
        settings.setBuiltInZoomControls(true);
        // Serves cached content when available and uses the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //load cache, or network
        wView.loadUrl(getFileUri());
        setIcon();
	}

	/**
	 * Only an exact "CN" country code gets the Chinese page; any other country, such as TW or JP,
	 * gets the English one.
	 */
	private String getFileUri(){
		String mUri;
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			mUri = HELPCENTERPATH_CN;
		}
		else{
			mUri = HELPCENTERPATH_EN;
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
