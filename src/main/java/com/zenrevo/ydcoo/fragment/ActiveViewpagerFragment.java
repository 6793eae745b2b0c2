/*
 * Shows a 14-day date strip above a ViewPager and keeps the two in step: tapping a date moves the
 * pager, and swiping the pager checks the matching date and scrolls the strip. The grid adapter
 * and the pager adapter are both built from the same infos list, so its check flags hold the
 * shared selection state. A filter icon in the host activity opens a PopFilter, and when it
 * closes, a changed sport or area id is passed to the pager adapter. onCreateView must run
 * initView before initData, since initData needs infos and the filter icon that initView sets up.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.pop.PopFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActiveViewpagerFragment extends Fragment implements View.OnClickListener {
	private GridView active_date_gv;
	private HorizontalScrollView active_date_hs;
	private ViewPager active_view_pager;
	View view;
	/**
	 * Pixel widths of the whole date strip and of one date cell, both set in creatDate from the
	 * screen width.
	 */
	int allWidth, itemWidth;
	GridViewAdapter adapter;
	Calendar cal = Calendar.getInstance();
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	List<ActiviesCalendarInfo> infos;
	float density;
	int height;
	NewAcrivePagerAdapter mAdapter;
	private ImageView static_left_img;
	List<ActiveListInfo> activeList;
	private PopFilter popFind;
	private Context context;
	/**
	 * Recomputed on each filter dismissal: true when the sport or area id differs from its
	 * previous value.
	 */
	public boolean isDateChange = false;
	/**
	 * Currently chosen sport and area ids. When both are 0 no filter is applied and the icon stays
	 * gray.
	 */
	int sport = 0;
	int area;
	/**
	 * Today and tomorrow as yyyy-MM-dd, set in initView.
	 */
	String start = "";
	String end = "";
	public SportsTypeInfo sportsTypeInfo;
	public AreaCityInfo cityInfo ;
	int city;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.active_viewpager_layout, null, false);
		initView();
		initData();
		city=GolobalPersionMsg.getCityId(context);
		return view;
	}

	private void initView() {
		active_view_pager = (ViewPager) view
				.findViewById(R.id.active_view_pager);
		active_date_gv = (GridView) view.findViewById(R.id.active_date_gv);
		active_date_hs = (HorizontalScrollView) view
				.findViewById(R.id.active_date_hs);
		// The filter icon is in the host activity's layout, not this fragment's view, so the
		// fragment must already be attached.
		static_left_img = (ImageView) getActivity().findViewById(
				R.id.static_left_img);
		static_left_img.setImageResource(R.drawable.filter_gray);
		Date curDate = new Date(System.currentTimeMillis());
		// cal is moved to tomorrow so that end is one day after start; creatDate later resets cal
		// to now.
		cal.setTime(new Date());
		cal.add(Calendar.DATE, 1);
		String systemTime = formatter.format(curDate);
		start = systemTime;
		end = formatter.format(cal.getTime());
		creatDate();
	}
	private void creatDate() {
		infos = new ArrayList<ActiviesCalendarInfo>();
		cal.setTime(new Date());
		// Builds one entry per day starting today, 14 in all. Both branches set start to that day
		// and end to the next day; the first branch steps cal back so the shared increment below
		// advances exactly one day. Only entry 0 is checked, and its week label is set after
		// setDateTimeMillis so it replaces the computed weekday.
		for (int i = 0; i < 14; i++) {
			ActiviesCalendarInfo info = new ActiviesCalendarInfo();
			info.setDateTimeMillis(cal.getTimeInMillis());
			if (i < 13) {
				if (i == 0) {
					info.setCheck(true);
					info.setWeekStr("今天");
				}
				info.setStart(formatter.format(cal.getTimeInMillis()));
				cal.add(Calendar.DATE, 1);
				info.setEnd(formatter.format(cal.getTimeInMillis()));
				cal.add(Calendar.DATE, -1);
			} else {
				info.setStart(formatter.format(cal.getTimeInMillis()));
				cal.add(Calendar.DATE, 1);
				info.setEnd(formatter.format(cal.getTimeInMillis()));
			}
			cal.add(Calendar.DATE, 1);
			infos.add(info);
		}
		adapter = new GridViewAdapter(infos, context);
		active_date_gv.setAdapter(adapter);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int maxWidth = dm.widthPixels;
		density = dm.density;
		height = dm.heightPixels;
		// One cell is a fifth of the screen, so five dates fit at once and the grid is 14 cells
		// wide. On a 1080 px screen itemWidth is 216 and allWidth is 3024; NO_STRETCH keeps the
		// cells at that width.
		allWidth = (maxWidth / 5) * 14;
		itemWidth = maxWidth / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		active_date_gv.setLayoutParams(params);
		active_date_gv.setColumnWidth(itemWidth);
		active_date_gv.setStretchMode(GridView.NO_STRETCH);
		active_date_gv.setNumColumns(14);

		active_date_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the date that is already checked does nothing. Otherwise only the tapped
				// entry stays checked and the pager moves there, which also triggers
				// onPageSelected below.
				if (!infos.get(position).isCheck()) {
					for (int i = 0; i < infos.size(); i++) {
						infos.get(i).setCheck(false);
					}
					infos.get(position).setCheck(true);
					adapter.notifyDataSetChanged();
					active_view_pager.setCurrentItem(position);
				}
			}
		});
	}

	private void initData() {
		static_left_img.setOnClickListener(this);
		mAdapter = new NewAcrivePagerAdapter(
				getChildFragmentManager());
		mAdapter.setNewsTypeList(infos);
		active_view_pager.setAdapter(mAdapter);
		active_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < infos.size(); i++) {
					infos.get(i).setCheck(false);
				}
				infos.get(position).setCheck(true);
				adapter.notifyDataSetChanged();
				// Scrolls so the selected cell sits two cells from the left edge, the middle of
				// five. For page 5 with 216 px cells the offset is 5*216 - 432 = 648; pages 0 and
				// 1 give offsets of zero or below and leave the strip at its start.
				active_date_hs.smoothScrollTo(position * itemWidth - itemWidth
						* 2, 0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_left_img:
			// A new popup is built on every tap, seeded with the current sport and area ids, and
			// its dismiss listener is registered right after it is shown.
			popFind = new PopFilter(context,sport,area);
			popFind.showAsDropDown(v,0,1);
			window();
			break;
		}
	}
	private void window(){
		popFind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Either a new sport or a new area changes the list.
				isDateChange=false;
				if(popFind.sportsTypeInfo!=null){
					sportsTypeInfo=popFind.sportsTypeInfo;
					if(sport!=sportsTypeInfo.getSportsItemId()){//选择了不同的类型
						isDateChange=true;
						sport=sportsTypeInfo.getSportsItemId();
					}
				}
				if(popFind.cityInfo!=null){
					cityInfo=popFind.cityInfo;
					if(area!=cityInfo.getArea_Id()){//区域改变
						isDateChange=true;
						area=cityInfo.getArea_Id();;
					}
				}
				if(area==0&&sport==0){//默认,没选择时
					static_left_img.setImageResource(R.drawable.filter_gray);
				}else{
					static_left_img.setImageResource(R.drawable.challenge_filter);
				}
				// The pager adapter gets new search values only when the popup returned a choice
				// and that choice changed the sport or the area.
				if (popFind.sportsTypeInfo!=null||popFind.cityInfo!=null) {
					if (isDateChange) {//改变了改变列表
						mAdapter.setSearchData(sport, area);
					} 
				} 
			}
		});

	}
}
