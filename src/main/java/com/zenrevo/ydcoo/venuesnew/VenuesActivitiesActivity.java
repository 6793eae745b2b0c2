/*
 * Hosts one VenuesActivitiesNearFragment in venues_activities_in_ly and keeps the intent's venueId
 * in a public field, which the fragment reads by casting its context. initView reuses a fragment
 * already registered in that container, for example after recreation, and creates one only if none
 * is found. The isAdded check keeps it from being added twice.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;

public class VenuesActivitiesActivity extends FragmentActivity implements View.OnClickListener{
	private ImageView static_back_img;
	private TextView static_title_tv;
	private FragmentManager fragmentManager;
	private VenuesActivitiesNearFragment nearFragment;
	/**
	 * Public so the hosted fragment can read it; 0 when the intent has no "venueId" extra.
	 */
	public int venueId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_activities_layout);
		venueId = getIntent().getIntExtra("venueId", 0);
		fragmentManager = getSupportFragmentManager();
		initView();
		initData();
		// Only a newly created fragment is added; one found by findFragmentById is already
		// attached.
		if (!nearFragment.isAdded()) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.venues_activities_in_ly, nearFragment)
					.commit();
		}
	}
	
	private void initView() {
		static_back_img = (ImageView)findViewById(R.id.static_back_img);
		static_title_tv = (TextView)findViewById(R.id.static_title_tv);
		if (nearFragment == null) {
			nearFragment = (VenuesActivitiesNearFragment) fragmentManager
					.findFragmentById(R.id.venues_activities_in_ly);
		}
		if (nearFragment == null) {
			nearFragment = new VenuesActivitiesNearFragment();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initData() {
		static_title_tv.setText("场馆活动");
		static_back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		default:
			break;
		}
		
	}
}
