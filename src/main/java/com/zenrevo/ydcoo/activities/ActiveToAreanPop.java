/*
 * Shows a full-screen popup in which the user picks one of their own activities to answer a
 * challenge, or is sent to create a group or an activity when they have none to offer. The
 * constructor stores the reply data, the challenge head info and the callback. It then lets
 * initView fill the list and wire the clicks. Tapping a list item records the chosen activity and
 * switches to a confirmation panel; the confirm button then posts that choice through postSelect.
 * The network thread reports back through transferPostResponse, which closes the loading dialog,
 * shows a toast for the server's return code and, on code 0, calls the popClick callback.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.bean.SelectReplyInfo;
import com.zenrevo.ydcoo.create.CreateGroupActivity;
import com.zenrevo.ydcoo.fragment.ActiveNewAdapter;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.PopClick;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostActiveDetailRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * 选择约战活动的弹出框
 */
public class ActiveToAreanPop extends PopupWindow implements View.OnClickListener,NetWorksDateInterfaces{

	/**
	 * Root view inflated by initView and used as the popup's content.
	 */
	private View mMenuView;
	private LayoutInflater inflater;
	private LinearLayout select_active_ly, creat_active_ly,active_agian_ly;
	private TextView  activeToArean_tv,active_agian_tv,arean_create_tv;
	private ListView activeToArean_list;
	Button select_cancle_bt1,select_cancle_bt2,select_sure_bt;
	private Dialog mDialog = null;
	private Context context;
	SelectReplyInfo selectReplyInfo;
	ActiveDetailHeadInfo headInfo;
	PopClick.popClick click;
	private ActiveNewAdapter adapter ;
	/**
	 * Set only by the list's item click, and read by postSelect when the confirm button is
	 * pressed.
	 */
	ActiveListInfo activeListInfo;
	public ActiveToAreanPop(Context context,SelectReplyInfo selectReplyInfo,ActiveDetailHeadInfo headInfo, PopClick.popClick click) {
		super(context);
		this.context = context;
		this.selectReplyInfo = selectReplyInfo;
		this.headInfo = headInfo;
		this.click = click;

		// initView has to run first because it is what creates mMenuView for setContentView.
		initView();
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);

		// A fully transparent background, so only the inflated layout's own drawing shows across
		// the full-screen window.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);

	}
	
	
	private void initView(){
		inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.arean_selectactive_pop, null);
        select_active_ly = (LinearLayout) mMenuView.findViewById(R.id.select_active_ly);
        creat_active_ly = (LinearLayout) mMenuView.findViewById(R.id.creat_active_ly);
        active_agian_ly = (LinearLayout) mMenuView.findViewById(R.id.active_agian_ly);
        activeToArean_tv = (TextView) mMenuView.findViewById(R.id.activeToArean_tv);
        active_agian_tv = (TextView) mMenuView.findViewById(R.id.active_agian_tv);
        arean_create_tv = (TextView) mMenuView.findViewById(R.id.arean_create_tv);
        activeToArean_list = (ListView) mMenuView.findViewById(R.id.activeToArean_list);
        select_cancle_bt1 = (Button) mMenuView.findViewById(R.id.select_cancle_bt1);
        select_cancle_bt2 = (Button) mMenuView.findViewById(R.id.select_cancle_bt2);
        select_sure_bt = (Button) mMenuView.findViewById(R.id.select_sure_bt);
        
        // Declared final so the anonymous item listener below can read the same list.
        final List<ActiveListInfo> activeListInfos = selectReplyInfo.getActiveList();
        // Three states: no group at all (groupSum of 0 or less) shows a create-group prompt;
        // groups but an empty activity list shows a publish-an-activity prompt; otherwise the list
        // is filled.
        if(selectReplyInfo.getGroupSum()>0){
        	if(activeListInfos.size()>0){
        		// With two or more activities the list height is fixed at 188dp converted to
        		// pixels, so it scrolls; a single activity keeps the layout's own height.
        		if(activeListInfos.size()>=2){
            		activeToArean_list.getLayoutParams().height = (int) ListHeight.dip2px(context, 188);
        		}
        		adapter = new ActiveNewAdapter(context, activeListInfos);
                activeToArean_list.setAdapter(adapter);
        	}else{
        		activeToArean_list.setVisibility(View.GONE);
        		activeToArean_tv.setVisibility(View.VISIBLE);
        		activeToArean_tv.setText("你还没有活动任何，赶紧\n去发布一个活动吧");
        	}
        }else{
        	// The create entry is relabelled here, matching onClick, whose else branch opens
        	// CreateGroupActivity under the same groupSum test.
        	activeToArean_tv.setText("您还没有属于自己的群，\n赶紧去创建一个吧");
            arean_create_tv.setText("创建我的群");
        	activeToArean_list.setVisibility(View.GONE);
    		activeToArean_tv.setVisibility(View.VISIBLE);
        }

        creat_active_ly.setOnClickListener(this);
        select_cancle_bt1.setOnClickListener(this);
        select_cancle_bt2.setOnClickListener(this);
        select_sure_bt.setOnClickListener(this);
        
        activeToArean_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rejects an activity whose initId equals the challenged group's id: with both ids
				// at 42, only a toast is shown and the panels stay as they are.
				if(activeListInfos.get(position).getInitId() == headInfo.getGroupId()){
					ToastUtils.showToast(context,"选择约战的群不能相同");
				}else{
					// Swaps the list panel for the confirmation panel.
					select_active_ly.setVisibility(View.GONE);
			        active_agian_ly.setVisibility(View.VISIBLE);
			        activeListInfo = activeListInfos.get(position);
			        // The chosen activity's time title is shown in green, followed by a question
			        // asking whether to change this activity's venue and time.
			        active_agian_tv.setText(Html.fromHtml("<font color=\"#457301\">" +activeListInfo.getActiveTimeTitle()+ "</font>将修改为本活动的场馆和时间，是否确定？" ));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Uses the same groupSum test as initView, so the action matches the label the user saw.
		case R.id.creat_active_ly:
			if(selectReplyInfo.getGroupSum()>0){
				Intent intent = new Intent(context,CreatActiveToArean.class);
				intent.putExtra("activeHeadInfo", headInfo);
				context.startActivity(intent);
			}else{
				
				Intent intent = new Intent(context,CreateGroupActivity.class);
				context.startActivity(intent);
			}
			
			dismiss();
			break;
		case R.id.select_cancle_bt1:
			dismiss();
			break;
		case R.id.select_cancle_bt2:
			dismiss();
			break;
		case R.id.select_sure_bt:
			postSelect();
			break;
		}
		// This trailing dismiss runs for every clicked view, including the confirm button after
		// postSelect has started the request.
		dismiss();
	}

	/**
	 * No GET request is issued here, so GET replies are ignored.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The loading dialog is closed first, whatever the outcome.
		closeRequestDialog();
		// Only response code 2 is treated as a received reply; any other value shows the
		// network-failure toast.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(
					context, response);
			switch (dateRequestCode) {
			// 1111 is the request code that postSelect passes to NetWorkPostThread.
			case 1111:
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "参加约战成功");
					// Return code 0 passes (0, 2) to the caller's callback and closes the popup.
					// Codes 1, 2, 3 and 9 show fixed messages. Any other non-null bean shows the
					// server's returnValue, and a null bean shows nothing.
					click.poponClick(0, 2);
					dismiss();
				}else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "您未选择应战选手，选定应战对手失败");
				}else if(retBean != null && retBean.getReturnCode() == 2){
					ToastUtils.showToast(context, "当前约战不存在，选定应战对手失败");
				}else if(retBean != null && retBean.getReturnCode() == 3){
					ToastUtils.showToast(context, "提交数据出错，请重试");
				}else if(retBean != null && retBean.getReturnCode() == 9){
					ToastUtils.showToast(context, "您的登录信息已失效，请重新登录");
				}else if (retBean != null) {
					ToastUtils.showToast(context, retBean.getReturnValue());
				}
				break;

			}
		} else {// 请求网络失败
			ToastUtils.showToast(context, "失败,请检测网络后重试！");
		}

	
	}
	private void postSelect(){
		// Posts ChallengeReply with the current account, this challenge's activeId, the chosen
		// activity's id and the challenge id, on the shared limited executor. The handler routes
		// the reply back to transferPostResponse.
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostActiveDetailRequestParmars
				.postChallengeReply(crtAccountId, headInfo.getActiveId(), activeListInfo.getActivityId(), headInfo.getChallengeId());
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				1111, "ChallengeReply",
				parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		showRequestDialog("正在选择约战对手");
	}
	/**
	 * 显示加载中的loading
	 */
	private void showRequestDialog(String tisps) {
		// Drops any loading dialog still held, so that at most one is referenced at a time.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = DialogFactory.creatRequestDialog(context, tisps);
		mDialog.show();
	}

	/**
	 * 关闭loading
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
