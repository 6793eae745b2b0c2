/*
 * Shows another user's profile and lets the viewer chat with, add, remark or delete that user. On
 * creation it shows a loading animation and starts two background GET requests, one for up to
 * three album photos (code 123) and one for the account details (code 100). Both answer through
 * transferGetResponse, and the profile is revealed only once albumInfos and accountMsgInfo are
 * both non-null. The friend state from stateFlag, copied into isFriend, decides what the send
 * button does and whether the remark/delete popup is offered. Add and delete POSTs answer through
 * transferPostResponse, child screens answer through onActivityResult, and leaving returns
 * remarkName with result 1000.
 */
package com.zenrevo.ydcoo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.fragment.MyActiveActivity;
import com.zenrevo.ydcoo.friend.ChactActivity;
import com.zenrevo.ydcoo.friend.ShowBigHeadActivity;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.ApplyFriendActivity;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.AlbumListJson2List;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.FriendManagerRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetAlbumRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.password.RemarkAccountActivity;
import com.zenrevo.ydcoo.space.MySpaceActivity;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class PersonHomeActivity extends DefaultActivity implements
        View.OnClickListener {
    /**
     * 导航按钮部分
     */
    private ImageView static_back_img, static_right_img; // 标题左侧，右侧图片
    private TextView static_title_tv; // 标题文本
    // 视图详细数据部分
    private SmartImageView person_head, person_photo_img1, person_photo_img2,
            person_photo_img3;
    private TextView person_name, person_number, home_group_tv,
            home_sharecount_tv, person_area_tv, person_sport_tv,
            person_signature_tv, hisActive_tv;

    private LinearLayout person_photo; // 相册
    private RelativeLayout hisActive; // 他的活动
    private Button send_bt, gotoHome_bt; // 发送消息、进入他人空间按钮

    /**
     * Set from the account GET response; the profile controls get their click listeners only in
     * fullView, after this has been assigned.
     */
    private AccountMsgInfo accountMsgInfo = null;
    /**
     * Stays null until the album request answers; a network failure of that request stores an
     * empty list instead, so the reveal check in transferGetResponse can still pass.
     */
    private List<AlbumInfo> albumInfos = null;
    /**
     * The profile being shown, read from the "accountId" extra; the default 0 is treated by
     * getAccountMsg as an invalid account.
     */
    private int accountId;
    /**
     * Logged-in user's id, refreshed in getAccountMsg and postAddFriend; compared with accountId
     * to choose between the own-space and other-space screens.
     */
    private int crtAccountId;
    /**
     * Filled by getLikeSportList just before fullView copies it into person_sport_tv.
     */
    String sportLikeStr = "";
    /**
     * Loading spinner; it is replaced in clickRegetDate because getDateFailed swaps the image's
     * background for an error drawable.
     */
    AnimationDrawable frameAnimation;
    ImageView loading_msg_prg;
    TextView load_fail_tv;
    LinearLayout load_fail_ly;
    TextView loading_msg_tv;
    ScrollView person_scrollView;
    /**
     * A new popup is created on each tap of the right title image.
     */
    private PopOther down;
    /**
     * Dimming overlay added by window() and hidden when the popup is dismissed.
     */
    private View windowView;
    /**
     * Last remark returned by RemarkAccountActivity; handed back to the caller with result 1000
     * when this screen is left.
     */
    String remarkName = "";
    /**
     * When true, a chat screen returning 110 also closes this screen with result 156.
     */
    boolean isClose;
    /**
     * Request code of the delete-friend POST; transferPostResponse uses it to route the reply.
     */
    int requestCode = 233; // 删除好友请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_home_layout);
        // accountId must be read before getAlbumList, which sends it with the album request.
        accountId = getIntent().getIntExtra("accountId", 0);
        isClose = getIntent().getBooleanExtra("isClose", false);
        initView();
        // Puts the screen into its loading state (spinner shown, content hidden) before either
        // request is started.
        initStartLoading();
        // Both requests run in parallel; their order of completion does not matter, because the
        // content is revealed only after both have answered.
        getAlbumList(getAlbumCode);
        getAccountMsg();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // Only looks up views and sets the title; click listeners are attached in fullView, once
        // accountMsgInfo exists.
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        static_right_img = (ImageView) findViewById(R.id.static_right_img);
        person_head = (SmartImageView) findViewById(R.id.person_head);
        person_name = (TextView) findViewById(R.id.person_name);
        person_number = (TextView) findViewById(R.id.person_number);
        home_group_tv = (TextView) findViewById(R.id.home_group_tv);
        home_sharecount_tv = (TextView) findViewById(R.id.home_sharecount_tv);
        person_area_tv = (TextView) findViewById(R.id.person_area_tv);
        person_sport_tv = (TextView) findViewById(R.id.person_sport_tv);
        person_signature_tv = (TextView) findViewById(R.id.person_signature_tv);
        person_photo = (LinearLayout) findViewById(R.id.person_photo);
        person_photo_img1 = (SmartImageView) findViewById(R.id.person_photo_img1);
        person_photo_img2 = (SmartImageView) findViewById(R.id.person_photo_img2);
        person_photo_img3 = (SmartImageView) findViewById(R.id.person_photo_img3);
        hisActive = (RelativeLayout) findViewById(R.id.hisActive);
        hisActive_tv = (TextView) findViewById(R.id.hisActive_tv);
        send_bt = (Button) findViewById(R.id.send_bt);
        gotoHome_bt = (Button) findViewById(R.id.gotoHome_bt);
        static_title_tv.setText("详细资料");
    }

    /**
     * 给控件赋值
     */
    private void fullView() {
        static_back_img.setOnClickListener(this);
        static_right_img.setOnClickListener(this);
        send_bt.setOnClickListener(this);
        gotoHome_bt.setOnClickListener(this);
        person_head.setOnClickListener(this);
        person_photo.setOnClickListener(this);
        hisActive.setOnClickListener(this);
        // Any stateFlag above 0 is treated as "already friends".
        isFriend = accountMsgInfo.getStateFlag();
        if (isFriend > 0) {
            // 10.5 dp is converted to pixels so the "more" icon gets the same padding on every
            // screen density.
            int padding = (int) ListHeight.dip2px(PersonHomeActivity.this, 10.5f);
            static_right_img.setPadding(padding, padding, padding, padding);
            static_right_img.setVisibility(View.VISIBLE);
            static_right_img.setImageResource(R.drawable.icon_others);
        } else {
            static_right_img.setVisibility(View.GONE);
        }

        if (isFriend > 0) {
            send_bt.setText("发送消息");
        } else {
            send_bt.setText("加为好友");
        }

        // 头像
        ImageLoader.getInstance().displayImage(accountMsgInfo.getHead(),
                person_head, ImageLoaderOptions.headOptions());

        // The text of the "his activities" row is taken from getSinaId().
        hisActive_tv.setText(accountMsgInfo.getSinaId());

        // 性别
        Drawable drawable = null;
        // Gender 0 shows the male icon and 1 the female icon; any other value leaves drawable
        // null, which clears the right-hand icon.
        if (accountMsgInfo.getGender() == 0) {
            drawable = getResources().getDrawable(R.drawable.icon_men);
        } else if (accountMsgInfo.getGender() == 1) {
            drawable = getResources().getDrawable(R.drawable.icon_women);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
        // minimum size first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        person_name.setCompoundDrawables(null, null, drawable, null);

        // 昵称
        if (TextUtils.isEmpty(accountMsgInfo.getOpenId())) {
            person_name.setText(accountMsgInfo.getNickName());
            person_number.setText("运动库号：" + accountMsgInfo.getUserName());
        } else {
            person_name.setText(accountMsgInfo.getOpenId());
            person_number.setText("昵称：" + accountMsgInfo.getNickName());
        }

        // 运动群及分享数量
        home_group_tv.setText("运动群：" + accountMsgInfo.getGroupSum());
        home_sharecount_tv.setText("分享 ：" + accountMsgInfo.getShareTimes());

        // 个性签名
        if (accountMsgInfo.getSignature().equals("")) {
            person_signature_tv.setHint("这个家伙很懒，什么都没留下！");
            person_signature_tv.setText(accountMsgInfo.getSignature());
        } else {
            person_signature_tv.setText(accountMsgInfo.getSignature());
        }

        // 获取地区
        DBDateManager dm = DBDateManager.getInstance(this);
        // Province, city and area ids are each looked up by the "Area_Id" column, and only the
        // first match's name is used.
        ArrayList<AreaCityInfo> provinceList = dm.queryCity(
                accountMsgInfo.getProvince(), "Area_Id");
        ArrayList<AreaCityInfo> cityList = dm.queryCity(
                accountMsgInfo.getCity(), "Area_Id");
        ArrayList<AreaCityInfo> areaList = dm.queryCity(
                accountMsgInfo.getArea(), "Area_Id");
        // Names are joined with two spaces around the city. For example, province P, city C and
        // area A give "P  C  A"; with no city row it becomes "P    A".
        String adress = "";
        if (provinceList != null && provinceList.size() > 0) {
            adress += provinceList.get(0).area_Name + "  ";
        }

        if (cityList != null && cityList.size() > 0) {
            adress += cityList.get(0).area_Name;
        }
        if (areaList != null && areaList.size() > 0) {
            adress += "  " + areaList.get(0).area_Name;
        }

        if (adress != null && !adress.equals("null") && !"".equals(adress)) {
            person_area_tv.setText(adress);
        } else {
            person_area_tv.setText(adress);
        }
        // sportLikeStr was rebuilt by getLikeSportList right before this method ran.
        person_sport_tv.setText(sportLikeStr);
    }

    /**
     * 初始化等待数据界面
     */
    private void initStartLoading() {
        // The spinner, the retry text and the loading message all live inside load_fail_ly, which
        // is shown while loading and hidden on success.
        loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
        person_scrollView = (ScrollView) findViewById(R.id.person_scrollView);
        load_fail_ly.setVisibility(View.VISIBLE);
        person_scrollView.setVisibility(View.GONE);
        // The cast requires loading_msg_prg's layout background to be an AnimationDrawable.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        load_fail_tv.setOnClickListener(this);
        frameAnimation.start();
    }

    /**
     * 加载数据失败
     */
    private void getDateFailed() {
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        // The error image replaces the animation, which is why clickRegetDate has to restore the
        // waiting drawable before animating again.
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    /**
     * 加载数据成功
     */
    private void getDateSecuss() {
        // The content becomes visible and the whole loading block is hidden.
        person_scrollView.setVisibility(View.VISIBLE);
        load_fail_ly.setVisibility(View.GONE);
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();
    }

    /**
     * 重新获取数据
     */
    public void clickRegetDate() {
        // Switches the failure view back into the loading state.
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        // The background was reset just above, so the AnimationDrawable has to be fetched again
        // before it can start.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();
        // Only the account request is repeated; whatever is already in albumInfos is kept.
        getAccountMsg();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.static_back_img:// 返回
                // The back arrow returns the same result as the hardware back key in onKeyDown.
                Intent intent1 = new Intent();
                intent1.putExtra("remarkName", remarkName);
                setResult(1000, intent1);
                finish();
                break;
            case R.id.load_fail_tv: // 重新获取数据
                clickRegetDate();
                break;

            case R.id.gotoHome_bt: // 进入他的空间
                Intent spaceIntent = new Intent(this, SpaceActivity.class);
                // type 1 and the friend state are passed so the space screen knows it is showing
                // another user.
                spaceIntent.putExtra("type", 1);
                spaceIntent.putExtra("stateFlag", accountMsgInfo.getStateFlag());
                spaceIntent.putExtra("accountId", accountId);
                startActivity(spaceIntent);
                break;
            case R.id.person_head: // 显示大头像
                Intent imageIntent = new Intent(this, ShowBigHeadActivity.class);
                imageIntent.putExtra("headUrl", accountMsgInfo.getHead());
                startActivity(imageIntent);
                break;
            case R.id.hisActive: // 他的活动
                Intent activeIntent = new Intent(this, MyActiveActivity.class);
                activeIntent.putExtra("accountId", accountId);
                startActivity(activeIntent);
                break;
            case R.id.person_photo: // 进入空间
                // Viewing your own account opens MySpaceActivity; any other account opens
                // SpaceActivity.
                if (accountId != crtAccountId) {
                    Intent intent = new Intent(this, SpaceActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("stateFlag", accountMsgInfo.getStateFlag());
                    intent.putExtra("accountId", accountId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MySpaceActivity.class);
                    intent.putExtra("accountId", accountId);
                    startActivity(intent);
                }
                break;

            case R.id.send_bt: // 发送消息
                // Re-read because a successful add-friend POST sets stateFlag to 1 without
                // reloading the profile.
                isFriend = accountMsgInfo.getStateFlag();
                // An account id above 0 means someone is logged in; otherwise the login screen
                // opens.
                if (GolobalPersionMsg.getAccountId(PersonHomeActivity.this) > 0) {// 判断是否登录
                    if (isFriend > 0) {
                        Intent intent = new Intent();
                        intent.setClass(this, ChactActivity.class);
                        intent.putExtra("accountId", accountId);
                        intent.putExtra("position", -1);
                        // The chat title uses openId when it is set and the nickname otherwise,
                        // matching fullView.
                        if (TextUtils.isEmpty(accountMsgInfo.getOpenId())) {// 是否有备注
                            intent.putExtra("nickName",
                                    accountMsgInfo.getNickName());
                        } else {
                            intent.putExtra("nickName",
                                    accountMsgInfo.getOpenId());
                        }
                        // Request 126 lets onActivityResult close this screen as well when the
                        // chat asks it to.
                        startActivityForResult(intent, 126);
                    } else {// 添加好友
                        postAddFriend();
                    }
                } else {
                    Intent intent = new Intent(PersonHomeActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 10000);
                }
                break;
            case R.id.static_right_img: // 更多操作
                // window() must run after the popup exists, because it attaches the overlay-hiding
                // listener to down.
                down = new PopOther(PersonHomeActivity.this);
                down.showAsDropDown(v);
                window();
                break;
            default:
                break;
        }
    }

    /**
     * 获取个人信息
     */
    public void getAccountMsg() {

        // Refreshed on every call, so a login made after the screen opened is included in the
        // request.
        crtAccountId = GolobalPersionMsg
                .getAccountId(PersonHomeActivity.this);
        // accountId 0 means no account was given; the failure view is shown and no request is
        // sent.
        if (accountId != 0) {
            // Code 100 is the value transferGetResponse checks to recognize the account reply.
            int getAccountMsgCode = 100;
            RequestParams parmars = GetAccountMsgRequestParmars
                    .getAccountMsgRequestParams("ydcoo.items.account.get",
                            crtAccountId, accountId);
            NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
            NetWorkGetThread regetThread = new NetWorkGetThread(
                    getAccountMsgCode, parmars, hander, this);
            // Runs on the shared executor; the reply comes back through transferGetResponse.
            NetWorks.limitedTaskExecutor.execute(regetThread);
        } else {
            getDateFailed();
            ToastUtils.showToast(PersonHomeActivity.this, "无效帐号,请返回重试！");
        }
    }

    /**
     * 根据ID分割 标签项
     */
    private void getLikeSportList(String sportItemStr) {
        // Reset first so a reload does not append to the names of an earlier one.
        sportLikeStr = "";
        List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance()
                .getSportsTypeList(this);
        // A null, empty or literal "null" string leaves sportLikeStr empty.
        if (sportItemStr != null && !sportItemStr.equals("")
                && !sportItemStr.equals("null") && sportItemStr.length() > 0) {
            // Ids are taken from index 1 onward; the first element is never read as an id.
            String[] sportStr = sportItemStr.split(",");

            // A string with only one element is shown as "all".
            if (sportStr.length > 1) {
                // A second element that is 0 or not numeric also means "all".
                if (YdStringUtils.isNumeric(sportStr[1])
                        && Integer.valueOf(sportStr[1]) == 0) {
                    sportLikeStr = "全部";
                } else if (!YdStringUtils.isNumeric(sportStr[1])) {
                    sportLikeStr = "全部";
                } else {
                    // The outer loop walks the local sport-type list, so names come out in that
                    // list's order, not the string's. For example, "x,5,3" with types 3 "A" and 5
                    // "B" listed in that order gives "A、B"; a repeated id appends the name twice.
                    for (SportsTypeInfo sportinfo : sportsTypeList) {
                        for (int j = 1; j < sportStr.length; j++) {
                            if (YdStringUtils.isNumeric(sportStr[j])) {

                        if (sportinfo.getSportsItemId() == Integer
                                .valueOf(sportStr[j])) {
                                // Marks matching entries checked in the list returned by
                                // GlobalLocalDate.
                                sportinfo.setChecked(true);
                        // A type whose id is 0 is marked checked but never added to the text.
                        if (sportinfo.getSportsItemId() != 0) {
                            if (sportLikeStr.isEmpty()) {
                                sportLikeStr += sportinfo.getSportType();
                            } else {
                                sportLikeStr += "、"
                                        + sportinfo.getSportType();
                            }
                        }
                        }
                            }
                        }
                    }
                }
            } else {
                sportLikeStr = "全部";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCodes, int resultCode, Intent data) {
        switch (requestCodes) {
            // RemarkAccountActivity answers with result 100. An empty remark falls back to the
            // nickname and user number; otherwise the remark becomes the main name.
            case 100:// 添加备注
                if (resultCode == 100) {
                    if (data != null) {
                        remarkName = data.getStringExtra("remarkName");
                        if (TextUtils.isEmpty(remarkName)) {
                            person_name.setText(accountMsgInfo.getNickName());
                            person_number.setText("运动库号："
                                    + accountMsgInfo.getUserName());
                        } else {
                            person_name.setText(remarkName);
                            person_number.setText("昵称："
                                    + accountMsgInfo.getNickName());
                        }
                    }
                }
                break;
            case 126:// 消息界面返回
                // Only a chat result of 110 closes this screen, and only when the caller set
                // isClose.
                if (resultCode == 110 && isClose) {
                    setResult(156);
                    finish();
                }
                break;
            default:
                break;
        }
        // The base class still sees every result after the cases above have been handled.
        super.onActivityResult(requestCodes, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the caller always receives remarkName with result 1000.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent();
            intent1.putExtra("remarkName", remarkName);
            setResult(1000, intent1);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode,
            String response, int type, int postion, int flag) {
        // dateResponseCode 2 is success; 1 is a network error for that request; any other value
        // shows the failure view whichever request it belongs to.
        if (dateResponseCode == 2) {
            if (dateRequestCode == getAlbumCode) {
                albumInfos = AlbumListJson2List
                        .getAlbumList(PersonHomeActivity.this, response);
                if (albumInfos != null) {
                    // Only the first three albums fill the three thumbnails, matching the count of
                    // 3 sent in getAlbumList; later entries are skipped.
                    for (int i = 0; i < albumInfos.size(); i++) {
                        switch (i) {
                            case 0:
                                ImageLoader.getInstance().displayImage(
                                        albumInfos.get(i).getPhotoPath(),
                                        person_photo_img1,
                                        ImageLoaderOptions.generalOptions());
                                break;
                            case 1:
                                ImageLoader.getInstance().displayImage(
                                        albumInfos.get(i).getPhotoPath(),
                                        person_photo_img2,
                                        ImageLoaderOptions.generalOptions());
                                break;
                            case 2:
                                ImageLoader.getInstance().displayImage(
                                        albumInfos.get(i).getPhotoPath(),
                                        person_photo_img3,
                                        ImageLoaderOptions.generalOptions());
                                break;

                            default:
                                break;
                        }
                    }
                }
            } else if (dateRequestCode == 100) {
                // The sport text must be built before fullView, because fullView only copies
                // sportLikeStr.
                accountMsgInfo = HomeJsonDate2List.getAccountMsg(response);
                getLikeSportList(accountMsgInfo.getSportItem());
                fullView();
            }
        } else if (dateResponseCode == 1) {
            if (dateRequestCode == 100) {
                getDateFailed();
                ToastUtils.showToast(PersonHomeActivity.this, "网络错误，请检查网络后重试！");
            } else if (dateRequestCode == getAlbumCode) {
                // An empty list lets the profile be shown without photos when only the album
                // request failed.
                albumInfos = new ArrayList<AlbumInfo>();
            }
        } else {
            getDateFailed();
            ToastUtils.showToast(PersonHomeActivity.this, "网络错误，请检查网络后重试！");
        }
        // Checked after every reply, so the second successful reply triggers the reveal. The 500
        // ms delay posts getDateSecuss to the main thread a little later.
        if (albumInfos != null && accountMsgInfo != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    getDateSecuss();
                }
            }, 500);
        }
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode,
            String response, int type, int postion, int flag) {
        // Any progress dialog shown for the POST is dismissed before the reply is handled.
        closeRequestDialog();
        if (dateResponseCode == 2) {
            NetPostResPonseBean retBean = GetPostReturnBean
                    .defaultResponseBean(PersonHomeActivity.this, response);
            // Return code 0 from the parsed reply means the server accepted the request.
            if (retBean != null && retBean.getReturnCode() == 0) {
                if (dateRequestCode == postAddFriendCode) {// 添加好友
                    int padding = (int) ListHeight.dip2px(PersonHomeActivity.this, 10.5f);
                    static_right_img.setPadding(padding, padding, padding, padding);
                    static_right_img.setVisibility(View.VISIBLE);
                    static_right_img.setImageResource(R.drawable.icon_others);
                    // The local flag is updated so the send button and the "more" icon act as a
                    // friend's without reloading the profile.
                    accountMsgInfo.setStateFlag(1);
                    isFriend = 1;
                    send_bt.setText("发送消息");
                    ToastUtils.showToast(PersonHomeActivity.this, "添加好友成功！");
                } else if (dateRequestCode == requestCode) {// 删除好友
                    // Result 155 tells the caller that the friend was deleted; the screen then
                    // closes.
                    setResult(155);
                    accountMsgInfo.setStateFlag(0);
                    send_bt.setText("加为好友");
                    finish();
                }
            } else if (retBean != null && retBean.getReturnCode() == 1) {
                // Return code 1 on add-friend is shown as the "cannot add yourself" message.
                if (dateRequestCode == postAddFriendCode) {// 添加好友
                    ToastUtils.showToast(PersonHomeActivity.this, "不能自己加自己为好友！");
                    send_bt.setText("发送消息");
                }
            }
        } else {
            ToastUtils.showToast(PersonHomeActivity.this, "网络错误,请重新尝试");
        }
        // After the first close mDialog is null, so this second call does nothing.
        closeRequestDialog();
    }

    /**
     * 删除好友
     */
    public void deleeteFriend() {
        // A local variable that shadows the field; the crtAccountId field is left unchanged.
        int crtAccountId = GolobalPersionMsg.getAccountId(this);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        RequestParams parmars = FriendManagerRequestParmars
                .postDelFriendRequestParams("ydcoo.item.delfriend.post",
                        crtAccountId, accountId);
        // Sent with requestCode (233) so transferPostResponse treats the reply as a deletion.
        NetWorkPostThread netPostThread = new NetWorkPostThread(requestCode,
                "DelFriend", parmars, hander, this);
        NetWorks.limitedTaskExecutor.execute(netPostThread);
    }

    /**
     * At most one progress dialog is held at a time; showRequestDialog and closeRequestDialog
     * manage it.
     */
    private Dialog mDialog = null;
    private final int postAddFriendCode = 200;
    /**
     * Request code used when opening ApplyFriendActivity for users who require verification.
     */
    private final int postApplyAddFriendCode = 600; // 申请添加好友请求码
    /**
     * Album paging: page 1 with 3 items, one for each thumbnail.
     */
    int page = 1;
    int count = 3;
    boolean isNoMore = false;
    /**
     * Copy of accountMsgInfo's stateFlag, refreshed in fullView and onClick and set to 1 after a
     * successful add.
     */
    int isFriend;

    private void showRequestDialog(String msgString) {
        Log.i("TAG", "TAG1");
        // 如果上一次的还没关闭，则先关闭
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, msgString);
        mDialog.show();
    }

    private void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 删除好友提醒
     */
    protected void deleteDialog() {
        // Reuses the call_phone_dialog layout and relabels it for deletion.
        final Dialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout is the
        // one that stays on screen.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.call_phone_dialog);
        Button dialog_call_bt = (Button) window
                .findViewById(R.id.dialog_call_bt);
        Button dialog_cancel_bt = (Button) window
                .findViewById(R.id.dialog_cancel_bt);
        TextView textView = (TextView) window.findViewById(R.id.textView1);
        TextView textView2 = (TextView) window.findViewById(R.id.textView3);
        TextView dialog_phone_tv = (TextView) window
                .findViewById(R.id.dialog_phone_tv);
        // Not cancelable, so the user has to choose delete or cancel.
        alertDialog.setCancelable(false);
        textView.setText("删除好友");
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        textView2.setVisibility(View.GONE);
        dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The nickname is wrapped in a font tag so Html.fromHtml renders it in green inside the
        // question.
        String htmil = "是否删除好友  <font color=\"#457301\">" + accountMsgInfo.getNickName()
                + "</font> ?";
                dialog_phone_tv.setText(Html.fromHtml(htmil));
        dialog_call_bt.setText("删除");
        dialog_phone_tv.setTextColor(getResources().getColor(R.color.update_color));
        dialog_call_bt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes this dialog, sends the delete POST and shows a progress
                // dialog, which transferPostResponse closes.
                alertDialog.cancel();
                deleeteFriend();
                showRequestDialog("正在提交数据...");
            }
        });
        dialog_cancel_bt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * adapter类
     */
    class OtherAdapter extends BaseAdapter {

        /**
         * Row positions index both arrays, so they must stay the same length and in the order
         * PopOther's click switch expects: 0 remark, 1 delete.
         */
        String[] shareName = {"添加备注", "删除好友"};
        int[] images = {R.drawable.icon_remark, R.drawable.remove_friend};

        @Override
        public int getCount() {
            return shareName.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified by position alone; no item object is used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reused rows keep their ViewHolder in the view tag, so child views are looked up only
            // when a row is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(PersonHomeActivity.this).inflate(
                        R.layout.item_remove_friend, null);
                viewHolder.invent_share_img = (ImageView) convertView
                        .findViewById(R.id.invent_share_img);
                viewHolder.invent_share_tv = (TextView) convertView
                        .findViewById(R.id.invent_share_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.invent_share_img.setImageResource(images[position]);
            viewHolder.invent_share_tv.setText(shareName[position]);
            return convertView;
        }

        private class ViewHolder {
            ImageView invent_share_img;
            TextView invent_share_tv;
        }
    }

    /**
     * 更多操作弹窗（添加备注、删除好友）
     */
    class PopOther extends PopupWindow {
        private LayoutInflater inflater;

        private ListView share_listview;
        private View mMenuView;

        private Context context;

        @SuppressWarnings("deprecation")
        public PopOther(Context context) {
            super(context);
            this.context = context;
            // initView must run first because it builds mMenuView, which is set as the content
            // next.
            initView();
            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable with a transparent background, so the popup takes key input and can be
            // dismissed by touching outside it or pressing back.
            this.setFocusable(true);
            this.setAnimationStyle(R.style.PopupAnimationtop);
            ColorDrawable dw = new ColorDrawable(Color.argb(0x00, 0, 0, 0));
            this.setBackgroundDrawable(dw);
        }

        private void initView() {
            inflater = LayoutInflater.from(context);
            mMenuView = inflater.inflate(R.layout.pop_share_layout, null);
            share_listview = (ListView) mMenuView
                    .findViewById(R.id.share_listview);
            share_listview.setAdapter(new OtherAdapter());
            share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    switch (position) {
                        case 0:// 添加备注
                            // Adding a remark requires a logged-in user; otherwise the tap only
                            // closes the popup.
                            if (GolobalPersionMsg.getAccountId(context) > 0) {
                                Intent intent = new Intent(PersonHomeActivity.this,
                                        RemarkAccountActivity.class);
                                intent.putExtra("accountId", accountId);
                                // The remark screen is pre-filled with openId when it is set and
                                // the nickname otherwise; its reply arrives as request 100.
                                if (TextUtils.isEmpty(accountMsgInfo.getOpenId())) {
                                    intent.putExtra("remarkName",
                                            accountMsgInfo.getNickName());
                                } else {
                                    intent.putExtra("remarkName",
                                            accountMsgInfo.getOpenId());
                                }
                                startActivityForResult(intent, 100);
                            }
                            break;
                        case 1:// 删除好友
                            deleteDialog();
                            break;
                        default:
                            break;
                    }
                    // Every tap dismisses the popup, which also hides the dimming overlay through
                    // the listener set in window().
                    PopOther.this.dismiss();
                }
            });
        }
    }

    /**
     * 弹出窗口时阴影处理
     */
    private void window() {
        // Lays the full-screen view_pop3 view over the activity content as a dim backdrop while
        // the popup is open.
        final Window window = getWindow();
        WindowManager.LayoutParams wmParams = window.getAttributes();
        wmParams.gravity = Gravity.CENTER;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
        wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
        windowView = LayoutInflater.from(PersonHomeActivity.this).inflate(
                R.layout.view_pop3, null);
        // A new overlay view is added each time the popup opens.
        window.addContentView(windowView, wmParams);
        window.setAttributes(wmParams);
        // Dismissing the popup only hides the overlay view.
        down.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                windowView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * POST添加好友
     */
    public void postAddFriend() {
        // friendAuth 1 means the user must approve requests, so an apply screen opens; otherwise
        // the friend is added directly by POST code 200.
        if (accountMsgInfo.getFriendAuth() == 1) {// 需要验证
            Intent applayIntent = new Intent();
            applayIntent.setClass(this, ApplyFriendActivity.class);
            applayIntent.putExtra("reAccountId", accountMsgInfo.getAccount_Id());
            startActivityForResult(applayIntent, postApplyAddFriendCode);
        } else {// 不需要验证
            crtAccountId = GolobalPersionMsg
                    .getAccountId(PersonHomeActivity.this);
            // The progress dialog stays up until transferPostResponse closes it.
            showRequestDialog("正在发送好友申请...");
            NetWorkThreadHandler hander = new NetWorkThreadHandler(
                    PersonHomeActivity.this);
            RequestParams parmars = PostFriendRequestParmars
                    .postAddFriendRequestParams("ydcoo.item.addfriend.post",
                            crtAccountId, accountId);
            NetWorkPostThread netPostThread = new NetWorkPostThread(
                    postAddFriendCode, "AddFriend", parmars, hander,
                    PersonHomeActivity.this);
            NetWorks.limitedTaskExecutor.execute(netPostThread);
        }
    }
    /**
     * Request code 123 for the album GET, checked in transferGetResponse.
     */
    private final int getAlbumCode = 123;

    /**
     * 获取个人相册
     */
    private void getAlbumList(int code) {
        // The request code comes from the caller (getAlbumCode in onCreate) and is echoed back in
        // transferGetResponse.
        RequestParams parmars = GetAlbumRequestParmars
                .getPersonAlbumRequestParams("ydcoo.items.personalbum.get",
                        accountId, page, count);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
                hander, this);
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

}
