/*
 * Activity that lets the user pick one or more districts of a city, or the whole city, as a
 * group's activity or challenge area. Districts are loaded from the local database for the city id
 * passed in. A whole-city row is added at index 0, and checking it clears all others. The
 * isChecked flags on areaInfos are the state shared by the list adapter, the item click handler
 * and the confirm button. On confirm the chosen ids and names go back to the caller with result
 * code 1: directly while a group is being created, or for an existing group only after the server
 * accepts the change.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.common.BeanDateChangeUtils;
import com.zenrevo.ydcoo.common.CityAreaChange;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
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

import java.util.ArrayList;
import java.util.List;

public class SelectGroupArea extends Activity implements View.OnClickListener,
		NetWorksDateInterfaces {
	private ImageView static_back_img;
	private Button static_over_bt;
	private TextView static_title_tv;
	private MyListView create_area_list;
	private List<AreaCityInfo> areaInfos;
	private ScrollView scrollView1;
	/**
	 * area starts as the caller's id string and is overwritten on confirm; areaName is set only on
	 * confirm.
	 */
	String  area,areaName;//返回的区域id和区域名字
	/**
	 * Original area, compared on submit so that an unchanged selection skips the network call.
	 */
	String oldArea;
	/**
	 * Only switches the title between challenge and activity wording.
	 */
	boolean challenge;
	private Dialog mDialog = null;
	int groupId;
	int cityId;
	DBDateManager dm ;
	int fromFlag;//0创建群组，1已经创建群组，判断网络请求返回信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_select_area);
		AppManager.getAppManager().addActivity(this);
		dm = DBDateManager.getInstance(this);
		 // A missing or zero cityId extra falls back to the user's own city.
		 cityId=getIntent().getIntExtra("cityId",0);
		if(cityId==0){
			cityId=GolobalPersionMsg.getCityId(this);
		}
		 area=getIntent().getStringExtra("area");
		 challenge=getIntent().getBooleanExtra("challenge", false);
		 oldArea=area;
		 groupId=getIntent().getIntExtra("groupId", 0);
		 fromFlag=getIntent().getIntExtra("fromFlag", 0);
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		create_area_list = (MyListView) findViewById(R.id.create_area_list);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView1.smoothScrollTo(0,0);
	}

	private void initData() {
		if(challenge){
			static_title_tv.setText("选择约战区域");
		}else{
			static_title_tv.setText("选择活动区域");
		}
		static_over_bt.setVisibility(View.VISIBLE);
		static_back_img.setOnClickListener(this);
		static_over_bt.setOnClickListener(this);
		if(cityId!=0){
			// Rows are the districts whose parent_Id is the city; the whole-city row with id 0
			// goes in front of them, so position 0 means all districts.
			areaInfos=dm.queryCity(cityId,"parent_Id");
			AreaCityInfo info=new AreaCityInfo();
			info.area_Name="全市";
			info.area_Id=0;
			areaInfos.add(0, info);
		}
		// With no city id the list is still null here and becomes empty, so the adapter and the
		// confirm code can still run.
		if(areaInfos==null){
			areaInfos=new ArrayList<AreaCityInfo>();
		}
		List<AreaCityInfo> checkedList=BeanDateChangeUtils.getAreaList(this,area);
		if(areaInfos.size()>0&&checkedList!=null){
			// No previous selection defaults to the whole city.
			if(checkedList.size()==0){
				areaInfos.get(0).isChecked=true;
				for(int j=1;j<areaInfos.size();j++){
					areaInfos.get(j).isChecked=false;
				}
			}else{
				// Selecting every district collapses to the whole-city row: for example, 8 chosen
				// ids against 9 rows (8 districts plus whole city).
				if(checkedList.size()==(areaInfos.size()-1)){
					areaInfos.get(0).isChecked=true;
					for(int j=1;j<areaInfos.size();j++){
						areaInfos.get(j).isChecked=false;
					}
				}else{
					// Otherwise each previously chosen id is matched against the rows, and ids not
					// in this city are ignored.
					for(int j=0;j<checkedList.size();j++){
						for(AreaCityInfo areaInfo:areaInfos){
							if(checkedList.get(j).area_Id==areaInfo.area_Id){
								areaInfo.isChecked=true;
							}
						}
					}
				}

			}
		}
		final SelectAdapter adapter=new SelectAdapter();
		create_area_list.setAdapter(adapter);
		create_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				CheckBox box=(CheckBox) view.findViewById(R.id.city_choice_cb);
				// Tapping the whole-city row while it is checked clears everything; while it is
				// unchecked it becomes the only checked row.
				if(position==0){
					if(areaInfos.get(position).isChecked){
						for(int j=0;j<areaInfos.size();j++){
							areaInfos.get(j).isChecked=false;
						}
					}else{
						areaInfos.get(0).isChecked=true;
						for(int j=1;j<areaInfos.size();j++){
							areaInfos.get(j).isChecked=false;
						}
					}
				}else{
					// A district tap first clears the whole-city row, then toggles this row using
					// the checkbox's shown state, which the adapter keeps equal to the flag.
					areaInfos.get(0).isChecked=false;
					if(box.isChecked()){
						areaInfos.get(position).isChecked=false;
					}else{
						areaInfos.get(position).isChecked=true;
					}
				}

				// Redraws every row so the checkboxes follow the updated flags.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.static_back_img:
				finish();
				break;
			case R.id.static_over_bt:
				// 确认后返回选中的区域
				final List<AreaCityInfo> info=new ArrayList<AreaCityInfo>();
				// The whole city is sent as id "0".
				if(!areaInfos.isEmpty()&&areaInfos.get(0).isChecked){
					areaName="全市";
					area="0";
				}else{
					for(int i=0;i<areaInfos.size();i++){
						if(areaInfos.get(i).isChecked){
							info.add(areaInfos.get(i));
						}
					}
					// CityAreaChange joins the ids and names of the checked districts; an empty
					// selection leaves area empty, which leads to the toast below.
					if(info.size()>0){
						area=CityAreaChange.getAreaIdStr(this, info);
						areaName=CityAreaChange.getAreaNameStr(this, info);
					}else{
						area="";
						areaName="";
					}
				}

				if(area.length()>0){
					// While a group is being created, the selection is returned at once with
					// result code 1; for an existing group it is saved on the server first.
					if(fromFlag==0){
						Intent intent=new Intent(this, CreateGroupActivity.class);
						intent.putExtra("area", area);
						intent.putExtra("areaName", areaName);
						setResult(1,intent);
						finish();
					}else{
						postModifyGroupArea();
					}

				}else{
					ToastUtils.showToast(this,"请选择城市区域！ ");
				}
				break;
			default:
				break;
		}
	}
	public void postModifyGroupArea() {
		// A null or unchanged area closes the screen without setting a result, so the caller keeps
		// its current value.
		if(area==null||oldArea==null||area.equals(oldArea)){
			finish();
			return;
		}
		showRequestDialog();
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostModifyGroupMsgRequestParmars
				.postModifyGroupAreaRequestParams(
						"ydcoo.item.grouparea.modify.post", groupId,area);
		// Request code 110 tags this post; the dialog opened above is closed in
		// transferPostResponse.
		NetWorkPostThread netPostThread = new NetWorkPostThread(110,
				"ModifyGroupArea", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Left empty because this screen only sends post requests.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode,
									int dateResponseCode, String response, int type, int postion,
									int flag) {

	}
	@Override
	public void transferPostResponse(int dateRequestCode,
									 int dateResponseCode, String response, int type, int postion,
									 int flag) {
		closeRequestDialog();
		// Response code 2 is taken as a delivered reply; any other value is reported as a network
		// failure.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean =GetPostReturnBean
					.defaultResponseBean(this, response);
			// Return code 0 means the area was saved, so the new area goes back to the caller the
			// same way as in the creation path; codes 1, 2 and 9 get their own failure toasts.
			if (retBean != null && retBean.getReturnCode() == 0) {
				Intent intent=new Intent(this, CreateGroupActivity.class);
				intent.putExtra("area", area);
				intent.putExtra("areaName", areaName);
				setResult(1,intent);
				finish();
				ToastUtils.showToast(this, "修改群活动区域成功！");
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(this, "当前帐号不存在修改活动区域失败！");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(this, "修改活动区域失败，请重试！");
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
			} else {
				ToastUtils.showToast(this, "修改活动区域失败！");
			}
		} else {
			ToastUtils.showToast(this,
					"修改活动区域失败,请检测网络后重试！");
		}
	}

	/**
	 * Any earlier dialog is dismissed first, so mDialog holds at most one.
	 */
	private void showRequestDialog() {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在提交修改..");
		mDialog.show();
	}
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

	}
	/**
	 * Adapter over areaInfos in which each row's checkbox shows that row's isChecked flag and area
	 * name.
	 */
	private class SelectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return areaInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return areaInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag.
			HandleView handleView1 = new HandleView();
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectGroupArea.this).inflate(
						R.layout.popu_aera_item, null);
				handleView1.city_choice_cb = (CheckBox) convertView
						.findViewById(R.id.city_choice_cb);
				convertView.setTag(handleView1);
			} else {
				handleView1 = (HandleView) convertView.getTag();
			}
			if(position==0){
				handleView1.city_choice_cb.setChecked(areaInfos.get(0).isChecked);
			}else{
				handleView1.city_choice_cb.setChecked(areaInfos.get(position).isChecked);
			}
			handleView1.city_choice_cb.setText(areaInfos.get(position).area_Name);
			return convertView;
		}

		class HandleView {
			CheckBox city_choice_cb;
		}
	}

}
