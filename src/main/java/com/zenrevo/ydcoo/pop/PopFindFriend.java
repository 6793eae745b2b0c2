/*
 * A dropdown PopupWindow that shows one filter list, chosen by num at construction: 1 lists
 * genders, 2 lists age ranges and 3 lists sport types. The constructor calls initView to inflate
 * the layout and find its views, then initData to fill the list and attach its click listener, and
 * only then sets the content view and window size. initView must therefore run before initData.
 * Tapping a row stores the choice in public fields and dismisses the window, so whoever holds the
 * popup can read the result. Any other num leaves the list without an adapter.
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
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.group.SportAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//自定义弹出菜单
public class PopFindFriend extends PopupWindow {

	private Context context;
	private LayoutInflater inflater;
	private View mMenuView;
	private ListView find_list;
	DBDateManager dm;
	private List<SportsTypeInfo> sportsTypeInfos = null;
	private List<String> ages = new ArrayList<String>();
	private List<String> genders = new ArrayList<String>();
	/**
	 * Gender code taken from the tapped row: 0 for '不限', 1 and 2 for the next two rows. It only
	 * means something once clickGender is true.
	 */
	public int gender;
	int num,cityId;
	private ImageView pop_up1_img1,pop_up1_img2,pop_up1_img3;
	/**
	 * Sport row tapped in mode 3, null until a row is clicked. Position 0 yields the placeholder
	 * entry whose type and ids are 0.
	 */
	public SportsTypeInfo sportsTypeInfo = null;
	/**
	 * Birth-date bounds written by the age list as year-01-01 and year-12-31 strings. An empty
	 * string means that side is open, and null means no age row has been tapped.
	 */
	public String startDate = null;
	public String endDate = null;
	/**
	 * Label of the tapped age row, kept next to the computed bounds.
	 */
	public String dateStr = "";
	public String distanceStr = "";
	public  boolean clickGender;
	public  boolean clickDistance;
	public PopFindFriend(Context context,int num) {
		super(context);
		this.context = context;
		this.num = num;
		clickDistance = false;
		initView();
		initData();

		// Set after initData so the attached view already holds the filled list. The width fills
		// the parent and the height wraps the list.
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);// 设置弹出窗口可获得焦点
		this.setAnimationStyle(R.style.PopupAnimationtop);
		// Alpha 0 makes the background drawable fully transparent, so no colour shows around the
		// inflated layout.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);
	}

	private void initView() {
		dm = DBDateManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_group_select_sport, null);
		

		// Every mode uses these same views. initData shows the one image for the active mode and
		// sets the other two to GONE.
		find_list = (ListView) mMenuView.findViewById(R.id.group_sport_list);
		pop_up1_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
		pop_up1_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
		pop_up1_img3 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img3);
	}

	private void initData() {
		switch (num) {
		case 1:
			genders.add("不限");
			genders.add("男");
			genders.add("女");
			pop_up1_img1.setVisibility(View.VISIBLE);
			pop_up1_img2.setVisibility(View.GONE);
			pop_up1_img3.setVisibility(View.GONE);
			find_list.setAdapter(new FindDateAdapter(context, genders));
			find_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// List positions map straight to gender codes 0 to 2. All three rows set
					// clickGender, and any click closes the window.
					switch (position) {
					case 0:
						gender = 0;
						clickGender = true;
						break;
					case 1:
						gender = 1;
						clickGender = true;
						break;
					case 2:
						gender = 2;
						clickGender = true;
						break;
					}
					dismiss();
				}
			});
			break;
		case 2:

			ages.add("不限");
			ages.add("18-25岁");
			ages.add("25-30岁");
			ages.add("30-40岁");
			ages.add("40岁以上");
			pop_up1_img2.setVisibility(View.VISIBLE);
			pop_up1_img1.setVisibility(View.GONE);
			pop_up1_img3.setVisibility(View.GONE);
			find_list.setAdapter(new FindDateAdapter(context, ages));
			find_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Age bounds are worked out from the current year at click time, not when the
					// popup is built.
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					dateStr = ages.get(position);
					switch (position) {
					case 0:
						startDate = "";
						endDate = "";
						break;
					case 1:
						// With current year Y, row 1 gives startDate (Y-18)-01-01 and endDate
						// (Y-25)-12-31. startDate is the latest birth date, for the youngest age,
						// and endDate is the earliest, so the two are in descending order.
						startDate = (cal.get(Calendar.YEAR) - 18) + "-01-01";
						endDate = (cal.get(Calendar.YEAR) - 25) + "-12-31";
						break;
					case 2:
						startDate = (cal.get(Calendar.YEAR) - 25) + "-01-01";
						endDate = (cal.get(Calendar.YEAR) - 30) + "-12-31";
						break;
					case 3:
						startDate = (cal.get(Calendar.YEAR) - 30) + "-01-01";
						endDate = (cal.get(Calendar.YEAR) - 40) + "-12-31";
						break;
					case 4:
						// The top range is open-ended: only the latest birth date is set and
						// endDate stays empty.
						startDate = (cal.get(Calendar.YEAR) - 40) + "-01-01";
						endDate = "";
						break;
					}
					dismiss();

				}
			});
			break;
		case 3:
			List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance()
					.getSportsTypeList(context);
			// Row 0 is a placeholder '不限' entry with type and ids set to 0, followed by the global
			// sports in their own order. A list position therefore indexes sportsTypeInfos
			// directly.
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
			pop_up1_img3.setVisibility(View.VISIBLE);
			pop_up1_img2.setVisibility(View.GONE);
			pop_up1_img1.setVisibility(View.GONE);
			find_list.setAdapter(new SportAdapter(context, sportsTypeInfos));
			find_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					PopFindFriend.this.sportsTypeInfo = sportsTypeInfos
							.get(position);
					dismiss();
				}

			});
			break;
		}
	}
}
