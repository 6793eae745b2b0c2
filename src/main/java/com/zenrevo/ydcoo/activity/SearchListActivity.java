/*
 * Shared keyword search screen. A search tap stores the trimmed key and calls search, which resets
 * paging and shows the loading panel. Scrolling to the end calls onLoad, which asks for the next
 * page. Both requests run on the shared executor and come back to transferGetResponse, which
 * appends the rows or rolls back the page. Subclasses call the four-argument onCreate and supply
 * the request, the parser and the row action.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyword search screen (layout search_friend_layout), 20 a page, more on scrolling to the end.
 * Subclasses name the request, read the reply, and open a tapped row.
 */
public abstract class SearchListActivity<T> extends DefaultActivity implements
		View.OnClickListener, PullableListView.OnLoadListener {

	/** Request codes: a new search replaces the list, a next page is appended. */
	private static final int searchData = 211, moreSearch = 222;
	/**
	 * Page size; a reply shorter than this is also how the last page is recognised.
	 */
	protected static final int count = 20;
	/**
	 * 1-based page number of the last page requested.
	 */
	private int page = 1;
	/**
	 * Stored on each search tap, so load-more and the retry tap keep asking for the same key even
	 * if the input has changed since.
	 */
	private String key;
	private EditText friend_search_et;
	private PullableListView search_friends_list;
	private View load_fail_ly;
	private ImageView loading_msg_prg;
	private TextView load_fail_tv, loading_msg_tv;
	private AnimationDrawable frameAnimation;
	/**
	 * Shared with the subclass's adapter, which draws from it; rows are added only in
	 * transferGetResponse.
	 */
	protected List<T> searchList = new ArrayList<T>();
	private BaseAdapter adapter;

	/** The request for a page of the key. */
	protected abstract RequestParams searchParams(String key, int page);

	/** The rows of a reply. */
	protected abstract List<T> parse(String response);

	/** Opens the screen of a tapped row. */
	protected abstract void open(T item);

	/** Sets up the screen with its title, the input's hint and the list's adapter. */
	protected void onCreate(Bundle savedInstanceState, String title, String hint,
			BaseAdapter adapter) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend_layout);
		AppManager.getAppManager().addActivity(this);
		((TextView) findViewById(R.id.static_title_tv)).setText(title);
		findViewById(R.id.static_back_img).setOnClickListener(this);
		Button search_friend_bt = (Button) findViewById(R.id.search_friend_bt);
		search_friend_bt.setText("搜索");
		search_friend_bt.setOnClickListener(this);
		friend_search_et = (EditText) findViewById(R.id.friend_search_et);
		friend_search_et.setHint(hint);
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_tv.setOnClickListener(this);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		load_fail_ly = findViewById(R.id.load_fail_ly);
		load_fail_ly.setVisibility(View.GONE);
		search_friends_list = (PullableListView) findViewById(R.id.search_friends_list);
		// Only load-more at the end is used; a new search replaces pull-to-refresh.
		search_friends_list.canpullDown(false);
		search_friends_list.setOnLoadListener(this);
		this.adapter = adapter;
		search_friends_list.setAdapter(adapter);
		search_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions index searchList directly.
				open(searchList.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.search_friend_bt:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			// A blank or spaces-only input sends no request.
			if (friend_search_et.getText().toString().trim().equals("")) {
				ToastUtils.showToast(this, "搜索条件不能为空");
			} else {
				key = friend_search_et.getText().toString().trim();
				search();
			}
			break;
		case R.id.load_fail_tv:
			// Retry after a failed first page, using the last stored key.
			search();
			break;
		}
	}

	/** Shows the loading panel and asks for the first page of the current key. */
	private void search() {
		// Clears the old results before anything is requested, so replies for a new key never mix
		// with old rows.
		page = 1;
		searchList.clear();
		adapter.notifyDataSetChanged();
		search_friends_list.isMore = false;
		search_friends_list.setVisibility(View.GONE);
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getSearch(searchData);
	}

	private void getSearch(int dateRequestCode) {
		// Builds the request from the current key and page at call time, so onLoad must change
		// page first.
		NetWorks.limitedTaskExecutor.execute(new NetWorkGetThread(dateRequestCode,
				searchParams(key, page), new NetWorkThreadHandler(this), this));
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// The page moves forward before the request and is moved back at failure, so a retry asks
		// for the same page again.
		page++;
		getSearch(moreSearch);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
		// Other replies (DefaultActivity's version check) are not this screen's.
		if (dateRequestCode != searchData && dateRequestCode != moreSearch) {
			return;
		}
		// Code 1 is neither success nor error here: it adds no rows and runs the normal
		// end-of-load steps, so a first page ends on the no-data picture.
		List<T> infos = new ArrayList<T>();
		if (dateResponseCode == 2) {
			infos = parse(response);
		} else if (dateResponseCode != 1) {
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
			if (dateRequestCode == moreSearch) {
				page--;
				search_friends_list.finishLoading();
			} else {
				frameAnimation.stop();
				loading_msg_tv.setVisibility(View.GONE);
				load_fail_tv.setVisibility(View.VISIBLE);
				loading_msg_prg.setBackgroundResource(R.drawable.error);
			}
			return;
		}
		searchList.addAll(infos);
		adapter.notifyDataSetChanged();
		// 7 rows gives true and 20 rows gives false; it is worked out from this reply only.
		search_friends_list.isMore = infos.size() < count;
		search_friends_list.finishLoading();
		// Only a first page changes the loading panel; load-more pages just append.
		if (dateRequestCode == searchData) {
			frameAnimation.stop();
			// No results keeps the panel open with the nodata picture and no message.
			if (searchList.isEmpty()) {
				loading_msg_prg.setBackgroundResource(R.drawable.nodata);
				loading_msg_tv.setVisibility(View.GONE);
			} else {
				load_fail_ly.setVisibility(View.GONE);
				search_friends_list.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
