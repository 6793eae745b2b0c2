/*
 * Shows the comments on one news item, plus the replies to each comment, in a list that loads more
 * when pulled up. On creation it reads the news id, title and picture id from the host activity's
 * intent, shows a loading overlay and requests the first page of comments on a shared executor.
 * Results arrive in transferGetResponse, tagged by request code. A comment page fills or extends
 * shareComment, then one reply request goes out per comment that has replies, and replyCount
 * tracks how many are still pending. The overlay hides only when the comment page and every
 * pending reply have returned. shareComment is the list the ReplayAdapter displays, so local posts
 * are inserted into it and followed by notifyDataSetChanged.
 */
package com.zenrevo.ydcoo.news;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.ReplayAdapter;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsCommentFragment extends Fragment implements View.OnClickListener,NetWorksDateInterfaces,
					PullableListView.OnLoadListener{
	/**网络请求码*/
	private final static int GET_COMMENT_CODE = 201;//展示评论
	private static final int GET_COMMENT_REPLY_CODE = 202;//评论回复
	private static final int POST_COMMENT_CODE = 203;//发表评论
	private View mRootView;
	private View headView;
	private PullableListView details_list;
	private int newsId;
	private int newsPicId;
	private String newsTitle;
	private int accountId;
	private StartIntentInterfaces interfaces;
	/**
	 * Page number sent with each comment request; getMoreReply increments it before loading the
	 * next page.
	 */
	private int page = 1;//起始页
	/**
	 * Page size; a page with fewer items than this marks the end of the comments.
	 */
	private int commentCount = 20;//每页20各评论
	/**
	 * Number of reply requests still outstanding; set by getCommentReply and counted down in
	 * transferGetResponse.
	 */
	private int replyCount = 0;//回复的评论总数
	private boolean replyCommenReturn = false;//所有评论都返回
	private boolean activeReturn = true;// a news page has no activity details to wait for
	/**
	 * Also gates the reply countdown: reply responses decrement replyCount only after the comment
	 * page has been handled.
	 */
	private boolean commenReturn = false;//评论返回
	/**
	 * Always built over shareComment itself, so the list and the adapter share one data set.
	 */
	ReplayAdapter replyAdapter;
	/**
	 * True after the first load-more; from then on, comment pages are appended instead of
	 * replacing the list.
	 */
	boolean actionRefeshMore = false;
	TextView news_comment_tv;
	TextView news_comment_title;
	boolean isNoMoreComment = false;//是否需要加载更多返回
	/**
	 * Backing list for the adapter. It is cleared and refilled in place, never replaced, so the
	 * adapter always sees current data.
	 */
	List<ShareInfo> shareComment = new ArrayList<ShareInfo>();
	
	/**下一个待获取回复的评论位置*/
	int j = 0;
	private Dialog mDialog = null;
	  //做动画效果
    LinearLayout load_fail_ly;
    TextView load_fail_tv;
    ImageView loading_msg_prg;
    TextView loading_msg_tv;
    /**
     * The loading icon's frame animation; it is read again whenever the icon's background is
     * replaced.
     */
    AnimationDrawable frameAnimation;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.news_details_comment, container, false);
		// Inflated without a parent and attached to the list in initView.
		headView = inflater.inflate(R.layout.news_comment_head, null, false);
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		newsId = getActivity().getIntent().getIntExtra("newsId", 0);
		newsTitle = getActivity().getIntent().getStringExtra("newsTitle");
		newsPicId = getActivity().getIntent().getIntExtra("newsPicId", 0);
		
		// A positive picture id means the fragment sits in NewsImageActivity, otherwise in
		// TestDetailsActivity; the cast throws ClassCastException in any other host.
		if(newsPicId >0){
			interfaces = ((NewsImageActivity)getActivity()).startInterf;
		}else{
			interfaces = ((TestDetailsActivity)getActivity()).startInterf;
		}
		// Views must be bound before getComment, because response handling uses the list view and
		// the loading animation.
		initView();
		initStartLoading();
		getComment();
		return mRootView;
	}
	
	private void initView() {
    	details_list =  (PullableListView)mRootView.findViewById(R.id.home_frament_list);
    	news_comment_tv =  (TextView)headView.findViewById(R.id.news_comment_tv);
    	news_comment_title =  (TextView)headView.findViewById(R.id.news_comment_title);
    	news_comment_title.setText(newsTitle);
		details_list.loadEnd("没有更多评论了");
    	// The header is added before any adapter is set; adapters are only set later, from the
    	// response callbacks.
    	details_list.addHeaderView(headView);
    }
	
	public void initStartLoading(){
		loading_msg_prg = (ImageView)mRootView.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView)mRootView.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout)mRootView.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView)mRootView.findViewById(R.id.loading_msg_tv);
		// The overlay stays up with the animation running until getDateSecuss or getDateFailed.
		load_fail_ly.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable)loading_msg_prg.getBackground();
		frameAnimation.start();
	}
	
	public void getDateFailed(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Replacing the background leaves frameAnimation pointing at the stopped old drawable,
		// which clickRegetDate replaces.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	
	public void getDateSecuss(){
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	
	public void clickRegetDate(){
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// Read again because the background was just swapped back to the waiting drawable.
		frameAnimation = (AnimationDrawable)loading_msg_prg.getBackground();
		frameAnimation.start();
	}
	
	/**
	 * 显示评论信息
	 * */
	private void getComment(){
		//评论来源：新闻
		int pubFrom = 7;
		//获取网络请求参数
		RequestParams parmars = GetActiveRequestParmars.getActiveShareRequestParams("ydcoo.items.share.get", 
				accountId, pubFrom, newsId, page, commentCount);
		//初始化Handler
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		//初始化网络请求线程
		NetWorkGetThread regetThread = new NetWorkGetThread(GET_COMMENT_CODE,parmars, hander,getActivity());
		// The request runs on the shared limited executor, and the handler built around this
		// fragment brings the result back to its callbacks with GET_COMMENT_CODE.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	/**
	 * 获取评论回复
	 * */
	public void getCommentReply(){
		//获取网络请求参数
		int type = 1;
		// Sends one reply request for each comment, from index j onward, whose reply count is
		// positive, passing the comment id so the response can be matched. j advances for every
		// comment visited, so after a load-more only newly appended comments are queried. For
		// example, with 20 comments of which 3 have replies, 3 requests go out, replyCount is 3
		// and j ends at 20.
		replyCount = 0;
		for(int i = j;i<shareComment.size();i++,j++){
			ShareInfo shareInfo = shareComment.get(i);
			if(shareComment.get(i).getReplyTimes()>0){
				RequestParams parmars = GetActiveRequestParmars.getActiveShareReplyRequestParams("ydcoo.items.sharereply.get", 
						GolobalPersionMsg.getAccountId(getActivity()), shareInfo.getCommentId(), type,10000);
				//初始化Handler(回调接口)
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				//初始化网络请求线程
				NetWorkGetThread regetThread = new NetWorkGetThread(GET_COMMENT_REPLY_CODE,parmars, hander,shareInfo.getCommentId(),getActivity());
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		// When no request was sent, the replies count as complete right away.
		if(replyCount==0){
			replyCommenReturn = true;
		}else{
			replyCommenReturn = false;
		}
	}
	/**
	 * 获取更多的评论
	 * */
	public void getMoreReply(){
		// Resets the completion flags so the overlay check waits for the new page and its replies,
		// and switches response handling to append mode.
		page++;
		replyCommenReturn = false;
		commenReturn = false;
		actionRefeshMore = true;//用于加载更多
		replyCount = 0;
		getComment();
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public void commentCount(int count){
		
		// If this runs before onCreateView, a detached header is inflated just to hold the text;
		// it is not added to the list.
		if(news_comment_tv == null){
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.news_comment_head, null, false);
			news_comment_tv = (TextView) headView.findViewById(R.id.news_comment_tv);
		}
		// Shows the count followed by 条; for example, 12 gives 12条.
		news_comment_tv.setText(new StringBuilder((String.valueOf(count))).append("条").toString());
	}
	/**
	 * 发表评论
	 * */
	public void shareComment(ShareInfo newComment){
		
		// A null comment only refreshes the list.
		if(newComment!=null){
			// A new comment goes to the top of the list. If no adapter exists, one is created and
			// attached to the list.
			shareComment.add(0,newComment);
		}
		if(replyAdapter!=null){
			replyAdapter.notifyDataSetChanged();
		}else{
			replyAdapter = new ReplayAdapter(getActivity(),interfaces,
					shareComment,7,newsId);
			details_list.setAdapter(replyAdapter);
		}
		
	}
	
	/**
	 * 回复别人评论
	 * @param rep 评论回复的内容
	 * @param position 评论在list中的位置
	 * */
	public void shareReplay(ReplayInfo rep,int position){
		if(rep!=null){
			// position indexes shareComment directly, and the reply is appended to that comment's
			// reply list.
			shareComment.get(position).getReplyInfo().add(rep);
		}
		if(replyAdapter!=null){
			replyAdapter.notifyDataSetChanged();
		}else{
			replyAdapter = new ReplayAdapter(getActivity(),interfaces,
					shareComment,7,newsId);
		}
		
	}
	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response,int type,int postion,int flag)  {
		// The countdown happens before the response code is checked, so failed or empty reply
		// responses also reduce replyCount.
		if(commenReturn){
			if(dateRequestCode == GET_COMMENT_REPLY_CODE){
				replyCount--;
			}
		}
		// Response code 2 is success with data, 1 is success without data, and anything else is
		// treated as a network error.
		if(dateResponseCode == 2){//请求成功
			if (dateRequestCode == GET_COMMENT_CODE){
				// The load-more listener is attached only after the first comment response, so
				// paging cannot start earlier.
				details_list.setOnLoadListener(this);
				// The first page replaces the list contents in place, which keeps the adapter
				// bound to the same list object.
				if(!actionRefeshMore){
					List<ShareInfo> shareInfos = ActiveJson2List.getActiveShareList(getActivity(), response);
					if(replyAdapter == null){
						shareComment.clear();
						shareComment.addAll(shareInfos);
						replyAdapter = new ReplayAdapter(getActivity(),interfaces,
								shareComment,7,newsId);
						details_list.setAdapter(replyAdapter);
					}else{
						if(replyAdapter != null){
							shareComment.clear();
							shareComment.addAll(shareInfos);
							replyAdapter.notifyDataSetChanged();
						}
					}
				}else{
					List<ShareInfo> moreShareComment = ActiveJson2List.getActiveShareList(getActivity(), response);
					if (moreShareComment != null && moreShareComment.size()>0) {
						shareComment.addAll(moreShareComment);
					}
					// A short page ends paging: with a page size of 20, a page of 12 comments sets
					// isNoMoreComment.
					if (moreShareComment!=null && moreShareComment.size()<commentCount) {
						isNoMoreComment = true;
					}
					replyAdapter.notifyDataSetChanged();
			}
			// Must be set before getCommentReply, so that each later reply response counts down
			// replyCount.
			commenReturn = true;
			getCommentReply();
		   }else if(dateRequestCode == GET_COMMENT_REPLY_CODE){//获取评论的回复后
			   List<ReplayInfo> replyInfoList = ActiveJson2List.getActiveShareReplyMember(getActivity(), response);
			   if(shareComment!=null&&shareComment.size()>0){
				   // postion carries the comment id of the request, matched against the list.
				   for(ShareInfo info : shareComment){
					   // The extra argument carries the comment id the reply request was sent for,
					   // so the replies go to the first comment with that id.
					   if(info.getCommentId()==postion){
						   info.setReplyInfo(replyInfoList);
						   break;
					   }
				   }
			   }
			   // The list is redrawn once, when the last outstanding reply has arrived.
			   if(replyCount==0){
				   replyCommenReturn = true;
				 
					replyAdapter.notifyDataSetChanged();
			   }else{
				   replyCommenReturn = false;
			   }	
		   }
		}else if(dateResponseCode == 1){//无数据返回
			if(dateRequestCode == GET_COMMENT_CODE){
				details_list.setOnLoadListener(this);
				// An empty comment page leaves nothing pending, so both completion flags are set
				// and an adapter is still attached to show the list.
				commenReturn = true;
				replyCommenReturn = true;
				if(actionRefeshMore){
					isNoMoreComment = true;
				}
				if(replyAdapter == null){
					replyAdapter = new ReplayAdapter(getActivity(),interfaces,
							shareComment,7,newsId);
					details_list.setAdapter(replyAdapter);
				}else{
					replyAdapter.notifyDataSetChanged();
				}
			}else if(dateRequestCode == GET_COMMENT_REPLY_CODE){
				replyCommenReturn = true;
			}
			
		}else{
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
			// Completion flags are left unchanged, so the overlay stays in its failure state.
			getDateFailed();
		}
		
		// Hides the overlay only when the comment page and all replies are back and the adapter
		// reports as many rows as shareComment holds.
		if(activeReturn && commenReturn&&replyCommenReturn
				 && replyAdapter!=null 
				&& (replyAdapter.getCount() == shareComment.size())){
			getDateSecuss();
		}
		if(actionRefeshMore){
			// After any load-more, every response, reply responses included, updates the list's
			// more flag and ends its loading state.
			details_list.isMore = isNoMoreComment;
			//结束加载更多
			details_list.finishLoading();
		}
	}
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response,int type,int postion,int flag) {
		if(dateResponseCode == 2){
			closeRequestDialog();
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(getActivity(), response);
			if (dateRequestCode == POST_COMMENT_CODE){
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(getActivity(),"评论发布成功！");
					String retValue = retBean.getReturnValue();
					// The part before the first '|' becomes the comment id if it is numeric,
					// otherwise 0, so a value like 57|x gives 57. A value without '|' adds nothing
					// locally.
					if(retValue.contains("|")){
						String commentIdStr = retValue.substring(0, retValue.indexOf("|"));
						int commentId = 0; 
						if (commentIdStr !=null &&YdStringUtils.isNumeric(commentIdStr)) {
							commentId = Integer.valueOf(commentIdStr);
						}
						// Formats the current time as year-month-day hour:minute for the new
						// comment's date text.
						SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm");     
						Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间     
						String   systemTime   =   formatter.format(curDate); 
						ShareInfo shareInfo = new ShareInfo();
						shareInfo.setCommentId(commentId);
						// The new comment is filled from the global profile: nickname, account id
						// and head value.
						shareInfo.setNickName(GolobalPersionMsg.getNickName(getActivity()));
						shareInfo.setAccountId(GolobalPersionMsg.getAccountId(getActivity()));
						shareInfo.setHead(GolobalPersionMsg.getHead(getActivity()));
						shareInfo.dateStr = systemTime;
						if(shareComment!=null){
							// Inserted at index 0 so the newest comment shows first.
							shareComment.add(0,shareInfo);
						}
						if(replyAdapter!=null){
							replyAdapter.notifyDataSetChanged();
						}else{
							replyAdapter = new ReplayAdapter(getActivity(),interfaces,
									shareComment,7,newsId);
						}
					}
				}else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(getActivity(),"评论失败，请检查网络后重试！");
				}else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(getActivity(), "您的登录已失效，请退出重新登录后重试！");
				}
			}
		}else {
			ToastUtils.showToast(getActivity(), "操作失败,请检测网络后重试！");
		}
		
	}
	public void closeRequestDialog(){
		// Clearing the field makes repeated calls harmless.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	@Override
	public void onLoad(PullableListView pullableListView) {
		// Pulling up at the end of the list loads the next comment page.
		getMoreReply();
	}
}
