/*
 * Shows one group activity's per-person fee list and lets the user collect payments, refund them,
 * close the books and switch the activity's open flag, all through the server. onCreateView reads
 * the activity header from the hosting Activity's intent, builds the views and starts a GET (code
 * 233). Its reply lands in transferGetResponse, which parses the rows, appends the walk-in row in
 * AddFooter and binds MangerAllAdapter. Row switches, the top switch and the closing button each
 * queue a POST (codes 100, 200, 300, 400), and each reply comes back in transferPostResponse. That
 * method keeps the shared fields inCount, costSum and activeTollInfos in step and closes the
 * progress dialog opened for row and closing posts.
 */
package com.zenrevo.ydcoo.money;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.GroupActiveTollInfo;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;
import com.zenrevo.ydcoo.networks.parmars.PostPrestoreRequestParams;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.views.MyListView;
import com.zenrevo.ydcoo.views.SwitchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each NetWorkThreadHandler here is built with this fragment, and GET and POST replies come back
 * through the two transfer methods below, keyed by request code.
 */
public class MoneyInFragment extends Fragment implements NetWorksDateInterfaces {
	private View view;
	private Context context;
	
	//布局控件
	private TextView manger_sum_tv;
	private TextView manger_in_tv;
	private TextView manger_count_tv;
	private TextView register_sum;
	private MyListView register_list;
	private SwitchView money_open;
	private ScrollView meney_scrollView;
	private Button toll_bt;
	
	//接收参数定义
	private ActiveDetailHeadInfo headInfo;
	private int groupId;
	private int activeId;
	/**
	 * End date of the activity as formatted by DateCommon; compared with systemTime to decide
	 * whether the closing button may be enabled.
	 */
	String activeDate;
	
	//网络解析
	private int inCount;
	/**
	 * Sum of every row's cost, shown with a fixed ".00" suffix and sent with the closing request;
	 * fully recomputed when a cost field loses focus.
	 */
	private int costSum;
	/**
	 * 0 or 1; mirrors the top switch and is sent as is by postIsOpen.
	 */
	private int isOpen;
	/**
	 * Rows from the last load; after AddFooter the final entry is the walk-in slot, so size()-1
	 * serves as the member count in the totals and in the closing test.
	 */
	private List<GroupActiveTollInfo> activeTollInfos=new ArrayList<GroupActiveTollInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=this.getActivity();
		view=inflater.inflate(R.layout.money_in_manger, null,false);
		// The hosting Activity must have put a serializable ActiveDetailHeadInfo under
		// "activeHeadInfo"; if it is absent, getSerializableExtra returns null and the next line
		// throws.
		headInfo=(ActiveDetailHeadInfo) getActivity().getIntent().getSerializableExtra("activeHeadInfo");
		groupId = headInfo.getGroupId();
		activeId = headInfo.getActiveId();
		activeDate=DateCommon.jsonDate2DateString0(headInfo.getActiveEndDate());
		// initView must run first because initStartLoading and the later reply handling use the
		// views it looks up; the fetch is queued last, once the loading animation is running.
		initView();
		initStartLoading();
		getGroupPrestoreList();
		return view;		
	}
	
	/**
	 * Queues the fee-list GET on the shared limited executor. Request code 233 is the one
	 * transferGetResponse checks before parsing, so the two must match. Called on first load and
	 * again from the retry link.
	 */
	private void getGroupPrestoreList() {
		int accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetPrestoreRequestParams.getGroupAcitveToll(
				groupId, accountId, activeId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				233, parmars, hander,
				context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void initView(){
		manger_sum_tv=(TextView) view.findViewById(R.id.manger_sum_tv);
		manger_in_tv=(TextView) view.findViewById(R.id.manger_in_tv);
		manger_count_tv=(TextView) view.findViewById(R.id.manger_count_tv);
		register_sum=(TextView) view.findViewById(R.id.register_sum);
		register_list=(MyListView) view.findViewById(R.id.register_list);
		money_open=(SwitchView) view.findViewById(R.id.money_open);
		meney_scrollView=(ScrollView)view.findViewById(R.id.meney_scrollView);
		toll_bt=(Button)view.findViewById(R.id.toll_bt);
		
		// Kept hidden until a load returns rows; getDateSecuss reveals it.
		meney_scrollView.setVisibility(View.GONE);
		if(money_open.isChecked()){
			money_open.setThumbResource(R.drawable.sild_bg_btn_on);
		}else{
			money_open.setThumbResource(R.drawable.sild_bg_btn_off);
		}
		// Each toggle of the top switch posts the new value at once (request 300); that reply only
		// raises toasts, so on failure isOpen and the switch keep the new state.
		money_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isOpen=1;
					postIsOpen();
				}else{
					isOpen=0;
					postIsOpen();
				}
			}
		});
		//收款完成后，才可进行结算
		toll_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// inCount counts collected member rows and size()-1 leaves out the trailing
				// walk-in row, so equality means every member has paid; e.g. 6 entries need
				// inCount 5. Closing goes through a confirmation dialog rather than posting
				// directly.
				if(inCount==activeTollInfos.size()-1){
					deleteDialog("请确认预收款信息是否正确，一旦封账将不可修改");
				}else{
					ToastUtils.showToast(context, "请在收款完成后再进行封账");
				}
				
			}
		});
		
	
		
		// Only the lowest bit of the header's isOpen value is read: 3 gives 1, 2 gives 0.
		if((headInfo.getIsOpen()&1)>0){
			isOpen=1;
			money_open.setChecked(true);
		}else{
			isOpen=0;
			money_open.setChecked(false);
		}
	}
	/**
	 * Loading/error panel shared by initStartLoading, getDateFailed, getDateSecuss and
	 * clickRegetDate. The spinner's frames come from the ImageView background, so frameAnimation
	 * must be fetched again whenever that background is replaced.
	 */
	LinearLayout load_fail_ly;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	public void initStartLoading() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly=(LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		// The cast assumes the layout gives loading_msg_prg an AnimationDrawable background; the
		// animation starts only after the retry listener is wired.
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
	 * Swaps the spinner for the error image and shows the retry link; the stopped animation object
	 * stays until clickRegetDate replaces it.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * On an empty list the panel stays visible, with the no-data image in place of the spinner;
	 * otherwise the panel is hidden and the list shown.
	 */
	public void getDateSecuss() {
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		if (activeTollInfos == null || activeTollInfos.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			meney_scrollView.setVisibility(View.GONE);
		}else{
			load_fail_ly.setVisibility(View.GONE);
			meney_scrollView.setVisibility(View.VISIBLE);
		}
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// Setting a new background drops the old AnimationDrawable, so the new one is read back
		// before start().
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getGroupPrestoreList();
	}
	
	
	/**
	 * Index of the last walk-in row found by AddFooter.
	 */
	int where;
	/**
	 * Runs once per load, after the list is replaced. It counts walk-in rows and collected member
	 * rows, adds every cost onto costSum, makes the last entry the walk-in slot, then fills the
	 * totals and sets the closing button. inCount and costSum are added to as they stand; on a
	 * fresh fragment they start from zero.
	 */
	private void AddFooter() {
		int count=0;
		for (int i = 0; i < activeTollInfos.size(); i++) {
			// Walk-in test: accountId <= 0 with replaceId and isPrestore both 0; where ends on the
			// last match.
			if(activeTollInfos.get(i).getAccountId()<=0&&activeTollInfos.get(i).getReplaceId()==0&&activeTollInfos.get(i).getIsPrestore()==0){
				count++;
				where=i;
			}
			// Collected member: stateFlag positive and at least one of accountId, replaceId or
			// isPrestore positive; collected walk-in rows are not counted.
			if(activeTollInfos.get(i).getStateFlag()>0&&(activeTollInfos.get(i).getAccountId()>0||activeTollInfos.get(i).getReplaceId()>0||activeTollInfos.get(i).getIsPrestore()>0)){
					inCount++;
			}
				
			// Costs of every row, walk-in rows included, go into the sum.
			costSum+=activeTollInfos.get(i).getCost();
		}
		
		//默认添加一条其他
		if(count==0){
			// No walk-in row came back, so an empty one with a default nickname is appended to
			// give the table an editable last line.
			GroupActiveTollInfo info=new GroupActiveTollInfo();
				info.setNickName("空降");
			activeTollInfos.add(info);
		}else if(count>0){
				// Moves the last walk-in row to the end. Appending first leaves the indexes before
				// it unchanged, so remove(where) drops the original; e.g. [A, W, B] with where 1
				// becomes [A, W, B, W], then [A, B, W]. Any earlier walk-in rows keep their
				// places.
				activeTollInfos.add(activeTollInfos.get(where));
				activeTollInfos.remove(where);
		} 

		// Totals leave out the trailing walk-in slot, and the outstanding count is clamped at 0.
		// E.g. 5 members with 3 collected plus the appended slot give size 6, so the labels show
		// 5, 3 and 2.
		manger_sum_tv.setText(activeTollInfos.size()-1+"");
		manger_in_tv.setText(inCount+"");
		if(activeTollInfos.size()-1-inCount>0){
			manger_count_tv.setText((activeTollInfos.size()-1-inCount)+"");
		}else{
			manger_count_tv.setText("0");
		}
		register_sum.setText(costSum+".00");
		
		//收款完成且未封账时，才可进行结算
		if(inCount==activeTollInfos.size()-1&&headInfo.getClearing()<=0&&Utils.compareDateTime(activeDate, systemTime)<=0){
			toll_bt.setClickable(true);
			toll_bt.setBackgroundResource(R.drawable.login_bt_shape);
		}else{
			toll_bt.setClickable(false);
			toll_bt.setBackgroundResource(R.drawable.login_nobt_shape);
		}
		// After closing, the top switch becomes clickable and the closing button disappears;
		// before closing, the top switch is locked.
		if(headInfo.getClearing()>0){
			money_open.setClickable(true);
			toll_bt.setVisibility(View.GONE);
		}else{
			money_open.setClickable(false);
			toll_bt.setVisibility(View.VISIBLE);
		}

		
		
	}
	
	
	/**
	 * Rebuilt on each successful load. The 100 and 200 reply paths call it without a null check;
	 * only its own rows send those requests.
	 */
	MangerAllAdapter adapter;
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 marks a delivered reply. Code 1 shows the failure panel silently, and
		// any other code also raises a network toast.
		if (dateResponseCode==2) {
			if(dateRequestCode == 233){
				// The parsed list replaces the old one, and AddFooter runs before binding so the
				// adapter sees the walk-in slot.
				activeTollInfos= PrestoreJson2List.getTollInfos(response,0);
				AddFooter();
				adapter=new MangerAllAdapter();
				register_list.setAdapter(adapter);
				getDateSecuss();
			}
		}else if(dateResponseCode == 1){
			getDateFailed();
		}else {
			getDateFailed();
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
	}

	/**
	 * Minute-precision timestamp string compared with activeDate. It is set when the fragment is
	 * constructed and taken afresh before each comparison after a successful post.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");       
	Date curDate =  new Date(System.currentTimeMillis());
	String systemTime = formatter.format(curDate);
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, final int postion, int flag) {
		// postion is the row index passed to NetWorkPostThread by postActiveReceip or
		// postActiveReturn; the open and closing requests pass none. Every path ends by closing
		// the progress dialog.
		if (dateResponseCode==2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(getActivity(), response);
			// Receipt (100): on success the row takes the id the server returns and stateFlag 1.
			if(dateRequestCode==100){
				if(retBean!=null&&retBean.getReturnCode()==0){
					
					//非空降条目收款成功，更新已收款人数
					if(activeTollInfos.get(postion).getAccountId()>0||activeTollInfos.get(postion).getReplaceId()!=0||activeTollInfos.get(postion).getIsPrestore()!=0){
						inCount++;
						manger_in_tv.setText(inCount+"");
						if(activeTollInfos.size()-1-inCount>0){
							manger_count_tv.setText((activeTollInfos.size()-1-inCount)+"");
						}else{
							manger_count_tv.setText("0");
						}
					}
					
					// Integer.parseInt throws NumberFormatException if the return value is not an
					// integer. The stored id lets a later return request (200) name this record.
					activeTollInfos.get(postion).setId(Integer.parseInt(retBean.getReturnValue()));
					activeTollInfos.get(postion).setStateFlag(1);
					curDate = new Date(System.currentTimeMillis()); 
					systemTime = formatter.format(curDate);
					
					// Re-evaluates the closing button against a freshly taken systemTime.
					if(inCount==activeTollInfos.size()-1&&Utils.compareDateTime(activeDate, systemTime)<=0){
						toll_bt.setClickable(true);
						toll_bt.setBackgroundResource(R.drawable.login_bt_shape);
					}else{
						toll_bt.setClickable(false);
						toll_bt.setBackgroundResource(R.drawable.login_nobt_shape);
					}
				}else if(retBean!=null&&retBean.getReturnCode()==1){
					ToastUtils.showToast(context, "参数错误，无法进行帐号收款");
				}else if(retBean!=null&&retBean.getReturnCode()==2){
					ToastUtils.showToast(context, "当前操作者无权限进行操作,收款失败");
				}else if(retBean!=null&&retBean.getReturnCode()==3){
					ToastUtils.showToast(context, "被收款栏目不存在,收款失败");
				}else if(retBean!=null&&retBean.getReturnCode()==4){
					ToastUtils.showToast(context, "网络错误，请检查网络后重试");
				}else if(retBean!=null&&retBean.getReturnCode()==5){
					ToastUtils.showToast(context, "收费操作失败");
				}else if(retBean!=null&&retBean.getReturnCode()==6){
					ToastUtils.showToast(context, "当前条目已收款，收款失败");
				}else if(retBean!=null&&retBean.getReturnCode()==9){
					ToastUtils.showToast(context, "登陆失效，请重新登录后重试");
				}
				// Redrawing on every outcome resets each row's switch from its stateFlag, so a
				// rejected receipt shows as off again.
				adapter.notifyDataSetChanged();
			}else if(dateRequestCode==200){
				// Return (200) mirrors the receipt: success lowers inCount for member rows and
				// clears stateFlag, while the row keeps its id.
				if(retBean!=null&&retBean.getReturnCode()==0){
					
					//非空降条目取消收款，更新已收款人数
					if(activeTollInfos.get(postion).getAccountId()>0||activeTollInfos.get(postion).getReplaceId()!=0||activeTollInfos.get(postion).getIsPrestore()!=0){
						inCount--;
						manger_in_tv.setText(inCount+"");
						if(activeTollInfos.size()-1-inCount>0){
							manger_count_tv.setText((activeTollInfos.size()-1-inCount)+"");
						}else{
							manger_count_tv.setText("0");
						}
					}
					activeTollInfos.get(postion).setStateFlag(0);
					curDate = new Date(System.currentTimeMillis()); 
					systemTime = formatter.format(curDate);
					if(inCount==activeTollInfos.size()-1&&Utils.compareDateTime(activeDate, systemTime)<=0){
						toll_bt.setClickable(true);
						toll_bt.setBackgroundResource(R.drawable.login_bt_shape);
					}else{
						toll_bt.setClickable(false);
						toll_bt.setBackgroundResource(R.drawable.login_nobt_shape);
					}
					
				}else if(retBean!=null&&retBean.getReturnCode()==1){
					ToastUtils.showToast(context, "参数错误，无法进行返回收款");
				}else if(retBean!=null&&retBean.getReturnCode()==2){
					ToastUtils.showToast(context, "当前操作者无权限进行操作,返回收款失败");
				}else if(retBean!=null&&retBean.getReturnCode()==3){
					ToastUtils.showToast(context, "被收款栏目不存在,返回收款失败");
				}else if(retBean!=null&&retBean.getReturnCode()==4){
					ToastUtils.showToast(context, "网络错误，请检查网络后重试");
				}else if(retBean!=null&&retBean.getReturnCode()==5){
					ToastUtils.showToast(context, "返回收费操作失败");
				}else if(retBean!=null&&retBean.getReturnCode()==6){
					ToastUtils.showToast(context, "当前条目还未收款，收款返回失败");
				}else if(retBean!=null&&retBean.getReturnCode()==9){
					ToastUtils.showToast(context, "登陆失效，请重新登录后重试");
				}
				adapter.notifyDataSetChanged();
			}else if(dateRequestCode==300){
				// Open switch (300): success changes nothing locally; failures only toast.
				if(retBean!=null&&retBean.getReturnCode()==0){
					
				}else if(retBean!=null&&retBean.getReturnCode()==1){
					ToastUtils.showToast(context, "参数错误，操作失败");
				}else if(retBean!=null&&retBean.getReturnCode()==2){
					ToastUtils.showToast(context, "当前操作者无权限进行公开操作,操作失败");
				}else if(retBean!=null&&retBean.getReturnCode()==3){
					ToastUtils.showToast(context, "当前群活动不存在,操作失败");
				}else if(retBean!=null&&retBean.getReturnCode()==4){
					ToastUtils.showToast(context, "网络错误，请检查网络后重试");
				}else if(retBean!=null&&retBean.getReturnCode()==5){
					ToastUtils.showToast(context, "当前活动还未封账，操作报表失败");
				}else if(retBean!=null&&retBean.getReturnCode()==9){
					ToastUtils.showToast(context, "登陆失效，请重新登录后重试");
				}
			}else if(dateRequestCode==400){
				// Closing (400): success marks both the hosting MoneyMangerActivity and headInfo
				// as closed. The cast requires the host to be that Activity. Because clearing has
				// just been set to 1, the first branch below is the one taken.
				if(retBean!=null&&retBean.getReturnCode()==0){
					ToastUtils.showToast(context, "活动封账成功");
					money_open.setClickable(true);
					((MoneyMangerActivity)getActivity()).isClearing=1;
					headInfo.setClearing(1);
					curDate = new Date(System.currentTimeMillis()); 
					systemTime = formatter.format(curDate);
					if(headInfo.getClearing()>0){
						toll_bt.setClickable(false);
						toll_bt.setBackgroundResource(R.drawable.login_nobt_shape);
						money_open.setClickable(true);
						toll_bt.setVisibility(View.GONE);
					}else{
						toll_bt.setClickable(true);
						toll_bt.setBackgroundResource(R.drawable.login_bt_shape);
						money_open.setClickable(false);
						toll_bt.setVisibility(View.VISIBLE);
					}
				}else if(retBean!=null&&retBean.getReturnCode()==1){
					ToastUtils.showToast(context, "参数错误，无法进行封账");
				}else if(retBean!=null&&retBean.getReturnCode()==2){
					ToastUtils.showToast(context, "当前操作者无权限进行活动封账操作,活动封账失败");
				}else if(retBean!=null&&retBean.getReturnCode()==3){
					ToastUtils.showToast(context, "需封账的群活动不存在,活动封账失败");
				}else if(retBean!=null&&retBean.getReturnCode()==4){
					ToastUtils.showToast(context, "网络错误，请检查网络后重试");
				}else if(retBean!=null&&retBean.getReturnCode()==5){
					ToastUtils.showToast(context, "当前活动还存在未收款条目，封账失败");
				}else if(retBean!=null&&retBean.getReturnCode()==6){
					ToastUtils.showToast(context, "当前活动已封账，无需再次封账");
				}else if(retBean!=null&&retBean.getReturnCode()==9){
					ToastUtils.showToast(context, "登陆失效，请重新登录后重试");
				}
			}			
		} else {
			// Transport failure: the adapter, if one exists, is redrawn so row switches fall back
			// to their stored stateFlag.
			ToastUtils.showToast(context, "设置失败，请检查网络后重试");
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		// Closes the dialog opened by a row switch or by postClearing; does nothing when none is
		// open.
		closeRequestDialog();
	}
	
	/**
	 * Full-screen transparent popup for editing one row's remark. Field initializers inflate the
	 * layout before the constructor body runs, so mMenuView and its children exist when
	 * setContentView is called.
	 */
	class popRemark extends PopupWindow{
		LayoutInflater inflater = LayoutInflater.from(context);
		View mMenuView = inflater.inflate(R.layout.pop_remark_layout, null);
		TextView count_in_tv= (TextView) mMenuView.findViewById(R.id.count_in_tv);
		EditText remark_et = (EditText) mMenuView.findViewById(R.id.remark_et);
		LinearLayout right_ly = (LinearLayout) mMenuView.findViewById(R.id.right_ly);
		
		/**
		 * position is the row whose remark is saved. string pre-fills the editor and must not be
		 * null, since its length is read.
		 */
		public popRemark(final int position, String string) {
			//设置PopupWindow的View
		 	this.setContentView(mMenuView);
			//设置PopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			//设置PopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			//设置PopupWindow弹出窗体可获得焦点
			this.setFocusable(true);
			//设置PopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.PopupAnimationtop);
			//实例化一个ColorDrawable颜色为全透明
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			//设置PopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
            
			remark_et.setText(string);
			// The counter shows the current length over 50; the watcher updates it on each edit.
			count_in_tv.setText(string.length()+"/50");
			// filterTextWatcher is declared below but, like every field initializer, is assigned
			// before this constructor body runs.
			remark_et.addTextChangedListener(filterTextWatcher);
			right_ly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.SHOW_FORCED);
					// The remark is only stored on the row here. It reaches the server when the
					// row's switch is turned on and postActiveReceip sends it.
					activeTollInfos.get(position).setRemark(remark_et.getText().toString().trim());
					adapter.notifyDataSetChanged();
					dismiss();
				}
			});
			
		}
		private TextWatcher filterTextWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				count_in_tv.setText(remark_et.getText().length()+"/50");
			}

		};
	}
	
	/**
	 * Row whose cost field last lost focus with a value; written only by the focus listener.
	 */
	private int lastPosition;
	/**
	 * Renders activeTollInfos as one row per entry; getItemId returns the position itself.
	 */
	class MangerAllAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return activeTollInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return activeTollInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, so each call
			// wires fresh listeners on fresh widgets.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_money_manger, null);
			ImageView all_prestore_img=(ImageView) view.findViewById(R.id.all_prestore_img);
			final ImageView all_gender_img=(ImageView) view.findViewById(R.id.all_gender_img);
			final ImageView all_remark_img=(ImageView) view.findViewById(R.id.all_remark_img);
			TextView all_name_tv=(TextView) view.findViewById(R.id.all_name_tv);
			final EditText all_cost=(EditText) view.findViewById(R.id.all_cost);
			final EditText other_et = (EditText) view.findViewById(R.id.other_et);
			final TextView all_remark=(TextView) view.findViewById(R.id.all_remark);
			SwitchView all_slidButton=(SwitchView) view.findViewById(R.id.all_slidButton);
			GroupActiveTollInfo activeTollInfo=activeTollInfos.get(position);
			
			// Collected rows lock the name and cost fields and drop remark clicks; uncollected
			// rows open them again. setChecked runs before this call attaches the switch listener,
			// so drawing a row never posts anything.
			if(activeTollInfo.getStateFlag()>0){
				all_slidButton.setChecked(true);
				all_slidButton.setThumbResource(R.drawable.sild_bg_btn_on);
				other_et.setEnabled(false);
				all_cost.setEnabled(false);
				other_et.setBackgroundResource(R.drawable.login_noedit_shape);
				all_cost.setBackgroundResource(R.drawable.login_noedit_shape);
				all_cost.setTextColor(getResources().getColor(R.color.info_color));
				
				all_remark_img.setOnClickListener(null);
				all_remark.setOnClickListener(null);
			}else{
				all_slidButton.setChecked(false);
				all_slidButton.setThumbResource(R.drawable.sild_bg_btn_off);
				other_et.setEnabled(true);
				all_cost.setEnabled(true);
				other_et.setBackgroundResource(R.drawable.login_edit_shape);
				all_cost.setBackgroundResource(R.drawable.login_edit_shape);
				all_cost.setTextColor(getResources().getColor(R.color.public_color));
				
				all_remark_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The icon shows only when the remark is empty, so the editor opens blank.
						popRemark remark=new popRemark(position, "");
						 remark.showAtLocation(v, Gravity.CENTER, 0, (int)ListHeight.dip2px(context, 52));	
						 ((InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
				all_remark.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						// The text view shows the stored remark, so the editor opens with it.
						popRemark remark=new popRemark(position, all_remark.getText().toString().trim());
						 remark.showAtLocation(v, Gravity.CENTER, 0, (int)ListHeight.dip2px(context, 52));	
					}
				});
			}
			
			// Walk-in rows (replaceId 0, isPrestore 0, accountId <= 0) get an editable name field
			// in place of the name label and icons.
			if(activeTollInfo.getReplaceId()==0&&activeTollInfo.getIsPrestore()==0){
				if(activeTollInfo.getAccountId()<=0){
					all_gender_img.setVisibility(View.GONE);
					all_prestore_img.setVisibility(View.GONE);
					all_name_tv.setVisibility(View.GONE);
					other_et.setVisibility(View.VISIBLE);
					other_et.setText(activeTollInfo.getNickName());
					all_cost.setText(activeTollInfo.getCost()+"");
				}else{
					all_gender_img.setVisibility(View.VISIBLE);
					all_prestore_img.setVisibility(View.VISIBLE);
					all_name_tv.setVisibility(View.VISIBLE);
					other_et.setVisibility(View.GONE);
					all_name_tv.setText(activeTollInfo.getNickName());
					all_cost.setText(activeTollInfo.getCost()+"");
					// Gender 0 shows the men icon; any other value shows the women icon.
					if(activeTollInfo.getGender()==0){
						all_gender_img.setImageResource(R.drawable.icon_men);
					}else{
						all_gender_img.setImageResource(R.drawable.icon_women);
					}
					all_prestore_img.setImageResource(R.drawable.icon_prestore_gray);
				}	
			}else{
				all_gender_img.setVisibility(View.VISIBLE);
				all_prestore_img.setVisibility(View.VISIBLE);
				all_name_tv.setVisibility(View.VISIBLE);
				other_et.setVisibility(View.GONE);
				all_name_tv.setText(activeTollInfo.getNickName());
				all_cost.setText(activeTollInfo.getCost()+"");
				if(activeTollInfo.getGender()==0){
					all_gender_img.setImageResource(R.drawable.icon_men);
				}else{
					all_gender_img.setImageResource(R.drawable.icon_women);
				}
				// Replacement wins over prestore when both are set; values that are not positive
				// fall through to the gray icon.
				if(activeTollInfo.getReplaceId()>0){
					all_prestore_img.setImageResource(R.drawable.icon_instead);
				}else if(activeTollInfo.getIsPrestore()>0){
					all_prestore_img.setImageResource(R.drawable.icon_prestore_green);
				}else{
					all_prestore_img.setImageResource(R.drawable.icon_prestore_gray);
				}
			}
			
			// Only one of the remark text and the remark icon is visible at a time.
			if(TextUtils.isEmpty(activeTollInfo.getRemark())){
				all_remark.setVisibility(View.GONE);
				all_remark_img.setVisibility(View.VISIBLE);
			}else{
				all_remark.setVisibility(View.VISIBLE);
				all_remark_img.setVisibility(View.GONE);
				all_remark.setText(activeTollInfo.getRemark());
			}
			all_slidButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// For a walk-in row the typed name is copied into nickName before either
					// request, so postActiveReceip sends it as userName.
					if(activeTollInfos.get(position).getReplaceId()==0&&activeTollInfos.get(position).getIsPrestore()==0){
						if(activeTollInfos.get(position).getAccountId()<=0){
							activeTollInfos.get(position).setNickName(other_et.getText().toString().trim());	
						}
					}
					if(isChecked){
						// An empty cost aborts: a toast is shown, the redraw resets the switch to
						// the unchanged stateFlag, and returning skips the progress dialog.
						// Integer.parseInt throws on a non-integer entry.
						if(!TextUtils.isEmpty(all_cost.getText().toString().trim())){
							activeTollInfos.get(position).setCost(Integer.parseInt(all_cost.getText().toString().trim()));
							activeTollInfos.get(position).setRemark(all_remark.getText().toString().trim());
							postActiveReceip(activeTollInfos.get(position),position);	
						}else{
							ToastUtils.showToast(getActivity(), "请把数据填写完整，以保证扣款成功");
							adapter.notifyDataSetChanged();
							return;
						}
					}else{
						postActiveReturn(activeTollInfos.get(position),position);
			
					}
				
					// Shown after the post is queued; transferPostResponse closes it when the
					// reply arrives.
					showRequestDialog("正在提交数据...");
				}		
			});
			all_cost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus with a value stores it on the row and recomputes costSum over
					// every row from scratch; e.g. costs 20, 30 and 0 show 50.00.
					if(!hasFocus){
						if(!TextUtils.isEmpty(all_cost.getText().toString().trim())){
							lastPosition=position;
							costSum=0;
							activeTollInfos.get(lastPosition).setCost(Integer.parseInt(all_cost.getText().toString().trim()));
							for (int i = 0; i < activeTollInfos.size(); i++) {		
								costSum+=activeTollInfos.get(i).getCost();
							}
							register_sum.setText(costSum+".00");
						}
					}
				}
			});
			//开了封账后，不可进行操作
			if(headInfo.getClearing()>0){
				// Once the books are closed every row is locked regardless of its stateFlag,
				// overriding the setup above.
				all_slidButton.setClickable(false);
				other_et.setEnabled(false);
				all_cost.setEnabled(false);
				other_et.setBackgroundResource(R.drawable.login_noedit_shape);
				all_cost.setBackgroundResource(R.drawable.login_noedit_shape);
				all_cost.setTextColor(getResources().getColor(R.color.info_color));
				
				all_remark_img.setOnClickListener(null);
				all_remark.setOnClickListener(null);
			}
			
			return view;
		}
		
	}

	/**
	 * Sends request 100 with the row's id, nickname, cost and remark, plus the position, which
	 * comes back as postion in transferPostResponse.
	 */
	private void postActiveReceip(GroupActiveTollInfo info,int position) {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		int Id=info.getId();
		String userName=info.getNickName();
		int amount=info.getCost();
		String remark=info.getRemark();
		RequestParams parmars = PostPrestoreRequestParams.postActiveReceipt(
				crtAccountId,Id,groupId,activeId,userName,amount,remark);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				100, "GroupActiveReceipt", parmars,hander,position,context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	/**
	 * Sends request 200 with the row id and its isUser value, also carrying the position.
	 */
	private void postActiveReturn(GroupActiveTollInfo info,int position) {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		int Id=info.getId();
		int isUser=info.getIsUser();
		RequestParams parmars = PostPrestoreRequestParams.postActiveReturn(
				crtAccountId,Id,groupId,activeId,isUser);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				200, "GroupActiveReturn", parmars,hander,position,context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	/**
	 * Sends request 300 with the current isOpen. No position is passed and no progress dialog is
	 * shown.
	 */
	private void postIsOpen() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = PostPrestoreRequestParams.postActiveOpen(
				"ydcoo.item.group.active.open.post", crtAccountId,activeId,isOpen);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				300, "GroupActiveOpen", parmars,hander,context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	/**
	 * Sends request 400 with the current costSum and inCount as totals, then shows the progress
	 * dialog that transferPostResponse closes.
	 */
	private void postClearing() {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			int crtAccountId = GolobalPersionMsg.getAccountId(context);
			RequestParams parmars = PostPrestoreRequestParams.postClearing(
					crtAccountId,activeId,costSum,inCount);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					400, "GroupActiveClearing", parmars,hander,context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		showRequestDialog("正在封账...");
	}
	
	/**
	 * 封账确认提示框
	 */
	protected void deleteDialog(String message) {
		final android.app.AlertDialog alertDialog = new AlertDialog.Builder(
				context).create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace custom content set earlier.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_message);
		Button dialog_sure_bt = (Button) window.findViewById(R.id.dialog_sure_bt);
		Button dialog_no_bt = (Button) window.findViewById(R.id.dialog_no_bt);
		TextView dialog_message_tv = (TextView) window
				.findViewById(R.id.dialog_message_tv);
		dialog_no_bt.setVisibility(View.VISIBLE);
		dialog_message_tv.setText(message);
		// Not cancelable, so only the two buttons close it.
		alertDialog.setCancelable(false);
		dialog_sure_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming queues the closing request, then dismisses this dialog.
						postClearing();
						alertDialog.cancel();
					}
					
				});
		dialog_no_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

	}
	
	
	/**
	 * At most one progress dialog exists; opening a new one dismisses the previous one.
	 */
	private Dialog mDialog = null;
	private void showRequestDialog(String tisps) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// 请求进度对话框
		mDialog = DialogFactory.creatRequestDialog(context, tisps);
		mDialog.show();
	}

	/**
	 * 关闭请求Dialog
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
