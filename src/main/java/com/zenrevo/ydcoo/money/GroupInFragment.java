/*
 * Shows one group member's balance and lifetime top-up total, lists that member's top-up records
 * in pages of date-grouped rows, and lets the operator add funds. onCreateView reads the member
 * and group from the host activity's intent, builds the header, starts the loading animation and
 * requests page 1. transferGetResponse tells a first load from a load-more by request code,
 * rebuilds the grouped list through setData and refreshes the shared adapter. The top-up button
 * validates the amount and posts it. transferPostResponse reports the server's return code and, on
 * success, hands position and amount back to the calling activity before finishing it.
 */
package com.zenrevo.ydcoo.money;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.adapter.PrestoreAdapter;
import com.zenrevo.ydcoo.bean.PrestoreExpenseInfo;
import com.zenrevo.ydcoo.bean.SortModel;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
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
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the network callback target for both GET and POST threads and as the list's load-more
 * listener, so every response arrives through the two transfer methods below.
 */
public class GroupInFragment extends Fragment implements NetWorksDateInterfaces,PinnedPullToRefreshListView.OnLoadListener{
	private TextView	money_person_group;
	private TextView	money_person_inCount;
	private TextView	money_detail_count;
	private TextView	money_detail_sum;
	private SmartImageView	money_person_head;
	private LinearLayout prestore_ly1;
	private LinearLayout prestore_ly2;
	private LinearLayout prestore_ly3;
	private View prestore_line;
	private	Button		topup_bt;
	private	EditText	prestore_edit;
	private	EditText	remark_edit;
	private PinnedPullToRefreshListView detail_person_list;
	LinearLayout load_fail_ly;
	TextView load_fail_tv;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	AnimationDrawable frameAnimation;
	private PrestoreAdapter adapter;
	View view; 
	private Context context;
	private	ScrollView meney_scrollView;
	SortModel info;
	/**
	 * amount keeps the last validated top-up value so the success handler can return it with the
	 * result intent.
	 */
	private	int	groupId,crtAccountId,position,amount;
	private DecimalFormat df;
	/**
	 * Set true whenever a page comes back with fewer than count records or the server answers with
	 * response code 1, and then copied onto the list before finishLoading is called.
	 */
	boolean isMore;
	/**
	 * Request codes handed to NetWorkGetThread and echoed back as dateRequestCode, so the GET
	 * handler can tell an initial load (200) from a load-more (400).
	 */
	private final int	getOutCode	= 200;
	private final int	getMoreOutCode	= 400;
	private int page = 1;										// 第一页
	/**
	 * Page size sent with every detail request. A page returning this many records or more leaves
	 * isMore false.
	 */
	private int count = 20;
	private List<PrestoreExpenseInfo> expenseInfos = new ArrayList<PrestoreExpenseInfo>();		// 充值纪录列表
	/**
	 * Scratch list of date keys used only inside setData.
	 */
	private List<String> listTag = new ArrayList<String>();
	/**
	 * The exact list instance the adapter was built with. It is cleared and refilled in place
	 * rather than reassigned, so the adapter keeps seeing current data.
	 */
	private List<PrestoreExpenseInfo> newList = new ArrayList<PrestoreExpenseInfo>();
	private Dialog mDialog = null;
	/**
	 * Header layout with the member info and top-up form, added to the list as its header view.
	 */
	View head;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		context	=	getActivity();
		view=inflater.inflate(R.layout.pinnedpull_layout, null, false);
		head=inflater.inflate(R.layout.money_person_fragment, null, false);
		groupId=getActivity().getIntent().getIntExtra("groupId", 0);
		position=getActivity().getIntent().getIntExtra("position", 0);
		// The member record this screen is about. Its account id becomes the target of both the
		// detail query and the top-up.
		info=(SortModel) getActivity().getIntent().getSerializableExtra("groupprestore");
		crtAccountId=info.getAccount_Id();
		// Gives two fixed decimals, so 12.5 prints as "12.50". A zero balance would print as
		// ".00", which is why zero is written out directly below.
		df = new DecimalFormat("#.00");
		initView();
		initStartLoading();
		getdetail(getOutCode);
		return view;
	}

	/**
	 * Puts the screen into its loading state: the loading panel is visible, the frame animation
	 * runs, and tapping the failure text triggers a retry.
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) view
				.findViewById(com.zenrevo.ydcoo.R.id.loading_msg_prg);
		load_fail_tv = (TextView) view
				.findViewById(com.zenrevo.ydcoo.R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view
				.findViewById(com.zenrevo.ydcoo.R.id.load_fail_ly);
		loading_msg_tv = (TextView) view
				.findViewById(com.zenrevo.ydcoo.R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);

		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}

	/**
	 * Switches the loading panel into its error state. Replacing the background image leaves
	 * frameAnimation pointing at the old drawable.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg
				.setBackgroundResource(com.zenrevo.ydcoo.R.drawable.error);
	}

	/**
	 * Reveals the header scroll area that initView hid, once the first page has loaded.
	 */
	public void getDateSecuss() {
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		meney_scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the waiting drawable before retrying. The animation has to be fetched again because
	 * getDateFailed swapped the background, and the old reference would no longer be on screen.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg
				.setBackgroundResource(com.zenrevo.ydcoo.R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getdetail(getOutCode);
	}
	
	/**
	 * Binds the header widgets, configures the list (no pull-down, header added, load-more
	 * listener) and fills the header from info.
	 */
	private void initView() {
		money_person_group = (TextView) head.findViewById(R.id.money_person_group);
		money_person_inCount=(TextView) head.findViewById(R.id.money_person_inCount);
		money_detail_count=(TextView) head.findViewById(R.id.money_detail_count);
		money_detail_sum=(TextView) head.findViewById(R.id.money_detail_sum);
		money_person_head=(SmartImageView) head.findViewById(R.id.money_person_head);	
		detail_person_list = (PinnedPullToRefreshListView)view.findViewById(R.id.detail_person_list);	
		prestore_ly1=(LinearLayout)head.findViewById(R.id.prestore_ly1);
		prestore_ly2=(LinearLayout)head.findViewById(R.id.prestore_ly2);
		prestore_ly3=(LinearLayout)head.findViewById(R.id.prestore_ly3);
		prestore_line=head.findViewById(R.id.prestore_line);
		topup_bt=(Button) head.findViewById(R.id.topup_bt);
		prestore_edit=(EditText) head.findViewById(R.id.prestore_edit);
		remark_edit=(EditText) head.findViewById(R.id.remark_edit);
		meney_scrollView=(ScrollView) head.findViewById(R.id.meney_scrollView);
		meney_scrollView.setVisibility(View.GONE);
		prestore_ly1.setVisibility(View.VISIBLE);
		prestore_ly2.setVisibility(View.VISIBLE);
		prestore_ly3.setVisibility(View.VISIBLE);
		prestore_line.setVisibility(View.VISIBLE);		
		detail_person_list.canpullDown(false);
		detail_person_list.isFuture=false;
		detail_person_list.addHeaderView(head);
		detail_person_list.setOnLoadListener(this);
		detail_person_list.loadString="没有更多的充值记录了";
		money_person_head.setImageRoundUrl(info.getHead());
		money_person_group.setText(info.getNickName());
		// Some records carry the literal text "null" as the phone, so it is treated like an empty
		// value.
		if(!TextUtils.isEmpty(info.getMobilPhone())&&!"null".equals(info.getMobilPhone())){
			money_person_inCount.setText(info.getMobilPhone());
		}else{
			money_person_inCount.setText("暂无联系方式");
		}
		// Zero is shown as "0.00" without the currency sign. Any other balance gets "￥" plus two
		// decimals.
		if(info.getBalance()==0f){
			money_detail_count.setText("0.00");
			
		}else{
			money_detail_count.setText("￥"+df.format(info.getBalance()));
		}
		if(info.getTotalAmount()==0f){
			money_detail_sum.setText("0.00");
		}else{
			money_detail_sum.setText("￥"+df.format(info.getTotalAmount()));
		}
		
		topup_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// isInteger screens the text format first. parseInt can still throw for digit
				// strings outside the int range, and that case gets its own toast.
				String string=prestore_edit.getText().toString().trim();
				if(YdStringUtils.isInteger(string)){
					try {
						amount=Integer.parseInt(string);
					} catch (NumberFormatException e) {
						ToastUtils.showToast(context, "请正确填写金额");
						return;
					}
					// A zero amount is rejected before any request is sent.
					if(amount==0){
						ToastUtils.showToast(getActivity(), "充值金额不能为0");
					}else
					postActiveUpdate();
				}else{
					ToastUtils.showToast(getActivity(), "充值金额格式错误，请重新输入");
				}
			}
			
		});
		// List positions are shifted by one because the header view occupies position 0. Only rows
		// whose activeId is above zero open the activity details screen.
		detail_person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header view
				if(position<1||position>newList.size()){
					return;
				}
				if(newList.get(position-1).getActiveId()>0){
					Intent intent=new Intent(getActivity(), ActivitiesDetailsActivity.class);
					intent.putExtra("activeId", newList.get(position-1).getActiveId());
					intent.putExtra("activeType", 0);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Inflates the row layout handed to the list as its pinned header view.
	 */
	private View getHeaderView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_group_acitivities, null);
        return view;
    }

	/**
	 * Response code 2 carries data, code 1 carries no records, and any other code is a failure.
	 * Every branch makes sure the adapter exists so the list is bound even when nothing was
	 * loaded.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			if (dateRequestCode == getOutCode) {
				// A first load replaces the accumulated records with page 1.
				expenseInfos = PrestoreJson2List.getPrestoreExpenseInfo(response);
				if(expenseInfos!=null&&expenseInfos.size()>=count){
					isMore=false;
				}else{
					isMore=true;
					detail_person_list.isMore=isMore;
					detail_person_list.finishLoading();
				}
				// setData regroups the whole record list on every load, so the date headers stay
				// correct across pages.
				newList.clear();
				newList.addAll(setData(expenseInfos));
				if (adapter == null) {
					adapter = new PrestoreAdapter(context, newList,
							detail_person_list);
					detail_person_list.setAdapter(adapter);
					detail_person_list.setOnScrollListener(adapter);
					detail_person_list.setPinnedHeaderView(getHeaderView());
				} else {
					adapter.notifyDataSetChanged();
				}
				getDateSecuss();
			} else if (dateRequestCode == getMoreOutCode) {
				List<PrestoreExpenseInfo> infos  = PrestoreJson2List.getPrestoreExpenseInfo(response);
				expenseInfos.addAll(infos);
				if(infos!=null&&infos.size()>=count){
					isMore=false;
				}else{
					isMore=true;
					detail_person_list.isMore=isMore;
					detail_person_list.finishLoading();
				}
				newList.clear();
				newList.addAll(setData(expenseInfos));
				if (adapter == null) {
					adapter = new PrestoreAdapter(context, newList,
							detail_person_list);
					detail_person_list.setAdapter(adapter);
					detail_person_list.setOnScrollListener(adapter);
					detail_person_list.setPinnedHeaderView(getHeaderView());
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getOutCode) {
				isMore=true;
				getDateSecuss();
			} else if(dateRequestCode == getMoreOutCode){
				isMore=true;
				page--;
			}
			if (adapter == null) {
				adapter = new PrestoreAdapter(context, newList,
						detail_person_list);
				detail_person_list.setAdapter(adapter);
				detail_person_list.setOnScrollListener(adapter);
				detail_person_list.setPinnedHeaderView(getHeaderView());
			} else {
				adapter.notifyDataSetChanged();
			}
			detail_person_list.isMore=isMore;
			detail_person_list.finishLoading();
		} else {
			// Rolls back the page counter when a load-more request fails.
			if (dateRequestCode == getMoreOutCode) {
				page--;
			}
			if (adapter == null) {
				adapter = new PrestoreAdapter(context, newList,
						detail_person_list);
				detail_person_list.setAdapter(adapter);
				detail_person_list.setOnScrollListener(adapter);
				detail_person_list.setPinnedHeaderView(getHeaderView());
			} else {
				adapter.notifyDataSetChanged();
			}
			// The error panel and toast are shown for a failed load-more too, not only for the
			// first load.
			getDateFailed();
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
		}
	}

	/**
	 * Return code 0 is success: the activity finishes with result code 233 plus position and
	 * amount. Codes 1–6 and 9 each show their own toast. Any other code, or an unparsed body,
	 * shows nothing, but the progress dialog is closed on every path.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(getActivity(), response);
			if (retBean != null && retBean.getReturnCode() == 0) {
				ToastUtils.showToast(getActivity(), "充值操作成功");
				Intent intent=new Intent();
				intent.putExtra("position", position);
				intent.putExtra("amount", amount);
				getActivity().setResult(233, intent);
				getActivity().finish();
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(getActivity(), "参数错误，无法进行帐号充值");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(getActivity(), "当前操作者无权限进行充值操作,充值失败");
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				ToastUtils.showToast(getActivity(), "被充值者不是当前运动群成员,充值失败");
			} else if (retBean != null && retBean.getReturnCode() == 4) {
				ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试");
			} else if (retBean != null && retBean.getReturnCode() == 5) {
				ToastUtils.showToast(getActivity(), "充值操作失败,请重试");
			} else if (retBean != null && retBean.getReturnCode() == 6) {
				ToastUtils.showToast(getActivity(), "当前操作者帐号密码错误, 无权限进行操作");
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(getActivity(), "登陆失效，请重新登录后重试");
			}
		} else {
			ToastUtils.showToast(getActivity(), "充值失败，请检查网络后重试");
		}
		closeRequestDialog();
	}
	

	/**
	 * Sends the top-up for the member's account in this group, with the signed-in operator's
	 * account id and the trimmed remark, then shows a blocking progress dialog until
	 * transferPostResponse closes it.
	 */
	private void postActiveUpdate() {
		String remark=remark_edit.getText().toString().trim();
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostPrestoreRequestParams.postGroupTopup(crtAccountId, groupId,GolobalPersionMsg.getAccountId(getActivity()),
				amount, remark,"");
		NetWorkPostThread netPostThread = new NetWorkPostThread(100,"GroupTopup",parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		showRequestDialog("正在充值...");
	}

	/**
	 * Requests the current page value of the member's records. The code argument is passed through
	 * unchanged and decides which branch of transferGetResponse handles the reply.
	 */
	public void getdetail(int code) {
		RequestParams parmars=GetPrestoreRequestParams.getMyPrestoreExpense(crtAccountId, groupId, 1, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	/**
	 * page is advanced before the request. The GET handler decrements it again if this load fails
	 * or returns response code 1.
	 */
	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {
		page++;
		getdetail(getMoreOutCode);
	}
	
	/**
	 * Inserts a marker entry (isEnabled 1, carrying the record's start date) before each run of
	 * records that share a date string. For dates A, A, B the result is [marker A, A1, A2, marker
	 * B, B1]. Each date is compared only with the previous record's, so A, B, A yields three
	 * markers. An empty input gives an empty list.
	 */
	private List<PrestoreExpenseInfo> setData(List<PrestoreExpenseInfo> list){
		List<PrestoreExpenseInfo> list2=new ArrayList<PrestoreExpenseInfo>();
		listTag.clear();
		for(int i=0;i<list.size();i++){
			// listTag is cleared at the start of each call, so only tags from this call are
			// compared.
			if(listTag.size()>0){
				int lastIndex=listTag.size()-1;
				if(list.get(i).getStartDateTimeStr().equals(listTag.get(lastIndex))){
					list2.add(list.get(i));
				}else{
					listTag.add(list.get(i).getStartDateTimeStr());
					PrestoreExpenseInfo info=new PrestoreExpenseInfo();
					info.setIsEnabled(1);
					info.setStartDate(list.get(i).getStartDate());
					list2.add(info);
					list2.add(list.get(i));
				}
			}else{
				// This branch is reached only while listTag is empty, which happens at i == 0, so
				// index 0 and i name the same record.
				listTag.add(list.get(0).getStartDateTimeStr());
				PrestoreExpenseInfo info=new PrestoreExpenseInfo();
				info.setIsEnabled(1);
				info.setStartDate(list.get(i).getStartDate());
				list2.add(info);
				list2.add(list.get(0));
			}
		}
		return list2;
	}
	/**
	 * Any dialog already showing is dismissed first, so at most one progress dialog is open at a
	 * time.
	 */
	private void showRequestDialog(String tisps) {
		if (this.mDialog != null) {
			this.mDialog.dismiss();
			this.mDialog = null;
		}
		this.mDialog = DialogFactory.creatRequestDialog(this.context,tisps);
		this.mDialog.show();
	}
	/**
	 * Does nothing if no dialog is open, so it can be called from every response path.
	 */
	public void closeRequestDialog() {
		if (this.mDialog != null) {
			this.mDialog.dismiss();
			this.mDialog = null;
		}
	}
}
