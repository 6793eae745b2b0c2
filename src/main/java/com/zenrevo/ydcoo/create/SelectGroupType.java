/*
 * Lists group types from GlobalLocalDate and acts on the one tapped, in one of two modes chosen by
 * the "type" extra. With type 0 the tapped GroupTypeInfo goes straight back as result 123. With
 * type 1, ids 1 and 2 are posted directly through postEditMsg, and transferPostResponse returns
 * result 220 on success. Id 4 opens SelectProvinces with request 124, and any other id opens
 * ModifyGroupInputActivity with request 210. onActivityResult passes their results back to this
 * screen's caller. The adapter shows an arrow on rows that open a further screen.
 */
package com.zenrevo.ydcoo.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.ModifyGroupInputActivity;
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
import com.zenrevo.ydcoo.views.MyListView;

import java.io.Serializable;
import java.util.List;

public class SelectGroupType extends Activity implements View.OnClickListener, NetWorksDateInterfaces {
    private ImageView static_back_img;
    private TextView static_title_tv;
    private MyListView create_area_list;

    private List<GroupTypeInfo> typeInfos = null;
    /**
     * 0 for creating a group, 1 for editing one; this mode picks both the click routing and the
     * arrow visibility.
     */
    int type = 0;
    String editMsg = "";
    /**
     * The group's current type id in edit mode. It is passed on to the follow-up screens and lets
     * postEditMsg skip an unchanged type.
     */
    int groupType = 0;
    /**
     * Kept in a field so transferPostResponse can return the id chosen by the last tap.
     */
    int groupTypeId = 0;
    String groupTypeName = "";
    private ScrollView scrollView1;
    int groupId = 0;
    /**
     * Read from GolobalPersionMsg just before a post and sent with it.
     */
    int communityprovince = 0;
    private Dialog mDialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from ModifyGroupInputActivity, 220 or 230, are both passed up as 210 with the
        // same data; 124 from SelectProvinces is passed up as 124. Any other pair leaves this
        // screen open for another choice.
        if (requestCode == 210 && resultCode == 220) {
            setResult(210, data);
            finish();
        } else if (requestCode == 210 && resultCode == 230) {
            setResult(210, data);
            finish();
        } else if (requestCode == 124 && resultCode == 124) {
            setResult(124, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_select_area);
        AppManager.getAppManager().addActivity(this);
        type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getIntExtra("groupId", 0);
        // editMsg and groupType are read only in edit mode; in create mode they keep "" and 0.
        if (type == 1) {
            editMsg = getIntent().getStringExtra("editMsg");
            groupType = getIntent().getIntExtra("groupType", 0);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity();
        super.onDestroy();
    }

    private void initView() {
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        create_area_list = (MyListView) findViewById(R.id.create_area_list);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        scrollView1.smoothScrollTo(0, 0);
    }

    private void initData() {
        typeInfos = GlobalLocalDate.getInstance().getGroupTypeList(this);
        static_title_tv.setText("选择群类型");
        static_back_img.setOnClickListener(this);
        SelectAdapter adapter = new SelectAdapter();
        create_area_list.setAdapter(adapter);
        create_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupTypeId = typeInfos.get(position).getGroupType_Id();
                // In create mode no request is made; the caller receives the whole GroupTypeInfo
                // under "grouptype".
                if (type == 0) {
                    Intent intent = new Intent(SelectGroupType.this, CreateGroupActivity.class);
                    intent.putExtra("grouptype", (Serializable) typeInfos.get(position));
                    setResult(123, intent);
                    finish();
                } else {
                    // Ids other than 1, 2 and 4 need more input, so ModifyGroupInputActivity gets
                    // the group, the chosen type and the current values.
                    if (groupTypeId != 1  && groupTypeId != 2&& groupTypeId != 4) {
                        Intent intent = new Intent(SelectGroupType.this, ModifyGroupInputActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupTypeId", groupTypeId);
                        intent.putExtra("groupTypeName", typeInfos.get(position).getValue());
                        intent.putExtra("groupType", groupType);
                        intent.putExtra("editMsg", editMsg);
                        startActivityForResult(intent, 210);
                    }else if (groupTypeId == 1 || groupTypeId == 2 ) {
                        // The name is saved before posting because transferPostResponse puts it in
                        // the result.
                        groupTypeName = typeInfos.get(position).getValue();
                        postEditMsg(groupTypeId,typeInfos.get(position).getValue());
                    }else if(groupTypeId == 4){
                        // Id 4 goes through province selection, also passing type 1 and the
                        // current values.
                        Intent intent = new Intent(SelectGroupType.this, SelectProvinces.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("type", 1);
                        intent.putExtra("groupTypeId", groupTypeId);
                        intent.putExtra("groupTypeName", typeInfos.get(position).getValue());
                        intent.putExtra("groupType", groupType);
                        intent.putExtra("editMsg", editMsg);
                        startActivityForResult(intent, 124);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.static_back_img:// 点击返回图标事件
                finish();
                break;
        }
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
                                    int flag) {

    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
                                     int flag) {
        closeRequestDialog();
        // As in the other post screens, a response code of 2 means the server replied; the return
        // code then picks the outcome.
        if (dateResponseCode == 2) {
            NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
            if (retBean != null && retBean.getReturnCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("editValue", "");
                intent.putExtra("groupTypeName", groupTypeName);
                intent.putExtra("groupTypeId", groupTypeId);
                // A direct post reports result 220 with an empty editValue. Results forwarded
                // from the follow-up screens come back as 210 or 124 instead.
                setResult(220, intent);
                finish();
            } else if (retBean != null && retBean.getReturnCode() == 1) {
                ToastUtils.showToast(this, "当前运动群帐号不存在,修改设置群类型失败！");
            } else if (retBean != null && retBean.getReturnCode() == 2) {
                ToastUtils.showToast(this, "修改设置群类型失败,请返回重试！");
            } else if (retBean != null && retBean.getReturnCode() == 9) {
                ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
            } else{
                ToastUtils.showToast(this, "修改设置群类型失败,请返回重试！");
            }
        } else {
            ToastUtils.showToast(this, "修改设置群类型失败,请检测网络后重试！");
        }
    }

    private class SelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return typeInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HandleView handleView = new HandleView();
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectGroupType.this).inflate(R.layout.item_publish, null);
                handleView.groupType = (TextView) convertView.findViewById(R.id.item_publish_tv);
                handleView.item_right_img = (ImageView) convertView.findViewById(R.id.item_right_img);
                convertView.setTag(handleView);
            } else {
                handleView = (HandleView) convertView.getTag();
            }
            int groupTypeId = typeInfos.get(position).getGroupType_Id();
            // Matches the click routing: rows that finish this screen directly (create mode, ids 1
            // and 2) hide the arrow; rows that open a further screen, including id 4, show it.
            if (type == 0 || groupTypeId == 1 || groupTypeId == 2) {
                handleView.item_right_img.setVisibility(View.GONE);
            } else {
                handleView.item_right_img.setVisibility(View.VISIBLE);
            }
            handleView.groupType.setText(typeInfos.get(position).getValue());
            return convertView;
        }

        class HandleView {
            TextView groupType;
            ImageView item_right_img;
        }
    }

    public void postEditMsg(int grouptype,String communityname) {
        // Compares the tapped id with the group's current type; if they are equal there is nothing
        // to change, and the screen finishes without setting a result.
        if (groupType != grouptype) {
            communityprovince = GolobalPersionMsg.getProvinceId(this);
            int type = 120;
            NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
            RequestParams parmars = PostModifyGroupMsgRequestParmars.postModifyGroupTypeRequestParams(
                    "ydcoo.item.grouptype.modify.post", groupId, grouptype, "", communityprovince);
            NetWorkPostThread netPostThread = new NetWorkPostThread(type, "ModifyGroupType", parmars, hander, this);
            // The dialog is shown and the task queued only when both the parameters and the thread
            // exist, so a missing piece never leaves a dialog open with no response to close it.
            if (parmars != null && netPostThread != null) {
                showRequestDialog();
                NetWorks.limitedTaskExecutor.execute(netPostThread);
            }
        } else {
            finish();
        }
    }

    /**
     * 展示加载网络对话框
     */
    private void showRequestDialog() {
        Log.i("TAG", "TAG1");
        // Dismisses an earlier dialog first, so showing a new one never stacks dialogs.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "正在提交数据..");
        mDialog.show();
    }

    /**
     * 关闭加载网络对话框
     */
    public void closeRequestDialog() {
        // Safe when no dialog is showing; clearing the field makes repeated calls harmless.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
