/*
 * Runs a keyword search for sports groups, shows the results in a paged list, and sends a
 * challenge invite to a group the user picks. The search button resets `page` and `key` and calls
 * `getMayKnowSearch` with `searchData`. Later pages go through `onLoad` with `moreSearch`. The
 * network thread calls back `transferGetResponse`, which builds a new list and adapter for the
 * first page and appends to `searchList` for later pages. An invite button in a row calls
 * `postChallengeInvite`, which shows a dialog; `transferPostResponse` closes it and shows a toast
 * chosen by the return code. The shared state across these calls is `page`, `key`, `searchList`,
 * `isNoMore` and `frameAnimation`.
 */
package com.zenrevo.ydcoo.challenge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.NearRivalInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索运动群
 *
 */
public class SearchGroupToAreanActivity extends DefaultActivity implements View.OnClickListener,
		NetWorksDateInterfaces,PullableListView.OnLoadListener{

	private ImageView static_back_img;// 返回键
	private TextView static_title_tv; // 标题
	private Button search_friend_bt;// 搜索
	private EditText friend_search_et;// 搜索内容框
	private PullableListView search_friends_list; // 搜索结果
	LinearLayout load_fail_ly; // 数据为空显示控制
	ActiveDetailHeadInfo activeDetailHeadInfo;// 活动详细
	TextView load_fail_tv;
	/**
	 * A first-page response replaces this list outright, and a new adapter is built around it.
	 * Later pages are added in place, so the adapter's stored reference stays the same list and
	 * `notifyDataSetChanged` is enough to show them.
	 */
	List<NearRivalInfo> searchList = new ArrayList<NearRivalInfo>();
	ChallengeSelectAdpter adapter;
	ImageView loading_msg_prg;// 正在加载显示
	private int accountId;
	AnimationDrawable frameAnimation;
	TextView loading_msg_tv;// 提示
	/**
	 * Set to true when a page comes back empty, comes back with no data, or has fewer than `count`
	 * items. After each append response it is copied into the list's `isMore` flag.
	 */
	boolean isNoMore;
	int challengeId;
	String challengeTitle;
	int initGroupId;
	/**
	 * Holds the search text captured when the search button is pressed, untrimmed. Every later
	 * page reuses it, so paging keeps following the same query even if the field is edited
	 * afterwards.
	 */
	String key;
	/** 请求码 **/
	int searchData = 211;
	/**
	 * `transferGetResponse` tells first-page responses (`searchData`) from append responses by
	 * comparing the echoed request code with these two values.
	 */
	int moreSearch = 222;

	/**
	 * `page` is 1-based and is reset to 1 on each new search. `onLoad` increments it, and a failed
	 * append decrements it again. `count` is the page size: a page shorter than 20 ends paging.
	 */
	int page = 1, count = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend_layout);
		AppManager.getAppManager().addActivity(this);
		// This extra must be present, because `initView` reads the challenge id, title and group
		// id from it without a null check.
		activeDetailHeadInfo = (ActiveDetailHeadInfo) getIntent()
				.getSerializableExtra("activeDetailHeadInfo");
		accountId = GolobalPersionMsg.getAccountId(SearchGroupToAreanActivity.this);
		initView();
		initStartLoading();
	}

	@Override
	protected void onDestroy() {
		// Balances the `addActivity` call in `onCreate`.
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		/** 初始化组件 **/
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		search_friend_bt = (Button) findViewById(R.id.search_friend_bt);
		friend_search_et = (EditText) findViewById(R.id.friend_search_et);
		search_friends_list = (PullableListView) findViewById(R.id.search_friends_list);

		/** 设置监听器 **/
		static_back_img.setOnClickListener(this);
		search_friend_bt.setOnClickListener(this);

		/** 设置内容 **/
		friend_search_et.setHint("请输入运动群关键字");
		search_friend_bt.setText("搜索");
		static_title_tv.setText("搜索运动群");
		// These three values are read once here and sent with every invite from
		// `postChallengeInvite`.
		challengeId = activeDetailHeadInfo.getChallengeId();
		challengeTitle = activeDetailHeadInfo.getActiveName();
		initGroupId =  activeDetailHeadInfo.getGroupId();
		// Pull-down is turned off, so the list can only page forward through `onLoad`.
		search_friends_list.canpullDown(false);
		search_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	/**
	 * 初始化加载提示页
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		load_fail_tv.setOnClickListener(this);
	}

	/**
	 * 获取数据 异常
	 */
	public void getDateFailed() {
		// `frameAnimation` must already have been set by a search or retry click before this runs;
		// both this method and `getDateSecuss` call `stop` on it.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 获取数据 完成（有数据或没有数据）
	 */
	public void getDateSecuss() {

		// With no results, the loading panel stays visible as the empty state, showing the no-data
		// image, and the list is hidden.
		if(searchList == null || searchList.size() == 0){
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			search_friends_list.setVisibility(View.GONE);
		}else{
			load_fail_ly.setVisibility(View.GONE);
			search_friends_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * 请求重试
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The cast depends on the waiting drawable having been set as the background on the line
		// before.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		// A retry always uses request code `searchData`, with the current `page` and `key`.
		getMayKnowSearch(searchData);
	}

	/**
	 * 获取数据
	 */
	private void getMayKnowSearch(int dateRequestCode) {

		// The request is built from the current `page`, `key` and `count`. The handler passes
		// `dateRequestCode` back to `transferGetResponse` unchanged, which is how first-page and
		// append responses are told apart.
		RequestParams parmars = GetFriendRequestParmars
				.getSearchMayKnowRequestParams("ydcoo.items.group.search.get",accountId, key, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				dateRequestCode, parmars, hander,this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.load_fail_tv:
			// This prepares the same loading state that `clickRegetDate` sets up again before it
			// re-sends the request.
			search_friends_list.setVisibility(View.GONE);
			load_fail_ly.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
			frameAnimation.start();
			clickRegetDate();
			break;
			/** 搜索功能键盘收回 **/
		case R.id.search_friend_bt:
			// 隐藏软键盘
			InputMethodManager imm3 = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm3.isActive()) {
				imm3.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}

			// Blank or whitespace-only input is rejected with a toast. Non-blank text is stored in
			// `key` without trimming.
			if (!friend_search_et.getText().toString().trim().equals("")) {
				page =1 ;
				isNoMore = false;
				search_friends_list.isMore = false;
				key = friend_search_et.getText().toString();
				/** 初始化状态 **/
				load_fail_ly.setVisibility(View.VISIBLE);
				search_friends_list.setVisibility(View.GONE);
				loading_msg_prg.setBackgroundResource(R.drawable.waiting);
				frameAnimation = (AnimationDrawable) loading_msg_prg
						.getBackground();
				frameAnimation.start();
				/** 清空上次搜索结果*/
				searchList.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				// 任务线程请求数据
				getMayKnowSearch(searchData);
			} else {
				ToastUtils.showToast(this, "搜索条件不能为空");
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// 判断请求状态
		if (dateResponseCode == 2) {// 请求数据成功
			// A response code of 2 means success, 1 means no data, and anything else is a failure.
			if (dateRequestCode == searchData && response != null) {
				search_friends_list.setVisibility(View.VISIBLE);
				// The load listener is attached only here, so load-more becomes available only
				// after a first page has succeeded.
				searchList = ChallengeJson2List.getSearchRivalInfo(this, response);
				adapter = new ChallengeSelectAdpter(searchList);
				search_friends_list.setOnLoadListener(this);
				search_friends_list.setAdapter(adapter);
				getDateSecuss();
			}
			else if (dateRequestCode == moreSearch && response != null) {

				// 追加下一页结果
				List<NearRivalInfo> infos = ChallengeJson2List.getSearchRivalInfo(this, response);
				// Example with `count` = 20: if an append returns 20 items, they are added and
				// `isNoMore` is false; if it returns 7, they are added and `isNoMore` becomes
				// true.
				if (infos!=null && infos.size() > 0) {
					searchList.addAll(infos);
					adapter.notifyDataSetChanged();
					if (infos == null || infos.size() < count) {
						isNoMore = true;
					}else{
						isNoMore = false;
					}

				} else {
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {// 请求无数据
			// For either request code, `isNoMore` ends up true because of the assignment after
			// this branch.
			if(dateRequestCode == searchData){
				search_friends_list.setVisibility(View.GONE);
				getDateSecuss();
			}else{
				getDateSecuss();
				isNoMore = true;
			}
			isNoMore = true;

		} else { // 请求失败

			if(dateRequestCode == searchData){
				getDateFailed();
			}else if(dateRequestCode == moreSearch){
				// Undoes the increment made in `onLoad`, so the next load asks for the same page
				// again.
				page--;
			}
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// Only append requests reset the list's load-more state; first-page requests leave it
		// untouched.
		if(dateRequestCode == moreSearch){
			search_friends_list.isMore = isNoMore;
			search_friends_list.finishLoading();
		}
	}

	public class ChallengeSelectAdpter extends BaseAdapter {
		/************************* 适配器 *********************************/

		private class ViewHodler {
			SmartImageView group_logo_img;// 群头像
			LinearLayout arean_distance_ly;// 距离
			TextView arean_group_name_tv;// 群名
			TextView arean_people_sum_tv;// 运动群人数
			TextView victory_tv;// 胜
			TextView failed_tv;// 败
			TextView arean_distance_tv;// 距离
			LinearLayout arean_time_ly;// 时间背景图
			TextView challenge_invent_tv;// 下战书
		}

		List<NearRivalInfo> members;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Rows show a default background while loading, when the URI is empty, and when loading
		 * fails. Images are cached on disk, decoded as RGB_565 and drawn with 5-pixel rounded
		 * corners.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_defalt_bg).showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5, 5)).build();

		public ChallengeSelectAdpter(List<NearRivalInfo> members) {

			this.members = members;
		}

		@Override
		public int getCount() {
			return members == null ? 0 : members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHodler hodler;
			// The view holder is stored as the tag, so recycled rows skip the `findViewById`
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchGroupToAreanActivity.this).inflate(R.layout.item_challenge_invent, null);
				hodler = new ViewHodler();
				/** 初始化 组件*/
				hodler.group_logo_img = (SmartImageView) convertView.findViewById(R.id.group_logo_img);
				hodler.arean_group_name_tv = (TextView) convertView.findViewById(R.id.arean_group_name_tv);
				hodler.arean_people_sum_tv = (TextView) convertView.findViewById(R.id.arean_people_sum_tv);
				hodler.victory_tv = (TextView) convertView.findViewById(R.id.victory_tv);
				hodler.failed_tv = (TextView) convertView.findViewById(R.id.failed_tv);
				hodler.arean_distance_tv = (TextView) convertView.findViewById(R.id.arean_distance_tv);
				hodler.arean_distance_ly = (LinearLayout) convertView.findViewById(R.id.arean_distance_ly);
				hodler.arean_time_ly = (LinearLayout) convertView.findViewById(R.id.arean_time_ly);
				hodler.challenge_invent_tv = (TextView) convertView.findViewById(R.id.challenge_invent_tv);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// Each row hides the time layout and shows the distance layout, so a recycled view
			// never keeps another state.
			hodler.arean_time_ly.setVisibility(View.GONE);
			hodler.arean_distance_ly.setVisibility(View.VISIBLE);

			NearRivalInfo info = members.get(position);

			/** 群头像地址 **/
			imageLoader.displayImage(info.getGroupLogo(), hodler.group_logo_img,options, null);
			/** 群名称 **/
			hodler.arean_group_name_tv.setText(info.getGroupName());

			/** 距离 */
			hodler.arean_distance_tv.setText(info.getDistanceStr());
			/** 群成员 **/
			hodler.arean_people_sum_tv.setText(Html.fromHtml(" <font color=\"#669900\">"+ info.getMemberSum() + "</font>成员"));
			/** 胜数 **/
			hodler.victory_tv.setText(Html.fromHtml(" <font color=\"#df5f5f\">"+ info.getWinTimes() + "</font>胜"));
			/** 败数 **/
			hodler.failed_tv.setText(Html.fromHtml(" <font color=\"#669900\">"+ info.getLoseTimes() + "</font>败"));

			// The listener is set again on every bind, so a recycled row sends the invite for its
			// current position.
			hodler.challenge_invent_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击下战书
					postChallengeInvite(position);
				}
			});
			return convertView;
		}

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// 加载更多
		page++;
		getMayKnowSearch(moreSearch);
	}

	/**
	 * 发送战书
	 */
	private void postChallengeInvite(int position) {
		// Sends an invite from `initGroupId` to the group at `position` in `searchList`. The
		// position is captured when the row was bound and indexes the current list.
		RequestParams parmars = ArenaRequestParmars.postChallengeInvite(accountId,initGroupId, searchList.get(position).getGroupId(), challengeId, challengeTitle);

		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// Request code 200 is what `transferPostResponse` checks for. The position is passed along
		// with the request.
		NetWorkPostThread netPostThread = new NetWorkPostThread(200,"ChallengeInvite", parmars,hander, position, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		// The dialog opens after the request is queued and is closed as the first step of
		// `transferPostResponse`.
		showRequestDialog("正在下战书..");

	}
	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// The dialog is closed on every outcome, success or failure.
		closeRequestDialog();

		// 判断请求状态
		if (dateResponseCode == 2) {// 请求数据成功
			NetPostResPonseBean retBean;
			retBean = GetPostReturnBean.defaultResponseBean(this, response);
			if (dateRequestCode == 200) {

				// Return codes 0, 1, 2 and 9 each map to a toast. Any other code, or a null bean,
				// shows nothing.
				if (retBean!=null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(this, "约战书发送成功");
				}else if(retBean!=null && retBean.getReturnCode() == 1){
					ToastUtils.showToast(this, "参数错误!");
				}else if(retBean!=null &&  retBean.getReturnCode() == 2){
					ToastUtils.showToast(this, "网络错误，请重试");
				}else if(retBean!=null && retBean.getReturnCode() == 9){
					ToastUtils.showToast(this, "登陆已失效，请重新登录！");
				}
			}
		} else { // 请求失败
				ToastUtils.showToast(this, "失败,请检测网络后重试！");
		}
	}


	/**
	 * Only one dialog exists at a time, because `showRequestDialog` dismisses any earlier one
	 * before creating a new one.
	 */
	private Dialog mDialog = null;

	/**
	 * 显示请求窗口
	 */
	private void showRequestDialog(String tisps) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(SearchGroupToAreanActivity.this, tisps);
		mDialog.show();
	}

	/**
	 * 关闭请求窗口
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
