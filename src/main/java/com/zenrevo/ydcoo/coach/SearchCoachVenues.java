/*
 * Searches venues by keyword, pages through the results, and lets the user mark venues as chosen
 * before handing the chosen set back to the caller. The map from venue id to name holds the
 * selection. It is seeded from the selectInfos extra and used to flag rows as selected when each
 * page arrives. The row button toggles it through refreshView. Leaving through the back image or
 * the back key turns it back into selectInfos with result code 111. Searching and paging use the
 * same searchData/moreSearch request tags as the coach search.
 */
package com.zenrevo.ydcoo.coach;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.VenueJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchCoachVenues extends DefaultActivity implements
		View.OnClickListener, NetWorksDateInterfaces, PullableListView.OnLoadListener {
	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button search_friend_bt;
	private EditText friend_search_et;
	private PullableListView search_friends_list;
	List<VenueListInfo> searchList = new ArrayList<VenueListInfo>();
	VenuesAdapter adapter;
	/**
	 * The list received from the caller and returned to it. It is non-null after onCreate and is
	 * rebuilt from map on exit.
	 */
	private List<VenueListInfo> selectInfos;

	/**
	 * Selected venue ids mapped to names. Keys dedupe, so a venue id that appears twice in
	 * selectInfos is kept once.
	 */
	private HashMap<Integer, String> map = new HashMap<Integer, String>();

	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv, loading_msg_tv;
	LinearLayout load_fail_ly;
	private int accountId;// 用户账户
	String key;// 搜索场馆关键字

	boolean isNoMore;

	int searchData = 211;
	int moreSearch = 222;

	int page = 1; // 请求第几页
	int count = 20; // 每页请求的数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend_layout);
		AppManager.getAppManager().addActivity(this);
		// A missing extra gives null, which falls back to an empty list so later isEmpty and clear
		// calls have a list to work on.
		selectInfos = (List<VenueListInfo>) getIntent().getSerializableExtra(
				"selectInfos");
		if (selectInfos == null) {
			selectInfos = new ArrayList<VenueListInfo>();
		}
		for (int i = 0; i < selectInfos.size(); i++) {
			map.put(selectInfos.get(i).getVenueId(), selectInfos.get(i)
					.getVenueName());
		}
		accountId = GolobalPersionMsg.getAccountId(this);
		initView();
		initStartLoading();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		search_friend_bt = (Button) findViewById(R.id.search_friend_bt);
		friend_search_et = (EditText) findViewById(R.id.friend_search_et);
		search_friends_list = (PullableListView) findViewById(R.id.search_friends_list);
		static_back_img.setOnClickListener(this);
		search_friend_bt.setOnClickListener(this);
		search_friends_list.canpullDown(false);
		friend_search_et.setHint("请输入场馆关键字");
		search_friend_bt.setText("搜索");
		static_title_tv.setText("搜索场馆");

	}

	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		load_fail_tv.setOnClickListener(this);
	}

	// 加载失败状态
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	// 加载成功状态
	public void getDateSecuss() {
		if (searchList == null || searchList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			search_friends_list.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			search_friends_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	// 点击重新加载
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMayKnowSearch(searchData);
	}

	private void getMayKnowSearch(int dateRequestCode) {
		// 获取网络请求参数
		RequestParams parmars = GetFriendRequestParmars
				.getSearchMayKnowRequestParams("ydcoo.items.venuenew.search.get", accountId, key,
						page, count);

		// 创建Handler
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(dateRequestCode,
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			// With an empty map and no venues passed in, the activity finishes without setting a
			// result, so no list goes back to the caller.
			if ((map == null || map.size() <= 0) && selectInfos.isEmpty()) {
				finish();
			} else {
				// Otherwise the outgoing list is rebuilt from map, so deselections are kept. If
				// the caller passed two venues and the user removed both, an empty list is still
				// returned with code 111.
				selectInfos.clear();
				// HashMap iteration order is unspecified, so the returned list need not follow the
				// caller's order or the order of selection.
				Iterator<Integer> keys = map.keySet().iterator();
				while (keys.hasNext()) {
					int key = keys.next();
					VenueListInfo info = new VenueListInfo();
					info.setVenueName(map.get(key));
					info.setVenueId(key);
					selectInfos.add(info);
				}
				Intent intent = new Intent();
				intent.putExtra("selectInfos", (Serializable) selectInfos);
				setResult(111, intent);
				finish();
			}
			break;
		case R.id.load_fail_tv:
			search_friends_list.setVisibility(View.GONE);
			load_fail_ly.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			frameAnimation.start();
			clickRegetDate();
			break;
		case R.id.search_friend_bt:
			InputMethodManager imm3 = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm3.isActive()) {
				imm3.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			if (!friend_search_et.getText().toString().trim().equals("")) {
				page = 1;
				isNoMore = false;
				search_friends_list.isMore = false;
				key = friend_search_et.getText().toString();
				load_fail_ly.setVisibility(View.VISIBLE);
				search_friends_list.setVisibility(View.GONE);
				searchList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loading_msg_prg.setBackgroundResource(R.drawable.waiting);
				frameAnimation = (AnimationDrawable) loading_msg_prg
						.getBackground();
				frameAnimation.start();
				getMayKnowSearch(searchData);
			} else {
				ToastUtils.showToast(this, "搜索条件不能为空");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the back-image branch so the hardware back key returns the same result.
			// Returning true keeps the default back handling from also running.
			if ((map == null || map.size() <= 0) && selectInfos.isEmpty()) {
				finish();
			} else {
				selectInfos.clear();
				Iterator<Integer> keys = map.keySet().iterator();
				while (keys.hasNext()) {
					int key = keys.next();
					VenueListInfo info = new VenueListInfo();
					info.setVenueName(map.get(key));
					info.setVenueId(key);
					selectInfos.add(info);
				}
				Intent intent = new Intent();
				intent.putExtra("selectInfos", (Serializable) selectInfos);
				setResult(111, intent);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			// 获得数据成功刷新界面
			if (dateRequestCode == searchData && response != null) {
				search_friends_list.setVisibility(View.VISIBLE);
				searchList = VenueJson2List.getVenueList(this, response);
				// Rows whose venue id is already in map start flagged as selected, so venues
				// chosen earlier keep the selected style in a new search. The check runs once for
				// each map key against each row.
				Iterator<Integer> keys = map.keySet().iterator();
				while (keys.hasNext()) {
					int key = keys.next();
					for (int i = 0; i < searchList.size(); i++) {
						if (key == searchList.get(i).getVenueId()) {
							searchList.get(i).setIsSelect(true);
						}
					}
				}
				// VenuesAdapter reads the searchList field on every call, so the list reassigned
				// above is picked up without being passed in.
				adapter = new VenuesAdapter();
				search_friends_list.setOnLoadListener(SearchCoachVenues.this);
				search_friends_list.setAdapter(adapter);
				getDateSecuss();
			} else if (dateRequestCode == moreSearch && response != null) {
				List<VenueListInfo> infos = VenueJson2List.getVenueList(this,
						response);
				if (infos != null && infos.size() > 0) {
					// Appended pages get the same flagging from map before they join searchList.
					Iterator<Integer> keys = map.keySet().iterator();
					while (keys.hasNext()) {
						int key = keys.next();
						for (int i = 0; i < infos.size(); i++) {
							if (key == infos.get(i).getVenueId()) {
								infos.get(i).setIsSelect(true);
							}
						}
					}
					searchList.addAll(infos);
					adapter.notifyDataSetChanged();
					if (infos != null && infos.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}

				} else {
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) { // 返回数据提示
			if (dateRequestCode == searchData) {
				search_friends_list.setVisibility(View.GONE);
				getDateSecuss();
			} else {
				getDateSecuss();
				// Here a code-1 reply to a load-more request also steps page back, the same as a
				// failed one.
				page--;
			}
			isNoMore = true;
		} else {
			// A failed first search leaves page unchanged, while a failed extra page steps it back
			// for the next pull.
			if (dateRequestCode == searchData) {
				getDateFailed();
			} else if (dateRequestCode == moreSearch) {
				page--;
			}
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// Only load-more requests end the list's loading state and update isMore.
		if (dateRequestCode == moreSearch) {
			search_friends_list.isMore = isNoMore;
			search_friends_list.finishLoading();
		}

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		page++;
		getMayKnowSearch(moreSearch);
	}

	private class VenuesAdapter extends BaseAdapter {
		/**
		 * The value dip2px returns for 1 is used as a unit, giving the row button 8 units of
		 * horizontal and 5 of vertical padding in both styles.
		 */
		int padding = (int) ListHeight.dip2px(SearchCoachVenues.this, 1);

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Toggles one row's selection in place by restyling its on-screen view and flipping both
		 * the item's flag and its entry in map, without notifyDataSetChanged. The child index is
		 * the position minus the first visible position, so position 12 with row 9 first visible
		 * is child 3.
		 */
		public void refreshView(final int index) {
			int visiblePos = search_friends_list.getFirstVisiblePosition();
			View view = (View) search_friends_list.getChildAt(index
					- visiblePos);
			ViewHolder holder = (ViewHolder) view.getTag();

			// Branches are the reverse of getView. A selected row switches to the unselected style
			// and leaves map, and an unselected row switches to the selected style and joins map.
			if (searchList.get(index).isIsSelect()) {
				holder.venues_distance_tv.setText("添加");
				holder.venues_distance_tv
						.setBackgroundResource(R.drawable.login_bt_shape);
				holder.venues_distance_tv.setTextColor(Color.WHITE);
				holder.venues_distance_tv.setPadding(8 * padding, 5 * padding,
						8 * padding, 5 * padding);
				searchList.get(index).setIsSelect(false);
				map.remove(searchList.get(index).getVenueId());
			} else {
				holder.venues_distance_tv.setText("取消");
				holder.venues_distance_tv
						.setBackgroundResource(R.drawable.shape_gray);
				holder.venues_distance_tv
						.setTextColor(getResources().getColor(R.color.info_color));
				holder.venues_distance_tv.setPadding(8 * padding, 5 * padding,
						8 * padding, 5 * padding);
				searchList.get(index).setIsSelect(true);
				map.put(searchList.get(index).getVenueId(), searchList.get(index)
						.getVenueName());
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, with their two text views cached in a ViewHolder stored as the
			// view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SearchCoachVenues.this)
						.inflate(R.layout.item_publush_venues, null);
				holder.publish_venues_tv = (TextView) convertView
						.findViewById(R.id.publish_venues_tv);
				holder.venues_distance_tv = (TextView) convertView
						.findViewById(R.id.venues_distance_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VenueListInfo info = searchList.get(position);
			holder.publish_venues_tv.setText(info.getVenueName());
			// Styling follows the item's isSelect flag in both branches, so a recycled row shows
			// the state of the item it now displays.
			if (info.isIsSelect()) {
				holder.venues_distance_tv.setText("取消");
				holder.venues_distance_tv
						.setBackgroundResource(R.drawable.shape_gray);
				holder.venues_distance_tv
						.setTextColor(getResources().getColor(R.color.info_color));
				holder.venues_distance_tv.setPadding(8 * padding, 5 * padding,
						8 * padding, 5 * padding);
			} else {
				holder.venues_distance_tv.setText("添加");
				holder.venues_distance_tv
						.setBackgroundResource(R.drawable.login_bt_shape);
				holder.venues_distance_tv.setTextColor(Color.WHITE);
				holder.venues_distance_tv.setPadding(8 * padding, 5 * padding,
						8 * padding, 5 * padding);
			}
			// 点击切换选中状态
			holder.venues_distance_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshView(position);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView publish_venues_tv;
			TextView venues_distance_tv;
		}
	}
}
