/*
 * Shows the news items of one special topic as a list, with a banner header taken from the topic's
 * first picture. onCreate builds the views, shows the loading state and requests every item in one
 * call under REQUEST_CODE_GET_SPECIAL. The result arrives in transferGetResponse, which parses
 * picture and news lists, adds or refreshes the header, sets or notifies the adapter and switches
 * to the success or failure view. Tapping the failure text starts the same request again. Tapping
 * a list item opens either the text detail page or the picture page, depending on that item's
 * newsPicId.
 */
package com.zenrevo.ydcoo.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.bean.NewsInfoList;
import com.zenrevo.ydcoo.bean.NewsPicInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.NewsJson2List;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class NewsSpecialActivity extends DefaultActivity implements
		View.OnClickListener {

	private List<NewsPicInfo> newsPicInfos;
	private List<NewsInfo> mNewsList;
	private int mAccountId;
	private NewsSpecialAdapter mNewsAdapter;
	private NewsInfoList newsInfoList;
	/**
	 * Passed as the request code and checked in transferGetResponse to match responses to this
	 * request.
	 */
	private static final int REQUEST_CODE_GET_SPECIAL = 200;
	// 加载失败页面
	LinearLayout load_fail_ly;
	// 加载失败文字
	TextView load_fail_tv;
	// 加载数据图标
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	AnimationDrawable frameAnimation;
	// banner
	private SmartImageView special_head_img;
	private TextView special_head_tv;
	// 专题Id
	int specialId;
	// 标题
	private TextView static_title_tv;
	// 返回按钮	
	private ImageView static_back_img;
	// list布局
	private PullableListView special_list;
	// headview
	private View headerView;
	/**
	 * Screen width in pixels, used to size the banner height.
	 */
	int maxWidth;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_special_layout);
		// Registers with AppManager; onDestroy makes the matching finishActivity call.
		AppManager.getAppManager().addActivity(this);	
		maxWidth = getResources().getDisplayMetrics().widthPixels;
		// Inflated once with no parent so it can be added as a list header and later removed and
		// added again.
		headerView = LayoutInflater.from(this).inflate(R.layout.news_special_head, null, false);
		// 专题id
		specialId = getIntent().getIntExtra("specialId", 0);
		// Order matters: initView finds the views, initData configures them, initStartLoading
		// hides the list, and only then is the request sent.
		initView();
		initData();
		initStartLoading();
		getSpecial(REQUEST_CODE_GET_SPECIAL);
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView)findViewById(R.id.static_back_img);
		static_title_tv = (TextView)findViewById(R.id.static_title_tv);
		
		special_list = (PullableListView)findViewById(R.id.special_list);
		
		special_head_img = (SmartImageView)headerView.findViewById(R.id.special_head_img);
		special_head_tv = (TextView)headerView.findViewById(R.id.special_head_tv);
	}

	private void initData() {

		static_title_tv.setText("专题");
		static_back_img.setOnClickListener(this);
		// No footer and no pull-down refresh, because all items arrive in a single request.
		special_list.noFooter();
		special_list.canpullDown(false);
		special_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item positions count any header views, so position minus the header count
				// indexes mNewsList. A newsPicId of 0 or less opens the text detail page, and
				// anything else opens the picture page.
				int index = position - special_list.getHeaderViewsCount();
				if(index >= 0 &&mNewsList.get(index).getNewsPicId() <= 0){
					Intent intent = new Intent(NewsSpecialActivity.this, TestDetailsActivity.class);
					intent.putExtra("newsId", mNewsList.get(index).getNewId());
					intent.putExtra("newsLogo", mNewsList.get(index).getNewsLogo());
					intent.putExtra("newsTitle", mNewsList.get(index).getNewsTitle());
					intent.putExtra("newsPicId", mNewsList.get(index).getNewsPicId());
					startActivity(intent);	
				}else{
					Intent intent = new Intent(NewsSpecialActivity.this, NewsImageActivity.class);
					intent.putExtra("newsId", mNewsList.get(index).getNewId());
					intent.putExtra("newsLogo", mNewsList.get(index).getNewsLogo());
					intent.putExtra("newsTitle", mNewsList.get(index).getNewsTitle());
					intent.putExtra("newsPicId", mNewsList.get(index).getNewsPicId());
					startActivity(intent);
				}
				
			}});
		
	}

	/**
	 * 初始化加载
	 */
	private void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		// The loading area stays visible and the list stays hidden until a response arrives.
		load_fail_ly.setVisibility(View.VISIBLE);
		special_list.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		// A tap on the failure text goes to onClick, which calls clickRegetDate.
		load_fail_tv.setOnClickListener(this);
		// 启动动画
		frameAnimation.start();
	}
	
	/**
	 * 获取网络信息失败
	 */
	private void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		// 停止动画
		frameAnimation.stop();
		// The error image replaces the animated background; clickRegetDate restores the waiting
		// animation.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	private void getDateSecuss() {
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		// 停止动画
		frameAnimation.stop();
	}
	
	/**
	 * 点击加载失败后
	 */
	private void clickRegetDate(){
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// Fetched again because the background drawable was just replaced.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getSpecial(REQUEST_CODE_GET_SPECIAL);
	}
	
	/**
	 * 获取专题
	 * @param requestCode
	 */
	private void getSpecial(int requestCode) {
		// Read again on each request so that a retry uses the current account.
		mAccountId = GolobalPersionMsg.getAccountId(this);
		//一次请求 10000条数据
		RequestParams params = NewsRequestParams.getNewsSpecialListRequestParams(
				mAccountId, specialId , 1, 10000);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode, params, hander,
				this);
		// Runs on the shared executor; the handler passes the result to transferGetResponse with
		// the same request code.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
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
			// 获取专题信息
			if (dateRequestCode == REQUEST_CODE_GET_SPECIAL && response != null) {
				special_list.setVisibility(View.VISIBLE);
				newsInfoList = NewsJson2List.getNewsSpecialsList(response);
				newsPicInfos = newsInfoList.getNewsPicInfos();
				mNewsList = newsInfoList.getNewsInfos();
				// The banner fills the width at width/4.9 in height; for example, a 1080-pixel
				// screen gives (int)(1080 / 4.9) = 220 pixels.
				LinearLayout.LayoutParams layoutParams = 
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								(int)(maxWidth / 4.9));
				special_head_img.setLayoutParams(layoutParams);
				//headerView
				//如果有图片且未添加headerView
				if(newsPicInfos.size() > 0 &&special_list.getHeaderViewsCount() == 0){
					special_list.addHeaderView(headerView, null, false);
					special_head_img.setImageUrl(newsPicInfos.get(0).getPic());
					special_head_tv.setText("  摘要   " + newsPicInfos.get(0).getPubdate());
				//如果有图片且已添加headerView	
				}else if(newsPicInfos.size() > 0 &&special_list.getHeaderViewsCount() > 0){
					special_list.removeHeaderView(headerView);
					special_list.addHeaderView(headerView, null, false);
					special_head_img.setImageUrl(newsPicInfos.get(0).getPic());
					special_head_tv.setText("  摘要   " + newsPicInfos.get(0).getPubdate());
				}
				// The adapter is created once, on the first success; later responses only notify
				// it.
				if (mNewsAdapter != null) {
					mNewsAdapter.notifyDataSetChanged();
				} else {
					mNewsAdapter = new NewsSpecialAdapter(NewsSpecialActivity.this, mNewsList,1);
					special_list.setAdapter(mNewsAdapter);		
				}
				getDateSecuss();
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == REQUEST_CODE_GET_SPECIAL) {
				// 网络错误或加载失败
				special_list.setVisibility(View.GONE);
				getDateFailed();
			}
		} else {
			// The failure view appears only for this request code, but the toast is shown for any
			// request code.
			if (dateRequestCode == REQUEST_CODE_GET_SPECIAL) {
				// 网络错误或加载失败
				getDateFailed();
			}
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}
}
