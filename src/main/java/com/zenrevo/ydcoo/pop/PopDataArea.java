/*
 * A popup showing a grid of checkbox cells, one for each AreaCityInfo in the list passed to the
 * constructor. Tapping a cell flips that entry's isChecked field and then calls
 * click.poponClick(position, 1); PopDataSport uses 0 for the same callback type. The list
 * reference is stored, not copied, so the caller sees every toggle through its own list. The grid
 * reads the list live through the adapter.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.interfaces.PopClick;

import java.util.List;

public class PopDataArea extends PopupWindow{
	private View mMenuView;
	private Context context;
	private LayoutInflater inflater;

	private GridView gridView;
	List<AreaCityInfo> areaCityList;
	PopClick.popClick click;

	public PopDataArea(Context mcontext, List<AreaCityInfo> areaCityList,
			PopClick.popClick click) {
		super(mcontext);
		this.context = mcontext;
		this.areaCityList = areaCityList;
		this.click = click;
		initView();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimationtop);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.argb(00, 0, 0, 0));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	private void initView() {
		this.inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_userdata_layout, null);

		gridView = (GridView) mMenuView.findViewById(R.id.userdata_gridView);

		gridView.setAdapter(new MySportAdapter());
	}

	/**
	 * The adapter reads areaCityList directly, so its count and items always follow the shared
	 * list's current contents.
	 */
	class MySportAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areaCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Every call inflates a new cell and ignores convertView. As a result, each cell gets
			// a fresh listener bound to its own position.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_sport_data, null);

			final CheckBox item_data_tv = (CheckBox) view
					.findViewById(R.id.item_data_tv);

			item_data_tv.setText(areaCityList.get(position).area_Name);

			// Each bind sets the checkbox from the model field, so a rebuilt cell shows the stored
			// state rather than a stale view state.
			if (areaCityList.get(position).isChecked) {
				item_data_tv.setChecked(true);
			} else {
				item_data_tv.setChecked(false);
			}

			// The CheckBox flips its own checked display when clicked. The listener flips the
			// model to match, keeping the two in step.
			item_data_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (areaCityList.get(position).isChecked) {
						areaCityList.get(position).isChecked = false;
					} else {
						areaCityList.get(position).isChecked = true;
					}
					// The model is updated before the callback runs, so the receiver reads the new
					// isChecked value at this position.
					click.poponClick(position, 1);
				}
			});

			return view;
		}

	}

}
