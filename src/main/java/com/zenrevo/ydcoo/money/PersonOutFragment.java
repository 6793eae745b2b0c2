/*
 * Reuses PersonInFragment's view and reply handling and swaps the fetching: getOut builds an
 * expense query for the current page and posts it on NetWorks.limitedTaskExecutor, with the reply
 * sent back through a NetWorkThreadHandler to transferGetResponse. onLoad advances the page before
 * asking, and transferGetResponse steps it back when a next-page reply is not code 2, then lets
 * the parent show the result.
 */
package com.zenrevo.ydcoo.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;

/**
 * 消费记录, the default tab of MoneyPersonActivity: the same summary and dated list as
 * PersonInFragment (the top-ups, expenseType 1), for the user's expense records in that group
 * (expenseType 2). It keeps its own page count, as PersonInFragment's is private.
 */
public class PersonOutFragment extends PersonInFragment {
	/**
	 * Request code of next-page loads, so transferGetResponse can tell them apart from requests
	 * made with the parent's codes.
	 */
	private static final int getMoreOutCode = 400;
	/**
	 * Starts at 1; onLoad raises it and a next-page reply other than code 2 lowers it again.
	 * Example: page 3 fails, page drops back to 2, and the next load asks for 3 again.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		((PinnedPullToRefreshListView) view.findViewById(R.id.detail_person_list)).loadString =
				"没有更多的消费记录了";
		return view;
	}

	@Override
	public void getOut(int code) {
		RequestParams parmars = GetPrestoreRequestParams.getMyPrestoreExpense(
				GolobalPersionMsg.getAccountId(getActivity()), info.getGroupId(), 2, page, 20);
		NetWorks.limitedTaskExecutor.execute(new NetWorkGetThread(code, parmars,
				new NetWorkThreadHandler(this), getActivity()));
	}

	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {
		page++;
		getOut(getMoreOutCode);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
		// A next page that failed or came back empty is asked for again on the next load.
		if (dateRequestCode == getMoreOutCode && dateResponseCode != 2) {
			page--;
		}
		super.transferGetResponse(dateRequestCode, dateResponseCode, response, type, postion,
				flag);
	}
}
