/*
 * Hosts the app's four tabbed screens and starts the prayer service if it is not running.
 * ActivityAzan returns here with CLEAR_TOP and the EXIT extra, which makes this activity finish.
 */
package com.brivaza.alarmprayers;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.brivaza.alarmprayers.azkar.Azkar;
import com.brivaza.alarmprayers.doa.Doa;
import com.brivaza.alarmprayers.peyam.MessageActivity;

public class ActivityGroup extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tabs);

		// finish only marks the activity to close, so the rest of onCreate still runs, including
		// the service check.
		if (getIntent().getBooleanExtra("EXIT", false)) {

			finish();
		}
		/** TabHost will have Tabs */
		TabHost tabHost = findViewById(android.R.id.tabhost);

		/** Service */
		Utils utils = Utils.getInstance(getApplicationContext());
		// From API 26 a start from the background must be a foreground-service start, after which
		// the service has to call startForeground.
		if (!utils.isServiceRunning(ServicePrayers.class)) {

			Intent intent = new Intent(ActivityGroup.this, ServicePrayers.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}

		}
		
		// Tabs are added in the order message, times, azkar, doa; each loads its activity as
		// content, and the Persian strings are the tab ids.
		TabSpec spec = tabHost.newTabSpec("پیام");
		spec.setIndicator("", getResources().getDrawable(R.mipmap.icon_message));
		Intent intent = new Intent(this, MessageActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		TabSpec specOghat = tabHost.newTabSpec("اوقات");
		specOghat.setIndicator("", getResources().getDrawable(R.mipmap.icon_oghat));
		Intent intentOghat = new Intent(this, ActivityOghat.class);
		specOghat.setContent(intentOghat);
		tabHost.addTab(specOghat);
		
		TabSpec specAzkar = tabHost.newTabSpec("اذکار");
		
		specAzkar.setIndicator("", getResources().getDrawable(R.mipmap.icon_azkar));
				
		Intent intentAzkar = new Intent(this, Azkar.class);
		specAzkar.setContent(intentAzkar);
		tabHost.addTab(specAzkar);

		TabSpec specDoa= tabHost.newTabSpec("دعا");

		specDoa.setIndicator("", getResources().getDrawable(R.mipmap.ic_doa));

		Intent intentDoa = new Intent(this, Doa.class);
		specDoa.setContent(intentDoa);
		tabHost.addTab(specDoa);
		
		// Index 1 opens on the prayer-times tab.
		tabHost.setCurrentTab(1);
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			}
		});
	}

	
}
