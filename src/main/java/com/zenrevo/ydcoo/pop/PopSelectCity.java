/*
 * Shows a bottom popup with three linked lists. Tapping a province row reloads the city list from
 * the local database. Tapping a city shows the district panel, filled with that city's districts
 * plus a leading 全-prefixed row. Tapping a district reports the chosen province, city and district
 * to the callback and closes the popup. Selection lives in the isChecked flags of the list items,
 * which the adapters draw. The constructor must store its arguments before initView runs, because
 * initView and setPopuAdapter read proviceId, cityList and ProvincesAreaList.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.SelectAreaAdapter;
import com.zenrevo.ydcoo.adapter.SelectCityAdapter;
import com.zenrevo.ydcoo.adapter.SelectProvincesAdapter;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.interfaces.OnCityPopuItemClickListener;

import java.util.List;

/**
 * 省、市、区三级选择popuWindow
 * 
 */
public class PopSelectCity extends PopupWindow {

	private View mMenuView;
	private LayoutInflater inflater;
	private ListView provinces_list;
	private ListView city_list;
	private ListView area_list;
	
	private RelativeLayout area_list_ry;
	Context context;
	DBDateManager dm;
	List<AreaCityInfo> ProvincesAreaList;
	List<AreaCityInfo> cityList;
	List<AreaCityInfo> areaCityList;
	SelectProvincesAdapter provincesAdapter;
	SelectCityAdapter cityAdapter;
	SelectAreaAdapter areaAdapter;
	/**
	 * Id of the province to preselect; 0 means none was given, and initView then replaces it with
	 * 440000.
	 */
	int proviceId;
	OnCityPopuItemClickListener sportPopuItemClick;
	/**
	 * One shared row that is put at the top of every district list; each city tap overwrites only
	 * its area_Name, so its other fields keep whatever a new AreaCityInfo holds.
	 */
	AreaCityInfo info = new AreaCityInfo();
	AreaCityInfo provincesinfo = new AreaCityInfo();
	AreaCityInfo cityinfo = new AreaCityInfo();
	
	public PopSelectCity(Context context,
			OnCityPopuItemClickListener sportPopuItemClick,
			List<AreaCityInfo> ProvincesAreaList,
			List<AreaCityInfo> cityList, int proviceId) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.proviceId = proviceId;
		this.context = context;
		this.ProvincesAreaList = ProvincesAreaList;
		this.cityList = cityList;
		this.sportPopuItemClick = sportPopuItemClick;
		initView();
		initListen();
		/* 设置PopuWindow的View */
		this.setContentView(mMenuView);
		/* 设置PopuWindow弹出窗体的宽 */
		this.setWidth(LayoutParams.FILL_PARENT);
		/* 设置PopuWindow弹出窗体的高 */
		this.setHeight(LayoutParams.WRAP_CONTENT);
		/* 设置PopuWindow弹出窗体可获得焦点 */
		this.setFocusable(true);
		/* 设置PopuWindow弹出窗体动画效果 */
		this.setAnimationStyle(R.style.AnimBottom);
		/* 实例化一个ColorDrawable颜色为透明 */
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		/* 设置PopuWindow弹出窗体的背景 */
		this.setBackgroundDrawable(dw);

	}

	private void initView() {
		dm = DBDateManager.getInstance(context);
		mMenuView = inflater.inflate(R.layout.popu_select_city, null);
		provinces_list = (ListView) mMenuView.findViewById(R.id.provinces_list);
		city_list = (ListView) mMenuView.findViewById(R.id.city_list);
		area_list = (ListView) mMenuView.findViewById(R.id.area_list);
		area_list_ry = (RelativeLayout) mMenuView.findViewById(R.id.area_list_ry);
		// With no province given, the passed cityList is dropped and the cities under 440000 are
		// loaded, so the city list matches the province that setPopuAdapter will preselect.
		if (proviceId==0) {
			proviceId = 440000;
			cityList = dm.queryCity(440000, "parent_Id");
		}
		provincesAdapter = new SelectProvincesAdapter(context, ProvincesAreaList);
		cityAdapter = new SelectCityAdapter(context, cityList,true);
		provinces_list.setAdapter(provincesAdapter);
		city_list.setAdapter(cityAdapter);
		setPopuAdapter();
	}

	private void initListen() {
		provinces_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < ProvincesAreaList.size(); i++) {
					ProvincesAreaList.get(i).isChecked = false;
				}
				provincesinfo = ProvincesAreaList.get(position);
				ProvincesAreaList.get(position).isChecked = true;
				provincesAdapter.notifyDataSetChanged();
				// Reload the cities whose parent_Id is the tapped province's area_Id, and hide the
				// district panel, which still holds the previous city's districts.
				cityList = dm.queryCity(ProvincesAreaList
						.get(position).area_Id, "parent_Id");
				if (area_list_ry.getVisibility()==View.VISIBLE) {
				area_list_ry.setVisibility(View.GONE);
				}
				cityAdapter = new SelectCityAdapter(context,cityList);
				cityAdapter.isVisibility = true;
				cityAdapter.notifyDataSetChanged();
				city_list.setAdapter(cityAdapter);
			}
		});

		city_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < cityList.size(); i++) {
					cityList.get(i).isChecked = false;
				}
				cityinfo = cityList.get(position);
				// Row 0 of the district list reads 全 plus the city name; for example, a city named
				// X gives 全X.
				info.area_Name = "全"+cityList.get(position).area_Name;
				area_list_ry.setVisibility(View.VISIBLE);
				cityList.get(position).isChecked = true;
				cityAdapter.isVisibility = false;
				cityAdapter.notifyDataSetChanged();
				areaCityList = dm.queryCity(cityList
						.get(position).area_Id, "parent_Id");
				// Insert the shared info row before the queried districts, so every district moves
				// down one position and position 0 is always the 全 entry.
				areaCityList.add(0, info);
				areaAdapter = new SelectAreaAdapter(context,areaCityList);
				area_list.setAdapter(areaAdapter);
			}
		});
		
		area_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the stored province and city, the tapped district row (row 0 is the shared
				// info object) and the fixed code 500, then closes the popup.
				sportPopuItemClick.onCityPopuItemClick(parent, view, provincesinfo, cityinfo, areaCityList.get(position), position, id, 500);
				areaAdapter.notifyDataSetChanged();
				dismiss();
			}
		});
		
	}
	
	  /**
     * 设置popu的默认选择
     */
	private void setPopuAdapter() {
		// Checks each province whose area_Id equals proviceId, clears the rest and scrolls to the
		// match; with no match nothing is checked and provincesinfo keeps its empty default.
		for (int i = 0; i < ProvincesAreaList.size(); i++) {
			if (ProvincesAreaList.get(i).area_Id==proviceId) {
				ProvincesAreaList.get(i).isChecked = true;
				provincesinfo = ProvincesAreaList.get(i);
				provinces_list.setSelection(i);
			}else {
				ProvincesAreaList.get(i).isChecked = false;
			}
		}
		
	}
}
