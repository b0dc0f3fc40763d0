/*
 * Displays the sample layout and keeps its NetworkStateView so that onDestroy can call destory on
 * it before the activity is torn down.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelrevex.Network.View.NetworkStateView;

public class sampleActivity extends Activity {

	NetworkStateView mNetworkStateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sampleactivitylayout);

		mNetworkStateView= (NetworkStateView)findViewById(R.id.networkView);

	}
	@Override
	protected void onDestroy() {
		mNetworkStateView.destory();
		super.onDestroy();
	}
}
