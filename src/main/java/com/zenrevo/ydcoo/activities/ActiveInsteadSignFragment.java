/*
 * Lists the people the user has registered on behalf of others for one activity, and lets the user
 * add or cancel those registrations. On start it reads the activity header and a no-edit flag from
 * the host intent, starts a loading animation and fetches the list; the reply arrives in
 * transferGetResponse, which builds the adapter and switches the loading views. Adding runs
 * enterDialog, then checkJoin, then postSign; cancelling runs deleteonClick, then deleteDialog,
 * then postExit. Both replies land in transferPostResponse, keyed by request code, which updates
 * insteadList, the gender counters and isChange. end() returns the counters and the list to the
 * calling screen only when something changed.
 */
package com.zenrevo.ydcoo.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.InsteadInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostJoinActiveRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Network replies come back through the NetWorksDateInterfaces callbacks and row delete taps
 * through deleteonClick, because both the thread handler and the adapter are given this fragment.
 */
public class ActiveInsteadSignFragment extends Fragment implements  NetWorksDateInterfaces ,InsteadAdapter.deleteClick{
	
	

	ActiveDetailHeadInfo activeHeadInfo;
	ListView instead_list;
	/**
	 * Starts empty, is replaced by the parsed list after a successful load, and is then changed in
	 * place by successful adds and cancels.
	 */
	List<InsteadInfo> insteadList = new ArrayList<InsteadInfo>();
	/**
	 * Looked up in the host activity's layout, not this fragment's view, and relabelled here as
	 * the add button.
	 */
	Button static_over_bt; 
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;
	
	InsteadAdapter adapter;
	/**
	 * Holds the add dialog so a successful join reply can close it; deleteDialog uses its own
	 * local dialog instead.
	 */
	Dialog alertDialog;
	
	//网络请求码
	int postJoinActiveCode = 100;
	/**
	 * Request codes that transferPostResponse uses to tell a join reply from a cancel reply.
	 */
	int postExitActiveCode = 101;
	
	/**
	 * These counters start at zero and change only on a successful add or cancel in this screen.
	 * They record net changes since it opened, not totals, and count also limits further adds.
	 */
	int count = 0;
	int manCount = 0;
	int womanCount = 0;

	/**
	 * removePosition is set by deleteonClick; exitInfo is the entry it pointed to when the cancel
	 * request was sent.
	 */
	int removePosition;
	InsteadInfo exitInfo;
	
	/**
	 * 活动属性
	 */
	int ItemAttribute;
	
	//是否需要刷新前一个界面数据
	boolean isChange = false;
	
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		return inflater.inflate(R.layout.active_instead_layout, container, false);
	};
	
	/**
	 * 是否禁止进行代报名操作
	 * 
	 */
	boolean noDo = false;
	
	/**
	 * Order matters: noDo must be read before initView hides the button, and initLoadingWidget
	 * must find the views before initStartLoading uses them. If the intent has no activeHeadInfo,
	 * getSerializableExtra returns null and reading ItemAttribute fails with a
	 * NullPointerException.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activeHeadInfo = (ActiveDetailHeadInfo) getActivity().getIntent().getSerializableExtra("activeHeadInfo");
		noDo = getActivity().getIntent().getBooleanExtra("noDo", false);
		ItemAttribute = activeHeadInfo.getItemAttribute();
		
		initView();
		initLoadingWidget();
		initStartLoading();
		
		getData();
	}
	
	private void initView(){
		
		instead_list = (ListView)getView().findViewById(R.id.instead_list);
		
		static_over_bt  = (Button)getActivity().findViewById(R.id.static_over_bt);
		static_over_bt.setText("添加");
		
		if(noDo){
			static_over_bt.setVisibility(View.GONE);
		}
		// An activity whose MatchPeopleSum is 0 always opens the form. Otherwise, with
		// MatchPeopleSum 20, EnterPeopleSum 15 and count 3, the 5 free places exceed 3 and the
		// form opens; once count reaches 5 the toast is shown instead.
		static_over_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(activeHeadInfo.getMatchPeopleSum() == 0){
					enterDialog();
				}else{
					if(activeHeadInfo.getMatchPeopleSum() - activeHeadInfo.getEnterPeopleSum() > count){
						enterDialog();
					}else{
						ToastUtils.showToast(getActivity(), "活动参加人数已满，不能继续代报名");
					}	
				}
			}
		});
	}

	AnimationDrawable frameAnimation;

	/**
	 * Binds the shared loading, empty and failure views that the load state methods below switch
	 * between.
	 */
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) getView().findViewById(
				R.id.loading_msg_prg);
		load_fail_tv = (TextView) getView().findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) getView().findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) getView().findViewById(R.id.loading_msg_tv);
	}

	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		// Assumes the layout gives loading_msg_prg an AnimationDrawable background; that
		// background is the animation started here.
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
		// Replaces the animated background with the error image and shows the retry text, which
		// calls clickRegetDate when tapped.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
		
		
	}

	public void getDateSecuss() {
		// On an empty list the loading layout stays visible with the no-data image. On a non-empty
		// list the whole loading layout is hidden and the list is shown.
		if (insteadList == null || insteadList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			instead_list.setVisibility(View.GONE);
			
		} else {
			instead_list.setVisibility(View.VISIBLE);
			load_fail_ly.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		
		loading_msg_prg.setVisibility(View.VISIBLE);
		// getDateFailed and getDateSecuss may have replaced the background with a static image, so
		// the waiting drawable is set again and frameAnimation re-read before it is started.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();

		getData();
	}


	/**
	 * Only one GET is ever sent, so the request code is not checked here.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {

		// Response code 2 carries a list to parse, code 1 is treated as a successful load with
		// nothing to parse, and any other code counts as a network failure.
		if (dateResponseCode == 2) {
			insteadList = ActiveJson2List.getReplaceEnterList(response);
			// The adapter is created only when rows exist; otherwise it stays null, and the first
			// successful add creates it.
			if(insteadList != null && insteadList.size() > 0){
				adapter = new InsteadAdapter(getActivity(), insteadList, this,ItemAttribute);	
				instead_list.setAdapter(adapter);
			}
			getDateSecuss();
		} else if(dateResponseCode == 1){
			getDateSecuss();
		} else {
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
			getDateFailed();
		}
		
	}

	int accountId;
	int activeId;
	
	
	/**
	 * Form values copied from the add dialog on confirm. postSign sends them and the join success
	 * branch reads them again to build the new row, so they must not change while a join is
	 * pending.
	 */
	String userName = "";
	int gender = 0;
	String mobilPhone = "";
	String noId = "";
	String qq = "";
	String others = "";
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
		if(dateResponseCode == 2){
			// If the parsed bean is null, none of the branches below match and no toast is shown,
			// but the progress dialog is still closed.
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(getActivity(), response);
			if(dateRequestCode == postJoinActiveCode){
			
				if(retBean != null && retBean.getReturnCode() == 0){
					isChange = true;
					InsteadInfo info = new InsteadInfo();
					info.setUserName(userName);
					info.setPhone(mobilPhone);
					info.setNoId(noId);
					info.setQQ(qq);
					info.setNickName(GolobalPersionMsg.getNickName(getActivity()));
					info.setOthers(others);
					info.setGender(gender);
					// The server's return value is parsed as the new entry's enter id, which
					// postExit later sends to cancel this registration. A non-numeric value throws
					// NumberFormatException here.
					info.setEnterId(Integer.parseInt(retBean.getReturnValue()));
					
					insteadList.add(info);
					
					if(adapter == null){
						adapter = new InsteadAdapter(getActivity(), insteadList,this,ItemAttribute);	
						instead_list.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					
					getDateSecuss();
					
					// Gender 1 counts as a woman; every other value counts as a man, matching the
					// radio mapping in enterDialog.
					if(gender == 1){
						womanCount++;
					}else{
						manCount++;
					}
					count++;
					// Closes the add form only on success; on any error code it stays open so the
					// user can correct and resend.
					alertDialog.cancel();
					ToastUtils.showToast(getActivity(), "代报名参加活动成功");
					
				}else if(retBean != null && retBean.getReturnCode() == 1){
					ToastUtils.showToast(getActivity(), "参数错误，无法报名参加活动");
				}else if(retBean != null && retBean.getReturnCode() == 2){
					ToastUtils.showToast(getActivity(), "报名人数已满");
				}else if(retBean != null && retBean.getReturnCode() == 3){
					ToastUtils.showToast(getActivity(), "操作失败，请重试");
				}else if(retBean != null && retBean.getReturnCode() == 9){
					ToastUtils.showToast(getActivity(), "您的登录已失效，请退出帐号后重新登录后重试");
				}
				
			}else if(dateRequestCode == postExitActiveCode){
				if(retBean != null && retBean.getReturnCode() == 0){
					isChange = true;
					
					// exitInfo is the entry captured in postExit when the request was sent, so
					// the gender counters and the removal both read that same entry.
					if(exitInfo.getGender() == 1){
						womanCount--;
					}else{
						manCount--;
					}
					count--;
					// Removes the captured object rather than an index, so the right row goes even
					// if positions have shifted since the request was sent.
					insteadList.remove(exitInfo);
					if(adapter == null){
						adapter = new InsteadAdapter(getActivity(), insteadList,this,ItemAttribute);	
						instead_list.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					ToastUtils.showToast(getActivity(), "取消代报名成功");
					getDateSecuss();
				}else if(retBean != null && retBean.getReturnCode() == 1){
					ToastUtils.showToast(getActivity(), "参数错误，无法取消代报名");
				}else if(retBean != null && retBean.getReturnCode() == 2){
					ToastUtils.showToast(getActivity(), "无权限取消代报名");
				}else if(retBean != null && retBean.getReturnCode() == 3){
					ToastUtils.showToast(getActivity(), "当前代报名信息不存在");
				}else if(retBean != null && retBean.getReturnCode() == 4){
					ToastUtils.showToast(getActivity(), "操作失败，请重试");
				}else if(retBean != null && retBean.getReturnCode() == 9){
					ToastUtils.showToast(getActivity(), "您的登录已失效，请退出帐号后重新登录后重试");
				}
				
			}
			
		}else{
			ToastUtils.showToast(getActivity(), "失败,请检测网络后重试！");
		}
		
		// Runs after every post reply, success or not, to dismiss the progress dialog opened
		// before the request.
		closeRequestDialog();
	}
	/**
	 * Builds and shows the add form, shows only the rows enabled by ItemAttribute, and wires
	 * confirm, cancel and the gender radios to the form fields.
	 */
	private void enterDialog(){
		alertDialog = new Dialog(getActivity(),R.style.dialog);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditTexts inside
		// this dialog.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.enter_active_dialog);
		
		final EditText enter_name = (EditText) window.findViewById(R.id.enter_name);
		final EditText enter_phone = (EditText) window.findViewById(R.id.enter_phone);
		final EditText enter_id = (EditText) window.findViewById(R.id.enter_id);
		final EditText enter_qq = (EditText) window.findViewById(R.id.enter_qq);
		final EditText enter_ohter = (EditText) window.findViewById(R.id.enter_ohter);
		
		LinearLayout enter_ly1 = (LinearLayout) window.findViewById(R.id.enter_ly1);
		LinearLayout enter_ly2 = (LinearLayout) window.findViewById(R.id.enter_ly2);
		LinearLayout enter_ly3 = (LinearLayout) window.findViewById(R.id.enter_ly3);
		LinearLayout enter_ly4 = (LinearLayout) window.findViewById(R.id.enter_ly4);
		LinearLayout enter_ly5 = (LinearLayout) window.findViewById(R.id.enter_ly5);
		LinearLayout enter_ly6 = (LinearLayout) window.findViewById(R.id.enter_ly6);
		Button enter_ok_bt = (Button) window.findViewById(R.id.enter_ok_bt);
		Button enter_cancle_bt = (Button) window.findViewById(R.id.enter_cancle_bt);
		RadioButton man_rb = (RadioButton) window.findViewById(R.id.man_rb);
		RadioButton woman_rb = (RadioButton) window.findViewById(R.id.woman_rb);
		RadioGroup enter_gender = (RadioGroup)window.findViewById(R.id.enter_gender);  
		
		/**
		 * 对男女radio进行图片大小固定
		 */
		Drawable drawable1 = (Drawable) man_rb.getCompoundDrawables()[0];
		Drawable drawable2 = (Drawable) woman_rb.getCompoundDrawables()[0];
	
		// Both radio icons are bounded to 24dp squares; setCompoundDrawables draws with the bounds
		// already on each drawable, so they must be set first.
		int weihth = (int) ListHeight.dip2px(getActivity(), 24);
		
		drawable1.setBounds(0, 0, weihth, weihth);
		drawable2.setBounds(0, 0, weihth, weihth);
		
		man_rb.setCompoundDrawables(drawable1, null, null, null);
		woman_rb.setCompoundDrawables(drawable2, null, null, null);
		
		
		// Name and the second row are always shown. Each further row depends on one bit: 4 phone,
		// 8 ID number, 16 QQ, 32 others. For example, ItemAttribute 20 (4 + 16) shows the phone
		// and QQ rows only.
		enter_ly1.setVisibility(View.VISIBLE);
		enter_ly2.setVisibility(View.VISIBLE);
		
		if((ItemAttribute & 4) > 0){
			enter_ly3.setVisibility(View.VISIBLE);
		}
		if((ItemAttribute & 8) > 0){
			enter_ly4.setVisibility(View.VISIBLE);
		}
		if((ItemAttribute & 16) > 0){
			enter_ly5.setVisibility(View.VISIBLE);
		}
		if((ItemAttribute & 32) > 0){
			enter_ly6.setVisibility(View.VISIBLE);
		}
		
		enter_ohter.setHint(activeHeadInfo.getOtherRemark());
		
		enter_ok_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are trimmed, so input made only of spaces counts as empty in checkJoin.
				userName = enter_name.getText().toString().trim();
				mobilPhone = enter_phone.getText().toString().trim();
				noId = enter_id.getText().toString().trim();
				qq = enter_qq.getText().toString().trim();
				others = enter_ohter.getText().toString().trim();
				if(checkJoin()){
					showRequestDialog("正在代报名...");
					 postSign();
				}
			}
		});
		
		enter_cancle_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				
			}
		});
		
		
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
				}
			}
		});
		
		// The radio listener fires only on a change, so gender is reset to match the default
		// selection each time the form opens.
		gender = 0;  
		
	}
	
	/**
	 * Checks the same bits as enterDialog: the name is always required, and each enabled field
	 * must be non-empty and valid. It returns false after the first failure, which is shown as a
	 * toast.
	 */
	private boolean checkJoin(){
		
		// QQ numbers: a nonzero first digit followed by 4 to 20 digits, so 5 to 21 digits in all.
		String isQQ = "^[1-9]\\d{4,20}$";
		// ID numbers: exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit or
		// X/x.
		String reg = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
		YdCooCheck check = new YdCooCheck();
		
		if("".equals(userName)){
			ToastUtils.showToast(getActivity(), "姓名不能为空");
			return false;
		}
		if((ItemAttribute & 4) > 0){
			
			if("".equals(mobilPhone)){
				ToastUtils.showToast(getActivity(), "手机号不能为空");
				return false;
			}
			
			if(!check.checkPhoneNumber(mobilPhone)){
				ToastUtils.showToast(getActivity(), "手机号格式不正确，请重新填写");
				return false;
			}
			
		}
		
		if((ItemAttribute & 8) > 0){
			
			if("".equals(noId)){
				ToastUtils.showToast(getActivity(), "身份证号不能为空");
				return false;
			}
			
			if(!check.checkValue(reg, noId)){
				ToastUtils.showToast(getActivity(), "身份证号格式错误，请重新填写");
				return false;
			}
			
		}
		
		if((ItemAttribute & 16) > 0){
			
			if("".equals(qq)){
				ToastUtils.showToast(getActivity(), "QQ号不能为空");
				return false;
			}
			
			if(!check.checkValue(isQQ, qq)){
				ToastUtils.showToast(getActivity(), "QQ号格式不正确");
				return false;
			}
			
		}
		
		if((ItemAttribute & 32) > 0){
			
			if("".equals(others)){
				ToastUtils.showToast(getActivity(), "其他不能为空");
				return false;
			}
		}
		
		return true;
	}
	
	private Dialog mDialog = null;
	/**
	 * Dismisses any progress dialog still showing before creating a new one, so at most one is
	 * held in mDialog.
	 */
	private void showRequestDialog(String tisps) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(getActivity(), tisps);
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * While noDo is set, deletes are refused with a toast; otherwise the position is stored for
	 * postExit and confirmation is asked.
	 */
	@Override
	public void deleteonClick(int position) {
		if (noDo) {
			ToastUtils.showToast(getActivity(), "活动已经开始，不能进行操作");
		}else{
			removePosition = position;
			deleteDialog(position);
		}
	}
	
	private void postSign(){
	
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		activeId = activeHeadInfo.getActiveId();
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// The group id comes from the activity header; the reply is handled under
		// postJoinActiveCode.
		RequestParams parmars = PostJoinActiveRequestParmars.postGroupReplaceEnterRequestParams(accountId, activeHeadInfo.getGroupId(), 0, activeId, userName, gender, mobilPhone, noId, qq, others);
		NetWorkPostThread netPostThread = new NetWorkPostThread(postJoinActiveCode, "ReplaceEnter", parmars, hander,getActivity());
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	private void postExit(){
	
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		activeId = activeHeadInfo.getActiveId();
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// Captures the entry before sending so the reply handler updates the counters and the list
		// from the same object.
		exitInfo = insteadList.get(removePosition);
		RequestParams parmars = PostJoinActiveRequestParmars.postGroupReplaceExitRequestParams(accountId, insteadList.get(removePosition).getEnterId(), 0, activeId, insteadList.get(removePosition).getUserName());
		NetWorkPostThread netPostThread = new NetWorkPostThread(postExitActiveCode, "ExitReplaceEnter", parmars, hander,getActivity());
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	private void getData(){
		
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		activeId = activeHeadInfo.getActiveId();
		
		// Requests this activity's list for the current account; the result arrives in
		// transferGetResponse.
		RequestParams parmars = GetActiveRequestParmars.getReplaceEnterRequestParams(accountId, 0, activeId, 1, 1000);

		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(102, parmars,hander, getActivity());
		NetWorks.limitedTaskExecutor.execute(regetThread);

	}
	
	/**
	 * When isChange is set, the count, the gender counters and the current list go back to the
	 * caller under result code 255; otherwise the activity finishes without setting a result.
	 */
	public void end(){
		
		if(isChange){
			Intent intent = new Intent(getActivity(),ActivitiesDetailsActivity.class);
			intent.putExtra("instead", true);
			intent.putExtra("count", count);
			intent.putExtra("womanCount", womanCount);
			intent.putExtra("manCount", manCount);
			intent.putExtra("insteadList", (Serializable)insteadList);
			getActivity().setResult(255,intent);
			getActivity().finish();
		}else{
			Intent intent = new Intent(getActivity(),ActivitiesDetailsActivity.class);
			intent.putExtra("instead", false);
			getActivity().finish();
		}
		
	}

	
	/**
	 * The local alertDialog shadows the field, so the add form reference stays untouched while
	 * this confirmation is open.
	 */
	protected void deleteDialog(final int position) {

		final Dialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window.findViewById(R.id.dialog_cancel_bt);
		TextView textView1 = (TextView) window.findViewById(R.id.textView1);
		TextView dialog_phone_tv = (TextView) window.findViewById(R.id.dialog_phone_tv);

		alertDialog.setCancelable(false);

		textView1.setText("取消代报名");
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Builds the prompt as HTML so the person's name appears in green within the question.
		String htmil = "亲，是否要取消 <font color=\"#457301\">"
				+ insteadList.get(position).getUserName() + "</font> 的代报名 ?";

		dialog_phone_tv.setText(Html.fromHtml(htmil));
		dialog_call_bt.setText("确定");

		dialog_phone_tv.setTextColor(Color.BLACK);

		dialog_call_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The progress dialog is shown before the request is queued, and the confirmation
				// closes right after, without waiting for the reply.
				showRequestDialog("正在取消代报名...");
				postExit();
				alertDialog.cancel();

			}
		});

		dialog_cancel_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

	}
	
	
}
