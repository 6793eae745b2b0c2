/*
 * Shows a paged, pull-to-refresh list of the signed-in account's challenge records, with a
 * one-line win/loss summary above it. onCreateView queues two GET requests on
 * NetWorks.limitedTaskExecutor, one for a page of records and one for the totals, and both come
 * back through transferGetResponse, told apart by request codes 100, 200 and 300. The first page
 * replaces the list and builds a new adapter, while later pages append to the same list and set
 * isNoMore when a short page arrives. The field page is shared state: onLoad raises it before
 * asking, and empty or failed load-more answers lower it again. A loading/error/no-data overlay
 * (load_fail_ly) is swapped with list_layout as responses arrive.
 */
package com.zenrevo.ydcoo.challenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.AreanListInfo;
import com.zenrevo.ydcoo.bean.ChallengeRecordSumInfo;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChallengeHistoryFragment extends Fragment implements PullableListView.OnLoadListener,
	PullToRefreshLayout.OnRefreshListener, NetWorksDateInterfaces {
	
	private PullableListView focus_list;
	private PullToRefreshLayout refresh_view;
	View view;
	Context context;
	/**
	 * Set true when a load-more answer has fewer than count rows, is empty, or the server reports
	 * no data; it is copied into the list's isMore field after each record response.
	 */
	private boolean isNoMore;
	/**
	 * Once set by onRefresh, it makes every later first-page response call refreshFinish on the
	 * pull-to-refresh layout.
	 */
	private boolean isRefresh = false;
	ChallengeHistoryAdapter adapter;
	List<AreanListInfo> historyInfos;
	/**
	 * Request codes passed to NetWorkGetThread and handed back unchanged as dateRequestCode, so
	 * one callback can tell the first page, an appended page and the totals apart.
	 */
	private final int getRecordCode = 100;
	private final int getMoreRecordCode = 200;
	private final int challengeRecordSumCode = 300;
	int accountId;
	/**
	 * 1-based page number sent with each record request; onRefresh resets it to 1.
	 */
	int page = 1;
	/**
	 * Page size, also the threshold for deciding that no more pages exist.
	 */
	int count = 20;
	/**
	 * Spinner animation taken from loading_msg_prg's background; clickRegetDate fetches it again
	 * because getDateFailed and getDateSecuss replace that background.
	 */
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	LinearLayout list_layout;
	LinearLayout load_fail_ly;
	TextView load_fail_tv;
	TextView challenge_recordsum_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up before any request is sent, because the response callback writes to
		// them.
		view = inflater.inflate(R.layout.fragment_message_pullanddown, container, false);
		context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		initWidget();
		initLoadingWidget();
		initStartLoading();
		getChallengeRecord(getRecordCode);
		getchallengeRecordSum();
		return view;
	}

	public void initWidget() {
		refresh_view = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		focus_list = ((PullableListView) view.findViewById(R.id.msg_listview));
		challenge_recordsum_tv = (TextView) view.findViewById(R.id.challenge_recordsum_tv);
		focus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(context, ArenaDetailActivity.class);
				// The position indexes historyInfos directly; the adapter is built on this same
				// list, so rows and entries line up.
				intent.putExtra("ChallengeId", historyInfos.get(position).getId());
				startActivity(intent);
			}
		});

		refresh_view.setOnRefreshListener(this);
		focus_list.setOnLoadListener(this);

	}

	public void getChallengeRecord(int code) {
		// Sends the current page and count, so callers must set page before calling.
		RequestParams parmars = ArenaRequestParmars.getChallengeFocusRequestParams(
			"ydcoo.items.yz.mine.get", accountId, page, count);
		// The handler wraps this fragment, so the response ends up in transferGetResponse with the
		// given code.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 获取总数接口
	 */
	private void getchallengeRecordSum() {
		// Only the account id is sent; the reply carries win and lost counts used for the summary
		// text.
		RequestParams parmars = ArenaRequestParmars.challengeRecordSumRequestParams(
			"ydcoo.items.yz.recordsum.get", accountId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(challengeRecordSumCode, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);

	}

	public void initStartLoading() {
		// Starts with the overlay, which holds the spinner, shown and the list hidden until the
		// first record response decides which to show.
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		// The background must be an AnimationDrawable or this cast throws.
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
	 * Leaves the overlay up with the retry text visible and the error image in place of the
	 * spinner.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * A non-empty list hides the overlay and shows the list and summary; a null or empty list
	 * keeps the overlay with the no-data image.
	 */
	public void getDateSecuss() {
		if ((historyInfos != null) && (historyInfos.size() != 0)) {
			load_fail_ly.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
			challenge_recordsum_tv.setVisibility(View.VISIBLE);
		} else {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
			challenge_recordsum_tv.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * Puts the waiting drawable back and takes a fresh AnimationDrawable from it, since
	 * getDateFailed swapped in the error image. Only the record page is fetched again; the totals
	 * are not.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getChallengeRecord(getRecordCode);

	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
		int flag) {
		// 2: data received, 1: no data, otherwise network error
		if (dateResponseCode == 2) {
			if (dateRequestCode == getRecordCode && response != null) {
				focus_list.setVisibility(View.VISIBLE);
				// A first-page response replaces the list and the adapter, which drops any pages
				// appended before.
				historyInfos = ChallengeJson2List.getMyRecordList(getActivity(), response);
				adapter = new ChallengeHistoryAdapter(historyInfos, getActivity());
				focus_list.setAdapter(adapter);
				getDateSecuss();

			} else if (dateRequestCode == getMoreRecordCode && response != null) {
				List<AreanListInfo> listInfos = null;
				listInfos = ChallengeJson2List.getMyRecordList(getActivity(), response);
				// With count 20, an appended page of 12 rows sets isNoMore true, while a full page
				// of 20 leaves it false so another load is allowed.
				if (listInfos != null && listInfos.size() > 0) {
					historyInfos.addAll(listInfos);
					// The adapter holds the same list object that addAll changed, so notifying is
					// enough to show the new rows.
					adapter.notifyDataSetChanged();
					if (listInfos != null && listInfos.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			} else if (dateRequestCode == challengeRecordSumCode && response != null) {
				ChallengeRecordSumInfo sumInfo = ChallengeJson2List.getChallengeRecordSumInfo(context, response);
				int lost = sumInfo.getLost();
				int win = sumInfo.getWin();
				int percentage = 0;
				if (lost + win > 0) {
					// The float division avoids integer truncation to zero before scaling; the
					// cast then truncates, so 2 wins and 1 loss gives 66, and 3 wins and 1 loss
					// gives 75. With no games played the guard leaves 0.
					percentage = (int) ((float) win / (float) (lost + win) * 100);
				}
				challenge_recordsum_tv.setText("您已共进行 " + (win + lost) + " 场，胜 " + win + "，负 " + lost + " 。胜率 "
					+ percentage + "%");
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getRecordCode) {
				// No data on the first page hides the list; getDateSecuss then shows the no-data
				// image if historyInfos is null or empty.
				focus_list.setVisibility(View.GONE);
				getDateSecuss();
			} else if (dateRequestCode == getMoreRecordCode) {
				// Undoes the increment from onLoad, so the next pull asks for the same page again.
				page--;
				getDateSecuss();
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == getRecordCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreRecordCode) {
				// On a network error during load-more, the page number is rolled back for the same
				// reason, while a failed first page shows the error overlay.
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// The totals request (code 300) skips this step; only record responses update isMore and
		// end the footer or header loading state.
		if (dateRequestCode == getMoreRecordCode) {
			focus_list.isMore = isNoMore;
			focus_list.finishLoading();
		} else if (dateRequestCode == getRecordCode) {
			focus_list.isMore = isNoMore;
			if (isRefresh) {
				refresh_view.refreshFinish(0);
			}
		}

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
		int flag) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Starts again from page 1 and clears the end-of-list flag, then fetches both the records
		// and the totals.
		page = 1;
		isNoMore = false;
		getChallengeRecord(getRecordCode);
		getchallengeRecordSum();
		isRefresh = true;
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Raises page before asking, so a list on page 1 requests page 2; failed or empty
		// responses lower it back.
		page = page + 1;
		getChallengeRecord(getMoreRecordCode);
	}

	/**
	 * Works on the list it was given, which is the fragment's historyInfos, so rows appended there
	 * appear after notifyDataSetChanged.
	 */
	public class ChallengeHistoryAdapter extends BaseAdapter {

		Context context;
		List<AreanListInfo> areanListInfo;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options;

		/** 图片初始化配置 */
		@SuppressWarnings("deprecation")
		public ChallengeHistoryAdapter(List<AreanListInfo> areanListInfo, Context context) {
			super();
			this.areanListInfo = areanListInfo;
			this.context = context;
			// An empty logo URL shows one placeholder, while loading and failure show another;
			// images are cached on disc, scaled exactly, given rounded corners of 8, and decoded
			// as RGB_565.
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.challenge_yuema)
				.showImageOnLoading(R.drawable.challenge_defalt).showImageOnFail(R.drawable.challenge_defalt)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(8)).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return areanListInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return areanListInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row view is inflated only when none is recycled; its child views are stored in
			// a ViewHolder kept as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_arean_layout, null);
				holder = new ViewHolder();
				holder.arean_img = (SmartImageView) convertView.findViewById(R.id.arean_img);
				holder.by_arean_img = (SmartImageView) convertView.findViewById(R.id.by_arean_img);
				holder.arean_ry = (RelativeLayout) convertView.findViewById(R.id.arean_ry);
				holder.by_arean_ry = (RelativeLayout) convertView.findViewById(R.id.by_arean_ry);
				holder.arean_number = (TextView) convertView.findViewById(R.id.arean_number);
				holder.by_arean_number = (TextView) convertView.findViewById(R.id.by_arean_number);
				holder.arean_group_tv = (TextView) convertView.findViewById(R.id.arean_group_tv);
				holder.by_arean_group_tv = (TextView) convertView.findViewById(R.id.by_arean_group_tv);
				holder.arean_score_tv = (TextView) convertView.findViewById(R.id.arean_score_tv);
				holder.arean_startDate_tv = (TextView) convertView.findViewById(R.id.arean_startDate_tv);
				holder.arean_venue_tv = (TextView) convertView.findViewById(R.id.arean_venue_tv);
				holder.arean_distance_tv = (TextView) convertView.findViewById(R.id.arean_distance_tv);
				holder.arean_status_tv = (TextView) convertView.findViewById(R.id.arean_status_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AreanListInfo info = areanListInfo.get(position);
			// The logo URL is stored as the image view's tag, so a recycled row only starts a new
			// load when its tag is missing, empty, or differs from this row's URL.
			if (holder.arean_img.getTag() == null || holder.arean_img.getTag().equals("")
				|| !holder.arean_img.getTag().equals(info.getInitGrouplogo())) {
				imageLoader.displayImage(info.getInitGrouplogo(), holder.arean_img, options, null);
				holder.arean_img.setTag(info.getInitGrouplogo());
			}

			if (holder.by_arean_img.getTag() == null || holder.by_arean_img.getTag().equals("")
				|| !holder.by_arean_img.getTag().equals(info.getReplyGrouplogo())) {
				imageLoader.displayImage(info.getReplyGrouplogo(), holder.by_arean_img, options, null);
				holder.by_arean_img.setTag(info.getReplyGrouplogo());
			}

			// A positive sponsor flag puts the green shape on the initiator's count and the plain
			// shape on the replier's count; otherwise the two are swapped.
			if (info.getIsSponsor() > 0) {
				holder.arean_number.setBackgroundResource(R.drawable.shape_challenge_green);
				holder.by_arean_number.setBackgroundResource(R.drawable.shape_challenge_sum);
			} else {
				holder.arean_number.setBackgroundResource(R.drawable.shape_challenge_sum);
				holder.by_arean_number.setBackgroundResource(R.drawable.shape_challenge_green);
			}

			// A people limit of 0 means no limit: 5 entered shows "5/不限", while a limit of 10
			// shows "5/10人".
			if (info.getInitActivePeopleSum() == 0) {
				holder.arean_number.setText(info.getInitActiveEnterSum() + "/不限");
			} else {
				holder.arean_number.setText(info.getInitActiveEnterSum() + "/" + info.getInitActivePeopleSum() + "人");

			}
			// The current time is formatted like the other date strings so Utils.compareDateTime
			// can compare them; etime is the start time plus 2 hours.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			String systemTime = formatter.format(curDate);
			String stime = DateCommon.jsonDate2DateString0(info.getStartDate());
			String endDate = DateCommon.jsonDate2DateString0(info.getPredictTime());
			String etime = DateCommon.dataLaterHours(info.getStartDate(), 2);
			// Recycled rows may carry an old status label, so it is cleared before the branches
			// below set it.
			holder.arean_status_tv.setText("");
			holder.arean_status_tv.setBackgroundResource(0);
			// A positive reply id means an opposing group exists, so its count is shown; without
			// one the count view is hidden.
			if (info.getReply_Id() > 0) {
				holder.by_arean_number.setVisibility(View.VISIBLE);
				if (info.getReplyActivePeopleSum() == 0) {
					holder.by_arean_number.setText(info.getReplyActiveEnterSum() + "/不限");
				} else {
					holder.by_arean_number.setText(info.getReplyActiveEnterSum() + "/" + info.getReplyActivePeopleSum()
						+ "人");
				}
				// Status 3 shows the expired label. Otherwise status 2, or compareDateTime(etime,
				// systemTime) returning 0 or less, shows the ended label with the score.
				if (info.getStatus() == 3) {
					holder.arean_score_tv.setText("已失效");
					holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					holder.arean_score_tv.setTextColor(context.getResources().getColor(R.color.active_over_color));
				} else {
					if (Utils.compareDateTime(stime, systemTime) > 0 || info.getReply_Id() != 0) {
						if (info.getStatus() == 2 || Utils.compareDateTime(etime, systemTime) <= 0) {
							holder.arean_status_tv.setText("比赛结束");
							holder.arean_score_tv.setTextColor(Color.BLACK);
							holder.arean_status_tv.setBackgroundResource(R.drawable.shape_arean_end);
							holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							holder.arean_score_tv
								.setText(info.getInitScore() + ":" + info.getReplyScore());
						} else {
							// Since && binds tighter than ||, this reads as status 1, or endDate
							// comparing below now while stime compares at or above now; either
							// shows the in-progress label, and any other case shows only "VS".
							if (info.getStatus() == 1 || Utils.compareDateTime(endDate, systemTime) < 0
								&& Utils.compareDateTime(stime, systemTime) >= 0) {
								holder.arean_status_tv.setText("进行中");
								holder.arean_status_tv.setBackgroundResource(R.drawable.shape_arean_red);
								holder.arean_score_tv.setTextColor(context.getResources().getColor(
									R.color.victory_color));
								holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
								holder.arean_score_tv.setText("VS");
							} else {
								holder.arean_score_tv.setTextColor(context.getResources().getColor(
									R.color.victory_color));
								holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
								holder.arean_score_tv.setText("VS");
								holder.arean_status_tv.setText("");
								holder.arean_status_tv.setBackgroundResource(0);
							}
						}
					} else {
						holder.arean_score_tv.setText("已失效");
						holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						holder.arean_score_tv.setTextColor(context.getResources().getColor(
							R.color.active_over_color));
					}
				}

			} else {
				if (info.getStatus() == 3) {
					holder.arean_score_tv.setText("已失效");
					holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					holder.arean_score_tv.setTextColor(context.getResources().getColor(R.color.active_over_color));
				} else {
					// With no reply, a start time that compares above now shows "VS" and clears
					// the status label; otherwise the row shows the expired label.
					if (Utils.compareDateTime(stime, systemTime) > 0 || info.getReply_Id() != 0) {
						holder.arean_score_tv.setTextColor(context.getResources().getColor(R.color.victory_color));
						holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						holder.arean_score_tv.setText("VS");
						holder.arean_status_tv.setText("");
						holder.arean_status_tv.setBackgroundResource(0);
					} else {
						holder.arean_score_tv.setText("已失效");
						holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						holder.arean_score_tv.setTextColor(context.getResources().getColor(
							R.color.active_over_color));
					}
				}
				holder.by_arean_number.setVisibility(View.GONE);
			}

			holder.arean_group_tv.setText(info.getInitGroupName());
			holder.by_arean_group_tv.setText(info.getReplyGroupName());

			holder.arean_startDate_tv.setText(info.getStartDateStr());
			// TextUtils.isEmpty treats null and "" alike, so the venue address is shown whenever
			// the venue name is missing.
			if (TextUtils.isEmpty(info.getVenueName())) {
				holder.arean_venue_tv.setText(info.getVenueAddress());
			} else {
				holder.arean_venue_tv.setText(info.getVenueName());
			}
			holder.arean_distance_tv.setText(info.getDistance());
			return convertView;
		}

		/**
		 * Caches the row's child views so getView looks them up only once per inflated row.
		 */
		class ViewHolder {
			SmartImageView arean_img, by_arean_img;
			RelativeLayout arean_ry, by_arean_ry;
			TextView arean_number, arean_group_tv, by_arean_group_tv, arean_score_tv, arean_startDate_tv,
				arean_venue_tv, arean_distance_tv, arean_status_tv, by_arean_number;
		}
	}

}
