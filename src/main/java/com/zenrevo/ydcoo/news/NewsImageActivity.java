/*
 * Shows one news item, identified by the "newsId" extra, as a two-page pager: page 0 is
 * NewsImageFragment and page 1 is NewsCommentFragment. A bottom bar switches pages, opens comment
 * entry and shows the comment count. onCreate reads the intent extras, binds the views, sets
 * listeners, then builds the fragment list and the adapter. The comment count enters through
 * refreshButton, and onActivityResult pushes new comments and replies into the comment fragment.
 * The share icon opens a popup whose first row posts a collect request; the server's answer comes
 * back through transferPostResponse.
 */
package com.zenrevo.ydcoo.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.share.Share;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StartIntentInterfaces so it can start activities on behalf of other code, and
 * NetWorksDateInterfaces so it can receive the POST and GET results sent to it.
 */
public class NewsImageActivity extends FragmentActivity implements StartIntentInterfaces,View.OnClickListener,NetWorksDateInterfaces{

	private View windowView;
	private RelativeLayout image_rl_bottom,news_title_ry;//底部布局
	private TextView news_title_tv;//标题
	private TextView news_bottom_tv;//写评论
	private ImageView news_back_img,news_more_img,news_comment_img;//评论按钮
	private HackyViewPager news_view_pager;
	private Fragment fragment1, fragment2;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Set to this activity in onCreate and exposed so other code can route startActivityIntent
	 * calls here.
	 */
	public StartIntentInterfaces startInterf;
	private ScrollView news_image_scrollView;
	/**
	 * newsId is 0 when the intent has no extra. commentTimes caches the count shown on
	 * news_send_bt and is reused whenever the bar is redrawn.
	 */
	private int newsId,commentTimes;
	
	private LinearLayout news_send_ly;
	private Button news_send_bt;
	/**
	 * Tags the collect request so that transferPostResponse can tell its reply apart from other
	 * requests.
	 */
	private static final int POST_COLLECT_CODE = 206;
	private String newsTitle,newsLogo;
	private Share mShare;
	private PopOther down;
	long mLastTime = 0;  
	long mCurTime = 0;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_image_layout);
		// Registers this activity with AppManager; onDestroy makes the matching finishActivity
		// call.
		AppManager.getAppManager().addActivity(this);
		newsId = getIntent().getIntExtra("newsId", 0);
		newsLogo = getIntent().getStringExtra("newsLogo");
		newsTitle = getIntent().getStringExtra("newsTitle");
		startInterf = this;
		// initView must run first, because initData attaches listeners to the views it finds.
		initView();
		initData();

		// The list order fixes the page indexes: 0 holds the images and 1 holds the comments. The
		// casts of fragment1 and fragment2 elsewhere rely on this order.
		fragment1 = new NewsImageFragment();
		fragment2 = new NewsCommentFragment();
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		news_view_pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
	}
	
	
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}



	
	
	private void initView() {
		news_back_img = (ImageView) findViewById(R.id.news_back_img);//返回按钮
		news_title_tv = (TextView) findViewById(R.id.news_title_tv);//主标题
		news_more_img = (ImageView) findViewById(R.id.news_more_img);//分享按钮
		news_comment_img = (ImageView) findViewById(R.id.news_comment_img);//评论按钮
		news_image_scrollView = (ScrollView) findViewById(R.id.news_image_scrollView);
		news_title_ry = (RelativeLayout) findViewById(R.id.news_title_ry);
		image_rl_bottom = (RelativeLayout) findViewById(R.id.image_rl_bottom);
		news_view_pager = (HackyViewPager) findViewById(R.id.news_view_pager);
		news_send_ly = (LinearLayout) findViewById(R.id.news_send_ly);
		news_bottom_tv = (TextView) findViewById(R.id.news_bottom_tv);
		news_send_bt = (Button) findViewById(R.id.news_send_bt);
		
		
	}
	private void initData() {
		news_back_img.setOnClickListener(this);
		news_title_tv.setOnClickListener(this);
		news_more_img.setOnClickListener(this);
		news_view_pager.setOnClickListener(this);
		news_more_img.setImageResource(R.drawable.icon_others);
		news_more_img.setVisibility(View.VISIBLE);
		news_bottom_tv.setOnClickListener(this);
		news_send_ly.setOnClickListener(this);
		news_title_tv.setText("资讯");
		
		news_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// An index equal to the pager's child count minus one takes the comment-page
				// branch. With both fragments attached, that is index 1, so the bar shows "原文" and
				// the comment icon is hidden.
				if (arg0 == news_view_pager.getChildCount() - 1) {
					news_send_bt.setText("原文");
					news_comment_img.setVisibility(View.GONE);
					news_image_scrollView.setVisibility(View.GONE);
					news_title_ry.setVisibility(View.VISIBLE);
					image_rl_bottom.setVisibility(View.VISIBLE);
				}else{
					// Coming back to the image page redraws the bar from the cached count. It also
					// negates the image fragment's isGone value, which flips its sign, for example
					// from 1 to -1.
					refreshButton(commentTimes);
					((NewsImageFragment)fragment1).isGone *= -1;
					news_comment_img.setVisibility(View.VISIBLE);
					news_image_scrollView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Stores the count and forwards it to the comment fragment. A count of zero or less shows the
	 * sofa icon at 25dp with empty text. A positive count, for example 3, shows "3" beside a 15dp
	 * comment icon. The final check overrides both when the comment page is current.
	 */
	public void refreshButton(int commentCount) {
			commentTimes = commentCount;
		((NewsCommentFragment)fragment2).commentCount(commentTimes);
		image_rl_bottom.setVisibility(View.VISIBLE);
		if (commentTimes <= 0) {			
			news_comment_img.setImageResource(R.drawable.icon_shafa);	
			news_comment_img.getLayoutParams().height=(int) ListHeight.dip2px(NewsImageActivity.this, 25);
			news_comment_img.getLayoutParams().width=(int) ListHeight.dip2px(NewsImageActivity.this, 25);
			news_send_bt.setText("");
		} else {			
			news_send_bt.setText(commentTimes+"");
			news_comment_img.getLayoutParams().height=(int) ListHeight.dip2px(NewsImageActivity.this, 15);
			news_comment_img.getLayoutParams().width=(int) ListHeight.dip2px(NewsImageActivity.this, 15);
			news_comment_img.setImageResource(R.drawable.icon_pinglun);
		}
		
		if(news_view_pager.getCurrentItem() == news_view_pager.getChildCount() -1){
			news_send_bt.setText("原文");
			news_comment_img.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void transferPostResponse(int requestCode, int statusCode,
			String resultStr, int position, int viewposition, int flag) {
		// Only statusCode 2 counts as a reply. Any other status shows the network-failure toast,
		// whatever the request was.
		if (statusCode == 2) {
			closeRequestDialog();
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(NewsImageActivity.this, resultStr);
			if (requestCode == POST_COLLECT_CODE) {
				// Return codes 0 and 1 both show the success toast, 2 shows a retry message and 9
				// asks the user to log in again. A null bean or any other code shows nothing.
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(NewsImageActivity.this, "收藏资讯成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(NewsImageActivity.this, "收藏资讯成功！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(NewsImageActivity.this, "收藏失败，请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(NewsImageActivity.this, "您的登录已失效，请退出重新登录后重试！");
				} 
			} 
		} else {
			ToastUtils.showToast(NewsImageActivity.this, "操作失败,请检测网络后重试！");
		}

	}

	@Override
	public void transferGetResponse(int requestCode, int statusCode,
			String resultStr, int position, int viewposition, int flag) {
		
		
	}


	
	/**
	 * Serves fragmentList by index, so getCount is the list size, 2 after onCreate.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_title_tv:{
			// 记录最近两次点击标题的时间
			mLastTime = mCurTime;  
			mCurTime = System.currentTimeMillis();  
		}
        break;
		case R.id.news_send_ly:{
			// Acts as a toggle. From the comment page it returns to page 0, redraws the bar and
			// re-enables scrolling in the image fragment. From the image page it jumps to the
			// comment page and enables pager swiping.
			if (news_view_pager.getCurrentItem() == news_view_pager.getChildCount() - 1) {
				news_view_pager.setCurrentItem(0);
				refreshButton(commentTimes);
				((NewsImageFragment)fragment1).canScrollble();
				news_comment_img.setVisibility(View.VISIBLE);
			}else{
				news_view_pager.setCurrentItem(news_view_pager.getChildCount() - 1);
				news_send_bt.setText("原文");
				news_view_pager.setScrollble(true);
				news_comment_img.setVisibility(View.GONE);
			}
		}
			break;
		case R.id.news_bottom_tv:{//评论
					// An account id above 0 counts as logged in. CommentActivity is started with
					// request code 230, which onActivityResult handles. The login screen uses
					// 10000, which onActivityResult does not handle.
					if (GolobalPersionMsg.getAccountId(NewsImageActivity.this) > 0) {
						Intent mIntent = new Intent(NewsImageActivity.this,CommentActivity.class);
						mIntent.putExtra("groupId", 0);
						mIntent.putExtra("pubFrom", 7);
						mIntent.putExtra("from_Id", newsId);
						mIntent.putExtra("isphoto", false);
						mIntent.putExtra("flag", 1);
						startActivityForResult(mIntent, 230);
					}else{
						Intent intent = new Intent(NewsImageActivity.this,LoginActivity.class);
						startActivityForResult(intent, 10000);
					}
		}
		break;
		case R.id.news_back_img://返回
			 finish();
			break;
		case R.id.news_more_img://分享
			// Builds the share payload from the title, which is used twice, the logo and a detail
			// URL ending in this newsId. It is rebuilt on each tap so the popup rows always have a
			// current mShare.
			mShare = new Share(NewsImageActivity.this, newsTitle,newsTitle, newsLogo,
     				"http://m.news-portal.example/index.php?g=WapSite&m=News&a=detail&NewsId=" + newsId,
     				0, 0, 7,
     				newsId);
			 // A new popup is created on every tap. window() must run after down is assigned,
			 // because window() registers the dismiss listener on down.
			 down = new PopOther(NewsImageActivity.this);
			down.showAsDropDown(v);
			window();
			break;
		default:
			break;
		}
	}

	

	
	//是否隐藏
	public void isGone(int isgone) {
		// Only the value 1 hides the title and bottom bars; any other value shows them.
		if (isgone == 1) {
			 image_rl_bottom.setVisibility(View.GONE);
			 news_title_ry.setVisibility(View.GONE);
		} else {
			news_title_ry.setVisibility(View.VISIBLE);
			image_rl_bottom.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, for example when the user backs out of the screen.
		switch (requestCode) {
		case 230:
		{//提交新闻评论
			// Builds the new comment from the returned id, time, text and photos, plus the profile
			// stored through GolobalPersionMsg. Photos are attached only when the list is
			// non-empty.
			if (data != null) {
				int newsCommentId = data.getIntExtra("commentId", 0);
				int accountId = GolobalPersionMsg.getAccountId(NewsImageActivity.this);
				String nickName = GolobalPersionMsg.getNickName(NewsImageActivity.this);
				String share_date = data.getStringExtra("time");
				String head = GolobalPersionMsg.getHead(NewsImageActivity.this);
				String desc = data.getStringExtra("commentDesc");
				@SuppressWarnings("unchecked")
				List<PhotoInfo> photoList = (List<PhotoInfo>) data
						.getSerializableExtra("photos");
				ShareInfo shareNews = new ShareInfo();
				shareNews.setAccountId(accountId);
				shareNews.setNickName(nickName);
				shareNews.setHead(head);
				shareNews.setShareDesc(desc, NewsImageActivity.this);
				if (photoList != null && photoList.size() > 0) {
					shareNews.setPhotoInfos(photoList);
				}
				shareNews.dateStr = share_date;
				shareNews.setCommentId(newsCommentId);
				// The count is raised before refreshButton so the button shows the new total; for
				// example, 4 becomes 5.
				commentTimes += 1;
				refreshButton(commentTimes);
				((NewsCommentFragment)fragment2).shareComment(shareNews);
			}
		}

		break;
	case 250:
	{
		// A reply result is rebuilt into a ReplayInfo and handed to the comment fragment. Position
		// defaults to 0 when the extra is absent.
		if (data != null) {
			int posi = data.getIntExtra("position", 0);
			String replyDesc = data.getStringExtra("replyDesc");
			int shareCommentId = data.getIntExtra("commentId", 0);
			int replayId = data.getIntExtra("replyId", 0);
			ReplayInfo sharereplay = new ReplayInfo();
			sharereplay
					.setAccountId(GolobalPersionMsg
							.getAccountId(NewsImageActivity.this));
			sharereplay.setCommentId(shareCommentId);
			sharereplay.setReplyId(replayId);
			sharereplay
					.setNickName(GolobalPersionMsg
							.getNickName(NewsImageActivity.this));
			sharereplay.setReplyDesc(replyDesc, NewsImageActivity.this);
			((NewsCommentFragment)fragment2).shareReplay(sharereplay, posi);
		}
	}
	   break;
		default:
			break;
		}
	}
		

	/**
	 * Dismisses the request dialog if one is held and clears the reference, so calling this again
	 * does nothing.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

	}
	private Dialog mDialog = null;

	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startRequest(int position) {
		
	}
	//收藏资讯
		private void postCollect() {
			// Sends a collect request for the current account and newsId on
			// NetWorks.limitedTaskExecutor. It is tagged with POST_COLLECT_CODE and the
			// "NewsCollect" name, and the handler is built with this activity.
			// transferPostResponse matches the reply by that code.
			NetWorkThreadHandler hander = new NetWorkThreadHandler(
					NewsImageActivity.this);
			RequestParams parmars = NewsRequestParams.postCollectRequestParams(
					GolobalPersionMsg.getAccountId(NewsImageActivity.this), newsId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					POST_COLLECT_CODE, "NewsCollect", parmars, hander,
					NewsImageActivity.this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
		

		// 分享弹出框
				private void window() {
					// Centres the window at full size and adds the inflated view_pop3 layout on
					// top of the content while the share popup is open. Each call adds a new view.
					Window window = this.getWindow();
					WindowManager.LayoutParams wmParams = window.getAttributes(); // 获取LayoutParams
					wmParams.gravity = Gravity.CENTER;
					wmParams.x = 0;
					wmParams.y = 0;
					wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
					windowView = LayoutInflater.from(this).inflate(R.layout.view_pop3,
							null);
					window.addContentView(windowView, wmParams);
					window.setAttributes(wmParams);

					// Hides the overlay again when the popup closes, whether it closes by a row
					// tap or by a tap outside.
					down.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							windowView.setVisibility(View.GONE);
						}
					});
				}

				// 分享popupwindow
				class PopOther extends PopupWindow {

					private View mMenuView;

					private LayoutInflater inflater;
					private ListView share_listview;
					private Context context;
					/**
					 * The popup wraps its content and takes focus. A background drawable is set,
					 * here fully transparent, so that taps outside the popup close it.
					 */
					@SuppressWarnings("deprecation")
					public PopOther(Context context) {
						super(context);
						this.context = context;
						initView();

						this.setContentView(mMenuView);
						this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
						this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
						this.setFocusable(true);
						this.setAnimationStyle(R.style.PopupAnimationtop);
						ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
						this.setBackgroundDrawable(dw);
					}

					private void initView() {
						inflater = LayoutInflater.from(context);
						mMenuView = inflater.inflate(R.layout.pop_share_layout, null);
						share_listview = (ListView) mMenuView
								.findViewById(R.id.share_listview);
						share_listview.setAdapter(new OtherAdapter());
						share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Positions follow the row order of OtherAdapter's shareName: 0
								// collects the news, and 1 to 5 share through the platform named
								// in that row. The popup closes after any row is tapped.
								switch (position) {
								case 0:
									postCollect();
									break;
								case 1:
									mShare.shareTo(WechatMoments.NAME);
									break;
								case 2:
									mShare.shareTo(Wechat.NAME);
									break;
								case 3:
									mShare.shareTo(QQ.NAME);
									break;
								case 4:
									mShare.shareTo(QZone.NAME);
									break;
								case 5:
									mShare.shareTo(SinaWeibo.NAME);
									break;
								default:
									break;
								}
								dismiss();
							}
						});

					}
				}
				
				//listview的适配器
				class OtherAdapter extends BaseAdapter {
					/**
					 * shareName and images are parallel arrays of six entries. getCount uses
					 * shareName's length, so images must have an entry for each row.
					 */
					String shareName[] = { "收藏", "微信朋友圈", "微信好友", "QQ好友", "QQ空间",
							"新浪微博", };
					int images[] = { R.drawable.news_collect, R.drawable.weixin_moments,
							R.drawable.weixin, R.drawable.qq, R.drawable.qqzone,
							R.drawable.sinaweibo };

					@Override
					public int getCount() {
						return shareName.length;
					}

					@Override
					public Object getItem(int position) {
						// Returns null, so the click handler works from the position alone.
						return null;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ViewHolder holder;
						// New rows are inflated and their views cached in a ViewHolder tag.
						// Recycled rows reuse the cached views.
						if (convertView == null) {
							holder = new ViewHolder();
							convertView = LayoutInflater.from(NewsImageActivity.this)
									.inflate(R.layout.item_invent_pop, null);
							holder.share_ly = (LinearLayout) convertView
									.findViewById(R.id.share_ly);
							holder.invent_share_img = (ImageView) convertView
									.findViewById(R.id.invent_share_img);
							holder.invent_share_tv = (TextView) convertView
									.findViewById(R.id.invent_share_tv);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						// Every row is set to a fixed height of 50dp each time it is bound,
						// whether it is new or recycled.
						holder.share_ly.getLayoutParams().height = (int) ListHeight.dip2px(
								NewsImageActivity.this, 50);
						holder.invent_share_img.setImageResource(images[position]);
						holder.invent_share_tv.setText(shareName[position]);
						return convertView;
					}

					private class ViewHolder {
						LinearLayout share_ly;
						ImageView invent_share_img;
						TextView invent_share_tv;

					}
				}
				
}
