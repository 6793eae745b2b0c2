/*
 * Shows a full-screen popup listing the challenging group of an arena challenge, plus the replying
 * group when there is one, and lets the user open a group's home page or sign up for its activity.
 * initView copies the arena header into one or two ActiveListInfo rows, which JoinGroupAdpter
 * renders. Tapping a row opens GroupHomeActivity. Tapping its join label records clickPosition and
 * then either opens enterDialog, when the row's attribute mask is nonzero, or calls postJoinActive
 * directly. postJoinActive checks membership, deadline and capacity locally, posts request 1111
 * and shows a progress dialog; transferPostResponse closes that dialog, reports the outcome and,
 * on success, notifies the PopClick callback. The form values are instance fields written by
 * enterDialog and read by checkJoin and postJoinActive, so they must be filled before those run.
 */
package com.zenrevo.ydcoo.challenge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.bean.ArenaDetailsHeadInfo;
import com.zenrevo.ydcoo.bean.SelectReplyInfo;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupHomeActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.PopClick;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostJoinActiveRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Network results arrive through the NetWorksDateInterfaces callbacks, because postJoinActive
 * hands this object to a NetWorkThreadHandler.
 */
public class AreanJoinPop extends PopupWindow implements View.OnClickListener,
		NetWorksDateInterfaces {
	private TextView select_active_tv;
	private LinearLayout creat_active_ly;
	private ListView activeToArean_list;
	private LayoutInflater inflater;
	private Context context;
	Button select_cancle_bt1;
	private View mMenuView;
	private JoinGroupAdpter adapter;
	ArenaDetailsHeadInfo arenaDetailsHeadInfo;
	List<ActiveListInfo> activeListInfos;
	ActiveDetailHeadInfo headInfo;
	PopClick.popClick click;
	/**
	 * These start empty, with gender 0, and are written only when the form dialog is confirmed; a
	 * direct join without the dialog posts whatever they hold at that moment.
	 */
	String userName = "";
	int gender = 0;
	String mobilPhone = "";
	String noId = "";
	String qq = "";
	String others = "";
	SelectReplyInfo selectReplyInfo;
	/**
	 * Set by the join label before any request is sent and passed to click.poponClick on success,
	 * so the callback reports the row tapped most recently.
	 */
	int clickPosition;

	/**
	 * arenaDetailsHeadInfo must be assigned before initView reads it, and initView must run before
	 * setContentView because it creates mMenuView.
	 */
	public AreanJoinPop(Context context, ArenaDetailsHeadInfo arenaDetailsHeadInfo,
			PopClick.popClick click) {
		super(context);
		this.context = context;
		this.arenaDetailsHeadInfo = arenaDetailsHeadInfo;
		this.click = click;
		initView();
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);// 设置PopupWindow可获得焦点
		this.setOutsideTouchable(false);
		// A fully transparent background, so only the inflated layout is visible across the
		// full-screen popup.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);
	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.arean_selectactive_pop, null);
		select_active_tv = (TextView) mMenuView
				.findViewById(R.id.select_active_tv);
		creat_active_ly = (LinearLayout) mMenuView
				.findViewById(R.id.creat_active_ly);
		activeToArean_list = (ListView) mMenuView
				.findViewById(R.id.activeToArean_list);
		select_cancle_bt1 = (Button) mMenuView
				.findViewById(R.id.select_cancle_bt1);
		// The activity-selection layout is reused for choosing a group: the create entry is hidden
		// and the title and button are relabelled.
		creat_active_ly.setVisibility(View.GONE);
		select_active_tv.setText("选择团队");
		select_cancle_bt1.setText("关闭");
		select_cancle_bt1.setOnClickListener(this);
		activeListInfos = new ArrayList<ActiveListInfo>();
		ActiveListInfo activeListInfo = new ActiveListInfo();
		ActiveListInfo activeListInfo2 = new ActiveListInfo();
		activeListInfo.setActivityTitle(arenaDetailsHeadInfo.getInitGroupName());
		activeListInfo.setMatchPeopleSum(arenaDetailsHeadInfo.getInitActivePeopleSum());
		activeListInfo.setEnterPeopleSum(arenaDetailsHeadInfo.getInitActiveEnterSum());
		// The logo address is the shared base URL concatenated with the group's own logo path.
		activeListInfo.setGroupLogo(arenaDetailsHeadInfo.getGroupLogoUrl()
				+ arenaDetailsHeadInfo.getInitGroupLogo());
		activeListInfo.setActivityId(arenaDetailsHeadInfo.getInitActiveId());
		activeListInfo.setCreateId(arenaDetailsHeadInfo.getInitGroupId());
		// Several ActiveListInfo fields carry other data here: isChallenge holds the position,
		// isDate the open-auth status, isSponsor the attribute bitmask and paySum the remark text.
		// postJoinActive and enterDialog read them under these names.
		activeListInfo.setIsChallenge(arenaDetailsHeadInfo.getInitPosition());
		activeListInfo.setIsDate(arenaDetailsHeadInfo.getInitActiveOpenAuth());
		activeListInfo.setIsSponsor(arenaDetailsHeadInfo.getInitActiveItemAttribute());
		activeListInfo.setPaySum(arenaDetailsHeadInfo.getInitOtherRemark());
		activeListInfo2.setActivityTitle(arenaDetailsHeadInfo.getReplyGroupName());
		activeListInfo2.setMatchPeopleSum(arenaDetailsHeadInfo.getReplyActivePeopleSum());
		activeListInfo2.setEnterPeopleSum(arenaDetailsHeadInfo.getReplyActiveEnterSum());
		activeListInfo2.setGroupLogo(arenaDetailsHeadInfo.getGroupLogoUrl()
				+ arenaDetailsHeadInfo.getReplyGroupLogo());
		activeListInfo2.setActivityId(arenaDetailsHeadInfo.getReplyActiveId());
		activeListInfo2.setCreateId(arenaDetailsHeadInfo.getReplyGroupId());
		activeListInfo2.setIsChallenge(arenaDetailsHeadInfo.getReplyPosition());
		activeListInfo2.setIsDate(arenaDetailsHeadInfo.getReplyActiveOpenAuth());
		activeListInfo2.setIsSponsor(arenaDetailsHeadInfo.getReplyActiveItemAttribute());
		activeListInfo2.setPaySum(arenaDetailsHeadInfo.getReplyOtherRemark());
		activeListInfos.add(activeListInfo);
		// The reply row is added only for a positive reply group id, so an id of 0 leaves a
		// one-row list.
		if (arenaDetailsHeadInfo.getReplyGroupId() > 0) {
			activeListInfos.add(activeListInfo2);
		}
		adapter = new JoinGroupAdpter();
		activeToArean_list.setAdapter(adapter);
		activeToArean_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// createId was filled with the group id in initView, which is why it is sent as
				// "groupId".
				Intent intent = new Intent(context, GroupHomeActivity.class);
				intent.putExtra("groupId",
						activeListInfos.get(position).getCreateId());
				context.startActivity(intent);
				dismiss();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.select_cancle_bt1:
			dismiss();
			break;
		default:
			break;
		}
		dismiss();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The progress dialog is closed first, whatever the outcome.
		closeRequestDialog();
		// Only response code 2 is parsed; any other code gets the network-failure toast.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(context, response);
			// 1111 is the request code postJoinActive gives to NetWorkPostThread. Return codes
			// other than 0, 1, 2, 3, 4 and 9, or a null bean, produce no message.
			if (dateRequestCode == 1111) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "报名约战成功");
					// Only on success is the caller told which row joined, and the popup closed.
					click.poponClick(clickPosition, 0);
					dismiss();
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "报名约战失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "报名人数已满！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "您还不是该群成员,不能报名");
				} else if (retBean != null && retBean.getReturnCode() == 4) {
					ToastUtils.showToast(context, "您已经报名,不能重复报名");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录信息已失效，请重新登录");
				}
			}

		} else {
			ToastUtils.showToast(context, "失败,请检测网络后重试！");
		}

	}

	/**
	 * Reads the outer activeListInfos directly. Images load through the universal image loader,
	 * which uses the same placeholder while loading, for an empty URI and on failure, caches on
	 * disk, decodes as RGB_565 and rounds the corners.
	 */
	public class JoinGroupAdpter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5, 5)).build();

		@Override
		public int getCount() {
			return activeListInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return activeListInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A view-holder tag on each recycled row avoids repeated findViewById calls.
			ViewHodler hodler = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_arean_join, null);
				hodler = new ViewHodler();
				hodler.join_group_logo = (SmartImageView) convertView
						.findViewById(R.id.join_group_logo);
				hodler.join_group_name = (TextView) convertView
						.findViewById(R.id.join_group_name);
				hodler.join_member_sum = (TextView) convertView
						.findViewById(R.id.join_member_sum);
				hodler.challenge_join_tv = (TextView) convertView
						.findViewById(R.id.challenge_join_tv);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			ActiveListInfo info = activeListInfos.get(position);
			imageLoader.displayImage(
					info.getGroupLogo(), hodler.join_group_logo, options, null);
			hodler.join_group_name.setText(info.getActivityTitle());
			String str;
			// A limit of 0 means unlimited. For example, 3 entered with a limit of 10 shows a
			// green "3" followed by "/10人"; with a limit of 0 the text after the slash is "不限".
			if (info.getMatchPeopleSum() == 0) {
				str = "不限";
			} else {
				str = info.getMatchPeopleSum() + "人";
			}
			hodler.join_member_sum.setText(Html.fromHtml(" <font color=\"#669900\">"+
					info.getEnterPeopleSum() + "</font>" + "/" + str));
			// The listener is replaced on every bind and captures the final position, so a
			// recycled row reports the position it currently shows.
			hodler.challenge_join_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickPosition=position;
					// A nonzero attribute mask means the form must be filled first; a zero mask
					// posts at once.
					if (activeListInfos.get(position).getIsSponsor() > 0) {
						enterDialog(activeListInfos.get(position));

					} else {
						postJoinActive(activeListInfos.get(position));
					}

				}
			});

			return convertView;
		}

		private class ViewHodler {
			SmartImageView join_group_logo;
			TextView join_group_name;
			TextView join_member_sum;
			TextView challenge_join_tv;
		}

	}

	private void enterDialog(final ActiveListInfo info) {

		final Dialog alertDialog = new Dialog(context, R.style.dialog);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditTexts bring up the soft keyboard.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.enter_active_dialog);

		// 根据id在Dialog中查找控件
		final EditText enter_name = (EditText) window.findViewById(R.id.enter_name);
		final EditText enter_phone = (EditText) window.findViewById(R.id.enter_phone);
		final EditText enter_id = (EditText) window.findViewById(R.id.enter_id);
		final EditText enter_qq = (EditText) window.findViewById(R.id.enter_qq);
		final EditText enter_ohter = (EditText) window.findViewById(R.id.enter_ohter);
		final LinearLayout enter_ly1 = (LinearLayout) window.findViewById(R.id.enter_ly1);
		final LinearLayout enter_ly2 = (LinearLayout) window.findViewById(R.id.enter_ly2);
		final LinearLayout enter_ly3 = (LinearLayout) window.findViewById(R.id.enter_ly3);
		final LinearLayout enter_ly4 = (LinearLayout) window.findViewById(R.id.enter_ly4);
		final LinearLayout enter_ly5 = (LinearLayout) window.findViewById(R.id.enter_ly5);
		final LinearLayout enter_ly6 = (LinearLayout) window.findViewById(R.id.enter_ly6);
		Button enter_ok_bt = (Button) window.findViewById(R.id.enter_ok_bt);
		Button enter_cancle_bt = (Button) window.findViewById(R.id.enter_cancle_bt);
		RadioButton man_rb = (RadioButton) window.findViewById(R.id.man_rb);
		RadioButton woman_rb = (RadioButton) window.findViewById(R.id.woman_rb);
		RadioGroup enter_gender = (RadioGroup) window.findViewById(R.id.enter_gender);
		Drawable drawable1 = man_rb.getCompoundDrawables()[0];
		Drawable drawable2 = woman_rb.getCompoundDrawables()[0];
		// Drawables set with setCompoundDrawables need explicit bounds, so both radio icons are
		// sized to 24dp converted to pixels.
		int weihth = (int) ListHeight.dip2px(context, 24.0f);
		drawable1.setBounds(0, 0, weihth, weihth);
		drawable2.setBounds(0, 0, weihth, weihth);
		man_rb.setCompoundDrawables(drawable1, null, null, null);
		woman_rb.setCompoundDrawables(drawable2, null, null, null);

		// The phone field is prefilled from the stored profile when one is available.
		String phone = GolobalPersionMsg.getPhone(context);
		if (phone != null) {
			enter_phone.setText(phone);

		}
		// Each bit of the mask makes one form row visible: 1 for row 1, 2 for row 2, up to 32 for
		// row 6. For example, mask 5 (1|4) shows rows 1 and 3. Rows are only ever made visible
		// here, never hidden.
		if ((info.getIsSponsor() & 1) > 0) {
			enter_ly1.setVisibility(View.VISIBLE);
		}
		if ((info.getIsSponsor() & 2) > 0) {
			enter_ly2.setVisibility(View.VISIBLE);
		}
		if ((info.getIsSponsor() & 4) > 0) {
			enter_ly3.setVisibility(View.VISIBLE);
		}
		if ((info.getIsSponsor() & 8) > 0) {
			enter_ly4.setVisibility(View.VISIBLE);
		}
		if ((info.getIsSponsor() & 16) > 0) {
			enter_ly5.setVisibility(View.VISIBLE);
		}
		if ((info.getIsSponsor() & 32) > 0) {
			enter_ly6.setVisibility(View.VISIBLE);
		}
		// The remark text is shown as the hint of the "other" field.
		enter_ohter.setHint(info.getPaySum());
		// 为确认按钮添加事件,校验后提交报名
		enter_ok_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Trimmed values go into the shared fields because checkJoin and postJoinActive
				// read those fields, not the views.
				userName = enter_name.getText().toString().trim();
				mobilPhone = enter_phone.getText().toString().trim();
				noId = enter_id.getText().toString().trim();
				qq = enter_qq.getText().toString().trim();
				others = enter_ohter.getText().toString().trim();
				if (checkJoin(info)) {
					postJoinActive(info);
					// The dialog closes only after validation passes, so a failed check leaves the
					// entered text in place.
					alertDialog.cancel();
				}

			}
		});

		// 关闭alert对话框架
		enter_cancle_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertDialog.cancel();
			}

		});
		// Checking "man" sets 0 and "woman" sets 1; if neither is touched, gender keeps its
		// earlier value.
		enter_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.man_rb:
					gender = 0;
					break;
				case R.id.woman_rb:
					gender = 1;
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Three local checks run in order: membership, sign-up deadline, then capacity. The first one
	 * that fails shows a toast and nothing is sent.
	 */
	public void postJoinActive(ActiveListInfo info) {
		int accountId = GolobalPersionMsg.getAccountId(context);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// The current time is formatted to minute precision to compare with the deadline string; a
		// result of 0 or more from compareDateTime counts as still open.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);
		String activeEndEnterDate = DateCommon
				.jsonDate2DateString0(arenaDetailsHeadInfo.getEnterEndDate());
		int Position = info.getIsChallenge();
		int enterPeple = info.getEnterPeopleSum();
		int matchPePle = info.getMatchPeopleSum();
		int OpenStatus = info.getIsDate();
		// Status 0 always passes, and status 1 passes only with a position of 0 or more. For
		// example, status 1 with position -1 is refused, and any other status is refused.
		if ((OpenStatus == 1 && Position >= 0) || (OpenStatus == 0)) {
			if (Utils.compareDateTime(activeEndEnterDate, systemTime) >= 0) {

				// With a limit of 10, 9 entered passes and 10 entered is refused; a limit of 0
				// always passes.
				if ((matchPePle > 0 && enterPeple < matchPePle)
						|| matchPePle == 0) {

					RequestParams parmars = PostJoinActiveRequestParmars
							.postGroupActiveEnterRequestParams(
									"ydcoo.item.groupactive.enter.post", accountId,
									info.getCreateId(), info.getActivityId(),
									userName, gender, mobilPhone, noId, qq,
									others);
					NetWorkPostThread netPostThread = new NetWorkPostThread(
							1111, "GroupActiveEnterNew", parmars, hander,
							context);
					// The post runs on the shared executor, off the UI thread, and its result
					// comes back to transferPostResponse through the handler.
					NetWorks.limitedTaskExecutor.execute(netPostThread);
					// The progress dialog shown here is closed in transferPostResponse.
					showRequestDialog("正在报名约战..");
				} else {
					ToastUtils.showToast(context, "报名人数已满");

				}
			} else {
				ToastUtils.showToast(context, "已经过了截止报名时间");
			}

		} else {
			ToastUtils.showToast(context, "您不是群成员，无权限报名此活动");
		}

	}

	/**
	 * Any earlier progress dialog is dismissed first, so at most one is on screen.
	 */
	private void showRequestDialog(String tisps) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, tisps);
		mDialog.show();
	}

	private Dialog mDialog = null;

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Checks run in bit order and stop at the first failure, which shows a toast and returns
	 * false. Bit 1 needs a name, 4 a valid phone, 8 an ID number, 16 a QQ number and 32 the other
	 * field; bit 2 shows a row but has no check.
	 */
	private boolean checkJoin(ActiveListInfo info) {
		boolean flag = false;
		// The QQ pattern needs a first digit from 1 to 9 followed by 4 to 20 digits, 5 to 21
		// digits in all: "10001" passes and "01234" fails.
		String isQQ = "^[1-9]\\d{4,20}$";
		// The ID pattern accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X
		// or x.
		String reg = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
		YdCooCheck check = new YdCooCheck();
		if ((info.getIsSponsor() & 1) > 0) {
			if ("".equals(userName)) {
				ToastUtils.showToast(context, "姓名不能为空");
				return flag;
			}
		}
		if ((info.getIsSponsor() & 4) > 0) {
			if ("".equals(mobilPhone)) {
				ToastUtils.showToast(context, "手机号不能为空");
				return flag;
			} else {
				if (!check.checkPhoneNumber(mobilPhone)) {
					ToastUtils.showToast(context, "手机号格式不正确，请重新填写");
					return flag;
				}
			}
		}
		if ((info.getIsSponsor() & 8) > 0) {
			if ("".equals(noId)) {
				ToastUtils.showToast(context, "身份证号不能为空");
				return flag;
			} else {
				if (!check.checkValue(reg, noId)) {
					ToastUtils.showToast(context, "身份证号格式错误，请重新填写");
					return flag;
				}
			}
		}
		if ((info.getIsSponsor() & 16) > 0) {
			if ("".equals(qq)) {
				ToastUtils.showToast(context, "QQ号不能为空");
				return flag;
			} else {
				if (!check.checkValue(isQQ, qq)) {
					ToastUtils.showToast(context, "QQ号格式不正确");
					return flag;
				}
			}
		}
		if ((info.getIsSponsor() & 32) > 0) {
			if ("".equals(others)) {
				ToastUtils.showToast(context, "其他不能为空");
				return flag;
			}
		}
		flag = true;
		return flag;
	}
}
