/*
 * Shows the signed-in account's score records in a paged list. onCreate starts the loading
 * animation and requests page 1 under `getMsgListCode`. Pulling to load more advances `page` and
 * requests under `getMoreMsgCode`. transferGetResponse tells the two apart by request code: it
 * replaces the list and adapter on the first load, appends on later ones, steps `page` back when a
 * later page fails, and passes `isNoMore` to the list. The panel that shows loading, failure and
 * no-data states is driven by `getDateSecuss`, `getDateFailed` and `clickRegetDate`, and its
 * failure text restarts from page 1.
 */
package com.zenrevo.ydcoo.space;

import android.app.Activity;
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
import com.zenrevo.ydcoo.bean.MyScoreInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class MyIntegralActivity extends Activity implements                         NetWorksDateInterfaces,View.OnClickListener ,PullableListView.OnLoadListener{
    
	private int accountId;
    
    private ImageView static_back_img;
    private PullableListView my_integral;
    private TextView static_title_tv; 
    private FocusPersonAdapter adapter;
	
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;
	
	private List<MyScoreInfo> myScoreInfos;
	
	AnimationDrawable frameAnimation;
	
    /**
     * Request codes that route each response either to replacing the list or to appending to it.
     */
    private final int getMsgListCode = 100;
    private final int getMoreMsgCode = 200;
	/**
	 * The next page to request; count is the page size, and a reply shorter than count marks the
	 * end.
	 */
	int page = 1;
	int count = 20;
	private boolean isNoMore;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_layout);
        
        AppManager.getAppManager().addActivity(this);

    	accountId = GolobalPersionMsg.getAccountId(this);
        
        initWidget();
        initStartLoading();
        getMyScore(getMsgListCode);
    }
    
    public void initWidget()
    {
    	initLoadingWidget();
        static_back_img = (ImageView)findViewById(R.id.static_back_img);
        static_title_tv   = (TextView)  findViewById(R.id.static_title_tv);
        my_integral = (PullableListView) findViewById(R.id.my_integral_list);
        // Pull-down is switched off, so further pages arrive only through onLoad.
        my_integral.canpullDown(false);
        my_integral.setOnLoadListener(this);
        
        static_back_img.setOnClickListener(this);
        static_title_tv.setText("我的积分");
        
        my_integral.setOnItemClickListener(new AdapterView.OnItemClickListener() {


     		@Override
     		public void onItemClick(AdapterView<?> parent, View view,
     				int position, long id) {
     		}
     	});
    }
    
    public void initLoadingWidget()
    {
    	loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
        load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
        load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
        loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
    }
    
    public void initStartLoading()
    {
    	load_fail_ly.setVisibility(View.VISIBLE);
    	// The animation is taken from the progress image's current background, which is why
    	// clickRegetDate reads it again after swapping that background.
    	frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
    	load_fail_tv.setOnClickListener(this);
    	frameAnimation.start();
    }
    
    public void getDateFailed()
    {
    	load_fail_ly.setVisibility(View.VISIBLE);
    	load_fail_tv.setVisibility(View.VISIBLE);
    	loading_msg_tv.setVisibility(View.GONE);
    	frameAnimation.stop();
    	loading_msg_prg.setBackgroundResource(R.drawable.error);
    }
    
    public void getDateSecuss()
    {
    	// An empty or missing list keeps the panel visible with the no-data image; otherwise the
    	// panel is hidden to reveal the list.
    	if(myScoreInfos == null || myScoreInfos.size() == 0){
    		loading_msg_prg.setBackgroundResource(R.drawable.nodata);
    	}else{
    		load_fail_ly.setVisibility(View.GONE);
    	}
    	load_fail_tv.setVisibility(View.GONE);
    	frameAnimation.stop();
    }
    
    public void clickRegetDate()
    {
    	load_fail_tv.setVisibility(View.GONE);
    	loading_msg_tv.setVisibility(View.VISIBLE);
    	loading_msg_prg.setVisibility(View.VISIBLE);
    	// setBackgroundResource replaces the drawable, so the animation is fetched again before it
    	// is started.
    	loading_msg_prg.setBackgroundResource(R.drawable.waiting);
    	frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
    	frameAnimation.start();
    	getMyScore(getMsgListCode);
    }
    
    private void getMyScore(int code) {
    	
    	// The account id is read again for every request, not only in onCreate.
    	accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams params = GetAccountMsgRequestParmars.getMyScoreParams(accountId,page,count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread thread = new NetWorkGetThread(code, params, hander,MyIntegralActivity.this);
		NetWorks.limitedTaskExecutor.execute(thread);
		
	}
    
	 @Override
		public void transferGetResponse(int dateRequestCode,
				int dateResponseCode, String response, int type, int postion, int flag) {
			// Code 2 parses the body. Example with count 20: page 1 returns 20 records, so
			// isNoMore is false; page 2 returns 7, which are appended for 27 in total, and
			// isNoMore becomes true.
			if(dateResponseCode == 2)
	    	{
	    		if(dateRequestCode == getMsgListCode)
	    		{
	    			myScoreInfos = HomeJsonDate2List.getMyScoreInfo(response);
	    			adapter = new FocusPersonAdapter(myScoreInfos);
	    			my_integral.setAdapter(adapter);
	    			if(myScoreInfos == null || myScoreInfos.size() == 0)
	    			{
	    				isNoMore = true;
	    			}
	    			if(myScoreInfos != null && myScoreInfos.size()  < count){
	    				isNoMore = true;
					} else {
						isNoMore = false;
					}
	    		}else if(dateRequestCode == getMoreMsgCode){
	    			List<MyScoreInfo> moreMsgList = HomeJsonDate2List.getMyScoreInfo(response);
	    			if(moreMsgList!=null &&moreMsgList.size()>0)
	    			{
	    				myScoreInfos.addAll(moreMsgList);
	    				adapter.notifyDataSetChanged();
	    				if (moreMsgList != null && moreMsgList.size() < count) {
	    					isNoMore = true;
						}else{
							isNoMore = false;
						}
	    			}else
	    			{
	    				isNoMore = true;
	    			}
	    		}

	    		getDateSecuss();
	    	}else if(dateResponseCode == 1)
	    	{
				if (dateRequestCode == getMsgListCode) {
					getDateSecuss();
				} else {
					page--;
				}
	    		isNoMore = true;
	    	}else
	    	{
	    		if(dateRequestCode == getMsgListCode)
        		{
	    			
        			getDateFailed();
        			
        		}else if(dateRequestCode == getMoreMsgCode)
        		{
        			// Stepping back makes the next onLoad ask for the same page again: a failed
        			// page 2 leaves page at 1, and the next load requests 2.
        			page--;
        		}
	    		my_integral.finishLoading();
	    		ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
	    	}
			
			if(dateRequestCode == getMoreMsgCode||dateRequestCode ==getMsgListCode)
			{
				// Both request codes end here, handing the end-of-data flag to the list and
				// stopping its loading indicator.
				my_integral.isMore = isNoMore;
				my_integral.finishLoading();
			}
		}
		
		@Override
		public void transferPostResponse(int dateRequestCode,
				int dateResponseCode, String response, int type, int postion, int flag) {
		}
		
		@Override
	    public void onLoad(PullableListView pullableListView) {
	            // page is incremented before the request is sent; a failed reply undoes the
	            // increment.
	            page += 1;
	    		getMyScore(getMoreMsgCode);
	    }

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.static_back_img:
				finish();
				break;
			case R.id.load_fail_tv:
				// Retrying restarts from page 1 with the old records cleared before the first-load
				// request is sent.
				page = 1;
				if(myScoreInfos!=null)
				{
					myScoreInfos.clear();
				}
				clickRegetDate();
				break;
			}
		}
		
		/**
		 * Reuses the group-member row layout: every part except the name text is hidden, and the
		 * text shows the score sum and the record time separated by a space.
		 */
		class FocusPersonAdapter extends BaseAdapter {

			private List<MyScoreInfo> list;

			public FocusPersonAdapter(List<MyScoreInfo> list) {
				this.list = list;
			}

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
				ViewHodler hodler = null;
				// Rows are inflated once and their child views cached in a tag, so recycled rows
				// skip the lookups.
				if (convertView == null) {
					convertView = LayoutInflater.from(MyIntegralActivity.this).inflate(R.layout.item_group_member, null);
					hodler = new ViewHodler();
					hodler.group_member_name = (TextView) convertView.findViewById(R.id.group_member_name);
					hodler.alphaLinearlayout = (LinearLayout) convertView.findViewById(R.id.group_alpha_layout);
					hodler.select_friend_line = convertView.findViewById(R.id.select_friend_line);
					hodler.member_gender = (ImageView) convertView.findViewById(R.id.member_gender);
					hodler.group_friend_img = (ImageView) convertView.findViewById(R.id.group_friend_img);
					convertView.setTag(hodler);
				} else {
					hodler = (ViewHodler) convertView.getTag();
				}

				hodler.group_friend_img.setVisibility(View.GONE);
				hodler.alphaLinearlayout.setVisibility(View.GONE);
				hodler.select_friend_line.setVisibility(View.GONE);
				hodler.member_gender.setVisibility(View.GONE);

				MyScoreInfo info = list.get(position);
				hodler.group_member_name.setText(new StringBuilder(String.valueOf(info.getScoreSum())).append(" ")
						.append(info.getRecordDateTime()).toString());		
				
				return convertView;
			}

			private class ViewHodler {
				LinearLayout alphaLinearlayout;
				TextView group_member_name;
				View select_friend_line;
				ImageView member_gender;
				ImageView group_friend_img;
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// onCreate registered this activity with AppManager.addActivity; teardown here hands
			// off to AppManager.finishActivity.
			AppManager.getAppManager().finishActivity();
		}
}
