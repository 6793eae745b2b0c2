/*
 * Runs the change-password screen: a tap on the submit button reads the three password fields,
 * validates them in checkModify, and only then builds and queues a "ydcoo.item.modifypwd.post"
 * request on the shared NetWorks executor. A progress dialog covers the request until
 * transferPostResponse is called back through the NetWorkThreadHandler. On a return code of 0 it
 * opens the login screen in a cleared task, wipes the stored user data and global login fields
 * through cleanUserMsg, and finishes. Other known return codes, or a transport failure, only show
 * a toast and leave the user on this screen.
 */
package com.zenrevo.ydcoo.password;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostEditMyInfoRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.views.ClearEditText;

/**
 * 修改密码
 * 
 * 
 */
public class ModifyPasswordActivity extends DefaultActivity implements View.OnClickListener, NetWorksDateInterfaces {
    private ImageView static_back_img;
    private TextView static_title_tv;
    private ClearEditText old_password_et, new_password_et,repeat_password_et;
    private Button modify_bt;
    /**
     * Filled from the input fields by checkModify and read by postModifyPassword; oldPwd is
     * overwritten there with its encrypted form.
     */
    private String oldPwd, newPwd, repeatPwd;
    private YdCooCheck check;
    
    /**
     * Request code passed to NetWorkPostThread for this post; transferPostResponse does not check
     * it against dateRequestCode.
     */
    int resultCode = 50;
    /**
     * The progress dialog currently on screen, or null; showRequestDialog and closeRequestDialog
     * keep at most one alive.
     */
    private Dialog mDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_layout);
        // Registers with AppManager here, and onDestroy makes the matching AppManager call.
        AppManager.getAppManager().addActivity(this);
        initView();
        check = new YdCooCheck();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity();
        super.onDestroy();
    }

    // 初始化控件
    private void initView() {
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        old_password_et = (ClearEditText) findViewById(R.id.old_password_et);
        new_password_et = (ClearEditText) findViewById(R.id.new_password_et);
        repeat_password_et = (ClearEditText) findViewById(R.id.repeat_password_et);
        modify_bt = (Button) findViewById(R.id.modify_bt);
        
        static_title_tv.setText("修改密码");

        static_back_img.setOnClickListener(this);
        modify_bt.setOnClickListener(this);

    }

    // 提交网络请求修改密码
    private void postModifyPassword() {
        // An empty old password is sent as an empty string instead of going through
        // Utils.encryption. checkModify reloads oldPwd from the field before every call, so each
        // submit encrypts it only once.
        if (TextUtils.isEmpty(oldPwd)) {
            oldPwd = "";
        } else {
            oldPwd = Utils.encryption(oldPwd);
        }
        // The handler takes this activity, and the result of the post comes back through
        // transferPostResponse.
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        RequestParams parmars = PostEditMyInfoRequestParmars.postModifyPasswordRequestParams(
                "ydcoo.item.modifypwd.post", GolobalPersionMsg.getAccountId(this), oldPwd, Utils.encryption(newPwd));
        NetWorkPostThread netPostThread = new NetWorkPostThread(resultCode, "ModifyPwd", parmars, hander, this);
        // The dialog is shown before the task is queued, so it is already up when
        // transferPostResponse closes it first thing.
        showRequestDialog();
        NetWorks.limitedTaskExecutor.execute(netPostThread);
    }

    /**
     * Returns true only if both new entries pass CheckPassWord, match each other, are 6 to 16
     * characters long and differ from the old password; each failed rule shows one toast and
     * returns false. Example: new and repeat "abc12345" with old "abc12345" passes the length
     * check but fails the last one, so "新密码不能和旧密码相同" is shown.
     */
    private boolean checkModify() {
        oldPwd = old_password_et.getText().toString();
        newPwd = new_password_et.getText().toString();
        repeatPwd = repeat_password_et.getText().toString();
        if (check.CheckPassWord(newPwd) && check.CheckPassWord(repeatPwd)) {
            if (!newPwd.equals(repeatPwd)) {
                ToastUtils.showToast(this, "两次输入的密码不一致，请重试");
            } else if (newPwd.equals(repeatPwd)) {
                if (newPwd.length() > 16 || newPwd.length() < 6) {
                    ToastUtils.showToast(this, "密码只能是6-16个字符");
                } else if (!oldPwd.equals(newPwd) && !oldPwd.equals(repeatPwd)) {
                    return true;
                } else {
                    ToastUtils.showToast(this, "新密码不能和旧密码相同，请重试");
                }
            }
        } else {
            ToastUtils.showToast(this, "密码只能是6-16个字符");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.static_back_img://返回
                finish();
                break;
            case R.id.modify_bt://修改密码
                // The request is sent only when validation passes, so postModifyPassword can
                // assume newPwd is non-empty and valid.
                if(checkModify()){
                    postModifyPassword();
                }
                break;
        }
    }
    
    
    private void showRequestDialog() {
        Log.i("TAG", "TAG1");
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "正在提交数据..");
        mDialog.show();
    }

    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
    
    
    /**
     * Resets the saved login data in the "UserMessage" preferences and the matching static fields
     * of GolobalPersionMsg, zeroing the ids and blanking the strings. commit writes the
     * preferences synchronously before returning.
     */
    public void cleanUserMsg() {
        SharedPreferences sp = getSharedPreferences("UserMessage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("userId", 0);
        editor.putInt("BaiduPushStatus", 0);
        editor.putString("userHead", "");
        editor.putString("UserPhone", "");
        editor.putString("UserName", "");
        editor.commit();

        GolobalPersionMsg.accountId = 0;
        GolobalPersionMsg.phone = "";
        GolobalPersionMsg.head = "";
        GolobalPersionMsg.nickName = "";
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
            int flag) {
        closeRequestDialog();
        // Only a dateResponseCode of 2 is handled as a delivered response; any other value shows
        // the network-failure toast.
        if (dateResponseCode == 2) {
            NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
            // Return code 0 means success, 1 a wrong old password, 2 and 3 failure to set the
            // password, and 9 an expired login. A null bean or any other code shows no message.
            if (retBean != null && retBean.getReturnCode() == 0) {
                ToastUtils.showToast(this, "修改密码成功");
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK clears the existing task, so the login screen
                // becomes the only activity; LoginActivity receives the "backMain" extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("backMain", true);
                startActivity(intent);
                // User data is cleared after the login screen is started and before this activity
                // finishes.
                cleanUserMsg();
                finish();
            }else if (retBean != null && retBean.getReturnCode() == 1) {
                ToastUtils.showToast(this, "原始密码有误，请重试");
            }else if (retBean != null && retBean.getReturnCode() == 2) {
                ToastUtils.showToast(this, "修改设置新密码失败，请重试");
            }else if (retBean != null && retBean.getReturnCode() == 3) {
                ToastUtils.showToast(this, "修改密码失败,请检测网络后重试！");
            } else if (retBean != null && retBean.getReturnCode() == 9) {
                ToastUtils.showToast(this, "登陆已失效，请重新登录");
            }
        }else{
            ToastUtils.showToast(this, "修改密码失败,请检测网络后重试！");
        }

    }
}
