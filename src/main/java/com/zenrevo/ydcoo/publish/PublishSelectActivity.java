/*
 * Shows the locally stored sports types as a list and returns the tapped one to the caller.
 * initData loads the list once from GlobalLocalDate, and both SportAdapter and the item click
 * handler index into that same list by position. A tap puts the chosen SportsTypeInfo into the
 * result under the SPORT key with result code 100 and closes the screen; the back image closes it
 * with no result set.
 */
package com.zenrevo.ydcoo.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.views.MyListView;

import java.util.List;

public class PublishSelectActivity extends DefaultActivity {

	private ImageView static_back_img;
	private TextView static_title_tv;
	private MyListView publish_list;
	private List<SportsTypeInfo> sportsTypeList;
	ScrollView scrollView1;
	/**
	 * Extra key under which the chosen SportsTypeInfo is returned.
	 */
	public static String SPORT="sport";
	public static int SPORT_REQUES=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_select_sport);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		publish_list = (MyListView) findViewById(R.id.publish_list);
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
	}

	private void initData() {
		static_title_tv.setText("选择运动项");
		sportsTypeList = GlobalLocalDate.getInstance().getSportsTypeList(this);
	 
		static_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publish_list.setAdapter(new SportAdapter());
		// Scrolls the scroll view back to its top after the adapter is set, so the screen opens at
		// its start.
		scrollView1.smoothScrollTo(0, 0); 
		publish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This intent only carries result data; naming PublishCallonActivity does not
				// start that activity.
				Intent intent = new Intent(PublishSelectActivity.this,
						PublishCallonActivity.class);
				intent.putExtra(SPORT, sportsTypeList.get(position));
				setResult(100, intent);
				finish();
			}
		});
	}

	private class SportAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return sportsTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return sportsTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row from item_publish and fills it with just the sport type
			// name.
			View view = LayoutInflater.from(PublishSelectActivity.this)
					.inflate(R.layout.item_publish, null);
			TextView publishTv = (TextView) view.findViewById(R.id.item_publish_tv);
			publishTv.setText(sportsTypeList.get(position).getSportType());
			return view;
		}
	}

}
