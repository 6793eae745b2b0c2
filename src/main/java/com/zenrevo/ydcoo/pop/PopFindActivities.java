/*
 * Shows a single-list popup whose content depends on num: 1 lists sport types, 2 lists districts
 * of the user's city, and 3 lists date-range labels. num also chooses which of the three indicator
 * images is visible. Tapping a row writes the matching public result (sportsTypeInfo, cityInfo, or
 * dateStr with startDate and endDate) and dismisses at once, so callers read the fields after
 * dismissal. Any other num binds no adapter.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopFindActivities extends PopupWindow {
	private View mMenuView;
	int num; // 传过来的信息 num =1 ： 运动选择 , num =2 商圈选择 ， num = 3 时间选择
	private ImageView pop_up2_img1, pop_up2_img2, pop_up2_img3;
	private ListView find_list;
	private List<SportsTypeInfo> sportsTypeInfos = null;
	private List<AreaCityInfo> areaInfos = null;
	private List<String> dates = new ArrayList<>();
	DBDateManager dm;
	private LayoutInflater inflater;
	private Context context;
	public AreaCityInfo cityInfo = null;
	public SportsTypeInfo sportsTypeInfo = null;
	/**
	 * Dates as yyyy-MM-dd strings, written only by the date list (num 3).
	 */
	public String startDate = null;
	public String endDate = null;
	public double distance = 0;
	public String dateStr = "";
	public String distanceStr = "";
	int cityId;
	public boolean clickDistance;

	/**
	 * Sizes the popup to its content height and animates it from the top.
	 */
	public PopFindActivities(Context context, int num) {
		super(context);
		this.context = context;
		this.num = num;
		this.clickDistance=false;
		initView();
		initData();
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimationtop);

		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);
	}

	private void initView() {
		dm = DBDateManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_group_select_sport, null);
		find_list = (ListView) mMenuView.findViewById(R.id.group_sport_list);
		pop_up2_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
		pop_up2_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
		pop_up2_img3 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img3);

	}

	private void initData() {
		switch (num) {
		case 1:
			List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance().getSportsTypeList(context);//查询运动类型
			// Always null on construction, so the list is the "不限" placeholder with id 0 followed
			// by every sport type, and list positions match indexes.
			if (sportsTypeInfos == null) {
				SportsTypeInfo sp=new SportsTypeInfo();
				sp.setSportType("不限");
				sp.setItemSports(0);
				sp.setSportsItemId(0);
				sportsTypeInfos = new ArrayList<SportsTypeInfo>();
				sportsTypeInfos.add(sp);
				for(SportsTypeInfo sportType:sportsTypeList){
					sportsTypeInfos.add(sportType);
				}
				
			}
			pop_up2_img1.setVisibility(View.VISIBLE);
			pop_up2_img2.setVisibility(View.GONE);
			pop_up2_img3.setVisibility(View.GONE);
			find_list.setAdapter(new SportAdapter(context, sportsTypeInfos));
			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sportsTypeInfo = sportsTypeInfos.get(position);
					dismiss();
				}

			});
			break;
		case 2:
			cityId=GolobalPersionMsg.getCityId(context);
			// With no stored city id (0), areaInfos stays null and is passed to AreaGroup as null.
			if (cityId!=0) {
				areaInfos=dm.queryCity(cityId, "parent_Id");
				AreaCityInfo info=new AreaCityInfo();
				info.area_Name = "不限";
				info.area_Id = 0;
				// The placeholder is inserted first, so a tapped position maps directly to an
				// areaInfos index.
				areaInfos.add(0, info);
			}
			pop_up2_img2.setVisibility(View.VISIBLE);
			pop_up2_img1.setVisibility(View.GONE);
			pop_up2_img3.setVisibility(View.GONE);
			find_list.setAdapter(new AreaGroup(context, areaInfos));

			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					cityInfo = areaInfos.get(position);
					dismiss();
				}

			});
			break;
		case 3:
			// The label order must match the position cases in the click handler below: 0 is no
			// limit, 1 this week, 2 next week, 3 this month, 4 next month, 5 today.
			dates.add("不限");
			dates.add("近一周");
			dates.add("下一周");
			dates.add("本月");
			dates.add("下个月");
			dates.add("当天");
			pop_up2_img3.setVisibility(View.VISIBLE);
			pop_up2_img2.setVisibility(View.GONE);
			pop_up2_img1.setVisibility(View.GONE);
			find_list.setAdapter(new FindDateAdapter(context, dates));
			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					cal.setTime(new Date());
					// dateStr keeps the tapped label for display, next to the computed range.
					dateStr = dates.get(position);
					switch (position) {// 日期切换，目前只有日期的切换，至于时间就默认
					case 0:// 不限
						SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");     
						Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
						String systemTime = formatter.format(curDate); 
						// "不限" sets startDate to today and endDate to an empty string.
						startDate = systemTime;
						endDate = "";
						break;
					case 1:// 本周，一周第一天是星期一
						// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 is the number
						// of days since Monday. For example, Monday 2 gives 0, Wednesday 4 gives 2
						// and Sunday 1 gives 6. The range is therefore Monday to Sunday.
						cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));// 先把日期定位到星期一
						startDate = df.format(cal.getTime());
						cal.add(Calendar.DATE, 6); // 定位到星期日
						endDate = df.format(cal.getTime());// 一周的开始和结束日期
						break;
					case 2:
						cal.add(Calendar.DATE,
								-((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));// 先把日期定位到星期一
						// Moves from this Monday to next Monday before taking the same six-day
						// span.
						cal.add(Calendar.DATE, 7);// 定位到下一周，
						startDate = df.format(cal.getTime());
						cal.add(Calendar.DATE, 6);// 定位到星期日
						endDate = df.format(cal.getTime());
						break;
					case 3:
						// Current month from its first to its last actual day, so February gets 28
						// or 29.
						cal.set(Calendar.DAY_OF_MONTH,
								cal.getActualMinimum(Calendar.DAY_OF_MONTH));
						startDate = df.format(cal.getTime());
						cal.set(Calendar.DAY_OF_MONTH,
								cal.getActualMaximum(Calendar.DAY_OF_MONTH));
						endDate = df.format(cal.getTime());
						break;
					case 4:
						cal.set(Calendar.DAY_OF_MONTH, 1);// 先定位到本月1号，避免月末日期溢出到后一个月
						// Calendar is lenient, so in December (month 11) setting month 12 rolls
						// into January of the next year.
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);// 定位到下个月
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));//定位到下个月的1号
						startDate = df.format(cal.getTime());
						cal.set(Calendar.DAY_OF_MONTH,
								cal.getActualMaximum(Calendar.DAY_OF_MONTH));// 定位到下个月的最大天数
						endDate = df.format(cal.getTime());
						break;
					case 5:// 当天
						// Start and end are the same day.
						startDate = df.format(new Date());
						endDate = df.format(new Date());
						break;
					default:
						break;
					}
					// Every position dismisses, including positions that match no case.
					dismiss();
				}

			});

			break;

		default:
			break;
		}

	}

}
