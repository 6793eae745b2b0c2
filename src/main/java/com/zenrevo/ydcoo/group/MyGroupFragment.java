/*
 * Shows the account's groups in a paged list, 20 per page. onCreateView reads the account id,
 * finds the views, starts the loading animation and requests page 1 with code 100. Each pull-up in
 * onLoad moves to the next page and requests it with code 200. Both kinds of reply arrive in
 * transferGetResponse, which either replaces the list and adapter or appends to the shared myGroup
 * list, then updates isNoMore. exitRefresh removes a group the user has left from that same list.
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

public class MyGroupFragment extends Fragment implements NetWorksDateInterfaces, View.OnClickListener,
		PullableListView.OnLoadListener {
	
	View view;
	
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv,loading_msg_tv;
	LinearLayout load_fail_ly;
	
	public boolean isDateChange=false ;
	
	int sport=0,area=0,grouptype=0,liveness=0;
	PullableListView mygroup_list;
	
	/**
	 * page is 1-based and count is the page size; both go with every request. isNoMore becomes
	 * true once a reply holds fewer than count groups.
	 */
	int page=1,count=20;
	boolean isNoMore=false;
	
	int accountId,city;
	List<GroupListInfo> myGroup;
	GroupAdapter groupAdapter;
	
	private Context context;
	/**
	 * The two request codes come back as dateRequestCode and tell a first load (100) from a
	 * load-more (200).
	 */
	private final int getGroupCode=100;
	private final int getRefleshMoreGroupCode=200;
	
	
	/**
	 * Must run after initView, because it hides mygroup_list; it shows the loading panel and
	 * starts the frame animation set as the image's background.
	 */
	public void initStartLoading(){
		
		loading_msg_prg=(ImageView)view.findViewById(R.id.loading_msg_prg);
		load_fail_tv=(TextView)view.findViewById(R.id.load_fail_tv);
		load_fail_ly=(LinearLayout)view.findViewById(R.id.load_fail_ly);
		loading_msg_tv=(TextView)view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		
		mygroup_list.setVisibility(View.GONE);
		

		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

		load_fail_tv.setOnClickListener(this);

		frameAnimation.start();

	}
	
	public void getDateFailed(){
		
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);

		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
		
	}
	
	public void getDateSecuss(){
		
		// An empty or missing list keeps the panel visible with the nodata image and hides the
		// list.
		if(myGroup==null||myGroup.size()==0){
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			mygroup_list.setVisibility(View.GONE);
		}else{
			load_fail_ly.setVisibility(View.GONE);
			mygroup_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	
	/**
	 * getDateFailed swapped the background for an error image, so the waiting animation is put
	 * back and restarted before the first-load request is sent again.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		
		getGroupList(getGroupCode);
	}

	
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below matters: initView finds the list, initStartLoading uses it and finds
		// load_fail_tv, and initData needs both.
		view = inflater.inflate(R.layout.my_group_layout, null, false);
		context = getActivity();
		accountId=GolobalPersionMsg.getAccountId(context);
		city=GolobalPersionMsg.getCityId(context);
		initView();
		initStartLoading();
		initData();
		getGroupList(getGroupCode);
		return view;
	}
	private void initView() {
		
		mygroup_list=(PullableListView)view.findViewById(R.id.mygroup_list);
	}

	private void initData() {
		
		load_fail_tv.setOnClickListener(this);
		mygroup_list.setOnLoadListener(this);
		// Pull-down is turned off, so new data comes only from the first load and onLoad.
		mygroup_list.canpullDown(false);
	
		mygroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent=new Intent(context,GroupHomeActivity.class);
				// position indexes myGroup directly, because the adapter is built on that same
				// list.
				intent.putExtra("groupId", myGroup.get(position).getGroupId());
				// Opens the group's home screen with request code 110, which GroupActivity handles.
				getActivity().startActivityForResult(intent,110);
				
				
			}
		});
	}
	/**
	 * Removes the first group whose id matches, but only when postion is negative, then shows
	 * either the nodata panel or the list. E.g. groups [5, 7] with exitRefresh(-1, 7) leave [5]
	 * and the list stays visible. The break stops the loop right after the removal, so the shifted
	 * indexes are never read.
	 */
	public void exitRefresh(int postion,int groupId){
		if(myGroup!=null){
			for(int i=0;i<myGroup.size();i++){
				if(groupId==myGroup.get(i).getGroupId()&&postion<0){
					myGroup.remove(myGroup.get(i));
					if(myGroup == null || myGroup.size() == 0) {
						if(groupAdapter!=null){
							groupAdapter.notifyDataSetChanged();
						}
						loading_msg_prg.setBackgroundResource(R.drawable.nodata);
						load_fail_ly.setVisibility(View.VISIBLE);
						mygroup_list.setVisibility(View.GONE);
					} else {
						mygroup_list.setVisibility(View.VISIBLE);
						load_fail_ly.setVisibility(View.GONE);
						if(groupAdapter!=null){
							groupAdapter.notifyDataSetChanged();
						}else{
							groupAdapter = new GroupAdapter(context, myGroup);
							mygroup_list.setAdapter(groupAdapter);
						}
						
					}
					break;
				}
			}
		}
		
	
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
				// A first load replaces both the list and the adapter; a full page of 20 leaves
				// isNoMore false, while 13 groups set it true.
				myGroup = GroupJson2List.getGroupList(context,
						response);
				groupAdapter = new GroupAdapter(context, myGroup);
				mygroup_list.setAdapter(groupAdapter);
				if(myGroup!=null&&myGroup.size()<count){
					isNoMore=true;
				}else{
					isNoMore=false;
				}
				getDateSecuss();
			} else if (dateRequestCode == getRefleshMoreGroupCode) {
				
				List<GroupListInfo> accountMoreGroup = GroupJson2List.getGroupList(
						context, response);
				if (accountMoreGroup != null && accountMoreGroup.size() > 0) {
					// New groups are appended to the list the adapter already holds, so a notify
					// is enough to show them.
					myGroup.addAll(accountMoreGroup);
					groupAdapter.notifyDataSetChanged();
					if(accountMoreGroup != null&&accountMoreGroup.size()<count){
						isNoMore=true;
					}else{
						isNoMore=false;
					}
				} else {
					isNoMore=true;
				}
			}

		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getGroupCode) {
				getDateSecuss();
			}
			isNoMore=true;

		} else {
			if (dateRequestCode == getGroupCode) {
				getDateFailed();
			} else if (dateRequestCode == getRefleshMoreGroupCode) {
				// Undoes the page++ from onLoad, so the next pull asks for the same page again;
				// e.g. a failure on page 3 resets it to 2 and the next onLoad requests 3.
				page--;
			}

			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
	

		// Only load-more replies end the list's loading footer and pass it the no-more flag.
		if (dateRequestCode == getRefleshMoreGroupCode) {
			mygroup_list.isMore=isNoMore;
			mygroup_list.finishLoading();
		}
		
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}
	
	
	/**
	 * Sends the current page and count; code is handed back unchanged as dateRequestCode.
	 */
	public void getGroupList(int code){
		RequestParams parmars = GetMyGroupRequestParmars
				.getMyGroupPersonParams("ydcoo.items.mygroup.get", accountId, page, count);

		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);

		NetWorkGetThread regetThread = new NetWorkGetThread(code,
				parmars, hander, context);

		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
			// The page moves forward before the request, and transferGetResponse moves it back if
			// the request fails.
			page++;
			getGroupList(getRefleshMoreGroupCode);
	}


}
