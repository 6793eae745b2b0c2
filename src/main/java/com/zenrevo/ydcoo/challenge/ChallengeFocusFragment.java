/*
 * Shows the challenges the user follows in a pull-to-refresh list that loads pages of count rows.
 * getChallengeFocus sends a request on NetWorks.limitedTaskExecutor tagged 100 for the first page
 * or 200 for the next page, and transferGetResponse either replaces or appends the list. That
 * method also drives the loading, empty and error overlay and tells the list whether more pages
 * exist. ChallengeActivity shares page and resets it to 1 before forcing a reload; onLoad
 * increments page before asking, and the no-data and error branches roll it back.
 */
package com.zenrevo.ydcoo.challenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.FindChallengeAdapter;
import com.zenrevo.ydcoo.bean.AreanListInfo;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChallengeFocusFragment
 * @Description: 关注的约战的fragment
 */
public class ChallengeFocusFragment extends Fragment implements
		PullableListView.OnLoadListener, NetWorksDateInterfaces,
		PullToRefreshLayout.OnRefreshListener {
	private View view;

	private PullToRefreshLayout refresh_view;
	private PullableListView focus_list;

	private FindChallengeAdapter focusAdapter;
	/**
	 * A first-page response replaces this reference and a new adapter is built around it. Later
	 * pages are appended into this same list, which the existing adapter already holds.
	 */
	private List<AreanListInfo> challengeListInfos = new ArrayList<AreanListInfo>();

	Context context;
	private int accountId;
	/**
	 * Copied into focus_list.isMore after each next-page response; it becomes true once a page
	 * comes back shorter than count or empty.
	 */
	private boolean isNoMore;
	/**
	 * Request codes that tell the two kinds of response apart. ChallengeActivity passes the
	 * literal 100 to take the first-page path.
	 */
	private final int getFocusCode = 100, getMoreFocusCode = 200;
    /**
     * page is 1-based. For example, after a refresh and two scrolls to the end, page is 3 and the
     * request asks for page 3 with count 20.
     */
    int page = 1,count = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message_pullanddown,
				container, false);
		context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		initWidget();
		initLoadingWidget();
		initStartLoading();
		getChallengeFocus(getFocusCode);
		return view;
	}

	public void initWidget() {
		refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		focus_list = (PullableListView) view.findViewById(R.id.msg_listview);
		focus_list.canpullDown(true);
		refresh_view.setOnRefreshListener(this);
		focus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(context, ArenaDetailActivity.class);
				// position indexes challengeListInfos directly, which holds only as long as the
				// list has no header rows.
				intent.putExtra("ChallengeId", challengeListInfos.get(position)
						.getId());
				startActivity(intent);
			}

		});

		focus_list.setOnLoadListener(this);
	}

	/**
	 * The account is re-read on every call, so a login done after the fragment was created is
	 * used. The code is returned with the response so it can be routed.
	 */
	public void getChallengeFocus(int code) {
		accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = ArenaRequestParmars.getChallengeFocusRequestParams(
				"ydcoo.items.yz.focuslist.new.get", accountId, page,count);
		// The handler is given this fragment as its NetWorksDateInterfaces callback, which is how
		// transferGetResponse receives the result.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	LinearLayout load_fail_ly;
	TextView loading_msg_tv, load_fail_tv;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	LinearLayout list_layout;

	public void initLoadingWidget() {

		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
	}

	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		// The layout must give loading_msg_prg an animation-list background, or this cast fails.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}

	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Once the background is replaced with the error image it is no longer an animation, which
		// is why clickRegetDate sets the waiting drawable again before it starts the animation.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		list_layout.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// An empty result re-shows the overlay with the no-data image and the retry text, instead
		// of showing an empty list.
		if (challengeListInfos == null || challengeListInfos.size() <= 0) {
			load_fail_ly.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.GONE);
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		}

	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getChallengeFocus(getFocusCode);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// 2: data received, 1: no data, otherwise network error
		if (dateResponseCode == 2) {
			if (dateRequestCode == getFocusCode && response != null) {
				focus_list.setVisibility(View.VISIBLE);
				challengeListInfos = ChallengeJson2List
						.getFocusAreanList(context, response);
				if (challengeListInfos != null && challengeListInfos.size() > 0) {
					getDateSecuss();
				}

				focusAdapter = new FindChallengeAdapter(challengeListInfos,
						context);
				focus_list.setAdapter(focusAdapter);
			} else if (dateRequestCode == getMoreFocusCode && response != null) {
				List<AreanListInfo> listInfos = ChallengeJson2List
						.getFocusAreanList(context, response);
				if (listInfos != null && listInfos.size() > 0) {
					challengeListInfos.addAll(listInfos);
					focusAdapter.notifyDataSetChanged();
					// For example, if 20 rows are requested and 13 come back, there are no more
					// pages; if exactly 20 come back, another load is allowed and may then return
					// code 1.
					if(listInfos!=null && listInfos.size()<count){
						isNoMore = true;
					}else{
						isNoMore = false;
					}
					
				} else {
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {
			// A first page with no data clears any old rows and ends in the no-data state through
			// getDateSecuss.
			if (dateRequestCode == getFocusCode) {
				if (challengeListInfos != null) {
					challengeListInfos.clear();
				}
				if (focusAdapter != null) {
					focusAdapter.notifyDataSetChanged();
				} else {
					focusAdapter = new FindChallengeAdapter(
							challengeListInfos, context);
					focus_list.setAdapter(focusAdapter);
				}
				getDateSecuss();
			} else if (dateRequestCode == getMoreFocusCode) {
				// The page is rolled back so the next scroll asks for the same page again.
				page --;
				getDateSecuss();
			}
			// Every code-1 response marks the list as having no more pages.
			isNoMore = true;
		} else {
			if (dateRequestCode == getFocusCode) {
				getDateFailed();
			}else if(dateRequestCode == getMoreFocusCode){
				page -- ;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Only next-page responses end the list footer's loading state.
		if (dateRequestCode == getMoreFocusCode) {
			focus_list.isMore = isNoMore;
			focus_list.finishLoading();
		}
		// Ends the pull-down animation after every response, whatever the code.
		refresh_view.refreshFinish(0);

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is incremented before the request; the no-data and error branches of
		// transferGetResponse undo this.
		page += 1;
		getChallengeFocus(getMoreFocusCode);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting the paging state lets loading more work again after an earlier response had
		// ended the pages.
		page = 1;
		isNoMore = false;
		focus_list.isMore = false;
		getChallengeFocus(getFocusCode);
	}
}
