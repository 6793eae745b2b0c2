/*
 * A drop-down popup that shows one selectable list: sport types when num is 1, or the areas of the
 * user's city when num is 2. Each list gets an added first row "不限" with id 0. Tapping a row
 * stores that row's object in the public field sportsTypeInfo or cityInfo and then dismisses the
 * popup. The caller reads that field once the popup closes; it stays null if the popup is closed
 * without a choice. The constructor builds the views before the data because initData fills the
 * list and toggles the header images that initView looks up.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.AreaGroup;
import com.zenrevo.ydcoo.group.SportAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopNewFindActive extends PopupWindow {

	/** 定义上下文 */
	private Context context;

	/** 定义提供页面加载的布局视图 */
	private LayoutInflater inflater;
	private View mMenuView;
	private ListView find_list;
	private ImageView pop_up2_img1, pop_up2_img2;
	DBDateManager dm;
	/** 定义运动类型List和区域类型数据List */
	private List<SportsTypeInfo> sportsTypeInfos = null;
	private List<AreaCityInfo> areaInfos = null;
	int cityId;
	/**
	 * Chooses the content: 1 for sport types, 2 for areas; any other value leaves the list with no
	 * adapter and no click listener.
	 */
	int num;
	/**
	 * cityInfo and sportsTypeInfo are results, written only by the row click handlers just before
	 * dismiss(), so a caller should read them in its dismiss listener.
	 */
	public AreaCityInfo cityInfo = null;
	public SportsTypeInfo sportsTypeInfo = null;
	/** 开始和结束日期 */
	public String startDate = null;
	public String endDate = null;
	/** 距离 */
	public double distance = 0;
	public String dateStr = "";

	public PopNewFindActive(Context context, int num) {
		super(context);
		this.context = context;
		this.num = num;
		// initView must run first because initData uses find_list and both header images.
		initView();
		initData();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽、高
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.PopupAnimationtop);
		// 实例化一个ColorDrawable颜色
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 获取数据库实例
		dm = DBDateManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		// 自定义popu的layout布局
		mMenuView = inflater.inflate(R.layout.pop_newactive_home, null);
		find_list = (ListView) mMenuView.findViewById(R.id.group_sport_list);
		pop_up2_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
		pop_up2_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// 标签1表示获取运动类型数据
		switch (num) {
		case 1:
			// 获取全局变量中的运动项目List
			List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance()
					.getSportsTypeList(context);
			// The list is built only when still null, so each popup instance builds it once; with
			// 5 global sport types it holds 6 rows, "不限" at index 0 and then the sports in their
			// global order.
			if (sportsTypeInfos == null) {
				SportsTypeInfo sp = new SportsTypeInfo();
				sp.setSportType("不限");
				sp.setItemSports(0);
				sp.setSportsItemId(0);
				// 初始化默认选项"不限"
				sportsTypeInfos = new ArrayList<SportsTypeInfo>();
				sportsTypeInfos.add(sp);
				for (SportsTypeInfo sportType : sportsTypeList) {
					sportsTypeInfos.add(sportType);
				}
			}
			// Only one of the two header images is shown: img1 for sports, img2 for areas.
			pop_up2_img1.setVisibility(View.VISIBLE);
			pop_up2_img2.setVisibility(View.GONE);
			find_list.setAdapter(new SportAdapter(context, sportsTypeInfos));
			// 选择项目后直接抛出SportsTypeInfo的实例
			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the same list the adapter shows, so row 0 returns the "不限"
					// entry whose SportsItemId is 0.
					sportsTypeInfo = sportsTypeInfos.get(position);
					dismiss();
				}
			});
			break;
		// 标签为2获取区域数据
		case 2:
			cityId = GolobalPersionMsg.getCityId(context);
			// A city id of 0 skips the query and the "不限" insertion, so areaInfos stays null.
			if (cityId != 0) {
				areaInfos = dm.queryCity(cityId, "parent_Id");
				// 初始化第一个位置区域"不限"
				AreaCityInfo info = new AreaCityInfo();
				info.area_Name = "不限";
				info.area_Id = 0;
				// Inserting at index 0 shifts every queried area down by one, so row n of the list
				// is the (n-1)th queried area.
				areaInfos.add(0, info);
			}
			pop_up2_img2.setVisibility(View.VISIBLE);
			pop_up2_img1.setVisibility(View.GONE);
			find_list.setAdapter(new AreaGroup(context, areaInfos));
			// 选择区域List的item，直接返回AreaCityInfo的实例
			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row 0 yields the "不限" entry with area_Id 0; any other row yields the queried
					// area at that position.
					cityInfo = areaInfos.get(position);
					dismiss();
				}
			});
			break;
		default:
			break;
		}

	}

}
