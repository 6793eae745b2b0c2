/*
 * Shows a drop-down list of one kind of filter, picked by num: 1 lists sport types, 2 lists the
 * areas of the user's city, and 3 lists date ranges. The constructor runs initView before initData
 * because initData fills the list and arrows that initView looks up, then installs the view as the
 * popup's content. Tapping an item stores the choice in the matching public field (sportsTypeInfo,
 * cityInfo, or dateStr with startDate and endDate) and dismisses the popup.
 */
package com.zenrevo.ydcoo.challenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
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

public class PopFindChallenge extends PopupWindow {
	private View mMenuView;
	private Context context;
	private ListView find_list;
	private LayoutInflater inflater;

	DBDateManager dm;

	private ImageView pop_up1_img1;
	private ImageView pop_up1_img2;
	private ImageView pop_up1_img3;

	private List<SportsTypeInfo> sportsTypeInfos = null;
	private List<AreaCityInfo> areaInfos = null;
	private List<String> dates = new ArrayList<String>();
	
	
	public AreaCityInfo cityInfo = null;
	public SportsTypeInfo sportsTypeInfo = null;
	public String startDate = null;
	public String endDate = null;
	/**
	 * Starts at 0 and is not set anywhere in this class.
	 */
	public double distance = 0;
	public String dateStr="";//日期字符串
	public String distanceStr="";//距离字符串
	int cityId;

	/**
	 * Selects which list initData shows: 1, 2 or 3; any other value leaves the list without an
	 * adapter.
	 */
	int num;
	public boolean clickDistance;//选择了距离
	public PopFindChallenge(Context context,int num) {
		super(context);
		this.context = context;
		this.num = num;
		clickDistance=false;
		initView();
		initData();

		setContentView(mMenuView);
		// 设置宽度 这里设置为全屏
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置高度
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimationtop);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		setBackgroundDrawable(dw);
	}

	private void initView() {
		dm = DBDateManager.getInstance(context);
		inflater = (LayoutInflater) LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_group_select_sport, null);
		find_list = (ListView) mMenuView.findViewById(R.id.group_sport_list);
		pop_up1_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
		pop_up1_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
		pop_up1_img3 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img3);
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
 
		switch (num) {
		case 1:
			List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance()
					.getSportsTypeList(context);
			//获得本地数据并加上不限
			if(sportsTypeInfos ==null){
				// A leading "不限" entry with ids 0, so position 0 stands for no sport restriction.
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
			cityId = GolobalPersionMsg.getCityId(context);
			// A cityId of 0 skips the query, leaving areaInfos null for the adapter and the click
			// handler.
			if(cityId!=0){
				areaInfos = dm.queryCity(cityId, "parent_Id");
				AreaCityInfo info = new AreaCityInfo();
				info.area_Name="不限";
				info.area_Id = 0;
				// Inserted at index 0 so the first row is "不限" with area id 0.
				areaInfos.add(0, info);
			}
			pop_up1_img2.setVisibility(View.VISIBLE);
			pop_up1_img1.setVisibility(View.GONE);
			pop_up1_img3.setVisibility(View.GONE);
			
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
			
			// The list order matters: each position here is matched by the case of the same number
			// in the click handler below.
			dates.add("不限");
			dates.add("近一周");
			dates.add("下一周");
			dates.add("本月");
			dates.add("下个月");
			dates.add("当天");
			
			pop_up1_img3.setVisibility(View.VISIBLE);
			pop_up1_img2.setVisibility(View.GONE);
			pop_up1_img1.setVisibility(View.GONE);
			find_list.setAdapter(new FindDateAdapter(context, dates));
			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Calendar cal=Calendar.getInstance();
					SimpleDateFormat df = new  SimpleDateFormat("yyyy-MM-dd"); 
					
					cal.setTime(new Date());  
					 dateStr = dates.get(position);
					switch (position) {
					case 0:
						 SimpleDateFormat formatter   =   new   SimpleDateFormat( "yyyy-MM-dd");     
					     Date  curDate   =   new  Date(System.currentTimeMillis());//获取当前时间     
					     String  systemTime   =  formatter.format(curDate); 
						startDate =systemTime;
						// "不限" starts from today and leaves endDate empty.
						endDate = "";
						break;
					case 1:
						  System.out.println("今天的日期: "+cal.getTime());  
                          // Steps back to Monday: Monday (2) gives (2+5)%7 = 0 days, Wednesday (4)
                          // gives 2 days, Sunday (1) gives 6 days.
                          cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));  //本周第一天（周一）  注意 java的Calendar中 周日的值为1 周一值为2 周 二 值为3
                          System.out.println("本周第一天: "+cal.getTime());  
                          startDate = df.format(cal.getTime());
                          cal.add(Calendar.DATE, 6);                                    //本周末的值要比周第一天+6
                          System.out.println("本周末: "+cal.getTime());  
                          endDate=df.format(cal.getTime());
                         
                          Log.i("TAG", startDate);
                          Log.i("TAG", endDate);
                          
						
						break;
					case 2:
						
						cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));  //本周第一天（周一）  注意 java的Calendar中 周日的值为1 周一值为2 周 二 值为3
                         // From this week's Monday, +7 gives next Monday and +6 more gives next
                         // Sunday.
                         cal.add(Calendar.DATE, 7);
                         startDate = df.format(cal.getTime());
                         cal.add(Calendar.DATE, 6);   //本周末的值要比周第一天+6
                         endDate=df.format(cal.getTime());
                        
                         Log.i("TAG", startDate);
                         Log.i("TAG", endDate);
						
						
						break;
					case 3:
						// The first and last day of the current month, taking the month's actual
						// length into account.
						cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                          startDate = df.format(cal.getTime());
                          cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                          endDate = df.format(cal.getTime());
                          
                          
                          
                          Log.i("TAG", startDate);
                          Log.i("TAG", endDate);
                         
						
						break;
					case 4:
						
						// 先回到月初，避免月末日期在下个月溢出
						cal.set(Calendar.DATE, 1);
						// Calendar is lenient by default, so month index 11 + 1 = 12 rolls over to
						// January of the next year.
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1); 
                        // Day 1 is already set above; starting from day 1 keeps a day such as the
                        // 31st from spilling past a shorter next month.
                        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH)); 
                        startDate = df.format(cal.getTime());
                        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH)); 
                        endDate = df.format(cal.getTime());
                        Log.i("TAG", startDate);
                        Log.i("TAG", endDate);
                        break;
					case 5:
						startDate = df.format(new Date()); 
						// "当天" spans today to tomorrow.
						cal.add(Calendar.DATE, +1);  
                        endDate = df.format(cal.getTime());
						Log.i("TAG", startDate);
                        Log.i("TAG", endDate);
						break;

					default:
						break;
					}
					// Every choice, including an unmatched position, dismisses the popup after its
					// fields are set.
					dismiss();
						
					
				}
			});
			break;
		default:
			break;
		}
	}
	
}
