/*
 * Runs the screen where the user's own nickname inside a group is edited and saved. The group id,
 * an account id and the current name come in as Intent extras. A live counter shows the trimmed
 * length against 10. The save button posts these values together with the logged-in account id
 * from GolobalPersionMsg, then shows a progress dialog. On return code 0 the new name goes back to
 * the caller with result code 120, and the screen finishes.
 */
package com.zenrevo.ydcoo.password;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostRemarkRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.ClearEditText;

/**
 * 群组个人备注名
 * 
 * 
 */
public class RemarkGroupActivity extends DefaultActivity implements View.OnClickListener {
    private ImageView static_back_img;
    private TextView static_title_tv, input_count_tv;
    private Button static_over_bt;
    private ClearEditText notename_et;
    /**
     * Starts as the "remarkName" extra and is used only to fill the field and the counter when the
     * screen opens.
     */
    private String name = "";
    private String remarkName;
    /**
     * Both ids default to 0 when the caller leaves the extra out.
     */
    private int groupId;
    private int accountId;
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_notename_layout);
        AppManager.getAppManager().addActivity(this);
        groupId = getIntent().getIntExtra("groupId", 0);
        accountId = getIntent().getIntExtra("accountId", 0);
        name = getIntent().getStringExtra("remarkName");
        initView();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity();
        super.onDestroy();
    }

    // 初始化界面
    private void initView() {
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        static_over_bt = (Button) findViewById(R.id.static_over_bt);
        notename_et = (ClearEditText) findViewById(R.id.notename_et);
        input_count_tv = (TextView) findViewById(R.id.input_count_tv);

        static_over_bt.setVisibility(View.VISIBLE);

        static_back_img.setOnClickListener(this);
        static_over_bt.setOnClickListener(this);
        static_title_tv.setText("添加群昵称");

        notename_et.setText(name);
        // Builds the initial counter, for example "4/10" for a four-character nickname.
        input_count_tv.setText(new StringBuilder().append(name.length()).append("/").append(10).toString());

        // onTextChanged recounts after every edit using the trimmed text, so trailing spaces are
        // not counted.
        notename_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editEmailStr = notename_et.getText().toString().trim();
                 input_count_tv.setText(new StringBuilder().append(editEmailStr.length()).append("/").append(10).toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.static_back_img:// 返回
            finish();
            break;
        case R.id.static_over_bt:// 保存备注名
            // The trimmed text is kept in remarkName because the request and the result Intent
            // both read it.
            remarkName = notename_et.getText().toString().trim();
            // The request is queued before the dialog is shown, and transferPostResponse later
            // closes the dialog.
            postRemarkGroup();
            showRequestDialog("正在提交");
            break;
        }
    }

    // 提交网络请求备注名字
    private void postRemarkGroup() {
        // The argument order here is group id, the extra account id, the nickname, then the
        // logged-in id, unlike postRemarkAccount.
        RequestParams parmars = PostRemarkRequestParmars.postRemarkGroup(groupId, accountId, remarkName,
                GolobalPersionMsg.getAccountId(this));
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        // 200 is the request code and "RemarkGroup" the tag passed to the post thread.
        NetWorkPostThread postThread = new NetWorkPostThread(200, "RemarkGroup", parmars, hander, this);
        NetWorks.limitedTaskExecutor.execute(postThread);
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type,
            int postion, int flag) {
        // A null response or a negative response code is reported as a network error.
        if (response != null && dateResponseCode >= 0) {
            NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
            // Code 0 is success, 1 a parameter error and 9 an expired login; a null bean or any
            // other code shows no toast.
            if (retBean != null && retBean.getReturnCode() == 0) {
                ToastUtils.showToast(this, "提交群昵称成功");
                Intent intent = new Intent();
                intent.putExtra("remarkName", remarkName);
                // Result code 120 with the "remarkName" extra lets the caller show the saved
                // nickname.
                setResult(120, intent);
                finish();
            } else if (retBean != null && retBean.getReturnCode() == 1) {
                ToastUtils.showToast(this, "参数错误，请检查后重试");
            } else if (retBean != null && retBean.getReturnCode() == 9) {
                ToastUtils.showToast(this, "登陆失效，请重新登录");
            }
        } else {
            ToastUtils.showToast(this, "网络错误，请检查网络后重试");
        }
        // Runs on every path, so the dialog never outlives the response.
        closeRequestDialog();
    }
    
    /**
     * Dismisses any dialog still showing before creating a new one, so at most one is on screen.
     */
    private void showRequestDialog(String tisps) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, tisps);
        mDialog.show();
    }

    private void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
