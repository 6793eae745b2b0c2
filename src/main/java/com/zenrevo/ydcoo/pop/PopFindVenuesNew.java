/*
 * A dropdown PopupWindow with three filter modes, chosen by num: 1 lists sport types, 2 the
 * districts of the user's city and 3 distance radii. Construction runs initView to inflate the
 * layout and find the list and three marker images, then initData to fill the list and show only
 * the matching image, and finally attaches the view. A tap stores the result in sportsTypeInfo,
 * cityInfo, or distance with distanceStr, sets clickDistance in mode 3, and closes the window.
 * Values of num outside 1 to 3 leave the list empty.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.FindDateAdapter;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.AreaGroup;
import com.zenrevo.ydcoo.group.SportAdapter;

import java.util.ArrayList;
import java.util.List;

//自定义弹出菜单
public class PopFindVenuesNew extends PopupWindow {

	private Context context;
	private LayoutInflater inflater;
	private View mMenuView;
	private ListView find_list;
	DBDateManager dm;
	private List<SportsTypeInfo> sportsTypeInfos = null;
	private List<AreaCityInfo> areaInfos = null;
	private List<String> distances = new ArrayList<String>();
	int num,cityId;
	private ImageView pop_up1_img1,pop_up1_img2,pop_up1_img3;
	public SportsTypeInfo sportsTypeInfo = null;
	/**
	 * District tapped in mode 2. Position 0 yields the '不限' entry with area_Id 0.
	 */
	public AreaCityInfo cityInfo = null;
	/**
	 * Kilometre radius chosen in mode 3. It stays 0 until one of rows 1 to 4 is tapped.
	 */
	public int distance = 0;
	public String dateStr = "";
	public String distanceStr = "";
	public  boolean clickDistance,clickPay;
	public int pay = 0 ;
	public PopFindVenuesNew(Context context, int num) {
		super(context);
		this.context = context;
		this.num = num;
		clickDistance = false;
		initView();
		initData();

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);// 设置弹出窗口可获得焦点
		this.setAnimationStyle(R.style.PopupAnimationtop);
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		// A background drawable with alpha 0 is fully transparent, so the window shows only its
		// layout.
		this.setBackgroundDrawable(dw);
	}

	private void initView() {
		dm = DBDateManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_group_select_sport, null);
		

		// All modes share these views. initData toggles the three images so that only the one for
		// num is visible.
		find_list = (ListView) mMenuView.findViewById(R.id.group_sport_list);
		pop_up1_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
		pop_up1_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
		pop_up1_img3 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img3);
	}

	private void initData() {
		switch (num) {
		case 1:
			List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance()
					.getSportsTypeList(context);
			// The list starts with a '不限' placeholder whose type and ids are 0, followed by every
			// global sport, so a list position matches the index in sportsTypeInfos.
			if (sportsTypeInfos == null) {
				SportsTypeInfo sp = new SportsTypeInfo();
				sp.setSportType("不限");
				sp.setItemSports(0);
				sp.setSportsItemId(0);
				sportsTypeInfos = new ArrayList<SportsTypeInfo>();
				sportsTypeInfos.add(sp);
				for (SportsTypeInfo sportType : sportsTypeList) {
					sportsTypeInfos.add(sportType);
				}
			}
			pop_up1_img1.setVisibility(View.VISIBLE);
			pop_up1_img2.setVisibility(View.GONE);
			pop_up1_img3.setVisibility(View.GONE);
			find_list.setAdapter(new SportAdapter(context, sportsTypeInfos));
			find_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PopFindVenuesNew.this.sportsTypeInfo = sportsTypeInfos
							.get(position);
					dismiss();
				}

			});
			break;
		case 2:
			// A zero city id skips the district query, and areaInfos then remains null.
			cityId = GolobalPersionMsg.getCityId(context);
			if (cityId != 0) {
				// dm.queryCity is given the city id and the column name "parent_Id".
				areaInfos = dm.queryCity(cityId, "parent_Id");
				AreaCityInfo info = new AreaCityInfo();
				info.area_Name = "不限";
				info.area_Id = 0;
				// Adding at index 0 places the '不限' entry, area_Id 0, ahead of the queried
				// districts.
				areaInfos.add(0, info);
			}
			pop_up1_img2.setVisibility(View.VISIBLE);
			pop_up1_img1.setVisibility(View.GONE);
			pop_up1_img3.setVisibility(View.GONE);
			find_list.setAdapter(new AreaGroup(context, areaInfos));
			find_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					cityInfo = areaInfos.get(position);
					dismiss();
				}
			});
			break;
		case 3:
			distances.add("不限");
			distances.add("5公里内");
			distances.add("10公里内");
			distances.add("30公里内");
			distances.add("50公里内");
			pop_up1_img3.setVisibility(View.VISIBLE);
			pop_up1_img2.setVisibility(View.GONE);
			pop_up1_img1.setVisibility(View.GONE);
			find_list.setAdapter(new FindDateAdapter(context, distances));
			find_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					distanceStr = distances.get(position);
					// Rows 1 to 4 map to 5, 10, 30 and 50 km. Row 0 does not touch distance. Every
					// row sets clickDistance, and distanceStr keeps the tapped label.
					switch (position) {
					case 0:
						clickDistance = true;
						break;
					case 1:
						clickDistance = true;
						distance = 5;
						break;
					case 2:
						clickDistance = true;
						distance = 10;
						break;
					case 3:
						clickDistance = true;
						distance = 30;
						break;
					case 4:
						clickDistance = true;
						distance = 50;
						break;
					default:

						clickDistance = true;
						break;
					}
					dismiss();
				}

			});
			break;
		}
	}
}
