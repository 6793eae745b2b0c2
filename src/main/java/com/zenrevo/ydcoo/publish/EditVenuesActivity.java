/*
 * Screen for typing a venue name by hand while publishing an activity. The confirm button returns
 * the name as a PublishChoiceVenueInfo, and the back arrow just closes the screen. Both header
 * views share one click handler and are told apart by view id. The activity registers with
 * AppManager when created and calls its finishActivity when destroyed.
 */
package com.zenrevo.ydcoo.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import org.apache.http.util.TextUtils;

public class EditVenuesActivity extends Activity implements View.OnClickListener {
	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button static_over_bt;
	EditText edit_venues;
	private PublishChoiceVenueInfo venueInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_edit_venues);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		edit_venues = (EditText) findViewById(R.id.edit_venues);

		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
	}

	private void initData() {
		static_title_tv.setText("输入场馆");
		static_over_bt.setText("确定");
		static_over_bt.setVisibility(View.VISIBLE);

		static_over_bt.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			this.finish();
			break;
		case R.id.static_over_bt:
			// The emptiness check uses the trimmed text, so input of only spaces is refused. The
			// name stored below, however, is the text as typed.
			if (TextUtils.isEmpty(edit_venues.getText().toString().trim())) {
				ToastUtils.showToast(this, "活动场馆名称不能为空");
			} else {
				venueInfo = new PublishChoiceVenueInfo();
				// The venue id is set to 0, and the city comes from GolobalPersionMsg for this
				// context.
				venueInfo.setVenueId(0);
				venueInfo.setVenueCity(GolobalPersionMsg.getCityId(this));
				venueInfo.setVenueName(edit_venues.getText().toString());
				Intent intent = new Intent(this, PublishCallonActivity.class);
				intent.putExtra("venuInfo", venueInfo);
				// For a result, the intent's target class is not used. The starting activity
				// receives result code 200 with the venue under the extra "venuInfo".
				setResult(200, intent);
				this.finish();
			}

			break;

		default:
			break;
		}

	}

}
