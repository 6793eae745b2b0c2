/*
 * Hosts three activity lists (hot, group and friend) as fragments in one container and switches
 * between them from a radio group under the title bar. switchContent keeps track of the fragment
 * currently shown in fromFragment. It hides that fragment and then adds or shows the target, so
 * each fragment keeps its state while it is hidden. The group and friend tabs need a nonzero
 * account id. Without one, the login screen is opened and the selection goes back to the hot tab.
 * The title, the left icon and the search button are changed to match the tab that is shown.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.fragment.ActiveViewpagerFragment;
import com.zenrevo.ydcoo.fragment.FindGroupActivitiesFragment;
import com.zenrevo.ydcoo.fragment.FriendActivitiesFragment;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;

public class FindActivitiesActivity extends FragmentActivity implements
		View.OnClickListener {

	// static widget
	private ImageView static_back_img, static_left_img, static_right_img;
	private TextView static_title_tv;

	// fragment
	private FragmentManager fragmentManager;
	private ActiveViewpagerFragment activitiesFragment;
	// 群活动的fragment
	private FindGroupActivitiesFragment groupActivitiesFragment;
	// 好友的fragment
	private FriendActivitiesFragment friendActivitiesFragment;
	// 当前fragment
	private Fragment fromFragment = null;

	// 导航栏下的选项
	private RadioGroup activities_rg;
	// 热门活动
	private RadioButton activities_home_rt;
	// 群活动
	private RadioButton activities_group_rt;
	// 好友活动
	private RadioButton activities_friend_rt;

	/**
	 * The hot fragment is shown before initView runs, because switchContent only needs the
	 * fragment manager and the container layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the hot fragment is added fresh below.
		super.onCreate(null);
		setContentView(R.layout.find_activities);
		// 初始化布局管理者
		fragmentManager = getSupportFragmentManager();
		// 默认找活动的fragment
		activitiesFragment = new ActiveViewpagerFragment();
		// 选择内容
		switchContent(fromFragment, activitiesFragment);

		AppManager.getAppManager().addActivity(this);
		initView();
		initData();

	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_left_img = (ImageView) findViewById(R.id.static_left_img);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		activities_rg = (RadioGroup) findViewById(R.id.activities_rg);
		activities_home_rt = (RadioButton) findViewById(R.id.activities_home_rt);
		activities_group_rt = (RadioButton) findViewById(R.id.activities_group_rt);
		activities_friend_rt = (RadioButton) findViewById(R.id.activities_friend_rt);
		// 调整下单选按钮的尺寸和drawabletop属性
		int weihth = (int) ListHeight.dip2px(this, 24.f);
		Drawable icon_home = activities_home_rt.getCompoundDrawables()[1];
		Drawable icon_group = activities_group_rt.getCompoundDrawables()[1];
		Drawable icon_friend = activities_friend_rt.getCompoundDrawables()[1];
		icon_home.setBounds(0, 0, weihth, weihth);
		icon_group.setBounds(0, 0, weihth, weihth);
		icon_friend.setBounds(0, 0, weihth, weihth);
		activities_home_rt.setCompoundDrawables(null, icon_home, null, null);
		activities_group_rt.setCompoundDrawables(null, icon_group, null, null);
		activities_friend_rt.setCompoundDrawables(null, icon_friend, null, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image loader's disk and memory caches when this screen is destroyed, so
		// images loaded by its fragments are dropped.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	private void initData() {
		static_title_tv.setText("找活动");
		static_left_img.setVisibility(View.VISIBLE);
		static_right_img.setVisibility(View.VISIBLE);
		static_right_img.setImageResource(R.drawable.icon_search_green);

		// 设置相应的监听器
		static_back_img.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		activities_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// 单选按钮组监听器
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.activities_home_rt:// 热门
							// The null check lets a fragment be created once and reused, so
							// switching back shows the existing instance through hide/show.
							if (activitiesFragment == null) {
								activitiesFragment = new ActiveViewpagerFragment();
							}
							switchContent(fromFragment, activitiesFragment);
							static_title_tv.setText("找活动");
							static_left_img.setVisibility(View.VISIBLE);
							break;
						case R.id.activities_group_rt:// 群活动
							if (GolobalPersionMsg.getAccountId(FindActivitiesActivity.this) != 0) {// 已经登录
								if (groupActivitiesFragment == null) {
									groupActivitiesFragment = new FindGroupActivitiesFragment();
								}
								switchContent(fromFragment,
										groupActivitiesFragment);
								static_title_tv.setText("群活动");
								static_left_img.setVisibility(View.GONE);
							} else {// 没有登录
								Intent intent = new Intent(
										FindActivitiesActivity.this,
										LoginActivity.class);
								// The check on the home button fires this listener again with the
								// home id. The hot fragment is normally the current one at that
								// point, so switchContent makes no change.
								startActivityForResult(intent, 10000);
								activities_home_rt.setChecked(true);
							}
							break;
						case R.id.activities_friend_rt:// 好友活动
							if (GolobalPersionMsg.getAccountId(FindActivitiesActivity.this) != 0) {// 已经登录
								if (friendActivitiesFragment == null) {
									friendActivitiesFragment = new FriendActivitiesFragment();
								}
								switchContent(fromFragment,
										friendActivitiesFragment);
								static_title_tv.setText("好友活动");
								static_left_img.setVisibility(View.GONE);
							} else {// 没有登录
								Intent intent = new Intent(
										FindActivitiesActivity.this,
										LoginActivity.class);
								startActivityForResult(intent, 10000);
								activities_home_rt.setChecked(true);
							}
							break;

						default:
							break;
						}

					}
				});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.static_back_img:// 后退
			this.finish();
			break;
		case R.id.static_right_img:// 搜索
			Intent intent = new Intent(this, SearchActivitiesActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void switchContent(Fragment from, Fragment to) {
		// 交换fragment
		if (from == null) {
			// The first fragment has nothing to hide, so it is simply added.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// 添加fragment
			transaction.add(R.id.activities_in_ly, to).commitAllowingStateLoss();
			fromFragment = to;
		} else if (from != to) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// A fragment is added only the first time it is shown. After that it is shown again,
			// so its view and loaded data are kept instead of rebuilt.
			if (!to.isAdded()) {
				// commitAllowingStateLoss lets the switch go through even if the activity state
				// has already been saved. In that case the change may not survive a restore.
				transaction.hide(from).add(R.id.activities_in_ly, to)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			fromFragment = to;
		}
	}
}
