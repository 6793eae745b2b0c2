/*
 * Hosts one GroupInFragment in a container under a title bar whose back button finishes the
 * activity. onCreate gets the support fragment manager before initView, which reuses a
 * GroupInFragment already in the container or creates a new one, then adds or shows it.
 */
package com.zenrevo.ydcoo.money;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.utils.AppManager;

public class GroupTopUpActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView static_back_img;
	private TextView static_title_tv;
	private GroupInFragment groupInFragment;
	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_manger_layout);
		AppManager.getAppManager().addActivity(this);
		fragmentManager=getSupportFragmentManager();
		initView();
	}
	
	private void initView(){
		static_back_img=(ImageView) findViewById(R.id.static_back_img);
		static_title_tv=(TextView) findViewById(R.id.static_title_tv);
		static_title_tv.setText("预存款充值");
		static_back_img.setOnClickListener(this);
		if(groupInFragment==null){
			Fragment restored=fragmentManager.findFragmentById(R.id.activities_manger_in_ly);
			// Reusing a fragment already in the container, as after recreation, avoids adding a
			// second copy.
			groupInFragment=restored instanceof GroupInFragment ? (GroupInFragment) restored : new GroupInFragment();
		}
		switchContent(groupInFragment);
	}
	
	/**
	 * commitAllowingStateLoss lets the commit run even after state has been saved, accepting that
	 * the change may be lost on restore.
	 */
	public void switchContent(Fragment from) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (!from.isAdded()) {
			transaction.add(R.id.activities_manger_in_ly, from).commitAllowingStateLoss();
		} else {
			transaction.show(from).commitAllowingStateLoss();
		}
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}
	
}
