/*
 * Shows a group's members with their prestore totals and balances in a pull-to-refresh list. Users
 * can search the list by nickname or pinyin, switch each member's prestore flag on or off, and
 * open a top-up screen for a member. onCreate reads groupId, starts the loading animation and
 * sends a GET; transferGetResponse parses the reply and initparser builds the sorted rows and the
 * search filter. Item clicks, switch POST results and top-up results all index filterDateList by
 * position, which is the list the adapter is showing. The type field is set by a switch before its
 * POST and read again when that POST's response arrives.
 */
package com.zenrevo.ydcoo.money;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.GroupPrestoreInfo;
import com.zenrevo.ydcoo.bean.SortModel;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;
import com.zenrevo.ydcoo.networks.parmars.PostPrestoreRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.CharacterParser;
import com.zenrevo.ydcoo.utils.PinyinComparator;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.ClearEditText;
import com.zenrevo.ydcoo.views.SwitchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupPrestoreActivity extends DefaultActivity implements PullToRefreshLayout.OnRefreshListener{
	/**
	 * Every fetched member converted to SortModel and sorted by pinyin; rebuilt on each successful
	 * GET.
	 */
	private List<SortModel> SourceDateList;
	private PullToRefreshLayout refresh_view;
	private PullableListView group_prestore_list;
	
	GroupPrestoreAdapter adapter;
	private ImageView static_back_img;
	private TextView static_title_tv;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Rows currently displayed: the very same list as SourceDateList while the search box is
	 * empty, otherwise a new filtered list.
	 */
	List<SortModel> filterDateList;
	private ClearEditText member_search_et;
	
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	/**
	 * Read from the "groupId" extra (0 when absent) and sent with every GET and POST.
	 */
	int groupId;
	/**
	 * 1 after a switch is turned on, 0 after it is turned off; sent in the POST and applied to the
	 * row when the reply comes back.
	 */
	int type;
	private List<GroupPrestoreInfo>groupPrestoreInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_group_layout);
		AppManager.getAppManager().addActivity(this);
		groupId=getIntent().getIntExtra("groupId", 0);
		initView();
		// The loading views and animation must exist before the GET, because every response branch
		// touches them.
		initStartLoading();
		getGroupPrestoreList();
	}
	
	private void getGroupPrestoreList(){
		int accountId=GolobalPersionMsg.getAccountId(this);
		RequestParams parmars=GetPrestoreRequestParams.getGroupPrestore(groupId, accountId);
		NetWorkThreadHandler hander=new NetWorkThreadHandler(this);
        // transferGetResponse only parses when it sees this same request code 233; the handler
        // carries the reply back to this activity.
        NetWorkGetThread regetThread=new NetWorkGetThread(233,parmars,hander,this);
        NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	private void initView(){
		static_back_img=(ImageView) findViewById(R.id.static_back_img);
		static_title_tv=(TextView) findViewById(R.id.static_title_tv);
		refresh_view=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		group_prestore_list=(PullableListView) findViewById(R.id.group_prestore_list);
		static_title_tv.setText("预存款登记表");
		static_back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		group_prestore_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent moneyIntent=new Intent(GroupPrestoreActivity.this, GroupTopUpActivity.class);
				// The row object comes from filterDateList, so a click on a filtered list opens
				// the member actually shown; position goes along so onActivityResult can update
				// that row.
				moneyIntent.putExtra("groupprestore", filterDateList.get(position));
				moneyIntent.putExtra("groupId",groupId);
				moneyIntent.putExtra("position",position);
				startActivityForResult(moneyIntent, 233);
			}
		});
		// Pull-down makes refresh_view call onRefresh, which repeats the GET.
		group_prestore_list.canpullDown(true);
		group_prestore_list.noFooter();
		refresh_view.setOnRefreshListener(this);
	}
	
	/**
	 * Runs after each successful GET: rebuilds and sorts the rows, installs a new adapter, resets
	 * the filter to the full list and hooks the search box.
	 */
	private void initparser(){
		//实例化汉字转拼音类  
		characterParser = CharacterParser.getInstance();  
		pinyinComparator = new PinyinComparator();  
		SourceDateList = filledData(groupPrestoreInfos);  
		// 根据a-z进行排序源数据  
		Collections.sort(SourceDateList, pinyinComparator);  
		adapter = new GroupPrestoreAdapter(SourceDateList);  
		// Before any search, adapter and filterDateList share one list, so click positions map to
		// the same rows.
		filterDateList=SourceDateList;
		group_prestore_list.setAdapter(adapter);
		//根据输入框输入值的改变来过滤搜索  
		member_search_et = (ClearEditText) findViewById(R.id.member_search_et);  
		member_search_et.addTextChangedListener(new TextWatcher() {  
		    @Override  
		    public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表  
		        filterData(s.toString());  
		        // An empty match result hides the list entirely.
		        if(adapter.getCount()==0){
		        	group_prestore_list.setVisibility(View.GONE);
		        }else{
		        	group_prestore_list.setVisibility(View.VISIBLE);
		        } 
		    }  
		    @Override  
		    public void beforeTextChanged(CharSequence s, int start, int count,  
		            int after) {}  
		    @Override  
		    public void afterTextChanged(Editable s){}  
		});  
	}
	
	  //为ListView填充数据  
    private List<SortModel> filledData(List<GroupPrestoreInfo> beans){  
        // Copies display and money fields into SortModel and derives a section letter from the
        // first pinyin character, e.g. pinyin "zhang" gives "Z" and pinyin starting with a digit
        // gives "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();  
        
        for(int i=0; i<beans.size(); i++){  
            SortModel sortModel = new SortModel(); 
            sortModel.setNickName(beans.get(i).getNickName());
            sortModel.setHead(beans.get(i).getHead());
            sortModel.setGender(beans.get(i).getGender());
            sortModel.setIsPrestore(beans.get(i).getIsPrestore());
            sortModel.setAccount_Id(beans.get(i).getAccount_Id());
            sortModel.setBalance(beans.get(i).getBalance());
            sortModel.setTotalAmount(beans.get(i).getTotalAmount());
            //汉字转换成拼音  
            String pinyin = characterParser.getSelling(beans.get(i).getNickName());  
            String sortString = "";  
            // Empty pinyin leaves sortString empty, which fails the [A-Z] test below and falls to
            // "#".
            if(pinyin.length()>0){
            	sortString = pinyin.substring(0, 1).toUpperCase();  
            }
            // 正则表达式，判断首字母是否是英文字母  
            if(sortString.matches("[A-Z]")){  
                sortModel.setSortLetters(sortString.toUpperCase());  
            }else{  
                sortModel.setSortLetters("#");  
            }  
            mSortList.add(sortModel);  
        }  
        return mSortList;  
    }  
      
    /** 
     * 根据输入框中的值来过滤数据并更新ListView 
     * @param filterStr 
     */  
    private void filterData(String filterStr){  
    	filterDateList = new ArrayList<SortModel>();  
        // Empty text restores the full list object itself; otherwise a row is kept if its nickname
        // contains the text or its pinyin starts with it, e.g. "zh" keeps a member whose pinyin is
        // "zhangsan". Both tests are case-sensitive.
        if(TextUtils.isEmpty(filterStr)){  
        	filterDateList = SourceDateList;  
        }else{  
        	filterDateList.clear();  
            for(SortModel sortModel : SourceDateList){  
                String name = sortModel.getNickName();  
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){  
                	filterDateList.add(sortModel);  
                }  
            }  
        }  
        // 根据a-z进行排序  
        Collections.sort(filterDateList, pinyinComparator);  
        // The adapter now reads the new list, so later click positions index filterDateList.
        adapter.updateListView(filterDateList);  
    }  
	
	/**
	 * Shows the loading panel, takes the frame animation from the progress image's background and
	 * wires the retry text to clickRegetDate.
	 */
	public void initStartLoading(){
		loading_msg_prg=(ImageView)findViewById(R.id.loading_msg_prg);
		load_fail_tv=(TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly=(LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv=(TextView) findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable) loading_msg_prg .getBackground();
	    load_fail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
	    frameAnimation.start();
	}
	
	/**
	 * Shows the retry text, hides the loading text, stops the animation and swaps in the error
	 * image.
	 */
	public void getDateFailed(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	
	/**
	 * With no members the panel stays up with the no-data image; otherwise the panel is hidden.
	 */
	public void getDateSecuss(){
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		if(groupPrestoreInfos==null||groupPrestoreInfos.size()<=0){
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		}else{
			load_fail_ly.setVisibility(View.GONE);
		}
	}
	
	public void clickRegetDate(){
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// getDateFailed or getDateSecuss may have replaced the background, so the animation is
		// taken again from the freshly set waiting drawable.
		frameAnimation = (AnimationDrawable) loading_msg_prg .getBackground();
		frameAnimation.start();
		getGroupPrestoreList();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response,int  type,int postion,int flag) {
		// Code 2 with request 233 parses and rebuilds; code 1 skips parsing, so getDateSecuss
		// judges the previous list (null on first load, giving the no-data image); any other code
		// shows the failure view and a toast.
		if(dateResponseCode==2){
			if(dateRequestCode==233){
				groupPrestoreInfos=PrestoreJson2List.getGroupPrestoreInfos(response);
				initparser();
				getDateSecuss();
				// Ends the pull-to-refresh animation; only this branch does so.
				refresh_view.refreshFinish(0);
			}
		}else if(dateResponseCode==1){
			getDateSecuss();
		}else{
			getDateFailed();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}
	
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response,int  type,int postion,int falg) {
		// Response code 2 parses a return bean: return code 0 applies this.type to the row at
		// postion and redraws, codes 1-4 and 9 each show their own toast, and a null bean or
		// another return code shows nothing. Any other response code shows a generic toast.
		if(dateResponseCode==2){
			NetPostResPonseBean retBean=GetPostReturnBean.defaultResponseBean(this, response);
			if(retBean!=null&&retBean.getReturnCode()==0){
				if (this.type == 0) {
					filterDateList.get(postion).setIsPrestore(0);
				}else if (this.type == 1) {
					filterDateList.get(postion).setIsPrestore(1);
				}
				adapter.notifyDataSetChanged();
			}else if(retBean!=null&&retBean.getReturnCode()==1){
				ToastUtils.showToast(this, "参数错误，无法进行帐号预存款设置");
			}else if(retBean!=null&&retBean.getReturnCode()==2){
				ToastUtils.showToast(this, "当前操作者无权限进行操作，设置失败");
			}else if(retBean!=null&&retBean.getReturnCode()==3){
				ToastUtils.showToast(this, "被设置者不是当前运动群成员，设置失败");
			}else if(retBean!=null&&retBean.getReturnCode()==4){
				ToastUtils.showToast(this, "网络错误，请检查网络后重试");
			}else if(retBean!=null&&retBean.getReturnCode()==9){
				ToastUtils.showToast(this, "登陆失效，请重新登录后重试");
			}
		}else {
			ToastUtils.showToast(this, "设置失败，请检查网络后重试");
		}
	}
	
	/**
	 * Shows whichever list updateListView last handed it, inflating a fresh row view on every
	 * getView call.
	 */
	class GroupPrestoreAdapter extends BaseAdapter{
		List<SortModel> SourceDateList;
		public GroupPrestoreAdapter(List<SortModel> SourceDateList){
			this.SourceDateList=SourceDateList;
		}
		@Override
		public int getCount() {
			return SourceDateList.size();
		}
		@Override
		public Object getItem(int position) {
			return SourceDateList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(GroupPrestoreActivity.this).inflate(R.layout.item_money_group, null);
			TextView money_member_tv=(TextView) view.findViewById(R.id.money_member_tv);
			TextView money_sum=(TextView) view.findViewById(R.id.money_sum);
			TextView money_count=(TextView) view.findViewById(R.id.money_count);
			SwitchView money_slidButton=(SwitchView) view.findViewById(R.id.money_slidButton);
			SortModel info=SourceDateList.get(position);
			money_member_tv.setText(info.getNickName());
			// Cast to int before display, dropping any fractional part.
			money_sum.setText(""+(int)info.getTotalAmount());
			money_count.setText(""+(int)info.getBalance());
			// Any isPrestore above 0 counts as on.
			if(info.getIsPrestore()>0) {
				money_slidButton.setChecked(true);
				money_slidButton.setThumbResource(R.drawable.sild_bg_btn_on);
			}else{
				money_slidButton.setChecked(false);
				money_slidButton.setThumbResource(R.drawable.sild_bg_btn_off);
			}
			
			// Attached after setChecked on a freshly inflated view, so the initial state set above
			// is not reported through this listener.
			money_slidButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// On sends type 1 with request code 100, off sends type 0 with request code
					// 200; position travels with the request so the reply finds the row.
					if (isChecked) {
						 type=1;
						 postPrestoreSet(SourceDateList.get(position).getAccount_Id(), position, 100); 
					}else {
						 type=0;
						 postPrestoreSet(SourceDateList.get(position).getAccount_Id(), position, 200); 
					}
				}
			});
			return view;
		}
		public void updateListView(List<SortModel> members) {
			SourceDateList=members;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Posts the signed-in account, group, member and current type to "GroupPrestoreSet"; position
	 * is handed back as postion in transferPostResponse.
	 */
	private void postPrestoreSet(int accountId,int position,int code){
		NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupPrestoreActivity.this);
		RequestParams parmars=PostPrestoreRequestParams.postPrestoreSet(GolobalPersionMsg.getAccountId(this), groupId, accountId, type);
		NetWorkPostThread netPostThread = new NetWorkPostThread(code, "GroupPrestoreSet", parmars, hander, position, GroupPrestoreActivity.this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 233:
			// The amount is added to both total and balance and prestore is switched on, e.g.
			// total 500, balance 120 and amount 100 become 600 and 220.
			if (resultCode == 233&&data!= null) {
				int amount=data.getIntExtra("amount", 0);
				int position=data.getIntExtra("position", 0);
				SortModel info=filterDateList.get(position);
				info.setTotalAmount(info.getTotalAmount()+amount);
				info.setBalance(info.getBalance()+amount);
				info.setIsPrestore(1);
				// adapter stays null until the first successful GET.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Same GET as the first load; a successful reply rebuilds the list through initparser.
		getGroupPrestoreList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Counterpart of the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity();
	}
}
