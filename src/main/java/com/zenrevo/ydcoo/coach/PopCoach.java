/*
 * Drop-down popup whose list depends on num. With 1 it lists sport types behind a leading "不限"
 * entry, and with 3 it lists three gender rows. Any other num leaves the list without an adapter.
 * Tapping a row stores the choice in public fields and dismisses the popup, so the pick can be
 * read once it closes.
 */
package com.zenrevo.ydcoo.coach;

import android.annotation.SuppressLint;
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
import com.zenrevo.ydcoo.adapter.FindDateAdapter;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.group.SportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部弹出框
 */
@SuppressLint("InflateParams") 
@SuppressWarnings("deprecation") 
public class PopCoach extends PopupWindow {

	private List<SportsTypeInfo> sportsTypeInfos = null;
	DBDateManager dm;
	int num;
	private ListView find_list;
	private ImageView pop_up2_img1, pop_up2_img2;
	public SportsTypeInfo sportsTypeInfo = null;
	public String genderName;
	private List<String> genders = new ArrayList<String>();
	private View mMenuView;
	private LayoutInflater inflater;
	/**
	 * Default 2 matches the "性别" row. The "男" row sets 0 and the "女" row sets 1, with genderName
	 * holding the shown text.
	 */
	public int gender = 2;
	private Context context;

	@SuppressWarnings("deprecation")
	public PopCoach(Context context,
			int num) {
		super(context);
		this.context = context;
		this.num = num;
		// initView inflates the views that initData fills, so it must come first. The content view
		// is set only after both have run.
		initView();
		initData();
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimationtop);
		// Fully transparent, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		setBackgroundDrawable(dw);
	}

	private void initView() {
		dm = DBDateManager.getInstance(context);
		inflater = (LayoutInflater) LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_newactive_home, null);
		find_list = (ListView) mMenuView.findViewById(R.id.group_sport_list);
		pop_up2_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
		pop_up2_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
	}

	/**
	 * 设置listView的条目
	 */
	private void initData() {
		switch (num) {
		case 1:
			List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance()
					.getSportsTypeList(context);
			// Builds a new list whose first row is a synthetic entry with every id at 0, followed
			// by each stored sport type. Position 0 therefore selects "no limit", and position n
			// selects the nth stored type.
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
			// Shows the arrow image for the sport case and hides the gender one; case 3 does the
			// reverse.
			pop_up2_img1.setVisibility(View.VISIBLE);
			pop_up2_img2.setVisibility(View.GONE);
			// 设置listView的adapter
			find_list.setAdapter(new SportAdapter(context,
					sportsTypeInfos));
			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sportsTypeInfo = sportsTypeInfos.get(position);
					dismiss();
				}
			});
			break;
		case 3:
			// The list starts empty, so these three rows line up with positions 0 to 2 in the
			// click handler below.
			genders.add("性别");
			genders.add("男");
			genders.add("女");
			pop_up2_img2.setVisibility(View.VISIBLE);
			pop_up2_img1.setVisibility(View.GONE);
			find_list.setAdapter(new FindDateAdapter(context, genders));
			find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						gender = 2;
						genderName = "性别";
						break;
					case 1:
						gender = 0;
						genderName = "男";
						break;
					case 2:
						gender = 1;
						genderName = "女";
						break;
					default:
						break;
					}
					dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
}
