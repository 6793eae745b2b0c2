/*
 * Shows a paged album list for the account passed in the host activity's intent, grouped under
 * pinned date-title headers. onAttach reads the account id, onCreateView binds the views and
 * starts the loading animation, and onViewCreated either rebuilds the list from albums already
 * loaded or requests page 1. getAlbumList runs a request on the shared executor, and the result
 * comes back through transferGetResponse, which uses the request code to tell a first load from a
 * load-more started by onLoad. Both paths flatten albumInfos through setData into list, which the
 * adapter displays, and listTag must be cleared before each full regroup.
 */
package com.zenrevo.ydcoo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.AlbumAdapter;
import com.zenrevo.ydcoo.adapter.FatherAdapter;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.AlbumListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetAlbumRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：{我的相册和他人相册}
 */
public class AlbumFragment extends Fragment implements NetWorksDateInterfaces,
        PinnedPullToRefreshListView.OnLoadListener {
    private Context context;

    View view;

    /**
     * Time titles that setData has already given a header, in order of appearance. setData
     * compares each item only with the last entry, so this must be cleared before the albums are
     * regrouped from the start.
     */
    private List<String> listTag = new ArrayList<String>();

    // 创建一个以List<AlbumInfo>为子项的数组：list.
    List<List<AlbumInfo>> list = new ArrayList<List<AlbumInfo>>();

    /**
     * 适配器
     */
    FatherAdapter AlbumAdapter;

    /**
     * listview
     */
    private PinnedPullToRefreshListView album_list;

    /**
     * Every album loaded so far across pages. It is replaced by the parsed first page and extended
     * by each load-more page, then regrouped into list.
     */
    private List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();

    private TextView home_title;

    /**
     * 默认页码
     */
    int page = 1;

    /**
     * 默认条目
     */
    int count = 20;

    /**
     * 是否还有更多
     */
    boolean isNoMore = false;


    /**
     * Request codes passed to the network thread and handed back in transferGetResponse, to tell
     * the first page (100) from a load-more page (200).
     */
    private final int getAlbumCode = 100;

    private final int getMoreAlbumCode = 200;
    private TextView noAlbum_tv;
    /**
     * 登录用户id
     */
    int crtAccountId;

    /**
     * 临时别人账号id
     */
    int accountId;

    /* load */
    ImageView loading_msg_prg;
    AnimationDrawable frameAnimation;
    TextView load_fail_tv, loading_msg_tv;
    LinearLayout load_fail_ly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // crtAccountId must be read before initView, which compares it with accountId (already set
        // in onAttach) to choose the title. initView must also run before initStartLoading, which
        // hides album_list.
        context = getActivity();
        view = inflater.inflate(R.layout.home_album_fragment, container, false);
        crtAccountId = GolobalPersionMsg.getAccountId(context);
        initView();
        initStartLoading();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is recreated while an adapter already exists, the albums in albumInfos are
        // regrouped into a fresh adapter instead of being fetched again. list and listTag are
        // cleared first so setData starts with no headers. Otherwise page 1 is requested.
        if (AlbumAdapter != null) {
            if (albumInfos != null) {
                list.clear();
                listTag.clear();
                list.addAll(setData(albumInfos));
                AlbumAdapter = new AlbumAdapter(context, list);
                album_list.setAdapter(AlbumAdapter);
                album_list.setOnScrollListener(AlbumAdapter);
                album_list.setOnLoadListener(this);
                album_list
                        .setPinnedHeaderView(getHeaderView());
                getDateSecuss();
            } else {
                getAlbumList(getAlbumCode);
            }
        } else {
            getAlbumList(getAlbumCode);
        }
    }

    /**
     * Puts the screen into its loading state: the load layout is shown, the list is hidden, and
     * the frame animation taken from the progress image's background is started. Tapping the
     * failure text re-requests the first page through clickRegetDate.
     */
    public void initStartLoading() {
        loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);

        load_fail_ly.setVisibility(View.VISIBLE);
        album_list.setVisibility(View.GONE);

        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

        load_fail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRegetDate();
            }
        });
        frameAnimation.start();
    }

    /**
     * Switches the loading area to its failed state: the retry text appears, the animation stops
     * and the progress image shows the error drawable, which clickRegetDate later replaces.
     */
    public void getDateFailed() {

        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    public void getDateSecuss() {

        // An empty result shows the no-album text. The list is made visible in both cases and the
        // loading area is hidden.
        if (albumInfos != null && albumInfos.size() != 0) {
            album_list.setVisibility(View.VISIBLE);
        } else {
            noAlbum_tv.setVisibility(View.VISIBLE);
        }
        album_list.setVisibility(View.VISIBLE);
        load_fail_ly.setVisibility(View.GONE);
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();

    }

    /**
     * Resets paging to page 1 and empties all loaded data before re-requesting the first page. The
     * waiting drawable is set again and its AnimationDrawable re-read, because getDateFailed
     * replaced the background and the old frameAnimation no longer belongs to the image.
     */
    public void clickRegetDate() {
        page = 1;
        isNoMore = false;
        if (albumInfos != null) {
            albumInfos.clear();
        }
        if (listTag != null) {
            listTag.clear();
        }
        list.clear();
        if (AlbumAdapter != null) {
            AlbumAdapter.notifyDataSetChanged();
        }
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();

        getAlbumList(getAlbumCode);
    }

    /**
     * 描述：{初始化layout}
     */
    private void initView() {
        home_title = (TextView) getActivity().findViewById(R.id.home_title);
        album_list = (PinnedPullToRefreshListView) view
                .findViewById(R.id.album_list);
        noAlbum_tv = (TextView) view.findViewById(R.id.noAlbum_tv);
        // home_title lives in the host activity's layout, not in this fragment's view. The title
        // depends on whether the shown account is the logged-in one; accountId stays 0 when the
        // intent carried no extras.
        if (accountId == crtAccountId) {
            home_title.setText("我的相册");
        } else {
            home_title.setText("TA的相册");
        }
        album_list.setItemsCanFocus(false);
        album_list.canpullDown(false);
    }

    /**
     * 设置头部布局
     *
     * @return
     */
    private View getHeaderView() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.item_group_acitivities, null);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so accountId is ready for initView and for every request.
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null)
            accountId = bundle.getInt("accountId");
    }

    /**
     * 描述：{请求数据}
     *
     * @param code
     */
    private void getAlbumList(int code) {
        // 设置请求参数
        RequestParams parmars = GetAlbumRequestParmars
                .getPersonAlbumRequestParams("ydcoo.items.personalbum.get",
                        accountId, page, count);
        // 设置回调
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        // 创建网络连接线程
        NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
                hander, context);
        // 放到线程池统一管理
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    /**
     * 描述：{网络请求回调设置}
     */
    @Override
    public void transferGetResponse(int dateRequestCode,
                                    int dateResponseCode, String response, int type, int postion,
                                    int flag) {
        // Response code 2 parses the body, 1 ends paging without new data, and any other code is
        // shown as a failure.
        if (dateResponseCode == 2) {
            // 相册列表
            if (dateRequestCode == getAlbumCode) {
                // On the fresh-load path the load listener is attached only here, after page 1 has
                // returned, so onLoad cannot ask for page 2 first.
                album_list.setOnLoadListener(this);
                //得到相册列表
                albumInfos = AlbumListJson2List.getAlbumList(context, response);
                if (albumInfos != null && albumInfos.size() > 0) {
                    noAlbum_tv.setVisibility(View.GONE);
                    list.addAll(setData(albumInfos));
                    AlbumAdapter = new AlbumAdapter(context, list);
                    album_list.setAdapter(AlbumAdapter);
                    album_list.setOnScrollListener(AlbumAdapter);
                    album_list.setPinnedHeaderView(getHeaderView());
                    // A page shorter than count means there are no further pages. With count 20, a
                    // first page of 12 albums sets isNoMore.
                    if (albumInfos != null && albumInfos.size() < count) {
                        isNoMore = true;
                    }
                } else {
                    noAlbum_tv.setVisibility(View.VISIBLE);
                    album_list.setVisibility(View.GONE);
                }
            }
            // 相册列表-更多
            else if (dateRequestCode == getMoreAlbumCode) {
                List<AlbumInfo> infos = AlbumListJson2List.getAlbumList(
                        context, response);
                if (infos != null && infos.size() > 0) {
                    // Each new page is merged into albumInfos and the whole list is regrouped from
                    // scratch. listTag is cleared so the first title gets a header again. Because
                    // of the full regroup, a page ending in title A followed by a page starting
                    // with A joins into one run under a single header.
                    listTag.clear();
                    list.clear();
                    albumInfos.addAll(infos);
                    list.addAll(setData(albumInfos));
                    AlbumAdapter.notifyDataSetChanged();
                    if (infos.size() < count) {
                        isNoMore = true;
                    } else {
                        isNoMore = false;
                    }
                }
            } else {
                // A success for any other request code stops further paging.
                isNoMore = true;
            }
            getDateSecuss();
        } else if (dateResponseCode == 1) {
            if (dateRequestCode == getAlbumCode) {
                album_list.setOnLoadListener(this);
                isNoMore = true;
            } else if (dateRequestCode == getMoreAlbumCode) {
                isNoMore = true;
            }
            getDateSecuss();
        } else {
            getDateFailed();
            if (dateRequestCode == getAlbumCode) {
            } else if (dateRequestCode == getMoreAlbumCode) {
                // A failed load-more undoes onLoad's page++ so the next pull asks for the same
                // page again.
                page--;
            }
            ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
        }
        // Only load-more requests end the list's footer loading, and isMore receives isNoMore.
        if (dateRequestCode == getMoreAlbumCode) {
            album_list.isMore = isNoMore;
            album_list.finishLoading();
        }
    }

    @Override
    public void transferPostResponse(int dateRequestCode,
                                     int dateResponseCode, String response, int type, int postion,
                                     int flag) {

    }

    /**
     * Flattens albums into header and item groups by consecutive runs of getTimeTitle. Each new
     * title adds a one-element header group holding a placeholder AlbumInfo with only the title
     * and an empty share icon path. The run's items collect in pendingInfos and are flushed as one
     * group when the next item's title differs or at the last item. Titles are compared only with
     * the last listTag entry, so titles A, A, B, A give header A, [a1, a2], header B, [b1], header
     * A, [a3], and listTag A, B, A. An empty input returns no groups.
     */
    private List<List<AlbumInfo>> setData(List<AlbumInfo> list) {

        List<List<AlbumInfo>> groups = new ArrayList<List<AlbumInfo>>();

        List<AlbumInfo> pendingInfos = new ArrayList<AlbumInfo>();

        for (int i = 0; i < list.size(); i++) {
            if (listTag.size() > 0) {
                List<AlbumInfo> group = new ArrayList<AlbumInfo>();
                int lastTagIndex = listTag.size() - 1;
                // Same title as the current run: the item joins pendingInfos without a new header.
                if (list.get(i).getTimeTitle().equals(listTag.get(lastTagIndex))) {
                    pendingInfos.add(list.get(i));
                    if (i < list.size() - 1) {
                        if (!list.get(i + 1).getTimeTitle()
                                .equals(listTag.get(lastTagIndex))) {

                            for (AlbumInfo albumInfo : pendingInfos) {

                                group.add(albumInfo);
                            }
                            groups.add(group);
                            pendingInfos.clear();
                        }
                    } else if (i == list.size() - 1) {

                        for (AlbumInfo albumInfo : pendingInfos) {
                            group.add(albumInfo);
                        }
                        groups.add(group);
                        pendingInfos.clear();
                    }
                } else {
                    // A title different from the last one starts a new run with its own header
                    // group.
                    List<AlbumInfo> titleList = new ArrayList<AlbumInfo>();
                    listTag.add(list.get(i).getTimeTitle());
                    AlbumInfo titleInfo = new AlbumInfo();
                    titleInfo.setShareIconPath("");
                    titleInfo.setTimeTitle(list.get(i).getTimeTitle());
                    titleList.add(titleInfo);
                    groups.add(titleList);
                    pendingInfos.add(list.get(i));
                    if (i < list.size() - 1) {
                        if (!list.get(i + 1).getTimeTitle()
                                .equals(listTag.get(listTag.size() - 1))) {

                            for (AlbumInfo albumInfo : pendingInfos) {

                                group.add(albumInfo);
                            }
                            groups.add(group);
                            pendingInfos.clear();
                        }
                    } else if (i == list.size() - 1) {

                        for (AlbumInfo albumInfo : pendingInfos) {
                            group.add(albumInfo);
                        }
                        groups.add(group);
                        pendingInfos.clear();
                    }
                }
            } else {
                // This branch runs only while listTag is empty, which after a clear is at i == 0,
                // so list.get(0) is the current item.
                List<AlbumInfo> group = new ArrayList<AlbumInfo>();
                List<AlbumInfo> titleList = new ArrayList<AlbumInfo>();
                listTag.add(list.get(0).getTimeTitle());
                AlbumInfo titleInfo = new AlbumInfo();
                titleInfo.setShareIconPath("");
                titleInfo.setTimeTitle(list.get(i).getTimeTitle());
                titleList.add(titleInfo);
                groups.add(titleList);
                pendingInfos.add(list.get(i));

                if (i < list.size() - 1) {
                    if (!list.get(i + 1).getTimeTitle().equals(listTag.get(0))) {
                        for (AlbumInfo albumInfo : pendingInfos) {

                            group.add(albumInfo);
                        }
                        groups.add(group);
                        pendingInfos.clear();
                    }
                } else if (i == list.size() - 1) {
                    for (AlbumInfo albumInfo : pendingInfos) {
                        group.add(albumInfo);
                    }
                    groups.add(group);
                    pendingInfos.clear();
                }
            }
        }

        return groups;
    }

    @Override
    public void onLoad(PinnedPullToRefreshListView pullableListView) {
        // Requests the next page; transferGetResponse decrements page again if that request fails.
        page++;
        getAlbumList(getMoreAlbumCode);
    }

}
