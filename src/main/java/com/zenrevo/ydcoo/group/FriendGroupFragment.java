/*
 * Shows the user's groups as a paged list, 20 entries per page, and asks for the next page when
 * the list's load callback fires. onCreateView reads the account id, wires the views, shows the
 * loading panel and requests the first page. GET replies come back through transferGetResponse,
 * where the request code tells a first load, which replaces the list and adapter, from a
 * load-more, which appends to them. The page counter, the isNoMore flag and the myGroup list are
 * shared by getGroupList, onLoad and transferGetResponse. The loading panel switches between a
 * waiting animation, an error image and a no-data image as requests finish.
 */
package com.zenrevo.ydcoo.group;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetMyGroupRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class FriendGroupFragment extends Fragment implements
	NetWorksDateInterfaces, View.OnClickListener,
	PullableListView.OnLoadListener {

    /**
     * Request code for a first or retried load, which replaces the whole list.
     */
    private final int getGroupCode = 100;
    /**
     * Request code for a load-more, which appends and then updates the list's end-of-data flag.
     */
    private final int getRefleshMoreGroupCode = 200;
    public boolean isDateChange = false;

    PullableListView mygroup_list;
    TextView load_fail_tv, loading_msg_tv;
    LinearLayout load_fail_ly;
    ImageView loading_msg_prg;
    private Context context;
    GroupAdapter groupAdapter;
    List<GroupListInfo> myGroup;
    View view;
    AnimationDrawable frameAnimation;
    int page = 1;
    /**
     * Page size sent with each request; a reply shorter than this marks the end of the data.
     */
    int count = 20;
    int accountId;
    int city;
    /**
     * Set once a reply returns fewer than count items; after each load-more it is copied to the
     * list's isMore field.
     */
    boolean isNoMore = false;

    /**
     * Needs view and mygroup_list already set, since it hides the list while the waiting animation
     * runs.
     */
    public void initStartLoading() {
	loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
	load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
	load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
	loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
	load_fail_ly.setVisibility(View.VISIBLE);
	mygroup_list.setVisibility(View.GONE);
	frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
	load_fail_tv.setOnClickListener(this);
	frameAnimation.start();
    }

    public void getDateFailed() {
	load_fail_ly.setVisibility(View.VISIBLE);
	load_fail_tv.setVisibility(View.VISIBLE);
	loading_msg_tv.setVisibility(View.GONE);
	frameAnimation.stop();
	// Replacing the background drops the running AnimationDrawable, which is why clickRegetDate
	// reads it again.
	loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    public void getDateSecuss() {
	// A null or empty result keeps the loading panel visible with a no-data image instead of
	// showing an empty list.
	if (myGroup == null || myGroup.size() == 0) {
	    loading_msg_prg.setBackgroundResource(R.drawable.nodata);
	    mygroup_list.setVisibility(View.GONE);
	} else {
	    load_fail_ly.setVisibility(View.GONE);
	    mygroup_list.setVisibility(View.VISIBLE);
	}
	load_fail_tv.setVisibility(View.GONE);
	frameAnimation.stop();
    }

    public void clickRegetDate() {
	load_fail_tv.setVisibility(View.GONE);
	loading_msg_tv.setVisibility(View.VISIBLE);
	loading_msg_prg.setVisibility(View.VISIBLE);
	loading_msg_prg.setBackgroundResource(R.drawable.waiting);
	// Read again after the background is reset to the waiting drawable, because the error image
	// replaced the old animation.
	frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
	frameAnimation.start();
	getGroupList(getGroupCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	view = inflater.inflate(R.layout.my_group_layout, null, false);
	context = getActivity();

	accountId = GolobalPersionMsg.getAccountId(context);
	city = GolobalPersionMsg.getCityId(context);
	// initView must run first because initStartLoading hides mygroup_list, and initData uses
	// load_fail_tv, which initStartLoading finds.
	initView();
	initStartLoading();
	initData();
	getGroupList(getGroupCode);
	return view;
    }

    private void initView() {
	mygroup_list = (PullableListView) view.findViewById(R.id.mygroup_list);
    }

    private void initData() {
	load_fail_tv.setOnClickListener(this);
	mygroup_list.setOnLoadListener(this);
	mygroup_list.canpullDown(false);
	mygroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		Intent intent = new Intent(context, GroupHomeActivity.class);
		// The tapped position indexes straight into myGroup, so the adapter must keep the same
		// order as that list.
		intent.putExtra("groupId", myGroup.get(position).getGroupId());
		startActivityForResult(intent, 110);
	    }
	});
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.load_fail_tv:
	    clickRegetDate();
	    break;
	default:
	    break;
	}
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode,
	    String response, int type, int postion, int flag) {
	if (dateResponseCode == 2) {
	    mygroup_list.setVisibility(View.VISIBLE);
	    if (dateRequestCode == getGroupCode) {
		// A first load builds a fresh adapter over the new list, discarding any pages loaded
		// before.
		myGroup = GroupJson2List.getGroupList(context, response);
		groupAdapter = new GroupAdapter(context, myGroup);
		mygroup_list.setAdapter(groupAdapter);
		// Example: with count 20, a first page of 13 groups sets isNoMore; a null list leaves the
		// flag unchanged.
		if (myGroup != null && myGroup.size() < count) {
		    isNoMore = true;
		}
		getDateSecuss();
	    } else if (dateRequestCode == getRefleshMoreGroupCode) {
		List<GroupListInfo> accountMoreGroup = GroupJson2List
			.getGroupList(context, response);
		// A null or empty extra page also sets isNoMore; a full page of 20 sets it back to false.
		if (accountMoreGroup != null && accountMoreGroup.size() > 0) {
		    myGroup.addAll(accountMoreGroup);
		    groupAdapter.notifyDataSetChanged();
		    if (accountMoreGroup != null
			    && accountMoreGroup.size() < count) {
			isNoMore = true;
		    }else{
			isNoMore = false;
		    }
		} else {
		    isNoMore = true;
		}
	    }
	} else if (dateResponseCode == 1) {
	    // With response code 1, a first load shows the panel's empty state, and isNoMore ends up
	    // true whichever request it was.
	    if (dateRequestCode == getGroupCode) {
		getDateSecuss();
	    } else {
		isNoMore = true;
	    }
	    isNoMore = true;
	} else {
	    if (dateRequestCode == getGroupCode) {
		getDateFailed();
	    } else if (dateRequestCode == getRefleshMoreGroupCode) {
		// The failed page is undone so the next onLoad asks for it again; for example, a failed
		// page 3 drops page back to 2 and the retry requests 3.
		page--;
	    }
	    ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
	}

	// Only load-more replies update the list's isMore field and end its loading state.
	if (dateRequestCode == getRefleshMoreGroupCode) {
	    mygroup_list.isMore = isNoMore;
	    mygroup_list.finishLoading();
	}

    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode,
	    String response, int type, int postion, int flag) {
    }

    /**
     * Sends the current page field, so callers set page before calling; the reply comes back
     * tagged with the given code.
     */
    public void getGroupList(int code) {
	RequestParams parmars = GetMyGroupRequestParmars
		.getMyGroupPersonParams("ydcoo.items.friendgroup.get",
			accountId, page, count);
	NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
	NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
		hander, context);
	NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
	// The page is advanced before the request and rolled back in transferGetResponse if that
	// request fails.
	page++;
	getGroupList(getRefleshMoreGroupCode);
    }
}
