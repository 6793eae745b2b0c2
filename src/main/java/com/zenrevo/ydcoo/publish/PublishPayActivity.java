/*
 * Lets the user pick a pay mode from the locally stored list and returns it to the caller. Picking
 * mode id 1 does not return at once: it starts PublishMoneyActivity with request code 3, passing
 * along the isGroup flag and the earlier sums, and onActivityResult then relays that screen's
 * result code 300 and data to this activity's own caller. Any other mode returns at once with
 * result code 200 and the PayModeInfo under "pay".
 */
package com.zenrevo.ydcoo.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.AppManager;

import java.util.List;

public class PublishPayActivity extends DefaultActivity implements
		View.OnClickListener {
	/**
	 * Set to the most recently created instance in onCreate; nothing in this class clears it.
	 */
	public static PublishPayActivity instance = null;
	private ImageView static_back_img;
	private TextView static_title_tv;
	private ListView publish_list;
	private List<PayModeInfo> payList;

	private String PaySum, MemberPaySum;
	private boolean isGroup;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, such as backing out of the amount screen, also finishes this screen
		// without setting a result, so the caller receives the default cancelled result.
		if (requestCode == 3 && resultCode == 300) {
			setResult(resultCode, data);
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_pay_mode);
		AppManager.getAppManager().addActivity(this);
		isGroup = getIntent().getBooleanExtra("isGroup", false);
		PaySum = getIntent().getStringExtra("PaySum");
		MemberPaySum = getIntent().getStringExtra("MemberPaySum");
		initView();
		instance = this;
		initData();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		publish_list = (ListView) findViewById(R.id.publish_pay_list);
	}

	private void initData() {
		static_title_tv.setText("选择收费模式");
		static_back_img.setOnClickListener(this);
		// Read once; the adapter and the click handler both index into this same list by position.
		payList = GlobalLocalDate.getInstance().getPayList(this);
		PayAdapter adapter = new PayAdapter();
		publish_list.setAdapter(adapter);
		publish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Mode id 1 needs amounts, so it opens the amount screen, and this screen stays
				// open to forward that screen's result.
				if (payList.get(position).getPayModeId() == 1) {
					Intent intent = new Intent(PublishPayActivity.this,
							PublishMoneyActivity.class);
					intent.putExtra("pay", payList.get(position));
					intent.putExtra("isGroup", isGroup);
					intent.putExtra("PaySum", PaySum);
					intent.putExtra("MemberPaySum", MemberPaySum);
					startActivityForResult(intent, 3);
				} else {
					Intent intent = new Intent();
					intent.putExtra("pay", payList.get(position));
					setResult(200, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		default:
			break;
		}
	}

	private class PayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return payList.size();
		}

		@Override
		public Object getItem(int position) {
			return payList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so the arrow made visible below never carries
			// over to a row for another mode.
			View view = LayoutInflater.from(PublishPayActivity.this).inflate(
					R.layout.item_publish, null);
			TextView publishTv = (TextView) view
					.findViewById(R.id.item_publish_tv);
			ImageView item_right_img = (ImageView) view
					.findViewById(R.id.item_right_img);
			// The arrow image is shown only for mode id 1, the mode that leads to the amount
			// screen.
			if (payList.get(position).getPayModeId() == 1) {
				item_right_img.setVisibility(View.VISIBLE);
			}
			publishTv.setText(payList.get(position).getPayModeName());
			return view;
		}
	}

}
