/*
 * Shows one activity's money statistics (joined headcount, income, expense and balance) and a
 * switch that sets whether those statistics are open. onCreateView reads the head info from the
 * hosting activity's intent, builds the views, applies the host's isClearing value to the switch,
 * starts the loading animation and issues a GET with request code 233. The reply arrives in
 * transferGetResponse, which fills the text views and replaces the loading panel with the content
 * or with a retry prompt. Flipping the switch stores 1 or 0 in isOpen and posts it with request
 * code 100, and transferPostResponse reports the outcome as toasts. The host must be
 * MoneyMangerActivity, because the fragment casts its activity to that class.
 */
package com.zenrevo.ydcoo.money;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.MoneyAllInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;
import com.zenrevo.ydcoo.networks.parmars.PostPrestoreRequestParams;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.SwitchView;

/**
 * 功能描述:活动统计
 */
public class MoneyAllFragment extends Fragment implements
		NetWorksDateInterfaces {

	private Context context;
	private View view;
	private SwitchView money_all_open;
	private TextView money_enter_people;
	private TextView money_income;
	private TextView money_expense;
	private TextView money_balance;
	/**
	 * Holds 1 when the switch is on and 0 when it is off, and postIsOpen sends this value, so it
	 * must be set before each post.
	 */
	public int isOpen;
	/**
	 * Comes from the intent extra "activeHeadInfo". groupId and activeId are copied from it and
	 * scope both requests.
	 */
	private ActiveDetailHeadInfo headInfo;
	private int groupId;
	private int activeId;
	private MoneyAllInfo allInfo;

	/**
	 * Refers to the background of loading_msg_prg at the moment it was read, so it must be read
	 * again whenever that background is replaced.
	 */
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.money_all_manger, null, false);
		// Precondition: the host intent carries "activeHeadInfo", because the next line
		// dereferences it.
		headInfo = (ActiveDetailHeadInfo) getActivity().getIntent()
				.getSerializableExtra("activeHeadInfo");
		groupId = headInfo.getGroupId();
		activeId = headInfo.getActiveId();
		// Order matters: initView needs headInfo, setView needs the switch that initView finds,
		// and the loading views must exist before getAllInfo, whose reply stops their animation.
		initView();
		setView(((MoneyMangerActivity) getActivity()).isClearing);
		initStartLoading();
		getAllInfo();
		return view;
	}

	/**
	 * Request code 233 is what transferGetResponse checks to recognise this reply. The handler
	 * wraps this fragment, which implements the two transfer callbacks below.
	 */
	public void getAllInfo() {
		int accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetPrestoreRequestParams.getStatistics(
				activeId, accountId, groupId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				MoneyAllFragment.this);
		NetWorkGetThread regetThread = new NetWorkGetThread(233, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void initView() {
		money_enter_people = (TextView) view
				.findViewById(R.id.money_enter_people);
		money_income = (TextView) view.findViewById(R.id.money_income);
		money_expense = (TextView) view.findViewById(R.id.money_expense);
		money_balance = (TextView) view.findViewById(R.id.money_balance);
		money_all_open = (SwitchView) view.findViewById(R.id.money_all_open);
		if (money_all_open.isChecked()) {
			money_all_open.setThumbResource(R.drawable.sild_bg_btn_on);
		} else {
			money_all_open.setThumbResource(R.drawable.sild_bg_btn_off);
		}
		money_all_open
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isOpen = 1;
							postIsOpen();
						} else {
							isOpen = 0;
							postIsOpen();
						}
					}
				});

		// Bit 4 of the head info's open flags sets the initial state: a value of 5 (binary 101)
		// gives 5 & 4 = 4, so the switch starts on, while 3 gives 0 and the switch starts off.
		if ((headInfo.getIsOpen() & 4) > 0) {
			isOpen = 1;
			money_all_open.setChecked(true);
		} else {
			isOpen = 0;
			money_all_open.setChecked(false);
		}
	}

	/**
	 * Only a positive isClearing lets the user toggle the switch; zero or a negative value leaves
	 * it visible but not clickable.
	 */
	public void setView(int isClearing) {
		if (isClearing > 0) {
			money_all_open.setClickable(true);
		} else {
			money_all_open.setClickable(false);
		}
	}

	public void initStartLoading() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);

		// The panel is shown at start so the waiting animation covers the empty figures until the
		// first reply arrives.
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

	/**
	 * Once the background is swapped for the error image, frameAnimation no longer refers to what
	 * is drawn, so clickRegetDate has to read it again.
	 */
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
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// Restores the waiting background that getDateFailed replaced and reads the animation from
		// it again before repeating the request. MoneyMangerActivity also calls this each time the
		// statistics tab is reselected.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getAllInfo();
	}

	/**
	 * Sends the isOpen value that the switch listener has just set, under request code 100, which
	 * is the code transferPostResponse checks.
	 */
	private void postIsOpen() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				MoneyAllFragment.this);
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = PostPrestoreRequestParams.postActiveOpen(
				"ydcoo.item.group.active.statisticsopen.post", crtAccountId,
				activeId, isOpen);
		NetWorkPostThread netPostThread = new NetWorkPostThread(100,
				"GroupActiveStatisticsOpen", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Response code 2 is the success path. Code 1 only shows the retry panel, and any other
		// code also shows a network-error toast.
		if (dateResponseCode == 2) {
			if (dateRequestCode == 233) {
				allInfo = PrestoreJson2List.getAllInfo(response);
				// A null parse leaves the previous figures in place but still hides the loading
				// panel. Each amount is followed by the literal ".00", so a value that prints as
				// 150 shows as 150.00.
				if (allInfo != null) {
					money_enter_people.setText(allInfo.getJionPeopleSum()
							+ "人");
					money_income.setText(allInfo.getIncome() + ".00");
					money_expense.setText(allInfo.getExpense() + ".00");
					money_balance.setText(allInfo.getBalance() + ".00");
				}
				getDateSecuss();
			}

		} else if (dateResponseCode == 1) {
			getDateFailed();
		} else {
			getDateFailed();
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// A toast appears only for request 100 when the bean is missing or its return code is
		// nonzero. Codes 1, 2, 3, 4 and 9 each get their own message, while a null bean or any
		// other code shows nothing.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(getActivity(), response);
			if (dateRequestCode == 100 && (retBean == null
					|| retBean.getReturnCode() != 0)) {
				if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "参数错误，操作失败");

				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "当前操作者无权限进行公开操作,操作失败");

				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "当前群活动不存在,操作失败");

				} else if (retBean != null && retBean.getReturnCode() == 4) {
					ToastUtils.showToast(context, "网络错误，请检查网络后重试");

				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "登陆失效，请重新登录后重试");
				}
			}
		} else {
			// Any response code other than success on the post gets one generic failure toast.
			ToastUtils.showToast(context, "设置失败，请检查网络后重试");
		}
	}

}
