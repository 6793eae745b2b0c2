/*
 * Builds the nearby-people screen. onCreateView wires the list and loading views and calls
 * loadFirstPage, which resets page to 1, shows the waiting animation and has getNear send a GET on
 * the limited executor. The reply comes back through NetWorkThreadHandler to transferGetResponse,
 * which uses the request code to tell a first page from a next one and either replaces or appends
 * rows. Scrolling to the end calls onLoad, which advances page before asking again. nearList is
 * the adapter's own list, so it is changed in place and the adapter notified.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.UserListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人: people near the last known location, with their distance, 20 a page, more on scrolling
 * to the end. A row opens the person's home, or one's own space.
 */
public class NearFriendFragment extends Fragment implements NetWorksDateInterfaces,
		PullableListView.OnLoadListener {

	/** Request codes: the first page replaces the list, a next page is appended. */
	private static final int nearCode = 233, moreCode = 200;
	/**
	 * Page size, and also the threshold that decides whether a page came back short.
	 */
	private static final int count = 20;
	/**
	 * The 1-based page last requested. It is advanced before a next page is fetched and stepped
	 * back if that fetch fails.
	 */
	private int page = 1;
	private Context context;
	private PullableListView near_friends_list;
	private View load_fail_ly;
	private ImageView loading_msg_prg;
	private TextView load_fail_tv, loading_msg_tv;
	private AnimationDrawable frameAnimation;
	/**
	 * The adapter holds this same list, so it is cleared and filled in place, never reassigned.
	 */
	private List<UserListInfo> nearList = new ArrayList<UserListInfo>();
	private NearFriendAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_near_friend, container, false);
		load_fail_ly = view.findViewById(R.id.load_fail_ly);
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the failure text restarts from page 1 with the waiting view.
				loadFirstPage();
			}
		});
		near_friends_list = (PullableListView) view.findViewById(R.id.near_friends_list);
		// Only loading at the bottom is used; pulling down to refresh is turned off.
		near_friends_list.canpullDown(false);
		near_friends_list.setOnLoadListener(this);
		adapter = new NearFriendAdapter(nearList, context);
		near_friends_list.setAdapter(adapter);
		near_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes nearList directly. A row for the logged-in account opens
				// that user's own space instead of a person page.
				int accountId = nearList.get(position).getAccount_Id();
				Intent intent = new Intent(context,
						accountId == GolobalPersionMsg.getAccountId(context)
								? SpaceActivity.class : PersonHomeActivity.class);
				intent.putExtra("accountId", accountId);
				startActivity(intent);
			}
		});
		loadFirstPage();
		return view;
	}

	private void loadFirstPage() {
		page = 1;
		// The loading layer covers the list until the first page arrives, and its failure text is
		// hidden while the waiting frames run.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getNear(nearCode);
	}

	/** Nobody is filtered out: any gender, age and sport. */
	private void getNear(int dateRequestCode) {
		// Sends the logged-in account, the stored city and the last fix read from prefs; page and
		// count choose the slice asked for.
		RequestParams parmars = GetFriendRequestParmars.getNearPersonRequestParams(
				"ydcoo.items.nearperson.get", GolobalPersionMsg.getAccountId(context),
				GolobalPersionMsg.getCityId(context), 0, "", "", 0,
				GolobalPersionMsg.getLongitude(context), GolobalPersionMsg.getLatitude(context),
				page, count);
		// The request code travels with the request and comes back in transferGetResponse, where
		// it decides between replacing and appending.
		NetWorks.limitedTaskExecutor.execute(new NetWorkGetThread(dateRequestCode, parmars,
				new NetWorkThreadHandler(this), context));
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Advances before the request, and a failed reply steps it back, so after page 3 fails the
		// next scroll asks for page 3 again.
		page++;
		getNear(moreCode);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
		List<UserListInfo> infos = new ArrayList<UserListInfo>();
		// Code 2 carries rows to parse. Code 1 leaves infos empty and is handled as a reply with
		// no rows. Any other code is a failure.
		if (dateResponseCode == 2) {
			infos = FriendJson2List.getUserList(context, response);
		} else if (dateResponseCode != 1) {
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
			// A failed next page only stops the footer and restores page. A failed first page
			// swaps the waiting frames for the error picture and the retry text.
			if (dateRequestCode == moreCode) {
				page--;
				near_friends_list.finishLoading();
			} else {
				frameAnimation.stop();
				loading_msg_tv.setVisibility(View.GONE);
				load_fail_tv.setVisibility(View.VISIBLE);
				loading_msg_prg.setBackgroundResource(R.drawable.error);
			}
			return;
		}
		// A first page replaces whatever was shown, so a retry does not duplicate rows.
		if (dateRequestCode == nearCode) {
			nearList.clear();
		}
		nearList.addAll(infos);
		adapter.notifyDataSetChanged();
		// isMore is set true when the page held fewer than 20 rows, e.g. 13, and false for a full
		// page of 20.
		near_friends_list.isMore = infos.size() < count;
		near_friends_list.finishLoading();
		if (dateRequestCode == nearCode) {
			frameAnimation.stop();
			// An empty first page leaves the loading layer up with the no-data picture; otherwise
			// the layer is hidden and the list shown.
			if (nearList.isEmpty()) {
				loading_msg_prg.setBackgroundResource(R.drawable.nodata);
				loading_msg_tv.setVisibility(View.GONE);
			} else {
				load_fail_ly.setVisibility(View.GONE);
				near_friends_list.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
	}
}
