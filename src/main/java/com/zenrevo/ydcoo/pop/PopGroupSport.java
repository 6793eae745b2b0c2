/*
 * Builds a full-width popup list for one of three choices chosen by the constructor's num: 1 for
 * sports types, 2 for districts of the user's city, 3 for group types. initData first fills the
 * matching list with a leading "不限" entry whose id is 0. A second switch then shows the matching
 * indicator image and sets the adapter and click listener. A tap stores the chosen item in the
 * public field sportsTypeInfo, cityInfo or typeInfo and dismisses, so callers read that field
 * afterwards. If the popup closes without a pick, the field stays null. A num outside 1 to 3
 * leaves the list with no adapter.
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
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.AreaGroup;
import com.zenrevo.ydcoo.group.SportAdapter;
import com.zenrevo.ydcoo.group.TypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * popup窗口 选择运动类型、城市区域或团队类型
 */
public class PopGroupSport extends PopupWindow {
	private View mMenuView;
	private ListView group_sport_list;
	private ImageView pop_up1_img1, pop_up1_img2, pop_up1_img3;
	private Context context;
	private List<SportsTypeInfo> sportsTypeInfos = null;
	private List<GroupTypeInfo> typeInfos = null;
	private List<AreaCityInfo> areaInfos = null;
	/**
	 * Public results read by the caller; each one stays null until a row of its list is tapped.
	 */
	public AreaCityInfo cityInfo = null;
	public GroupTypeInfo typeInfo = null;
	public SportsTypeInfo sportsTypeInfo = null;
	DBDateManager dm;
	/**
	 * Mode chosen by the constructor's num; both switches in initData branch on it.
	 */
	int who;
	int cityId;

	public PopGroupSport(Context context, int num) {
		super(context);

		this.context = context;
		dm = DBDateManager.getInstance(context);
		who = num;
		// initView must run before initData, because initData sets visibility, the adapter and the
		// listener on the views that initView finds.
		initView();
		initData();
		setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimationtop);

		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);// 点击外部消失

	}

	private void initView() {
		mMenuView = LayoutInflater.from(context).inflate(
				R.layout.pop_group_select_sport, null);
		group_sport_list = (ListView) mMenuView
				.findViewById(R.id.group_sport_list);
		pop_up1_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
		pop_up1_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
		pop_up1_img3 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img3);
	}

	private void initData() {
		switch (who) {
		case 1:// 运动类型
     		List<SportsTypeInfo> list = GlobalLocalDate.getInstance()
					.getSportsTypeList(context);
			// A "不限" entry with ids 0 is put first, then every item from the global list. With 5
			// sports types, the adapter shows 6 rows, and position 3 is the source item at index
			// 2.
			if (sportsTypeInfos == null) {
				SportsTypeInfo sp = new SportsTypeInfo();
				sp.setSportType("不限");
				sp.setItemSports(0);
				sp.setSportsItemId(0);
				sportsTypeInfos = new ArrayList<SportsTypeInfo>();
				sportsTypeInfos.add(sp);
				for (SportsTypeInfo sportType : list) {
					sportsTypeInfos.add(sportType);
				}
			}
			break;
		case 2:// 选择城市
			cityId = GolobalPersionMsg.getCityId(context);
			if (cityId == 0) {
			} else {
				// Queries by the "parent_Id" column with the user's city id, then inserts a "不限"
				// entry with area_Id 0 at index 0 so it is listed first.
				areaInfos = dm.queryCity(cityId, "parent_Id");
				AreaCityInfo info = new AreaCityInfo();
				info.area_Name = "不限";
				info.area_Id = 0;
				areaInfos.add(0, info);
			}
			// Only this branch uses dm, and it is dropped once the district query is done.
			dm = null;
			break;
		case 3:// 选择团队类型
			List<GroupTypeInfo> list2 = GlobalLocalDate.getInstance()
					.getGroupTypeList(context);
			// Same pattern as the sports list: a "不限" entry with group type id 0 and sort 0 comes
			// first, followed by all global group types.
			if (typeInfos == null) {
				GroupTypeInfo groupTypeInfo = new GroupTypeInfo();
				groupTypeInfo.setValue("不限");
				groupTypeInfo.setGroupType_Id(0);
				groupTypeInfo.setItemSorts(0);
				typeInfos = new ArrayList<GroupTypeInfo>();
				typeInfos.add(groupTypeInfo);
				for (GroupTypeInfo groupInfo : list2) {
					typeInfos.add(groupInfo);
				}
			}
			break;
		}
		// Each case shows one of the three indicator images, hides the other two, and binds its
		// own list and adapter.
		switch (who) {
		case 1:
			pop_up1_img1.setVisibility(View.VISIBLE);
			pop_up1_img2.setVisibility(View.GONE);
			pop_up1_img3.setVisibility(View.GONE);
			group_sport_list
					.setAdapter(new SportAdapter(context, sportsTypeInfos));
			group_sport_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes the same list given to the adapter, so position 0
					// returns the "不限" entry.
					sportsTypeInfo = sportsTypeInfos.get(position);
					dismiss();
				}
			});
			break;
		case 2:
			pop_up1_img2.setVisibility(View.VISIBLE);
			pop_up1_img1.setVisibility(View.GONE);
			pop_up1_img3.setVisibility(View.GONE);
			group_sport_list.setAdapter(new AreaGroup(context, areaInfos));
			group_sport_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					cityInfo = areaInfos.get(position);
					dismiss();
				}
			});
			break;
		case 3:
			pop_up1_img3.setVisibility(View.VISIBLE);
			pop_up1_img2.setVisibility(View.GONE);
			pop_up1_img1.setVisibility(View.GONE);
			group_sport_list.setAdapter(new TypeAdapter(context, typeInfos));
			group_sport_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					typeInfo = typeInfos.get(position);
					dismiss();
				}
			});
			break;
		}
	}
}
