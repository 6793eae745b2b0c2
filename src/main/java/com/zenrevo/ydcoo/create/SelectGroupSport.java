/*
 * Lets the user pick the sports linked to a group from a checklist whose first row, "全部", stands
 * for all sports and excludes the other rows. initData builds or reuses the row list in the static
 * ListHeight.sportsTypeInfos, marks rows from the incoming sportItem string, and attaches a tap
 * handler that edits the check flags and redraws through SelectAdapter. The done button turns the
 * flags into sportItem and sportItemName. When fromFlag is 0 these go back as result 2 at once;
 * otherwise postModifySports sends them, and transferPostResponse returns result 2 only when the
 * server answers with code 0. mDialog is shown before that request and closed when its response
 * arrives.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.common.BeanDateChangeUtils;
import com.zenrevo.ydcoo.common.SportChange;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupSport extends Activity implements View.OnClickListener, NetWorksDateInterfaces {
    private ImageView static_back_img;
    private TextView static_title_tv;
    private Button static_over_bt;
    private MyListView create_area_list;

    /**
     * Points at the same list object as ListHeight.sportsTypeInfos, so check flags set here stay
     * on that static list after this screen closes.
     */
    private List<SportsTypeInfo> sportsTypeInfos = null;

    String sportItem;
    /**
     * Holds the selection string the screen opened with, so postModifySports can skip the request
     * when nothing changed.
     */
    String oldSportItem;
    String sportItemName;
    private ScrollView scrollView1;
    int groupId = 0;
    int fromFlag = 0;// 0由创建群跳到该页面，1由编辑群跳到该页面

    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_select_area);
        AppManager.getAppManager().addActivity(this);
        sportItem = getIntent().getStringExtra("sportItem");
        oldSportItem = sportItem;
        groupId = getIntent().getIntExtra("groupId", 0);
        fromFlag = getIntent().getIntExtra("fromFlag", 0);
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
        static_over_bt = (Button) findViewById(R.id.static_over_bt);
        create_area_list = (MyListView) findViewById(R.id.create_area_list);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        scrollView1.smoothScrollTo(0, 0);
    }

    private void initData() {
        List<SportsTypeInfo> sportList = GlobalLocalDate.getInstance().getSportsTypeList(this);
        // Only the first opening builds the list: a "全部" row with item id 0 at index 0, then every
        // sport from GlobalLocalDate. Index 0 is always the all row, which the tap handler and
        // onClick depend on.
        if (ListHeight.sportsTypeInfos == null) {
            SportsTypeInfo sp = new SportsTypeInfo();
            sp.setSportType("全部");
            sp.setItemSports(0);
            sp.setSportsItemId(0);
            ListHeight.sportsTypeInfos = new ArrayList<SportsTypeInfo>();
            ListHeight.sportsTypeInfos.add(sp);
            for (SportsTypeInfo sportType : sportList) {
                ListHeight.sportsTypeInfos.add(sportType);
            }
            sportsTypeInfos = ListHeight.sportsTypeInfos;
        } else {
            // A reused list still carries the check flags from its last use, so every row is
            // cleared before the incoming selection is applied.
            sportsTypeInfos = ListHeight.sportsTypeInfos;
            for (SportsTypeInfo areaInfo : sportsTypeInfos) {
                areaInfo.setChecked(false);
            }

        }

        List<SportsTypeInfo> checkedList = BeanDateChangeUtils.getSportList(this, sportItem);
        // If every sport is listed, only the all row is checked. For example, with 8 sports the
        // list has 9 rows; a checkedList of size 8 checks row 0 and clears rows 1 to 8.
        if (checkedList.size() == sportsTypeInfos.size() - 1) {
            // 当前是全选状态
            sportsTypeInfos.get(0).setChecked(true);
            for (int j = 1; j < sportsTypeInfos.size(); j++) {
                sportsTypeInfos.get(j).setChecked(false);
            }
        } else {
            // Otherwise each parsed sport checks the row with the same sportsItemId; ids that
            // match no row are ignored, and duplicates just check the same row again.
            for (int j = 0; j < checkedList.size(); j++) {
                for (SportsTypeInfo areaInfo : sportsTypeInfos) {
                    if (checkedList.get(j).getSportsItemId() == areaInfo.getSportsItemId()) {
                        areaInfo.setChecked(true);
                    }
                }
            }
        }

        static_title_tv.setText("选择相关运动");
        static_over_bt.setVisibility(View.VISIBLE);
        static_back_img.setOnClickListener(this);
        static_over_bt.setOnClickListener(this);
        final SelectAdapter adapter = new SelectAdapter();
        create_area_list.setAdapter(adapter);
        create_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The box still shows the state from before this tap, because the adapter set it
                // from the model, so it decides which way the flag flips.
                CheckBox box = (CheckBox) view.findViewById(R.id.city_choice_cb);
                // Tapping a sport always clears the all row and flips only that sport's flag.
                if (position != 0) {
                    sportsTypeInfos.get(0).setChecked(false);
                    if (box.isChecked()) {
                        sportsTypeInfos.get(position).setChecked(false);
                    } else {
                        sportsTypeInfos.get(position).setChecked(true);
                    }
                } else {
                    // Tapping the all row while it is checked clears every row and leaves nothing
                    // selected; tapping it while unchecked checks it and clears all the sports.
                    if (sportsTypeInfos.get(0).isChecked()) {
                        for (int j = 0; j < sportsTypeInfos.size(); j++) {
                            sportsTypeInfos.get(j).setChecked(false);
                        }
                    } else {
                        sportsTypeInfos.get(0).setChecked(true);
                        for (int j = 1; j < sportsTypeInfos.size(); j++) {
                            sportsTypeInfos.get(j).setChecked(false);
                        }
                    }
                }
                // The check boxes are redrawn only from the model, so without this call a tap
                // would not show.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.static_back_img:// 点击返回图标事件
                finish();
                break;
            case R.id.static_over_bt:// 选择完成事件事件
                // infos only tells whether any sport row is checked. The strings are built by
                // SportChange from the whole list, not from infos.
                List<SportsTypeInfo> infos = new ArrayList<SportsTypeInfo>();
                if (!sportsTypeInfos.get(0).isChecked()) {
                    for (int i = 0; i < sportsTypeInfos.size(); i++) {
                        if (sportsTypeInfos.get(i).isChecked()) {
                            infos.add(sportsTypeInfos.get(i));
                        }
                    }
                    if (infos.size() > 0) {
                        sportItem = SportChange.getSportItemStr(sportsTypeInfos);
                        sportItemName = SportChange.getLikeSportList(sportItem, sportsTypeInfos);
                    } else {
                        sportItem = "";
                        sportItemName = "";
                    }
                } else {
                    // The all selection is sent as ",0,", which matches the id 0 given to the all
                    // row.
                    sportItem = ",0,";
                    sportItemName = "全部";
                }
                // An empty sportItem means no row was checked; the screen stays open and shows a
                // toast.
                if (sportItem.length() > 0) {
                    if (fromFlag == 0) {
                        Intent intent = new Intent(SelectGroupSport.this, CreateGroupActivity.class);
                        intent.putExtra("sportItem", sportItem);
                        intent.putExtra("sportItemName", sportItemName);
                        setResult(2, intent);
                        finish();
                    } else {
                        postModifySports();
                    }
                } else {
                    ToastUtils.showToast(this, "请选择运动项目！ ");
                }

                break;
        }
    }

    /**
     * Posts only when the selection differs from the one the screen opened with. If it is
     * unchanged, or the intent gave no sportItem, the screen finishes without setting a result, so
     * the caller keeps its old value.
     */
    public void postModifySports() {
        if (sportItem != null && oldSportItem != null && !sportItem.equals(oldSportItem)) {
            showRequestDialog();
            // Request type passed to NetWorkPostThread; the handler built from this activity
            // delivers the answer to transferPostResponse.
            int type = 110;
            NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
            RequestParams parmars = PostModifyGroupMsgRequestParmars.postModifyGroupSportsRequestParams(
                    "ydcoo.item.groupsports.modify.post", groupId, sportItem);
            NetWorkPostThread netPostThread = new NetWorkPostThread(type, "ModifyGroupSports", parmars, hander, this);
            NetWorks.limitedTaskExecutor.execute(netPostThread);
        } else {
            finish();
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
        // A response code of 2 is read as a server reply; any other code shows the network-failure
        // toast and leaves the screen open for another try.
        if (dateResponseCode == 2) {
            NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
            if (retBean != null && retBean.getReturnCode() == 0) {
                // On return code 0 the caller gets the same result 2 and extras as the create
                // path. Codes 1, 2 and 9 get their own toasts, other codes a generic one, and in
                // every failure the screen stays open.
                Intent intent = new Intent(SelectGroupSport.this, CreateGroupActivity.class);
                intent.putExtra("sportItem", sportItem);
                intent.putExtra("sportItemName", sportItemName);
                setResult(2, intent);
                finish();
                ToastUtils.showToast(this, "修改群相关运动成功！");
            } else if (retBean != null && retBean.getReturnCode() == 1) {
                ToastUtils.showToast(this, "当前帐号不存在修改相关运动失败！");
            } else if (retBean != null && retBean.getReturnCode() == 2) {
                ToastUtils.showToast(this, "修改相关运动失败，请重试！");
            } else if (retBean != null && retBean.getReturnCode() == 9) {
                ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
            } else{
                ToastUtils.showToast(this, "修改相关运动失败！");
            }
        } else {
            ToastUtils.showToast(this, "修改相关运动失败,请检测网络后重试！");
        }
    }

    /**
     * Renders one check box per sport row from the shared list, reusing row views through the
     * HandleView stored in their tag.
     */
    private class SelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sportsTypeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return sportsTypeInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made for every call, but a recycled view replaces it with the holder
            // stored in its tag.
            HandleView handleView = new HandleView();
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectGroupSport.this).inflate(R.layout.popu_aera_item, null);
                handleView.city_choice_cb = (CheckBox) convertView.findViewById(R.id.city_choice_cb);
                convertView.setTag(handleView);
            } else {
                handleView = (HandleView) convertView.getTag();
            }

            if (position != 0) {
                handleView.city_choice_cb.setChecked(sportsTypeInfos.get(position).isChecked());
            } else {
                handleView.city_choice_cb.setChecked(sportsTypeInfos.get(0).isChecked());
            }
            handleView.city_choice_cb.setText(sportsTypeInfos.get(position).getSportType());
            return convertView;
        }

        class HandleView {
            CheckBox city_choice_cb;
        }
    }

    /**
     * 展示加载网络对话框
     */
    private void showRequestDialog() {
        Log.i("TAG", "TAG1");
        // Dismisses any dialog still showing before making a new one, so a repeated request never
        // leaves an old dialog on screen.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "正在提交修改..");
        mDialog.show();
    }

    /**
     * 关闭加载网络对话框
     */
    public void closeRequestDialog() {
        // Safe to call when no dialog is showing; the field is cleared so a second call does
        // nothing.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
