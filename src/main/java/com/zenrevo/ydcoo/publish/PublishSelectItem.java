/*
 * Lets the user toggle six sign-up fields and returns the choice to the caller as a bitmask, where
 * bit i stands for Items[i]. The incoming "itemattr" extra is decoded by initItem to preselect
 * rows; the confirm button re-encodes the rows into the result code and adds a comma-joined label
 * string plus the free text for the last option. Taps toggle a row's flag and the adapter redraws
 * from the shared list.
 */
package com.zenrevo.ydcoo.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishSelectItem extends DefaultActivity {

	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button static_over_bt;

	private ListView publish_list;

	List<ItemInfo> list;
	ItemAdapter itemAdapter;
	/**
	 * Order fixes each option's bit: index i maps to value 2^i, so the last option, which needs
	 * free text, is bit 32.
	 */
	String[] Items = { "姓名", "性别", "手机", "身份证", "QQ", "其他" };

	/**
	 * Result code for setResult, rebuilt from zero on each confirm.
	 */
	int itemAttr;
	
	String other = "";

	int selectItem;
	
	private EditText other_et;

	boolean select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemattr_layout);
		AppManager.getAppManager().addActivity(this);
		// Defaults to 0, meaning no row is preselected.
		selectItem=getIntent().getIntExtra("itemattr", 0);
		initView();
		initData();
		list = initItem();
		itemAdapter = new ItemAdapter();
		publish_list.setAdapter(itemAdapter);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView) this.findViewById(R.id.static_back_img);
		static_title_tv = (TextView) this.findViewById(R.id.static_title_tv);
		static_over_bt = (Button) this.findViewById(R.id.static_over_bt);
		other_et = (EditText) this.findViewById(R.id.other_et);
		publish_list = (ListView) this.findViewById(R.id.publish_list);
	};

	private void initData() {

		static_title_tv.setText("选择报名选项");
		static_over_bt.setVisibility(View.VISIBLE);
		static_over_bt.setText("确定");

		static_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		static_over_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				select = false;
				String string = "";
				itemAttr=0;
				// Trimmed, so text made only of spaces counts as empty when the last option is
				// chosen.
				other = other_et.getText().toString().trim();
				// each selected option sets bit i of the result code
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isSelect()) {
						select = true;
						// Math.pow returns a double, and the compound assignment narrows it back
						// to int. Example: selecting indexes 0 and 2 gives 1 + 4 = 5 and the
						// string "姓名,手机," before the trailing comma is cut below.
						itemAttr += Math.pow(2, i);
						string += Items[i] + ",";
					}
				}
				// The last label's trailing comma is removed; with nothing selected an empty
				// string is sent.
				if (string.length() > 0) {
					intent.putExtra("string", string.substring(0,
							string.length() - 1));
				}else {
					intent.putExtra("string","");
				}
				// Index 5 is the free-text option; when it is selected with empty text the screen
				// stays open with a toast and no result is set.
				if (list.get(5).isSelect()) {
					if (other!=null && !"".equals(other)) {
						intent.putExtra("other", other);
						setResult(itemAttr, intent);
						finish();
					} else {
						ToastUtils.showToast(PublishSelectItem.this, "不能为空");
					}
				} else {
					intent.putExtra("other", "");
					setResult(itemAttr, intent);
					finish();
				}
			}
		});

		publish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only toggles the flag; nothing is returned until confirm.
				if (list.get(position).isSelect()) {
					list.get(position).setSelect(false);
				} else {
					list.get(position).setSelect(true);
				}
				itemAdapter.notifyDataSetChanged();
			}
		});

	}

	private List<ItemInfo> initItem() {
		List<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
		for (int i = 0; i < Items.length; i++) {
			ItemInfo itemInfo = new ItemInfo();
			itemInfo.setItem(Items[i]);
			itemInfo.setSelect(false);
			itemInfos.add(itemInfo);
		}
		// Bits 1 through 32 each preselect the row of the same index, and higher bits are ignored;
		// for example 5 preselects rows 0 and 2.
		if ((selectItem&1)>0) {
			itemInfos.get(0).setSelect(true);
		}
		if ((selectItem&2)>0) {
			itemInfos.get(1).setSelect(true);
		}
		if ((selectItem&4)>0) {
			itemInfos.get(2).setSelect(true);
		}
		if ((selectItem&8)>0) {
			itemInfos.get(3).setSelect(true);
		}
		if ((selectItem&16)>0) {
			itemInfos.get(4).setSelect(true);
		}
		if ((selectItem&32)>0) {
			itemInfos.get(5).setSelect(true);
		}
		return itemInfos;
	}

	/**
	 * Row model holding a label and its current selection flag.
	 */
	class ItemInfo {

		String item;

		boolean isSelect;

		public String getItem() {
			return item;
		}

		public void setItem(String item) {
			this.item = item;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh row on every call; the divider is hidden only at position 5, the last of
		 * the six rows, and the icon follows the selection flag.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(PublishSelectItem.this).inflate(
					R.layout.item_select_join, null);
			TextView publishTv = (TextView) view
					.findViewById(R.id.item_publish_tv);
			ImageView select_img = (ImageView) view
					.findViewById(R.id.select_img);
			View item_line = view.findViewById(R.id.item_line);
			if (position != 5) {
				item_line.setVisibility(View.VISIBLE);
			}else {
				item_line.setVisibility(View.GONE);
			}
			publishTv.setText(list.get(position).getItem());
			if (list.get(position).isSelect()) {
				select_img.setImageResource(R.drawable.invent_focus);
			} else {
				select_img.setImageResource(R.drawable.invent_unfocus);
			}

			return view;
		}
	}

}
