/*
 * Shows the recently viewed venues stored through VenueLogManager in a list that cannot be pulled
 * down and has no footer, or a no-data image when nothing is stored. onCreateView inflates the
 * layout, binds the widgets in initWidget and only then loads the log in searchVenueLog, because
 * the loader writes to the widgets bound before it. venueLog is shared by the loader, the item
 * click handler and deleteVenueLog, and the adapter is given that same list instance.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.db.VenueLogManager;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * 最近浏览的场馆
 */
public class VenuesNearNewFragment extends Fragment {
	PullableListView msg_listview;
	Context context;
	LinearLayout load_fail_ly;
	ImageView loading_msg_prg;
	VenuesNewAdapter venuesAdapter;
	List<VenueListInfo> venueLog;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_friend_message, container,
				false);

		context = getActivity();
		initWidget();
		searchVenueLog();
		return view;
	}

	public void initWidget() {
		msg_listview = (PullableListView) view.findViewById(R.id.msg_listview);
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);

		msg_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.setClass(context, VenuesNewDetailsActivity.class);
						// The adapter is built on venueLog, so the clicked row's position indexes
						// the same list to find the venue id sent to the details screen.
						intent.putExtra("venueId",
								venueLog.get(position).getVenueId());
						startActivity(intent);
					}
				});
		msg_listview.canpullDown(false);
		msg_listview.noFooter();
	}

	// 查询最近浏览的场馆
	public void searchVenueLog() {
		venueLog = VenueLogManager.searchVenueLog(context);
		// A null result and an empty one are handled alike, both leading to the no-data view.
		if (venueLog != null && venueLog.size() > 0) {
			msg_listview.setVisibility(View.VISIBLE);
			load_fail_ly.setVisibility(View.GONE);
			venuesAdapter = new VenuesNewAdapter(context, venueLog);
			msg_listview.setAdapter(venuesAdapter);
		} else {
			load_fail_ly.setVisibility(View.VISIBLE);
			msg_listview.setVisibility(View.GONE);
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		}
	}

	// 清除最近浏览的场馆
	public void deleteVenueLog() {
		// Acts only when a non-empty log is loaded, so a call before onCreateView or a second call
		// in a row shows no toast and changes nothing.
		if (venueLog != null && venueLog.size() > 0) {
			VenueLogManager.deleteAccountVenueLog(context);
			ToastUtils.showToast(context, "清除成功");
			msg_listview.setVisibility(View.GONE);
			// Clearing empties the list instance the adapter also holds, leaving venueLog non-null
			// but empty, so a later delete does nothing.
			venueLog.clear();
			load_fail_ly.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		}
	}
}
