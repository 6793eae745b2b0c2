/*
 * Shows a group's card screen. On creation it reads the group id from the launching intent, starts
 * a loading animation and requests the group's details on a shared background executor; the reply
 * comes back through transferGetResponse. When the returned detail has a position above -1, the
 * screen hands off to GroupDetailsActivity and finishes. Otherwise fullWidgetView fills the card,
 * builds a share link and a code bitmap, and swaps the loading panel for the scroll view. The
 * groupDetail field is set by that reply and read by most click handlers, and joining either posts
 * a request answered in transferPostResponse or opens an apply screen, depending on the group's
 * auth type.
 */
package com.zenrevo.ydcoo.group;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.bean.GroupActiveListInfo;
import com.zenrevo.ydcoo.bean.GroupDetailInfo;
import com.zenrevo.ydcoo.common.BeanDateChangeUtils;
import com.zenrevo.ydcoo.friend.ShowBigHeadActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostManagerGroupRequestParmars;
import com.zenrevo.ydcoo.pop.PopShare;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class GroupHomeActivity extends DefaultActivity implements
		View.OnClickListener {

	/**
	 * Request code handed to the post thread for a direct join; transferPostResponse compares
	 * dateRequestCode against it before treating a success reply as a completed join.
	 */
	private final int joinGroupCode = 0X101;
	/**
	 * Request code used when the apply-to-join screen is started for a result, for groups whose
	 * auth type is not 0.
	 */
	private final int joinApplyGroupCode = 0X102;

	private ImageView static_right_img;
	private SmartImageView group_head;
	private TextView group_name, group_type_tv, group_area_tv,
			group_signature_tv, group_sport_tv, active_name_tv;
	private RelativeLayout group_code, newActive;
	private Button join_group_bt;

	private TextView member_sum, man_sum, women_sum, actives_sum, join_sum;


	private RelativeLayout groupmember_ry, groupactive_ry;
	private ImageView static_back_img;
	private TextView static_title_tv;
	/**
	 * groupId comes from the "groupId" intent extra and defaults to 0 when the extra is absent.
	 * accountId is re-read from the stored login before each request and each join tap.
	 */
	int groupId, accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_home_layout);
		AppManager.getAppManager().addActivity(this);
		groupId = getIntent().getIntExtra("groupId", 0);
		ImageLoader.getInstance().clearMemoryCache();
		initView();
		// The loading views must be wired before the request is sent, because both reply paths
		// stop frameAnimation and toggle these views.
		initStartLoading();
		getGroupDetail();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		group_head = (SmartImageView) findViewById(R.id.group_head);
		group_name = (TextView) findViewById(R.id.group_name);
		group_type_tv = (TextView) findViewById(R.id.group_type_tv);
		group_area_tv = (TextView) findViewById(R.id.group_area_tv);
		group_signature_tv = (TextView) findViewById(R.id.group_signature_tv);
		group_sport_tv = (TextView) findViewById(R.id.group_sport_tv);
		active_name_tv = (TextView) findViewById(R.id.active_name_tv);
		group_code = (RelativeLayout) findViewById(R.id.group_code);
		newActive = (RelativeLayout) findViewById(R.id.newActive);
		join_group_bt = (Button) findViewById(R.id.join_group_bt);

		member_sum = (TextView) findViewById(R.id.member_sum);
		man_sum = (TextView) findViewById(R.id.man_sum);
		women_sum = (TextView) findViewById(R.id.women_sum);
		actives_sum = (TextView) findViewById(R.id.actives_sum);
		join_sum = (TextView) findViewById(R.id.join_sum);

		groupmember_ry = (RelativeLayout) findViewById(R.id.groupmember_ry);
		groupactive_ry = (RelativeLayout) findViewById(R.id.groupactive_ry);
		
		static_title_tv.setText("群名片");

		groupmember_ry.setOnClickListener(this);
		groupactive_ry.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		group_code.setOnClickListener(this);
		newActive.setOnClickListener(this);
		join_group_bt.setOnClickListener(this);
		group_head.setOnClickListener(this);

	}

	/**
	 * The loading panel stays visible and the scroll view hidden until a successful reply. The
	 * frame animation is taken from the progress image's background, so the layout must give that
	 * image an AnimationDrawable background or the cast fails.
	 */
	private void initStartLoading() {

		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		person_scrollView=(ScrollView) findViewById(R.id.person_scrollView);
		load_fail_ly.setVisibility(View.VISIBLE);
		person_scrollView.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();

	}

	/**
	 * Replaces the spinner background with the error drawable. That is why clickRegetDate must set
	 * the waiting drawable back and fetch the AnimationDrawable again before restarting it.
	 */
	private void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);

	}

	private void getDateSecuss() {
		
        person_scrollView.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();

	}

	
	/**
	 * Retry path for a tap on the failure text: it restores the loading look and sends the same
	 * detail request again.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getGroupDetail();
	}

	
	/**
	 * Null until the first get reply with a non-empty list. The member, activity, head, code and
	 * join handlers below read it without a check; only the share handler checks for null.
	 */
	GroupDetailInfo groupDetail;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		// Passes bitmapCode, which fullWidgetView sets. It is still null if bitmap creation threw.
		case R.id.group_code:

			Intent intent = new Intent(GroupHomeActivity.this,SaveCodeActivity.class);
			intent.putExtra("bitmap", bitmapCode);
			intent.putExtra("groupName", groupDetail.getGroupName());
			startActivity(intent);
			break;
		case R.id.group_head:
			Intent imageIntent=new Intent(GroupHomeActivity.this,ShowBigHeadActivity.class);
			imageIntent.putExtra("headUrl", groupDetail.getGroupLogo());
			startActivity(imageIntent);
			break;
		case R.id.groupmember_ry:

			Intent memberIntent = new Intent(GroupHomeActivity.this,
					GroupDetailsActivity.class);
			memberIntent.putExtra("groupDetail", groupDetail);
			memberIntent.putExtra("groupId", groupId);
			// The groupActive extra tells GroupDetailsActivity which section to open: 1 for the
			// member row here, 2 for the activity row.
			memberIntent.putExtra("groupActive", 1);
			startActivity(memberIntent);
			break;
		case R.id.groupactive_ry:

			Intent activesIntent = new Intent(GroupHomeActivity.this,
					GroupDetailsActivity.class);
			activesIntent.putExtra("groupDetail", groupDetail);
			activesIntent.putExtra("groupId", groupId);
			activesIntent.putExtra("groupActive", 2);
			startActivity(activesIntent);

			break;
		case R.id.newActive:

			// With no latest activity, the tap falls back to the same activity list that
			// groupactive_ry opens. The return skips the activity-detail launch below.
			if (groupDetail.getActiveInfo() == null) {
				Intent activeIntent = new Intent(GroupHomeActivity.this,
						GroupDetailsActivity.class);
				activeIntent.putExtra("groupDetail", groupDetail);
				activeIntent.putExtra("groupId", groupId);
				activeIntent.putExtra("groupActive", 2);
				startActivity(activeIntent);
				return;
			}

			GroupActiveListInfo info = groupDetail.getActiveInfo();

			Intent activeIntent = new Intent(GroupHomeActivity.this,
					ActivitiesDetailsActivity.class);
			// The cast selects the Serializable overload of putExtra, so the list object returned
			// by getImageList must itself be serializable.
			activeIntent.putExtra("imageUrls", (Serializable) info
					.getImageList());
			activeIntent.putExtra("activeId", info.getActiveId());
			activeIntent.putExtra("activeType", 0);
			startActivity(activeIntent);
			break;
		case R.id.join_group_bt:

			accountId = GolobalPersionMsg.getAccountId(GroupHomeActivity.this);

			// An account id above 0 is taken as a stored login. Otherwise the login screen is
			// started for a result with request code 10000.
			if (accountId > 0)
			{
				postJoinGroup();

			} else

			{
				Intent intent2 = new Intent(GroupHomeActivity.this,
						LoginActivity.class);
				startActivityForResult(intent2, 10000);

			}

			break;
		case R.id.static_right_img:
			// Sharing waits for the loaded detail because it needs the group name and logo, and
			// the link that fullWidgetView builds.
			if (groupDetail == null) {
				break;
			}
			down = new PopShare(this, 4, groupDetail.getGroupId());
			down.setShareData(groupDetail.getGroupName(), "嗨！"
					+ groupDetail.getGroupName() + "邀请您加入，报名统计最方便，快来看看吧！",
					groupDetail.getGroupLogo(), link, 0, 0);
			down.showAsDropDown(v);
			window();
			break;

		default:
			break;
		}
	}

	private View view;

	private PopShare down;
	/**
	 * Lays a full-screen view inflated from view_pop3 over the activity content each time the
	 * share popup opens. The view field holds the latest overlay, and poponDismissListener hides
	 * it when the popup closes.
	 */
	private void window() {
		Window window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = LayoutParams.FILL_PARENT;
		wmParams.height = LayoutParams.FILL_PARENT;
		view = LayoutInflater.from(this).inflate(R.layout.view_pop3, null);
		window.addContentView(view, wmParams);
		window.setAttributes(wmParams);
		down.setOnDismissListener(new poponDismissListener());
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * The thread sends the request with getDetailCode and reports through the handler into
	 * transferGetResponse on this activity.
	 */
	public void getGroupDetail() {
		accountId = GolobalPersionMsg.getAccountId(GroupHomeActivity.this);
		RequestParams parmars = GetGroupRequestParmars
				.getGroupDetailRequestParams("ydcoo.items.groupdetail.get",
						groupId, accountId);

		NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupHomeActivity.this);

		NetWorkGetThread regetThread = new NetWorkGetThread(getDetailCode,
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * Passed to the get thread. transferGetResponse ignores dateRequestCode because this screen
	 * issues only this one get.
	 */
	private final int getDetailCode = 100;

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {

		// Code 2 is handled as a reply to parse. Code 1 and every other code both show the retry
		// panel, each with its own toast.
		if (dateResponseCode == 2) {
			List<GroupDetailInfo> groupDetailList = GroupJson2List
					.getGroupDetailInfo(GroupHomeActivity.this, response);
			// A null or empty parsed list leaves the loading panel up with the animation still
			// running.
			if (groupDetailList != null && groupDetailList.size() > 0) {
				groupDetail = groupDetailList.get(0);
				// Positions above -1 skip the card. A successful join sets 0, so a joined group
				// also routes here. The details screen's result goes to this card's caller.
				if (groupDetail.getPosition() > -1)
				{
					Intent intent = new Intent(GroupHomeActivity.this,
							GroupDetailsActivity.class);
					intent.putExtra("groupDetail", groupDetail);
					intent.putExtra("groupId", groupId);
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					finish();

				} else {
					// Reached only with position -1 or below, so the card is filled here instead
					// of being redirected.
					fullWidgetView();
				}
			}

		} else if (dateResponseCode == 1) {
			getDateFailed();
			ToastUtils.showToast(GroupHomeActivity.this, "获取群信息失败，请重试！");

		} else {
			getDateFailed();
			ToastUtils
					.showToast(GroupHomeActivity.this, "网络错误，请检查网络后重试！");
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Closed first for every reply, including network failures, so the progress dialog never
		// outlives the request.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(GroupHomeActivity.this, response);
			if (retBean != null && retBean.getReturnCode() == 0) {

				if (dateRequestCode == joinGroupCode) {
					// Position 0 marks the user as a member in the local copy, and the count is
					// raised by one. GroupDetailsActivity therefore receives the joined state
					// without a second fetch; for example, 12 members becomes 13.
					groupDetail.setPosition(0);
					groupDetail.setMemberSum(groupDetail.getMemberSum() + 1);

					ToastUtils.showToast(GroupHomeActivity.this, "加入群成功！");
					Intent intent = new Intent(GroupHomeActivity.this,
							GroupDetailsActivity.class);
					intent.putExtra("groupDetail", groupDetail);
					intent.putExtra("groupId", groupId);
					intent.putExtra("bitmap", bitmapCode);
					startActivity(intent);
					finish();
				}

			}

			else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(GroupHomeActivity.this, "加入群需要申请验证，请重试。");
			}

			else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(GroupHomeActivity.this, "您已经是群成员");
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				ToastUtils.showToast(GroupHomeActivity.this, "失败，请检测网络后重试");
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(GroupHomeActivity.this, "您的登录已失效，请退出帐号后重新登录后重试");
			}
		} else {
			ToastUtils.showToast(GroupHomeActivity.this, "失败，请检测网络后重试");
		}

	}

	private void fullWidgetView() {

		member_sum.setText(groupDetail.getMemberSum() + "人");
		man_sum.setText(groupDetail.getManSum() + "");
		women_sum.setText(groupDetail.getLadySum() + "");
		actives_sum.setText(groupDetail.getActivitySum() + "场");
		join_sum.setText(groupDetail.getActiveManSum() + "人次");

		// The button label changes only for non-members; otherwise it keeps the label from the
		// layout.
		if (groupDetail.getPosition() <= -1) {
			join_group_bt.setText("加入运动群");
		}
		group_head.setImageRoundUrl(groupDetail.getGroupLogo());
		group_name.setText(groupDetail.getGroupName());
		group_type_tv.setText(groupDetail.getGroupTypeName());

		String cityName = BeanDateChangeUtils.getAreaName(
				GroupHomeActivity.this, groupDetail.getCity() + "");
		// Area is a comma-separated value. "12,34" splits into two entries, so only the city name
		// with a city suffix is shown. A single entry such as "12" shows the city name followed by
		// getAreaName.
		String[] areaValue = groupDetail.getArea().split(",");
		if (areaValue.length > 1)
		{
			group_area_tv.setText(cityName + "市");
		}

		else {
			group_area_tv.setText(cityName + groupDetail.getAreaName());
		}

		group_signature_tv.setText(groupDetail.getGroupNotice());
		group_sport_tv.setText(groupDetail.getSportTypeName());
		if (groupDetail.getActiveInfo() == null) {
			active_name_tv.setText("暂无活动");
		}

		else {
			active_name_tv.setText(groupDetail.getActiveInfo().getActiveName());
		}
		
		// The share link is built from groupId. It is used by the share popup and passed with the
		// logo to BitmapHelper to build bitmapCode.
		link="http://m.sportsgroup.example/index.php?g=WapYdcoo&m=Group&a=card&GroupId="
				+ groupId;
		
		// If creation throws, bitmapCode keeps its previous value (null at first), and the card is
		// still shown by getDateSecuss below.
		try {
			bitmapCode = BitmapHelper.createBitmap(GroupHomeActivity.this,
					link, groupDetail.getGroupLogo());
		} catch (Exception e) {
		}


		getDateSecuss();
	}

	/**
	 * Auth type 0 posts the join right away under a progress dialog, and the reply arrives in
	 * transferPostResponse tagged with joinGroupCode. Any other auth type opens ApplyJoinGroup for
	 * a result instead.
	 */
	public void postJoinGroup() {

		accountId = GolobalPersionMsg.getAccountId(GroupHomeActivity.this);

		if (groupDetail.getAuthType() == 0)
		{
			showRequestDialog("正在提交入群申请...");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupHomeActivity.this);
			RequestParams parmars = PostManagerGroupRequestParmars
					.postAddGroupRequestParams("ydcoo.item.addgroup.post",
							accountId, groupId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					joinGroupCode, "AddGroup", parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);

		}

		else

		{
			Intent applayIntent = new Intent();
			applayIntent.setClass(GroupHomeActivity.this, ApplyJoinGroup.class);
			applayIntent.putExtra("groupId", groupId);
			startActivityForResult(applayIntent, joinApplyGroupCode);
		}

	}

	private Dialog mDialog = null;

	/**
	 * Any earlier dialog is dismissed first, so mDialog only ever refers to the dialog currently
	 * shown.
	 */
	private void showRequestDialog(String tips) {

		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(GroupHomeActivity.this, tips);
		mDialog.show();
	}

	/**
	 * Does nothing when no dialog is held, so every post reply can call it unconditionally.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Loading-panel state shared by initStartLoading, getDateFailed, getDateSecuss and
	 * clickRegetDate.
	 */
	private AnimationDrawable frameAnimation;
	LinearLayout load_fail_ly;
	ScrollView person_scrollView;
	TextView load_fail_tv;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	/**
	 * bitmapCode and link stay null and empty until fullWidgetView runs; the code and share
	 * handlers read them afterwards.
	 */
	Bitmap bitmapCode=null;
	String link="";
}
