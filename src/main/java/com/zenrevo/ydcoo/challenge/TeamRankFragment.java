/*
 * Shows a paged ranking of teams fetched from the server for one sport and one date range, with
 * two drop-down popups that change the sport or the period. onCreateView builds the widgets,
 * starts the loading animation, works out the first week range and requests page 1 with code 100.
 * The answer comes back through transferGetResponse, which either builds a new RankAdapter or
 * appends a page. onLoad requests later pages with code 200, and a popup choice that changes
 * sportItem, start or end calls search, which clears the list and starts again at page 1. The
 * fields page, rankInfos, adapter, cal, start, end and isNoMore are shared by all of these paths.
 */
package com.zenrevo.ydcoo.challenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.FindDateAdapter;
import com.zenrevo.ydcoo.bean.RankInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupHomeActivity;
import com.zenrevo.ydcoo.group.SportAdapter;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeamRankFragment extends Fragment implements PullableListView.OnLoadListener,NetWorksDateInterfaces{
	private View view;
	private ImageView loading_msg_prg;
	private LinearLayout load_fail_ly;
	private TextView loading_msg_tv;
	private LinearLayout rank_select_sport_ly;
	private LinearLayout rank_select_date_ly;
	private RadioButton rank_select_sport_rb;
	private RadioButton rank_select_date_rb;
	AnimationDrawable frameAnimation;
	private PullableListView rank_list;
	private TextView load_fail_tv;
	private RankAdapter adapter;
	/**
	 * Shared by onCreateView and the date popup. Each popup choice resets it to the current time
	 * before working out a range, so no earlier value carries over.
	 */
	private Calendar cal = Calendar.getInstance();
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private List<RankInfo> rankInfos;
	String start;
	String end;
	/**
	 * Request codes passed through getTeamRank and returned in transferGetResponse. They tell a
	 * first-page load (100) apart from a next-page load (200).
	 */
	private final int getRecordCode = 100;
	private final int getMoreRecordCode = 200;
	private View windowView;
	private Context context;
	private boolean isNoMore;
	/**
	 * One-based page number sent with each request. onLoad raises it before asking, and a failed
	 * next-page load lowers it again, so the next pull asks for the same page.
	 */
	int page = 1;
	int count = 20;
	int city;
	int area;
	/**
	 * Sport id sent with every request. The sport popup compares the chosen item's id with it and
	 * reloads only when they differ.
	 */
	public int sportItem = 2;
	int arenaMode = 0;
	private PopItem popItem;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.challenge_ranking_fragment, container, false);
		context = getActivity();
		initWidget();
		initLoadingWidget();
		initStartLoading();
		// Setting DAY_OF_WEEK twice leaves SUNDAY in force, so start becomes the Sunday that
		// Calendar resolves for the current week, which depends on the locale's first day of week.
		// Adding 6 to DAY_OF_WEEK moves the date six days forward, which gives end.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		start=df.format(cal.getTime());
		cal.add(Calendar.DAY_OF_WEEK, 6);
		end=df.format(cal.getTime());
		// The loading layout is already showing when this first request goes out, so the response
		// only has to switch it off.
		getTeamRank(getRecordCode);
		return view;
	}

	public void initWidget() {
		rank_select_sport_rb = (RadioButton) view.findViewById(R.id.rank_select_sport_rb);
		rank_select_date_rb = (RadioButton) view.findViewById(R.id.rank_select_date_rb);
		rank_select_sport_ly = (LinearLayout) view.findViewById(R.id.rank_select_sport_ly);
		rank_select_date_ly = (LinearLayout) view.findViewById(R.id.rank_select_date_ly);
		rank_list = (PullableListView) view.findViewById(R.id.ranking_list);
		rank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(context,GroupHomeActivity.class);
				// The tapped position indexes rankInfos directly, so list rows must line up with
				// that list. Only the group id is passed to GroupHomeActivity.
				intent.putExtra("groupId", rankInfos.get(position).getGroupId());
				startActivity(intent);
			}
		});
		// Checks the radio, shows the sport popup 5 px below the bar, then lays the dimming view
		// over the window. window() must run after popItem is assigned, because it registers the
		// dismiss listener on that popup.
		rank_select_sport_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rank_select_sport_rb.setChecked(true);
				popItem = new PopItem(context,1);
				popItem.showAsDropDown(v, 0, 5);
				window();
			}
		});
		rank_select_date_ly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rank_select_date_rb.setChecked(true);
				popItem = new PopItem(context,2);
				popItem.showAsDropDown(v, 0, 5);
				window();
			}
		});
		rank_list.setOnLoadListener(this);
	}
	/**
	 * Builds the ranking request from the account, the city (read again on each call), area,
	 * sportItem, start, end, page and count, and runs it on the shared limited executor. The
	 * handler delivers the result to transferGetResponse with this same code, which picks the
	 * first-page or append path.
	 */
	public void getTeamRank(int code){
		city = GolobalPersionMsg.getCityId(getActivity());
		RequestParams parmars = ArenaRequestParmars.getRankingRequestParams("ydcoo.items.yz.ranking.new.get", GolobalPersionMsg.getAccountId(context),
				city, area, sportItem, start, end, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
	}
	/**
	 * Needs initLoadingWidget to have run first. The frame animation is taken from the progress
	 * image's background, and tapping the fail text retries through clickRegetDate.
	 */
	public void initStartLoading(){
		load_fail_ly.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable) loading_msg_prg
				.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}
	/**
	 * Error state: shows the retry text, hides the message and stops the animation before the
	 * error image replaces the background.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	/**
	 * With no rows the loading layout stays visible, showing the no-data image, and the list is
	 * hidden. Otherwise the layout is hidden and the list is shown.
	 */
	public void getDateSecuss() {
		if(rankInfos == null || rankInfos.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			rank_list.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			rank_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	/**
	 * setBackgroundResource replaces the drawable, so the animation reference must be fetched
	 * again before start(). page is not reset here, so the retry uses whatever page is current.
	 */
	public void clickRegetDate(){
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg
				.getBackground();
		frameAnimation.start();
		getTeamRank(getRecordCode);
	}
	/**
	 * Sorts results by response code. Code 2 carries a body to parse, code 1 is handled as an
	 * empty result, and any other code as a network failure with a toast. Both request codes then
	 * end the list's loading state.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2){
			if (dateRequestCode == getRecordCode && response != null) {
				rank_list.setVisibility(View.VISIBLE);
				// A first page replaces rankInfos and gets a fresh adapter holding that same list
				// object, so later addAll and clear calls show up after notifyDataSetChanged.
				rankInfos = ChallengeJson2List.getRankList(context, response);
				isNoMore = false;
				adapter = new RankAdapter(rankInfos);
				rank_list.setAdapter(adapter);
				getDateSecuss();
			} else if (dateRequestCode == getMoreRecordCode && response != null) {
				List<RankInfo> listInfos= ChallengeJson2List.getRankList(context, response);
				if (listInfos != null && listInfos.size() > 0) {
					rankInfos.addAll(listInfos);
					adapter.notifyDataSetChanged();
					// A page shorter than count marks the end. With count 20, a page of 13 rows
					// sets isNoMore, while a full page of 20 leaves it false.
					if(listInfos != null && listInfos.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}
		} else if(dateResponseCode == 1) {
			if (dateRequestCode == getRecordCode) {
				rank_list.setVisibility(View.GONE);
				getDateSecuss();
			} else if (dateRequestCode == getMoreRecordCode) {
				// Undoes the increment made in onLoad, so the page that came back empty is asked
				// for again next time.
				page--;
				getDateSecuss();
			} 
			// Set for both request codes in this branch, so the list stops offering further loads.
			isNoMore = true;
		} else {
			if (dateRequestCode == getRecordCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreRecordCode) {
				page--;
			}
			// The toast says there is a network error and asks the user to check the network and
			// try again.
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Both branches copy isNoMore into the list's isMore field and end its loading indicator.
		// A response with any other request code leaves the list as it is.
		if (dateRequestCode == getMoreRecordCode) {
			rank_list.isMore = isNoMore;
			rank_list.finishLoading();
		} else if (dateRequestCode == getRecordCode) {
			rank_list.isMore = isNoMore;
			rank_list.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}


	/**
	 * Called by the list when it is pulled for more. The page is raised before the request, so the
	 * request asks for the next page.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		page++;
		getTeamRank(getMoreRecordCode);
	}
	/**
	 * Clears rankInfos in place, which is the list the adapter holds, so the rows vanish at once.
	 * It then resets page to 1, shows the waiting animation again and asks for the first page with
	 * the current sport and dates.
	 */
	public void search() {
		if (rankInfos != null) {
			rankInfos.clear();
			adapter.notifyDataSetChanged();
		}
		page = 1;
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg
				.getBackground();
		frameAnimation.start();
		getTeamRank(getRecordCode);
	}
	/**
	 * Caches the row's child views, so recycled rows skip findViewById.
	 */
	private class ViewHodler {
		SmartImageView rank_logo_img;
		ImageView rank_sport_img;
		TextView rank_name_tv;
		TextView people_sum_tv;
		TextView playtimes_tv;
		TextView victory_tv;
		TextView continuous_tv;
		TextView failed_tv;
		TextView odds_tv;
		TextView rank_tv;
	}
	class RankAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		List<RankInfo> list ;
		DisplayImageOptions options;
	
		/**
		 * Shows a placeholder while loading, a fallback image on failure, caches on disc, scales
		 * exactly and rounds corners with radius 8.
		 */
		@SuppressWarnings("deprecation")
		public RankAdapter(List<RankInfo> list) {
			this.list = list;
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_defalt_bg)
			.showImageOnLoading(R.drawable.common_defalt_bg)
			.showImageOnFail(R.drawable.challenge_defalt)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new RoundedBitmapDisplayer(8))
			.build();
		}
		
		@Override
		public int getCount() {
			// A null list, for example when parsing returned nothing, shows zero rows.
			return list == null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// Inflates a row only when there is no recycled view, and stores the holder as the
			// view's tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tame_rank, null);
				hodler = new ViewHodler();
				hodler.rank_logo_img = (SmartImageView)convertView.findViewById(R.id.rank_logo_img);
				hodler.rank_sport_img = (ImageView)convertView.findViewById(R.id.rank_sport_img);
				hodler.rank_name_tv = (TextView)convertView.findViewById(R.id.rank_name_tv);
				hodler.people_sum_tv = (TextView)convertView.findViewById(R.id.people_sum_tv);
				hodler.playtimes_tv = (TextView)convertView.findViewById(R.id.playtimes_tv);
				hodler.victory_tv = (TextView)convertView.findViewById(R.id.victory_tv);
				hodler.continuous_tv = (TextView)convertView.findViewById(R.id.continuous_tv);
				hodler.failed_tv = (TextView)convertView.findViewById(R.id.failed_tv);
				hodler.odds_tv = (TextView)convertView.findViewById(R.id.odds_tv);
				hodler.rank_tv = (TextView)convertView.findViewById(R.id.rank_tv);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			RankInfo info = list.get(position);
			imageLoader.displayImage(info.getGroupLogo(), hodler.rank_logo_img,options,null);
			hodler.rank_sport_img.setImageResource(info.getSportResId());
			hodler.rank_name_tv.setText(info.getGroupName());
			hodler.rank_tv.setVisibility(View.VISIBLE);
			// The shown rank is position+1, and its text size shrinks as the number grows. Ranks
			// 1–10 use the top color, and all others use the lower color. Ranks of exactly 99, 999
			// or 9999, and those of 99999 and above, reach the final branch at 8 dp.
			if (position+1<=10&&position+1>0){
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				hodler.rank_tv.setTextColor(getResources().getColor(R.color.rank_top_color));
			} else if(position+1<99&&position+1>10){
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				hodler.rank_tv.setTextColor(getResources().getColor(R.color.rank_down_color));
			} else if(position+1<999&&position+1>99) {
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				hodler.rank_tv.setTextColor(getResources().getColor(R.color.rank_down_color));
			} else if(position+1<9999&&position+1>999) {
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				hodler.rank_tv.setTextColor(getResources().getColor(R.color.rank_down_color));
			} else if(position+1<99999&&position+1>9999) {
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				hodler.rank_tv.setTextColor(getResources().getColor(R.color.rank_down_color));
			} else {
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				hodler.rank_tv.setTextColor(getResources().getColor(R.color.rank_down_color));
			}
			hodler.playtimes_tv.setText(info.getPlayTimes()+"场");
			hodler.rank_tv.setText(position+1+"");
			hodler.people_sum_tv.setText("约战人次："+info.getPeopleTimes()+"人次");
			hodler.victory_tv.setText(Html.fromHtml(" <font color=\"#cc0000\">"
					+ info.getWinTimes() + "</font>胜"));
			hodler.failed_tv.setText(Html.fromHtml(" <font color=\"#669900\">"
					+ info.getLoseTimes() + "</font>败"));
			// Win rate is a truncated whole percent. For 2 wins and 1 loss, 2/3 gives 0.666, times
			// 100 gives 66.6, shown as 66%. With no games played the sum is 0, so the division is
			// skipped and 0% is shown.
			int lost = info.getLoseTimes();
			int win = info.getWinTimes();
			int odd = 0;
			if (lost + win > 0) {
				odd = (int) (((float) win / (win + lost)) * 100);
			}
			hodler.odds_tv.setText(odd + "%胜率");
			// This second size pass runs after the one above. Ranks 100–998 end at 15 dp instead
			// of 18, while the two larger ranges get the same sizes they already had.
			if (position+1<999&&position+1>99) {
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			} else if (position+1>999&&position+1<9999) {
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			} else if (position+1>9999&&position+1<99999) {
				hodler.rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			}
			// The continuous_tv field shows the group score.
			hodler.continuous_tv.setText(info.getGroupScore()+"");
			return convertView;
		}
		
		
	}
	/**
	 * Inflates an overlay view and adds it full-size to the activity window each time a popup
	 * opens. The dismiss listener hides that overlay and unchecks both selector radios.
	 */
	private void window() {
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height =  WindowManager.LayoutParams.MATCH_PARENT;
		windowView = LayoutInflater.from(context).inflate(R.layout.view_pop2, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);
		popItem.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
				rank_select_sport_rb.setChecked(false);
				rank_select_date_rb.setChecked(false);
			}
		});
		
	}
	/**
	 * Drop-down chooser: num 1 lists sports and num 2 lists ranking periods. It is full width,
	 * wraps its height, is focusable and has a fully transparent background drawable.
	 */
	class PopItem extends PopupWindow{
		private Context context;
		private LayoutInflater inflater;
		private View mMenuView;
		private ListView find_list;
		private List<SportsTypeInfo> sportsTypeInfos = null;
		private List<String> dates = new ArrayList<String>();
		private SportsTypeInfo sportsTypeInfo = null;
		private int num;
		private String startDate,endDate;
		private ImageView pop_up2_img1;
		private ImageView pop_up2_img2;
		public PopItem(Context context,int num) {
			super(context);
			this.context = context;
			this.num = num;
			initView();
			initData();
			this.setContentView(mMenuView);
			this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.PopupAnimationtop);
			ColorDrawable dw = new ColorDrawable(Color.argb(0,0,0,0));
			this.setBackgroundDrawable(dw);
		}
		
		private void initView() {
			inflater = LayoutInflater.from(context);
			mMenuView = inflater.inflate(R.layout.pop_newactive_home, null);
			find_list = (ListView) mMenuView.findViewById(R.id.group_sport_list);
			pop_up2_img1 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img1);
			pop_up2_img2 = (ImageView) mMenuView.findViewById(R.id.pop_up1_img2);
		}
		private void initData() {
			switch (num) {
			case 1:
				// Copies the global sport type list into this popup's own list, which its adapter
				// and click handler index by position.
				List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance().getSportsTypeList(context);
				if (sportsTypeInfos == null) {
					sportsTypeInfos = new ArrayList<SportsTypeInfo>();
					for (SportsTypeInfo sportType : sportsTypeList) {
						sportsTypeInfos.add(sportType);
					}
				}
				pop_up2_img1.setVisibility(View.VISIBLE);
				pop_up2_img2.setVisibility(View.GONE);
				find_list.setAdapter(new SportAdapter(context, sportsTypeInfos));
				find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						sportsTypeInfo = sportsTypeInfos.get(position);
						// Reloads only when the chosen sport differs from the current one. The
						// label is updated and the popup closed either way.
						if (sportItem != sportsTypeInfo.getSportsItemId()) {
							sportItem = sportsTypeInfo.getSportsItemId();
							search();
						}
						rank_select_sport_rb.setText(sportsTypeInfo.getSportType());
						PopItem.this.dismiss();
					}
				});
				break;
			case 2: 
				dates.add("本周排行");
				dates.add("上周排行");
				dates.add("本月排行");
				dates.add("上月排行");
				dates.add("本年排行");
				dates.add("上年排行");
				pop_up2_img2.setVisibility(View.VISIBLE);
				pop_up2_img1.setVisibility(View.GONE);
				find_list.setAdapter(new FindDateAdapter(context, dates));
				find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Starts from today so each range is worked out from the current date.
						cal.setTime(new Date());
						switch (position) {
						case 0:
							// DAY_OF_WEEK runs Sunday=1 to Saturday=7, so this gives days since
							// Monday, Sunday counting as 6; Wednesday (4) steps back 2 days to Monday.
							int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
				            day_of_week = (day_of_week + 5) % 7;
				            cal.add(Calendar.DATE, -day_of_week);
				            startDate=df.format(cal.getTime());
				            cal.add(Calendar.DATE, 6);
				            endDate=df.format(cal.getTime());
							break;
						case 1:
							// Same back-to-Monday step as case 0, then 7 more days back. On a
							// Wednesday that is 2 days back to Monday, then 7 more to the previous
							// Monday, and end is the Sunday six days later.
							int day_of_weekss = cal.get(Calendar.DAY_OF_WEEK);
				            day_of_weekss = (day_of_weekss + 5) % 7;
				            cal.add(Calendar.DATE, -day_of_weekss);
				            cal.add(Calendar.DATE, -7);
				            startDate=df.format(cal.getTime());
				            cal.add(Calendar.DATE, 6);
				            endDate=df.format(cal.getTime());
							break;
						case 2:
					        // First day of this month through its actual last day, so a 30-day
					        // month ends on the 30th.
					        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
					        startDate=df.format(cal.getTime());
					        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
					        endDate=df.format(cal.getTime());
							break;
						case 3:
							// Moving to day 1 before subtracting a month keeps the month change
							// from clamping. For example, the 31st of March becomes the 1st of
							// March, then the 1st of February, and the end is the 28th or 29th of
							// February.
							cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
							cal.add(Calendar.MONTH, -1);
							startDate=df.format(cal.getTime());
					        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
					        endDate=df.format(cal.getTime());
							break;
						case 4:
							// Day 1 to the year's actual last day, which is 365 or 366.
							cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
							startDate=df.format(cal.getTime());
					        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
					        endDate=df.format(cal.getTime());
							break;
						case 5:
							// Year start, then one year back. The maximum day is read after the
							// move, so a previous leap year ends on day 366.
							cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
							cal.add(Calendar.YEAR, -1);
							startDate=df.format(cal.getTime());
					        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
					        endDate=df.format(cal.getTime());
							break;
						default:
							break;
						}
						rank_select_date_rb.setText(dates.get(position));
						// start and end are set in onCreateView, so they are non-null here. A
						// reload happens only when the chosen range differs from the one already
						// shown.
						if (!start.equals(startDate) || !end.equals(endDate)) {
							
							start = startDate;
							end = endDate;
							search();
						} 
						// Dismissing runs the listener set in window(), which hides the overlay
						// and clears the radio checks.
						PopItem.this.dismiss();
					}
				});
				break;
			default:
				break;
			}
			
		}
	}
}
