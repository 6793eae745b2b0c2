/*
 * Lets the user choose which news types to subscribe to. onCreate builds the views, attaches an
 * adapter over mNewsTypeList, then starts a background GET for the available types.
 * transferGetResponse appends the visible types, pre-checks them from the account's saved
 * selection, and refreshes the list. Tapping a row flips the checked flag in the model, and the
 * finish button saves the checked types for the current account and returns RESULT_OK.
 */
package com.zenrevo.ydcoo.news;

import android.app.Activity;
import android.os.Bundle;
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
import com.zenrevo.ydcoo.db.NewsTypeManager;
import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.NewsJson2List;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.views.MyListView;

import java.util.ArrayList;
import java.util.List;

public class NewsTypeActivity extends Activity implements View.OnClickListener, NetWorksDateInterfaces {
	/**
	 * Passed to the network thread and matched again in transferGetResponse to recognise the
	 * news-type reply.
	 */
	public static final int REQUEST_CODE_GET_NEWSTYPE = 100;
	//back
	private ImageView static_back_img;
	
	private TextView static_title_tv;
	
	private Button static_over_bt;// 完成按钮
	
	private MyListView create_area_list;
	
	private SelectAdapter  mAdapter;
	private ScrollView scrollView1;
	/**
	 * The single model shared by the adapter, the row click handler and the network reply; it
	 * starts empty, so the list shows nothing until the reply arrives.
	 */
	private List<NewsTypeInfo> mNewsTypeList = new ArrayList<NewsTypeInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_select_area);

		// Registers with AppManager; onDestroy calls finishActivity on the same manager.
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
		getNewsType();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		
		static_back_img = (ImageView) findViewById(R.id.static_back_img);// 返回按钮
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		create_area_list = (MyListView) findViewById(R.id.create_area_list);

		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// Scrolls back to the top, since the list sits inside a ScrollView.
		scrollView1.smoothScrollTo(0, 0);
	}

	private void initData() {
		static_title_tv.setText("选择订阅类型");
		static_back_img.setOnClickListener(this);
		static_over_bt.setVisibility(View.VISIBLE);
		static_over_bt.setOnClickListener(this);
		
		
		mAdapter = new SelectAdapter();
		
		create_area_list.setAdapter(mAdapter);

		create_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The new state is read from the row's checkbox and written into the model;
					// notifyDataSetChanged then rebinds, so the checkbox always shows the model's
					// value.
					CheckBox box = (CheckBox) view.findViewById(R.id.city_choice_cb);
					if (validate(position)) {
						mNewsTypeList.get(position).setChecked(!box.isChecked());
					}
					mAdapter.notifyDataSetChanged();
				}
			});
	}
	
	
	private class SelectAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mNewsTypeList != null ? mNewsTypeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return validate(position) ? mNewsTypeList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The news type id serves as the item id; an out-of-range position gives 0.
			return validate(position) ? mNewsTypeList.get(position).getNewsTypeId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call but is replaced by the tagged one when a row is
			// recycled.
			HandleView handleView = new HandleView();
			if (convertView == null) {
				convertView = LayoutInflater.from(NewsTypeActivity.this).inflate(R.layout.popu_aera_item, null);
				handleView.city_choice_cb = (CheckBox) convertView.findViewById(R.id.city_choice_cb);

				convertView.setTag(handleView);
			} else {
				handleView = (HandleView) convertView.getTag();
			}
			if (validate(position)) {
				handleView.city_choice_cb.setText(mNewsTypeList.get(position).getValue());
				handleView.city_choice_cb.setChecked(mNewsTypeList.get(position).isChecked());
			}

			return convertView;
		}

		class HandleView {
			CheckBox city_choice_cb;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;

		case R.id.static_over_bt:
			// Only the checked types are saved, so unchecking everything saves an empty list.
			List<NewsTypeInfo> toSaveNewsTypeList = new ArrayList<NewsTypeInfo>();
			for (int i = 0; i < mNewsTypeList.size(); i++) {
				if (mNewsTypeList.get(i).isChecked()) {
					toSaveNewsTypeList.add(mNewsTypeList.get(i));
				}
			}
			NewsTypeManager.saveMyNewsTypeList(this, GolobalPersionMsg.getAccountId(this), toSaveNewsTypeList);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
		// Only response code 2 is handled, and any other code leaves the list unchanged.
		switch (dateResponseCode) {
		case 2:
			switch (dateRequestCode) {
			case REQUEST_CODE_GET_NEWSTYPE:
				if (response != null) {
					List<NewsTypeInfo> infos = NewsJson2List.getNewsTypeList(response);
					// Only types with visible == 0 are kept; entries are appended, so a second
					// reply would add them again.
					for(int i=0;i<infos.size();i++){
						if(infos.get(i).getVisible()==0){
							mNewsTypeList.add(infos.get(i));
						}
					}
					List<NewsTypeInfo> myNewsTypeList = NewsTypeManager.getMyNewsTypeList(this, GolobalPersionMsg.getAccountId(this));
					// With no saved selection, every type starts checked.
					if (myNewsTypeList.size() == 0) {
						for (int i = 0; i < mNewsTypeList.size(); i++) {
							mNewsTypeList.get(i).setChecked(true);
						}
					} else if (myNewsTypeList.size() == 1 && myNewsTypeList.get(0).getNewsTypeId() == 0) {
						// a single saved entry with id 0 leaves every type unchecked
					} else {
						// A saved entry is removed once matched, so each one checks at most one
						// type; for example saved ids [3,5] against list ids [1,3,5] check 3 and 5
						// and leave 1 unchecked.
						for (int i = 0; i < mNewsTypeList.size(); i++) {
							for (int j = 0; j < myNewsTypeList.size(); j++) {
								if (mNewsTypeList.get(i).getNewsTypeId() == myNewsTypeList.get(j).getNewsTypeId()) {
									mNewsTypeList.get(i).setChecked(true);
									myNewsTypeList.remove(j);
									break;
								}
							}
						}
					}
					mAdapter.notifyDataSetChanged();
					break;

				}
				break;
			}
			break;
		}

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {

	}

	/**
	 * Builds the request parameters, wraps this activity in a handler, and runs the GET on the
	 * shared executor; the reply comes back through transferGetResponse.
	 */
	public void getNewsType() {
		RequestParams params = NewsRequestParams.getNewsTypeRequestParams();
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(REQUEST_CODE_GET_NEWSTYPE, params, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);

	}
	/**
	 * True only for a non-null list and 0 <= position < size.
	 */
	private boolean validate(int position) {
		return mNewsTypeList != null && position >= 0 && position < mNewsTypeList.size();
	}
}
