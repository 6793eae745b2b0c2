/*
 * Shows one news item as a two-page pager: an article page and a comment page. A bottom bar either
 * shows the comment count or jumps between the two pages. The news id, logo and title arrive as
 * intent extras, and the id feeds the comment screen, the collect request and the share link.
 * Comment and reply results return through onActivityResult and are pushed into the comment
 * fragment, while refreshButton keeps the count label, the icon and the page state in step. A
 * popup list opened from the top-right icon either posts a collect request, whose reply comes back
 * through transferPostResponse, or hands the item to a share target.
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
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StartIntentInterfaces so activities it starts report back to this screen, and
 * NetWorksDateInterfaces to receive the replies of its network requests.
 */
public class TestDetailsActivity extends FragmentActivity implements StartIntentInterfaces,View.OnClickListener,NetWorksDateInterfaces{
	
	private ImageView static_back_img;//返回按钮
	
	private TextView static_title_tv;//顶部标题
	
	private ImageView static_right_img;
	
	private Fragment fragment1,fragment2;
	
	private ViewPager news_detail_pager;
	
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	private RelativeLayout detail_rl_bottom;
	
	private LinearLayout news_send_ly;
	private TextView news_bottom_tv;
	private Button news_send_bt;
	/**
	 * Number of comments shown in the bottom button. It rises by one when a new comment returns
	 * under request code 230, and refreshButton reapplies it.
	 */
	public int commentTimes;
	
	private ImageView news_comment_img;
	/**
	 * Share payload for the current item. It is built in onClick before the popup opens, because
	 * the popup's share rows call it.
	 */
	private Share mShare;
	/**
	 * Popup menu from the top-right icon. It is recreated on each click and read by window() to
	 * hide the overlay when it closes.
	 */
	private PopOther down;
	private int newsId;
	private String newsLogo;
	private String newsTitle;
	
	
	/**
	 * Request code that tags the collect POST so transferPostResponse can tell its reply apart.
	 */
	private static final int POST_COLLECT_CODE = 206;
	/**
	 * Set to this activity in onCreate, so the StartIntentInterfaces route starts activities whose
	 * results arrive here.
	 */
	public StartIntentInterfaces startInterf;
	

	
	/**
	 * Click times on the title, in milliseconds; each click moves the current value into
	 * mLastTime.
	 */
	long mLastTime = 0;
	long mCurTime = 0;
	
	/**
	 * Request dialog that closeRequestDialog dismisses and clears when a POST reply arrives.
	 */
	private Dialog mDialog = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_new_layout);
		AppManager.getAppManager().addActivity(this);
		// A missing newsId gives 0. The logo and title stay null if absent and flow into the Share
		// object unchanged.
		newsId = getIntent().getIntExtra("newsId", 0);
		newsLogo = getIntent().getStringExtra("newsLogo");
		newsTitle = getIntent().getStringExtra("newsTitle");
		
		startInterf = this;
		// initView must run before initData, which attaches listeners and sizes to the views that
		// initView found.
		initView();
		initData();
		fragment1 = new NewsHtmlFragment();
		fragment2 = new NewsCommentFragment();
		// The list is filled before the adapter is set, because MyViewPagerAdapter reads it for
		// both the count and the items. Index 0 is the article and index 1 the comments.
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		news_detail_pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		news_comment_img = (ImageView)findViewById(R.id.news_comment_img);
		detail_rl_bottom  = (RelativeLayout)findViewById(R.id.detail_rl_bottom);
		news_detail_pager = (ViewPager)findViewById(R.id.news_detail_pager);
		news_send_ly = (LinearLayout)findViewById(R.id.news_send_ly);
		news_bottom_tv = (TextView)findViewById(R.id.news_bottom_tv);
		news_send_bt = (Button)findViewById(R.id.news_send_bt);
	}

	private void initData(){
		static_back_img.setOnClickListener(this);
		static_title_tv.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		// The right icon is fixed at 25dp wide with 10.5dp padding on every side, converted to
		// pixels for this device.
		static_right_img.getLayoutParams().width = (int)ListHeight.dip2px(TestDetailsActivity.this, 25f);
		int padding = (int) ListHeight.dip2px(TestDetailsActivity.this, 10.5f);
		static_right_img.setPadding(padding, padding, padding, padding);
		static_right_img.setImageResource(R.drawable.icon_others);
		static_right_img.setVisibility(View.VISIBLE);
		news_bottom_tv.setOnClickListener(this);
		news_send_ly.setOnClickListener(this);
		static_title_tv.setText("资讯");
		news_detail_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Compares against the pager's attached child count minus one; with both pages
				// attached that is 1, the comment page. There the button reads 原文 as the way back
				// and the comment icon is hidden, while other pages restore the count via
				// refreshButton.
				if(arg0==news_detail_pager.getChildCount()-1){
					news_send_bt.setText("原文");
					news_comment_img.setVisibility(View.GONE);
				}else{
					refreshButton(commentTimes);
					news_comment_img.setVisibility(View.VISIBLE);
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
	 * Serves pages straight from fragmentList, so page order and count follow that list.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter{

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

	
	/**
	 * Stores the count, forwards it to the comment fragment and shows the bottom bar, then picks
	 * the button's look. A count of 0 or less shows the 25dp sofa icon and an empty label; a count
	 * of 3 shows the label 3 with a 15dp comment icon. fragment2 must already exist, as onCreate
	 * creates it.
	 */
	public void refreshButton(int commentTime) {
		this.commentTimes = commentTime;
		((NewsCommentFragment) fragment2).commentCount(commentTimes);
		detail_rl_bottom.setVisibility(View.VISIBLE);
		if(commentTimes<=0){
			news_comment_img.setImageResource(R.drawable.icon_shafa);
			news_comment_img.getLayoutParams().height = (int)ListHeight.dip2px(TestDetailsActivity.this, 25f);
			news_comment_img.getLayoutParams().width = (int)ListHeight.dip2px(TestDetailsActivity.this, 25f);
			news_send_bt.setText("");
		}else{
			news_send_bt.setText(commentTimes+"");
			news_comment_img.getLayoutParams().height =  (int)ListHeight.dip2px(TestDetailsActivity.this, 15f);
			news_comment_img.getLayoutParams().width =  (int)ListHeight.dip2px(TestDetailsActivity.this, 15f);
			news_comment_img.setImageResource(R.drawable.icon_pinglun);
		}
		// Runs last, so on the comment page the 原文 label and hidden icon override whatever the
		// count branch set.
		if (news_detail_pager.getCurrentItem() == news_detail_pager
				.getChildCount() - 1) {
			news_send_bt.setText("原文");
			news_comment_img.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 is the only one that dismisses the dialog and parses the body. Any other
		// code shows the network failure toast, whatever the request was.
		if (dateResponseCode == 2) {
			closeRequestDialog();
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
			if (dateRequestCode == POST_COLLECT_CODE) {
				// Return codes 0 and 1 both count as collected, 2 asks for a retry and 9 says the
				// login has expired. A null bean or any other code shows no toast.
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(this, "收藏资讯成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "收藏资讯成功！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "收藏失败，请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "您的登录已失效，请退出重新登录后重试！");
				}
			}
		} else {
			ToastUtils.showToast(this, "操作失败,请检测网络后重试！");
		}
	}
	
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.static_title_tv:
			mLastTime = mCurTime;
			mCurTime = System.currentTimeMillis();
			break;
		case R.id.news_send_ly://滑动viewpage
			// Toggles pages. From the comment page it returns to page 0 and restores the count
			// display; from any other page it jumps to the last attached page and shows 原文.
			if (news_detail_pager.getCurrentItem() == news_detail_pager
					.getChildCount() - 1) {
				news_detail_pager.setCurrentItem(0);
				refreshButton(commentTimes);
				news_comment_img.setVisibility(View.VISIBLE);
			}else{
				news_detail_pager.setCurrentItem(news_detail_pager.getChildCount()-1);
				news_send_bt.setText("原文");
				news_comment_img.setVisibility(View.GONE);

			}
			break;
		case R.id.news_bottom_tv:
			// An account id above 0 means a logged-in user, who gets the comment editor under
			// request code 230. Anyone else is sent to login under 10000.
			if (GolobalPersionMsg.getAccountId(TestDetailsActivity.this) > 0) {
				Intent intent = new Intent(TestDetailsActivity.this, CommentActivity.class);
				// These extras describe a top-level comment on item newsId. pubFrom 7 matches the
				// type value 7 passed to Share for the same item.
				intent.putExtra("groupId", 0);
				intent.putExtra("pubFrom", 7);
				intent.putExtra("from_Id", newsId);
				intent.putExtra("isphoto", false);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 230);
			} else {
				Intent intent = new Intent(TestDetailsActivity.this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.static_right_img:
			// The title serves as both the share's title and its text, and the link is built from
			// newsId. Each click builds a fresh Share for the current item.
			mShare = new Share(TestDetailsActivity.this, newsTitle,
					newsTitle, newsLogo, "http://m.news.example/index.php?g=WapApp&m=News&a=detail&NewsId="+newsId,
					0f, 0f, 7, newsId);
			
			// The popup is created before window() runs, because window() registers its dismiss
			// listener on it.
			down = new PopOther(this);
			down.showAsDropDown(v);
			window();
			break;
		default:
			break;
		}
	}
	
	
	 @Override
			    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			        super.onActivityResult(requestCode, resultCode, data);
			        switch (requestCode) {
			            // A posted comment is rebuilt locally from the returned id, time, text and
			            // photos, plus the stored user's id, name and head. The count is then
			            // bumped, the bar refreshed and the comment handed to the comment
			            // fragment, so the list updates without a reload. A null intent changes
			            // nothing.
			            case 230:
			                if (data != null) {
			                    int commentId = data.getIntExtra("commentId", 0);
			                    int accountId = GolobalPersionMsg.getAccountId(this);
			                    String nickName = GolobalPersionMsg.getNickName(this);
			                    String time = data.getStringExtra("time");
			                    String head = GolobalPersionMsg.getHead(this);
			                    String desc = data.getStringExtra("commentDesc");
			                    List<PhotoInfo> photos = (List<PhotoInfo>) data.getSerializableExtra("photos");
			                    ShareInfo newComment = new ShareInfo();
			
			                    newComment.setAccountId(accountId);
			                    newComment.setNickName(nickName);
			                    newComment.setHead(head);
			                    newComment.setShareDesc(desc,this);
			                    // Photos are attached only when the list is non-empty, so an empty
			                    // list leaves the comment without photos, just as null does.
			                    if(photos!=null&&photos.size()>0){
			                    	newComment.setPhotoInfos(photos);
			                    }
			                    newComment.dateStr = time;
			                    newComment.setCommentId(commentId);
			                    commentTimes++;
			                    refreshButton(commentTimes);
			                    ((NewsCommentFragment)fragment2).shareComment(newComment);
			                }
			                break;
			            // A reply: builds a ReplayInfo for the current user and inserts it at the
			            // given list position in the comment fragment. The position defaults to 0
			            // when missing.
			            case 250:
			                if (data != null) {
			                    int position = data.getIntExtra("position", 0);
			                    String replyDesc = data.getStringExtra("replyDesc");
			                    int commentId = data.getIntExtra("commentId", 0);
			                    int replyId = data.getIntExtra("replyId", 0);
			                    ReplayInfo rep = new ReplayInfo();
			                    rep.setAccountId(GolobalPersionMsg.getAccountId(this));
			                    rep.setCommentId(commentId);
			                    rep.setReplyId(replyId);
			                    rep.setNickName(GolobalPersionMsg.getNickName(this));
			                    rep.setReplyDesc(replyDesc, this);
			                    ((NewsCommentFragment)fragment2).shareReplay(rep, position);
			                }
			                break;
			        }
	}

	/**
	 * Does nothing when no dialog is open. Clearing the field keeps a second call from dismissing
	 * twice.
	 */
	private void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void startActivityIntent(Intent indent, int requestCode) {
		startActivityForResult(indent, requestCode);
	}

	@Override
	public void startRequest(int code) {
		
	}
	
	/**
	 * Posts the collect request for newsId with the stored account id on the shared limited
	 * executor. This activity is passed as the listener, so the reply lands in
	 * transferPostResponse with code 206.
	 */
	private void postCollect() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(TestDetailsActivity.this);
		RequestParams parmars = NewsRequestParams.postCollectRequestParams(GolobalPersionMsg.getAccountId(TestDetailsActivity.this), newsId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(POST_COLLECT_CODE, "NewsCollect", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	/**
	 * Drop-down menu listing the collect and share actions; it is focusable, so it takes input
	 * while open.
	 */
	class PopOther extends PopupWindow {
		private Context context;
		private LayoutInflater inflater;
		private View mMenuView;
		private ListView share_listview;
		
		public PopOther(Context context){
			super(context);
			this.context = context;
			initView();
			this.setContentView(mMenuView);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			// 动画效果 从顶部伸展
			this.setAnimationStyle(R.style.PopupAnimationtop);
			// 点击空白处时，隐藏掉pop窗口
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			// Alpha 0 means the popup adds no visible backdrop of its own.
			this.setBackgroundDrawable(dw);
		}
		
		private void initView(){
			inflater = LayoutInflater.from(context);
			mMenuView = inflater.inflate(R.layout.pop_share_layout, null);
			share_listview = (ListView)mMenuView.findViewById(R.id.share_listview);
			share_listview.setAdapter(new OtherAdapter());
			share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow OtherAdapter's arrays: 0 is collect, and 1 to 5 are the
					// share targets in listed order. The menu closes after any row, including one
					// outside the switch.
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
					}
					dismiss();
				}
			});
		}
		
	}
	
	
	class OtherAdapter extends BaseAdapter{
		
		/**
		 * shareName and images are parallel: entry i of each makes row i, and their order must
		 * match the switch in PopOther. getCount uses shareName, so images needs at least as many
		 * entries.
		 */
		String shareName[] = new String[]{"收藏", "微信朋友圈", "微信好友", "QQ好友", "QQ空间","新浪微博"};
		int images[] = new int[]{R.drawable.news_collect, R.drawable.weixin_moments, R.drawable.weixin, R.drawable.qq, R.drawable.qqzone, R.drawable.sinaweibo};
		
		@Override
		public int getCount() {
			return shareName.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns null; rows are identified by position alone, through getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, which skips inflation and view
			// lookups.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TestDetailsActivity.this).inflate(R.layout.item_invent_pop, null);
				holder.invent_share_img = (ImageView)convertView.findViewById(R.id.invent_share_img);
				holder.invent_share_tv = (TextView)convertView.findViewById(R.id.invent_share_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.invent_share_img.setImageResource(images[position]);
			holder.invent_share_tv.setText(shareName[position]);
			return convertView;
		}
		
		private class ViewHolder{
			private ImageView invent_share_img;
			private TextView invent_share_tv;
		}
		
	}
	
	private View windowView;
	/**
	 * Sets the activity window to full width and height, centred at offset 0,0, and lays the
	 * view_pop3 overlay over the whole content while the menu is open. The overlay is hidden, not
	 * removed, when the popup closes.
	 */
	private void window() {
		Window window = this.getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		windowView = LayoutInflater.from(this).inflate(R.layout.view_pop3, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);
		
		// down must be set before this call. The listener is what hides the overlay when the menu
		// closes for any reason.
		down.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
			}
		});
	}
	

}
