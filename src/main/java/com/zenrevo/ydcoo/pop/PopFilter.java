/*
 * Shows a full-screen, see-through popup with two grids: one of sport types and one of districts
 * of the user's city. Each grid starts with a "不限" entry whose id is 0. The constructor pre-checks
 * the entries whose ids equal the sport and area arguments. Tapping a cell moves that grid's
 * single checked flag and stores a pending choice. Only the confirm layout copies the pending
 * choices into the public cityInfo and sportsTypeInfo fields and dismisses the popup. Those fields
 * stay null if the popup is dismissed some other way, or if a grid was never tapped.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class PopFilter extends PopupWindow {
	private View mMenuView;
	private MyGridView sport_gv, area_gv;
	private LinearLayout active_filter_ok;
	
	private List<SportsTypeInfo> sportsTypeInfos = null;
	private List<AreaCityInfo> areaInfos = null;
	private DBDateManager dm;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Cell width in pixels, shared by both adapters: one fifth of the screen width after a 40dp
	 * margin. For example, a 1080 px screen at density 3 gives (1080 - 120) / 5 = 192, so cells
	 * are 192 by 112 with 19 px side padding.
	 */
	private int weith;
	/**
	 * Results for the caller to read after dismissal; they are written only by the confirm click.
	 */
	public AreaCityInfo cityInfo = null;
	public SportsTypeInfo sportsTypeInfo = null;
	private int cityId;
	/**
	 * Pending choices set by grid taps; they are not visible to callers until confirm.
	 */
	private AreaCityInfo selectCityInfo = null;
	private SportsTypeInfo selectSportsTypeInfo = null; 
	 GridSportAdapter gridSportAdapter;// 运动
	 GridCityAdapter gridCityAdapter;// 地区城市
	 
	private int sport;
	private int area;
	public boolean clickDistance;
	/**
	 * initView must run before initData, because initData binds adapters to the grids it finds and
	 * uses dm and weith.
	 */
	public PopFilter(Context context,int sport,int area) {
		super(context);
		this.context=context;
		this.sport= sport;
		this.area = area;
		this.clickDistance=false;
		initView();
		initData();
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);

		// The background drawable is fully transparent, so it adds no visible color behind the
		// content.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);
	}

	private void initView() {
		dm = DBDateManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_findactive_layout, null);
		sport_gv=(MyGridView)mMenuView.findViewById(R.id.sport_gv);
		area_gv=(MyGridView)mMenuView.findViewById(R.id.area_gv);
		active_filter_ok=(LinearLayout)mMenuView.findViewById(R.id.active_filter_ok);
		// The 40dp is converted to pixels before it is subtracted, so both terms are in pixels.
		weith=(int)(getMaxWeith()-ListHeight.dip2px(context, 40))/5;
	}
	
	private void initData() {
		List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance().getSportsTypeList(context);//查询运动类型
		// sportsTypeInfos is always null here, so the list is always built: the placeholder at
		// index 0 and then every sport type in order.
		if (sportsTypeInfos == null) {
			SportsTypeInfo sp=new SportsTypeInfo();
			sp.setSportType("不限");
			sp.setItemSports(0);
			sp.setSportsItemId(0);
			// A sport argument of 0 selects the placeholder, because its id is set to 0 just
			// above.
			if(sport==0){
				sp.setChecked(true);
			}
			sportsTypeInfos = new ArrayList<SportsTypeInfo>();
			sportsTypeInfos.add(sp);
			for(SportsTypeInfo sportType:sportsTypeList){
				// Every entry whose id equals sport is marked, so a duplicate id would start with
				// two checked cells.
				if(sport==sportType.getSportsItemId()){
					sportType.setChecked(true);
				}
				sportsTypeInfos.add(sportType);
			}
		}
		cityId=GolobalPersionMsg.getCityId(context);
		// With no stored city (0), a fixed default id is used. The check below therefore always
		// passes and areaInfos is always built.
		if(cityId==0){
			cityId=440300;
		}
		
		if (cityId!=0) {
			// Loads the districts whose parent_Id is the city id. The placeholder with id 0 is
			// then inserted first, so an area argument of 0 checks it.
			areaInfos=dm.queryCity(cityId, "parent_Id");
			AreaCityInfo info=new AreaCityInfo();
			info.setArea_Name("不限");
			info.setArea_Id(0);
			areaInfos.add(0, info);
			for(AreaCityInfo areaInfo:areaInfos){
				if(area == areaInfo.getArea_Id()){
					areaInfo.setChecked(true);
				}
			}
		}
		gridSportAdapter = new GridSportAdapter();
		gridCityAdapter = new GridCityAdapter();
		sport_gv.setAdapter(gridSportAdapter);
		area_gv.setAdapter(gridCityAdapter);
		sport_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears only the first checked entry found. This keeps exactly one cell checked,
				// provided at most one was checked before the tap.
				for(int i = 0; i < sportsTypeInfos.size(); i++){
					if(sportsTypeInfos.get(i).isChecked()){
						sportsTypeInfos.get(i).setChecked(false);
						break;
					}
				}
				sportsTypeInfos.get(position).setChecked(true);//当前选中
				// The tapped entry becomes the pending choice even if it was already checked.
				selectSportsTypeInfo = sportsTypeInfos.get(position);
				gridSportAdapter.notifyDataSetChanged();
			}
		});
		 
		 area_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {	
					for(int i = 0; i < areaInfos.size(); i++){
						if(areaInfos.get(i).isChecked()){
							areaInfos.get(i).setChecked(false);
							break;
						}
					}
					areaInfos.get(position).setChecked(true);//当前选中
					selectCityInfo = areaInfos.get(position);
					gridCityAdapter.notifyDataSetChanged();
				}
			});
		 
		 active_filter_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishes both pending choices together. A grid that was never tapped publishes
				// null, even though its pre-checked cell looks selected.
				cityInfo = selectCityInfo;
				sportsTypeInfo = selectSportsTypeInfo;
				dismiss();
			}
		});
	}

	
	/**
	 * View holder stored in each cell's tag, so recycled cells skip findViewById.
	 */
	class DateView{
		TextView item_filter_tv;
	}
	
	private class GridSportAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return sportsTypeInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return sportsTypeInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DateView myView=null;
			if(convertView==null){
				// Inflates only when there is no recycled view. Otherwise the cached holder is
				// reused and every property is reset below.
				convertView=LayoutInflater.from(context).inflate(R.layout.item_filter_layout, null);
				myView=new DateView();
				myView.item_filter_tv=(TextView)convertView.findViewById(R.id.item_filter_tv);
				convertView.setTag(myView);
			}else{
				myView =(DateView)convertView.getTag();
			}
			
			SportsTypeInfo info=sportsTypeInfos.get(position);
			// Size and padding are reapplied on every bind, because a recycled view may come from
			// either state.
			myView.item_filter_tv.setWidth(weith);
			myView.item_filter_tv.setHeight(weith*7/12);
			myView.item_filter_tv.setPadding(weith/10, 0, weith/10, 0);
			myView.item_filter_tv.setText(info.getSportType());
			// The checked flag alone picks the highlighted or plain style, so notifyDataSetChanged
			// after a tap redraws both the old and the new cell.
			if(info.isChecked()){//选中
				myView.item_filter_tv.setBackgroundResource(R.drawable.shape_check_bg);
				myView.item_filter_tv.setTextColor(context.getResources().getColor(R.color.white));//白字
			}else{//未选中
				myView.item_filter_tv.setBackgroundResource(R.drawable.shape_publish);
				myView.item_filter_tv.setTextColor(context.getResources().getColor(R.color.list_footer));
			}
			return convertView;
		}
	}
	
	private class GridCityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return areaInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return areaInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DateView myView=null;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.item_filter_layout, null);
				myView=new DateView();
				myView.item_filter_tv=(TextView)convertView.findViewById(R.id.item_filter_tv);
				convertView.setTag(myView);
			}else{
				myView =(DateView)convertView.getTag();
			}
			
			// Same binding as the sport grid, but the label comes from the district name.
			AreaCityInfo info=areaInfos.get(position);
			myView.item_filter_tv.setWidth(weith);
			myView.item_filter_tv.setHeight(weith*7/12);
			myView.item_filter_tv.setPadding(weith/10, 0, weith/10, 0);
			myView.item_filter_tv.setText(info.getArea_Name());
			
			if(info.isChecked()){//选中
				myView.item_filter_tv.setBackgroundResource(R.drawable.shape_check_bg);
				myView.item_filter_tv.setTextColor(context.getResources().getColor(R.color.white));//白字
			}else{//未选中
				myView.item_filter_tv.setBackgroundResource(R.drawable.shape_publish);
				myView.item_filter_tv.setTextColor(context.getResources().getColor(R.color.list_footer));
			}
			return convertView;
		}
	}
	
	/**
	 * 获取屏幕的像素宽度
	 */
	private int getMaxWeith() {
		// widthPixels is the display width in pixels. initView subtracts the margin from it to
		// size the grid cells.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return width;
	}
	
	
}
