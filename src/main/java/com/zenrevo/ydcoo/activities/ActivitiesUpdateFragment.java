/*
 * Lets the user edit an existing group activity. onCreateView copies the activity's current values
 * from the host ActivitiesMangerActivity's activeHeadInfo into fields, and initView shows them in
 * the form and wires the listeners. Venue, pay mode and contact are changed in child screens
 * started with request codes 2, 3 and 8; onActivityResult writes their results back into the same
 * fields. The post button runs checkpost, which must pass and store the trimmed texts before
 * postActiveUpdate sends the fields. transferPostResponse then maps the server's return code to a
 * message, or on success hands the edited values back to the caller and finishes the activity.
 */
package com.zenrevo.ydcoo.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostActiveMangerRequestParmars;
import com.zenrevo.ydcoo.publish.PublishPayActivity;
import com.zenrevo.ydcoo.publish.PublishSelectManger;
import com.zenrevo.ydcoo.publish.PublishSelectVenuesActivity;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.wheelview.SelectTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitiesUpdateFragment extends Fragment implements
		NetWorksDateInterfaces, View.OnClickListener {

	private String title;
	/**
	 * Participant limit of the activity; it is the value shown and edited in enter_count_et.
	 */
	private int count;
	/**
	 * People already entered; checkpost rejects a new limit below this unless the limit is 0.
	 */
	private int enterCount;
	private int groupId;
	private int activityId;
	private String activeDate;
	private String activeEndDate;
	private String activeEndEnterDate;
	private String desc;
	private String update_desc;
	private String update_title;
	private String phone;
	private int ContactsId;
	private String Contacts;
	private int accountId;
	private TextView update_start_tv;
	private TextView update_end_tv;
	private TextView end_entertime_tv;
	private TextView update_venues_tv;
	private TextView update_paymode_tv;
	private TextView update_contacts_tv;
	private RelativeLayout update_venues_ry;
	private RelativeLayout update_contacts_ry;
	private RelativeLayout update_paymode_ry;
	private RadioGroup update_openstatus_rg;
	private RadioButton update_all_rb;
	private RadioButton update_friend_rb;
	private EditText update_phone_et;
	private EditText update_desc_et;
	private EditText update_title_et;
	private EditText enter_count_et;
	/**
	 * Holds the free address when the activity has no venue id above zero, otherwise the venue
	 * name; either way it is sent as the venue text.
	 */
	private String Venue;
	/**
	 * With pay model 1 or after a priced choice on the pay screen, this holds a "man,woman" pair
	 * such as "25,15"; a plain mode choice resets it to "".
	 */
	private String MemberPaySum = "";
	/**
	 * Same layout as MemberPaySum for non-members, e.g. "30,20".
	 */
	private String PaySum = "";
	private String PayModelName;
	private int venueId;
	private int sport;
	private int paymodel;
	/**
	 * 0 means open to all and 1 means friends only, as set by the radio group listener.
	 */
	private int openStatus;
	private Context context;
	private View view;
	private Button update_post_bt;
	/**
	 * The start time text is parsed with this pattern before the end and deadline pickers open, so
	 * that text must match "yyyy-MM-dd HH:mm".
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private ActiveDetailHeadInfo activeHeadInfo;
	private int ischallenge;
	private int challengeId;
	/**
	 * Last parsed start time, handed to the end or deadline picker.
	 */
	Date date;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_update_activities, container, false);
		context = getActivity();
		// The cast throws ClassCastException unless the host is ActivitiesMangerActivity, and its
		// activeHeadInfo must be set before this view is created.
		activeHeadInfo = ((ActivitiesMangerActivity) context).activeHeadInfo;
		accountId = GolobalPersionMsg.getAccountId(context);
		activeDate = DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate());
		activeEndDate = DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveEndDate());
		activeEndEnterDate = DateCommon.jsonDate2DateString0(activeHeadInfo.getEnterEndDate());
		title = activeHeadInfo.getActiveName();
		count = activeHeadInfo.getMatchPeopleSum();
		enterCount = activeHeadInfo.getEnterPeopleSum();
		groupId = activeHeadInfo.getGroupId();
		activityId = activeHeadInfo.getActiveId();
		desc = activeHeadInfo.getActiveDesc();
		phone = activeHeadInfo.getPhone();
		ContactsId = activeHeadInfo.getContactsId();
		Contacts = activeHeadInfo.getContacts();
		MemberPaySum = activeHeadInfo.getMemberPaySum();
		PaySum = activeHeadInfo.getPaySum();
		venueId = activeHeadInfo.getVenueId();
		ischallenge = activeHeadInfo.getIsChallenge();
		challengeId = activeHeadInfo.getChallengeId();
		// A venue id of zero or less falls back to the free address text.
		if (activeHeadInfo.getVenueId() <= 0) {
			Venue = activeHeadInfo.getAddress();
		} else {
			Venue = activeHeadInfo.getVenueName();
		}

		sport = activeHeadInfo.getSportsItem();
		openStatus = activeHeadInfo.getOpenStatus();
		paymodel = activeHeadInfo.getPayModel();
		PayModelName = activeHeadInfo.getPayModelName();

		initView();
		return view;
	}

	private void initView() {
		update_desc_et = (EditText) view.findViewById(R.id.update_desc_et);
		enter_count_et = (EditText) view.findViewById(R.id.enter_count_et);
		update_title_et = (EditText) view.findViewById(R.id.update_title_et);
		end_entertime_tv = (TextView) view.findViewById(R.id.end_entertime_tv);
		update_post_bt = (Button) view.findViewById(R.id.update_post_bt);
		update_phone_et = (EditText) view.findViewById(R.id.update_phone_et);
		update_venues_tv = (TextView) view.findViewById(R.id.update_venues_tv);
		update_start_tv = (TextView) view.findViewById(R.id.update_start_tv);
		update_end_tv = (TextView) view.findViewById(R.id.update_end_tv);
		update_paymode_tv = (TextView) view.findViewById(R.id.update_paymode_tv);
		update_contacts_tv = (TextView) view.findViewById(R.id.update_contacts_tv);
		update_venues_ry = (RelativeLayout) view.findViewById(R.id.update_venues_ry);
		update_contacts_ry = (RelativeLayout) view.findViewById(R.id.update_contacts_ry);
		update_paymode_ry = (RelativeLayout) view.findViewById(R.id.update_paymode_layout);
		update_all_rb = (RadioButton) view.findViewById(R.id.update_all_rb);
		update_friend_rb = (RadioButton) view.findViewById(R.id.update_friend_rb);
		update_openstatus_rg = (RadioGroup) view.findViewById(R.id.update_openstatus_rg);

		// Shows the limit, not the number already entered.
		enter_count_et.setText(new StringBuilder(String.valueOf(count)).toString());
		end_entertime_tv.setText(activeEndEnterDate);
		update_phone_et.setText(phone);
		update_start_tv.setText(activeDate);
		update_end_tv.setText(activeEndDate);

		update_desc_et.setText(desc);
		update_title_et.setText(title);
		update_contacts_tv.setText(Contacts);
		update_venues_tv.setText(Venue);

		// Pay model 1 shows a price label built from both price strings; any other model shows the
		// stored mode name.
		if (activeHeadInfo.getPayModel() != 1) {
			update_paymode_tv.setText(PayModelName);
		} else {
			update_paymode_tv.setText(PepleSumCommon.getVipSumName(PaySum, MemberPaySum));
		}

		// Any value other than 1 checks the all button.
		if (openStatus == 1) {
			update_friend_rb.setChecked(true);
		} else {
			update_all_rb.setChecked(true);
		}
		end_entertime_tv.setOnClickListener(this);
		update_post_bt.setOnClickListener(this);
		update_venues_ry.setOnClickListener(this);
		update_contacts_ry.setOnClickListener(this);
		update_paymode_ry.setOnClickListener(this);
		update_start_tv.setOnClickListener(this);
		update_end_tv.setOnClickListener(this);
		// Keeps openStatus in step with the buttons, so postActiveUpdate sends the user's latest
		// choice.
		update_openstatus_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {

						case R.id.update_all_rb:
							openStatus = 0;
							break;
						case R.id.update_friend_rb:
							openStatus = 1;
							break;
						default:
							break;
						}
					}
				});

	}

	/**
	 * Validates the form and stores the trimmed title, description and phone that postActiveUpdate
	 * sends. Checks run in order: count, then title, then phone. Only the first failure is shown.
	 * The count field must hold a plain integer, or the check fails.
	 */
	private boolean checkpost() {
		boolean flag = false;
		int nowCount;
		try {
			// Empty or non-numeric text fails here, and the method returns before any text field
			// is stored.
			nowCount = Integer.parseInt(enter_count_et.getText().toString().trim());
		} catch (NumberFormatException e) {
			deleteDialog("请填写正确的人数");
			return false;
		}
		update_desc = update_desc_et.getText().toString().trim();
		update_title = update_title_et.getText().toString().trim();
		phone = update_phone_et.getText().toString().trim();
		YdCooCheck check = new YdCooCheck();
		boolean isPhone = check.isPhoneOrFixedNumber(phone);

		// Zero passes whatever the entered count. With 5 people entered, 5 or 8 pass, 0 passes and
		// 3 fails.
		if (nowCount >= enterCount || nowCount == 0) {
			// length() counts characters, so a title of four Chinese characters passes.
			if (update_title.length() >= 4) {
				if (!TextUtils.isEmpty(phone) && isPhone) {
					flag = true;
				} else {
					deleteDialog("请填写正确的联系电话");
				}
			} else {
				deleteDialog("活动标题不能少于4个字");
			}
		} else {
			deleteDialog("您所修改的人数小于目前所参加活动的人数");
		}

		return flag;
	}

	/**
	 * Must follow a passing checkpost, because update_title and update_desc come from it and the
	 * count is parsed again without a catch. The three times are sent as the texts shown in their
	 * fields.
	 */
	private void postActiveUpdate() {
		String startTime = update_start_tv.getText().toString();
		String predictTime = update_end_tv.getText().toString();
		String enterEndDate = end_entertime_tv.getText().toString();
		// The handler is given this fragment, the NetWorksDateInterfaces that receives the reply.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostActiveMangerRequestParmars.postActiveUpdate("ydcoo.item.groupactive.modify.post",
				    accountId, update_title, groupId, activityId, Integer.parseInt(enter_count_et.getText().toString().trim()),
				                                                              enterEndDate, update_desc, paymodel,
						PaySum, MemberPaySum, venueId, Venue, startTime, predictTime,
				  openStatus, ContactsId, Contacts, phone, ischallenge, challengeId);

		// The post runs on the shared limited executor, off the UI thread.
		NetWorkPostThread netPostThread = new NetWorkPostThread(100,
				"GroupActiveModify", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		// The progress dialog opened here is closed at the end of transferPostResponse.
		showRequestDialog("正在提交修改...");
	}

	/**
	 * Only POST requests are made here, so GET replies are ignored.
	 */
	@Override
	public void transferGetResponse(int DateRequestCode, int DateResponseCode,
                                    String Response, int type, int position, int flag) {
	}

	@Override
	public void transferPostResponse(int DateRequestCode, int DateResponseCode,
	                                 String Response, int type, int position, int flag) {
		// Response code 2 means the server replied; any other code is treated as a network
		// failure.
		if (DateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(getActivity(), Response);
			// Return code 0 sends result 255 to the caller with the new limit text, enter
			// deadline, description and title, and flags marking an update rather than a delete or
			// replacement.
			if (retBean != null && retBean.getReturnCode() == 0) {
				ToastUtils.showToast(context, "修改群活动成功");
				Intent intent = new Intent(context, ActivitiesDetailsActivity.class);
				intent.putExtra("delete", false);
				intent.putExtra("update", true);
				intent.putExtra("instead", false);
				intent.putExtra("updateSum", enter_count_et.getText().toString());
				intent.putExtra("updateTime", end_entertime_tv.getText().toString());
				intent.putExtra("updateDesc", update_desc);
				intent.putExtra("updateTitle", update_title);
				getActivity().setResult(255, intent);
				getActivity().finish();
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(context, "当前用户无权限修改群活动参数");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(context, "当前群活动不存在，无法修改参数");
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				ToastUtils.showToast(context, "当前群活动限制人数不合法，无法修改参数");
			} else if (retBean != null && retBean.getReturnCode() == 4) {
				ToastUtils.showToast(context, "当前群活动报名截止时间不合法，无法修改参数");
			} else if (retBean != null && retBean.getReturnCode() == 5) {
				ToastUtils.showToast(context, "修改参数不合法，拒绝修改");
			} else if (retBean != null && retBean.getReturnCode() == 6) {
				ToastUtils.showToast(context, "修改群活动失败,请重试");
			} else if (retBean != null && retBean.getReturnCode() == 7) {
				ToastUtils.showToast(context, "当前群活动已结算，无法修改参数");
			}else if(retBean !=null && retBean.getReturnCode()==9){
				ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
			}
		} else {
			deleteDialog("修改群活动失败,请检测网络后重试！");
		}
		// Runs on every branch, so the progress dialog never outlives the reply.
		closeRequestDialog();
	}

	/**
	 * Shows a one-button message dialog that cannot be dismissed by back or outside taps; the
	 * button cancels it. The content view is set after show() so the custom layout replaces the
	 * default alert content.
	 */
	protected void deleteDialog(String message) {
		final Dialog alertDialog;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_message);
		Button dialog_sure_bt = (Button) window.findViewById(R.id.dialog_sure_bt);
		TextView dialog_message_tv = (TextView) window
				.findViewById(R.id.dialog_message_tv);
		dialog_message_tv.setText(message);
		alertDialog.setCancelable(false);
		dialog_sure_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	private Dialog mDialog = null;

	/**
	 * 网络请求进行中的对话框
	 */
	private void showRequestDialog(String tisps) {
		// Dismisses an earlier dialog first, so repeated submits leave one showing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, tisps);
		mDialog.show();
	}

	public void closeRequestDialog() {
		// Does nothing when no dialog is showing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Used by the date cases to hide the keyboard before a picker opens.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.update_venues_ry:
			// Request code 2 matches the venue case in onActivityResult; the current sport item is
			// passed along.
			Intent intent2 = new Intent(context, PublishSelectVenuesActivity.class);
			intent2.putExtra("pubActiveType", 0);
			intent2.putExtra("typeId", GolobalPersionMsg.getAccountId(context));
			intent2.putExtra("sport", sport);
			startActivityForResult(intent2, 2);
			break;

		case R.id.update_paymode_layout:
			// Request code 3 matches the pay case in onActivityResult; the current price strings
			// are passed along.
			Intent payIntent = new Intent(context, PublishPayActivity.class);
			payIntent.putExtra("isGroup", true);
			payIntent.putExtra("PaySum", PaySum);
			payIntent.putExtra("MemberPaySum", MemberPaySum);
			startActivityForResult(payIntent, 3);
			break;

		case R.id.update_start_tv:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// The end time and enter deadline are cleared as soon as the start picker opens, so
			// both must be picked again after any start change.
			SelectTime.showDateTimePicker(context, update_start_tv, new Date(), 0);
			update_end_tv.setText("");
			end_entertime_tv.setText("");
			break;

		case R.id.update_end_tv:
			// The end and deadline pickers need a start time. A start text that does not parse
			// with format only logs the error, and no picker opens.
			if (TextUtils.isEmpty(update_start_tv.getText().toString())) {
				ToastUtils.showToast(getActivity(), "请填写活动开始时间");
			} else {
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				try {
					date = format.parse(update_start_tv.getText().toString());
					SelectTime.showDateTimePicker(context, update_end_tv, date, 1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.end_entertime_tv:
			if (TextUtils.isEmpty(update_start_tv.getText().toString())) {
				ToastUtils.showToast(getActivity(), "请填写活动开始时间");
			} else {
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				try {
					date = format.parse(update_start_tv.getText().toString());
					SelectTime.showDateTimePicker(context, end_entertime_tv, date, 2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.update_contacts_ry:
			accountId = GolobalPersionMsg.getAccountId(context);
			// Only when the activity's position value is 2 or the current user is the contact can
			// the contact be changed; otherwise the tap is ignored.
			if (activeHeadInfo.getPosition() == 2
					|| accountId == activeHeadInfo.getContactsId()) {
				Intent contacts = new Intent(context, PublishSelectManger.class);
				contacts.putExtra("groupId", groupId);
				startActivityForResult(contacts, 8);
			}
			break;

		case R.id.update_post_bt:
			// A failed check has already shown its dialog, so nothing is posted.
			if (checkpost()) {
				postActiveUpdate();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 2, 3 and 8 match the screens started in onClick.
		switch (requestCode) {

		case 2:
			// Replaces both the venue name and id, so a picked venue overrides any free address.
			if (data != null) {
				PublishChoiceVenueInfo venuInfo = (PublishChoiceVenueInfo) data
						.getSerializableExtra("venuInfo");

				Venue = venuInfo.getVenueName();
				venueId = venuInfo.getVenueId();
				update_venues_tv.setText(Venue);
			}
			break;

		case 3:
			if (data != null) {
				// Result 200 is a mode without prices, so both price strings are cleared before
				// posting.
				if (resultCode == 200) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					PayModeInfo selectPayInfo = (PayModeInfo) data
							.getSerializableExtra("pay");
					if (selectPayInfo != null) {
						paymodel = selectPayInfo.getPayModeId();
						PayModelName = selectPayInfo.getPayModeName();
						update_paymode_tv.setText(PayModelName);
						PaySum = "";
						MemberPaySum = "";
					}
				} else if (resultCode == 300) {
					PayModeInfo selectPayInfo = (PayModeInfo) data
							.getSerializableExtra("pay");
					if (selectPayInfo != null) {
						paymodel = selectPayInfo.getPayModeId();
						String manPay = data.getStringExtra("man");
						String womPay = data.getStringExtra("woman");
						String vipman = data.getStringExtra("vipman");
						String vipwoman = data.getStringExtra("vipwoman");
						String paymodename = "";
						PaySum = manPay;
						MemberPaySum = vipman;
						if (!TextUtils.isEmpty(PaySum)) {
							PaySum = new StringBuilder(String.valueOf(PaySum)).append(",").append(womPay).toString();
						}
						if (!TextUtils.isEmpty(MemberPaySum)) {
							MemberPaySum = new StringBuilder(String.valueOf(MemberPaySum)).append(",").append(vipwoman).toString();
						}
						if (TextUtils.isEmpty(manPay)
							|| TextUtils.isEmpty(womPay)
								|| TextUtils.isEmpty(vipman)
								|| TextUtils.isEmpty(vipwoman)) {
							paymodename = selectPayInfo.getPayModeName();
							update_paymode_tv.setText(selectPayInfo.getPayModeName());
						} else {
							paymodename = "非会员  男:" + manPay + "  女:"
									+ womPay + "\n会员  男:" + vipman + "  女:"
									+ vipwoman;
							update_paymode_tv.setText(paymodename);
						}
					}
				}
			}
			break;
		case 8:
			// Result 225 returns a member, whose id, nickname and phone replace the contact. A
			// phone of "null" or empty leaves the phone field blank, and checkpost reads the phone
			// again from that field.
			if (resultCode == 225 && data != null) {
				GroupMemberInfo info = (GroupMemberInfo) data
						.getSerializableExtra("member");
				ContactsId = info.getAccount_Id();
				Contacts = info.getNickName();
				phone = info.getMobilPhone();
				if (phone.equals("null") || TextUtils.isEmpty(phone)) {
					update_phone_et.setText("");
				} else {
					update_phone_et.setText(phone);
				}
				update_contacts_tv.setText(Contacts);
			}
			break;
		default:
			break;
		}
	}
}
