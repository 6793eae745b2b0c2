/*
 * Lets the user pick one of their past activities as a template. It loads a paged list of activity
 * titles for the account and for the sport type passed in as "typeId". On a tap it fetches that
 * activity's detail and returns it to the caller. Requests run on NetWorks.limitedTaskExecutor,
 * and every answer comes back through transferGetResponse, told apart by the request codes 100,
 * 200 and 300. The first page drives a loading, error and empty panel; later pages come from the
 * list's load-more callback and are appended to the list. The shared fields page, list and
 * isNoMore tie the first load, paging and the response handler together.
 */
package com.zenrevo.ydcoo.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class CopyActiveActivity extends Activity implements NetWorksDateInterfaces, PullableListView.OnLoadListener {

    private PullableListView copy_active_list;

    private List<ActiveListInfo> list;

    private ActiveAdapter adapter;
    /**
     * page starts at 1 and count is the page size; both go into every list request.
     */
    int page = 1;
    int count = 20;
    /**
     * Set from the size of the last page received, and copied to the list's isMore field after
     * each load-more answer.
     */
    boolean isNoMore = false;
    int typeId;
    ImageView loading_msg_prg;
    AnimationDrawable frameAnimation;
    LinearLayout load_fail_ly;
    TextView load_fail_tv;

    private final int getActiveCode = 100;
    private final int getRefleshMoreActiveCode = 200;
    private final int getActiveDetail = 300;
    TextView loading_msg_tv;

    private ImageView static_back_img;
    private TextView static_title_tv;
    private Dialog mDialog = null;
    private ActiveDetailHeadInfo activeHeadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_select_active);
        AppManager.getAppManager().addActivity(this);
        // typeId defaults to 0 when the intent has no such extra. It is sent with both list and
        // detail requests and is used when parsing the detail.
        typeId = getIntent().getIntExtra("typeId", 0);
        // Order matters here. The views must be found before initStartLoading and initData use
        // them, and the loading panel must be ready before the first response arrives.
        initView();
        initStartLoading();
        initData();
        getActiveList(getActiveCode);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity();
        super.onDestroy();
    }

    private void initView() {
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        copy_active_list = (PullableListView) findViewById(R.id.copy_active_list);

    }

    public void initStartLoading() {
        loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
        // The panel starts visible with the frame animation running as the loading state. The same
        // layout later shows the error or no-data picture.
        load_fail_ly.setVisibility(View.VISIBLE);
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

        load_fail_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickRegetDate();
            }
        });
        frameAnimation.start();
    }

    /**
     * Switching to the error image replaces the background drawable. That is why clickRegetDate
     * reads the AnimationDrawable again before restarting it.
     */
    public void getDateFailed() {
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    public void getDateSecuss() {
        // With no items, the panel stays up showing the no-data picture and the list is hidden.
        // Otherwise the panel is removed and the list is shown.
        if (list == null || list.size() == 0) {
            loading_msg_prg.setBackgroundResource(R.drawable.nodata);
            copy_active_list.setVisibility(View.GONE);
        } else {
            load_fail_ly.setVisibility(View.GONE);
            copy_active_list.setVisibility(View.VISIBLE);

        }
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();

    }

    /**
     * 重新获取数据
     */
    public void clickRegetDate() {
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        // setBackgroundResource has just set a new drawable, so the old frameAnimation reference
        // would no longer drive what is shown.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();
        getActiveList(getActiveCode);
    }

    private void initData() {
        static_title_tv.setText("选择历史活动");
        copy_active_list.setOnLoadListener(this);
        // Only the load-more callback is used here; pull-down is switched off.
        copy_active_list.canpullDown(false);
        static_back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        copy_active_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showRequestDialog("正在获取活动详情...");
                // The position indexes the same list the adapter shows, so the tapped row's
                // activity id is the one sent.
                getActiveDetail(list.get(position).getActivityId());

            }
        });
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response,
                                    int type, int postion, int flag) {
        // Code 2 parses the body. Code 1 only settles the state and does not parse anything. Any
        // other code is treated as a network failure and shows a toast.
        if (dateResponseCode == 2) {
            if (dateRequestCode == getActiveCode) {
                // A first-page load replaces the whole list field. The adapter is created only
                // once and reads that field directly, so it picks up the new list.
                list = ActiveListJson2List.getActiveList(this, response, 0);
                if (adapter == null) {
                    adapter = new ActiveAdapter();
                    copy_active_list.setAdapter(adapter);
                }

                // A full page suggests more data may follow. With count 20, a page of 20 items
                // keeps paging on, while a page of 13 stops it.
                if (list != null && list.size() >= count) {

                    isNoMore = false;
                } else {
                    isNoMore = true;
                }
                getDateSecuss();
            } else if (dateRequestCode == getRefleshMoreActiveCode) {
                List<ActiveListInfo> moreActive = ActiveListJson2List.getActiveList(this, response,
                        0);
                if (moreActive != null && moreActive.size() > 0) {

                    // A new page is added after the existing rows, then the adapter redraws. An
                    // empty or null page ends paging and leaves the list unchanged.
                    list.addAll(moreActive);
                    adapter.notifyDataSetChanged();
                    if (moreActive != null && moreActive.size() >= count) {

                        isNoMore = false;
                    } else {
                        isNoMore = true;
                    }
                } else {
                    isNoMore = true;
                }
            } else if (dateRequestCode == getActiveDetail) {

                // The parsed detail goes back to the starting activity with result code 555, under
                // the extra "activeHeadInfo", and this screen closes.
                activeHeadInfo = ActiveJson2List.getActiveHead(this, response, typeId);
                closeRequestDialog();
                Intent i = new Intent();
                i.putExtra("activeHeadInfo", activeHeadInfo);
                setResult(555, i);
                finish();
            }
        } else if (dateResponseCode == 1) {
            if (dateRequestCode == getActiveCode) {
                getDateSecuss();
            } else if (dateRequestCode == getRefleshMoreActiveCode) {

            } else if (dateRequestCode == getActiveCode) {
                ToastUtils.showToast(CopyActiveActivity.this, "网络错误，请检查网络后重试！");
            } else {
                isNoMore = true;
            }
            // Whatever the request, this branch leaves paging stopped.
            isNoMore = true;
        } else {
            if (dateRequestCode == getActiveCode) {
                getDateFailed();
            } else if (dateRequestCode == getRefleshMoreActiveCode) {
                // onLoad raised page before sending, so a failed load-more steps it back. For
                // example, if page 3 fails, page returns to 2, and the next load-more asks for 3
                // again.
                page -= 1;
            }
            ToastUtils.showToast(CopyActiveActivity.this, "网络错误，请检查网络后重试！");
        }
        // This also closes the dialog for detail requests that failed, not only on the successful
        // path above. closeRequestDialog does nothing when no dialog is open.
        if (dateRequestCode == getActiveDetail) {
            closeRequestDialog();
        }
        // Every load-more answer, success or not, ends the list's loading state and passes on the
        // isNoMore value.
        if (dateRequestCode == getRefleshMoreActiveCode) {
            copy_active_list.isMore = isNoMore;
            copy_active_list.finishLoading();
        }

    }

    private class ActiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated anew and shows only the activity title.
            View view = LayoutInflater.from(CopyActiveActivity.this).inflate(R.layout.item_publish,
                    null);
            TextView publishTv = (TextView) view.findViewById(R.id.item_publish_tv);
            publishTv.setText(list.get(position).getActivityTitle());
            return view;
        }

    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response,
                                     int type, int postion, int flag) {

    }

    public void getActiveList(int code) {

        // The request carries the account id, typeId, the current page and count. The code passed
        // in decides how the response handler treats the result.
        int accountId = GolobalPersionMsg.getAccountId(this);
        RequestParams parmars = GetActiveRequestParmars.getCopyActiveRequestParams(accountId,
                typeId, page, count);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander, this);
        NetWorks.limitedTaskExecutor.execute(regetThread);

    }

    public void getActiveDetail(int activeId) {
        int accountId = GolobalPersionMsg.getAccountId(this);
        // The answer always comes back under getActiveDetail (300).
        RequestParams parmars = GetActiveRequestParmars.getActiveRequestParams(
                "ydcoo.items.activedetail.get", accountId, activeId, typeId);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(getActiveDetail, parmars, hander, this);
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    private void showRequestDialog(String tisps) {
        // Any open dialog is dismissed first, so at most one is showing.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, tisps);
        mDialog.show();
    }

    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // page moves on before the request is sent; the failure branch in transferGetResponse
        // undoes this step.
        page++;
        getActiveList(getRefleshMoreActiveCode);
    }

}
