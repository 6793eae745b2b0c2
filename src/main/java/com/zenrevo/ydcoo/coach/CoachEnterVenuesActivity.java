/*
 * Shows a list of venues received in the "coachVenues" extra and lets the user delete rows or add
 * more, then hands the edited list back to the caller. The field listInfos is the shared state.
 * The adapter reads it on every call, the delete icons mutate it, onActivityResult replaces it
 * with the list returned by CoachAddVenues (request and result code 111), and both the back image
 * and the hardware back key return it as "selectInfos" with result 111.
 */
package com.zenrevo.ydcoo.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.utils.AppManager;

import java.io.Serializable;
import java.util.List;

public class CoachEnterVenuesActivity extends DefaultActivity {
	/**
	 * Null when the caller sent no "coachVenues" extra; VenuesAdapter reads through this field, so
	 * reassigning it changes what an attached adapter shows.
	 */
	List<VenueListInfo> listInfos;
	private ListView more_member_list;
	private TextView no_date_tv;
	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button static_over_bt;
	VenuesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_member_layout);
		AppManager.getAppManager().addActivity(this);

		// Must run before initView, which decides from this list whether to attach the adapter or
		// show the empty-state text.
		listInfos = (List<VenueListInfo>) getIntent().getSerializableExtra(
				"coachVenues");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		more_member_list = (ListView) findViewById(R.id.more_member_list);
		static_title_tv.setText("常驻场馆");
		static_over_bt.setVisibility(View.VISIBLE);
		static_over_bt.setText("添加");

		// A null or empty list leaves the list view without an adapter and shows only no_date_tv.
		if (listInfos != null && listInfos.size() > 0) {
			adapter = new VenuesAdapter();
			no_date_tv.setVisibility(View.GONE);
			more_member_list.setAdapter(adapter);
		} else {
			no_date_tv.setVisibility(View.VISIBLE);

		}

		static_back_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The possibly edited list goes back to the caller as "selectInfos" with result
				// code 111, even when every venue was removed.
				if (listInfos != null) {
					Intent intent = new Intent();
					intent.putExtra("selectInfos", (Serializable) listInfos);
					setResult(111, intent);
					finish();
				} else {
					finish();
				}

			}
		});

		static_over_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CoachEnterVenuesActivity.this,
						CoachAddVenues.class);
				// The current list, possibly null or edited by deletions, is what the add screen
				// starts from; request code 111 is matched in onActivityResult.
				intent.putExtra("coachVenues", (Serializable) listInfos);
				startActivityForResult(intent, 111);

			}
		});

		more_member_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});

	}

	private class VenuesAdapter extends BaseAdapter {

		public int getCount() {
			// Count comes from the field at call time, not from a snapshot taken when the adapter
			// was built.
			return listInfos.size();
		}

		public Object getItem(int position) {
			return listInfos.get(position);
		}

		public long getItemId(int position) {
			// Ids are positions, so they shift after a row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: only a fresh view is inflated and gets its holder stored as the
			// tag, and reused views fetch it back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						CoachEnterVenuesActivity.this).inflate(
						R.layout.item_publush_venues, null);
				holder.publish_venues_tv = (TextView) convertView
						.findViewById(R.id.publish_venues_tv);
				holder.venues_distance_tv = (TextView) convertView
						.findViewById(R.id.venues_distance_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (listInfos.size() == 0) {
				no_date_tv.setVisibility(View.VISIBLE);
				more_member_list.setVisibility(View.GONE);
			}
			holder.publish_venues_tv
					.setText(listInfos.get(position).getVenueName());
			// The distance column is blanked and given the delete icon as its background, turning
			// it into the row's delete button.
			holder.venues_distance_tv.setText("");
			holder.venues_distance_tv
					.setBackgroundResource(R.drawable.icon_delete);
			holder.venues_distance_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Position is captured when the row is bound; notifyDataSetChanged rebinds
					// every visible row, so after removing row 1 of 3 the remaining rows get
					// positions 0 and 1 and their listeners stay correct.
					listInfos.remove(position);
					VenuesAdapter.this.notifyDataSetChanged();

				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView publish_venues_tv;
			TextView venues_distance_tv;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			// Any other result, or a missing intent, leaves the current list unchanged.
			if (resultCode == 111 && data != null) {
				listInfos = (List<VenueListInfo>) data
						.getSerializableExtra("selectInfos");
				if (listInfos != null && listInfos.size() > 0) {
					// A new adapter is set so the list view starts over with the replaced list.
					adapter = new VenuesAdapter();
					no_date_tv.setVisibility(View.GONE);
					more_member_list.setAdapter(adapter);
				} else {
					no_date_tv.setVisibility(View.VISIBLE);
					// An adapter left from an earlier non-empty list re-reads the replaced field,
					// so its stale rows are dropped.
					if (adapter != null) adapter.notifyDataSetChanged();

				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as the back image and consumes the key by returning true, so the default
		// back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listInfos != null) {
				Intent intent = new Intent();
				intent.putExtra("selectInfos", (Serializable) listInfos);
				setResult(111, intent);
				finish();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
