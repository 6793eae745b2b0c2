/*
 * Shows a paged list of shares for the current account below a profile header that is filled from
 * the hosting MySpaceActivity's account and message-count objects. onCreateView reads those
 * objects, wires the widgets, fills the header and queues the first share request on
 * NetWorks.limitedTaskExecutor; every answer comes back through transferGetResponse. After a share
 * page arrives, getCommentReply queues one reply request for each share whose replyTimes is above
 * zero. The list is refreshed only when both the share request and those reply requests have
 * answered, which CommenReturn, replyCommenReturn and replyCount track. Edits reported by the
 * activity (new replies, deletions, support toggles) are applied to shareComment in place and then
 * pushed to the adapter.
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
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the network callback, click, load-more and swipe-refresh listeners itself, and the
 * activity's DeleteInterfaces so the activity can push edits back into this list.
 */
public class SpaceGroupFragment extends Fragment implements
		NetWorksDateInterfaces, View.OnClickListener, PullableListView.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener, MySpaceActivity.DeleteInterfaces {

	/**
	 * Set by casting getActivity() in onCreateView, so the host must be a MySpaceActivity or the
	 * cast throws.
	 */
	private MySpaceActivity context;
	
	View view;
	/** 刷新组件 */
	private PullableListView space_listview;
	/**
	 * The list handed to every ShareCommentAdapter built here; each change to it is followed by
	 * setAdapter or notifyDataSetChanged.
	 */
	private List<ShareInfo> shareComment = new ArrayList<ShareInfo>();
	private BaseAdapter repAdapter;
	/**
	 * Page number sent with the share request, starting at 1; onLoad increments it and onRefresh
	 * resets it.
	 */
	private int page = 1;
	/**
	 * Page size; a page with fewer items than this marks the end of the data.
	 */
	private int count = 20;
	/**
	 * Request codes that transferGetResponse uses to tell share-page answers from per-share reply
	 * answers.
	 */
	private final int getShareCommentCode = 330;
	private final int getCommenReply = 400;
	/**
	 * Reply requests still outstanding in the current round; getCommentReply sets it and each
	 * counted reply answer decrements it.
	 */
	private int replyCount;// 回复的个数
	/**
	 * How many shares, from index 0, getCommentReply scans for replies.
	 */
	private int replySize;// 最外层评论的个数
	/**
	 * True once every reply request of the round has answered, or when none was needed.
	 */
	private boolean replyCommenReturn = false;
	/**
	 * True once the share-page request of the current round has answered.
	 */
	private boolean CommenReturn = false;
	/**
	 * Copied into space_listview.isMore when a round completes.
	 */
	private boolean isNoMoreComment = false;
	/**
	 * Set only by onRefresh, so the swipe spinner is stopped only after a swipe-started round.
	 */
	private boolean isRefresh = false;
	private SwipeRefreshLayout refresh_view;
	private AccountMsgInfo accountMiniInfo;
	private SpaceMsgInfo messageSum;
	private RadioButton space_group_rb;
	private RadioGroup space_rg;
	private RadioGroup space_rg1;
	private RadioButton space_group_rb1;
	private LinearLayout invis;
	
	
	/**头部*/
	private SmartImageView myhome_bd;
	private SmartImageView home_header_img;
	private TextView signature_tv;
	private TextView user_name_tv;
	private TextView home_group_tv;
	private TextView home_friendcount_tv;
	private TextView home_sharecount_tv;
	private TextView home_score_tv;
	private RelativeLayout space_remind_ry;
	private TextView space_remind_tv;
	private Button change_bg_bt;
	private RelativeLayout image_ry;
	private SmartImageView replay_head;
	View headView;

	/** 没有网络链接 */
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	LinearLayout list_layout;
	/** 加载过程中的变换图片 */
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	/** 加载时显示的字 */
	TextView loading_msg_tv;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.space_fragment_layout, null, false);
		context = (MySpaceActivity) getActivity();
		headView = LayoutInflater.from(context).inflate(R.layout.static_space_head, null);
		// Both objects must already be set on the activity: accountMiniInfo is null-checked later,
		// but messageSum is read without a check in fullAccountWidget.
		accountMiniInfo = context.accountMiniInfo;
		messageSum = context.messageSum;
		// The order matters: initWidget needs view and headView, initStartLoading needs the
		// loading widgets, fullAccountWidget installs the adapter and calls getDateSecuss, and
		// only then is the first page requested.
		initWidget();
		initStartLoading();
		fullAccountWidget();
		getShareComment();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void initWidget() {
		initLoadingWidget();
		space_listview = (PullableListView) view.findViewById(R.id.msg_listview);
		refresh_view = (SwipeRefreshLayout)view.findViewById(R.id.refresh_view);
		
		space_rg1 = (RadioGroup)view.findViewById(R.id.space_rg1);
		invis = (LinearLayout)view.findViewById(R.id.invis);
		
		
		myhome_bd = (SmartImageView)headView.findViewById(R.id. myhome_bd);
		home_header_img = (SmartImageView)headView.findViewById(R.id. home_header_img);
		space_remind_tv = (TextView)headView.findViewById(R.id.space_remind_tv);
		signature_tv = (TextView)headView.findViewById(R.id.signature_tv);
		user_name_tv = (TextView)headView.findViewById(R.id.user_name_tv);
		home_group_tv = (TextView)headView.findViewById(R.id.home_group_tv);
		replay_head = (SmartImageView)headView.findViewById(R.id.replay_head);
		home_sharecount_tv = (TextView)headView.findViewById(R.id.home_sharecount_tv);
		home_friendcount_tv = (TextView)headView.findViewById(R.id.home_friendcount_tv);
		home_score_tv = (TextView)headView.findViewById(R.id.home_score_tv);
		space_remind_ry = (RelativeLayout)headView.findViewById(R.id.space_remind_ry);
		change_bg_bt = (Button)headView.findViewById(R.id.change_bg_bt);
		image_ry = (RelativeLayout)headView.findViewById(R.id.image_ry);
		
		// Sizes the header image area to width / 1.6; for example, 1080 px wide gives 675 px high.
		int width = getResources().getDisplayMetrics().widthPixels;
		image_ry.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(width/1.6)));
		
		change_bg_bt.setVisibility(View.GONE);
		
		refresh_view.setProgressBackgroundColor(R.color.swipe_background_color);
		refresh_view.setColorSchemeResources(R.color.holo_purple,  
                R.color.holo_blue_bright, R.color.holo_orange_light,  
                R.color.holo_red_light);
		refresh_view.setOnRefreshListener(this);
		
		// Cleared at start; the first completed round overwrites it with isNoMoreComment.
		space_listview.isMore = false;
		// Headers take list positions in the order they are added: the profile header is position
		// 0 and the tab row is position 1.
		space_listview.addHeaderView(headView);
		space_listview.setDivider(null);
		
		
		View head = LayoutInflater.from(context).inflate(R.layout.space_rg_layout, null);
		space_listview.addHeaderView(head);
		space_rg = (RadioGroup)head.findViewById(R.id.space_rg);
		space_group_rb = (RadioButton)head.findViewById(R.id.space_group_rb);
		// The tab row in the list header and space_rg1 in the fragment layout both start on the
		// group option and share one listener.
		space_group_rb.setChecked(true);
		
		space_group_rb1 = (RadioButton)view.findViewById(R.id.space_group_rb1);
		space_group_rb1.setChecked(true);
		
		space_rg.setOnCheckedChangeListener(listener);
		space_rg1.setOnCheckedChangeListener(listener);
		
		space_remind_ry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ReplayListActivity.class);
				// Started from the activity, so result code 233 arrives in MySpaceActivity rather
				// than here.
				context.startActivityForResult(intent,233);
			}
		});
		
		// Image loading pauses during flings but not during normal scrolls; scroll events are
		// still forwarded to scrollListener.
		space_listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,true,scrollListener));
		home_header_img.setOnClickListener(this);
	}
	
	/**
	 * Re-selects the group option in both tab groups. A button that changes state fires the
	 * listener, which calls context.switchCheck(2).
	 */
	public void FragmentVisible(){
		space_group_rb.setChecked(true);
		space_group_rb1.setChecked(true);
	}
	
	/**
	 * Requests the current page of shares; the answer arrives in transferGetResponse under
	 * getShareCommentCode.
	 */
	public void getShareComment() {
		int crtAccountId =GolobalPersionMsg.getAccountId(context);
		RequestParams  parmars = GetAccountMsgRequestParmars.getAccountSharePersonParams(
				"ydcoo.items.share.group.get", crtAccountId,
				page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				getShareCommentCode, parmars, hander,context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * Starts one reply request for each share in the first replySize entries that has replies. The
	 * loop index is sent as the position so the answer can be matched back to its share. Page 1
	 * with size 10000 asks for all replies at once. With no share needing replies,
	 * replyCommenReturn is set at once so the round can finish.
	 */
	public void getCommentReply() {
		replyCount = 0;
		for (int i = 0; i < replySize; i++) {
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes() > 0) {
				RequestParams parmars = GetActiveRequestParmars
						.getActiveShareReplyRequestParams(
								"ydcoo.items.sharereply.get",
								GolobalPersionMsg.getAccountId(context),
								shareInfo.getCommentId(), 1, 10000);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkGetThread regetThread = new NetWorkGetThread(
						getCommenReply, parmars, hander, i, context);
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		if (replyCount == 0) {
			replyCommenReturn = true;
		} else {
			replyCommenReturn = false;
		}
	}
	
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
	}
	
	/**
	 * Shows the loading layout over a hidden list and starts the frame animation used as the
	 * spinner's background.
	 */
	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Stops the spinner and swaps its background to the error drawable, leaving the retry text
	 * visible.
	 */
	public void getDateFailed() {

		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		load_fail_ly.setVisibility(View.GONE);
		list_layout.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * The background has to be reset to the waiting drawable and read again, because getDateFailed
	 * replaced the animation with a static image.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.home_header_img:
			// Opens SpaceActivity for the signed-in account's own id.
			Intent homeIntent = new Intent(context,SpaceActivity.class);
			homeIntent.putExtra("accountId", GolobalPersionMsg.getAccountId(context));
			context.startActivity(homeIntent);
			break;
		}
	}
	
	/**
	 * Maps the matching button from either tab group to the same switchCheck value: all 1, group
	 * 2, friend 3, near 4.
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup arg0, int i) {
            switch (i) {
            case R.id.space_all_rb:
            case R.id.space_all_rb1:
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
            case R.id.space_near_rb:
            case R.id.space_near_rb1:
            	context.switchCheck(4);
            	break;
            }
        }
    };
    
    /**
     * Hides the new-message banner shown by fullAccountWidget.
     */
    public void remindGone(){
    	space_remind_ry.setVisibility(View.GONE);
    }
    
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // invis is shown once the first visible item is past position 0, the profile header,
            // and hidden again at the top.
            if(firstVisibleItem >= 1)
            	invis.setVisibility(View.VISIBLE);
            else 
            	invis.setVisibility(View.GONE);
        }
    };
    
    /**
     * Reads the same accountMiniInfo object taken from the activity in onCreateView, so counts
     * updated there show here. A null Intent leaves the text unchanged.
     */
    public void refreshComment(Intent data){
		if (data != null) {
			home_sharecount_tv.setText(accountMiniInfo.getShareTimes()+"\n动态");
			home_score_tv.setText(accountMiniInfo.getScoreSum()+"\n积分");
		}
    }
    
    /**
     * Builds a reply for the current user from the Intent extras (ids default to 0) and appends it
     * to the first share with a matching commentId. Nothing is added when no share matches.
     */
    public void refreshReplay(Intent data){
		if (data != null) {
			String replyDesc = data.getStringExtra("replyDesc");
			int commentId = data.getIntExtra("commentId", 0);
			home_score_tv.setText(accountMiniInfo.getScoreSum()+"\n积分");
			int replyId = data.getIntExtra("replyId", 0);
			ReplayInfo rep = new ReplayInfo();
			rep.setAccountId(GolobalPersionMsg.getAccountId(context));
			rep.setCommentId(commentId);
			rep.setNickName(GolobalPersionMsg.getNickName(context));
			rep.setReplyDesc(replyDesc, context);
			rep.setReplyId(replyId);
			if (rep != null) {
				for (int i = 0; i < shareComment.size(); i++) {
					if (commentId == shareComment.get(i).getCommentId()) {
						shareComment.get(i).getReplyInfo().add(rep);
						if (repAdapter == null) {
							repAdapter = new ShareCommentAdapter(context,this, shareComment, 2);
							space_listview.setAdapter(repAdapter);
						} else {
							repAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}
    }
	
	/**
	 * replayId selects the action: 0 removes the whole share, -1 toggles the current user's
	 * support, and any other value removes the reply with that id. For example, (55, 0) drops
	 * share 55, and (55, -1) on a share already supported removes the user's SupportInfo and sets
	 * isSupport to 0. Only the first share with that commentId is touched.
	 */
	public void deleteComment(int commentId, int replayId) {
		for (int i = 0; i < shareComment.size(); i++) {
			if (commentId == shareComment.get(i).getCommentId()) {
				List<ReplayInfo> replayInfos = shareComment.get(i).getReplyInfo();
				if (replayId == 0) {
					// The break at the end of the loop stops the scan right after this removal, so
					// the shifted indexes are never visited.
					shareComment.remove(i);
					if (repAdapter == null) {
						repAdapter = new ShareCommentAdapter(context, this, shareComment, 2);
						space_listview.setAdapter(repAdapter);
					} else {
						repAdapter.notifyDataSetChanged();
					}
				} else if (replayId != -1) {
					for (int j = 0; j < replayInfos.size(); j++) {
						if (replayId == replayInfos.get(j).getReplyId()) {
							shareComment.get(i).getReplyInfo().remove(j);
							if (repAdapter == null) {
								repAdapter = new ShareCommentAdapter(context, this, shareComment, 2);
								space_listview.setAdapter(repAdapter);
							} else {
								repAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				} else {
					List<SupportInfo> supportDetail = shareComment.get(i).getSupportDetail();
					if (shareComment.get(i).getIsSupport() > 0) {
						for (int j = 0; j < supportDetail.size(); j++) {
							if ((supportDetail.get(j).getSupportAccountId() == GolobalPersionMsg.getAccountId(context))) {
								supportDetail.remove(j);
								shareComment.get(i).setIsSupport(0);
								break;
							}
						}
					} else {
						// Adds a support entry for the current user with an empty date and marks
						// the share as supported.
						SupportInfo info = new SupportInfo();
						info.setSupportAccountId(GolobalPersionMsg.getAccountId(context));
						info.setSupportDate("");
						info.setSupportNickName(GolobalPersionMsg.getNickName(context));
						supportDetail.add(info);
						shareComment.get(i).setIsSupport(1);
						shareComment.get(i).setSupportDetail(supportDetail);
					}
					if (repAdapter == null) {
						repAdapter = new ShareCommentAdapter(context, this, shareComment, 2);
						space_listview.setAdapter(repAdapter);
					} else {
						repAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}
	
    /**
     * Fills the header from the account object when present, shows the new-message banner from
     * messageSum, installs the adapter on the current list, and hides the loading layout.
     */
    private void fullAccountWidget(){
		if(accountMiniInfo != null){
			myhome_bd.setImageUrl(accountMiniInfo.getSpaceback());
			ImageLoader.getInstance().displayImage(accountMiniInfo.getHead(),home_header_img, ImageLoaderOptions.headOptions());
			user_name_tv.setText(accountMiniInfo.getNickName());
			home_group_tv.setText(accountMiniInfo.getGroupSum()+"\n群组");
			home_friendcount_tv.setText(accountMiniInfo.getFriendSum()+"\n好友");
			home_sharecount_tv.setText(accountMiniInfo.getShareTimes()+"\n动态");
			home_score_tv.setText(accountMiniInfo.getScoreSum()+"\n积分");
			if(accountMiniInfo.getSignature() == null || accountMiniInfo.getSignature().equals("")){
				signature_tv.setText("暂无个性签名");
			}else{
				signature_tv.setText(accountMiniInfo.getSignature());
			}
		}
		
		// Both sums must be numeric strings, for example "3" and "2", which give "5条新消息". If
		// either is not numeric, the banner's visibility is left as it was.
		if(YdStringUtils.isNumeric(messageSum.getReplySum()) && YdStringUtils.isNumeric(messageSum.getSupportSum())){
			int count = Integer.parseInt(messageSum.getReplySum()) + Integer.parseInt(messageSum.getSupportSum());
			if(count > 0){
				space_remind_ry.setVisibility(View.VISIBLE);
				space_remind_tv.setText(count+"条新消息");
				replay_head.setImageUrl(messageSum.getHead());
			}else{
				space_remind_ry.setVisibility(View.GONE);
			}
		}
		
		if (repAdapter == null) {
			repAdapter = new ShareCommentAdapter(context,this, shareComment, 2);
			space_listview.setAdapter(repAdapter);
		} else {
			repAdapter.notifyDataSetChanged();
		}
		
		getDateSecuss();
	}

	/**
	 * Central handler for every GET answer. A response code of 2 carries data, 1 ends the request
	 * without data, and any other code is treated as a network error. postion is the share index
	 * sent by getCommentReply.
	 */
	@Override
	public void transferGetResponse(final int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Reply answers are counted only while CommenReturn is set. Replies from an earlier round
		// that arrive after onRefresh or onLoad cleared it do not change the new round's counter.
		if (CommenReturn && dateRequestCode == getCommenReply){
			replyCount--;
			if (replyCount == 0) {
				replyCommenReturn = true;
			}
		}
		if (dateResponseCode == 2) {
			if (dateRequestCode == getShareCommentCode) {
				// Page 1 replaces the list and only now registers the load-more listener. For
				// example, 13 items is fewer than 20, so the end of the data is marked.
				if (page == 1) {
					shareComment.clear();
					space_listview.setOnLoadListener(this);
					List<ShareInfo> refleshMoreComment = HomeJsonDate2List.getAccountShareCommentList(context, response);
					if (refleshMoreComment != null && refleshMoreComment.size() > 0) {
						replySize = refleshMoreComment.size();
						shareComment.addAll(refleshMoreComment);
					}
					if (refleshMoreComment == null || refleshMoreComment.size() < count) {
						isNoMoreComment = true;
					}
				} else {
					// Later pages are appended, and replySize becomes the full list size, so
					// getCommentReply asks again for replies of every loaded share. For example,
					// 20 + 13 = 33 shares are scanned, and 13 < 20 marks the end.
					if (shareComment == null) {
						shareComment = new ArrayList<ShareInfo>();
					}
					List<ShareInfo> moreComment = HomeJsonDate2List.getAccountShareCommentList(context, response);
					shareComment.addAll(moreComment);
					replySize = shareComment.size();
					if (moreComment.size() < count) {
						isNoMoreComment = true;
					}
				}
				// The share answer is in, so the reply round for the shares now in the list
				// starts.
				CommenReturn = true;
				getCommentReply();
			} else if (dateRequestCode == getCommenReply) {

				List<ReplayInfo> replyInfoList = ActiveJson2List
						.getActiveShareReplyMember(context,response);
				// Replies are applied only if the index is still in range and the first reply's
				// commentId matches the share at that index. This skips answers whose share has
				// moved because of a refresh or a deletion. Empty reply lists are ignored.
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId()) {
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}
			}
		} else if (dateResponseCode == 1) {
			// For a share request, code 1 finishes the round with no further pages; for a reply,
			// it marks the reply phase done.
			if (dateRequestCode == getShareCommentCode) {
				CommenReturn = true;
				replyCommenReturn = true;
				isNoMoreComment = true;
			} else if (dateRequestCode == getCommenReply) {

				replyCommenReturn = true;
			}
		} else {
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
			if (dateRequestCode == getShareCommentCode) {
				// Undoes onLoad's page increment so the next load-more asks for the same page
				// again; for example, a failed page 3 leaves page at 2.
				if (page > 1) {
					page--;
				}
				CommenReturn = true;
				replyCommenReturn = true;
			}
		}
		
		// Runs only when both phases are done: it stops a swipe spinner, refreshes the adapter,
		// passes on the end-of-data flag and ends the footer's loading state.
		if (CommenReturn && replyCommenReturn) {
			if (isRefresh) {
				refresh_view.setRefreshing(false);
				isRefresh = false;
			}
			if (repAdapter == null) {
				repAdapter = new ShareCommentAdapter(context,this, shareComment, 2);
				space_listview.setAdapter(repAdapter);
			} else {
				repAdapter.notifyDataSetChanged();
			}
			space_listview.isMore = isNoMoreComment;
			space_listview.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}

	/**
	 * Restarts from page 1 and clears all round state before requesting; isRefresh makes the
	 * completing round stop the swipe spinner.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		replySize = 0;
		replyCount = 0;
		CommenReturn = false;
		replyCommenReturn = false;
		isRefresh = true;
		isNoMoreComment = false;
		getShareComment();
	}

	/**
	 * Moves to the next page and clears the round counters; a network failure on this page steps
	 * page back again.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		page++;
		replySize = 0;
		replyCount = 0;
		CommenReturn = false;
		replyCommenReturn = false;
		getShareComment();
	}

	/**
	 * Started through the activity, so results arrive in MySpaceActivity's onActivityResult.
	 */
	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Passes the request on to the activity with 2, the same value this fragment gives each
	 * ShareCommentAdapter it creates.
	 */
	@Override
	public void startRequest(int commentId, int replayId) {
		context.deleteComment(commentId,replayId,2);
	}
}
