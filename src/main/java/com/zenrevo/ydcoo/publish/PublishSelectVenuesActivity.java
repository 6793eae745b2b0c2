/*
 * Shows a pickable list of venues in three modes (recent, followed and nearby), switched by a
 * radio group, and fetches them 20 at a time with background GET requests. Each request carries a
 * code, and transferGetResponse uses it to decide whether the reply replaces the list (first page)
 * or is appended to it (load more). The fields listVenue, page, action and isNoMore are shared by
 * the mode switch, the retry path, load-more and the response handler. Tapping a row returns that
 * venue with result 100, and a search result returning 200 is passed straight back to the caller.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PublishJson2List;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishSelectVenuesActivity extends DefaultActivity implements
		View.OnClickListener, NetWorksDateInterfaces, PullableListView.OnLoadListener {

	/**
	 * Set in onCreate, so it refers to the most recently created instance.
	 */
	public static PublishSelectVenuesActivity instance = null;

	/**
	 * Replaced wholesale by a first-page reply and appended to by a load-more reply; the adapter
	 * reads this field on every call, so a reassigned list shows after notifyDataSetChanged.
	 */
	private List<PublishChoiceVenueInfo> listVenue = new ArrayList<PublishChoiceVenueInfo>();
	VenuesAdapter adapter = new VenuesAdapter();

	// 网络访问接口的访问码
	private final int getRecentVenueCode = 100;
	private final int getAttentionVenueCode = 200; // 关注的场馆请求码。
	private final int getNearVenueCode = 300;
	/**
	 * Load-more codes (120/220/320) are kept apart from the first-page codes (100/200/300) so the
	 * response handler can tell appending from replacing.
	 */
	private final int getMoreRecentVenueCode = 120;
	private final int getMoreAttentionVenueCode = 220;
	private final int getMoreNearVenueCode = 320;

	/**
	 * One-based page index: it is reset to 1 on a mode switch or retry, incremented before each
	 * load-more, and stepped back when a load-more fails.
	 */
	int page = 1;
	/**
	 * Also serves as the end-of-data threshold: any reply shorter than this marks isNoMore.
	 */
	int count = 20; // 一次请求20条。

	private PullableListView publish_venues_list;
	private RadioGroup venues_rg;

	private ImageView publish_back_img;
	private ImageView publish_search_img;

	/**
	 * 查询附近场馆的距离范围
	 */
	double distance = 30; // 默认30

	/**
	 * 1 = recent, 2 = followed, 3 = nearby; clickRegetDate and onLoad read it to resend the right
	 * request, and clickRegetDate treats any value other than 1 or 2 as nearby.
	 */
	int action = 1; // 模式。

	int pubActiveType, typeId, sport; // 从上个页面传过来的活动类型、创建者id、运动类型。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_select_venues);
		AppManager.getAppManager().addActivity(this);
		instance = this;
		pubActiveType = getIntent().getIntExtra("pubActiveType", 0);
		if (pubActiveType == 1) { // pubActiveType为1时，typeId取当前登录用户id。
			typeId = GolobalPersionMsg.getAccountId(this);
		} else { // 否则typeId取上个页面传入的值。
			typeId = getIntent().getIntExtra("typeId", 0);
		}
		sport = getIntent().getIntExtra("sport", 1); // 运动类型，默认为1。
		initView();
		initListen();
		// Must run before the first request, because the response handlers use the views and
		// frameAnimation that it sets up.
		initStartLoading();
		getRecentVenue(getRecentVenueCode);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 matches the search launch in onClick; only result 200 is forwarded and closes
		// this screen, while any other result leaves it open.
		if (requestCode == 2) {
			if (resultCode == 200) { // 从搜索结果界面返回的。
				setResult(resultCode, data);
				finish();
			}
		}
	}

	private void initView() {
		publish_back_img = (ImageView) findViewById(R.id.publish_back_img);
		publish_search_img = (ImageView) findViewById(R.id.publish_search_img);
		publish_venues_list = (PullableListView) findViewById(R.id.publish_venues_list);
		venues_rg = (RadioGroup) findViewById(R.id.venues_rg);
		publish_venues_list.setOnLoadListener(this);
		// Pull-down refresh is off, so new pages arrive only through onLoad at the bottom of the
		// list.
		publish_venues_list.canpullDown(false);
	}

	private void initListen() {
		// listVenue starts non-null, so the adapter is always attached here.
		if (listVenue != null) {
			publish_venues_list.setAdapter(adapter);
		}

		publish_venues_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				Intent intent = new Intent();
				// The clicked index goes straight into listVenue; result code 100 marks a picked
				// row, as distinct from the 200 passed through from search.
				intent.putExtra("venuInfo", (Serializable) listVenue
						.get(index));
				setResult(100, intent);
				finish();
			}
		});

		venues_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch resets paging and isNoMore, records the mode for later retry
						// and load-more, and requests the first page with a first-page code so
						// that the reply replaces the list.
						switch (checkedId) {
						case R.id.activities_venues_rb: // 最近的场馆
							isNoMore = false;
							page = 1;
							action = 1;
							showLoading(); // 正在加载
							getRecentVenue(getRecentVenueCode); // 重新请求
							break;
						case R.id.focus_venues_rb: // 关注的场馆
							isNoMore = false;
							page = 1;
							action = 2;
							showLoading(); // 正在加载
							getAttentionVenue(getAttentionVenueCode); // 重新请求
							break;
						case R.id.near_venues_rb: // 附近的场馆
							isNoMore = false;
							page = 1;
							action = 3;
							showLoading(); // 正在加载
							getNearVenue(getNearVenueCode); // 重新请求
							break;
						}
					}
				});

		publish_back_img.setOnClickListener(this);
		publish_search_img.setOnClickListener(this);
	}

	/**
	 * 点击事件。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry text is only shown after a first-page failure; clickRegetDate repeats this
		// reset itself.
		case R.id.load_fail_tv:
			isNoMore = false;
			page = 1;
			clickRegetDate();
			break;

		case R.id.publish_back_img:
			finish();
			break;

		case R.id.publish_search_img: // 搜索。
			Intent intent = new Intent(this, SearchVenuesActivity.class);
			startActivityForResult(intent, 2);
			break;
		}

	}

	/**
	 * 获取最近场馆。
	 * 
	 * @param code
	 *            : 请求码。
	 */
	public void getRecentVenue(int code) {
		// The caller must set page before calling; the code passed in is the one
		// transferGetResponse later compares to route the reply.
		adapter.notifyDataSetChanged(); // 重新加载数据的时候需要重新刷新一下界面。
		// Uses pubActiveType and typeId from the launching intent, so the recent list depends on
		// who the venue is being picked for.
		RequestParams parmars = VenueRequestParmars.getVenueRecentRequestParams(
				"ydcoo.items.venuenew.recent.get", pubActiveType, typeId, page,
				count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 获取当前用户关注的场馆。
	 * 
	 * @param code
	 */
	public void getAttentionVenue(int code) {
		adapter.notifyDataSetChanged(); // 重新加载数据的时候需要重新刷新一下界面。
		// Always uses the logged-in account id, whatever typeId was passed in.
		RequestParams parmars = VenueRequestParmars
				.getAttentionRequestParams(
						"ydcoo.items.venuenew.attention.get",
						GolobalPersionMsg.getAccountId(this), page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 获取当前用户附近的场馆。
	 * 
	 * @param code
	 */
	public void getNearVenue(int code) {
		adapter.notifyDataSetChanged(); // 重新加载数据的时候需要重新刷新一下界面。
		// Searches around the stored longitude and latitude within distance (30 by default),
		// filtered by the sport passed in.
		RequestParams parmars = VenueRequestParmars
				.getVenueNearRequestParams("ydcoo.items.venuenew.near.get",
						sport, GolobalPersionMsg.getLongitude(this),
						GolobalPersionMsg.getLatitude(this), distance, page,
						count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 is handled as data and 1 as no data; any other code is a network
		// failure.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getRecentVenueCode) { // 获取最近场馆的返回。
				listVenue = PublishJson2List.getPublishChoiceVenueList(this,
						response);
				adapter.notifyDataSetChanged();
				// The check below overrides this one except when the list is null. Tracing it: 20
				// items gives false, 7 items gives true and 0 items gives true.
				if (listVenue == null || listVenue.size() == 0) {
					isNoMore = true;
				}
				if (listVenue != null && listVenue.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
			} else if (dateRequestCode == getAttentionVenueCode) { // 获取关注场馆返回。
				listVenue = PublishJson2List.getPublishChoiceVenueList(this,
						response);
				adapter.notifyDataSetChanged();
				if (listVenue == null || listVenue.size() == 0) {
					isNoMore = true;
				}
				if (listVenue != null && listVenue.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
			} else if (dateRequestCode == getNearVenueCode) { // 获取附近场馆返回。
				listVenue = PublishJson2List.getPublishChoiceVenueList(this,
						response);
				adapter.notifyDataSetChanged();
				if (listVenue == null || listVenue.size() == 0) {
					isNoMore = true;
				}
				if (listVenue != null && listVenue.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
			} else if (dateRequestCode == getMoreRecentVenueCode
					|| dateRequestCode == getMoreAttentionVenueCode
					|| dateRequestCode == getMoreNearVenueCode) {
				// A load-more reply is appended only if it is non-empty; otherwise the list stays
				// as it is and no more pages are expected. For example, page 3 returning 20 rows
				// leaves isNoMore false, so the next scroll asks for page 4.
				List<PublishChoiceVenueInfo> accountMoreGroup = PublishJson2List
						.getPublishChoiceVenueList(this, response);
				if (accountMoreGroup != null && accountMoreGroup.size() > 0) {
					listVenue.addAll(accountMoreGroup);
					adapter.notifyDataSetChanged();
					if (accountMoreGroup != null
							&& accountMoreGroup.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}
			// Runs for every code-2 reply, load-more included, and picks between showing the list
			// and the no-data image.
			getDateSecuss();
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getRecentVenueCode
					|| dateRequestCode == getAttentionVenueCode
					|| dateRequestCode == getNearVenueCode) {
				// A first page with no data empties whatever the previous mode showed and switches
				// to the no-data state.
				listVenue.clear();
				adapter.notifyDataSetChanged();
				getDateSecuss();
			} else {
				isNoMore = true;
			}
		} else {
			if (dateRequestCode == getRecentVenueCode
					|| dateRequestCode == getAttentionVenueCode
					|| dateRequestCode == getNearVenueCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreRecentVenueCode
					|| dateRequestCode == getMoreAttentionVenueCode
					|| dateRequestCode == getMoreNearVenueCode) {
				// Rolls the page back so the next onLoad asks for the same page again. For
				// example, onLoad moves page from 3 to 4, the request fails, and page returns to
				// 3; the guard keeps it at 1 or more.
				if (page > 1) {
					page--;
				}
			}
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// Only load-more replies end the list's loading state, and they copy isNoMore into its
		// isMore field.
		if (dateRequestCode == getMoreRecentVenueCode
				|| dateRequestCode == getMoreAttentionVenueCode
				|| dateRequestCode == getMoreNearVenueCode) {
			publish_venues_list.isMore = isNoMore;
			publish_venues_list.finishLoading();
		}

	}

	/**
	 * Empty because this screen issues only GET requests.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	LinearLayout list_layout; // 列表界面。
	ImageView loading_msg_prg; // 获取请求返回之前显示的图片。
	TextView load_fail_tv, loading_msg_tv;
	LinearLayout load_fail_ly;
	/**
	 * Reassigned each time the waiting drawable is set, so the stop() calls in getDateFailed and
	 * getDateSecuss always act on the latest animation.
	 */
	AnimationDrawable frameAnimation;

	/**
	 * 初始化加载状态界面。
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		// Starts with the loading panel visible, the list hidden and the waiting animation running
		// until the first reply.
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	// 从加载失败状态切换到加载中状态
	private void showLoading() {
		// Used on a mode switch when the list or an error may be showing: it hides the retry text
		// and the list and restarts the waiting animation.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		// 获取数据加载动画
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
	}

	/**
	 * 获取数据失败。
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		list_layout.setVisibility(View.GONE);
		// The animation is stopped before the error image replaces it; the now-visible retry text
		// is handled by onClick.
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 获取数据成功。
	 */
	public void getDateSecuss() {
		// A non-empty list hides the status panel; an empty one keeps the panel and shows the
		// no-data image instead of the list.
		if (listVenue != null && listVenue.size() != 0) {
			load_fail_ly.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		} else {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * 是否没有更多数据。
	 */
	private boolean isNoMore = false;

	/**
	 * Restores the loading look on the status panel, then reloads the first page of the current
	 * mode with a first-page code.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// 获取数据加载动画
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();

		isNoMore = false;
		page = 1;
		if (action == 1) {
			getRecentVenue(getRecentVenueCode);
		} else if (action == 2) {
			getAttentionVenue(getAttentionVenueCode);
		} else {
			getNearVenue(getNearVenueCode);
		}
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// The page is incremented before sending, and a load-more code is used so that the reply
		// is appended; an action outside 1 to 3 sends nothing.
		switch (action) {
		case 1:
			isNoMore = false;
			page++;
			getRecentVenue(getMoreRecentVenueCode);
			break;
		case 2:
			isNoMore = false;
			page++;
			getAttentionVenue(getMoreAttentionVenueCode);
			break;
		case 3:
			isNoMore = false;
			page++;
			getNearVenue(getMoreNearVenueCode);
			break;
		}
	}

	/**
	 * 适配器。
	 * 
	 */
	private class VenuesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listVenue.size();
		}

		@Override
		public Object getItem(int position) {
			return listVenue.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The row layout is inflated once per recycled view, and its two TextViews are cached
			// in the tag so later calls skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						PublishSelectVenuesActivity.this).inflate(
						R.layout.item_publush_venues, null);
				holder.publish_venues_tv = (TextView) convertView
						.findViewById(R.id.publish_venues_tv);
				holder.venues_distance_tv = (TextView) convertView
						.findViewById(R.id.venues_distance_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.publish_venues_tv.setText(listVenue.get(position)
					.getVenueName());

			// 距离。
			String distance = listVenue.get(position).getDistance();
			holder.venues_distance_tv.setText(distance);
			return convertView;
		}

		private class ViewHolder {
			TextView publish_venues_tv;
			TextView venues_distance_tv;
		}
	}
}
