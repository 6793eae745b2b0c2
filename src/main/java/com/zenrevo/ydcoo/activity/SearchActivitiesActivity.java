/*
 * Activity search built on SearchListActivity: it supplies the search request, the JSON parser and
 * the screen each row opens. Paging, loading states and the list itself come from the base class.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.fragment.ActiveNewAdapter;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;

import java.io.Serializable;
import java.util.List;

/**
 * Searches activities by keyword (the search icon of FindActivitiesActivity). A row opens the
 * activity, or the challenge for TypeId 2, as the activity lists do.
 */
public class SearchActivitiesActivity extends SearchListActivity<ActiveListInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// searchList is set when the object is created, so it already exists here; the adapter
		// draws from that same list, which the base class fills.
		onCreate(savedInstanceState, "搜索活动", "请输入活动关键字",
				new ActiveNewAdapter(this, searchList));
	}

	/**
	 * The builder's parameter names do not match the keys it sends ("accountId", "key", "page",
	 * "count", in this order), so the values are passed by key.
	 */
	@Override
	protected RequestParams searchParams(String key, int page) {
		return GetFriendRequestParmars.getSearchActiveRequestParams(
				"ydcoo.items.active.search.get", GolobalPersionMsg.getAccountId(this), key, page,
				count);
	}

	@Override
	protected List<ActiveListInfo> parse(String response) {
		// The final 0 is passed through unchanged to ActiveListJson2List.
		return ActiveListJson2List.getActiveList(this, response, 0);
	}

	@Override
	protected void open(ActiveListInfo info) {
		Intent intent;
		// TypeId 2 opens the challenge screen with only the id; every other type opens the
		// activity details with its logo list, id and type.
		if (info.getTypeId() == 2) {
			intent = new Intent(this, ArenaDetailActivity.class);
			intent.putExtra("ChallengeId", info.getActivityId());
		} else {
			intent = new Intent(this, ActivitiesDetailsActivity.class);
			// The cast is needed because putExtra takes a Serializable, not a List.
			intent.putExtra("imageUrls", (Serializable) info.getActiveLogoList());
			intent.putExtra("activeId", info.getActivityId());
			intent.putExtra("activeType", info.getTypeId());
		}
		startActivity(intent);
	}
}
