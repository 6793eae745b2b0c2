/*
 * Sends a request to join the group whose id is passed as the "groupId" intent extra, with an
 * optional verification note. It reuses the friend-request layout, so the send button keeps the id
 * post_applyfriend_bt, and adds a clear button that a TextWatcher shows only while the field holds
 * text. Sending goes through applyJoinGroup, which shows a progress dialog and queues a POST task
 * on the shared NetWorks executor. transferPostResponse then closes the dialog and finishes the
 * activity on success or shows a toast otherwise. mDialog is shared by showRequestDialog and
 * closeRequestDialog.
 */
package com.zenrevo.ydcoo.group;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostManagerGroupRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class ApplyJoinGroup extends DefaultActivity implements
	NetWorksDateInterfaces, View.OnClickListener {

    private final int postApplyAddGroupCode = 600;
    private Dialog mDialog = null;

    public EditText apply_msg_et;
    public TextView edit_other_title;
    public Button post_other_bt;
    public ImageView apply_back_img, clean_edt_iv;

    String msg = "";
    int crtAccountId;
    /**
     * Stays 0 when the extra is missing; applyJoinGroup then refuses to send.
     */
    int groupId;

    @Override
    protected void onRestart() {
	super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_applyfriend);
	AppManager.getAppManager().addActivity(this);
	groupId = getIntent().getIntExtra("groupId", 0);

	apply_back_img = (ImageView) findViewById(R.id.apply_back_img);
	post_other_bt = (Button) findViewById(R.id.post_applyfriend_bt);
	apply_msg_et = (EditText) findViewById(R.id.apply_msg_et);
	clean_edt_iv = (ImageView) findViewById(R.id.clean_edt_iv);
	edit_other_title = (TextView) findViewById(R.id.edit_other_title);
	edit_other_title.setText("请输入验证信息");
	apply_msg_et.setHint("请输入验证信息(25字以内)");
	apply_msg_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
		25) });
	apply_back_img.setOnClickListener(this);
	post_other_bt.setOnClickListener(this);
	clean_edt_iv.setOnClickListener(this);
	// Registered after clean_edt_iv is looked up, because the watcher changes that view's
	// visibility on every edit.
	apply_msg_et.addTextChangedListener(filterTextWatcher);
    }

    @Override
    protected void onDestroy() {
	/** 结束当前Activity **/
	AppManager.getAppManager().finishActivity();
	super.onDestroy();
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.apply_back_img:
	    this.finish();
	    break;
	case R.id.post_applyfriend_bt:
	    // Copied into the msg field because applyJoinGroup reads msg rather than the text box.
	    msg = apply_msg_et.getText().toString().trim();
	    if (msg.length() <= 25) {
		applyJoinGroup();
	    } else {
		ToastUtils.showToast(this, "验证信息不能超过25个字符！");
	    }
	    break;
	case R.id.clean_edt_iv:
	    // Clearing the text fires the watcher, which then hides this clear button again.
	    apply_msg_et.setText("");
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
	// Response codes other than 2 are reported as network errors; otherwise return code 0 finishes
	// the activity, 9 prompts a fresh login, and anything else, or a body that yields a null bean,
	// reports failure.
	if (dateResponseCode == 2) {
	    NetPostResPonseBean retBean = GetPostReturnBean
		    .defaultResponseBean(this, response);
	    if (retBean != null && retBean.getReturnCode() == 0) {
		ToastUtils.showToast(this, "入群申请提交成功！");
		finish();
	    } else if (retBean != null && retBean.getReturnCode() == 9) {
		ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
	    } else {
		ToastUtils.showToast(this, "入群申请提交失败，请重试！");
	    }
	} else {
	    ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
	}
    }

    public void applyJoinGroup() {
	// Both ids must be positive; a missing group extra or a missing stored account id leads to the
	// error toast and nothing is sent.
	crtAccountId = GolobalPersionMsg.getAccountId(this);
	if (groupId > 0 && crtAccountId > 0) {
	    showRequestDialog("正在提交申请...");
	    NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
	    RequestParams parmars = PostManagerGroupRequestParmars
		    .postApplyAddGroupRequestParams(
			    "ydcoo.item.applyaddgroup.post", crtAccountId,
			    groupId, msg);
	    NetWorkPostThread netPostThread = new NetWorkPostThread(
		    postApplyAddGroupCode,
		    "ApplyAddGroup", parmars, hander, this);
	    NetWorks.limitedTaskExecutor.execute(netPostThread);
	} else {
	    ToastUtils.showToast(this, "错误，请返回后重试！");
	}
    }

    /**
     * Any earlier dialog is dismissed first so only one progress dialog is held at a time.
     */
    private void showRequestDialog(String tips) {
	if (mDialog != null) {
	    mDialog.dismiss();
	    mDialog = null;
	}
	mDialog = DialogFactory.creatRequestDialog(this, tips);
	mDialog.show();
    }

    /**
     * Null-safe, so it can run on every response even when no dialog was shown.
     */
    public void closeRequestDialog() {
	if (mDialog != null) {
	    mDialog.dismiss();
	    mDialog = null;
	}
    }

    // Shows the clear button only while the input has text
    private TextWatcher filterTextWatcher = new TextWatcher() {

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
		int count) {
	    // Reads the box itself rather than s and trims it, so text of only spaces hides the clear
	    // button; the literal text "null" hides it as well.
	    String editEmailStr = apply_msg_et.getText().toString().trim();
	    if (editEmailStr != null && !editEmailStr.equals("null")
		    && !editEmailStr.equals("")) {
		clean_edt_iv.setVisibility(View.VISIBLE);
	    } else {
		clean_edt_iv.setVisibility(View.GONE);
	    }

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
    };

}
