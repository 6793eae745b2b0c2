package com.zenrevo.ydcoo.challenge;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.NearRivalInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description: 附近战队
 */
public class NearTeamFragment extends Fragment implements
		NetWorksDateInterfaces,PullableListView.OnLoadListener {
	
	
	
	private PullableListView joinTeam;
	private ChallengeInviteAdpter adapter;
	private ActiveDetailHeadInfo activeDetailHeadInfo;
	private int crtAccountId; // 当前用户的id
	private int initActiveId; // 初始的活动id
	private int initVenueId; // 初始的场馆id
	private int initGroupId; // 初始的群组id
	private int challengeId;//约战id
	private String challengeTitle;//约战标题
	private String start; // 起始的时间
	private String end="";
	private int sportItem; // 初始的运动项目id
	private int city; // 初始的城市id
	/**
	 * 1-based page number sent with each query; onLoad increments it before fetching the next
	 * page.
	 */
	private int page = 1; // 页数
	/**
	 * Page size sent to the server, and also the threshold for detecting the last page: a reply
	 * with fewer than 20 items ends paging.
	 */
	private int count =20; // 每页数量
	private double lat;
	private double lng;
	/**
	 * Accumulates every page received so far; the adapter is built over this same list.
	 */
	private List<NearRivalInfo> nearRivalInfos= new ArrayList<NearRivalInfo>();
	/**
	 * The progress dialog shown while a challenge is being posted; at most one is kept.
	 */
	private Dialog mDialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.arena_join_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activeDetailHeadInfo = (ActiveDetailHeadInfo) getActivity().getIntent().getSerializableExtra("activeDetailHeadInfo");
		// initStartLoading must run before either branch below, because getDateFailed and the
		// response handlers use the views it looks up.
		initView();
		initStartLoading();
		if (activeDetailHeadInfo!=null) {
			
			
			//end：活动日期的后一天
			String jsondates = activeDetailHeadInfo.getActiveDate();
			// The event date arrives as "/Date(milliseconds)/"; any other format leaves end as "",
			// so only start bounds the query.
			if(jsondates.contains("/Date(")&&jsondates.contains(")/")){
				
			Long minuts = Long.valueOf(jsondates.replace("/Date(", "").replace(")/", "").trim());
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				// Adds one day in milliseconds to get the day after the event, e.g. "/Date(1000)/"
				// gives 1000 + 86,400,000 = 86,401,000 ms, formatted as yyyy-MM-dd.
				end=sdf.format(new Date(1l * (minuts+(24 * 60 * 60 * 1000))));
			}
			
			challengeId =activeDetailHeadInfo.getChallengeId();
			challengeTitle=activeDetailHeadInfo.getActiveName();
			crtAccountId = GolobalPersionMsg.getAccountId(getActivity());
			initActiveId = activeDetailHeadInfo.getActiveId();
			initGroupId = activeDetailHeadInfo.getGroupId();
			initVenueId = activeDetailHeadInfo.getVenueId();
			start = Utils.jsonDate2DateString(activeDetailHeadInfo.getActiveDate());
			sportItem = activeDetailHeadInfo.getSportsItem();
			city = activeDetailHeadInfo.getCity();
			lng = activeDetailHeadInfo.getActiveLng();
			lat = activeDetailHeadInfo.getActiveLat();
			getArenaInvite();
		} else {
			getDateFailed();
		}

	}

	private void initView() {
		joinTeam = (PullableListView) getView().findViewById(
				R.id.challenge_members_list);
		
	}
	
	/**
	 * @Description: 获取附近对手
	 */
	private void getArenaInvite() {
		// Builds the GET for the current page and runs it on the shared limited executor; request
		// code 100 is what transferGetResponse checks to recognise the reply, and the handler is
		// built on this fragment to deliver it.
		String name = "ydcoo.items.yz.nearrival.get";
		RequestParams parmars = ArenaRequestParmars.NearRivalRequestParams(name,
				crtAccountId, initActiveId, initGroupId, initVenueId, start,end,
				sportItem, city, page,lng,lat,count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(100,
				parmars, hander, getActivity());
		NetWorks.limitedTaskExecutor.execute(regetThread);

	}
	  /** 
     * @Description: 发送约战书
     */
    private void postChallengeInvite(int position) {
    	// The target group is read from the row at position, so position must still index
    	// nearRivalInfos when the button is tapped.
    	RequestParams parmars = ArenaRequestParmars.postChallengeInvite(crtAccountId, initGroupId,
				nearRivalInfos.get(position).getGroupId(),challengeId,
				challengeTitle);
    	NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
    	// Request code 200 marks this as a challenge post, and position travels with the request
    	// so the reply can find the row again.
    	NetWorkPostThread netPostThread = new NetWorkPostThread(200,"ChallengeInvite", parmars, hander, position,
    			getActivity());
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		showRequestDialog("正在下战书..");
    }

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 carries a body to parse, 1 only ends the loading state, and any other
		// code is treated as a network failure.
		if (dateResponseCode ==2) {
			if (dateRequestCode == 100) {
				List<NearRivalInfo> list = ChallengeJson2List.getNearRivalInfo(getActivity(), response);
				nearRivalInfos.addAll(list);
				// A new adapter is built over the whole accumulated list on every page, so its
				// invitedPositions set starts empty again.
				adapter = new ChallengeInviteAdpter(nearRivalInfos);
				joinTeam.setAdapter(adapter);
				getDateSecuss();
				// A short page means no more data, e.g. 13 items with count 20 sets isMore and
				// stops the load-more footer.
				if (list==null||list.size()<count) {
					//加载完毕
					joinTeam.isMore=true;
					//加载完成触发
					joinTeam.finishLoading();
				}
			}
		}
		else if(dateResponseCode == 1){
			getDateSecuss();
		}
		else {
			getDateFailed();
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
		}
	}
	
	/**
	 * Binds one NearRivalInfo per row and remembers which positions already got a challenge, so
	 * recycled rows show the right button state.
	 */
	public class ChallengeInviteAdpter extends BaseAdapter{
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.common_defalt_bg)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.common_defalt_bg)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片圆角显示
				.displayer(new RoundedBitmapDisplayer(5, 5)).build();
		List<NearRivalInfo> members;
		/**
		 * Positions whose challenge succeeded; getView reads it so the disabled look survives view
		 * recycling.
		 */
		Set<Integer> invitedPositions = new HashSet<Integer>();
		public ChallengeInviteAdpter(List<NearRivalInfo> members) {
			this.members =members;
		}

		@Override
		public int getCount() {
			return members == null ? 0 : members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHodler hodler;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_challenge_invent, null);
				hodler = new ViewHodler();
				hodler.group_logo_img = (SmartImageView) convertView
						.findViewById(R.id.group_logo_img);
				hodler.arean_group_name_tv = (TextView) convertView
						.findViewById(R.id.arean_group_name_tv);
				hodler.arean_people_sum_tv = (TextView) convertView
						.findViewById(R.id.arean_people_sum_tv);
				hodler.victory_tv = (TextView) convertView
						.findViewById(R.id.victory_tv);
				hodler.failed_tv = (TextView) convertView
						.findViewById(R.id.failed_tv);
				hodler.arean_distance_tv = (TextView) convertView
						.findViewById(R.id.arean_distance_tv);
				hodler.arean_distance_ly = (LinearLayout) convertView
						.findViewById(R.id.arean_distance_ly);
				hodler.arean_time_tv = (TextView) convertView
						.findViewById(R.id.arean_time_tv);
				hodler.challenge_invent_tv = (TextView) convertView
						.findViewById(R.id.challenge_invent_tv);
				// Saves the button's original background from the freshly inflated layout so a
				// recycled row can be restored to it later.
				hodler.invent_default_bg = hodler.challenge_invent_tv.getBackground();

				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			
			//距离显示
			hodler.arean_distance_ly.setVisibility(View.VISIBLE);
			
			NearRivalInfo info = members.get(position);
			imageLoader.displayImage(info.getGroupLogo(),hodler.group_logo_img, options, null);
			hodler.arean_group_name_tv.setText(info.getGroupName());
			hodler.arean_time_tv.setText(info.getStartTime());
			hodler.arean_distance_tv.setText(info.getDistanceStr());
			hodler.arean_people_sum_tv.setText(Html.fromHtml(" <font color=\"#669900\">"+info.getMemberSum()+"</font>"+"成员"));
			hodler.victory_tv.setText(Html.fromHtml(" <font color=\"#df5f5f\">"+info.getWinTimes()+"</font>"+"胜"));
			hodler.failed_tv.setText(Html.fromHtml(" <font color=\"#669900\">"+info.getLoseTimes()+"</font>"+"败"));
			// The listener is set again on every bind because a recycled view may now show a
			// different position.
			hodler.challenge_invent_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					postChallengeInvite(position);
				}
			});
			// Rows in invitedPositions get the disabled background; all others get back the saved
			// default background.
			if (invitedPositions.contains(position)) {
				hodler.challenge_invent_tv.setClickable(false);
				hodler.challenge_invent_tv.setBackgroundResource(R.drawable.shape_enble_bt);
			} else {
				hodler.challenge_invent_tv.setBackgroundDrawable(hodler.invent_default_bg);
			}
			return convertView;
		}
		/**
		 * Records the position and restyles the row immediately if it is on screen.
		 */
		private void refreshView(int index){
			invitedPositions.add(index);
			int visiblePos = joinTeam.getFirstVisiblePosition();
			// ListView children are indexed from the first visible row, e.g. index 12 with first
			// visible 10 is child 2.
			View view = joinTeam.getChildAt(index-visiblePos);
			// 条目已滑出屏幕时没有对应的视图
			if (view == null) {
				// An off-screen row has no child view; getView applies the disabled style when it
				// is next bound, from invitedPositions.
				return;
			}
			ViewHodler holder = (ViewHodler) view.getTag();
			holder.challenge_invent_tv.setClickable(false);
			holder.challenge_invent_tv.setBackgroundResource(R.drawable.shape_enble_bt);
		}
		private class ViewHodler {
			SmartImageView group_logo_img;
			TextView arean_group_name_tv;
			TextView arean_people_sum_tv;
			TextView victory_tv;
			TextView failed_tv;
			LinearLayout arean_distance_ly;
			TextView arean_distance_tv;
			TextView arean_time_tv;
			TextView challenge_invent_tv;
			Drawable invent_default_bg;
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The dialog is closed first, so it goes away whatever the outcome.
		closeRequestDialog();
		if (dateResponseCode ==2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(getActivity(), response);
			if (dateRequestCode ==200) {
				// Server return codes: 0 marks the row invited, 1, 2 and 9 each show their own
				// message, and any other code shows nothing.
				if (retBean != null && retBean.getReturnCode() == 0) {
					adapter.refreshView(postion);
					ToastUtils.showToast(getActivity(), "约战书发送成功");
				}else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(getActivity(), "参数错误");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(getActivity(), "网络错误，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(getActivity(), "登陆已失效，请重新登录");
				}
			}
		}else {
			ToastUtils.showToast(getActivity(), "失败,请检测网络后重试！");
		}
	}

	
	
	/** 进度滚动显示 **/
	AnimationDrawable frameAnimation;
	LinearLayout load_fail_ly; // 显示为空的时候出现线性
	TextView load_fail_tv, loading_msg_tv; // 显示加载失败信息
	ImageView loading_msg_prg; // 加载图片

	public void initStartLoading() {
		loading_msg_prg = (ImageView) getView().findViewById(
				R.id.loading_msg_prg);
		load_fail_tv = (TextView) getView().findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) getView().findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) getView().findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		// The spinner is the AnimationDrawable set as the image's background, so the layout must
		// give it an animation-list background.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry resets the panel to its loading state, then fetches the same page again.
				clickRegetDate();
				getArenaInvite();
			}
		});

		frameAnimation.start();
	}

	/**
	 * 数据获取失败
	 * 
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Replacing the background drops the animation, which is why clickRegetDate sets the
		// waiting drawable and fetches frameAnimation again.
		loading_msg_prg.setBackgroundResource(R.drawable.error);

	}

	/**
	 * 数据获取成功
	 * 
	 */
	public void getDateSecuss() {

		// With no rows the panel stays visible and shows the no-data image; otherwise the panel is
		// hidden so the list shows.
		if (nearRivalInfos.size() <= 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);

		}else{
			load_fail_ly.setVisibility(View.GONE);
		}

		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();

	}

	/**
	 * 点击了重新获取数据
	 * 
	 */
	public void clickRegetDate() {

		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();

	}
	
	/**
	 * 展示正在请求时显示的对话框
	 */
	private void showRequestDialog(String tisps) {
		// Dismisses any earlier dialog first so only one request dialog is on screen.
		if (mDialog!=null) {
			mDialog.dismiss();
			mDialog=null;
		}
		mDialog = DialogFactory.creatRequestDialog(getActivity(), tisps);
		mDialog.show();
	}

	/**
	 * 关闭正在请求时显示的对话框
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog=null;
		}
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		 // Advances to the next page before fetching, so the first load-more requests page 2.
		 page++;
		 getArenaInvite();
		
	}

}
