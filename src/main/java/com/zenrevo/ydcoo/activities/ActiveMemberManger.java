/*
 * Shows the members enrolled in one activity, lets the viewer open a member's profile, call a
 * member, or remove a member with a reason. onCreate reads the activity header passed in the
 * Intent and starts a member fetch on NetWorks.limitedTaskExecutor. Responses come back through
 * transferGetResponse and transferPostResponse, keyed by request code. These callbacks fill or
 * trim activeEnterMenber, which MemberAdapter renders. A shared loading panel (load_fail_ly)
 * switches between the waiting animation, the error image with a retry link, and the no-data
 * image, while list_layout holds the list once data exists.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostActiveDetailRequestParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**********************************************************************
 *   <p/>
 *   类说明
 * 活动成员管理
 *
 *
 **********************************************************************/
public class ActiveMemberManger extends Activity implements NetWorksDateInterfaces, View.OnClickListener,
        PullableListView.OnLoadListener {
    /**
     * Request code for the first fetch and for retries; transferGetResponse uses it to pick the
     * branch that rebuilds the list and adapter.
     */
    private final int getMsgListCode = 100;
    /**
     * Request code for load-more fetches triggered by onLoad; those responses append to the
     * existing list instead of replacing it.
     */
    private final int getMoreMsgCode = 200;
    LinearLayout load_fail_ly;
    TextView load_fail_tv;
    ImageView loading_msg_prg;
    private PullableListView focusListview;
    private TextView static_title_tv;
    private ImageView static_back_img;
    TextView loading_msg_tv;
    /**
     * Copied from activeHeadInfo in onCreate; sent with both the member query and the removal
     * request.
     */
    int activeId;                // 活动Id
    int groupId;                 //团体Id
    boolean noDo;
    /**
     * The signed-in account, read from GolobalPersionMsg; rows with this id open SpaceActivity and
     * never get a delete button.
     */
    int accountId;            //客户账号Id
    /**
     * Rows whose account equals this id cannot be removed: the delete button is hidden, and a
     * click is answered with a permission toast.
     */
    int contactsId;
    /**
     * Incremented by onLoad and decremented again when a load-more returns empty or fails, so a
     * failed page can be requested again.
     */
    int page = 1;
    /**
     * Page-size threshold: a result shorter than this marks the list as having no more pages.
     */
    int count = 1000;            //每页展示数目
    /**
     * Bit flags for which detail lines a row shows: 1 name, 2 sex, 4 phone, 8 ID number, 16 QQ, 32
     * other.
     */
    int ItemAttribute;        //活动属性
    ActiveDetailHeadInfo activeHeadInfo;    //从上一个界面传来的头部详细信息

    LinearLayout list_layout;
    AnimationDrawable frameAnimation;
    /**
     * Backs MemberAdapter and is indexed by list position in every click handler, so it must stay
     * in step with what the adapter last drew.
     */
    private List<ActiveEnterMemberInfo> activeEnterMenber;
    private MemberAdapter adapter;
    /**
     * Set from each successful response's size and copied into the list view's isMore field when
     * the response is handled.
     */
    private boolean isNoMore;
    /**
     * At most one progress dialog is held here; showRequestDialog replaces any earlier one and
     * closeRequestDialog drops it.
     */
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arena_focus_layout);
        // The caller must put a serializable ActiveDetailHeadInfo under "activeHeadInfo"; the next
        // lines dereference it without a null check.
        activeHeadInfo = (ActiveDetailHeadInfo) getIntent()
                .getSerializableExtra("activeHeadInfo");
        activeId = activeHeadInfo.getActiveId();
        groupId = activeHeadInfo.getGroupId();
        contactsId = activeHeadInfo.getContactsId();
        ItemAttribute = activeHeadInfo.getItemAttribute();
        noDo = getIntent().getBooleanExtra("noDo", false);

        accountId = GolobalPersionMsg.getAccountId(ActiveMemberManger.this);
        // Widgets must be bound before initStartLoading touches them, and the fetch goes last so
        // its callback finds the views ready.
        initWidget();
        initStartLoading();
        getMember(getMsgListCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the image loader that MemberAdapter takes from
        // ImageLoader.getInstance() is checked again when the screen returns.
        CheckImageLoaderConfiguration
                .checkImageLoaderConfiguration(ActiveMemberManger.this);
    }

    public void initWidget() {
        initLoadingWidget();
        static_back_img = (ImageView)this.findViewById(R.id.static_back_img);
        static_title_tv = (TextView)this.findViewById(R.id.static_title_tv);
        focusListview = (PullableListView) this.findViewById(R.id.msg_listview);
        // Pull-to-refresh is off; only the load-more callback (onLoad) is wired to this list.
        focusListview.canpullDown(false);
        focusListview.noFooter();
        focusListview.setOnLoadListener(this);
        static_back_img.setOnClickListener(this);
        static_title_tv.setText("活动成员管理");
        focusListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row for the viewer's own account opens SpaceActivity; every other row opens
                // PersonHomeActivity with that row's account id.
                if (activeEnterMenber.get(position).getAccount_Id() == accountId) {
                    Intent homeIntent = new Intent(ActiveMemberManger.this, SpaceActivity.class);
                    homeIntent.putExtra("accountId", accountId);
                    startActivity(homeIntent);
                } else if (activeEnterMenber.get(position).getAccount_Id() != accountId) {
                    Intent intent = new Intent(ActiveMemberManger.this, PersonHomeActivity.class);
                    intent.putExtra("accountId", activeEnterMenber.get(position).getAccount_Id());
                    startActivity(intent);
                }
            }
        });
        focusListview.setDivider(new ColorDrawable(getResources().getColor(R.color.dd_color)));
        // The 0.5 dp divider is converted to pixels and truncated to an int for setDividerHeight.
        focusListview.setDividerHeight((int)ListHeight.dip2px(this, 0.5f));
    }

    /**
     * 实例化加载动画组件
     */
    public void initLoadingWidget() {
        loading_msg_prg = (ImageView)this.findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView)this.findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout)this.findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView)this.findViewById(R.id.loading_msg_tv);
        list_layout = (LinearLayout)this.findViewById(R.id.list_layout);
    }

    /**
     * 初始加载
     */
    public void initStartLoading() {
        load_fail_ly.setVisibility(View.VISIBLE);
        list_layout.setVisibility(View.GONE);
        // The waiting image's background must be an AnimationDrawable, or this cast throws; the
        // drawable is kept so later calls can stop it.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        load_fail_tv.setOnClickListener(this);
        frameAnimation.start();
    }

    /**
     * Replaces the animation with the error image and shows the retry text, whose click (wired in
     * initStartLoading) leads to clickRegetDate.
     */
    public void getDateFailed() {
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    public void getDateSecuss() {
        // With no members the loading panel stays visible and shows the no-data image; otherwise
        // the list is shown and the panel hidden.
        if (activeEnterMenber == null || activeEnterMenber.size() == 0) {
            loading_msg_prg.setBackgroundResource(R.drawable.nodata);
            list_layout.setVisibility(View.GONE);
        } else {
            list_layout.setVisibility(View.VISIBLE);
            load_fail_ly.setVisibility(View.GONE);
        }
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();
    }

    /**
     * 立即重新请求点击
     */
    public void clickRegetDate() {
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        // getDateFailed swapped the background for the error image, so the waiting drawable is set
        // and fetched again here before starting it; starting the old reference would not animate
        // what is shown.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();
        getMember(getMsgListCode);
    }

    /**
     * 获取活动成员
     */
    private void getMember(int code) {
        // The query sends the literal page 1 and size 1000 along with activeId and accountId; the
        // code argument only tags the response so transferGetResponse can route it.
        RequestParams parmars = GetActiveRequestParmars
                .getActiveMemberRequestParams(
                        "ydcoo.items.activeaccount.get", activeId, 0, accountId, 1, 1000);
        // The handler returns the worker thread's result to this activity's transferGetResponse /
        // transferPostResponse callbacks.
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
                hander, this);
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }


    /**
     * 提交移除成员请求
     *
     * @param crtAccountId
     */
    private void postExit(int crtAccountId, String reason, int position) {
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        // Sends the viewer as the actor and crtAccountId as the member to remove, with groupId,
        // activeId and the typed reason.
        RequestParams parmars = PostActiveDetailRequestParmars.postGroupActiveExitParams(
                accountId, crtAccountId, groupId, activeId, reason);
        // The list position goes along with the request and comes back as postion in
        // transferPostResponse, which removes that row on success.
        NetWorkPostThread netPostThread = new NetWorkPostThread(100,
                "NewGroupActiveExit", parmars, hander,
                position, this);
        NetWorks.limitedTaskExecutor.execute(netPostThread);
    }

    /**
     * 显示提交对话框
     */
    private void showRequestDialog(String tisps) {
        // Dismiss any dialog still open first, so two progress dialogs never stack and the field
        // always refers to the one on screen.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = DialogFactory.creatRequestDialog(ActiveMemberManger.this, tisps);
        mDialog.show();

    }


    /**
     * 关闭提交对话框
     */
    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode,
                                    String response, int type, int postion, int flag) {
        // Response code 2 means data arrived, 1 means an empty result, and anything else is
        // treated as a network failure.
        if (dateResponseCode == 2) {// 成功
            if (dateRequestCode == this.getMsgListCode) {//首次加载
                // A first load or retry replaces the whole list and builds a new adapter over it,
                // which drops any rows appended earlier.
                activeEnterMenber = ActiveJson2List.getActiveEnterMember(this, response);
                adapter = new MemberAdapter();
                focusListview.setAdapter(adapter);

                if (activeEnterMenber == null || activeEnterMenber.size() == 0) {
                    isNoMore = true;
                }
                // Example: 37 members returned with count 1000 gives 37 < 1000, so isNoMore
                // becomes true; exactly 1000 leaves it false.
                if (activeEnterMenber != null && activeEnterMenber.size() < count) {
                    isNoMore = true;
                } else {
                    isNoMore = false;
                }

            } else if (dateRequestCode == this.getMoreMsgCode) {//刷新加载
                List<ActiveEnterMemberInfo> memberInfos = ActiveJson2List.getActiveEnterMember(this, response);
                // Only a non-empty page is appended and the adapter notified; an empty or null
                // parse simply marks the end.
                if (memberInfos != null && memberInfos.size() > 0) {
                    activeEnterMenber.addAll(memberInfos);
                    adapter.notifyDataSetChanged();
                    if (memberInfos != null && memberInfos.size() < count) {
                        isNoMore = true;
                    } else {
                        isNoMore = false;
                    }
                } else {
                    isNoMore = true;
                }
            }
            getDateSecuss();
        } else if (dateResponseCode == 1) {// 返回空
            // An empty first load still goes through getDateSecuss so the no-data image replaces
            // the animation; an empty load-more undoes onLoad's page increment.
            if (dateRequestCode == this.getMsgListCode) {//首次加载
                getDateSecuss();
            } else {//刷新加载
                page -= 1;
            }
            isNoMore = true;
        } else {// 失败
            // A failed first load shows the error image with retry text; a failed load-more keeps
            // the rows and rolls back the page counter.
            if (dateRequestCode == this.getMsgListCode) {//首次加载
                getDateFailed();
            } else if (dateRequestCode == this.getMoreMsgCode) {//刷新加载
                page -= 1;
            }
            focusListview.finishLoading();
            ToastUtils.showToast(ActiveMemberManger.this, "网络错误，请检查网络后重试！");
        }
        // Both request kinds end by copying isNoMore into the list view and closing its loading
        // footer, on every response outcome.
        if (dateRequestCode == this.getMoreMsgCode) {


            focusListview.isMore = isNoMore;
            focusListview.finishLoading();
        } else if (dateRequestCode == this.getMsgListCode) {
            focusListview.isMore = isNoMore;
            focusListview.finishLoading();
        }
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode,
                                     String response, int type, int postion, int flag) {
        if (dateResponseCode == 2) {
            NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(ActiveMemberManger.this, response);
            // Return code 0 removes the row at the position carried with the request; codes 1 to 5
            // and 9 get fixed messages, and other codes show the server's returnValue text when
            // present.
            if (retBean != null && retBean.getReturnCode() == 0) {//移除成功
                // 移除成功, 刷新列表
                activeEnterMenber.remove(postion);
                adapter.notifyDataSetChanged();
            } else if (retBean != null && retBean.getReturnCode() == 1) {//参数错误
                ToastUtils.showToast(ActiveMemberManger.this, "参数错误，无法移除出该活动");
            } else if (retBean != null && retBean.getReturnCode() == 2) {//未参与活动
                ToastUtils.showToast(ActiveMemberManger.this, "成员未参加该活动，无法移除出该活动");
            } else if (retBean != null && retBean.getReturnCode() == 3) {//无权限
                ToastUtils.showToast(ActiveMemberManger.this, "无权限进行此操作");
            } else if (retBean != null && retBean.getReturnCode() == 4) {//网络错误
                ToastUtils.showToast(ActiveMemberManger.this, "网络错误，请检查网络后重试");
            } else if (retBean != null && retBean.getReturnCode() == 5) {//当前账号已被扣款或当前活动已结算,无法移除
                ToastUtils.showToast(ActiveMemberManger.this, "当前帐号已被扣款或当前活动已结算,无法将该成员移除出该活动");
            } else if (retBean != null && retBean.getReturnCode() == 9) {//登陆失效，请重新登录
                ToastUtils.showToast(ActiveMemberManger.this, "登陆失效，请重新登录后重试");
            } else if (retBean != null && !TextUtils.isEmpty(retBean.getReturnValue())) {
                ToastUtils.showToast(ActiveMemberManger.this, retBean.getReturnValue());
            } else {
                ToastUtils.showToast(ActiveMemberManger.this, "无法将该成员移除出该活动");
            }
        } else {//失败
            ToastUtils.showToast(ActiveMemberManger.this, "移除失败，请检查网络后重试");
        }
        // Runs on every outcome, so the "正在提交..." dialog opened in exitDialog is always closed
        // when the removal answer arrives.
        closeRequestDialog();
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // Bumps the page before fetching; transferGetResponse decrements it again if this
        // load-more comes back empty or fails.
        page++;
        getMember(getMoreMsgCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.static_back_img:
                this.finish();
                break;
            case R.id.load_fail_tv:
                // Retry starts over from page 1 and empties the current rows before re-requesting
                // the first page.
                page = 1;
                if (activeEnterMenber != null) {
                    activeEnterMenber.clear();
                }
                clickRegetDate();
                break;
            default:
                break;
        }
    }

    /**
     * Reads activeEnterMenber directly, so transferGetResponse must set that list before assigning
     * this adapter to the list view.
     */
    class MemberAdapter extends BaseAdapter {
        ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public int getCount() {
            return activeEnterMenber.size();
        }

        @Override
        public Object getItem(int position) {
            return activeEnterMenber.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = null;
            // New rows inflate item_member_manger and cache their child views in a ViewHodler tag;
            // recycled rows reuse the tag, so every field below is reset on each call.
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = LayoutInflater.from(ActiveMemberManger.this).inflate(
                        R.layout.item_member_manger, null);
                hodler.member_manger_line = convertView.findViewById(R.id.member_manger_line);
                hodler.delete_member_manger = (ImageView) convertView.findViewById(R.id.delete_member_manger);
                hodler.member_manger_code = (TextView) convertView.findViewById(R.id.member_manger_code);
                hodler.member_manger_name = (TextView) convertView.findViewById(R.id.member_manger_name);
                hodler.member_manger_other = (TextView) convertView.findViewById(R.id.member_manger_other);
                hodler.member_manger_username = (TextView) convertView.findViewById(R.id.member_manger_username);
                hodler.member_manger_sex = (TextView) convertView.findViewById(R.id.member_manger_sex);
                hodler.member_manger_phone = (TextView) convertView.findViewById(R.id.member_manger_phone);
                hodler.member_manger_qq = (TextView) convertView.findViewById(R.id.member_manger_qq);
                hodler.member_manger_gender = (ImageView) convertView.findViewById(R.id.member_manger_gender);
                hodler.member_manger_head = (SmartImageView) convertView.findViewById(R.id.member_manger_head);
                hodler.member_manger_header = (LinearLayout) convertView.findViewById(R.id.member_manger_header);
                hodler.member_manger_all = (LinearLayout) convertView.findViewById(R.id.member_manger_all);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            // Each bit of ItemAttribute toggles one detail line; for example 5 (1|4) shows name
            // and phone and hides sex, ID number, QQ and other.
            if ((ItemAttribute & 1) > 0) {
                hodler.member_manger_username.setVisibility(View.VISIBLE);
            } else {
                hodler.member_manger_username.setVisibility(View.GONE);
            }

            if ((ItemAttribute & 2) > 0) {
                hodler.member_manger_sex.setVisibility(View.VISIBLE);
            } else {
                hodler.member_manger_sex.setVisibility(View.GONE);
            }

            if ((ItemAttribute & 4) > 0) {
                hodler.member_manger_phone.setVisibility(View.VISIBLE);
            } else {
                hodler.member_manger_phone.setVisibility(View.GONE);
            }

            if ((ItemAttribute & 8) > 0) {
                hodler.member_manger_code.setVisibility(View.VISIBLE);
            } else {
                hodler.member_manger_code.setVisibility(View.GONE);
            }
            if ((ItemAttribute & 16) > 0) {
                hodler.member_manger_qq.setVisibility(View.VISIBLE);
            } else {
                hodler.member_manger_qq.setVisibility(View.GONE);
            }
            if ((ItemAttribute & 32) > 0) {
                hodler.member_manger_other.setVisibility(View.VISIBLE);
            } else {
                hodler.member_manger_other.setVisibility(View.GONE);
            }

            // When none of the six bits are set (for example 0 or 64), the divider, header and
            // detail block are all hidden and the row shows only the avatar and nickname.
            if ((ItemAttribute & 1) <= 0 && (ItemAttribute & 2) <= 0 && (ItemAttribute & 4) <= 0
                    && (ItemAttribute & 8) <= 0 && (ItemAttribute & 16) <= 0 && (ItemAttribute & 32) <= 0) {
                hodler.member_manger_line.setVisibility(View.GONE);
                hodler.member_manger_header.setVisibility(View.GONE);
                hodler.member_manger_all.setVisibility(View.GONE);
            } else {
                hodler.member_manger_line.setVisibility(View.VISIBLE);
                // The header is made visible only for rows after the first; this branch never
                // hides it.
                if (position != 0) {
                    hodler.member_manger_header.setVisibility(View.VISIBLE);
                }
                hodler.member_manger_all.setVisibility(View.VISIBLE);
                hodler.member_manger_name.getPaint().setFakeBoldText(true);
            }
            // A default head image is set before the async load so a recycled row does not show
            // the previous member's avatar while loading.
            hodler.member_manger_head.setImageResource(R.drawable.head);
            ActiveEnterMemberInfo info = activeEnterMenber.get(position);
            // 活动成员管理权限判断
            if (activeHeadInfo.getPosition() > 0) {
                hodler.delete_member_manger.setVisibility(View.VISIBLE);
                if (info.getAccount_Id() != accountId && info.getAccount_Id() != contactsId) {
                    hodler.delete_member_manger.setVisibility(View.VISIBLE);
                } else {
                    hodler.delete_member_manger.setVisibility(View.INVISIBLE);
                }
            } else {
                hodler.delete_member_manger.setVisibility(View.INVISIBLE);
            }

            hodler.member_manger_name.setText(info.getNickName());
            imageLoader.displayImage(info.getHead(),
                    hodler.member_manger_head,
                    ImageLoaderOptions.headOptions());

            // The icon follows getGender while the sex text below follows getInitGender; both read
            // 0 as male and anything else as female.
            if (info.getGender() == 0) {//性别
                hodler.member_manger_gender
                        .setImageResource(R.drawable.icon_men);
            } else {
                hodler.member_manger_gender
                        .setImageResource(R.drawable.icon_women);
            }
            if (info.getInitGender() == 0) {
                hodler.member_manger_sex.setText(Html
                        .fromHtml("性　别：<font color=\"#666666\">男 </font>"));
            } else {
                hodler.member_manger_sex.setText(Html
                        .fromHtml("性　别：<font color=\"#666666\">女 </font>"));
            }
            // An empty name, or the literal string "null" from the server, falls back to the
            // nickname.
            if (TextUtils.isEmpty(info.getUserName())
                    || "null".equals(info.getUserName())) {//用户名
                hodler.member_manger_username.setText(Html
                        .fromHtml("姓　名：<font color=\"#666666\">"
                                + info.getNickName() + "</font>"));

            } else {
                hodler.member_manger_username.setText(Html
                        .fromHtml("姓　名：<font color=\"#666666\">"
                                + info.getUserName() + "</font>"));
            }
            // 电话
            if (TextUtils.isEmpty(info.getMobilPhone())
                    || "null".equals(info.getMobilPhone())) {
                hodler.member_manger_phone.setText(Html
                        .fromHtml("电　话：<font color=\"#669900\"></font>"));
            } else {
                hodler.member_manger_phone.setText(Html
                        .fromHtml("电　话：<font color=\"#669900\">"
                                + info.getMobilPhone() + "</font>"));
            }
            // 证件码
            if (TextUtils.isEmpty(info.getNoId())
                    || "null".equals(info.getNoId())) {
                hodler.member_manger_code.setText(Html
                        .fromHtml("身份证：<font color=\"#666666\"></font>"));
            } else {
                hodler.member_manger_code.setText(Html
                        .fromHtml("身份证：<font color=\"#666666\">"
                                + info.getNoId() + "</font>"));
            }
            // qq
            if (TextUtils.isEmpty(info.getQQ())
                    || "null".equals(info.getQQ())) {
                // The QQ label is set as plain text and the styled value appended, so the label
                // keeps the default color.
                hodler.member_manger_qq.setText("Q　  Q：");
                hodler.member_manger_qq.append(Html
                        .fromHtml("<font color=\"#666666\"></font>"));
            } else {
                hodler.member_manger_qq.setText("Q　  Q：");
                hodler.member_manger_qq.append(Html
                        .fromHtml("<font color=\"#666666\">"
                                + info.getQQ() + "</font>"));
            }
            // This field checks only for empty, so a literal "null" value is shown as text.
            if (TextUtils.isEmpty(info.getOther())) {
                hodler.member_manger_other.setText(Html
                        .fromHtml("其　他：<font color=\"#666666\"></font>"));
            } else {
                hodler.member_manger_other.setText(Html
                        .fromHtml("其　他：<font color=\"#666666\">"
                                + info.getOther() + "</font>"));
            }

            // Listeners are rebuilt on every bind so the captured position matches the row
            // currently using this recycled view.
            hodler.delete_member_manger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contactsId check repeats here, so a click on that row gives a permission
                    // toast instead of the removal dialog.
                    if (activeEnterMenber.get(position).getAccount_Id() == contactsId) {
                        ToastUtils.showToast(ActiveMemberManger.this, "您没有移除该成员的权限");
                    } else {
                        exitDialog(activeEnterMenber.get(position).getAccount_Id(), position);
                    }

                }
            });
            hodler.member_manger_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog(position);
                }
            });
            return convertView;
        }
    }


    private class ViewHodler {
        LinearLayout member_manger_header, member_manger_all;
        ImageView delete_member_manger;
        View member_manger_line;
        ImageView member_manger_gender;
        SmartImageView member_manger_head;
        TextView member_manger_name, member_manger_qq, member_manger_other, member_manger_username, member_manger_sex, member_manger_phone, member_manger_code;
    }


    /**
     * Builds the removal dialog; the typed reason and the member id go to postExit, whose answer
     * lands in transferPostResponse.
     */
    protected void exitDialog(final int id, final int position) {
        final Dialog alertDialog = new Dialog(ActiveMemberManger.this, R.style.dialog);
        // Clearing this flag lets the soft keyboard attach to the reason field inside the dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        // The content is set on the window after show(), so views are looked up through the
        // window.
        window.setContentView(R.layout.challenge_exit_dialog);
        Button dialog_ok_bt = (Button) window.findViewById(R.id.dialog_ok_bt);
        Button dialog_no_bt = (Button) window.findViewById(R.id.dialog_no_bt);
        final EditText dialog_phone_et = (EditText) window.findViewById(R.id.dialog_phone_et);
        dialog_phone_et.setHint("填写移除理由");

        alertDialog.setCancelable(true);
        dialog_ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = dialog_phone_et.getText().toString().trim();
                // A reason that is empty after trimming is rejected and the dialog stays open for
                // another try.
                if (reason == null || reason.equals("")) {
                    ToastUtils.showToast(ActiveMemberManger.this, "移除理由不能为空");
                } else {
                    // The request is sent first, then the input dialog closes and the progress
                    // dialog opens; transferPostResponse closes that progress dialog.
                    postExit(id, reason, position);
                    alertDialog.cancel();
                    showRequestDialog("正在提交...");
                }
            }
        });
        dialog_no_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }


    /**
     * Shows a call dialog for the member at this position; the number is read again from
     * activeEnterMenber when the button is pressed.
     */
    protected void dialog(final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(ActiveMemberManger.this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.call_phone_dialog);
        final Button dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
        Button dialog_cancel_bt = (Button) window.findViewById(R.id.dialog_cancel_bt);
        final TextView dialog_phone_tv = (TextView) window.findViewById(R.id.dialog_phone_tv);
        alertDialog.setCancelable(true);
        // An empty or "null" phone leaves the number blank and marks the call button not
        // clickable.
        if (TextUtils.isEmpty(activeEnterMenber.get(position).getMobilPhone()) || "null".equals(activeEnterMenber.get(position).getMobilPhone())) {
            dialog_phone_tv.setText("");
            dialog_call_bt.setClickable(false);
        } else {
            dialog_phone_tv.setText(activeEnterMenber.get(position).getMobilPhone());
            dialog_call_bt.setClickable(true);
        }
        dialog_call_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer with the
                // number filled in.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
                        + activeEnterMenber.get(position).getMobilPhone()));
                startActivity(intent);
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
