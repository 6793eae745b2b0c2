/*
 * Shows the resident coaches of one venue as a paged list of 20 per page, with a loading overlay
 * that switches between spinner, error and no-data images. onCreate reads venueId and sends the
 * first page request. NetWorkGetThread runs on NetWorks.limitedTaskExecutor and the reply comes
 * back through transferGetResponse, which fills coachInfos, updates VenueCoachAdapter and tells
 * the list whether more pages exist. Scrolling to the end calls onLoad for the next page, tapping
 * the failure text restarts from page 1, and tapping a row opens that coach's details.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.app.Activity;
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
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.VenueCoachInfo;
import com.zenrevo.ydcoo.coach.CoachDetailActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.VenueJson2List;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class VenueCoachActivity extends Activity implements
		NetWorksDateInterfaces, View.OnClickListener, PullableListView.OnLoadListener {
	PullableListView focusListview;
	private ImageView static_back_img;
	private TextView static_title_tv;
	TextView load_fail_tv, loading_msg_tv, message_count_tv;
	LinearLayout load_fail_ly, list_layout;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	/**
	 * Request codes handed to NetWorkGetThread; transferGetResponse compares dateRequestCode with
	 * them to tell a first-page reply (100) from a next-page reply (200).
	 */
	private final int getMsgListCode = 100, getMoreMsgCode = 200;
	/**
	 * page is the 1-based page sent with each request and count is its size; venueId falls back to
	 * 0 when the intent has no "venueId" extra.
	 */
	int page = 1, count = 20, venueId;

	/**
	 * Set when the last reply held fewer than count rows or none, and copied into the list's
	 * isMore after each reply.
	 */
	private boolean isNoMore;
	/**
	 * Shared by the adapter and the row click handler; replaced on a first-page reply and appended
	 * to on later pages.
	 */
	List<VenueCoachInfo> coachInfos;
	VenueCoachAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arena_focus_layout);
		venueId = getIntent().getIntExtra("venueId", 0);
		initWidget();
		initStartLoading();
		getFocusList(getMsgListCode);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs the image-loader configuration check on every start, because rows load head images
		// through ImageLoader.getInstance().
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	@SuppressWarnings("unchecked")
	public void initWidget() {
		initLoadingWidget();
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		focusListview = (PullableListView) findViewById(R.id.msg_listview);
		// Only pulling up to load more is used; pull-down refresh is turned off.
		focusListview.canpullDown(false);
		focusListview.setOnLoadListener(this);
		static_back_img.setOnClickListener(this);
		static_title_tv.setText("驻场教练");
		focusListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent = new Intent(VenueCoachActivity.this,
						CoachDetailActivity.class);
				// The clicked position indexes coachInfos directly, so the list rows and
				// coachInfos must stay in the same order.
				intent.putExtra("CoachId", coachInfos.get(position)
						.getCoachId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化loading
	 */
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
	}

	/**
	 * 初始化数据请求loading
	 */
	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		// The spinner is the AnimationDrawable set as the ImageView background, and the overlay
		// stays visible until a reply arrives.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * 网络请求失败的操作
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Swapping the background detaches frameAnimation from the view, which is why
		// clickRegetDate fetches the animation again.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 数据请求成功的操作
	 */
	public void getDateSecuss() {
		// An empty result keeps the overlay visible with the no-data image instead of showing an
		// empty list.
		if (coachInfos == null || coachInfos.size() == 0) {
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
	 * 加载失败后重新刷新操作
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// Restores the waiting drawable that the error or no-data image replaced, and takes its
		// new AnimationDrawable before starting it.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getFocusList(getMsgListCode);
	}

	/**
	 * 获取数据
	 */
	private void getFocusList(int code) {
		// Sends venueId with the current page and count; the reply arrives on transferGetResponse
		// through NetWorkThreadHandler, tagged with code.
		RequestParams parmars = VenueRequestParmars.getVenueCoach(
				"ydcoo.items.venue.coach.get", venueId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// dateResponseCode 2 carries data, 1 is handled as a successful reply with nothing to add,
		// and any other value is handled as a network failure.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getMsgListCode) {
				coachInfos = VenueJson2List.getVenueCoach(this, response);
				// A fresh adapter is made on each first-page reply, since coachInfos now points to
				// a new list.
				adapter = new VenueCoachAdapter();
				focusListview.setAdapter(adapter);
				if (coachInfos == null || coachInfos.size() == 0)
					isNoMore = true;
				// With count 20, a first page of 12 coaches marks the end, while a full page of 20
				// keeps loading enabled.
				if (coachInfos != null && coachInfos.size() < count)
					isNoMore = true;
				else
					isNoMore = false;
			} else if (dateRequestCode == getMoreMsgCode) {
				List<VenueCoachInfo> moreMsgList = VenueJson2List.getVenueCoach(
						this, response);
				if (moreMsgList != null && moreMsgList.size() > 0) {
					// Appends in place so the existing adapter, which reads coachInfos, only needs
					// notifyDataSetChanged.
					coachInfos.addAll(moreMsgList);
					adapter.notifyDataSetChanged();
					if (moreMsgList != null && moreMsgList.size() < count)
						isNoMore = true;
					else
						isNoMore = false;
				} else {
					isNoMore = true;
				}
			}
			getDateSecuss();
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getMsgListCode) {
				getDateSecuss();
			} else
				page--;
			isNoMore = true;
		} else {
			if (dateRequestCode == getMsgListCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreMsgCode) {
				// Rolls back the page so a failed page is retried rather than skipped: page goes
				// from 2 back to 1, and the next onLoad sends 2 again.
				page--;
			}
			focusListview.finishLoading();
			ToastUtils
					.showToast(VenueCoachActivity.this, "网络错误，请检查网络后重试！");
		}
		// Both request kinds end by handing the end flag to the list and stopping its loading
		// footer.
		if (dateRequestCode == getMoreMsgCode) {
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		} else if (dateRequestCode == getMsgListCode) {
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Advances the page before requesting; error replies and code-1 replies in
		// transferGetResponse step it back.
		page++;
		getFocusList(getMoreMsgCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.load_fail_tv:
			// Retry always restarts from the first page with an empty list.
			page = 1;
			if (coachInfos != null)
				coachInfos.clear();
			clickRegetDate();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads coachInfos from the enclosing activity on every call, so it sees appended pages after
	 * notifyDataSetChanged.
	 */
	class VenueCoachAdapter extends BaseAdapter {
		ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public int getCount() {
			return coachInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return coachInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their child views are cached in a ViewHolder tag, which
			// recycled rows reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(VenueCoachActivity.this)
						.inflate(R.layout.coach_item, null);
				holder.coach_name_tv = (TextView) convertView
						.findViewById(R.id.coach_name_tv);
				holder.coach_time_tv = (TextView) convertView
						.findViewById(R.id.coach_time_tv);
				holder.coach_sport_tv = (TextView) convertView
						.findViewById(R.id.coach_sport_tv);
				holder.coach_praise_tv = (TextView) convertView
						.findViewById(R.id.coach_praise_tv);
				holder.coach_distance_tv = (TextView) convertView
						.findViewById(R.id.coach_distance_tv);
				holder.coach_pay_tv = (TextView) convertView
						.findViewById(R.id.coach_pay_tv);
				holder.coach_vip = (ImageView) convertView
						.findViewById(R.id.coach_vip);
				holder.coach_gender = (ImageView) convertView
						.findViewById(R.id.coach_gender);
				holder.coach_head = (SmartImageView) convertView
						.findViewById(R.id.coach_head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Resets the head to the default picture first, so a recycled row does not show the
			// previous coach until displayImage finishes.
			holder.coach_head.setImageResource(R.drawable.head);
			VenueCoachInfo info = coachInfos.get(position);
			holder.coach_name_tv.setText(info.getNickName());
			holder.coach_time_tv.setText("教龄" + info.getSinceCount());
			holder.coach_sport_tv.setText(info.getCoachItemsName());
			holder.coach_praise_tv.setText(info.getSupportSum() + "");
			// Distance and the VIP badge are always hidden on this screen.
			holder.coach_distance_tv.setVisibility(View.GONE);
			holder.coach_pay_tv.setText(info.getSinglePrice() + "/小时");
			holder.coach_vip.setVisibility(View.GONE);
			// Gender 0 gets the men icon; any other value gets the women icon.
			if (info.getGender() == 0) {
				holder.coach_gender.setImageResource(R.drawable.icon_men);
			} else {
				holder.coach_gender.setImageResource(R.drawable.icon_women);
			}
			imageLoader.displayImage(info.getAccountLogo(),
					holder.coach_head, ImageLoaderOptions.headOptions());
			return convertView;
		}

		class ViewHolder {
			TextView coach_name_tv, coach_time_tv, coach_sport_tv,
					coach_praise_tv, coach_distance_tv, coach_pay_tv;
			ImageView coach_vip, coach_gender;
			SmartImageView coach_head;
		}
	}
}
