/*
 * Lists top-level areas from the local area table and hands the chosen one back to the activity
 * that started this screen. The launch extras pick the mode. With type 1 the choice edits an
 * existing group. If it matches editMsg, the screen just finishes with 124. Otherwise postEditMsg
 * shows a dialog and queues a POST, and transferPostResponse closes the dialog and finishes with
 * 124 only on return code 0. In any other mode the chosen AreaCityInfo goes back at once with
 * result 126. The activity registers itself with AppManager in onCreate and calls finishActivity
 * in onDestroy.
 */
package com.zenrevo.ydcoo.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.MyListView;

import java.io.Serializable;
import java.util.List;

/**
 * 地区列表界面
 */
public class SelectProvinces extends Activity implements View.OnClickListener,NetWorksDateInterfaces{

	private MyListView create_area_list;
	private ImageView static_back_img;
	private TextView static_title_tv;
	private ScrollView scrollView1;

	/**
	 * Set once in initData; the adapter and the click handler both index this list by row
	 * position, so the rows and the list must stay in the same order.
	 */
	private List<AreaCityInfo> cityInfos = null;
	DBDateManager dm;
	int type;
	int groupTypeId;
	int groupId;
	int provinceId;
	String provinceName;
	String editMsg = "";
	/** 提示框 */
	private Dialog mDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.create_select_area);
		AppManager.getAppManager().addActivity(this);
		
		Intent dateIntent = getIntent();
		//编辑标示 1或 0 
		type = dateIntent.getIntExtra("type", 0);
		groupTypeId = dateIntent.getIntExtra("groupTypeId", 0);
		groupId = dateIntent.getIntExtra("groupId", 0);
		// Holds the group's current area name in edit mode; it is compared with the tapped name to
		// decide whether a request is needed.
		editMsg = dateIntent.getStringExtra("editMsg");
		
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}
	private void initView() {
		dm = DBDateManager.getInstance(this);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		create_area_list = (MyListView) findViewById(R.id.create_area_list);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.smoothScrollTo(0, 0);
	}

	private void initData() {
		// Must run before setAdapter, because getCount reads cityInfos as soon as the list asks
		// for rows.
		cityInfos = dm.queryCity(0, "parent_Id");
		static_title_tv.setText("选择省份");
		static_back_img.setOnClickListener(this);
		SelectAdapter adapter = new SelectAdapter();
		create_area_list.setAdapter(adapter);
		create_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (type == 1) {
					// Kept in fields because postEditMsg builds the request from them and the
					// success branch of transferPostResponse returns provinceName.
					provinceId = cityInfos.get(position).area_Id;
					provinceName = cityInfos.get(position).area_Name;
					// Tapping the name the group already has sends no request and returns 124 with
					// no data.
					if(editMsg.equals(provinceName)){
						SelectProvinces.this
						.setResult(124);
						SelectProvinces.this.finish();
					}else{
						postEditMsg();
					}
				}else{
					// The class set on this intent does not route anything; setResult delivers it
					// to the caller that started this activity for a result.
					Intent cityIntent = new Intent(SelectProvinces.this,CreateGroupActivity.class);
					cityIntent.putExtra("provinces", (Serializable)cityInfos.get(position));
					SelectProvinces.this.setResult(126, cityIntent);
					SelectProvinces.this.finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			this.finish();
			break;
		}
	}

	private class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the live field, so the row count follows whatever list initData loaded.
			return cityInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return cityInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 取得页面样式
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is only kept when a row is inflated; for a recycled row it is
			// replaced by the one stored in the tag.
			HandleView handleView = new HandleView();
			if (convertView == null) {
				convertView = LayoutInflater.from(
						SelectProvinces.this).inflate(
						R.layout.item_publish, null);
				handleView.groupType = (TextView) convertView.findViewById(R.id.item_publish_tv);
				convertView.setTag(handleView);
			} else {
				handleView = (HandleView) convertView.getTag();
			}

			handleView.groupType.setText(cityInfos.get(position).area_Name);

			return convertView;

		}

		class HandleView {
			TextView groupType;
		}
	}

	/**
	 * This screen only issues a POST, so GET results are ignored.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String responseInfo, int type, int postion, int flag) {
		
	}
	
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String responseInfo, int type, int postion, int flag) {
		// Closed before parsing, so the dialog goes away on every outcome.
		closeRequestDialog();
		// Only response code 2 is parsed; any other code is reported as a network failure.
		switch (dateResponseCode) {
		case 2:
			// 修改单个群类型
			NetPostResPonseBean defaultResponse = GetPostReturnBean
					.defaultResponseBean(this, responseInfo);
			// Return code 0 sends back the new name plus a fixed type name and type id 4, matching
			// the 4 sent in postEditMsg. Codes 1, 2 and 9 and a null bean show a toast and leave
			// the screen open so another area can be tapped.
			if (defaultResponse != null && defaultResponse.getReturnCode() == 0) {
				Intent retIntent = new Intent();
				retIntent.putExtra("editValue", provinceName);
				retIntent.putExtra("groupTypeName", "同乡群");
				retIntent.putExtra("groupTypeId", 4);
				this.setResult(124, retIntent);
				finish();
			} else if (defaultResponse != null && defaultResponse.getReturnCode() == 1) {
				ToastUtils.showToast(this, "当前运动群帐号不存在,修改设置群类型失败！");
			} else if (defaultResponse != null && defaultResponse.getReturnCode() == 2) {
				ToastUtils.showToast(this, "修改群类型失败,请返回重试！");
			} else if(defaultResponse != null
				&& defaultResponse.getReturnCode() == 9){
				ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
			}else {
				ToastUtils.showToast(this, "修改群类型失败,请返回重试！");

			}
			break;
		default:
			ToastUtils.showToast(this, "修改群类型失败,请检测网络后重试！");
			break;
		}
	}
	/**
	 * 提交修改群类型
	 */
	public void postEditMsg() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// Sends groupId, group type 4, and the tapped area's name and id.
		RequestParams parmars = PostModifyGroupMsgRequestParmars
				.postModifyGroupTypeRequestParams(
						"ydcoo.item.grouptype.modify.post",
						groupId,4 , provinceName ,provinceId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				120, "ModifyGroupType", parmars, hander,this);
		// The dialog is shown only when the task is queued, so the closeRequestDialog in
		// transferPostResponse pairs with it.
		if (parmars != null && netPostThread != null) {
			showRequestDialog();
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}
	/**
	 * 提交修改dialog
	 */
	private void showRequestDialog() {
		Log.i("TAG","TAG1");
		// Drops any earlier dialog so mDialog never holds more than one.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在提交修改..");
		mDialog.show();
	}
	/**
	 * 关闭dialog
	 */
	public void closeRequestDialog() {
		// Nulling the field makes a second call a no-op.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
