/*
 * Shows a city picker: a header with the last located city, a locate button and a fixed hot-city
 * list, above the full city list from DBDateManager grouped under letter headings, with a side
 * letter bar that jumps to a letter's first city and flashes that letter in a floating overlay.
 * Choosing a city by any route writes it to GolobalPersionMsg through both its setters and its
 * static fields, then finishes with result 120, usually with the chosen AreaCityInfo under
 * "cityModel". The locate button starts MyLocationManager, whose result arrives through the
 * LocationTransferInterfaces callbacks. A successful fix updates GlobalNowLocation, saved
 * preferences and the header, then offers to switch city. Backing out gives result 130 only when
 * no city id has been saved yet.
 */
package com.zenrevo.ydcoo.city.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.city.list.MyLetterListView.OnTouchingLetterChangedListener;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.global.GlobalNowLocation;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.location.LocationTransferInterfaces;
import com.zenrevo.ydcoo.location.MyLocationManager;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择页Activity
 */
public class CityListActivity extends DefaultActivity implements
		LocationTransferInterfaces {
	private ListView mCityLit;
	private TextView overlay;
	private MyLetterListView letterListView;
	/**
	 * Maps a letter to the index of its first city in cityList; CityListAdapter rebuilds it, and
	 * the letter bar reads it.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private ArrayList<AreaCityInfo> cityList;
	/**
	 * Holds the letter only at indexes where a new letter group starts; every other slot stays
	 * null.
	 */
	private String[] sections;
	private Handler handler;
	/**
	 * A Runnable posted on the main-thread handler, not a separate thread; it hides the overlay.
	 */
	private OverlayThread overlayThread;
	private DBDateManager dm = DBDateManager.getInstance(this);
	private BaseAdapter adapter;

	private ImageView static_back_img;
	private TextView static_title_tv;

	private Button location_bt;
	private TextView nowCityTv;
	private ProgressBar location_progressBar;
	private MyListView hotCityList;
	/**
	 * Filled once by initData before HotCityAdapter wraps it, so its order is the order of the
	 * queries there.
	 */
	private List<AreaCityInfo> hotCity = new ArrayList<AreaCityInfo>();

	AlertDialog alertDialog;

	int j = 0;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_layout);
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);

		// Needs static_title_tv and static_back_img found first, and must fill hotCity before its
		// adapter is built below.
		initData();

		cityList = dm.queryAllCity();

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// The overlay must exist before the letter bar can be touched, since the listener writes
		// to it directly.
		initOverlay();

		// Assigns hotCityList and the header views, so it must run before hotCityList is used
		// below; the header is also added before setAdapter, which older ListView versions
		// require.
		addHeadView();
		// Building CityListAdapter replaces the alphaIndexer created above and fills sections from
		// this list.
		setAdapter(cityList);
		hotCityList.setAdapter(new HotCityAdapter(this, hotCity));
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		hotCityList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped row green as feedback before the activity finishes.
				view.setBackgroundColor(Color.GREEN);
				AreaCityInfo cityModel = (AreaCityInfo) hotCity.get(position);
				// The city is stored both through the setters and in the static fields, so the
				// saved copy and the in-memory copy agree.
				GolobalPersionMsg.setCity(cityModel.getArea_Name(),
						CityListActivity.this);
				GolobalPersionMsg.setCityId(cityModel.getArea_Id(),
						CityListActivity.this);
				GolobalPersionMsg.setProvinceId(cityModel.getParent_Id(),
						CityListActivity.this);

				GolobalPersionMsg.city = cityModel.getArea_Name();
				GolobalPersionMsg.cityId = cityModel.getArea_Id();
				GolobalPersionMsg.provinceId = cityModel.getParent_Id();
				Intent intent = new Intent(CityListActivity.this,
						MainActivity.class);
				intent.putExtra("cityModel", cityModel);
				setResult(120, intent);
				finish();

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A stored id above 0 means a city was already chosen, so the activity finishes
			// without setting a result here; otherwise result 130 tells the caller none was
			// picked.
			int cityCode = GolobalPersionMsg.getCityId(this);
			if (cityCode > 0) {
				finish();
			} else {
				setResult(130);
				finish();
			}
			// Returning true consumes Back so the default finish does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initData() {
		static_title_tv.setText("城市选择");
		static_back_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the Back key in onKeyDown: result 130 only when no city id is
				// stored yet.
				int cityCode = GolobalPersionMsg.getCityId(CityListActivity.this);
				if (cityCode > 0) {
					finish();
				} else {
					setResult(130);
					finish();
				}
				
			}
		});
		// The hot cities are five fixed Area_Id lookups appended in this order; an id with no row
		// adds nothing.
		List<AreaCityInfo> list1 = dm.queryCity(440300, "Area_Id");
		List<AreaCityInfo> list2 = dm.queryCity(440100, "Area_Id");
		List<AreaCityInfo> list3 = dm.queryCity(310100, "Area_Id");
		List<AreaCityInfo> list4 = dm.queryCity(110100, "Area_Id");
		List<AreaCityInfo> list5 = dm.queryCity(210100, "Area_Id");
		hotCity.addAll(list1);
		hotCity.addAll(list2);
		hotCity.addAll(list3);
		hotCity.addAll(list4);
		hotCity.addAll(list5);
	}

	private void locationRegisterManager() {
		// Passes this activity as the callback target, so the result comes back through
		// transferNavigation.
		MyLocationManager locationmanager = new MyLocationManager(this);
		locationmanager.createLocationManager(this);
		locationmanager.startRequestLocation(1);
	}

	public void addHeadView() {
		View headView = LayoutInflater.from(this).inflate(
				R.layout.city_list_head_view, null);
		hotCityList = (MyListView) headView.findViewById(R.id.hot_city_list);
		location_bt = (Button) headView.findViewById(R.id.location_bt);
		nowCityTv = (TextView) headView.findViewById(R.id.now_city);
		location_progressBar = (ProgressBar) headView
				.findViewById(R.id.location_progressBar);

		// 显示上一次定位结果

		String nowCity = GlobalNowLocation.getNowLocationCity(this);
		// The last city is shown only when its name is non-empty, not the literal "null", and its
		// id is non-zero; otherwise the failure text is shown, which the click handler below
		// checks for.
		if (!TextUtils.isEmpty(nowCity) && !nowCity.equals("null")
				&& GlobalNowLocation.getNowLocationCityId() != 0) {
			nowCityTv.setVisibility(View.VISIBLE);
			nowCityTv.setText(nowCity);
		} else {
			nowCityTv.setText("定位失败");
		}

		nowCityTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label text decides the outcome: while it holds the failure text, a tap only
				// shows a hint and nothing is chosen.
				if (nowCityTv.getText().toString().contains("定位失败")) {
					ToastUtils.showToast(CityListActivity.this,
							"选择城市出错，请重新定位或从下方区域选择城市", 0);
				} else {
					AreaCityInfo cityModel = new AreaCityInfo();
					cityModel.setArea_Id(GlobalNowLocation
							.getNowLocationCityId());
					cityModel.setArea_Name(GlobalNowLocation
							.getNowLocationCity(CityListActivity.this));
					cityModel.setParent_Id(GlobalNowLocation
							.getNowLocationProviceId());
					GolobalPersionMsg.city = cityModel.getArea_Name();
					GolobalPersionMsg.cityId = cityModel.getArea_Id();
					GolobalPersionMsg.provinceId = cityModel.getParent_Id();
					GolobalPersionMsg.setCity(cityModel.getArea_Name(),
							CityListActivity.this);
					GolobalPersionMsg.setCityId(cityModel.getArea_Id(),
							CityListActivity.this);
					GolobalPersionMsg.setProvinceId(cityModel.getParent_Id(),
							CityListActivity.this);
					Intent intent = new Intent(CityListActivity.this,
							MainActivity.class);
					intent.putExtra("cityModel", cityModel);
					setResult(120, intent);
					finish();
				}
			}
		});

		// The header is added as not selectable, so taps on it never reach CityListOnItemClick.
		mCityLit.addHeaderView(headView, null, false);
		location_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				locationRegisterManager();
				// The progress bar stays up until transferNavigation restores the button on
				// success or failure.
				location_bt.setVisibility(View.GONE);
				location_progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * ListView的数据填充器
	 * 
	 * @param list
	 */
	private void setAdapter(List<AreaCityInfo> list) {
		// With a null list no adapter is set, and alphaIndexer stays the empty map made in
		// onCreate.
		if (list != null) {
			adapter = new CityListAdapter(this, list);
			mCityLit.setAdapter(adapter);
		}
	}

	class CityListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AreaCityInfo> list;

		/**
		 * Computes letter groups in one pass by comparing each city's letter with the previous
		 * one. For example, letters A, A, B give alphaIndexer {A=0, B=2} and sections [A, null,
		 * B].
		 */
		public CityListAdapter(Context context, List<AreaCityInfo> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String currentStr = ((AreaCityInfo) list.get(i)).letter;
				// Index 0 is compared with " ", so the first city always starts a group.
				String previewStr = (i - 1) >= 0 ? ((AreaCityInfo) list
						.get(i - 1)).letter : " ";
				if (!previewStr.equals(currentStr)) {
					String name = ((AreaCityInfo) list.get(i)).letter;
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so the holder caches child views and every visibility is set
			// again below for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.city_list_item, null);
				holder = new ViewHolder();
				holder.alphaLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.alpha_layout);
				holder.select_city_line = convertView
						.findViewById(R.id.select_city_line);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(position==0){
				holder.select_city_line.setVisibility(View.GONE);
			}
			holder.name.setText(((AreaCityInfo) list.get(position)).area_Name);

			String currentStr = ((AreaCityInfo) list.get(position)).letter;
			String previewStr = (position - 1) >= 0 ? ((AreaCityInfo) list
					.get(position - 1)).letter : " ";

			// A group's first row shows its letter heading and hides the divider line; later rows
			// in the group show only the divider.
			if (!previewStr.equals(currentStr)) {
				holder.alphaLinearlayout.setVisibility(View.VISIBLE);
				holder.select_city_line.setVisibility(View.GONE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alphaLinearlayout.setVisibility(View.GONE);
				holder.select_city_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		private class ViewHolder {
			LinearLayout alphaLinearlayout;
			TextView alpha;
			TextView name;
			View select_city_line;
		}

	}

	class CityListOnItemClick implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			view.setBackgroundColor(Color.GREEN);
			// With a header present, getAdapter returns the header-wrapping adapter, so pos, which
			// counts the header row, still maps to the right city.
			AreaCityInfo cityModel = (AreaCityInfo) mCityLit.getAdapter().getItem(pos);
			GolobalPersionMsg.setCity(cityModel.getArea_Name(),
					CityListActivity.this);
			GolobalPersionMsg.setCityId(cityModel.getArea_Id(),
					CityListActivity.this);
			GolobalPersionMsg.setProvinceId(cityModel.getParent_Id(),
					CityListActivity.this);

			GolobalPersionMsg.city = cityModel.getArea_Name();
			GolobalPersionMsg.cityId = cityModel.getArea_Id();
			GolobalPersionMsg.provinceId = cityModel.getParent_Id();
			 // This intent carries no "cityModel" extra, unlike the other selection paths.
			 Intent intent = new Intent(CityListActivity.this,
			 MainActivity.class);
			setResult(120, intent);
			finish();

		}
	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// Cancelling the pending hide first keeps the overlay visible during rapid letter
			// changes until 500 ms after the last one.
			handler.removeCallbacks(overlayThread);
			// 延迟半秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 500);

			// 滚动到首字母的活动城市上
			if (alphaIndexer.get(s) != null) {
				// Letters with no city have no entry in alphaIndexer, so the list does not scroll
				// for them.
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
			}
		}

	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);

		}
	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		// The overlay is added to the WindowManager as its own window rather than to the layout,
		// so onDestroy must remove it.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.city_letter_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// The first two arguments give a 130 by 130 pixel size.
		LayoutParams lp = new LayoutParams(130, 130, 2, 24, -3);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}

	/**
	 * 回调结果
	 */

	@Override
	public void transferNavigationing(int locCode, double latitude,
			double longitude, String province, String city, String adress) {

	}

	@Override
	public void transferNavigation(int locCode, double latitude,
			double longitude, String province, String city, String area,
			String adress) {
		// A locCode of 1 is treated as success; any other value takes the failure branch.
		if (locCode == 1) {
			location_bt.setVisibility(View.VISIBLE);
			location_progressBar.setVisibility(View.GONE);
			GlobalNowLocation.setNowLatitude(latitude);
			GlobalNowLocation.setNowLongitude(longitude);
			GlobalNowLocation.setNowLocationProvice(province);
			GlobalNowLocation.setNowLocationCity(this, city);
			GlobalNowLocation.setNowLocationArea(area);
			GlobalNowLocation.setNowLocationAdress(adress);
			SharedPreferences preferences = getSharedPreferences(
					"PersionMessage", MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putString("adress", adress);
			editor.putString("province", province);
			editor.putString("areaKey", area);
			// Coordinates are saved as integers scaled by a million; for example, latitude
			// 22.543096 is stored as 22543096, and digits after the sixth decimal are dropped.
			editor.putInt("latitude", (int) (latitude * 1E6));
			editor.putInt("longitude", (int) (longitude * 1E6));
			editor.commit();
			if (city != null) {
				String ss = city;
				// replace removes every occurrence of 市; for example, 北京市 is shown as 北京.
				if (city.contains("市")) {
					ss = city.replace("市", "").trim();
				}
				nowCityTv.setText(ss);
				cityDialog();
			} else if (city == null && area == null) {
				ToastUtils.showToast(this, "定位失败");
			}

		} else {
			// On failure the saved city is cleared and the label is set to the failure text, which
			// the label's click handler checks.
			GlobalNowLocation.setNowLocationCity(this, "");
			GolobalPersionMsg.setIsGetLocation(false);
			ToastUtils.showToast(this, "定位失败");
			nowCityTv.setText("定位失败");
			location_bt.setVisibility(View.VISIBLE);
			location_progressBar.setVisibility(View.GONE);
		}

	}

	protected void cityDialog() {
		// Calls show before setContentView on the window, so the custom layout replaces the
		// dialog's default content.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);

		Button dialog_call_bt = (Button) window
				.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window
				.findViewById(R.id.dialog_cancel_bt);
		TextView textView = (TextView) window.findViewById(R.id.textView1);
		TextView textView2 = (TextView) window.findViewById(R.id.textView3);
		TextView dialog_phone_tv = (TextView) window
				.findViewById(R.id.dialog_phone_tv);

		alertDialog.setCancelable(true);
		// Reuses the phone-call dialog layout and relabels it as a prompt to switch city.
		textView.setText("切换城市");
		textView2.setVisibility(View.GONE);
		dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dialog_phone_tv.setText("当前定位为" + GlobalNowLocation.getNowLocationCity(this)
				+ ",是否切换？");
		dialog_call_bt.setText("切换");

		dialog_phone_tv.setTextColor(Color.BLACK);
		dialog_call_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the city from GlobalNowLocation rather than from the label text, so the
				// id and province come from the stored location.
				AreaCityInfo cityModel = new AreaCityInfo();
				cityModel.setArea_Id(GlobalNowLocation.getNowLocationCityId());
				cityModel.setArea_Name(GlobalNowLocation
						.getNowLocationCity(CityListActivity.this));
				cityModel.setParent_Id(GlobalNowLocation
						.getNowLocationProviceId());
				GolobalPersionMsg.setCity(cityModel.getArea_Name(),
						CityListActivity.this);
				GolobalPersionMsg.setCityId(cityModel.getArea_Id(),
						CityListActivity.this);
				GolobalPersionMsg.setProvinceId(cityModel.getParent_Id(),
						CityListActivity.this);
				GolobalPersionMsg.city = cityModel.getArea_Name();
				GolobalPersionMsg.cityId = cityModel.getArea_Id();
				GolobalPersionMsg.provinceId = cityModel.getParent_Id();
				Intent intent = new Intent(CityListActivity.this,
						MainActivity.class);
				intent.putExtra("cityModel", cityModel);
				setResult(120, intent);
				// The dialog is dismissed before finishing so its window does not outlive the
				// activity.
				alertDialog.cancel();
				finish();
			}
		});
		dialog_cancel_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

	}

	/**
	 * Reuses the city list row layout but always hides the letter heading and divider, showing
	 * only the city name.
	 */
	private class HotCityAdapter extends BaseAdapter {
		List<AreaCityInfo> list;
		Context context;

		public HotCityAdapter(Context context, List<AreaCityInfo> list) {
			this.list = list;
			this.context = context;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.city_list_item, null);
				holder = new ViewHolder();
				holder.alphaLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.alpha_layout);
				holder.select_city_line = convertView
						.findViewById(R.id.select_city_line);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both are hidden on every bind because a recycled row may come from an earlier bind.
			holder.select_city_line.setVisibility(View.GONE);
			holder.alphaLinearlayout.setVisibility(View.GONE);
			holder.name.setText(list.get(position).area_Name);

			return convertView;
		}

		private class ViewHolder {
			LinearLayout alphaLinearlayout;
			TextView name;
			View select_city_line;
		}

	}
}
