/*
 * Shows news categories as tabs over a ViewPager, filling a NewsFragmentPagerAdapter with a
 * category list built from local storage plus recommended entries. onCreate calls initView, which
 * builds the list with getMyNewsTypeList, hands it to the adapter and binds the TabPageIndicator
 * to the pager. The header and add buttons route their clicks through onClick. Returning from the
 * category editor or the login screen with the expected result code rebuilds the list and resets
 * the tabs through setNewsTypeList. The activity registers itself with AppManager on creation and
 * calls its finishActivity on destroy.
 */
package com.zenrevo.ydcoo.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.db.NewsTypeManager;
import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.utils.AppManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/**
 * 资讯模块
 * 
 */
public class NewsActivity extends FragmentActivity implements View.OnClickListener {
 
	
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private NewsFragmentPagerAdapter mAdapter;
	/**
	 * Holds the list built in initView; later reloads go straight to the adapter and leave this
	 * field unchanged.
	 */
	List<NewsTypeInfo> mMyNewsTypeList;

	/**
	 * Request code for NewsTypeActivity; onActivityResult reloads the tabs for it only when the
	 * result is RESULT_OK.
	 */
	public static final int REQUEST_CODE_NEWSTYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		AppManager.getAppManager().addActivity(this);
		ImageLoader.getInstance().clearMemoryCache();
		
		// 初始化视图
		initView();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.static_title_tv);
		title.setText("资讯");

		ImageView backImg = (ImageView) findViewById(R.id.static_back_img);
		backImg.setOnClickListener(this);
		ImageView collectImg = (ImageView) findViewById(R.id.static_over_img);
		collectImg.setImageResource(R.drawable.information_favorite);
		collectImg.setVisibility(View.VISIBLE);
		collectImg.setOnClickListener(this);

		ImageView addNewsType = (ImageView) findViewById(R.id.add_newstype);
		addNewsType.setOnClickListener(this);

		mMyNewsTypeList = getMyNewsTypeList();
		mIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
		mAdapter.setNewsTypeList(mMyNewsTypeList);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
	}

	@Override
	public void onClick(View v) {
		Intent i1 ; 
		switch (v.getId()) {
		// 返回
		case R.id.static_back_img:
			finish();
			break;
		case R.id.add_newstype:
			// An account id of 0 opens LoginActivity instead, with request code 10000, which
			// onActivityResult answers only for a result code of 100.
			if (GolobalPersionMsg.getAccountId(this) == 0) {
				i1 = new Intent(this, LoginActivity.class);
				startActivityForResult(i1, 10000);
			} else {
				i1 = new Intent(this, NewsTypeActivity.class);
				startActivityForResult(i1, REQUEST_CODE_NEWSTYPE);
			}
			break;
		case R.id.static_over_img:
			if (GolobalPersionMsg.getAccountId(this) <= 0) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, NewsCollectActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_NEWSTYPE:
			if (resultCode == RESULT_OK) {
				setNewsTypeList(getMyNewsTypeList());
			}
			break;
		case 10000:
			if (resultCode == 100) {
				setNewsTypeList(getMyNewsTypeList());
			}
			break;
		}
	}

	/**
	 * 设置适配器的数据
	 * 
	 * @param newsTypeList
	 */
	private void setNewsTypeList(List<NewsTypeInfo> newsTypeList) {
		mAdapter.setNewsTypeList(newsTypeList);
		// The indicator is told the adapter changed so its tabs match the new list, then selection
		// goes back to the first tab.
		mIndicator.notifyDataSetChanged();
		mIndicator.setCurrentItem(0);
	}

	/**
	 * 把本地数据库里面的“我的资讯类型”取出来 如果数据库里面为空，则使用“默认资讯类型” 再取出来
	 * 
	 * @return
	 */
	private List<NewsTypeInfo> getMyNewsTypeList() {
		int accountId = GolobalPersionMsg.getAccountId(this);
		List<NewsTypeInfo> newsTypeList = NewsTypeManager.getMyNewsTypeList(
				this, accountId);
		// Without an account (id 0), the stored list is shown with the recommended entries put in
		// front.
		if (accountId == 0) {
			newsTypeList.addAll(0, NewsTypeInfo.makeRecommend());
		} else {
			// On first use for an account, the list stored under id 0 is saved as that account's
			// list, then shown with the recommended entries in front.
			if (newsTypeList.size() == 0) {
				List<NewsTypeInfo> defalutList = NewsTypeManager
						.getMyNewsTypeList(this, 0);
				NewsTypeManager.saveMyNewsTypeList(this, accountId, defalutList);
				defalutList.addAll(0, NewsTypeInfo.makeRecommend());
				newsTypeList = defalutList;
			} else if (newsTypeList.size() == 1
					&& newsTypeList.get(0).getNewsTypeId() == 0) {
				// A single entry with type id 0 is replaced by the recommended entries alone
				// instead of being kept beside them.
				newsTypeList.clear();
				newsTypeList.addAll(NewsTypeInfo.makeRecommend());
			} else {
				newsTypeList.addAll(0, NewsTypeInfo.makeRecommend());
			}
		}
		return newsTypeList;
	}

}
