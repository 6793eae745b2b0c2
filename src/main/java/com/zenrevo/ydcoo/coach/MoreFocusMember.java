/*
 * Shows a paged list of users tied to the coach id from the launching intent, and opens a profile
 * screen when a row is tapped. onCreate binds the views, starts the loading animation and asks for
 * page 1. The network thread reports back through transferGetResponse with request code 100 for
 * the first page or 200 for a later page. A first page builds a new list and adapter, and a later
 * page appends to that same list. onLoad raises page before asking, so an empty or failed later
 * page steps it back; each response ends by copying isNoMore to the list's isMore flag.
 */
package com.zenrevo.ydcoo.coach;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.FocusPersonInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.CoachParmars;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * 赛场关注的人
 */
public class MoreFocusMember extends Activity implements NetWorksDateInterfaces,View.OnClickListener, PullableListView.OnLoadListener{
	
	//大组件
	//更多消息界面组件
	private ImageView static_back_img;
	private TextView static_title_tv;
	//无数据时显示
	LinearLayout list_layout;
	ImageView loading_msg_prg;
	TextView load_fail_tv,loading_msg_tv;
	LinearLayout load_fail_ly;
	AnimationDrawable frameAnimation;
	//关注列表
	PullableListView focusListview;
	TextView message_count_tv;
	
	//List
	//关注列表
	List<FocusPersonInfo> focusPersonInfos;
	
	//Ints
	//关注列表标识
	private final int getMsgListCode = 100;
	//关注更多标识
	private final int getMoreMsgCode = 200;
	//教练id
	int coachId;
	int accountId;
	//当前页码
	int page = 1,count = 20;
	
	//Adapter
	FocusPersonAdapter adapter;
	
	//boolean
	private boolean isNoMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arena_focus_layout);		
		AppManager.getAppManager().addActivity(this);
		// Falls back to 0 when the launching intent carries no coachId extra.
		coachId = getIntent().getIntExtra("coachId", 0);
		accountId = GolobalPersionMsg.getAccountId(this);
		initWidget();
		initStartLoading();
		getFocusList(getMsgListCode);
	}
	
	public void initWidget(){
		initLoadingWidget();
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		focusListview = (PullableListView) findViewById(R.id.msg_listview);
		// Only loading from the bottom is enabled, which drives onLoad; a full refresh goes
		// through the retry text instead.
		focusListview.canpullDown(false);
		focusListview.setOnLoadListener(this);
		static_back_img.setOnClickListener(this);
		static_title_tv.setText("关注的人");
		focusListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The account id is read again at tap time. A row matching the signed-in account
				// opens SpaceActivity, and any other row opens PersonHomeActivity. The tapped
				// position indexes focusPersonInfos directly, the same list object the adapter
				// shows.
				accountId = GolobalPersionMsg.getAccountId(MoreFocusMember.this);
				if(accountId == focusPersonInfos.get(arg2).getAccountId()){
					Intent intent = new Intent(MoreFocusMember.this, SpaceActivity.class);
					intent.putExtra("accountId", focusPersonInfos.get(arg2).getAccountId());
					startActivity(intent);
				}else if(accountId != focusPersonInfos.get(arg2).getAccountId()){
					Intent intent = new Intent(MoreFocusMember.this, PersonHomeActivity.class);
					intent.putExtra("accountId", focusPersonInfos.get(arg2).getAccountId());
					startActivity(intent);
				}
			}
		});
	}
	
	public void initLoadingWidget(){
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
	}
	
	/**
	 * Must run after initLoadingWidget, since it uses those views. The image's background has to
	 * be an AnimationDrawable or the cast fails. The retry text gets its click listener here, so
	 * it works whenever getDateFailed later reveals it.
	 */
	public void initStartLoading(){
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}
	
	
	/**
	 * Only the first-page request ends here. The loading panel stays up with the error image and
	 * the clickable retry text.
	 */
	public void getDateFailed(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	
	/**
	 * An empty or null result keeps the loading panel on screen with the no-data image and leaves
	 * the list hidden; otherwise the panel is swapped for the list. The retry text is hidden in
	 * both cases.
	 */
	public void getDateSecuss(){
		
		if(focusPersonInfos == null || focusPersonInfos.size() == 0){
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		}else {
			load_fail_ly.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		}
		
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	
	public void clickRegetDate(){
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// Setting the waiting resource replaces the background drawable, so frameAnimation must be
		// fetched again. Starting the old reference would not animate what is shown.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getFocusList(getMsgListCode);
	}
	
	/**
	 * page and count are read from the fields at call time, so callers set page before calling.
	 * The code comes back unchanged as dateRequestCode, which tells the callback whether to
	 * replace or append.
	 */
	private void getFocusList(int code){
		RequestParams parmars = CoachParmars.getFocusRequestParams("ydcoo.items.coach.focususer.get", 
				coachId, GolobalPersionMsg.getAccountId(this), page, count);
		//设置传值
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Response code 2 means rows arrived; 1 is handled as "nothing returned"; any other code
		// is treated as a network failure.
		if(dateResponseCode == 2){//请求成功
			if(dateRequestCode == getMsgListCode){
				focusPersonInfos = ChallengeJson2List.getFocusPersonsInfo(response);
				// A first page always gets a fresh adapter over the newly parsed list. Later pages
				// mutate that list in place, so notifyDataSetChanged is enough for them.
				adapter = new FocusPersonAdapter(focusPersonInfos);
				focusListview.setAdapter(adapter);
				if(focusPersonInfos == null || focusPersonInfos.size() == 0){
					isNoMore = true;
				}
				// With 20 rows and count 20, isNoMore is false and another page may be asked for;
				// with 7 rows it is true.
				if(focusPersonInfos != null && focusPersonInfos.size()<count){
					isNoMore = true;
				}else {
					isNoMore = false;
				}
			}else if(dateRequestCode == getMoreMsgCode){
				List<FocusPersonInfo> moreMsgList = ChallengeJson2List.getFocusPersonsInfo(response);
				if(moreMsgList != null && moreMsgList.size()>0){
					// Relies on focusPersonInfos having been set by a first-page response, because
					// the new rows are added to it.
					focusPersonInfos.addAll(moreMsgList);
					adapter.notifyDataSetChanged();
					if(moreMsgList != null && moreMsgList.size()<count){
						isNoMore = true;
					}else {
						isNoMore = false;
					}
				}else {
					isNoMore = true;
				}
			}
			getDateSecuss();
		}else if(dateResponseCode == 1){
			if(dateRequestCode == getMsgListCode){
				getDateSecuss();
			}else {
				page--;
			}
			isNoMore = true;
		}else {//数据请求失败
			if(dateRequestCode == getMsgListCode){
				getDateFailed();
			}else if(dateRequestCode == getMoreMsgCode){
				page--;
			}
			focusListview.finishLoading();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		
		// Both request codes end the same way: the list's flag is updated and its loading footer
		// is closed.
		if(dateRequestCode == getMoreMsgCode){
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		} else if(dateRequestCode == getMsgListCode){
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
	}
	
	//更多
	@Override
	public void onLoad(PullableListView pullableListView) {
		// Raised before the request; transferGetResponse lowers it again when a later page fails
		// or returns code 1.
		page++;
		getFocusList(getMoreMsgCode);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.load_fail_tv:
			// Retry restarts from page 1 and empties the list, so a reload does not mix old rows
			// with new ones.
			page = 1;
			if(focusPersonInfos != null){
				focusPersonInfos.clear();
			}
			clickRegetDate();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity();
	}
	
	
	/**
	 * 关注列表Adapter
	 *
	 */
	class FocusPersonAdapter extends BaseAdapter {
		/**
		 * Holds the activity's own list object, so rows appended in transferGetResponse show up
		 * after notifyDataSetChanged.
		 */
		private List<FocusPersonInfo> list;

		public FocusPersonAdapter(List<FocusPersonInfo> list) {

			this.list = list;
		}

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MoreFocusMember.this).inflate(
						R.layout.item_group_member, null);
				hodler = new ViewHodler();
				hodler.group_member_head = (SmartImageView) convertView.findViewById(R.id.group_member_head);

				hodler.group_member_name =(TextView) convertView.findViewById(R.id.group_member_name);
				hodler.alphaLinearlayout =(LinearLayout)convertView.findViewById(R.id.group_alpha_layout);
				hodler.select_friend_line =convertView.findViewById(R.id.select_friend_line);
				hodler.member_gender = (ImageView)convertView.findViewById(R.id.member_gender);
				hodler.group_friend_img = (ImageView)convertView.findViewById(R.id.group_friend_img);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			
			// item_group_member is a shared row layout; parts unused here are hidden on every
			// bind, so recycled rows never show stale content.
			hodler.group_friend_img.setVisibility(View.GONE);
			//设置数据
			 ImageLoader.getInstance().displayImage(list.get(position).getAccountLogo(),
			 hodler.group_member_head, ImageLoaderOptions.headOptions(), null);
			hodler.group_member_name.setText(list.get(position).getNickName());
			hodler.alphaLinearlayout.setVisibility(View.GONE);
			hodler.select_friend_line.setVisibility(View.GONE);
			hodler.member_gender.setVisibility(View.GONE);
			return convertView;
		}

		private class ViewHodler {
			SmartImageView group_member_head;
			TextView group_member_name;
			LinearLayout alphaLinearlayout;
			View select_friend_line;
			ImageView member_gender,group_friend_img;
		}
	}	
	
}
