/*
 * Shows one prestore group's summary header above a paged list of its records, split into sections
 * by date. The group comes from the "myprestore" intent extra. onCreateView fills the header,
 * starts the loading panel and requests the current page with code getOutCode. transferGetResponse
 * parses each reply and either replaces expenseInfos (first page) or extends it (getMoreOutCode).
 * It then rebuilds newList through setData and creates the PrestoreAdapter once, later only
 * notifying it. onLoad advances page before a next-page request, and page steps back when that
 * request fails or gets code 1.
 */
package com.zenrevo.ydcoo.money;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.PrestoreAdapter;
import com.zenrevo.ydcoo.bean.MyPrestoreInfo;
import com.zenrevo.ydcoo.bean.PrestoreExpenseInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 预存款充值记录列表
 * 
 */
public class PersonInFragment extends Fragment implements
		NetWorksDateInterfaces, PinnedPullToRefreshListView.OnLoadListener {

	private Context context;
	private TextView money_person_group, money_person_inCount,
			money_person_outCount, money_detail_count, money_detail_sum;
	private SmartImageView money_person_head;
	PrestoreAdapter adapter;
	private PinnedPullToRefreshListView detail_person_list;
	private ScrollView meney_scrollView;
	View view, head;

	/**
	 * These request codes let transferGetResponse tell a first-page reply from a next-page reply.
	 */
	private final int getOutCode = 200;
	private final int getMoreOutCode = 400;
	/**
	 * page is the page number sent with each request and starts at 1. groupId is copied from info
	 * in initView, which runs before the first getOut builds a request.
	 */
	private int page = 1, groupId;
	/**
	 * Page size. A reply with fewer rows than this is handled as the last page.
	 */
	private int count = 20;
	/**
	 * expenseInfos holds every raw row loaded so far. newList holds those rows with tag items
	 * inserted and is the list the adapter shows. listTag is scratch space for setData.
	 */
	private List<PrestoreExpenseInfo> expenseInfos = new ArrayList<PrestoreExpenseInfo>();
	private List<String> listTag = new ArrayList<String>();
	private List<PrestoreExpenseInfo> newList = new ArrayList<PrestoreExpenseInfo>();
	MyPrestoreInfo info;
	DecimalFormat df;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.pinnedpull_layout, null, false);
		head = inflater.inflate(R.layout.money_person_fragment, null, false);
		// initView reads info straight away with no null check, so the hosting activity must carry
		// a MyPrestoreInfo under "myprestore", as MyPrestoreListActivity provides.
		info = (MyPrestoreInfo) getActivity().getIntent().getSerializableExtra(
				"myprestore");
		// "#.00" always prints two decimals and no leading zero below one: 1234.5 becomes
		// "1234.50" and 0.5 becomes ".50".
		df = new DecimalFormat("#.00");
		initView();

		initStartLoading();
		// The request runs after initView, so groupId is already set.
		getOut(getOutCode);
		return view;
	}

	AnimationDrawable frameAnimation;
	TextView load_fail_tv, loading_msg_tv;
	LinearLayout load_fail_ly;
	ImageView loading_msg_prg;

	public void initStartLoading() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);

		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Reveals the header's scroll view, which initView hid until a reply arrives.
		meney_scrollView.setVisibility(View.VISIBLE);
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// Any earlier drawable was replaced, so the waiting background's own animation is fetched
		// and started.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getOut(getOutCode);
	}

	private void initView() {
		money_person_group = (TextView) head
				.findViewById(R.id.money_person_group);
		money_person_inCount = (TextView) head
				.findViewById(R.id.money_person_inCount);
		money_person_outCount = (TextView) head
				.findViewById(R.id.money_person_outCount);
		money_detail_count = (TextView) head
				.findViewById(R.id.money_detail_count);
		money_detail_sum = (TextView) head.findViewById(R.id.money_detail_sum);
		money_person_head = (SmartImageView) head
				.findViewById(R.id.money_person_head);
		detail_person_list = (PinnedPullToRefreshListView) view
				.findViewById(R.id.detail_person_list);
		meney_scrollView = (ScrollView) head.findViewById(R.id.meney_scrollView);
		// Stays hidden until getDateSecuss runs after a reply.
		meney_scrollView.setVisibility(View.GONE);
		detail_person_list.canpullDown(false);
		detail_person_list.isFuture = false;
		// The summary is a list header, so it scrolls with the records.
		detail_person_list.addHeaderView(head);
		detail_person_list.setOnLoadListener(this);
		detail_person_list.loadString = "没有更多的充值记录了";
		
		groupId = info.getGroupId();
		money_person_head.setImageRoundUrl(GolobalPersionMsg
				.getHead(getActivity()));
		money_person_group.setText(info.getGroupName());
		money_person_inCount.setText("充值记录  " + info.getTopUpTimes());
		money_person_outCount.setText("消费记录  " + info.getCostTimes());
		// An exact zero prints "0.00" with no currency sign, because df would give ".00". Any
		// other value gets "￥" and two decimals.
		if (info.getBalance() == 0) {
			money_detail_count.setText("0.00");
		} else {
			money_detail_count.setText("￥" +df.format(info.getBalance()));
		}
		if (info.getTotalAmount() == 0) {
			money_detail_sum.setText("0.00");
		} else {
			money_detail_sum.setText("￥" + df.format(info.getTotalAmount()));
		}
	}

	/**
	 * Inflates a new pinned header view. It is called only where the adapter is first created.
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_group_acitivities, null);
		return view;
	}

	/**
	 * Set true when a reply has fewer than count rows or comes back with code 1, and set false
	 * when a full page arrives. It is copied to detail_person_list.isMore, with finishLoading,
	 * only in those true cases.
	 */
	boolean isMore;

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			if (dateRequestCode == getOutCode) {
				expenseInfos = PrestoreJson2List
						.getPrestoreExpenseInfo(response);
				// With count 20, a first reply of 20 rows leaves isMore false. A reply of 7 rows
				// sets it true and calls finishLoading on the list.
				if (expenseInfos != null
						&& expenseInfos.size() >= count) {
					isMore = false;
				} else {
					isMore = true;
					detail_person_list.isMore = isMore;
					detail_person_list.finishLoading();
				}
				// newList is the same list the adapter holds, so it is cleared and refilled in
				// place, and notifyDataSetChanged is enough.
				newList.clear();
				newList.addAll(setData(expenseInfos));
				if (adapter == null) {
					adapter = new PrestoreAdapter(context, newList,
							detail_person_list);
					detail_person_list.setAdapter(adapter);
					detail_person_list.setOnScrollListener(adapter);
					detail_person_list.setPinnedHeaderView(getHeaderView());
				} else
					adapter.notifyDataSetChanged();
				getDateSecuss();
			} else if (dateRequestCode == getMoreOutCode) {

				List<PrestoreExpenseInfo> infos = PrestoreJson2List
						.getPrestoreExpenseInfo(response);
				// Next-page rows are appended, and setData then rebuilds the tags over the whole
				// list. A date run that spans two pages therefore keeps one tag when rows arrive
				// grouped by date.
				expenseInfos.addAll(infos);
				if (infos != null
						&& infos.size() >= count) {
					isMore = false;
				} else {
					isMore = true;
					detail_person_list.isMore = isMore;
					detail_person_list.finishLoading();
				}
				newList.clear();
				newList.addAll(setData(expenseInfos));
				if (adapter == null) {
					adapter = new PrestoreAdapter(context, newList,
							detail_person_list);
					detail_person_list.setAdapter(adapter);
					detail_person_list.setOnScrollListener(adapter);
					detail_person_list.setPinnedHeaderView(getHeaderView());
				} else
					adapter.notifyDataSetChanged();
			}

		} else if (dateResponseCode == 1) {
			// For code 1 only the first-page request calls getDateSecuss; a next-page request
			// instead steps page back.
			if (dateRequestCode == getOutCode) {
				isMore = true;
				getDateSecuss();
			} else if (dateRequestCode == getMoreOutCode) {
				isMore = true;
				// Undoes onLoad's increment, so the next load asks for the same page number again.
				page--;
			}
			// The adapter is still installed if missing, so the list has an adapter even when no
			// rows were parsed.
			if (adapter == null) {
				adapter = new PrestoreAdapter(context, newList,
						detail_person_list);
				detail_person_list.setAdapter(adapter);
				detail_person_list.setOnScrollListener(adapter);
				detail_person_list.setPinnedHeaderView(getHeaderView());
			} else
				adapter.notifyDataSetChanged();
			detail_person_list.isMore = isMore;
			detail_person_list.finishLoading();
		} else {
			// A failed next-page request steps page back so the page can be asked for again. The
			// loading panel then shows the error state.
			if (dateRequestCode == getMoreOutCode)
				page--;
			if (adapter == null) {
				adapter = new PrestoreAdapter(context, newList,
						detail_person_list);
				detail_person_list.setAdapter(adapter);
				detail_person_list.setOnScrollListener(adapter);
				detail_person_list.setPinnedHeaderView(getHeaderView());
			} else
				adapter.notifyDataSetChanged();
			getDateFailed();
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	/**
	 * Shared by first-page and next-page requests; only the code differs. page is read when the
	 * request is built, so onLoad must increment it first. clickRegetDate reuses whatever page
	 * currently holds.
	 */
	public void getOut(int code) {
		int accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetPrestoreRequestParams
				.getMyPrestoreExpense(accountId, groupId, 1, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {

		// page moves forward before the request; the code-1 and failure branches undo this.
		page++;
		getOut(getMoreOutCode);
	}

	/**
	 * Builds the sectioned list. A tag item (isEnabled 1, holding the row's start date) goes
	 * before each run of rows that share a start date string. For example, dates A, A, B give [tag
	 * A, a1, a2, tag B, b1]. Only the most recent entry in listTag is compared, and listTag is
	 * cleared at the start of each call, so rows must arrive grouped by date to get one tag per date.
	 */
	private List<PrestoreExpenseInfo> setData(List<PrestoreExpenseInfo> list) {
		List<PrestoreExpenseInfo> result = new ArrayList<PrestoreExpenseInfo>();
		PrestoreExpenseInfo tagInfo;
		// Cleared on every call, so the tags depend only on the list passed in.
		listTag.clear();
		for (int i = 0; i < list.size(); i++) {
			if (listTag.size() > 0) {
				int lastIndex = listTag.size() - 1;
				if (list.get(i).getStartDateTimeStr()
						.equals(listTag.get(lastIndex))) {
					result.add(list.get(i));
				} else {
					listTag.add(list.get(i).getStartDateTimeStr());
					// A tag item carries only isEnabled 1 and the start date of the row that
					// follows it.
					tagInfo = new PrestoreExpenseInfo();
					tagInfo.setIsEnabled(1);
					tagInfo.setStartDate(list.get(i).getStartDate());
					result.add(tagInfo);
					result.add(list.get(i));
				}
			} else {
				// Reached only at i == 0, while listTag is still empty, so list.get(0) is the
				// current row.
				listTag.add(list.get(0).getStartDateTimeStr());
				tagInfo = new PrestoreExpenseInfo();
				tagInfo.setIsEnabled(1);
				tagInfo.setStartDate(list.get(i).getStartDate());
				result.add(tagInfo);
				result.add(list.get(0));
			}
		}
		return result;
	}
}
