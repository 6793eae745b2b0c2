/*
 * Drives the home screen: a ListView whose header holds a one-page ViewPager of feature shortcuts
 * and a rotating advert banner, followed by a combined list of activities and news items. onCreate
 * wires the views and then starts three background GET requests (activity and news list, message
 * counts, adverts) through NetWorkGetThread. The responses are handled in transferGetResponse,
 * which dispatches on the request code to rebuild the list adapter, set badge counts and
 * positions, or fill and start the banner. The city and account stored in GolobalPersionMsg are
 * read by every request and by the click routes. City or login results from started activities
 * trigger a list reload, and a Timer advances the banner every five seconds until onDestroy stops
 * it.
 */
package com.zenrevo.ydcoo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.adapter.AdvertisingAdapter;
import com.zenrevo.ydcoo.adapter.MainActivitiesAdapter;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.bean.AdvertisingInfo;
import com.zenrevo.ydcoo.bean.FriendMsgSumInfo;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.bean.NewsInfoList;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.challenge.ChallengeActivity;
import com.zenrevo.ydcoo.city.list.CityListActivity;
import com.zenrevo.ydcoo.coach.FindCoachActivity;
import com.zenrevo.ydcoo.fragment.MyActiveActivity;
import com.zenrevo.ydcoo.friend.FriendMyListActivity;
import com.zenrevo.ydcoo.global.GlobalNowLocation;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupActivity;
import com.zenrevo.ydcoo.group.GroupHomeActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.news.NewsActivity;
import com.zenrevo.ydcoo.news.NewsImageActivity;
import com.zenrevo.ydcoo.news.NewsSpecialActivity;
import com.zenrevo.ydcoo.news.TestDetailsActivity;
import com.zenrevo.ydcoo.pop.PoPpublish;
import com.zenrevo.ydcoo.showpics.CirclePageIndicator;
import com.zenrevo.ydcoo.space.MyInfoActivity;
import com.zenrevo.ydcoo.space.MySpaceActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.CrashHandler;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.NetWorkUtils;
import com.zenrevo.ydcoo.utils.RoundImageUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.venuesnew.FindVenuesNewActivity;
import com.zenrevo.ydcoo.venuesnew.VenuesNewDetailsActivity;
import com.zenrevo.ydcoo.views.ChildViewPager;
import com.zenrevo.ydcoo.views.ChildViewPager.OnSingleTouchListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc:首页
 */
public class MainActivity extends DefaultActivity implements
		NetWorksDateInterfaces, OnClickListener {
	private LinearLayout main_myactives_ly;
	private LinearLayout main_space_ly;
	private LinearLayout main_group_ly;
	private LinearLayout main_publish_ly;
	private LinearLayout select_city_ly;

	private ViewPager homeViewPage;
	private List<View> views;
	/**
	 * homeView is both the ViewPager host and the ListView header. It is inflated apart from the
	 * activity layout, so its children must be looked up through homeView rather than
	 * findViewById.
	 */
	private View homeView;

	/**
	 * The only page in homeViewPage; the shortcut icons and the friend and arena badges are looked
	 * up inside it.
	 */
	private View selectView1;

	private ImageView find_friend_ly;
	private ImageView find_activities_ly;
	private ImageView find_venues_ly;
	private ImageView sport_group_img;
	private ImageView find_challenge_ly;
	private ImageView find_coach_ly;
	private ImageView news_ly;
	private ImageView page0;
	private TextView message_sum;
	private SmartImageView user_img;
	Dialog alertDialog;
	/**
	 * Time of the last first back press; it starts at 0, so the first press always shows the exit
	 * toast.
	 */
	private long mExitTime;

	private RelativeLayout dynamic_sum;
	private RelativeLayout active_remind_sum;
	private RelativeLayout replay_support__sum;

	/**
	 * Screen width in pixels, set in onCreate before initView because the banner height and the
	 * badge margins are derived from it.
	 */
	private int maxWidth;

	public final int Click_Space = 1;
	public final int Click_Activies = 2;
	public final int Click_Photos = 3;
	public final int Click_Msg = 4;
	SharedPreferences preferences;
	private Button city_bt;
	private TextView no_date_tv;
	private TextView replay_support__tv;
	RelativeLayout new_arena_remind;

	/**
	 * Read from the launching intent in onCreate and only stored here.
	 */
	int isCheckVersion = 0;

	/**
	 * These lists are shared with the list click listener, which reads the fields at click time.
	 * They are replaced by the parsed lists when an activity response arrives, so the clicks
	 * always index the data the current adapter shows.
	 */
	List<ActiveListInfo> activeList = new ArrayList<ActiveListInfo>();
	List<NewsInfo> mNewsList = new ArrayList<NewsInfo>();
	NewsInfoList newsInfoList = new NewsInfoList();
	private ListView listView;
	private MainActivitiesAdapter findAdapter;

	public FriendMsgSumInfo messageSum;

	/**
	 * Query state for getActiveList: city is reloaded from GolobalPersionMsg on each request, and
	 * page and count are sent as 1 and 5. lat and lng stay 0 unless the located city matches the
	 * chosen one, and start is overwritten with the current time.
	 */
	int city;
	int area;
	int sport = 0;
	int page = 1;
	int count = 5;
	int distance = 300;
	double lat;
	double lng;
	String start = "";
	String end = "";
	/**
	 * Request code for the activity and news list. Responses carrying it rebuild the list adapter.
	 */
	private final int getActiveCode = 100;
	private ChildViewPager advertising_image_pager;
	private CirclePageIndicator advertising_image_indicator;
	private ImageView advertising_close;
	private RelativeLayout advertising_ry;
	private List<AdvertisingInfo> advertisingInfos;
	int currentItem;

	SharedPreferences.Editor editor;
	/**
	 * Request codes for the message-count (233) and advert (234) requests, matched in
	 * transferGetResponse. Inside onActivityResult the parameter of the same name hides this
	 * field.
	 */
	int requestCode = 233;
	int showCode = 234;
	/**
	 * Stored per-account values sent with the message-count request, read from keys built from the
	 * account id.
	 */
	String dynamicdate;
	String replydate;
	/**
	 * Created lazily by timing and released in onDestroy.
	 */
	Timer timer = null;
	TimerTask task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);

		// Must run before initView, which sizes the banner from maxWidth.
		maxWidth = getMaxWeith();
		city = GolobalPersionMsg.getCityId(this);
		Intent intent = getIntent();
		if (intent != null) {
			isCheckVersion = intent.getIntExtra("isCheckVersion", 0);
		}

		// preferences starts on the "PersionMessage" file and is switched to the "count" file only
		// when the network is up. The editor and the "clickNewAnean" flag below therefore use
		// whichever file was assigned last.
		preferences = getSharedPreferences("PersionMessage", Activity.MODE_PRIVATE);
		boolean isNetConnected = NetWorkUtils
				.isConnectingToInternet(getApplicationContext());
		if (isNetConnected) {
			preferences = getSharedPreferences("count", Activity.MODE_PRIVATE);
			int startCount = preferences.getInt("count", 0);
			// The version check only runs when the network is connected and the stored "count" is
			// above 0.
			if (startCount > 0) {
				super.checkVersion();
			}
		}

		// 初始化布局
		initView();
		// 初始化页面滚动
		addView();

		// 判断定位城市
		isLatCity();
		// 监听
		initListen();

		// getShow is only called here, so the banner and its timer are set up at most once per
		// onCreate.
		getShow();

		getMessageSum();

		// 错误日志
		CrashHandler.getInstance().sendPreviousReportsToServer();
		String adress = GolobalPersionMsg.getAdress(this);
		// Shows the stored address only when it is non-empty and not the literal text "null".
		if (adress != null && !adress.equals("") && !adress.equals("null")) {
			ToastUtils.showToast(this, adress);
		}
		editor = preferences.edit();
		// The arena reminder stays visible until the challenge shortcut is clicked, which writes 1
		// under this key.
		if (preferences.getInt("clickNewAnean", -1) < 0) {
			new_arena_remind.setVisibility(View.VISIBLE);
		} else {
			new_arena_remind.setVisibility(View.GONE);
		}

		
		// The header must be added before setAdapter, because older ListView versions reject
		// addHeaderView once an adapter is set. Position 0 in the click listener is this header.
		listView.addHeaderView(homeView);
		newsInfoList.setActiveList(activeList);
		newsInfoList.setNewsInfos(mNewsList);
		// The first adapter wraps the still-empty field lists. transferGetResponse later swaps in
		// a new adapter built from the parsed data.
		findAdapter = new MainActivitiesAdapter(this, newsInfoList);
		listView.setAdapter(findAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header at position 0 shifts every row by one. With 3 activities, position 5
				// fails the activity test (3 > 4 is false) and maps to news index 5 - 3 - 1 = 1.
				int index = position - activeList.size() - 1;
				if (activeList.size() > position - 1) {
					// Position 0 (the header) passes the size test but is stopped here. Activity
					// rows open details only for type 0 or 1; other types do nothing.
					if (position> 0&&(activeList.get(position-1).getTypeId() == 1 ||activeList.get(position-1).getTypeId()==0)) {
						Intent intent = new Intent(MainActivity.this,
								ActivitiesDetailsActivity.class);
						intent.putExtra("imageUrls", (Serializable) activeList
								.get(position - 1).getActiveLogoList());
						intent.putExtra("activeId", activeList.get(position - 1)
								.getActivityId());
						intent.putExtra("activeType", activeList.get(position - 1)
								.getTypeId());
						startActivity(intent);
					}
				} else {
					// A news item with attribute 2 opens the special page and passes the whole
					// news list. Otherwise a positive picture id selects the image viewer, and
					// anything else the text detail page.
					if (mNewsList.get(index).getNewsAttr()==2) {
						Intent intent = new Intent(MainActivity.this,NewsSpecialActivity.class);
						intent.putExtra("specialId", mNewsList.get(index).getSpecialId());
						intent.putExtra("NewsList", (Serializable)mNewsList);
						startActivity(intent);
					}
					else if(mNewsList.get(index).getNewsPicId() > 0) {
						Intent intent  = new Intent(MainActivity.this, NewsImageActivity.class);
						intent.putExtra("newsId", mNewsList.get(index).getNewId());
						intent.putExtra("newsLogo", mNewsList.get(index)
								.getNewsLogo());
						intent.putExtra("newsTitle", mNewsList.get(index)
								.getNewsTitle());
						intent.putExtra("newsPicId",
								mNewsList.get(index).getNewsPicId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(MainActivity.this,
								TestDetailsActivity.class);
						intent.putExtra("newsId", mNewsList.get(index).getNewId());
						intent.putExtra("newsLogo", mNewsList.get(index)
								.getNewsLogo());
						intent.putExtra("newsTitle", mNewsList.get(index)
								.getNewsTitle());
						intent.putExtra("newsPicId",
								mNewsList.get(index).getNewsPicId());
						startActivity(intent);
					}
				}

			}
		});
		city_bt.setText(GolobalPersionMsg.getCity(this));

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the current activity list in the saved state before the base class writes its own
		// entries.
		if (activeList != null) {
			savedInstanceState.putSerializable("activeList",
					(Serializable) activeList);
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The avatar is reloaded on every start so that a login or logout made in another screen
		// is reflected here.
		super.reUpdateVersion();
		// 获取头像
		roundImage();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Badge counts are refreshed each time the user returns to this screen.
		getMessageSum();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		// 对ViewPager滑动的页面inflate操作，返回View对象，集成到views中
		LayoutInflater lf = LayoutInflater.from(this);

		// The pager host and its page are inflated here with no parent; homeView is attached later
		// as the list header in onCreate.
		homeView = lf.inflate(R.layout.layout_main_view, null);
		homeViewPage = (ViewPager) homeView.findViewById(R.id.home_viewpager);
		selectView1 = lf.inflate(R.layout.home_page_viewpager1, null);

		page0 = (ImageView) homeView.findViewById(R.id.page0_select);
		
		// These views belong to the activity layout itself, not to homeView or selectView1.
		listView = (ListView) findViewById(R.id.listView);
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		replay_support__tv = (TextView) findViewById(R.id.replay_support__tv);
		// 初始化各个按钮主页
		find_friend_ly = (ImageView) selectView1.findViewById(R.id.find_friend_ly);
		find_activities_ly = (ImageView) selectView1
				.findViewById(R.id.find_activities_ly);
		sport_group_img = (ImageView) selectView1
				.findViewById(R.id.sport_group_img);;
				find_venues_ly = (ImageView) selectView1
						.findViewById(R.id.find_venues_ly);
				find_challenge_ly = (ImageView) selectView1
						.findViewById(R.id.find_challenge_ly);
				message_sum = (TextView) selectView1.findViewById(R.id.message_sum);
				news_ly = (ImageView) selectView1.findViewById(R.id.news_ly);
				new_arena_remind = (RelativeLayout) selectView1
						.findViewById(R.id.new_arena_remind);
				find_coach_ly = (ImageView) selectView1
						.findViewById(R.id.find_coach_ly);;
				user_img = (SmartImageView) findViewById(R.id.user_img);;

				main_myactives_ly = (LinearLayout) findViewById(R.id.main_myactives_ly);
				main_space_ly = (LinearLayout) findViewById(R.id.main_space_ly);
				main_group_ly = (LinearLayout) findViewById(R.id.main_group_ly);
				main_publish_ly = (LinearLayout) findViewById(R.id.main_publish_ly);
				dynamic_sum = (RelativeLayout) findViewById(R.id.dynamic_sum);
				active_remind_sum = (RelativeLayout) findViewById(R.id.active_remind_sum);
				replay_support__sum = (RelativeLayout) findViewById(R.id.replay_support__sum);
				select_city_ly = (LinearLayout) findViewById(R.id.select_city_ly);
				city_bt = (Button) findViewById(R.id.city_bt);

				// Needs homeView inflated first, since the banner views live inside it.
				initAdvertising();
	}

	/**
	 * 事件监听初始化
	 */
	private void initListen() {

		// Every shortcut and bottom-bar view routes to onClick, which switches on the view id.
		main_myactives_ly.setOnClickListener(this);
		main_space_ly.setOnClickListener(this);
		main_group_ly.setOnClickListener(this);
		main_publish_ly.setOnClickListener(this);

		find_venues_ly.setOnClickListener(this);
		find_friend_ly.setOnClickListener(this);
		find_activities_ly.setOnClickListener(this);
		sport_group_img.setOnClickListener(this);
		find_venues_ly.setOnClickListener(this);
		news_ly.setOnClickListener(this);
		find_challenge_ly.setOnClickListener(this);
		find_coach_ly.setOnClickListener(this);
		user_img.setOnClickListener(this);

		select_city_ly.setOnClickListener(this);
		advertising_close.setOnClickListener(this);
	}

	// 获取头像
	private void roundImage() {

		// An account id of 0 means no login, so the bundled default head image is rounded locally
		// instead of loading a remote picture.
		if (GolobalPersionMsg.getAccountId(this) != 0) {
			user_img.setImageRoundUrl(GolobalPersionMsg.getHead(this));
		} else {
			Bitmap bitmap = RoundImageUtils.toRoundBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.head));
			user_img.setImageBitmap(bitmap);
		}
	}

	/**
	 * 页面滚动
	 */
	private void addView() {
		// The pager holds a single page, so getCount is 1 and only position 0 is ever
		// instantiated.
		views = new ArrayList<View>();
		// 将要分页显示的View装入数组中
		views.add(selectView1);

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			// 判断出去的view是否等于进来的view
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();// 返回数量
			}

			@Override
			// 销毁对应位置上的object
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			// 该函数用来向view contain里添加组件，但是最后要返回一个和该组件有映射关系的object
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				// The returned key is the page view itself, which is why isViewFromObject compares
				// by identity.
				return views.get(position);
			}

		};

		// 绑定适配器
		homeViewPage.setAdapter(mPagerAdapter);
		// 绑定动作监听
		homeViewPage.setOnPageChangeListener(new GuidePageChangeListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.init_app, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.select_city_ly:
			intent = new Intent(this, CityListActivity.class);
			// The city list's result comes back to onActivityResult under request code 110.
			startActivityForResult(intent, 110);
			break;
		case R.id.user_img:
			// Login is started for result with code 10000, so a result of 100 can reload the list
			// in onActivityResult.
			if (GolobalPersionMsg.getAccountId(this) == 0) {
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			} else {
				intent = new Intent(this, MyInfoActivity.class);
				intent.putExtra("stateFlag", 0);
				intent.putExtra("type", 4);
				intent.putExtra("accountId", GolobalPersionMsg.getAccountId(this));
				this.startActivity(intent);
			}
			break;
		case R.id.main_space_ly: // 我的空间
			if (GolobalPersionMsg.getAccountId(this) != 0) {
				intent = new Intent(this, MySpaceActivity.class);
				intent.putExtra("stateFlag", 0);
				intent.putExtra("accountId", GolobalPersionMsg.getAccountId(this));
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);

			}
			// Opening the space hides the dynamic badge whether or not the user is logged in.
			dynamic_sum.setVisibility(View.GONE);

			break;
		case R.id.main_myactives_ly: // 活动
			if (GolobalPersionMsg.getAccountId(this) != 0) {
				intent = new Intent(this, MyActiveActivity.class);
				intent.putExtra("stateFlag", 0);
				intent.putExtra("accountId", GolobalPersionMsg.getAccountId(this));
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.main_group_ly:// 圈子
			// Unlike the other login checks, this one requires a positive account id rather than a
			// non-zero one.
			if (GolobalPersionMsg.getAccountId(this) > 0) {
				intent = new Intent(this, GroupActivity.class);
				intent.putExtra("count", 2);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.main_publish_ly:// 发布
			if (GolobalPersionMsg.getAccountId(this) != 0) {
				PoPpublish poPpublish = new PoPpublish(this);
				// The publish popup is anchored at the bottom, raised 61 dp so it sits above the
				// bottom bar.
				poPpublish.showAtLocation(v, Gravity.BOTTOM, 0,
						(int) ListHeight.dip2px(this, 61));
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.find_activities_ly:// 活动
			intent = new Intent(this, FindActivitiesActivity.class);
			startActivity(intent);
			break;
		case R.id.sport_group_img:// 运动圈
			intent = new Intent(this, GroupActivity.class);
			startActivity(intent);
			break;
		case R.id.find_venues_ly:// 场馆
			intent = new Intent(this, FindVenuesNewActivity.class);
			startActivity(intent);
			break;
		case R.id.find_friend_ly:// 找朋友
			if (GolobalPersionMsg.getAccountId(this) != 0) {
				intent = new Intent(this, FriendMyListActivity.class);

				startActivity(intent);
				// Visiting the friend list hides the message badge locally; it reappears only if a
				// later count response is positive.
				message_sum.setVisibility(View.GONE);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.find_challenge_ly:// 速报擂台

			intent = new Intent(this, ChallengeActivity.class);
			
			new_arena_remind.setVisibility(View.GONE);
			startActivity(intent);
			// Persisting the click hides the arena reminder on later launches as well, through the
			// check in onCreate.
			editor.putInt("clickNewAnean", 1);
			editor.commit();
			break;
		case R.id.news_ly:// 吃喝玩乐

			intent = new Intent(this, NewsActivity.class);
			startActivity(intent);

			break;
		case R.id.find_coach_ly://找教练
			intent = new Intent(this, FindCoachActivity.class);
			startActivity(intent);

			break;
		case R.id.advertising_close:
			// Closing the banner only hides it; the timer keeps switching pages underneath.
			advertising_ry.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
	}

	/**
	 * 判断定位城市，与已选城市不同时提示切换
	 */
	@SuppressLint("NewApi")
	private void isLatCity() {

		// Stored city values are treated as missing when null, empty or the literal "null".
		String city = GolobalPersionMsg.getCity(this);
		String nowCity = GlobalNowLocation.getNowLocationCity(this);
		if (city == null || TextUtils.isEmpty(city) || city.equals("null")) {
			// Neither a chosen nor a located city is available, so the city list is opened and the
			// list is loaded after it returns with 120.
			if (nowCity == null || TextUtils.isEmpty(nowCity)
					|| nowCity.equals("null")) {
				Intent intent;
				intent = new Intent(this, CityListActivity.class);
				startActivityForResult(intent, 110);
			} else {
				// No chosen city but a located one: the located city is adopted silently and the
				// list is loaded.
				saveLocationMsg();
				getActiveList(getActiveCode);
			}
		} else {

			// A chosen city exists. If the located city is missing or the same, the list loads
			// directly; a different located city asks first through cityDialog.
			if (nowCity == null || city.equals(nowCity) || nowCity.equals("null")
					|| TextUtils.isEmpty(nowCity)) {

				getActiveList(getActiveCode);
			} else {
				cityDialog();
			}
		}

	}

	/**
	 * Both buttons load the activity list, so the first list request for this case is deferred
	 * until the user answers the dialog.
	 */
	protected void cityDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();

		Window window = alertDialog.getWindow();
		// The content view is set after show(), because the dialog window builds its decor only
		// when shown. The layout is the call-phone dialog reused with new texts.
		window.setContentView(R.layout.call_phone_dialog);

		Button dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window
				.findViewById(R.id.dialog_cancel_bt);
		TextView textView = (TextView) window.findViewById(R.id.textView1);
		TextView textView2 = (TextView) window.findViewById(R.id.textView3);
		TextView dialog_phone_tv = (TextView) window.findViewById(R.id.dialog_phone_tv);

		// The dialog cannot be dismissed with back, so one of the two buttons always runs and
		// triggers the list load.
		alertDialog.setCancelable(false);
		textView.setText("切换城市");
		textView2.setVisibility(View.GONE);
		dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dialog_phone_tv
		.setText("当前定位为" + GlobalNowLocation.getNowLocationCity(this) + ",是否切换？");
		dialog_call_bt.setText("切换");
		dialog_phone_tv.setTextColor(Color.BLACK);
		dialog_call_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveLocationMsg();

				getActiveList(getActiveCode);
				// Message counts are requested again so that they use the newly adopted city.
				getMessageSum();
				alertDialog.cancel();
			}
		});
		dialog_cancel_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActiveList(getActiveCode);
				// The profile prompt is suppressed in transferGetResponse while this dialog is
				// showing, so it is repeated here. It opens when the user is logged in and the
				// sports item is empty or ",0,", or the city is 0. messageSum is null if the count
				// response has not arrived yet.
				if (messageSum != null
						&& GolobalPersionMsg.getAccountId(MainActivity.this) > 0
						&& (TextUtils.isEmpty(messageSum.getSportsItem())
								|| ",0,".equals(messageSum.getSportsItem()) || messageSum
								.getCity() == 0)) {
					Intent intent = new Intent(MainActivity.this,UserDataActivity.class);
					intent.putExtra("sport", messageSum.getSportsItem());
					intent.putExtra("city", messageSum.getCity());
					intent.putExtra("area", messageSum.getArea());
					startActivity(intent);
				}
				alertDialog.cancel();

			}
		});
	}

	/**
	 * 保存当前定位城市名称
	 */
	public void saveLocationMsg() {
		// The name, city id and province id are all copied from the located values, then the city
		// button shows the new name.
		GolobalPersionMsg.setCity(GlobalNowLocation.getNowLocationCity(this), this);
		GolobalPersionMsg.setCityId(GlobalNowLocation.getNowLocationCityId(), this);
		GolobalPersionMsg
		.setProvinceId(GlobalNowLocation.getNowLocationProviceId(), this);

		city_bt.setText(GolobalPersionMsg.getCity(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 110:
			// From the city list, result 120 with data reloads the list for the newly chosen city.
			// Result 130 ends the activity and kills the process.
			if (resultCode == 120) {
				if (data != null) {
					city_bt.setText(GolobalPersionMsg.getCity(this));
					getActiveList(getActiveCode);
				}
			} else if (resultCode == 130) {
				this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
		case 10000:// 登录
			if (resultCode == 100) {
				getActiveList(getActiveCode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. For example, a press at t and another at t +
			// 1500 ms leave the app, while t + 2500 ms only shows the toast again.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				ToastUtils.showToast(getApplicationContext(), "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Only response code 2 parses a body. Code 1 may show the empty text, and any other code
		// rebinds the adapter to the current data.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getActiveCode) {// 活动查询
				// A fresh adapter is built rather than notifying the old one, because newsInfoList
				// and both lists are replaced by the parsed objects.
				findAdapter = null;
				newsInfoList = ActiveListJson2List.getActiveNewsList(this, response);
				activeList = newsInfoList.getActiveList();
				mNewsList = newsInfoList.getNewsInfos();
				findAdapter = new MainActivitiesAdapter(this, newsInfoList);
				listView.setAdapter(findAdapter);
			} else if(dateRequestCode == requestCode){
				// The installed version name is read from the package manager and stored in
				// localVersion.
				PackageInfo info = null;
				try {
					info = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				localVersion = info.versionName;
				messageSum = FriendJson2List.getFriendMsgSum(this, response);
				// The friend badge shows the sum of unread messages and new friend requests, for
				// example 3 + 2 shows "5".
				if (messageSum.getMsgSum() + messageSum.getNewFriendSum() > 0) {
					message_sum.setVisibility(View.VISIBLE);
					message_sum.setText(""
							+ (messageSum.getMsgSum() + messageSum.getNewFriendSum()));
				} else {
					message_sum.setVisibility(View.GONE);
				}
				// The profile prompt is skipped while the city dialog is showing; that dialog's
				// cancel button runs the same check instead.
				if ((alertDialog == null || !alertDialog.isShowing())
						&& GolobalPersionMsg.getAccountId(this) > 0
						&& (TextUtils.isEmpty(messageSum.getSportsItem())
								|| ",0,".equals(messageSum.getSportsItem()) || messageSum
								.getCity() == 0)) {
					Intent intent = new Intent(this, UserDataActivity.class);
					intent.putExtra("sport", messageSum.getSportsItem());
					intent.putExtra("city", messageSum.getCity());
					intent.putExtra("area", messageSum.getArea());
					startActivity(intent);
				}

				// 活动提醒
				if (messageSum.getActiveRemindSum() > 0) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) active_remind_sum
							.getLayoutParams();
					// The activity badge sits at half minus one eighth of the screen width plus 12
					// dp, lifted 45 dp. On a 1080 px screen the left margin is 540 - 135 = 405 px
					// plus 12 dp.
					layoutParams.setMargins(maxWidth / 2 - maxWidth / 8
							+ (int) ListHeight.dip2px(this, 12), 0, 0,
							(int) ListHeight.dip2px(this, 45));
					active_remind_sum.setVisibility(View.VISIBLE);
				} else {
					active_remind_sum.setVisibility(View.GONE);
				}

				// 动态提醒

				int count = messageSum.getReplySum() + messageSum.getSupportSum();
				if (count > 0) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) replay_support__sum
							.getLayoutParams();
					// Left margin is a quarter minus an eighth of the width plus 6 dp. On a 1080
					// px screen that is 270 - 135 = 135 px plus 6 dp, raised 35 dp.
					layoutParams.setMargins(maxWidth / 4 - maxWidth / 8
							+ (int) ListHeight.dip2px(this, 6), 0, 0,
							(int) ListHeight.dip2px(this, 35));
					replay_support__sum.setVisibility(View.VISIBLE);
					replay_support__tv.setText(""+count);
				} else if (messageSum.getDynamicSum() > 0) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dynamic_sum
							.getLayoutParams();
					layoutParams.setMargins(maxWidth / 4 - maxWidth / 8
							+ (int) ListHeight.dip2px(this, 12), 0, 0,
							(int) ListHeight.dip2px(this, 45));
					dynamic_sum.setVisibility(View.VISIBLE);
				} else if(count == 0){
					replay_support__sum.setVisibility(View.GONE);
				}

			} else if (dateRequestCode == showCode) {
				// With one advert the banner shows without indicator or rotation. With two or more
				// the indicator is bound and the timer starts.
				advertisingInfos = FriendJson2List.getAdvertList(response);
				if (advertisingInfos.size() > 0) {
					advertising_ry.setVisibility(View.VISIBLE);
					advertising_image_pager.setAdapter(new AdvertisingAdapter(
							this, advertisingInfos));
				} else {
					advertising_ry.setVisibility(View.GONE);
				}
				if (advertisingInfos.size() > 1) {
					advertising_image_indicator.setViewPager(advertising_image_pager);
				}
				if (advertisingInfos.size() >= 2) {
					timing();
				}
			}
		} else if (dateResponseCode == 1) {
			// Code 1 on the list request shows the no-data text only while the activity list is
			// empty. A code 1 on another request hides it, under the same empty-list condition.
			if (activeList == null || activeList.size() == 0) {
				if (dateRequestCode == getActiveCode) {
					no_date_tv.setVisibility(View.VISIBLE);
					listView.setBackgroundResource(R.color.touming);
				} else {
					no_date_tv.setVisibility(View.GONE);
				}
			}
		} else {
			// Any other response code rebinds a new adapter to the data already held, leaving the
			// lists unchanged.
			findAdapter = new MainActivitiesAdapter(this, newsInfoList);
			listView.setAdapter(findAdapter);
		}
		
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	/**
	 * 查询活动列表
	 */
	private void getActiveList(int code) {
		// Reads the city id again, because a dialog or the city list may have changed it since the
		// last request.
		city = GolobalPersionMsg.getCityId(this);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String systemTime = formatter.format(curDate);
		// Clearing the list and notifying the adapter empties the visible activity rows while the
		// new request runs.
		if (activeList != null) {
			activeList.clear();
			if (findAdapter != null) {
				findAdapter.notifyDataSetChanged();
			}
		}
		String cityName = GolobalPersionMsg.getCity(this);
		String nowLocationCity = GlobalNowLocation.getNowLocationCity(this);
		lng = 0;
		lat = 0;
		start = systemTime;
		// Coordinates are sent only when the located city matches the chosen one; otherwise 0, 0
		// goes out.
		if (nowLocationCity != null && nowLocationCity.equals(cityName)) {
			lng = GolobalPersionMsg.getLongitude(this);
			lat = GolobalPersionMsg.getLatitude(this);

		}

		int accountId = GolobalPersionMsg.getAccountId(this);
		// page and count are the fields 1 and 5, so each request asks for the first five items.
		RequestParams parmars = GetActiveRequestParmars.getActiveNewsRequestParams(accountId,
				city, start, lng, lat, page, count);

		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander,
				this);
		// All three requests share the limited executor from NetWorks.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void getMessageSum() {
		city = GolobalPersionMsg.getCityId(this);
		SharedPreferences preferences = getSharedPreferences("PersionMessage",
				Activity.MODE_PRIVATE);
		// Keys are built from the account id, for example account 42 reads "42del" for the dynamic
		// date and "42" for the reply date, with "" when not stored.
		dynamicdate = preferences.getString(
				GolobalPersionMsg.getAccountId(this) + "del", "");
		replydate = preferences.getString(GolobalPersionMsg.getAccountId(this)
				+ "", "");
		RequestParams parmars = GetFriendRequestParmars.getMsgSumRequestParams(
				"ydcoo.items.msgsum.get", GolobalPersionMsg.getAccountId(this), dynamicdate,
				replydate, city);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void getShow() {
		RequestParams parmars = NewsRequestParams.getShowRequestParams(
				GolobalPersionMsg.getAccountId(this), 1, 100);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(showCode, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * ViewPager的滑动监听事件
	 */
	class GuidePageChangeListener implements OnPageChangeListener {

		// 页面滑动完成后调用
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				page0.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				break;

			default:
				break;
			}
		}

		// 页面滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 0代表点击滑动时没有状态，1代表按住view时的状态（还没有松手），2代表页面切换时的状态
		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Returns the display width in pixels, used as the base for banner height and badge offsets.
	 */
	private int getMaxWeith() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return width;
	}

	private void initAdvertising() {
		advertising_ry = (RelativeLayout) homeView.findViewById(R.id.advertising_ry);
		advertising_image_pager = (ChildViewPager) homeView
				.findViewById(R.id.advertising_image_pager);
		advertising_image_indicator = (CirclePageIndicator) homeView
				.findViewById(R.id.advertising_image_indicator);
		advertising_close = (ImageView) homeView.findViewById(R.id.advertising_close);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// 广告栏高度为屏幕宽度的1/6
		params.height = maxWidth / 6;
		params1.height = maxWidth / 6;

		// The container gets LinearLayout params and the pager RelativeLayout params, each
		// matching the type of its parent.
		advertising_ry.setLayoutParams(params1);
		// 为容器指定高
		advertising_image_pager.setLayoutParams(params);

		advertising_image_pager.setOnSingleTouchListener(new OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				// The tapped advert is the pager's current item, so advertisingInfos must already
				// be loaded by the advert response.
				currentItem = advertising_image_pager.getCurrentItem();
				AdvertisingInfo info = advertisingInfos.get(currentItem);
				Intent intent;
				// Show types 1 and 2 open activity details with type 0 and 1, and 3 opens a group.
				// Types 4 and 5 open an arena and a venue, 6 news (image viewer when a picture id
				// is set), 7 a special and 8 the external URL in a VIEW intent; other types are
				// ignored.
				switch (info.getShowType()) {
				case 1:
					intent = new Intent(MainActivity.this,
							ActivitiesDetailsActivity.class);
					intent.putExtra("activeId", info.getInId());
					intent.putExtra("activeType", 0);
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(MainActivity.this,
							ActivitiesDetailsActivity.class);
					intent.putExtra("activeId", info.getInId());
					intent.putExtra("activeType", 1);
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(MainActivity.this, GroupHomeActivity.class);
					intent.putExtra("groupId", info.getInId());
					startActivity(intent);
					break;
				case 4:
					intent = new Intent(MainActivity.this, ArenaDetailActivity.class);
					intent.putExtra("ChallengeId", info.getInId());
					startActivity(intent);
					break;
				case 5:
					intent = new Intent(MainActivity.this,
							VenuesNewDetailsActivity.class);
					intent.putExtra("venueId", info.getInId());
					intent.putExtra("fromId", 1);
					startActivity(intent);
					break;
				case 6:
					if (info.getNewsPic_Id()>0) {
						intent  = new Intent(MainActivity.this, NewsImageActivity.class);
						intent.putExtra("newsId", info.getInId());
						intent.putExtra("newsLogo", info.getPic());
						intent.putExtra("newsTitle", info.getTitle());
						intent.putExtra("newsPicId", info.getNewsPic_Id());
						startActivity(intent);
					} else {
					intent = new Intent(MainActivity.this, TestDetailsActivity.class);
					intent.putExtra("newsId", info.getInId());
					intent.putExtra("newsLogo", info.getPic());
					intent.putExtra("newsTitle", info.getTitle());
					startActivity(intent);
					}
					break;
				case 7:
					intent = new Intent(MainActivity.this, NewsSpecialActivity.class);
					intent.putExtra("specialId", info.getInId());
					startActivity(intent);
					break;
				case 8:
					intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(info.getOutUrl());
					intent.setData(content_url);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Timer and task are created once and reused. Timer.schedule throws if the same TimerTask is
	 * scheduled twice, so this relies on the single getShow call in onCreate.
	 */
	private void timing() {
		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					// 通知主线程切换广告
					Message message = new Message();
					message.what = 1;
					// The TimerTask runs on the timer thread, so page changes are posted to the
					// main-thread handler instead of touching views here.
					handler.sendMessage(message);
				}
			};
		}
		timer.schedule(task, 5 * 1000, 5 * 1000);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 界面更新
				if (advertising_image_pager.getCurrentItem() + 1 < advertisingInfos
						.size()) {
					advertising_image_pager.setCurrentItem(advertising_image_pager
							.getCurrentItem() + 1);
				} else {
					advertising_image_pager.setCurrentItem(0);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and removing pending what=1 messages keeps the handler from moving
		// the pager after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		task = null;
		handler.removeMessages(1);
		AppManager.getAppManager().finishActivity();
	}
}
