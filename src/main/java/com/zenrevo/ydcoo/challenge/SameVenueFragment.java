/*
 * Lists groups that use the same venue as an activity and lets the user send each one a challenge
 * invitation. onActivityCreated reads an ActiveDetailHeadInfo from the host activity's intent,
 * derives ids and a date window from it, and issues a paged GET tagged 100. transferGetResponse
 * appends each page to groupInfos and binds ChallengeInviteAdpter over that same list. Tapping a
 * row's invite label posts an invitation tagged 200 that carries the row position, and
 * transferPostResponse uses that position to disable the button. onLoad from the pull-to-load list
 * advances page and fetches again, and the loading widgets found in initStartLoading are shared by
 * every state method.
 */
package com.zenrevo.ydcoo.challenge;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.SameVenueInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SameVenueFragment extends Fragment implements NetWorksDateInterfaces, PullableListView.OnLoadListener {

    private int initActiveId;

    private int initVenueId;

    private int initGroupId;

    private int challengeId;

    private String challengeTitle;

    private ActiveDetailHeadInfo activeDetailHeadInfo;

    private PullableListView selectGroup;

    private int sportItem;

    private int city;

    private int crtAccountId;

    /**
     * Active date formatted by Utils.jsonDate2DateString; used as the start of the search window.
     */
    private String start;

    /**
     * One day after the active date. It stays "" when the date is not in the /Date(millis)/ form.
     */
    private String end = "";

    /**
     * One-based page number, raised by onLoad before each further fetch.
     */
    private int page = 1;

    /**
     * Page size. A page shorter than this marks the end of the list.
     */
    private int count = 20;

    /**
     * Holds every page fetched so far. The adapter and postChallengeInvite index this same list.
     */
    private List<SameVenueInfo> groupInfos = new ArrayList<SameVenueInfo>();

    private ChallengeInviteAdpter adapter;

    /**
     * Progress dialog for the invite post. There is at most one at a time.
     */
    private Dialog mDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arena_join_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no header info in the intent, the fragment goes straight to the error state and
        // sends no request.
        activeDetailHeadInfo = (ActiveDetailHeadInfo) getActivity().getIntent().getSerializableExtra("activeDetailHeadInfo");
        initView();
        initStartLoading();
        if (activeDetailHeadInfo != null) {
            String jsondates = activeDetailHeadInfo.getActiveDate();
            // Only the /Date(millis)/ form is parsed, and the text between the markers must be a
            // plain number or Long.valueOf throws. For example, "/Date(0)/" gives 0 + 86,400,000
            // ms, formatted as the day after the epoch day in the device time zone.
            if (jsondates.contains("/Date(") && jsondates.contains(")/")) {
                Long minuts = Long.valueOf(jsondates.replace("/Date(", "").replace(")/", "").trim());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                end = sdf.format(new Date((minuts + 24 * 60 * 60 * 1000) * 1));
            }
            challengeId = activeDetailHeadInfo.getChallengeId();
            challengeTitle = activeDetailHeadInfo.getActiveName();
            crtAccountId = GolobalPersionMsg.getAccountId(getActivity());
            initActiveId = activeDetailHeadInfo.getActiveId();
            initGroupId = activeDetailHeadInfo.getGroupId();
            initVenueId = activeDetailHeadInfo.getVenueId();
            start = Utils.jsonDate2DateString(activeDetailHeadInfo.getActiveDate());
            sportItem = activeDetailHeadInfo.getSportsItem();
            city = activeDetailHeadInfo.getCity();
            // Called only after all fields are set, because the request parameters are built from
            // them.
            getArenaInvite();
        } else {
            getDateFailed();
        }
    }

    private void initView() {
        selectGroup = (PullableListView) getView().findViewById(R.id.challenge_members_list);
    }

    private void getArenaInvite() {
        String name = "ydcoo.items.yz.asvenue.get";
        // page and count go into every request, so successive calls fetch successive slices of
        // count rows.
        RequestParams parmars = ArenaRequestParmars.SameVenueRequestParams(name, crtAccountId, initActiveId, initGroupId,
                initVenueId, start, end, sportItem, city, page, count);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(100, parmars, hander, getActivity());
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    private void postChallengeInvite(int position) {
        RequestParams parmars = ArenaRequestParmars.postChallengeInvite(crtAccountId, initGroupId,
                groupInfos.get(position).getGroupId(), challengeId, challengeTitle);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        // The position travels with the post and returns as postion in transferPostResponse, which
        // lets that method mark the right row.
        NetWorkPostThread netPostThread = new NetWorkPostThread(200, "ChallengeInvite", parmars, hander, position, getActivity());
        NetWorks.limitedTaskExecutor.execute(netPostThread);
        // The dialog is closed at the start of transferPostResponse, whatever the outcome.
        showRequestDialog("正在下战书..");
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode, String jsonDate, int type, int postion,
                                    int flag) {
        if (dateResponseCode == 2) {
            if (dateRequestCode == 100) {
                // Each page is appended to groupInfos and a new adapter is set over the whole
                // list. For example, pages of 20 and 20 and then 7 leave 47 rows.
                List<SameVenueInfo> list = ChallengeJson2List.getArenaInviteInfo(jsonDate);
                groupInfos.addAll(list);
                adapter = new ChallengeInviteAdpter(groupInfos);
                selectGroup.setAdapter(adapter);
                // With count 20, a page of 7 sets isMore and ends loading, so the list asks for no
                // further pages.
                if (list == null || list.size() < count) {
                    selectGroup.isMore = true;
                    selectGroup.finishLoading();
                }
                getDateSecuss();
            }
        } else if (dateResponseCode == 1) {
            // Code 1 counts as "no results": a fresh empty list makes getDateSecuss show the
            // nodata image.
            groupInfos = new ArrayList<SameVenueInfo>();
            selectGroup.isMore = true;
            selectGroup.finishLoading();
            getDateSecuss();
        } else {
            getDateFailed();
            ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
        }
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode, String jsonDate, int type, int postion,
                                     int flag) {
        closeRequestDialog();
        if (dateResponseCode == 2) {
            // Return code 0 marks the row invited, and codes 1, 2 and 9 map to messages. Any other
            // code, or a null bean, shows nothing.
            NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(getActivity(), jsonDate);
            if (dateRequestCode == 200) {
                if (retBean != null && retBean.getReturnCode() == 0) {
                    adapter.refreshView(postion);
                    ToastUtils.showToast(getActivity(), "约战书发送成功");
                } else if (retBean != null && retBean.getReturnCode() == 1) {
                    ToastUtils.showToast(getActivity(), "参数错误!");
                } else if (retBean != null && retBean.getReturnCode() == 2) {
                    ToastUtils.showToast(getActivity(), "网络错误，请重试");
                } else if (retBean != null && retBean.getReturnCode() == 9) {
                    ToastUtils.showToast(getActivity(), "登陆已失效，请重新登录！");
                }
            }
        } else {
            // Every response code other than 2 reaches this branch, including codes that the GET
            // handler treats as "no data".
            ToastUtils.showToast(getActivity(), "失败,请检测网络后重试！");
        }
    }

    LinearLayout load_fail_ly;

    ImageView loading_msg_prg;

    TextView loading_msg_tv;

    TextView load_fail_tv;

    AnimationDrawable frameAnimation;

    public void initStartLoading() {
        loading_msg_prg = (ImageView) getView().findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) getView().findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) getView().findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) getView().findViewById(R.id.loading_msg_tv);
        load_fail_ly.setVisibility(View.VISIBLE);
        // The cast requires the loading image's background to be an AnimationDrawable.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        load_fail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickRegetDate only resets the indicator. The request itself is sent by the next
                // line, using the current page.
                clickRegetDate();
                getArenaInvite();
            }
        });
        frameAnimation.start();
    }

    public void getDateFailed() {
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    public void getDateSecuss() {
        // An empty list keeps the loading area visible with the nodata image. Otherwise the area
        // is hidden.
        if (groupInfos.size() <= 0) {
            loading_msg_prg.setBackgroundResource(R.drawable.nodata);
        } else {
            load_fail_ly.setVisibility(View.GONE);
        }
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();
    }

    public void clickRegetDate() {
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();
    }

    public class ChallengeInviteAdpter extends BaseAdapter {

        protected ImageLoader imageLoader = ImageLoader.getInstance();

        List<SameVenueInfo> members;

        /**
         * List positions already invited. getView consults this set, so the disabled look survives
         * view recycling and off-screen rows.
         */
        Set<Integer> invited = new HashSet<Integer>();

        public ChallengeInviteAdpter(List<SameVenueInfo> members) {
            this.members = members;
        }

        @Override
        public int getCount() {
            return members == null ? 0 : members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler hodler;
            // Holder pattern: child views are looked up once per inflated row and cached in its
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_challenge_invent, null);
                hodler = new ViewHodler();
                hodler.group_logo_img = (SmartImageView) convertView.findViewById(R.id.group_logo_img);
                hodler.arean_group_name_tv = (TextView) convertView.findViewById(R.id.arean_group_name_tv);
                hodler.arean_people_sum_tv = (TextView) convertView.findViewById(R.id.arean_people_sum_tv);
                hodler.victory_tv = (TextView) convertView.findViewById(R.id.victory_tv);
                hodler.failed_tv = (TextView) convertView.findViewById(R.id.failed_tv);
                hodler.arean_time_tv = (TextView) convertView.findViewById(R.id.arean_time_tv);
                hodler.challenge_invent_tv = (TextView) convertView.findViewById(R.id.challenge_invent_tv);
                // The row's original background is saved so that recycled rows which are not
                // invited get it back.
                hodler.invent_bg = hodler.challenge_invent_tv.getBackground();
                hodler.arean_distance_ly = (LinearLayout) convertView.findViewById(R.id.arean_distance_ly);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            hodler.arean_distance_ly.setVisibility(View.GONE);
            SameVenueInfo info = members.get(position);
            imageLoader.displayImage(info.getGroupLogo(), hodler.group_logo_img, options, null);
            hodler.arean_group_name_tv.setText(info.getGroupName());
            hodler.arean_time_tv.setText(info.getStartTime());
            hodler.arean_people_sum_tv.setText(Html.fromHtml(" <font color=\"#669900\">" + info.getMemberSum() + "</font>成员"));
            hodler.victory_tv.setText(Html.fromHtml(" <font color=\"#df5f5f\">" + info.getWinTimes() + "</font>胜"));
            hodler.failed_tv.setText(Html.fromHtml(" <font color=\"#669900\">" + info.getLoseTimes() + "</font>败"));
            // The listener is rebound on every bind, so it always captures the row's current
            // position.
            hodler.challenge_invent_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postChallengeInvite(position);
                }
            });
            // Invited rows get the disabled background and stop responding to clicks. Other rows
            // get their saved background back.
            if (invited.contains(position)) {
                hodler.challenge_invent_tv.setClickable(false);
                hodler.challenge_invent_tv.setBackgroundResource(R.drawable.shape_enble_bt);
            } else {
                hodler.challenge_invent_tv.setBackgroundDrawable(hodler.invent_bg);
            }
            return convertView;
        }

        /**
         * The position is recorded first, and the row is redrawn only if it is on screen. The
         * child index is position minus the first visible position: index 12 with first visible 9
         * gives child 3. Rows that are off screen pick up the state from the set when they are
         * next bound.
         */
        private void refreshView(int index) {
            invited.add(index);
            int visiblePos = selectGroup.getFirstVisiblePosition();
            View view = selectGroup.getChildAt(index - visiblePos);
            if (view == null) {
                return;
            }
            ViewHodler holder = (ViewHodler) view.getTag();
            holder.challenge_invent_tv.setClickable(false);
            holder.challenge_invent_tv.setBackgroundResource(R.drawable.shape_enble_bt);
        }

        private class ViewHodler {

            SmartImageView group_logo_img;

            TextView arean_group_name_tv;

            TextView arean_people_sum_tv;

            TextView victory_tv;

            TextView failed_tv;

            TextView arean_time_tv;

            TextView challenge_invent_tv;

            LinearLayout arean_distance_ly;

            Drawable invent_bg;
        }

        /**
         * Shared by all rows: the default image while loading, for an empty URI and on failure, a
         * disk cache, RGB_565 bitmaps and corners rounded by 5 px.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_defalt_bg)
                .showImageForEmptyUri(R.drawable.common_defalt_bg).showImageOnFail(R.drawable.common_defalt_bg)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(5, 5)).build();
    }

    private void showRequestDialog(String tisps) {
        // Any earlier dialog is dismissed first, so repeated taps never stack dialogs.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), tisps);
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
        // The page number rises before the fetch, and transferGetResponse appends the result to
        // the rows already shown.
        page++;
        getArenaInvite();
    }

}
