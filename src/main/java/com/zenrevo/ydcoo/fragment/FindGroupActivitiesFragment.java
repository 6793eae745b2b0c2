/*
 * Shows a paged list of group activities grouped under date header rows, with sport, area, date
 * and distance filters chosen through a popup. onCreateView wires the views, reads the saved city
 * and coordinates, sets the start date to today and requests the first page; getActiveList runs a
 * GET thread on the shared executor, and the result comes back through transferGetResponse with
 * the request code passed in. Pull-to-refresh resets page to 1, loading more increments it, and
 * closing a filter popup reloads only when the selection really changed. The adapter is bound once
 * to newList, so every update mutates that list in place and then notifies the adapter.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.adapter.ActiveAdapter;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.pop.PopFindActivities;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 找活动的页面
 *
 */
public class FindGroupActivitiesFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
        PinnedPullToRefreshListView.OnLoadListener, View.OnClickListener, NetWorksDateInterfaces {

    /** 上下文*/
    private Context context;
    /** 页面view*/
    View view;
    /** 选择运动项目按钮*/
    private RadioButton activities_select_sport_rb;
    /** 选择区域按钮*/
    private RadioButton activities_select_area_rb;
    /** 选择日期按钮*/
    private RadioButton activities_select_date_rb;
    /** 活动列表*/
    PinnedPullToRefreshListView activities_list;
    /** 活动列表数据*/
    List<ActiveListInfo> activeList;
    /** 活动列表适配*/
    ActiveAdapter findActiveAdapter;
    /** 获取活动的请求码*/
    private final int getActiveCode = 100;
    /** 获取更多的活动的请求码*/
    private final int getRefleshMoreActiveCode = 200;
    /** 数据请求失败*/
    LinearLayout load_fail_ly;
    /** 数据请求失败文本*/
    TextView load_fail_tv;
    /** 正在加载动画*/
    ImageView loading_msg_prg;
    /** 加载动画*/
    AnimationDrawable frameAnimation;
    /** 加载提示*/
    TextView loading_msg_tv;

    /** 筛选弹窗（运动项目、区域、日期）*/
    private PopFindActivities popFind;
    /** 已添加的日期分组标题*/
    private List<String> listTag = new ArrayList<String>();
    /** 列表数据*/
    private List<ActiveListInfo> newList = new ArrayList<ActiveListInfo>();
    /** 是否是第一次请求*/
    private boolean isFrist = true;

    /** 区域*/
    public AreaCityInfo cityInfo;
    /** 运动项目*/
    public SportsTypeInfo sportsTypeInfo;
    /**选择运动项目、区域或者日期后，是否真的有变化 */
    public boolean isDateChange = false;
    /** 当前所在城市*/
    int city;
    /** 当前所在区域*/
    int area;
    /** 当前所在经度*/
    double lng;
    /** 当前所在纬度*/
    double lat;
    /** 运动项目*/
    int sport = 0;
    /** 页码*/
    int page = 1;
    /** 每页数据Size*/
    int count = 20;

    /** 活动距离*/
    int distance = 0;
    /** 查询活动时间起始Data*/
    String start = "";
    /** 查询活动时间截至Data*/
    String end = "";

    /** 是否已没有更多的活动*/
    boolean isNoMore = false;
    /** 刷新加载*/
    PullToRefreshLayout refresh_view;
    // 弹窗显示时覆盖在页面上的背景布局
    private View windowView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // view must be inflated first because initView, initData and initStartLoading all look up
        // their children on the view field.
        view = inflater.inflate(R.layout.fragment_activities_layout, container, false);
        initView();
        initData();
        //加载第一帧动画
        initStartLoading();
        //获取城市
        city = GolobalPersionMsg.getCityId(context);
        //获取经纬度
        lng = GolobalPersionMsg.getLongitude(context);
        lat = GolobalPersionMsg.getLatitude(context);
        // The start date is today formatted as year-month-day, while end stays empty, so the first
        // query has no upper date bound.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String systemTime = formatter.format(curDate);
        start = systemTime;
        // This is the first-page request; isFrist is still true, so its response does not call
        // refresh_view.refreshFinish, because no pull started it.
        getActiveList(getActiveCode);
        return view;
    }

    private void initView() {
        activities_select_sport_rb = (RadioButton) view.findViewById(R.id.activities_select_sport_rb);
        activities_select_area_rb = (RadioButton) view
                .findViewById(R.id.activities_select_area_rb);
        activities_select_date_rb = (RadioButton) view.findViewById(R.id.activities_select_date_rb);
        activities_list = (PinnedPullToRefreshListView) view.findViewById(R.id.activities_list);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);//刷新监听器 
        activities_list.setOnLoadListener(this);//加载监听器
    }

    /**
     * Inflated once, when the adapter is first created, and handed to the list as its pinned date
     * header.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_acitivities, null);
        return view;
    }

    private void initData() {
        activities_select_sport_rb.setOnClickListener(this);
        activities_select_area_rb.setOnClickListener(this);
        activities_select_date_rb.setOnClickListener(this);
        // position indexes newList, which also holds the date header rows inserted by setData.
        // Type 0 opens the activity details with the logo list, id and type, type 2 opens the
        // arena challenge details with its id, and any other type does nothing.
        activities_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (newList.get(position).getTypeId() == 0) {
                    Intent intent = new Intent(context,
                            ActivitiesDetailsActivity.class);
                    // The cast picks the Serializable overload of putExtra, so the logo list must
                    // be serializable at run time.
                    intent.putExtra("imageUrls", (Serializable) newList.get(position).getActiveLogoList());
                    intent.putExtra("activeId", newList.get(position).getActivityId());
                    intent.putExtra("activeType", newList.get(position).getTypeId());
                    startActivity(intent);
                } else if (newList.get(position).getTypeId() == 2) {
                    Intent intent = new Intent(context,
                            ArenaDetailActivity.class);
                    intent.putExtra("ChallengeId", newList.get(position).getActivityId());
                    startActivity(intent);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each filter button builds a new popup, where mode 1 is sport, 2 is area and 3 is date,
        // shows it 5 pixels below the button and then calls window() to add the backdrop and the
        // dismiss handling.
        switch (v.getId()) {
            case R.id.activities_select_sport_rb:
                //选择运动项目后，是否有变化
                isDateChange = false;
                popFind = new PopFindActivities(context, 1);
                // 相对某个控件的位置（正左下方）。xoff和yoff 为偏移量  
                popFind.showAsDropDown(v, 0, 5);
                window();
                break;
            case R.id.activities_select_area_rb:
                popFind = new PopFindActivities(context, 2);
                // 相对某个控件的位置（正左下方）。xoff和yoff 为偏移量  
                popFind.showAsDropDown(v, 0, 5);
                window();
                break;
            case R.id.activities_select_date_rb:
                popFind = new PopFindActivities(context, 3);
                // 相对某个控件的位置（正左下方）。xoff和yoff 为偏移量  
                popFind.showAsDropDown(v, 0, 5);
                window();
                break;
            // The retry text gets this fragment as its click listener in initStartLoading, so a
            // tap here repeats the first-page request.
            case R.id.load_fail_tv:
                clickRegetDate();
                break;
            default:
                break;
        }
    }

    //窗口管理器
    private void window() {
        // 获取当前Activity所在的窗口
        Window window = getActivity().getWindow();
        // LayoutParams 继承自 ViewGroup.LayoutParams  
        WindowManager.LayoutParams wmParams = window.getAttributes();
        // Makes the Activity window centred and full size, then inflates view_pop2 and adds it as
        // extra content over the page as a backdrop behind the popup; each call inflates and adds
        // a new backdrop view, and the dismiss listener hides it.
        wmParams.gravity = Gravity.CENTER;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        windowView = (View) LayoutInflater.from(context).inflate(R.layout.view_pop2, null);
        window.addContentView(windowView, wmParams);
        window.setAttributes(wmParams);

        // 监听PopupWindow隐藏  
        popFind.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowView.setVisibility(View.GONE);
                activities_select_sport_rb.setChecked(false);
                activities_select_area_rb.setChecked(false);
                activities_select_date_rb.setChecked(false);
                // Example: sport is 0 and the user picks item 3, so isDateChange becomes true,
                // sport becomes 3 and the button shows that sport's name; picking 0 again restores
                // the default label.
                if (popFind.sportsTypeInfo != null) {
                    sportsTypeInfo = popFind.sportsTypeInfo;
                    if (sport == sportsTypeInfo.getSportsItemId()) {
                        //是否需要去获取活动
                        isDateChange = false;
                    } else {
                        isDateChange = true;
                        sport = sportsTypeInfo.getSportsItemId();
                    }
                    if (sportsTypeInfo.getSportsItemId() == 0) {
                        activities_select_sport_rb.setText("运动项");
                    } else {
                        activities_select_sport_rb.setText(sportsTypeInfo.getSportType());
                    }
                } else if (popFind.cityInfo != null) {
                    cityInfo = popFind.cityInfo;

                    // The same pattern as sport: only a different area id counts as a change, and
                    // area id 0 shows the default area label.
                    if (area == cityInfo.area_Id) {
                        isDateChange = false;
                    } else {
                        isDateChange = true;
                        area = cityInfo.area_Id;
                    }
                    if (cityInfo.area_Id == 0) {
                        activities_select_area_rb.setText("区域");
                    } else {
                        activities_select_area_rb.setText(cityInfo.area_Name);
                    }
                } else if (popFind.startDate != null && popFind.endDate != null) {
                    // Both dates must equal the current start and end for the selection to count
                    // as unchanged; the "不限" choice resets the button to its default date label.
                    if (popFind.startDate.equals(start) && popFind.endDate.equals(end)) {
                        isDateChange = false;
                    } else {
                        isDateChange = true;
                        start = popFind.startDate;
                        end = popFind.endDate;
                    }
                    String dateStr = popFind.dateStr;
                    if (dateStr.equals("不限")) {
                        activities_select_date_rb.setText("日期");
                    } else {
                        activities_select_date_rb.setText(dateStr);
                    }
                } else if (popFind.clickDistance) {
                    // Compared before the cast, then stored truncated to int.
                    if (popFind.distance != distance) {
                        isDateChange = true;
                        distance = (int) popFind.distance;
                    } else {
                        isDateChange = false;
                    }
                }

                //重置去对应的参数去调用活动列表接口以获取对应的活动
                if (popFind.sportsTypeInfo != null || popFind.cityInfo != null || (!(popFind.startDate == null) && !(popFind.endDate == null)) || popFind.clickDistance) {
                    //如果真的有变化，则重新加载活动列表
                    if (isDateChange) {
                        if (activeList != null) {
                            activeList.clear();
                        }
                        if (newList != null) {
                            newList.clear();
                        }
                        if (findActiveAdapter != null) {
                            //清空数据notify
                            findActiveAdapter.notifyDataSetChanged();
                        }

                        isNoMore = false;
                        activities_list.isMore = false;
                        page = 1;
                        getActiveList(getActiveCode);
                    }
                }
            }
        });
    }

    /**
     * Builds the display list by inserting a title row before each run of items that share
     * getActiveTimeTitle. Only the last tag in listTag is compared, so titles A, A, B give header
     * A, a1, a2, header B, b1. Callers must clear listTag first, or the first item is compared
     * with the previous build's last tag. The else branch runs only when i is 0, so list.get(0) is
     * the current item there. An empty list gives an empty result.
     */
    private List<ActiveListInfo> setData(List<ActiveListInfo> list) {
        List<ActiveListInfo> list2 = new ArrayList<ActiveListInfo>();
        for (int i = 0; i < list.size(); i++) {
            if (listTag.size() > 0) {
                if (list.get(i).getActiveTimeTitle().equals(listTag.get(listTag.size() - 1))) {
                    list2.add(list.get(i));
                } else {
                    listTag.add(list.get(i).getActiveTimeTitle());
                    ActiveListInfo timeTitleInfo = new ActiveListInfo();
                    timeTitleInfo.setActivityTitle("");
                    // A title row has an empty activity title, and its time title is set to the
                    // item's start date.
                    timeTitleInfo.setActiveTimeTitle(list.get(i).getStartDate());
                    list2.add(timeTitleInfo);
                    list2.add(list.get(i));
                }
            } else {
                listTag.add(list.get(0).getActiveTimeTitle());
                ActiveListInfo timeTitleInfo = new ActiveListInfo();
                timeTitleInfo.setActivityTitle("");
                timeTitleInfo.setActiveTimeTitle(list.get(i).getStartDate());
                list2.add(timeTitleInfo);
                list2.add(list.get(0));
            }
        }
        return list2;
    }

    @Override
    // 更新界面
    public void transferGetResponse(int dateRequestCode, int dateResponseCode,
                                    String response, int type, int postion, int flag) {
        // 2：请求成功
        if (dateResponseCode == 2) {
            // The first page is rebuilt from scratch. Fewer than count (20) items means no further
            // page; for example, 12 items set isNoMore to true.
            if (dateRequestCode == getActiveCode) {
                newList.clear();
                listTag.clear();
                activeList = ActiveListJson2List.getActiveList(context, response, 0);
                newList.addAll(setData(activeList));
                // The adapter, pinned header and scroll listener are set up only on the first
                // successful response; later ones just notify it.
                if (findActiveAdapter == null) {
                    findActiveAdapter = new ActiveAdapter(context, newList);
                    activities_list.setAdapter(findActiveAdapter);
                    activities_list.setPinnedHeaderView(getHeaderView());
                    activities_list.setOnScrollListener(findActiveAdapter);
                    if (activeList.size() >= count) {
                        isNoMore = false;
                    }
                } else {
                    findActiveAdapter.notifyDataSetChanged();
                }
                if (activeList != null && activeList.size() < count) {
                    isNoMore = true;
                } else {
                    isNoMore = false;
                }
                getDateSecuss();
            } else if (dateRequestCode == getRefleshMoreActiveCode) {
                // The new page is appended to activeList, then newList and listTag are rebuilt
                // from the whole list so date headers stay continuous across pages. A page of 20
                // keeps loading enabled, while 5 or 0 items end it.
                List<ActiveListInfo> moreActive = ActiveListJson2List.getActiveList(context, response, 0);
                if (moreActive != null && moreActive.size() > 0) {
                    activeList.addAll(moreActive);
                    newList.clear();
                    listTag.clear();
                    newList.addAll(setData(activeList));
                    findActiveAdapter.notifyDataSetChanged();
                    if (moreActive != null && moreActive.size() < count) {
                        isNoMore = true;
                    } else {
                        isNoMore = false;
                    }
                } else {
                    isNoMore = true;
                }
            }
        // 1：没有数据
        } else if (dateResponseCode == 1) {
            // With no data, a first-page request empties the list and shows the no-data image
            // through getDateSecuss; both branches end with isNoMore set to true.
            if (dateRequestCode == getActiveCode) {
                newList.clear();
                listTag.clear();
                if (findActiveAdapter != null) {
                    findActiveAdapter.notifyDataSetChanged();
                }
                getDateSecuss();
            } else {
                isNoMore = true;
            }
            isNoMore = true;
        } else {
            // On error, a first-page request shows the failure panel, and load-more undoes the
            // increment made in onLoad so the next attempt asks for the same page.
            if (dateRequestCode == getActiveCode) {
                getDateFailed();
            } else if (dateRequestCode == getRefleshMoreActiveCode) {
                page = page - 1;
            }
            ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
        }
        // Load-more hands the list the no-more flag and stops its footer. First-page requests end
        // the pull-to-refresh animation after the initial load, including retries and filter
        // reloads.
        if (dateRequestCode == getRefleshMoreActiveCode) {
            activities_list.isMore = isNoMore;
            activities_list.finishLoading();
        } else if (dateRequestCode == getActiveCode) {
            if (isFrist == false) {
                refresh_view.refreshFinish(0);
            }
        }
        isFrist = false;
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode,
                                     String response, int type, int postion, int flag) {
    }

    /*
     * 获取活动
     */
    public void getActiveList(int code) {
        // For first-page requests the list is hidden and the waiting animation shown; load-more
        // leaves the list visible. The request carries the current filter and paging state, and
        // the handler routes the reply to transferGetResponse with this same code, which is how
        // first-page and load-more responses are told apart.
        int accountId = GolobalPersionMsg.getAccountId(context);
        if (code == getActiveCode) {
            activities_list.setVisibility(View.GONE);
            load_fail_ly.setVisibility(View.VISIBLE);
            loading_msg_tv.setVisibility(View.VISIBLE);
            load_fail_tv.setVisibility(View.GONE);
            loading_msg_prg.setVisibility(View.VISIBLE);
            // The background is set to the waiting drawable and read back, so frameAnimation
            // refers to the drawable that is now shown.
            loading_msg_prg.setBackgroundResource(R.drawable.waiting);
            frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
            frameAnimation.start();
        }
        RequestParams parmars = GetActiveRequestParmars.getActiveFindRequestParams(
                "ydcoo.items.active.mygroup.get",
                accountId, city, area, sport, start, end, lng, lat, 0,
                page, count, 1);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
                hander, context);
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    /**
     * 初始化后加载动画
     */
    public void initStartLoading() {
        // Uses the background already set in the layout as the animation; the cast requires that
        // background to be an AnimationDrawable. It also registers the retry text's click
        // handling.
        loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) view
                .findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
        load_fail_ly.setVisibility(View.VISIBLE);
        activities_list.setVisibility(View.GONE);
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        load_fail_tv.setOnClickListener(this);
        frameAnimation.start();
    }

    /**
     * 数据获取失败
     */
    public void getDateFailed() {
        // Stops the animation, swaps in the error image and shows the retry text.
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    /**
     * 获取数据成功
     */
    public void getDateSecuss() {
        // newList holds header rows too, so any returned item makes it hold at least two entries.
        // When it is empty, the panel stays visible with the no-data image.
        if (newList == null || newList.size() == 0) {
            loading_msg_prg.setBackgroundResource(R.drawable.nodata);
            activities_list.setVisibility(View.GONE);
        } else {
            activities_list.setVisibility(View.VISIBLE);
            load_fail_ly.setVisibility(View.GONE);
        }
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();
    }

    /**
     * 重新获取数据
     */
    public void clickRegetDate() {
        // Resets the panel to the waiting state and repeats the first-page request with the
        // current filters and page value.
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        frameAnimation = (AnimationDrawable) loading_msg_prg
                .getBackground();
        frameAnimation.start();
        getActiveList(getActiveCode);
    }

    @Override
    public void onLoad(PinnedPullToRefreshListView pullableListView) {
        // The page is incremented before the request, and transferGetResponse reverts it if the
        // request fails.
        page = page + 1;
        getActiveList(getRefleshMoreActiveCode);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //刷新
        page = 1;
        activities_list.isMore = false;
        getActiveList(getActiveCode);
    }
}
