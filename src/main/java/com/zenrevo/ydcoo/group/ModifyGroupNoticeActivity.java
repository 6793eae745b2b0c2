/*
 * Lets the user edit a group notice of at most 120 characters, starting from the groupId and
 * editMsg intent extras. A tap on post_other_bt checks the trimmed text and, if it changed, runs a
 * background POST through NetWorks.limitedTaskExecutor. The reply comes back through
 * transferPostResponse, which closes the progress dialog and turns the return code into a toast.
 * On success it returns the new text to the caller under result code 110. newEditMsg is written in
 * onClick and read again in the response handler, so it must still hold the posted text when the
 * reply arrives.
 */
package com.zenrevo.ydcoo.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class ModifyGroupNoticeActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {
	
	
	public  ImageView email_back_img;
	
	public TextView edit_other_title;
    public  EditText edit_other_et;
    public  ImageView clean_edt_iv;
    public  Button post_other_bt;
    TextView signature_count;
    
    /**
     * Request code handed to NetWorkPostThread for the notice update; transferPostResponse does
     * not check it, since this is the only POST made here.
     */
    private final int postModefyNotice =100;
     String editMsg,newEditMsg;
     int groupId;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_edit_signature);
		AppManager.getAppManager().addActivity(this);
		Intent intent=getIntent();
		// groupId falls back to 0 when the extra is missing.
		groupId=intent.getIntExtra("groupId", 0);
		editMsg=intent.getStringExtra("editMsg");
		initWidget();
		// The length filter stops typing past 120 characters, the same limit shown in the counter
		// and checked again before posting.
		edit_other_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
		// The first count uses the untrimmed original text, e.g. "abc" shows "3/120".
		signature_count.setText(new StringBuilder() .append(editMsg.length()) .append("/") .append(120).toString());
	}
	
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
		
	}

	
	


	/**
	 * Holds at most one progress dialog: showRequestDialog replaces it and closeRequestDialog
	 * dismisses it and clears it.
	 */
	private Dialog mDialog=null;

	public void initWidget(){
		email_back_img=(ImageView)findViewById(R.id.email_back_img);
	
		 edit_other_title=(TextView)findViewById(R.id.edit_other_title);
	     edit_other_et=(EditText)findViewById(R.id.share_message_et);
	     clean_edt_iv=(ImageView)findViewById(R.id.clean_edt_iv);
	     signature_count=(TextView)findViewById(R.id.signature_count);
	     post_other_bt=(Button)findViewById(R.id.post_other_bt);
		edit_other_title.setText("修改群公告");
		edit_other_et.setHint("最多120个字符");
		if (editMsg!=null) {
		   edit_other_et.setText(editMsg);
		}
		// The clear icon shows only when the original notice is non-empty and is not the literal
		// text "null".
		if(editMsg!=null&&!editMsg.equals("")&&!editMsg.equals("null")){
			 clean_edt_iv.setVisibility(View.VISIBLE);
		}else{
			clean_edt_iv.setVisibility(View.GONE);
		}
		
		email_back_img.setOnClickListener(this);
		clean_edt_iv.setOnClickListener(this);
		edit_other_et.addTextChangedListener(filterTextWatcher);
		post_other_bt.setOnClickListener(this);
		
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The counter counts trimmed text, so "  ab " shows "2/120" once editing starts, even
			// though the first count was untrimmed.
			String editEmailStr = edit_other_et.getText().toString().trim();	
		
			signature_count.setText(new StringBuilder() .append(editEmailStr.length()) .append("/") .append(120).toString());

			// Blank text or the literal "null" resets the counter to 0/120 and hides the clear
			// icon.
			if (editEmailStr == null || editEmailStr.equals("null") || editEmailStr.equals("")) {
				signature_count.setText("0/120");
				clean_edt_iv.setVisibility(View.GONE);
			} else {
				clean_edt_iv.setVisibility(View.VISIBLE);
			}
			Log.i("YAG", "YAG" + s+"start"+start+"before"+before+"count"+count);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_back_img:
			finish();
			break;

		case R.id.clean_edt_iv:
			// Clearing the text fires the watcher, which then resets the counter and hides this
			// icon.
			edit_other_et.setText("");
			break;
		case R.id.post_other_bt:
			newEditMsg=edit_other_et.getText().toString().trim();
			// Only the literal "null" is refused here; an empty string goes on to the later
			// checks.
			if(newEditMsg==null||newEditMsg.equals("null")){
				ToastUtils.showToast(this, "请输入修改内容！");
				return;
			}
			// Unchanged text closes the screen without a request.
			if(editMsg.equals(newEditMsg)){
				finish();
				return;
			}
			if(newEditMsg.length()>120){
				ToastUtils.showToast(this, "最多只能输入120个文字！");
				return;
			}
			postEditMsg();
			break;
		
		default:
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		closeRequestDialog();
		// Response code 2 means the request went through; any other code is reported as a network
		// failure.
		if(dateResponseCode==2){
			NetPostResPonseBean retBean=GetPostReturnBean.defaultResponseBean(
					ModifyGroupNoticeActivity.this, response);
			// Return code 0 is success; 1, 2 and 9 each get their own message, and anything else,
			// including an unparsable reply, gets the generic failure toast.
			if(retBean!=null&&retBean.getReturnCode()==0){
				Intent intent = new Intent();
				intent.putExtra("editValue", newEditMsg);
				// The caller reads the new notice from the editValue extra under result code 110.
				int intentResultCode=110;
				  setResult(intentResultCode, intent);
				  finish();
				ToastUtils.showToast(this, "修改群公告成功！");
			}else if(retBean!=null&&retBean.getReturnCode()==1){
				ToastUtils.showToast(this, "当前帐号不存在修改群公告失败！");
			}else if(retBean!=null&&retBean.getReturnCode()==2){
				ToastUtils.showToast(this, "修改群公告失败，请重试！");
			}else if(retBean!=null&&retBean.getReturnCode()==9){
				ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
			}else{
				ToastUtils.showToast(this, "修改群公告失败！");
			}
			
		}else{
			ToastUtils.showToast(this, "修改群公告失败,请检测网络后重试！");
		}
	}
	
	public void postEditMsg(){
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams	parmars = PostModifyGroupMsgRequestParmars.postModifyGroupNoticeRequestParams(
				"ydcoo.item.groupnotice.modify.post", groupId, newEditMsg);
		NetWorkPostThread netPostThread=new NetWorkPostThread(postModefyNotice, "ModifyGroupNotice", parmars, hander, this);
		// The dialog is shown and the thread queued only when both objects exist, so a skipped
		// request leaves no dialog open.
		if(parmars!=null&&netPostThread!=null){
			showRequestDialog();
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}	
	}
	
	private void showRequestDialog() {
		Log.i("TAG", "TAG1");
		// Any earlier dialog is dismissed first, so repeated posts do not stack dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在提交修改..");
		mDialog.show();
	}

	public void closeRequestDialog() {

		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
