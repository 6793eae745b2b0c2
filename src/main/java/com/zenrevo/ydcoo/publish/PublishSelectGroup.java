/*
 * Shows a pageable list of the current account's groups and returns the tapped one to the caller
 * with result code 100 and the group under the "group" extra. The first list can arrive as the
 * serializable "accountGroup" extra, or, when the "loadGroup" extra is true, it is fetched through
 * getAccountGroup and the reply comes back in transferGetResponse. Request code 200 marks a first
 * load that replaces accountGroup and drives the loading, empty and error overlay, while 300 marks
 * a pull-up page that is appended. The shared page counter advances in onLoad and rolls back when
 * a page request fails.
 */
package com.zenrevo.ydcoo.publish;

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
import com.zenrevo.ydcoo.bean.GroupListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class PublishSelectGroup extends DefaultActivity implements
		PullableListView.OnLoadListener, View.OnClickListener {

	private ImageView static_back_img;
	private TextView static_title_tv;

	/**
	 * The adapter reads accountGroup directly, so it is only created once that list exists, and
	 * rows added later need notifyDataSetChanged.
	 */
	SportAdapter groupAdapter;

	private PullableListView publish_list;

	/**
	 * Set true when a reply holds fewer than count groups, when a page comes back empty, or on
	 * response code 1; it is copied into the list's isMore field before finishLoading.
	 */
	private boolean isNoMore;

	List<GroupListInfo> accountGroup;

	/**
	 * 1-based page index sent with count on every request; onLoad increments it before fetching.
	 */
	int page = 1;
	int count = 100;
	int accountId;

	/**
	 * Request codes passed to the network thread and seen again as dateRequestCode, telling a
	 * first load from an appended page.
	 */
	private final int getAccountGroupCode = 200;
	private final int getMoreGroupCode = 300;

	LinearLayout load_fail_ly;
	LinearLayout list_layout;

	ImageView loading_msg_prg;
	TextView loading_msg_tv;

	TextView load_fail_tv;

	AnimationDrawable frameAnimation;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_select_group);
		AppManager.getAppManager().addActivity(this);
		// May be null or empty; the adapter is attached below only when it has entries.
		accountGroup = (List<GroupListInfo>) getIntent().getSerializableExtra(
				"accountGroup");
		initView();
		initData();
		if (accountGroup != null && accountGroup.size() > 0) {
			groupAdapter = new SportAdapter();
			publish_list.setAdapter(groupAdapter);
		}
		// Shows the loading overlay and fetches with 200, the same value as getAccountGroupCode;
		// the overlay views are bound only in initStartLoading, so the status methods depend on
		// this branch having run.
		if (getIntent().getBooleanExtra("loadGroup", false)) {
			initStartLoading();
			getAccountGroup(200);
		} else {
			// Without a fetch, the list is given isMore=true and its loading footer is closed at
			// once.
			publish_list.isMore = true;
			publish_list.finishLoading();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView) this.findViewById(R.id.static_back_img);
		static_title_tv = (TextView) this.findViewById(R.id.static_title_tv);
		publish_list = (PullableListView) this.findViewById(R.id.publish_list);

	};

	private void initData() {

		static_title_tv.setText("选择运动群");

		static_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		publish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PublishSelectGroup.this,
						PublishCallonActivity.class);
				// The position indexes accountGroup directly, since the adapter maps each row to
				// the same index of that list.
				intent.putExtra("group", accountGroup.get(position));
				setResult(100, intent);
				finish();
			}
		});
		// Only pull-up paging is used, handled by onLoad.
		publish_list.canpullDown(false);
	}

	/**
	 * Response code 2 parses the JSON into groups, 1 ends paging and, for a first load, clears the
	 * overlay, and any other code shows the network-error toast. Example: a first load returning
	 * 37 groups is below count 100, so isNoMore becomes true; exactly 100 leaves it false so a
	 * pull-up may request page 2.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			if (dateRequestCode == getAccountGroupCode) {
				// Replaces any list passed in by extra, and a fresh adapter is attached because
				// none may exist yet.
				accountGroup = GroupJson2List.getGroupList(PublishSelectGroup.this, response);
				groupAdapter = new SportAdapter();
				publish_list.setAdapter(groupAdapter);
				if (accountGroup != null && accountGroup.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
				getDateSecuss();
				publish_list.isMore = isNoMore;
				publish_list.finishLoading();
			} else if (dateRequestCode == getMoreGroupCode) {
				List<GroupListInfo> accountMoreGroup = GroupJson2List.getGroupList(
						PublishSelectGroup.this, response);
				if (accountMoreGroup != null && accountMoreGroup.size() > 0) {
					// Appends in place, so getView and item clicks see the new rows once
					// notifyDataSetChanged runs.
					accountGroup.addAll(accountMoreGroup);
					groupAdapter.notifyDataSetChanged();
					if (accountMoreGroup != null
							&& accountMoreGroup.size() < count) {
						ToastUtils.showToast(PublishSelectGroup.this, "运动群全部加载完成！");
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getAccountGroupCode) {
				getDateSecuss();
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == getAccountGroupCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreGroupCode) {
				// Undoes onLoad's increment so the next pull-up retries the same page; page 2
				// failing drops page to 1, and the next onLoad asks for 2 again.
				if (page > 1) {
					page--;
				}
			}
			ToastUtils.showToast(PublishSelectGroup.this, "网络错误，请检查网络后重试！");
		}
		// Only page loads close the footer here; the first-load success branch already did it
		// above.
		if (dateRequestCode == getMoreGroupCode) {
			publish_list.isMore = isNoMore;
			publish_list.finishLoading();
		}

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * Reads the account id on each call and sends the current page and count; the code argument
	 * selects which branch of transferGetResponse handles the reply.
	 */
	public void getAccountGroup(int code) {
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = GetGroupRequestParmars
				.getAccountGroupRequestParams("ydcoo.items.minegroup.get",
						accountId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, PublishSelectGroup.this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private class SportAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accountGroup.size();
		}

		@Override
		public Object getItem(int position) {
			return accountGroup.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(PublishSelectGroup.this).inflate(
					R.layout.item_publish, null);
			TextView publishTv = (TextView) view
					.findViewById(R.id.item_publish_tv);
			publishTv.setText(accountGroup.get(position).getGroupName()
					);
			return view;
		}
	}

	/**
	 * Binds the overlay views, makes the fail text a retry button and starts the frame animation
	 * held as the progress image's background, which must be an AnimationDrawable; the list stays
	 * hidden until getDateSecuss finds data.
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);

		list_layout = (LinearLayout) findViewById(R.id.list_layout);

		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Keeps the overlay visible with the retry text and replaces the animation with an error
	 * image.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * With no groups the overlay stays up showing a no-data image and the list stays hidden;
	 * otherwise the overlay gives way to the list.
	 */
	public void getDateSecuss() {
		if (accountGroup == null || accountGroup.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * The waiting drawable is reinstalled and read back as the animation because getDateFailed
	 * replaced the background; the refetch uses the first-load code with the current page.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getAccountGroup(getAccountGroupCode);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		}
	}

	/**
	 * Called by the list on pull-up; transferGetResponse undoes the increment if the request
	 * fails.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		page++;
		getAccountGroup(getMoreGroupCode);
	}

}
