/*
 * Loads the signed-in user's friend list, sorts it by letter with an A–Z side index and a floating
 * letter overlay, and lets the user tick friends to invite. Every loaded friend starts ticked. The
 * shared chooseMember map is kept in step with each item's choose flag by row taps and the two
 * header buttons. On confirm, challenge mode returns the map as an activity result, while invite
 * mode posts the chosen account ids to the server. A loading panel switches between waiting,
 * error, no-data and list states as the friend request resolves.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.MyfriendListInfo;
import com.zenrevo.ydcoo.city.list.MyLetterListView;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostOthers;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The same requestCode tags both the friend-list GET and the invite POST, so the two replies are
 * told apart only by which callback they arrive in.
 */
public class InventActivity extends DefaultActivity  implements NetWorksDateInterfaces, View.OnClickListener {
	private TextView overlay; // 对话框首字母TextView
	private OverlayThread overlayThread;       // 显示首字母对话框
	/**
	 * Filled by the FriendListAdapter constructor: each upper-cased letter maps to the index of
	 * its first friend in the sorted list.
	 */
	private HashMap<String, Integer> alphaIndexer; //存放存在的汉语拼音首字母和与之对应的列表位置
	private ListView invent_list;
	private MyLetterListView inventLetterListView; // A-Z listview
	private Handler handler;
	private TextView invent_back;
	private Button static_over_bt;
	private TextView static_title_tv;
	/**
	 * Sized to the friend count, holding a letter only at the first index of each letter group and
	 * null elsewhere.
	 */
	private String[] sections;
	/**
	 * Selected friends as account id to head image URL; a HashMap is Serializable, which lets it
	 * travel as an intent extra in challenge mode.
	 */
	private HashMap<Integer, String> chooseMember = new HashMap<Integer, String>();

	//控件
	FrameLayout city_layout; // 主界面
	LinearLayout load_fail_ly;
	TextView load_fail_tv,loading_msg_tv;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	
	// 数据源
	List<MyfriendListInfo> myFriendList;
	FriendListAdapter adapter;
	View headView;
	Button all_select_bt,other_select_bt;
	int requestCode = 233,ChallengerequestCode = 200,accountId,
			activeType,activeId;
	boolean challenge; //判断是邀请挑战界面还是邀请好友参加活动界面
	/**
	 * Built up by postInventFriend as a comma-separated id string.
	 */
	String activeTitle,accountIds = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invent_layout);
		// Missing extras fall back to 0, null or false, so a plain launch behaves as the invite
		// screen.
		accountId = GolobalPersionMsg.getAccountId(InventActivity.this);
		activeType = getIntent().getIntExtra("activeType", 0);
		activeId = getIntent().getIntExtra("activeId", 0);
		activeTitle = getIntent().getStringExtra("activeTitle");
		challenge = getIntent().getBooleanExtra("challenge", false);
		// initView must run after challenge is read because it picks the title and button text
		// from it; initLoadingWidget must precede initStartLoading, which uses those views.
		initView();
		initLoadingWidget();
		initStartLoading();
		getMyFriend();
		inventLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		
	}

	//初始化控件
	private void initView() {
		// The header holds the select-all and invert buttons; adding it to the list shifts every
		// list position up by one compared with the data index.
		headView = LayoutInflater.from(InventActivity.this).inflate(R.layout.invent_head, null);
		invent_back = (TextView) findViewById(R.id.invent_back);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		invent_list = (ListView) findViewById(R.id.invent_list);
		inventLetterListView = (MyLetterListView) findViewById(R.id.inventLetterListView);
		all_select_bt = (Button) headView.findViewById(R.id.all_select_bt);
		other_select_bt = (Button) headView.findViewById(R.id.other_select_bt);
		if(challenge){
			static_title_tv.setText("下战书");
			static_over_bt.setVisibility(View.VISIBLE);
			static_over_bt.setText("确定");
		}else{
			static_title_tv.setText("邀请好友");
			static_over_bt.setVisibility(View.VISIBLE);
			static_over_bt.setText("邀请");
		}
		// Passing false makes the header unselectable, so taps on it never reach the item
		// listener.
		invent_list.addHeaderView(headView,null,false);
		
		invent_back.setOnClickListener(this);
		all_select_bt.setOnClickListener(this);
		other_select_bt.setOnClickListener(this);
		static_over_bt.setOnClickListener(this);
		invent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the list position back to a data index: tapping the first friend gives
				// position 1, which becomes index 0.
				position = position - 1;
				if(myFriendList.get(position).isChoose()){
					myFriendList.get(position).setChoose(false);
					chooseMember.remove(myFriendList.get(position).getAccount_Id());
				}else{
					myFriendList.get(position).setChoose(true);
					chooseMember.put(myFriendList.get(position).getAccount_Id(), myFriendList.get(position).getHead());
				}
				// Redraws only the tapped row's tick image instead of rebinding the whole list.
				adapter.refreshView(position);
			}
		});
	}

	/** 初始化加载图标控件 */
	
	public void initLoadingWidget(){
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		city_layout = (FrameLayout) findViewById(R.id.city_layout);
	}
	
	/** 刚开始进入时的初始化 */
	
	public void initStartLoading(){
		this.load_fail_ly.setVisibility(View.VISIBLE);
		// The animation is taken from the image's background drawable, so the layout must give it
		// an animation-list background.
		this.frameAnimation = (AnimationDrawable) this.loading_msg_prg.getBackground();
		this.load_fail_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
		this.frameAnimation.start();
	}
	
	/**{@linkplain NetWorkGetThread}获取失败后的界面转换*/
	
	public void getDateFailed(){
		// Stops the spinner and swaps it for the error image, leaving the retry text visible and
		// clickable.
		this.load_fail_ly.setVisibility(View.VISIBLE); 
		this.load_fail_tv.setVisibility(View.VISIBLE); 
		this.loading_msg_tv.setVisibility(View.GONE);
		this.frameAnimation.stop();
		this.loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	
	/**{@linkplain NetWorkGetThread}获取成功后的界面转换*/
	
	public void getDateSecuss(){
		// With no friends the panel stays up showing the no-data image and the list area is
		// hidden.
		if(myFriendList == null || myFriendList.size() == 0){
			this.loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			this.city_layout.setVisibility(View.GONE);
		}else{
			this.load_fail_ly.setVisibility(View.GONE); 
			this.city_layout.setVisibility(View.VISIBLE);
		}
		this.load_fail_tv.setVisibility(View.GONE);
		this.frameAnimation.stop();
	}
	
	/**再次获取*/
	
	public void clickRegetDate(){
		this.load_fail_tv.setVisibility(View.GONE);
		this.loading_msg_tv.setVisibility(View.VISIBLE);
		this.loading_msg_prg.setVisibility(View.VISIBLE);
		// setBackgroundResource replaces the drawable, so the AnimationDrawable must be fetched
		// again; the old reference would point at the error or no-data image.
		this.loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		this.frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		this.frameAnimation.start();
		getMyFriend();
	}
	
	//初始化浮动字母的控件
	private void initOverlay() {
		// Shown as its own 130×130 window; it cannot be touched or focused, so touches still reach
		// the activity underneath.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.city_letter_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(130, 130,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}
	

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type,
			int postion, int flag) {
		// A code of 2 brings fresh data, 1 means unchanged data, and anything else is treated as
		// failure. With 2 but a null response, the panel is left as it was.
		if (dateResponseCode == 2){
			if(dateRequestCode == requestCode && response!=null){
				myFriendList = FriendJson2List.getMyFriendList(this, response);
				// Every freshly loaded friend starts selected, and the map is filled to match.
				for(MyfriendListInfo myfriendListInfo : myFriendList){
					myfriendListInfo.setChoose(true);
					chooseMember.put(myfriendListInfo.getAccount_Id(), myfriendListInfo.getHead());
				}
				// The adapter sorts myFriendList in place, so indexes into myFriendList equal
				// adapter positions afterwards.
				adapter = new FriendListAdapter(InventActivity.this, myFriendList);
				invent_list.setAdapter(adapter);
				getDateSecuss();
				return;
			}
		}else if(dateResponseCode == 1){ //返回的数据没有改变
			getDateSecuss();
		}else{
			getDateFailed();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
			int flag) {
		if (dateResponseCode == 2){
			NetPostResPonseBean retBean  = GetPostReturnBean.defaultResponseBean(InventActivity.this,response);
			if(dateRequestCode == requestCode){
				// A return code of 0 reports success and closes the screen, 1 asks the user to
				// retry, and 9 reports an expired login; other codes show nothing.
				if(retBean != null && retBean.getReturnCode() == 0 ){
					ToastUtils.showToast(InventActivity.this, "邀请参加活动成功！");
					finish();
				}else if(retBean != null && retBean.getReturnCode() == 1){
					ToastUtils.showToast(InventActivity.this, "邀请参加活动失败，请重试！");
				}else if(retBean != null && retBean.getReturnCode() == 9){
					ToastUtils.showToast(InventActivity.this, "您的登录已失效，请退出重新登录后重试！");
				}
			}
		}else{
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}
	/**获取好友列表*/
	public void getMyFriend(){
		RequestParams parmars = GetFriendRequestParmars.getMyFriendRequestParams(
				"ydcoo.items.myfriend.get", GolobalPersionMsg.getAccountId(InventActivity.this), 1, 10000);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(InventActivity.this);
		// The request carries requestCode so transferGetResponse can recognise the reply.
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode, parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	/**邀请参加活动*/
	private void postInventFriend(){
		// Joins the ids with a trailing comma that the substring drops. For example, ids 5 and 9
		// give "5,9," and then "5,9". The order follows HashMap iteration, not the list. The
		// caller checks the map is non-empty, so the substring length stays at least zero.
		for(Integer keys : chooseMember.keySet()){
			accountIds+= keys + ",";
		}
		RequestParams parmars = PostOthers.postActiveInvite("ydcoo.item.activeinvite.post", 
				accountId, accountIds.substring(0, accountIds.length()-1), activeType, activeId, activeTitle);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(InventActivity.this);
		NetWorkPostThread regetThread = new NetWorkPostThread(requestCode, "ActiveInvite", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_over_bt:
			// Challenge mode hands the map back through result code 555 rather than posting
			// anything.
			if(challenge){
				if(chooseMember.size()>0){
					Intent intent = new Intent();
					intent.putExtra("chooseMember", chooseMember);
					setResult(555, intent);
					finish();
				}else{
					ToastUtils.showToast(InventActivity.this, "您还没有对好友下战书");
				}
			}else{
				if(chooseMember.size()>0){
					// The screen closes right after the post is queued.
					postInventFriend();
					finish();
				}else{
					ToastUtils.showToast(InventActivity.this, "您还没有邀请好友呢");
				}	
			}
			break;
		case R.id.invent_back:
			finish();
			break;
	case R.id.all_select_bt:
		// Rebuilds the map from scratch so it matches the now all-true flags.
		chooseMember.clear();
		for(MyfriendListInfo myfriendListInfo : myFriendList){
			myfriendListInfo.setChoose(true);
			chooseMember.put(myfriendListInfo.getAccount_Id(), myfriendListInfo.getHead());
		}
		adapter.notifyDataSetChanged();
		break;
	case R.id.other_select_bt:
		// Flips every flag and re-adds only friends that become selected. For example, if A was
		// ticked and B was not, the map ends holding only B.
		chooseMember.clear();
		for(MyfriendListInfo myfriendListInfo : myFriendList){
			if(myfriendListInfo.isChoose()){
				myfriendListInfo.setChoose(false);
				chooseMember.remove(myfriendListInfo.getAccount_Id());
			}else{
				myfriendListInfo.setChoose(true);
				chooseMember.put(myfriendListInfo.getAccount_Id(), myfriendListInfo.getHead());
			}
			adapter.notifyDataSetChanged();
		}
		break;
		default:
			break;
		}
	}


	/** ListView的适配器 */
	class FriendListAdapter extends BaseAdapter {
		private LayoutInflater inflater;  
		private List<MyfriendListInfo> list;
		private PinyinComparator pinyinComparator;
		public FriendListAdapter(Context context, List<MyfriendListInfo> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Writes the activity's alphaIndexer and sections, so those always describe the most
			// recently built adapter.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			pinyinComparator = new PinyinComparator();  //根据拼音来排列ListView里面的数据类
			Collections.sort(list, pinyinComparator);// 对ListView所有数据根据拼音进行排序 
			// The first item is compared against " " and always opens a group. Letters A, A, B
			// give alphaIndexer {A→0, B→2} and sections [A, null, B].
			for (int i = 0; i < list.size(); i++) {
				// 得到字母表对应的首字母
				String currentStr = list.get(i).letter.toUpperCase();
				// 上一个首字母，如果不存在设为" "
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).letter.toUpperCase(): " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).letter.toUpperCase();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		};
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_invent, null, false);
				holder = new ViewHolder();
				holder.head = (SmartImageView) convertView.findViewById(R.id.invent_member_head);
				holder.alphaLinearlayout = (LinearLayout) convertView.findViewById(R.id.invent_alpha_layout);
				holder.select_friend_line = convertView.findViewById(R.id.select_friend_line);
				holder.alpha = (TextView) convertView.findViewById(R.id.invent_alpha);
				holder.name = (TextView) convertView.findViewById(R.id.invent_member_name);
				holder.invent_cb = (ImageView) convertView.findViewById(R.id.invent_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The letter check below also sets the divider's visibility, overriding this for the
			// first row.
			if(position == 0){
				holder.select_friend_line.setVisibility(View.GONE);
			}
			holder.name.setText(list.get(position).getNickName());
			ImageLoader.getInstance().displayImage(list.get(position).getHead(), holder.head,
					ImageLoaderOptions.headOptions());
			String currentStr = list.get(position).letter.toUpperCase();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).letter.toUpperCase() : " ";
			// Uses the same grouping rule as the constructor: the letter header shows on a group's
			// first row and the divider on every other row.
			if (!previewStr.equals(currentStr)) {
				holder.alphaLinearlayout.setVisibility(View.VISIBLE);
				holder.select_friend_line.setVisibility(View.GONE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alphaLinearlayout.setVisibility(View.GONE);
				holder.select_friend_line.setVisibility(View.VISIBLE);
			}
			// The tick image follows the item's choose flag.
			if(list.get(position).isChoose()){
				list.get(position).setChoose(true);
				holder.invent_cb.setImageResource(R.drawable.invent_focus);
			}else{
				list.get(position).setChoose(false);
				holder.invent_cb.setImageResource(R.drawable.invent_unfocus);
			}
			return convertView;
		}
		/**局部刷新ListView*/
		public void refreshView(int position) {
			//得到第一个可显示控件的位置，
			int visiblePos = invent_list.getFirstVisiblePosition();
				//得到要更新的item的view（+1跳过列表头）
				View view = invent_list.getChildAt(position - visiblePos+1);
				// Child index is the list position minus the first visible position. For example,
				// with position 5 first visible, data index 6 sits at list position 7 and is child
				// 2. This only works while the row is on screen.
				ViewHolder holder = (ViewHolder) view.getTag();
				if(list.get(position).isChoose()){
					holder.invent_cb.setImageResource(R.drawable.invent_focus);
				}else{
					holder.invent_cb.setImageResource(R.drawable.invent_unfocus);
				}
		}
		private class ViewHolder {
			private SmartImageView head;
			private TextView alpha;
			private TextView name;
			private LinearLayout alphaLinearlayout;
			private View select_friend_line;
			private ImageView invent_cb;
			
		}
	}

	/** A-Z的字母选择器的监听类 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Each touch restarts the 500 ms hide timer by cancelling the pending one first, so
			// the letter stays visible while the finger moves.
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			// 延迟半秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 500);
			// 显示器对应的列表位置
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				invent_list.setSelection(position);
			}
		}
	}

	/** 移除屏幕中间的字母View */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// Hides the overlay once the side index has been idle for the delay.
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * ListView的拼音排序
	 */
	class PinyinComparator implements Comparator<MyfriendListInfo> {
		/**
		 * Friends under "#" sort after all others, and two "#" entries compare equal. Other
		 * letters use String.compareTo, so "#" against "B" returns 1 and "#" lands after B.
		 */
		public int compare(MyfriendListInfo o1, MyfriendListInfo o2) {
			if (o1.getLetter().equals("#") && o2.getLetter().equals("#")) {
				return 0;
			} else if (o2.getLetter().equals("#")) {
				return -1;
			} else if (o1.getLetter().equals("#")) {
				return 1;
			} else {
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}
	}
	
	
	
}
