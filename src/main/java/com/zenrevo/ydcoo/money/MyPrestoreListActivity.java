/*
 * Shows the account's prestore balances per group in a pull-to-refresh list and opens the detail
 * screen for a tapped group. onCreate starts a loading animation and runs a GET with request code
 * 233 on NetWorks.limitedTaskExecutor. transferGetResponse checks that code, parses
 * myPrestoreInfos, installs an adapter and settles the loading panel through getDateSecuss or
 * getDateFailed. A tapped row's MyPrestoreInfo travels as the "myprestore" extra, which the
 * fragments of MoneyPersonActivity read. Pull-down refresh and the retry text both repeat the same
 * request.
 */
package com.zenrevo.ydcoo.money;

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
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.MyPrestoreInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的预存款分组消费情况
 * 
 */
public class MyPrestoreListActivity extends DefaultActivity implements
		PullToRefreshLayout.OnRefreshListener {
	private ImageView static_back_img;
	private TextView static_title_tv;
	private PullableListView myprestore_list;
	private PullToRefreshLayout refresh_view;
	/**
	 * Set only by a code-2 reply to request 233. The adapter and the item click both index it by
	 * position.
	 */
	private List<MyPrestoreInfo> myPrestoreInfos;
	ImageView loading_msg_prg;
	TextView load_fail_tv, loading_msg_tv;
	AnimationDrawable frameAnimation;
	LinearLayout load_fail_ly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_person_layout);
		AppManager.getAppManager().addActivity(this);
		initView();

		initStartLoading();
		// initStartLoading runs first, so the animation and retry listener exist before any reply
		// arrives.
		getMyPrestoreList();
	}

	/**
	 * Builds the request from the stored account id and runs it on the shared executor. Code 233
	 * is the value transferGetResponse matches to recognise this list's reply.
	 */
	private void getMyPrestoreList() {
		int accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = GetPrestoreRequestParams
				.getMyPrestore(accountId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				233, parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		myprestore_list = (PullableListView) findViewById(R.id.myprestore_list);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		static_title_tv.setText("我的预存款");
		static_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myprestore_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent moneyIntent = new Intent(MyPrestoreListActivity.this,
						MoneyPersonActivity.class);
				// The row's MyPrestoreInfo is cast to Serializable so it can be put in the intent;
				// position indexes myPrestoreInfos directly, the same way getItem does.
				moneyIntent.putExtra("myprestore",
						(Serializable) myPrestoreInfos.get(position));
				startActivity(moneyIntent);
			}
		});
		myprestore_list.canpullDown(true);
		myprestore_list.noFooter();
		refresh_view.setOnRefreshListener(this);
	}

	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);

		// The loading image's background must be an AnimationDrawable, or this cast throws.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clickRegetDate();
			}
		});
		frameAnimation.start();
	}

	/**
	 * Swaps the spinner for the error drawable and shows the retry text; the panel stays visible
	 * over the list.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// With data, the whole panel is hidden. With a null or empty list the panel stays up and
		// shows the nodata image, while the retry text stays hidden.
		if (myPrestoreInfos != null && myPrestoreInfos.size() > 0) {
			load_fail_ly.setVisibility(View.GONE);
		} else {

			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		}
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// getDateFailed or getDateSecuss may have replaced the background, so the old
		// frameAnimation belongs to a drawable no longer shown. The new waiting background is
		// fetched and started instead.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMyPrestoreList();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Code 2 carries data. Code 1 is handled as success with no new list. Any other code is a
		// failure with a toast. Only the code-2 path calls refreshFinish(0) on the pull-to-refresh
		// layout.
		if (dateResponseCode == 2) {
			if (dateRequestCode == 233) {
				myPrestoreInfos = PrestoreJson2List
						.getPrestoreInfos(response);
				// Each successful reply replaces myPrestoreInfos, and a new adapter is installed
				// that reads that field.
				MyPrestoreAdapter adapter = new MyPrestoreAdapter();
				myprestore_list.setAdapter(adapter);
				getDateSecuss();
				refresh_view.refreshFinish(0);
			}
		} else if (dateResponseCode == 1) {
			getDateSecuss();
		} else {
			getDateFailed();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh reruns the same request; the list is rebuilt when the reply arrives.
		getMyPrestoreList();
	}

	class MyPrestoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myPrestoreInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return myPrestoreInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(MyPrestoreListActivity.this)
						.inflate(R.layout.item_money_person, null);
				hodler.money_group = (TextView) convertView
						.findViewById(R.id.money_group);
				hodler.money_sum = (TextView) convertView
						.findViewById(R.id.money_sum);
				hodler.money_count = (TextView) convertView
						.findViewById(R.id.money_count);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			MyPrestoreInfo info = myPrestoreInfos.get(position);
			hodler.money_group.setText(info.getGroupName());
			// Both amounts are cut to whole numbers by the int cast, so 12.75 shows as "12".
			// money_sum gets the total amount and money_count gets the balance.
			hodler.money_sum.setText("" + (int) info.getTotalAmount());
			hodler.money_count.setText("" + (int) info.getBalance());
			return convertView;
		}
	}

	private class ViewHodler {
		TextView money_group, money_sum, money_count;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}
}
