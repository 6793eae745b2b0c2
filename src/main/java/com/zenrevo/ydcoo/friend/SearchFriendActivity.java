/*
 * Plugs the friend search into the generic SearchListActivity. The base supplies the screen, the
 * keyword, the page and searchList, and calls back here to build the request, parse each reply and
 * open a tapped row.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.activity.SearchListActivity;
import com.zenrevo.ydcoo.bean.UserListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.space.SpaceActivity;

import java.util.List;

/**
 * Searches people by keyword (the search icon of the friend list, may-know and nearby screens).
 * A row opens the person's home, or one's own space.
 */
public class SearchFriendActivity extends SearchListActivity<UserListInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Calls the base's four-argument onCreate with the title, the input hint and an adapter
		// over the base's searchList, which the base fills.
		onCreate(savedInstanceState, "搜索好友", "请输入昵称关键字",
				new FindFriendAdapter(searchList, this));
	}

	@Override
	protected RequestParams searchParams(String key, int page) {
		// Sends the logged-in account with the keyword; page and the inherited count choose which
		// results come back.
		return GetFriendRequestParmars.getSearchMayKnowRequestParams(
				"ydcoo.items.friend.search.get", GolobalPersionMsg.getAccountId(this), key, page,
				count);
	}

	@Override
	protected List<UserListInfo> parse(String response) {
		return FriendJson2List.getUserList(this, response);
	}

	@Override
	protected void open(UserListInfo info) {
		// Same rule as the nearby list: one's own account opens SpaceActivity and any other opens
		// PersonHomeActivity, both with the id under "accountId".
		int accountId = info.getAccount_Id();
		Intent intent = new Intent(this,
				accountId == GolobalPersionMsg.getAccountId(this)
						? SpaceActivity.class : PersonHomeActivity.class);
		intent.putExtra("accountId", accountId);
		startActivity(intent);
	}
}
