/*
 * Shows a single-choice list of districts in a bottom popup and preselects the row whose area_Name
 * equals the given name. A row tap moves the checked flag to that row and reports its area_Id
 * through OnPopuItemClickListener. The cancel button reports through OnPopuClickListener with code
 * 200. Neither path dismisses the popup, so the callers decide when to close it.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.interfaces.OnPopuClickListener;
import com.zenrevo.ydcoo.interfaces.OnPopuItemClickListener;

import java.util.List;

/**
 * 城区选择popuWindow
 * 
 */
public class PopSelectCityArea extends PopupWindow implements OnItemClickListener,OnClickListener{

	private View mMenuView;
	private LayoutInflater inflater;
	Context context;
	List<AreaCityInfo> areaCityList;
	String selectedCityArea;
	ListView popu_listview;
	private Button  populist_cancel_bt;
	public PopSelectCityAdapter cityAreaAdapter;
	OnPopuItemClickListener sportPopuItemClick;
	/**
	 * Position of the checked row, or -1 when no name matched; onItemClick compares against it to
	 * skip a redraw when the same row is tapped again.
	 */
	int selectedId = -1;
	OnPopuClickListener onPopuClickListener;

	public PopSelectCityArea(Context context,List<AreaCityInfo> areaCityList,String selectedCityArea,
			OnPopuItemClickListener sportPopuItemClick,
			OnPopuClickListener onPopuClickListener) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.areaCityList=areaCityList;
		this.selectedCityArea = selectedCityArea;
		initView();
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
		// The listeners are assigned after initView has registered this class as click handler;
		// that works because they are read only when a click arrives.
		this.sportPopuItemClick = sportPopuItemClick;
		this.onPopuClickListener = onPopuClickListener;
		/* 实例化一个ColorDrawable颜色为透明 */
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		/* 设置PopuWindow弹出窗体的背景 */
		this.setBackgroundDrawable(dw);

	}

	private void initView() {
		mMenuView = inflater.inflate(R.layout.pop_listview, null);
		popu_listview = (ListView) mMenuView.findViewById(R.id.popu_listview);
		populist_cancel_bt = (Button) mMenuView.findViewById(R.id.populist_cancel_bt); 
		setPopuAdapter();
	}

    /**
     * 设置popu的默认选择
     */
	private void setPopuAdapter() {
		for (int i = 0; i < areaCityList.size(); i++) {
			// Matching is by name. If several rows share the name, all are checked and selectedId
			// keeps the last one; a name that matches nothing leaves every row unchecked.
			if (areaCityList.get(i).area_Name.equals(selectedCityArea)) {
				areaCityList.get(i).isChecked  = true;
				selectedId = i;
			}else {
				areaCityList.get(i).isChecked = false;
			}
		}
		cityAreaAdapter = new PopSelectCityAdapter(context, areaCityList);
		popu_listview.setAdapter(cityAreaAdapter);
		popu_listview.setOnItemClickListener(this);
		populist_cancel_bt.setOnClickListener(this);
	}
	
	/**
	 * Replaces the shown rows in place without building a new adapter; the flags in the new list
	 * are shown as they come.
	 */
	public void onChageDate(List<AreaCityInfo> areaList) {
		this.areaCityList=areaList;
		// the adapter keeps its own list reference, so hand it the new one
		cityAreaAdapter.areaCityList = areaList;
		cityAreaAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the already selected row changes no flag; otherwise all flags are cleared and
		// only the tapped row is checked. Either way the tapped row goes to the listener.
		if (selectedId != position) {
			for (int i = 0; i < areaCityList.size(); i++) {
				areaCityList.get(i).isChecked = false;
			}
				selectedId = position;
				areaCityList.get(position).isChecked = true;
			cityAreaAdapter.notifyDataSetChanged();
		}
		// Passes null as the fifth argument and the tapped row's area_Id as the last.
		sportPopuItemClick.onPopuItemClick(parent, view, position, id, null, areaCityList.get(position).area_Id);
	}

	@Override
	public void onClick(View src) {
		// Only the cancel button is registered here, so every click reports code 200.
		onPopuClickListener.onPopuClick(src, 200);
	}
	
}
