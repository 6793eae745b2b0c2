/*
 * Shows the signed-in account's "all" space feed: a profile header with counts and an
 * unread-message banner, a filter bar, and a paged list of shares with their replies. onCreateView
 * takes account data from the host MySpaceActivity, fills the header and requests the first page.
 * Each response arrives in transferGetResponse, which then sends one reply request per share that
 * has replies. The adapter is built or refreshed only when both the page flag and the replies flag
 * are set. Swipe refresh restarts at page 1 and pull-to-load moves to the next page;
 * refreshComment, refreshReplay and deleteComment edit the shared shareComment list in place from
 * activity results.
 */
package com.zenrevo.ydcoo.space;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.ShareCommentAdapter;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SpaceMsgInfo;
import com.zenrevo.ydcoo.bean.SupportInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.password.ReplayListActivity;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the network callback, click handler, pull-to-load and swipe-refresh listener, and the
 * host's delete interface; onCreateView casts getActivity() to MySpaceActivity, so it must be
 * hosted there.
 */
public class SpaceAllFragment extends Fragment implements NetWorksDateInterfaces,View.OnClickListener,
PullableListView.OnLoadListener,SwipeRefreshLayout.OnRefreshListener,MySpaceActivity.DeleteInterfaces
{

	private MySpaceActivity context;
	View view,headView;
	/**
	 * page is 1-based; count is both the page size sent to the server and the threshold for the
	 * last page, so a reply with fewer than 20 shares ends paging.
	 */
	private int page=1,count=20;
	private AccountMsgInfo accountMiniInfo;
	private SpaceMsgInfo  messageSum;
	private RadioGroup space_rg,space_rg1;
	private RadioButton space_all_rb;
	private RadioButton space_all_rb1;
	private PullableListView space_listview;
	/**
	 * The same list instance is handed to ShareCommentAdapter, and later edits are made in place
	 * on it and followed by notifyDataSetChanged.
	 */
	private List<ShareInfo> shareComment = new ArrayList<ShareInfo>();
	private TextView home_group_tv,home_friendcount_tv,space_remind_tv,signature_tv,
	user_name_tv,home_sharecount_tv,home_score_tv;
	private SmartImageView home_header_img,replay_head,myhome_bd;
	private Button change_bg_bt;
	private LinearLayout invis;
	private RelativeLayout space_remind_ry,image_ry;
	private SwipeRefreshLayout refresh_view;
	private BaseAdapter repAdapter;
	//控制加载动画
	ImageView loading_msg_prg;
	TextView load_fail_tv,loading_msg_tv;
	LinearLayout load_fail_ly,list_layout;
	AnimationDrawable frameAnimation;//帧动画
	/**
	 * Request codes tag each GET so transferGetResponse can tell a share-page response (330) from
	 * a per-share reply response (400).
	 */
	private final int getShareCommentCode=330,getCommenReply=400;
	/**
	 * replySize is how many leading entries of shareComment getCommentReply scans; replyCount is
	 * how many reply requests are still unanswered.
	 */
	private int replySize,replyCount;
	/**
	 * CommenReturn is set once the share page is handled, replyCommenReturn once every reply
	 * request has answered or none was needed; the list is shown only when both are true.
	 * isRefresh marks a swipe refresh whose spinner must be stopped.
	 */
	private boolean replyCommenReturn=false,CommenReturn=false,isNoMoreComment=false,isRefresh=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.space_fragment_layout, null, false);
		context = (MySpaceActivity) getActivity();
		headView = LayoutInflater.from(context).inflate(R.layout.static_space_head, null);
		// Without account info, an empty SpaceMsgInfo keeps fullAccountWidget's banner check from
		// working on null, and the failure panel is shown while the share request still runs.
		accountMiniInfo = context.accountMiniInfo;
		if (accountMiniInfo == null) {
			messageSum = new SpaceMsgInfo();
		}else {
			messageSum = context.messageSum;
		}
		// initWidget must come first: it looks up the loading views used by initStartLoading and
		// getDateFailed, and the header views that fullAccountWidget fills.
		initWidget();
		initStartLoading();
		if (accountMiniInfo == null) {
			getDateFailed();
		}
		
		fullAccountWidget();
		getShareComment();
		return view;
	}
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}

	public void initWidget() 
	{
		
		initLoadingWidget();
		space_listview = (PullableListView) view.findViewById(R.id.msg_listview);
		refresh_view = (SwipeRefreshLayout)view.findViewById(R.id.refresh_view);
		space_rg1 = (RadioGroup)view.findViewById(R.id.space_rg1);
		invis = (LinearLayout)view.findViewById(R.id.invis);
		myhome_bd = (SmartImageView)headView.findViewById(R.id.myhome_bd);
		home_header_img = (SmartImageView)headView.findViewById(R.id.home_header_img);
		space_remind_tv = (TextView)headView.findViewById(R.id.space_remind_tv);
		signature_tv = (TextView)headView.findViewById(R.id.signature_tv);
		user_name_tv = (TextView)headView.findViewById(R.id.user_name_tv);
		home_group_tv = (TextView)headView.findViewById(R.id.home_group_tv);
		replay_head  = (SmartImageView)headView.findViewById(R.id.replay_head);
		home_sharecount_tv = (TextView)headView.findViewById(R.id.home_sharecount_tv);
		home_friendcount_tv = (TextView)headView.findViewById(R.id.home_friendcount_tv);
		home_score_tv = (TextView)headView.findViewById(R.id.home_score_tv);
		space_remind_ry = (RelativeLayout)headView.findViewById(R.id.space_remind_ry);
		change_bg_bt = (Button)headView.findViewById(R.id.change_bg_bt);
		image_ry = (RelativeLayout)headView.findViewById(R.id.image_ry);
		
		// The cover area is 1/1.6 of the screen width high, so a 1080 px wide screen gives a 675
		// px tall header image.
		int width = getResources().getDisplayMetrics().widthPixels;
		image_ry.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int)(width/1.6)));
		change_bg_bt.setVisibility(View.GONE);
		
		refresh_view.setProgressBackgroundColor(R.color.swipe_background_color);
		refresh_view.setColorSchemeResources(R.color.holo_purple, R.color.holo_blue_bright, 
				R.color.holo_orange_light, R.color.holo_red_light);
		refresh_view.setOnRefreshListener(this);	
		
		// Two header views are added: the profile header at list position 0 and the filter bar at
		// position 1, ahead of the shares.
		space_listview.addHeaderView(headView);
		space_listview.setDivider(null);
		View head = LayoutInflater.from(context).inflate(R.layout.space_rg_layout, null);
		space_listview.addHeaderView(head);
		space_rg=(RadioGroup) head.findViewById(R.id.space_rg);
		space_all_rb=(RadioButton) head.findViewById(R.id.space_all_rb);
		space_all_rb.setChecked(true);
		// space_rg1 belongs to the fragment layout, while space_rg sits inside the list header;
		// both use the same listener and both start on "all".
		space_all_rb1=(RadioButton) view.findViewById(R.id.space_all_rb1);
		space_all_rb1.setChecked(true);
		space_rg.setOnCheckedChangeListener(listener);
		space_rg1.setOnCheckedChangeListener(listener);
		space_remind_ry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplayListActivity.class);
				context.startActivityForResult(intent,233);
			}
		});
		// Image loading pauses only during flings, and scroll events are forwarded to
		// scrollListener.
		space_listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true ,scrollListener));
		home_header_img.setOnClickListener(this);
	}
	/**
	 * Resets both filter bars to "all"; when this changes the checked button, the shared listener
	 * calls context.switchCheck(1).
	 */
	public void FragmentVisible() {
		space_all_rb.setChecked(true);
		space_all_rb1.setChecked(true);
	}
	
	public void getShareComment() {
		// Asks for page `page` of `count` shares for the current account on
		// NetWorks.limitedTaskExecutor; the result returns through NetWorkThreadHandler to
		// transferGetResponse with code 330.
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetAccountMsgRequestParmars.
				getAccountSharePersonParams("ydcoo.items.share.global.get", crtAccountId,page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getShareCommentCode,parmars,hander,context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	/**
	 * Sends one reply request for each of the first replySize shares with getReplyTimes() > 0,
	 * asking for page 1 of size 10000 so one request brings back all replies. Index i goes along
	 * as the position so the answer can be attached to the right share. With 20 shares, 3 of them
	 * with replies, replyCount becomes 3 and the list waits for three answers.
	 */
	public void getCommentReply(){
		replyCount = 0;
		for (int i = 0; i < replySize; i++) {
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes()>0) {
				RequestParams parmars = GetActiveRequestParmars.getActiveShareReplyRequestParams
						("ydcoo.items.sharereply.get", GolobalPersionMsg.getAccountId(context), shareInfo.getCommentId(), 1, 10000);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkGetThread regetThread = new NetWorkGetThread(getCommenReply,parmars,hander,i,context);
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		// When no share needs replies, the replies flag is set at once so the caller's display
		// check can pass in the same call.
		if (replyCount == 0) {
			replyCommenReturn = true;
		}else {
			replyCommenReturn = false;
		}
	}
	
	public void initLoadingWidget(){
		loading_msg_prg = (ImageView)view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView)view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout)view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView)view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout)view.findViewById(R.id.list_layout);
	}
	/**
	 * Shows the loading panel with the list hidden, and starts the frame animation taken from the
	 * progress image's background; tapping the failure text retries.
	 */
	public void initStartLoading(){
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}
	/**
	 * Swaps the animation for the error image; list_layout visibility is left as it is.
	 */
	public void getDateFailed(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	public void getDateSecuss(){
		load_fail_ly.setVisibility(View.GONE);
		list_layout.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	/**
	 * getDateFailed replaced the progress background, so the waiting drawable is restored and its
	 * AnimationDrawable fetched again before starting it; then a full page-1 reload follows.
	 */
	public void clickRegetDate(){
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		onRefresh();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		// Tapping the avatar opens SpaceActivity for the signed-in account's own id.
		case R.id.home_header_img:
			Intent homeIntent = new Intent(context, SpaceActivity.class);
			homeIntent.putExtra("accountId", GolobalPersionMsg.getAccountId(context));
			context.startActivity(homeIntent);
			break;
		default:
			break;
		}
	}
	public void remindGone() {
		space_remind_ry.setVisibility(View.GONE);
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Once the first visible item is past the profile header, the floating copy of the
			// filter bar (invis) is shown so filtering stays reachable.
			if (firstVisibleItem >= 1) {
				invis.setVisibility(View.VISIBLE);
			}else {
				invis.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Both filter bars map to the host's switchCheck: all is 1, group 2, friend 3, near 4.
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			
			case R.id.space_all_rb1:
			case R.id.space_all_rb:
				context.switchCheck(1);
				break;
			case R.id.space_group_rb:
			case R.id.space_group_rb1:
				context.switchCheck(2);
				break;
			case R.id.space_friend_rb:
			case R.id.space_friend_rb1:
				context.switchCheck(3);
				break;
			case R.id.space_near_rb1:
			case R.id.space_near_rb:
				context.switchCheck(4);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds a ShareInfo for a just-posted share from the result Intent plus the current user's
	 * name and head, and inserts it at index 0 so it appears first. The share and score texts are
	 * re-read from accountMiniInfo, so they show whatever that object holds now.
	 */
	public void refreshComment(Intent data) {
		if (data != null) {
		int commentId = data.getIntExtra("commentId",0);
		int accountId = GolobalPersionMsg.getAccountId(context);
		String nickName = GolobalPersionMsg.getNickName(context);
		String time = data.getStringExtra("time");
		String head = GolobalPersionMsg.getHead(context);
		String desc = data.getStringExtra("commentDesc");
		List<PhotoInfo> photos = (List<PhotoInfo>) data.getSerializableExtra("photos");
		ShareInfo newComment = new ShareInfo();
		newComment.setAccountId(accountId);
		newComment.setNickName(nickName);
		newComment.setHead(head);
		newComment.setShareDesc(desc,context);
		if (photos != null && photos.size() > 0) {
			newComment.setPhotoInfos(photos);
		}
		newComment.dateStr = time;
		newComment.setCommentId(commentId);
		if (newComment != null) {
			shareComment.add(0, newComment);
		}
		
		if (repAdapter == null) {
			repAdapter = new ShareCommentAdapter(context,this,shareComment,1);
			space_listview.setAdapter(repAdapter);
		}else {
			repAdapter.notifyDataSetChanged();
			home_sharecount_tv.setText(new StringBuilder().append(accountMiniInfo.
					getShareTimes()).append("\n动态").toString());
			home_score_tv.setText(new StringBuilder().append(accountMiniInfo.
					getScoreSum()).append("\n积分").toString());
		}
		}
	}
	/**
	 * Appends a ReplayInfo to the first share whose commentId matches and returns; a result whose
	 * commentId matches no loaded share changes only the score text.
	 */
	public void refreshReplay(Intent data) {
		if (data != null) {
			String replyDesc = data.getStringExtra("replyDesc");
			int commentId = data.getIntExtra("commentId", 0);
			home_score_tv.setText(new StringBuilder().append(accountMiniInfo.
					getScoreSum()).append("\n积分").toString());
			int replyId = data.getIntExtra("replyId", 0);
			ReplayInfo rep = new ReplayInfo();
			rep.setAccountId(GolobalPersionMsg.getAccountId(context));
			rep.setCommentId(commentId);
			rep.setNickName(GolobalPersionMsg.getNickName(context));
			rep.setReplyDesc(replyDesc,context);
			rep.setReplyId(replyId);
			if (rep != null) {
				for (int i = 0; i < shareComment.size(); i++) {
					if (commentId == shareComment.get(i).getCommentId()) {
						shareComment.get(i).getReplyInfo().add(rep);
						if (repAdapter == null) {
							repAdapter = new ShareCommentAdapter(context,this,shareComment,1);
							space_listview.setAdapter(repAdapter);
							return;
						}else {
							repAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		}
	}
	/**
	 * replayId picks the action: 0 removes the whole share, -1 toggles the current user's support,
	 * and any other value removes the reply with that id. Only the first share with a matching
	 * commentId is handled.
	 */
	public void deleteComment(int commentId,int replayId) {
		for (int i = 0; i < shareComment.size(); i++) {
			if (commentId == shareComment.get(i).getCommentId()) {
				List<ReplayInfo> replayInfos = shareComment.get(i).getReplyInfo();
				if (replayId == 0) {
					shareComment.remove(i);
					if (repAdapter == null) {
						repAdapter = new ShareCommentAdapter(context,this,shareComment,1);
						space_listview.setAdapter(repAdapter);
					}else {
						repAdapter.notifyDataSetChanged();
					}
				}else if (replayId != -1) {
					for (int j = 0; j < replayInfos.size(); j++) {
						if (replayId == replayInfos.get(j).getReplyId()) {
							shareComment.get(i).getReplyInfo().remove(j);
							if (repAdapter == null) {
								repAdapter = new ShareCommentAdapter(context,this,shareComment,1);
								space_listview.setAdapter(repAdapter);
								return;
							}else {
								repAdapter.notifyDataSetChanged();
								return;
							}
						}
					}
				}else {
					List<SupportInfo> supportDetail = shareComment.get(i).getSupportDetail();
					// If the share is already supported, the user's own entry is removed and the
					// flag cleared; otherwise an entry with an empty date is appended and the flag
					// set to 1.
					if (shareComment.get(i).getIsSupport() > 0) {
						for (int j = 0; j < supportDetail.size(); j++) {
							if (supportDetail.get(j).getSupportAccountId() == GolobalPersionMsg.getAccountId(context)) {
								supportDetail.remove(j);
								shareComment.get(i).setIsSupport(0);
								break;
							}
						}
					}else {
						SupportInfo info = new SupportInfo();
						info.setSupportAccountId(GolobalPersionMsg.getAccountId(context));
						info.setSupportDate("");
						info.setSupportNickName(GolobalPersionMsg.getNickName(context));
						supportDetail.add(info);
						shareComment.get(i).setIsSupport(1);
						shareComment.get(i).setSupportDetail(supportDetail);
					}
					if (repAdapter == null) {
						repAdapter = new ShareCommentAdapter(context,this,shareComment,1);
						space_listview.setAdapter(repAdapter);
					}else {
						repAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}
	
	//填充主页框架组件
	private void fullAccountWidget() {

		if (accountMiniInfo != null) {
			myhome_bd.setImageUrl(accountMiniInfo.getSpaceback());
			ImageLoader.getInstance().displayImage(accountMiniInfo.getHead(),
					home_header_img,ImageLoaderOptions.headOptions());
			user_name_tv.setText(accountMiniInfo.getNickName());
			home_group_tv.setText(new StringBuilder()
					.append(accountMiniInfo.getGroupSum()).append("\n群组").toString());
			home_friendcount_tv.setText(new StringBuilder().append(accountMiniInfo.
					getFriendSum()).append("\n好友").toString());
			home_sharecount_tv.setText(new StringBuilder().append(accountMiniInfo.
					getShareTimes()).append("\n动态").toString());
			home_score_tv.setText(new StringBuilder().append(accountMiniInfo.
					getScoreSum()).append("\n积分").toString());
			if (accountMiniInfo.getSignature()==null||accountMiniInfo.getSignature().equals("")) {
				signature_tv.setText("暂无个性签名");
			}else {
				signature_tv.setText(accountMiniInfo.getSignature());
			}
		}
		// Reply and support sums arrive as strings and are added only when both are numeric; for
		// example, "3" and "2" give a banner reading 5 new messages. If either is not numeric, the
		// banner keeps its layout visibility.
		if (YdStringUtils.isNumeric(messageSum.getReplySum())&&YdStringUtils.isNumeric(messageSum.getSupportSum())) {
			int count = Integer.parseInt(messageSum.getReplySum())+Integer.parseInt(messageSum.getSupportSum());
			if (count > 0) {
				space_remind_ry.setVisibility(View.VISIBLE);
				space_remind_tv.setText(new StringBuilder().append(count).append("条新消息").toString());
				replay_head.setImageUrl(messageSum.getHead());
			}else {
				space_remind_ry.setVisibility(View.GONE);
			}
			
		}
	}
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
		// Reply answers count down only after the share page has been handled.
		if (CommenReturn && (dateRequestCode == getCommenReply)) {
			replyCount--;
			if (replyCount == 0) {
				replyCommenReturn = true;
			}
		}
		
		// Response code 2 is the success path.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getShareCommentCode) {
				// Page 1 replaces the list and attaches the pull-to-load listener.
				if (page == 1) {
					shareComment.clear();
					space_listview.setOnLoadListener(this);
					List<ShareInfo> refleshMoreComment = HomeJsonDate2List.
							getAccountShareCommentList(context, response);
					if (refleshMoreComment != null && refleshMoreComment.size()>0) {
						replySize = refleshMoreComment.size();
						shareComment.addAll(refleshMoreComment);
					}
					// A short page marks the end, for example 12 shares when count is 20.
					if (refleshMoreComment.size()<count) {
						isNoMoreComment = true;
					}
				}else {
					if (shareComment == null) {
						shareComment = new ArrayList<ShareInfo>();
					}
					List<ShareInfo> moreComment = HomeJsonDate2List.getAccountShareCommentList
							(context, response);
					shareComment.addAll(moreComment);
					// replySize becomes the full list length, so the reply requests are sent again
					// for every loaded share, not only the new page.
					replySize = shareComment.size();
					if (moreComment.size()<count) {
						isNoMoreComment = true;
					}
				}
				CommenReturn=true;
				getCommentReply();
			}else if (dateRequestCode == getCommenReply){
				List<ReplayInfo> replyInfoList = ActiveJson2List.
						getActiveShareReplyMember(context, response);
				// Replies are attached only if the position is still in range and the first
				// reply's commentId matches the share there, because the list can change while the
				// request runs.
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId()) {
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}
			}
			
		}else if (dateResponseCode == 1){
			// Code 1 on a share request sets all three flags, so the display check below shows
			// what is already loaded and paging ends; on a reply request it sets the replies flag.
			if (dateRequestCode == getShareCommentCode) {
				CommenReturn=true;
				replyCommenReturn = true;
				isNoMoreComment = true;
			}else if (dateRequestCode == getCommenReply) {
				replyCommenReturn = true;
			}
		}else {
			// Any other code shows a toast and the failure panel; for a share page it also rolls
			// page back so the next load asks for the same page, and it stops both the refresh
			// spinner and the loading footer.
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
			getDateFailed();
			if (dateRequestCode == getShareCommentCode) {
				if (page > 1) {
					page--;
				}
				if (isRefresh) {
					refresh_view.setRefreshing(false);
					isRefresh =false;
				}
				space_listview.finishLoading();
			}
		}
		// Builds the adapter on first display, otherwise notifies it, then hands the end-of-data
		// flag to the list's isMore field and hides the loading panel.
		if (CommenReturn && replyCommenReturn) {
			if (isRefresh) {
				refresh_view.setRefreshing(false);
				isRefresh =false;
			}
			if (repAdapter == null) {
				repAdapter = new ShareCommentAdapter(context,this,shareComment,1);
				space_listview.setAdapter(repAdapter);
			}else {
				repAdapter.notifyDataSetChanged();
			}
			space_listview.isMore = isNoMoreComment;
			space_listview.finishLoading();
			getDateSecuss();
		}
	}
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}
	
	/**
	 * Moves to the next page and clears the reply bookkeeping so the display check waits for the
	 * new page.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		page++;
		replySize = 0;
		replyCount = 0;
		CommenReturn=false;
		replyCommenReturn=false;
		getShareComment();
	}
	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		context.startActivityForResult(intent, requestCode);
	}
	/**
	 * Passes 1 as the third argument, the same value this fragment gives ShareCommentAdapter.
	 */
	@Override
	public void startRequest(int commentId, int replayId) {
		context.deleteComment(commentId,replayId,1);
	}
	/**
	 * Restarts from page 1, clearing the end-of-data and reply flags and marking the spinner to be
	 * stopped when the data is shown.
	 */
	@Override
	public void onRefresh() {
		page = 1;	
		replySize = 0;
		replyCount = 0;
		CommenReturn=false;
		replyCommenReturn=false;
		isRefresh = true;
		isNoMoreComment=false;
		getShareComment();
	}
	
}
