/*
 * Shows one news article's HTML page in a WebView and lets the signed-in user like or unlike it.
 * onCreateView reads the account from GolobalPersionMsg and the news id, logo and title from the
 * host activity's intent. It then sets up the WebView, shows a looping loading animation and
 * queues a details request on NetWorks.limitedTaskExecutor. Replies come back through
 * NetWorkThreadHandler into transferGetResponse or transferPostResponse, routed by request code.
 * detailsInfo is the shared state, holding the like flag and count that the like buttons read and
 * update.
 */
package com.zenrevo.ydcoo.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.bean.NewsDetailsInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.NewsJson2List;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class NewsHtmlFragment extends Fragment implements
		StartIntentInterfaces, View.OnClickListener, NetWorksDateInterfaces {
	private View mRootView;
	private WebView news_webkit;
	private ImageView praise_img;
	private TextView support_tv,news_hint_tv;
	/**
	 * Request codes are passed into each network thread and come back as dateRequestCode, which is
	 * how the two callbacks tell the requests apart.
	 */
	private static final int GET_NEWS_DETAILS_CODE = 200;
	private static final int POST_SUPPORT_CODE = 204;
	private static final int POST_DELSUPPORT_CODE = 205;
	private String newsLogo,newsTitle;
	private WebSettings settings;
	/**
	 * maxWidth holds the screen width in pixels, taken once at creation.
	 */
	int accountId, newsId,maxWidth;
	NewsDetailsInfo detailsInfo;
	Animation animation;
	LinearLayout active_msg_ly, load_fail_ly;
	/**
	 * Swapped for a new instance on retry, because the failure path replaces the ImageView
	 * background it came from.
	 */
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView loading_msg_tv, load_fail_tv;
	long mLastTime = 0, mCurTime = 0;

	public NewsHtmlFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.news_html_fragment, container,
				false);
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		// newsId is 0 when the extra is missing, and then the like and unlike requests are never
		// sent.
		newsId = getActivity().getIntent().getIntExtra("newsId", 0);
		newsLogo = getActivity().getIntent().getStringExtra("newsLogo");
		newsTitle = getActivity().getIntent().getStringExtra("newsTitle");
		// The order matters: initView must find the views before initData wires them. The loading
		// widgets must also exist before getNewsDetails, whose reply reaches getDateFailed or
		// getDateSecuss.
		maxWidth = getMaxWeith();
		initView();
		initData();
		initStartLoading();
		getNewsDetails();
		return mRootView;
	}

	private void initView() {
		news_webkit = (WebView) mRootView.findViewById(R.id.news_webkit);
		praise_img = (ImageView) mRootView.findViewById(R.id.praise_img);
		support_tv = (TextView) mRootView.findViewById(R.id.support_tv);
		news_hint_tv = (TextView) mRootView.findViewById(R.id.news_hint_tv);
	}

	private void initData() {
		praise_img.setOnClickListener(this);
		settings = news_webkit.getSettings();
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(false);
		// Network images stay blocked until onPageFinished unblocks them, so the text of the page
		// is laid out first.
		settings.setBlockNetworkImage(true);
		settings.setJavaScriptEnabled(true);//设置支持Java
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setPluginState(WebSettings.PluginState.ON);
		news_webkit.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Each call builds a new handler and GET thread, so a retry is a fresh request whose reply
	 * arrives in transferGetResponse with code 200.
	 */
	private void getNewsDetails() {
		RequestParams parmars = NewsRequestParams.getNewsDetailsRequestParams(
				accountId, newsId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				GET_NEWS_DETAILS_CODE, parmars, hander, getActivity());
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	public void postSupport() {
		// Reads the account again so that a login made in LoginActivity after this fragment was
		// created is picked up.
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		// Needs both ids positive. With no account it opens the login screen. With an account but
		// newsId 0 it does nothing.
		if (accountId > 0 && newsId > 0) {
			// The button stays disabled while the POST is in flight. transferPostResponse enables
			// it again on every branch for this request code.
			praise_img.setClickable(false);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = NewsRequestParams
					.postNewsSupportRequestParams(accountId, newsId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					POST_SUPPORT_CODE, "NewsSupport", parmars, hander,
					getActivity());
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else if (accountId <= 0) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Mirrors postSupport, with code 205 and the "NewsDelSupport" action.
	 */
	public void postDelSupport() {
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		if (accountId > 0 && newsId > 0) {
			praise_img.setClickable(false);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = NewsRequestParams
					.postNewsDelSupportRequestParams(accountId, newsId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					POST_DELSUPPORT_CODE, "NewsDelSupport", parmars, hander,
					getActivity());
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else if (accountId <= 0) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}

	public void initStartLoading() {
		loading_msg_prg = (ImageView) mRootView
				.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) mRootView.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) mRootView
				.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) mRootView
				.findViewById(R.id.loading_msg_tv);
		active_msg_ly = (LinearLayout) mRootView
				.findViewById(R.id.active_msg_ly);
		// load_fail_ly holds the spinner, the loading text and the retry text, so the fragment
		// starts in the loading state with the content layout hidden.
		load_fail_ly.setVisibility(View.VISIBLE);
		active_msg_ly.setVisibility(View.GONE);
		// The ImageView's background must be an AnimationDrawable here, or the cast throws.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();

	}

	/**
	 * Leaves the spinner showing the error image and reveals the retry text, whose click leads to
	 * clickRegetDate.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * Reached from onPageFinished, so it runs only after detailsInfo has been set. The host must
	 * be a TestDetailsActivity, and it is handed the comment count unless it is finishing.
	 */
	public void getDateSecuss() {
		active_msg_ly.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		if (getActivity() != null && !getActivity().isFinishing()) {
			((TestDetailsActivity) getActivity()).refreshButton(detailsInfo
					.getCommentTimes());
		}
		frameAnimation.stop();
	}

	public void clickRegetDate() {

		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// The background is reset to the waiting animation because getDateFailed replaced it with
		// the error image. Only then can frameAnimation be taken from it again.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getNewsDetails();

	}

	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		getActivity().startActivityForResult(intent, requestCode);

	}

	@Override
	public void startRequest(int requestCode) {

	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 is handled as a reply to parse. Code 1 fails the details load silently,
		// and any other code also shows a network-error toast.
		if (dateResponseCode == 2) {
			if (dateRequestCode == GET_NEWS_DETAILS_CODE) {
				// If parsing gives null, nothing changes and the spinner keeps running.
				detailsInfo = NewsJson2List.getNewsDetails(response);
				if (detailsInfo != null) {
					// isSupport 0 means not yet liked, shown with the grey icon and grey count.
					// Any other value gets the highlighted icon and red count.
					if (detailsInfo.getIsSupport() == 0) {
						praise_img.setImageResource(R.drawable.news_support);
						support_tv.setTextColor(Color.rgb(175, 175, 175));
					} else {
						praise_img.setImageResource(R.drawable.news_supportfocus);
						support_tv.setTextColor(Color.rgb(219, 105, 105));
					}
					support_tv.setText(detailsInfo.getUpTimes() + "");
					// The page URL is the server's base plus the id and ".html"; for example, base
					// B and id 57 give B57.html.
					detailsInfo.setNewsUrl(detailsInfo.getNewsUrl() + newsId+ ".html");
					news_webkit.loadUrl(detailsInfo.getNewsUrl());
					// Stores the intent's id, logo and title on the bean next to the fields from
					// the server.
					detailsInfo.setNewsId(newsId);
					detailsInfo.setNewsLogo(newsLogo);
					detailsInfo.setNewsTitle(newsTitle);
					// The client is installed in the same call as loadUrl, so the finish callback
					// of this load reaches it.
					news_webkit.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							settings.setBlockNetworkImage(false);
							getDateSecuss();
						}
					});
				}

			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == GET_NEWS_DETAILS_CODE) {
				getDateFailed();
			}
		} else {
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
			getDateFailed();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			// Return codes are 0 for success, then 1, 2, 3 and 9, each shown as its own toast. A
			// null bean or any other code shows nothing, but the button is still enabled again.
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(getActivity(), response);
			if (dateRequestCode == POST_SUPPORT_CODE) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					praise_img.setImageResource(R.drawable.news_supportfocus);
					support_tv.setTextColor(Color.rgb(219, 105, 105));
					detailsInfo.setIsSupport(1);
					// The count is updated locally instead of being fetched again; for example, 12
					// likes become 13, and an unlike turns 13 back to 12.
					detailsInfo.setUpTimes(detailsInfo.getUpTimes() + 1);
					support_tv.setText(detailsInfo.getUpTimes() + "");
					news_hint_tv.setVisibility(View.VISIBLE);
					news_hint_tv.setText("+1");
					news_hint_tv.setBackgroundResource(R.drawable.icon_info_red);
					// The hint floats up 40 px while fading from opaque to transparent over 500
					// ms, with no fill after, so it does not stay in its end state.
					AnimationSet animationSet = new AnimationSet(true);
					Animation animation1 = new TranslateAnimation(0, 0, 0, -40);
					Animation animation2 = new AlphaAnimation(1, 0);
					animationSet.setInterpolator(new LinearInterpolator());
					animationSet.setRepeatCount(0);
					animationSet.setFillAfter(false);
					animationSet.setDuration(500);
					animationSet.addAnimation(animation1);
					animationSet.addAnimation(animation2);
					news_hint_tv.startAnimation(animationSet);
					// Hiding the hint right away still lets the running animation draw it. It
					// disappears for good once the animation ends.
					news_hint_tv.setVisibility(View.INVISIBLE);
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(getActivity(), "您已经点赞了当前资讯！点赞失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(getActivity(), "当前资讯不存在！点赞失败！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(getActivity(), "点赞失败，请检查网络后重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(getActivity(), "您的登录已失效，请退出重新登录后重试！");
				}
				praise_img.setClickable(true);
			} else if (dateRequestCode == POST_DELSUPPORT_CODE) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					praise_img.setImageResource(R.drawable.news_support);
					support_tv.setTextColor(Color.rgb(175, 175, 175));
					detailsInfo.setIsSupport(0);
					detailsInfo.setUpTimes(detailsInfo.getUpTimes() - 1);
					support_tv.setText(detailsInfo.getUpTimes() + "");
					news_hint_tv.setVisibility(View.VISIBLE);
					news_hint_tv.setVisibility(View.VISIBLE);
					news_hint_tv.setText("-1");
					news_hint_tv
							.setBackgroundResource(R.drawable.icon_info_gray);
					AnimationSet animationSet = new AnimationSet(true);
					Animation animation1 = new TranslateAnimation(0, 0, 0, -40);
					Animation animation2 = new AlphaAnimation(1, 0);
					animationSet.setInterpolator(new LinearInterpolator());
					animationSet.setRepeatCount(0);
					animationSet.setFillAfter(false);
					animationSet.setDuration(500);
					animationSet.addAnimation(animation1);
					animationSet.addAnimation(animation2);
					news_hint_tv.startAnimation(animationSet);
					news_hint_tv.setVisibility(View.INVISIBLE);
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(getActivity(), "未对当前资讯点赞！取消点赞失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(getActivity(), "当前资讯不存在！取消点赞失败！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(getActivity(), "取消点赞失败，请检查网络后重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(getActivity(), "您的登录已失效，请退出重新登录后重试！");
				}
				praise_img.setClickable(true);
			}
		} else {
			praise_img.setClickable(true);
			ToastUtils.showToast(getActivity(), "操作失败,请检测网络后重试！");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.praise_img:
			// Chooses like or unlike from the cached flag: 0 sends a like, any other value sends
			// an unlike.
			if (detailsInfo.getIsSupport() == 0) {
				postSupport();
			} else {
				postDelSupport();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes the width in pixels from the resources' display metrics.
	 */
	private int getMaxWeith(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return width;
	}
	
	@Override
    public void onPause() {
        try {
            // Calls onPause by reflection as well as directly; any reflection failure is printed
            // and ignored.
            news_webkit.getClass().getMethod("onPause").invoke(news_webkit,(Object[])null);
        } catch(Exception e) {
            e.printStackTrace();
        }
        news_webkit.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one. onResume undoes it with resumeTimers.
        news_webkit.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Undoes onPause, again calling through reflection first and ignoring its failures.
            news_webkit.getClass().getMethod("onResume").invoke(news_webkit,(Object[])null);
        } catch(Exception e) {
            e.printStackTrace();
        }
        news_webkit.onResume();
        news_webkit.resumeTimers();
        super.onResume();
    }
}
