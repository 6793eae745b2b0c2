/*
 * Collects a feedback message and a contact email, checks them, and posts them with the device
 * model and OS release to the server as a "QuestionSubmit" request. onCreate reads the device
 * details and wires the submit and back controls. A submit tap runs checkInPutDate, then
 * postSuggesstion, which shows a progress dialog and queues the request on a shared executor.
 * transferPostResponse handles the reply: it shows a toast, closes the dialog, and finishes the
 * screen on success.
 */
package com.zenrevo.ydcoo.activity;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostOthers;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class SuggestionActivity extends DefaultActivity implements NetWorksDateInterfaces, View.OnClickListener{
	EditText suggestion_message_et,suggestion_email_et;
	ImageView email_back_img;
	Button post_suggesstion;
	String questionDesc,email;
	String androidVersion = "";
	String phoneMsg = ""; 
	String ydcooVersion =  "";
	/**
	 * Request code passed to NetWorkPostThread to tag this submission.
	 */
	private final int suggestionCode = 325;
	private Dialog mDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		androidVersion = Build.VERSION.RELEASE;
		phoneMsg =  Build.MODEL;
		try {
			// If the package lookup fails, ydcooVersion keeps its empty default.
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			ydcooVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initViews();
		
	}
	
	private void initViews(){
		suggestion_message_et = (EditText) findViewById(R.id.suggestion_message_et);
		suggestion_email_et = (EditText) findViewById(R.id.suggestion_email_et);
		post_suggesstion = (Button) findViewById(R.id.post_suggesstion);
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		
		post_suggesstion.setOnClickListener(this);
		email_back_img.setOnClickListener(this);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// A response code of 2 is the only path that parses the body; any other code is treated as
		// a network failure.
		if(dateResponseCode == 2){
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
			// Return code 0 means success and closes the screen; codes 1 and 9 show the same retry
			// toast, and any other code shows nothing.
			if(retBean != null && retBean.getReturnCode() == 0){
				ToastUtils.showToast(this, "提交反馈成功，感谢您的支持！");
				finish();
			}else if(retBean != null && retBean.getReturnCode() == 1){
				ToastUtils.showToast(this, "提交反馈失败，请重试！");
			}else if(retBean != null && retBean.getReturnCode() == 9){
				ToastUtils.showToast(this, "提交反馈失败，请重试！");
			}
		}else{
			ToastUtils.showToast(this, "提交反馈失败，请检查网络后重试！");
		}
		// Runs on every branch, so the progress dialog opened in postSuggesstion is always
		// dismissed.
		closeRequestDialog();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.post_suggesstion:
			if(checkInPutDate()){
				postSuggesstion();
			}
			break;
		case R.id.email_back_img:
			finish();
		default:
			break;
		}
	}

	/**
	 * Returns false at the first failed check and shows a toast for the user-facing fields. It
	 * also stores the trimmed inputs in questionDesc and email for postSuggesstion to read.
	 */
	public boolean checkInPutDate(){
		boolean flag = false;
		questionDesc = suggestion_message_et.getText().toString().trim();
		email = suggestion_email_et.getText().toString().trim();
		// Text equal to the literal "null" is rejected along with empty input.
		if(questionDesc == null || questionDesc.equals("") || questionDesc.equals("null")){
			ToastUtils.showToast(this, "请输入您的意见或问题！");
			return flag;
		}else if(email == null || email.equals("") || email.equals("null")){
			ToastUtils.showToast(this, "请输入您的Email！");
			return flag;
		}else{
			YdCooCheck check = new YdCooCheck();
			boolean chackemailFlag = check.checkEmail(email);
			if(!chackemailFlag){
				ToastUtils.showToast(this, "您输入的邮箱格式错误！");
				return flag;
			}
		}
		// Missing device info fails validation without a toast, so the submit tap does nothing
		// visible.
		if(androidVersion == null || androidVersion.equals("") || androidVersion.equals("null")
				|| phoneMsg == null || phoneMsg.equals("") || phoneMsg.equals("null")){
			return flag;
		}
		flag = true;
		return flag;
	}
	
	/**
	 * Reads the fields filled in by checkInPutDate, so it must run only after that method returns
	 * true.
	 */
	public void postSuggesstion(){
		int accountId = GolobalPersionMsg.getAccountId(this);
		showRequestDialog();
		RequestParams parmars = PostOthers.postPuestionSubmit("ydcoo.item.questionsubmit.post",accountId,phoneMsg,androidVersion,questionDesc,email);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this) ;
		// This activity is passed in as the callback target, so the reply comes back through
		// transferPostResponse.
		NetWorkPostThread netPostThread = new NetWorkPostThread(suggestionCode, "QuestionSubmit", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	private void showRequestDialog() {    
	    	Log.i("TAG", "TAG1");
	        // Dismisses any earlier dialog first, so repeated submits never stack dialogs.
	        if (null != mDialog){
	        	mDialog.dismiss();
	        	mDialog = null;
	        }
	        mDialog = DialogFactory.creatRequestDialog(this, "正在提交反馈..");
	        mDialog.show();
	}
	    
	 /**
	  * Does nothing when no dialog is open, so extra calls have no effect.
	  */
	 public void closeRequestDialog() {
	        if (null != mDialog){
	        	mDialog.dismiss();
	        	mDialog = null;
	        }
	    }
}
