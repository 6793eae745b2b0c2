/*
 * Lets the user search venues by keyword, pages through the results in a list, and hands the
 * tapped venue back to the calling screen with result code 200. The search button and the
 * keyboard's search action both check the input, clear the list, show the loading panel and call
 * getSearchVenue. getSearchVenue runs a background GET whose answer comes back through
 * transferGetResponse, which branches on request code 400 (new search) or 500 (next page).
 * Scrolling to the end calls onLoad, which advances page. The fields key, page, listVenue and
 * isNoMore are shared by all these steps.
 */
package com.zenrevo.ydcoo.publish;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PublishJson2List;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索场馆界面
 */

public class SearchVenuesActivity extends DefaultActivity implements
        NetWorksDateInterfaces, PullableListView.OnLoadListener,View.OnClickListener {
    /**
     * Taken from loading_msg_prg's background only in initStartLoading and clickRegetDate, so
     * getDateFailed and getDateSecuss depend on initStartLoading having run first.
     */
    AnimationDrawable frameAnimation;
    LinearLayout load_fail_ly, list_layout,goto_editVenues_ly;
    TextView load_fail_tv, loading_msg_tv;
    ImageView loading_msg_prg;
    private PullableListView publish_list;
    private ImageView static_back_img;
    private TextView static_title_tv;
    private Button search_venues_bt;
    private EditText venues_name_et;
    private TextView goto_editVenues_bt,goto_editVenues_bt2;
    /**
     * Written by checkInputDate and read by getSearchVenue, so a retry or a load-more reuses the
     * last keyword that was read.
     */
    String key = "";
    /**
     * Page size sent with each request and also the end-of-results threshold: a page with fewer
     * than 20 rows means nothing more to load.
     */
    int count = 20;
    /**
     * One-based page index: reset to 1 for a new search, raised by onLoad and lowered again when a
     * load-more request fails.
     */
    int page = 1;
    private List<PublishChoiceVenueInfo> listVenue;
    VenuesAdapter adapter;
    /**
     * Request codes passed to the network thread and returned as dateRequestCode to tell a fresh
     * search from a next-page load.
     */
    private final int getSearchVenueCode = 400;
    private final int getMoreVenueCode = 500;
    private boolean isNoMore;
    /**
     * Footer holding the second edit-venue button; it is added to the list only once the last page
     * has arrived.
     */
    View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_search_venues);
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        // Inflated with no parent, so it stays detached until addFooterView attaches it.
        headView = LayoutInflater.from(this).inflate(R.layout.edit_venue_footer,null,false);
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        publish_list = (PullableListView) findViewById(R.id.search_venues_list);
        search_venues_bt=(Button)findViewById(R.id.search_venues_bt);
        venues_name_et=(EditText)findViewById(R.id.venues_name_et);
        goto_editVenues_bt=(TextView)findViewById(R.id.goto_editVenues_bt);
        goto_editVenues_bt2 = (TextView)headView.findViewById(R.id.goto_editVenues_bt2);
        goto_editVenues_ly = (LinearLayout)findViewById(R.id.goto_editVenues_ly);
    }

    private void initData() {
        static_title_tv.setText("搜索场馆");
        static_back_img.setOnClickListener(this);
        search_venues_bt.setOnClickListener(this);
        goto_editVenues_bt.setOnClickListener(this);
        goto_editVenues_bt2.setOnClickListener(this);
        listVenue = new ArrayList<PublishChoiceVenueInfo>();
        adapter = new VenuesAdapter();
        publish_list.setAdapter(adapter);
        // Pull-down is disabled and the list stays hidden until the first successful search
        // response makes it visible.
        publish_list.canpullDown(false);
        publish_list.setVisibility(View.GONE);
        publish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchVenuesActivity.this,PublishCallonActivity.class);
                // The chosen venue goes back under code 200, the same code onActivityResult passes
                // on from EditVenuesActivity.
                intent.putExtra("venuInfo",(Serializable) listVenue.get(position));
                setResult(200, intent);
                finish();
            }
        });
        goto_editVenues_ly.setVisibility(View.GONE);
        venues_name_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Repeats the search-button branch of onClick; returning false lets the editor's
                // default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);    // 强制隐藏键盘
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                    }
                    if(checkInputDate()){
                        // Clearing the old rows and resetting page and isNoMore first keeps
                        // results and the end flag of the previous keyword out of the new search.
                        if(listVenue != null){
                            listVenue.clear();
                        }
                        initStartLoading();
                        isNoMore = false;
                        page = 1;
                        getSearchVenue(getSearchVenueCode);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.static_back_img:
                finish();
                break;
            case R.id.search_venues_bt:
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);    // 强制隐藏键盘
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                }
                if(checkInputDate()){
                    if(listVenue != null){
                        listVenue.clear();
                    }
                    initStartLoading();
                    isNoMore = false;
                    page = 1;
                    getSearchVenue(getSearchVenueCode);
                }
                break;
            case R.id.goto_editVenues_bt:
            case R.id.goto_editVenues_bt2:
                Intent intent = new Intent(this, EditVenuesActivity.class);
                // Request code 2 is the one onActivityResult checks for.
                startActivityForResult(intent, 2);
                break;
            // This listener is only attached in initStartLoading, so retry works only after a
            // search has started.
            case R.id.load_fail_tv:
                clickRegetDate();
                break;
        }
    }

    public boolean checkInputDate(){
        // key is overwritten even when the check fails; for example "  gym " becomes "gym". Empty
        // text and the literal word "null" are rejected with a toast.
        key = venues_name_et.getText().toString().trim();
        if(key != null && !key.equals("") && !key.equals("null")){
            return true;
        }else {
            ToastUtils.showToast(this,"请输查询关键字！");
            return false;
        }
    }

    /**
     * Reads the listVenue field on every call, so when transferGetResponse swaps in a new list,
     * notifyDataSetChanged is enough to show it.
     */
    private class VenuesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listVenue.size();
        }

        @Override
        public Object getItem(int position) {
            return listVenue.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses recycled rows through the ViewHolder tag and inflates only when no view is
            // passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SearchVenuesActivity.this)
                        .inflate(R.layout.item_publush_venues, null);
                holder.publish_venues_tv = (TextView)convertView.findViewById(R.id.publish_venues_tv);
                holder.venues_distance_tv = (TextView)convertView.findViewById(R.id.venues_distance_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.publish_venues_tv.setText(listVenue.get(position).getVenueName());
            holder.venues_distance_tv.setText(listVenue.get(position).getDistance());
            return convertView;
        }

        private class ViewHolder {
            TextView publish_venues_tv;
            TextView venues_distance_tv;
        }
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
                                    int flag) {
        // Turns the button back on after getSearchVenue turned it off, for every outcome.
        search_venues_bt.setClickable(true);
        // Code 2 carries rows; code 1 is handled as a finished search with nothing more to load;
        // any other code is a network error.
        if (dateResponseCode == 2) {//获取成功
            if (dateRequestCode == getSearchVenueCode) {
                publish_list.setVisibility(View.VISIBLE);
                publish_list.setOnLoadListener(this);
                // Replaces the list object instead of filling the old one; the adapter picks up
                // the new reference.
                listVenue = PublishJson2List.getPublishChoiceVenueList(this, response);
                adapter.notifyDataSetChanged();
                // For example, 13 rows is below 20, so the end is reached; exactly 20 leaves
                // isNoMore false, and a later empty page sets it at the else branch below.
                if (listVenue != null && listVenue.size() < count) {
                    isNoMore = true;
                } else {
                    isNoMore = false;
                }
                getDateSecuss();
            } else if (dateRequestCode == getMoreVenueCode) {
                List<PublishChoiceVenueInfo> accountMoreGroup = PublishJson2List.getPublishChoiceVenueList(this, response);
                // A null or empty next page marks the end and leaves the current rows unchanged.
                if (accountMoreGroup != null && accountMoreGroup.size() > 0) {
                    listVenue.addAll(accountMoreGroup);
                    adapter.notifyDataSetChanged();
                    if (accountMoreGroup != null && accountMoreGroup.size() < count) {
                        isNoMore = true;
                    } else {
                        isNoMore = false;
                    }
                } else {
                    isNoMore = true;
                }
            }
        } else if (dateResponseCode == 1) {
            if (dateRequestCode == getSearchVenueCode) {
                getDateSecuss();
                isNoMore = true;
            } else if (dateRequestCode == getMoreVenueCode) {
                isNoMore = true;
            }

        } else {
            if (dateRequestCode == getSearchVenueCode) {
                getDateFailed();
            } else if (dateRequestCode == getMoreVenueCode) {
                // Takes back onLoad's increment so the next scroll asks for the same page again: a
                // failed request for page 3 resets page to 2, and the next onLoad asks for 3.
                page--;
            }
            ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
        }

        // Only next-page responses change the footer. The list's isMore flag copies isNoMore, and
        // at the end the loading footer is swapped for headView so the edit-venue link shows under
        // the last row. finishLoading always ends the load state.
        if (dateRequestCode == getMoreVenueCode) {
            publish_list.isMore = isNoMore;
            if (isNoMore) {
                publish_list.noFooter();
                publish_list.addFooterView(headView, null, false);
            }
            publish_list.finishLoading();
        }
    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
                                     int flag) {

    }

    /**
     * 搜索场馆
     */
    public void getSearchVenue(int code) {
        // Disabled until transferGetResponse re-enables it, which stops repeated taps while a
        // request is running. The code comes back as dateRequestCode.
        search_venues_bt.setClickable(false);
        RequestParams parmars = VenueRequestParmars
                .getSearchRequestParams("ydcoo.items.venue.newsearch.get",key, page, count);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
        NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander, this);
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    /**
     * 动画初始化
     */
    public void initStartLoading() {
        // Looks the loading views up again on each call. getDateFailed, getDateSecuss and
        // clickRegetDate use these fields, so this must run before them.
        loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
        list_layout = (LinearLayout) findViewById(R.id.list_layout);

        // The load_fail_ly panel serves as the loading container; the result area stays hidden
        // while loading.
        load_fail_ly.setVisibility(View.VISIBLE);
        list_layout.setVisibility(View.GONE);
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        load_fail_tv.setOnClickListener(this);
        frameAnimation.start();
    }

    /***
     * 无网络
     */
    public void getDateFailed() {
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        // Replacing the background drops the animation, which is why clickRegetDate sets the
        // waiting drawable back and reads frameAnimation again.
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }

    /***
     * 网络链接成功数据请求成功
     */
    public void getDateSecuss() {
        // Shows the result area only when there are rows. The edit-venue entry appears after every
        // finished search, even an empty one.
        if (listVenue != null && listVenue.size() != 0) {
            list_layout.setVisibility(View.VISIBLE);
        } else {
            list_layout.setVisibility(View.GONE);
        }
        load_fail_ly.setVisibility(View.GONE);
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        goto_editVenues_ly.setVisibility(View.VISIBLE);
    }

    /**
     * 重新请求数据
     */
    public void clickRegetDate() {
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        // Must be read again because getDateFailed replaced the background this animation came
        // from.
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();
        // Retries with the current key and page rather than resetting them.
        getSearchVenue(getSearchVenueCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a venue made in EditVenuesActivity on to this screen's caller with the same
        // intent, then closes so both screens exit together.
        if (requestCode == 2 && resultCode == 200) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // Raised before the request is sent; transferGetResponse lowers it again if the request
        // fails.
        page++;
        getSearchVenue(getMoreVenueCode);
    }


}
