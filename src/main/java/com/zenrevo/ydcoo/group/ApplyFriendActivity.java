/*
 * Lets the user type a short verification note and send a friend request to the account whose id
 * arrives as the "reAccountId" intent extra. Tapping send trims the note and calls applyFriend,
 * which shows a progress dialog and queues a POST task on the shared NetWorks executor with this
 * activity as the receiver. The reply is handled in transferPostResponse, which closes that dialog
 * and then either finishes the activity or shows a toast. The mDialog field is shared by
 * showRequestDialog and closeRequestDialog, so at most one progress dialog is held at a time.
 */
package com.zenrevo.ydcoo.group;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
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
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class ApplyFriendActivity extends DefaultActivity implements
	NetWorksDateInterfaces, View.OnClickListener {

    /**
     * Request code given to the POST task; transferPostResponse here handles every POST reply the
     * same way and does not read it.
     */
    private final int postApplyAddFriendCode = 600;
    private Dialog mDialog = null;

    EditText apply_msg_et;
    TextView edit_other_title;
    Button post_applyfriend_bt;
    ImageView apply_back_img;

    String desc = "";
    /**
     * Read from the logged-in user's stored id only when the request is sent, not in onCreate.
     */
    int accountId;
    /**
     * Target account; it stays 0 when the extra is missing, and applyFriend then refuses to send.
     */
    int reAccountId;

    @Override
    protected void onRestart() {
	super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_applyfriend);
	AppManager.getAppManager().addActivity(this);
	reAccountId = getIntent().getIntExtra("reAccountId", 0);
	apply_back_img = (ImageView) findViewById(R.id.apply_back_img);
	post_applyfriend_bt = (Button) findViewById(R.id.post_applyfriend_bt);
	apply_msg_et = (EditText) findViewById(R.id.apply_msg_et);
	edit_other_title = (TextView) findViewById(R.id.edit_other_title);
	edit_other_title.setText("请输入验证信息");
	apply_msg_et.setHint("请输入验证信息(25字以内)");
	// The length filter caps typed text at 25 characters, the same limit checked again when
	// sending.
	apply_msg_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
		25) });
	apply_back_img.setOnClickListener(this);
	post_applyfriend_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.apply_back_img:
	    this.finish();
	    break;
	case R.id.post_applyfriend_bt:
	    // Trimming means a note of only spaces is sent as an empty string, which passes the length
	    // check.
	    desc = apply_msg_et.getText().toString().trim();
	    if (desc.length() <= 25) {
		applyFriend();
	    } else {
		ToastUtils.showToast(this, "验证信息不能超过25个字符！");
	    }
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onDestroy() {
	/** 结束当前Activity **/
	AppManager.getAppManager().finishActivity();
	super.onDestroy();
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode,
	    String response, int type, int postion, int flag) {
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode,
	    String response, int type, int postion, int flag) {
	// Closed before any branch so the dialog goes away on success, server rejection and network
	// failure alike.
	closeRequestDialog();
	// Any response code other than 2 is reported as a network error; with 2 the body is parsed and
	// its return code picks the outcome: 0 finishes the activity, 9 asks the user to log in again,
	// and anything else, including a null bean, reports failure.
	if (dateResponseCode == 2) {
	    NetPostResPonseBean retBean = GetPostReturnBean
		    .defaultResponseBean(this, response);
	    if (retBean != null && retBean.getReturnCode() == 0) {
		ToastUtils.showToast(this, "好友申请已提交！");
		this.finish();
	    } else if (retBean != null && retBean.getReturnCode() == 9) {
		ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
	    } else {
		ToastUtils.showToast(this, "添加好友失败，请重试！");
	    }
	} else {
	    ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
	}
    }

    public void applyFriend() {
	accountId = GolobalPersionMsg.getAccountId(this);
	if (reAccountId > 0) {
	    showRequestDialog("正在提交好友申请...");
	    NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
	    RequestParams parmars = PostFriendRequestParmars
		    .postApplyFriendRequestParams(
			    "ydcoo.item.applyaddfriend.post", accountId,
			    reAccountId, desc);
	    NetWorkPostThread netPostThread = new NetWorkPostThread(
		    postApplyAddFriendCode,
		    "ApplyAddFriend", parmars, hander, this);
	    NetWorks.limitedTaskExecutor.execute(netPostThread);
	} else {
	    ToastUtils.showToast(this, "错误，请返回后重试！");
	}
    }

    /**
     * Any dialog still showing is dismissed first, so repeated sends do not leave an earlier
     * dialog on screen with no reference to close it.
     */
    private void showRequestDialog(String tips) {
	Log.i("TAG", "TAG1");
	if (mDialog != null) {
	    mDialog.dismiss();
	    mDialog = null;
	}
	mDialog = DialogFactory.creatRequestDialog(this, tips);
	mDialog.show();
    }

    public void closeRequestDialog() {
	if (mDialog != null) {
	    mDialog.dismiss();
	    mDialog = null;
	}
    }

}
