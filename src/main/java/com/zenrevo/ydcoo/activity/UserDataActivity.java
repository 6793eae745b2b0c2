/*
 * Lets the user pick favourite sports (several allowed) and one area of a city, then posts the
 * choices as a "SetSportsArea" request. onCreate reads any earlier picks from the intent. initView
 * loads the sports list and the city's areas from the local database. initData restores the
 * earlier picks and builds a CheckBox per entry. Each box changes shared model flags: isChecked on
 * the list items, plus clickPosition and areaId. The finish button turns the checked sports into a
 * comma-delimited string, which postSportsarea sends. transferPostResponse reports the result, and
 * the back key is blocked.
 */
package com.zenrevo.ydcoo.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;
import com.zenrevo.ydcoo.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

public class UserDataActivity extends DefaultActivity {
	private WordWrapView usersport_view, userarea_view;
	private Button over_bt;
	private List<SportsTypeInfo> sportsTypeList = new ArrayList<SportsTypeInfo>();
	private List<AreaCityInfo> ProvincesAreaList;
	private List<AreaCityInfo> areaCityList;
	/**
	 * City id from the intent, or the stored account city when the intent holds 0.
	 */
	private int city = 0;
	private int areaId, ProvincesArea;
	private String sport;
	/**
	 * Index of the currently selected area CheckBox, or -1 while none is selected.
	 */
	private int clickPosition = -1;
	/**
	 * Comma-delimited sport ids built by the finish button, e.g. ",3,7," for ids 3 and 7.
	 */
	String string = ",";
	/**
	 * 加载Dialog
	 */
	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userdata_layout);
		AppManager.getAppManager().addActivity(this);
		areaId = getIntent().getIntExtra("area", 0);
		// A missing or zero "city" extra falls back to the city id stored for the account.
		if (getIntent().getIntExtra("city", 0) == 0) {
			city = GolobalPersionMsg.getCityId(this);
		} else {
			city = getIntent().getIntExtra("city", 0);
		}
		sport = getIntent().getStringExtra("sport");
		initView();
		initData();
	}
	

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		over_bt = (Button) findViewById(R.id.over_bt);
		usersport_view = (WordWrapView) findViewById(R.id.usersport_view);
		userarea_view = (WordWrapView) findViewById(R.id.userarea_view);
		DBDateManager dm = DBDateManager.getInstance(this);
		sportsTypeList = dm.queryAllLocalSportsDate("ydcoo_sports", "ItemSort");
		// Both branches put a "whole city" entry with area id 0 at index 0, so an areaId of 0
		// selects it.
		if (city != 0) {
			AreaCityInfo cityInfo = new AreaCityInfo();
			cityInfo.setArea_Id(0);
			cityInfo.setArea_Name("全市");
			ProvincesAreaList = dm.queryCity(city, "Area_Id");
			areaCityList = dm.queryCity(city, "parent_Id");
			areaCityList.add(0, cityInfo);
			if(ProvincesAreaList != null){
			// The province is taken as the parent id of the first row returned for the city
			// itself.
			ProvincesArea = ProvincesAreaList.get(0).getParent_Id();
			}
		} else {
			// With no city known, fixed default city and province ids are used.
			city = 440300;
			ProvincesArea = 440000;
			areaCityList = dm.queryCity(city, "parent_Id");
			AreaCityInfo cityInfo = new AreaCityInfo();
			cityInfo.setArea_Id(0);
			cityInfo.setArea_Name("全市");
			areaCityList.add(0, cityInfo);
		}

	}

	/**
	 * The earlier picks are restored first, so the CheckBoxes built below start in the matching
	 * state.
	 */
	private void initData() {
		getLikeSportList(sport);
		getArea(areaId);
		for (int i = 0; i < sportsTypeList.size(); i++) {
			final CheckBox cb = (CheckBox) LayoutInflater.from(this)
					.inflate(R.layout.item_sport_data, null);
			cb.setText(sportsTypeList.get(i).getSportType());
			if (sportsTypeList.get(i).isChecked()) {
				sportsTypeList.get(i).setChecked(true);
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			usersport_view.addView(cb);
			// The loop index is captured in a PagerPositionInfo object so the listener can find
			// its own list item.
			final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
			pagerPositionInfo.setPagerposition(i);
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The CheckBox toggles its own display state; this flips the model flag to
					// match, so the finish button reads the right selection.
					if (sportsTypeList.get(pagerPositionInfo.getPagerposition())
							.isChecked()) {
						sportsTypeList.get(pagerPositionInfo.getPagerposition())
								.setChecked(false);
					} else {
						sportsTypeList.get(pagerPositionInfo.getPagerposition())
								.setChecked(true);
					}
				}
			});
		}

		for (int i = 0; i < areaCityList.size(); i++) {
			final CheckBox areacb = (CheckBox) LayoutInflater.from(this)
					.inflate(R.layout.item_sport_data, null);
			areacb.setText(areaCityList.get(i).getArea_Name());
			// Only one area is marked by getArea, so clickPosition ends at that index, or stays -1
			// if none matched.
			if (areaCityList.get(i).isChecked) {
				clickPosition = i;
				areacb.setChecked(true);
			} else {
				areacb.setChecked(false);
			}
			userarea_view.addView(areacb);
			final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
			pagerPositionInfo.setPagerposition(i);
			areacb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Makes the area choice single-select by unchecking the box that was picked
					// before.
					if (clickPosition >= 0
							&& clickPosition != pagerPositionInfo
									.getPagerposition()) {
						View childView = userarea_view.getChildAt(clickPosition);
						CheckBox childcheckBox = (CheckBox) childView;
						childcheckBox.setChecked(false);
					}
					clickPosition = pagerPositionInfo.getPagerposition();
					areaCityList.get(pagerPositionInfo.getPagerposition()).isChecked = true;

					areaId = areaCityList
							.get(pagerPositionInfo.getPagerposition())
							.getArea_Id();

					// This is always true after clickPosition is set just above. It re-checks the
					// tapped box, so tapping the box that is already selected leaves it checked
					// instead of clearing it.
					if (clickPosition >= 0
							&& clickPosition == pagerPositionInfo
									.getPagerposition()) {
						View childView = userarea_view.getChildAt(clickPosition);
						CheckBox childcheckBox = (CheckBox) childView;
						childcheckBox.setChecked(true);
						areaId = areaCityList.get(pagerPositionInfo.getPagerposition())
								.getArea_Id();
					}
				}
			});
		}
		over_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset on each tap, so the ids from an earlier tap are not appended twice.
				string = ",";
				for (int i = 0; i < sportsTypeList.size(); i++) {
					if (sportsTypeList.get(i).isChecked()) {
						string = string
								+ sportsTypeList.get(i).getSportsItemId() + ",";
					}
					Log.i("sportsTypeList",
							sportsTypeList.get(i).getSportType() + ":"
									+ sportsTypeList.get(i).isChecked());
				}
				// If the string is still only ",", no sport was checked.
				if (",".equals(string)) {
					ToastUtils.showToast(UserDataActivity.this, "您还没有选择运动项");
					return;
				} else {
					postSportsarea();

				}
			}
		});
	}

	/**
	 * Marks as checked each sport whose id appears in a string such as ",3,7,". Splitting that
	 * string gives ["", "3", "7"], so parsing starts at index 1 and skips non-numeric parts.
	 * Strings that split into one part or fewer are ignored.
	 */
	public void getLikeSportList(String sportItemStr) {
		if (TextUtils.isEmpty(sportItemStr)) {
			return;
		}
		int tagItemIdInt = 0;
		String[] sportStr = sportItemStr.split(",");
		if (sportStr.length <= 1) {
			return;
		}
		for (SportsTypeInfo sportInfo : sportsTypeList) {
			tagItemIdInt = 0;
			for (int j = 1; j < sportStr.length; j++) {
				if (YdStringUtils.isNumeric(sportStr[j])) {
					tagItemIdInt = Integer.valueOf(sportStr[j]);
					if (sportInfo.getSportsItemId() == tagItemIdInt) {
						sportInfo.setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * Marks only the first area whose id matches. Id 0 selects the "whole city" entry.
	 */
	private void getArea(int areaItemStr) {
		for (AreaCityInfo areaCityInfo : areaCityList) {
			if (areaItemStr == areaCityInfo.area_Id) {
				areaCityInfo.isChecked = true;
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so the screen closes only through a successful submit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void postSportsarea() {
		showRequestDialog("正在提交数据");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int accountId = GolobalPersionMsg.getAccountId(this);
		// Sends the province, city and selected area ids, plus the sports string built by the
		// finish button.
		RequestParams parmars = PostModifyGroupMsgRequestParmars
				.postModifySportsAreaParams(accountId, ProvincesArea, city,
						areaId, string, "");
		NetWorkPostThread netPostThread = new NetWorkPostThread(500,
				"SetSportsArea", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The dialog is closed before the branches, so it is dismissed whatever the outcome.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(
					this, response);
			// Only return code 0 closes the screen. Codes 1, 2 and 9 each show their own toast,
			// and any other code shows nothing.
			if (retBean != null && retBean.getReturnCode() == 0) {

				ToastUtils.showToast(this, "数据提交成功");
				finish();
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(this, "参数错误！设置失败");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(this, "数据提交错误，请重试");

			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(this, "您的登陆已失效，请重新登录");

			}

		} else {
			ToastUtils.showToast(this, "数据提交错误，请重试");

		}
	}

	/**
	 * Replaces any open dialog, so only one progress dialog is shown at a time.
	 */
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();

	}

	public void closeRequestDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
