/*
 * Shows the signed-in user's profile and lets them edit it, pushing each change to the server and
 * updating the screen only once the server accepts it. onCreate loads the profile with
 * getAccountMsg, whose GET reply comes back through a NetWorkThreadHandler to transferGetResponse;
 * that parses an AccountMsgInfo, rebuilds the sports selection and fills every row. Text fields
 * are edited in separate activities and come back through onActivityResult by request code.
 * Gender, friend-auth, sports and city popups and the birthday picker call back into the listener
 * methods, which store a pending value in a field and send a POST tagged with a request code.
 * transferPostResponse then applies that pending value to both the views and accountMsgInfo.
 */
package com.zenrevo.ydcoo.space;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.fragment.EditEmailActivity;
import com.zenrevo.ydcoo.fragment.EditOtherActivity;
import com.zenrevo.ydcoo.fragment.EditPhoneStepOneActivity;
import com.zenrevo.ydcoo.friend.FriendMyListActivity;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.ApplyFriendActivity;
import com.zenrevo.ydcoo.group.GroupActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.OnCityPopuItemClickListener;
import com.zenrevo.ydcoo.interfaces.OnPopuCheckedChangedListener;
import com.zenrevo.ydcoo.interfaces.OnSportsPopuClickListener;
import com.zenrevo.ydcoo.money.MyPrestoreListActivity;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostEditMyInfoRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.password.ModifyPasswordActivity;
import com.zenrevo.ydcoo.pop.PopSelectCity;
import com.zenrevo.ydcoo.pop.PopSelectGender;
import com.zenrevo.ydcoo.pop.PopSelectSportsListView;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的资料 和 他人主页
 */
@SuppressWarnings("deprecation")
public class MyDataActivity extends Activity implements NetWorksDateInterfaces, View.OnClickListener,OnSportsPopuClickListener,OnCityPopuItemClickListener,OnPopuCheckedChangedListener{
	Activity activity;
	private Context context;
	
	private LayoutInflater inflater;
	/**
	 * Full-screen dim overlay inflated from view_pop. window() replaces it with a fresh inflation
	 * each time a popup opens.
	 */
	private View mView;
	private Window window;
	/**
	 * The popup currently open. Each popup-opening click replaces it, and the listener callbacks
	 * close it through dismissPopu.
	 */
	private PopupWindow selectPopu;
	private TextView home_title;
	private ImageView static_back_img;
	private TextView loading_msg_tv;
	/**
	 * Taken from loading_msg_prg's background in initWidget, so initWidget must run before
	 * getDateSecuss, getAccountMsg or transferGetResponse, which all call stop() on it.
	 */
	private AnimationDrawable frameAnimation;
	private ImageView loading_msg_prg;
	private LinearLayout load_fail_ly;
	private TextView load_fail_tv;
	private ScrollView scrollView_layout;
	
	/**
	 * Profile being shown, and the base that edits are compared against before posting. It stays
	 * null until a GET succeeds, yet the email, phone and city rows read it directly, so those
	 * rows need a loaded profile.
	 */
	AccountMsgInfo accountMsgInfo;
	/**
	 * Cities whose parent_Id is the current province, loaded from the local database when the city
	 * row is clicked. ProvincesAreaList holds the entries with parent 0, used as the province
	 * list.
	 */
	private ArrayList<AreaCityInfo> cityList;
	private ArrayList<AreaCityInfo> ProvincesAreaList;
	
	//-----------------该页面显示的基础信息--------------------
	//基础布局
	int activityAccountId;
	/**
	 * accountId is the profile shown and crtAccountId the signed-in account. Both start from the
	 * stored id, and transferGetResponse replaces accountId with the id the server returns. The
	 * group and friend-list clicks only navigate while the two are equal.
	 */
	private int accountId,crtAccountId;
	/**
	 * Set true in onCreate. The post methods only send while it is true, and initWidget uses it to
	 * decide whether the rows are editable.
	 */
	private boolean isMySelf;//是否是自己
	/**
	 * Checked in onCreate together with accountMsgInfo: only a non-null profile with a flag of 0
	 * or less is drawn without a network load.
	 */
	private int statusFlag;
	Dialog dialog = null;
	
	/***********************编辑的布局************************/
	//头布局
	private RelativeLayout edit_nickname_layout;//编辑昵称
	private TextView ydnumber_tv;
	private TextView nick_name_tv;
	/**
	 * Shown in editable mode and hidden otherwise, like the arrow icons.
	 */
	private TextView change;
	private ImageView image_nickname_right;
	
	private RelativeLayout edit_gender_layout;
	private TextView gender_tv;
	private ImageView image_gender_right;
	
	private TextView friendauth_tv;
	private RelativeLayout edit_friendauth_layout;
	private ImageView image_friendauth_right;
	
	private RelativeLayout edit_qq_layout;//QQ
	private TextView  qq_tv;
	private ImageView image_qq_right;
	
	private RelativeLayout edit_company_layout;//工作单位
	private TextView  company_tv;
	private ImageView image_workadress_right;
	
	private RelativeLayout edit_job_layout;
	private TextView  job_tv;
	private ImageView image_job_right;
	
	private RelativeLayout edit_school_layout;
	private TextView  school_tv;
	private ImageView image_school_right;
	
	//底布局
	private RelativeLayout bind_phonenumber_layout;//绑定手机号码
	private TextView  phone_tv;
	private ImageView image_phonenumber_right;
	
	private RelativeLayout bind_email_layout;//邮箱
	private TextView  email_tv;
	private ImageView image_email_right;
	
	private RelativeLayout edit_sporttype_layout;//运动类型
	private TextView  likesport_tv;
	private ImageView image_likesports_right;
	
	private RelativeLayout edit_cityarea_layout;//城市
	private TextView  city_area_tv;
	private ImageView image_cityarea_right;
	
	private RelativeLayout edit_birthday_layout;
	private TextView  birthday_tv;
	private ImageView image_birthday_right;
	
	private RelativeLayout change_password_layout;
	public MyDataActivity() {
		super();
	}

	/**
	 * The order is fixed by the calls that follow. The layout must be set before initView looks up
	 * views, and initView must run before initWidget uses them. initWidget(true) then starts the
	 * loading animation and attaches the edit listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		context=this;
		AppManager.getAppManager().addActivity(this);
		inflater = LayoutInflater.from(context);
		setContentView(R.layout.my_data_layout);
		mView = inflater.inflate(R.layout.view_pop,null);
		initView();
		
			// Both ids come from the same stored value, so the own-account checks in onClick pass
			// until a server reply changes accountId.
			accountId=GolobalPersionMsg.getAccountId(context);
			crtAccountId =GolobalPersionMsg.getAccountId(context);
			isMySelf=true;
			initWidget(true);
			home_title.setText("我的资料");
			// Cached path. initSportDate must run before getLikeSportList, which walks
			// sportsTypeListAll. fullWidgetmsg must run after it, because it shows the
			// sportLikeStr that getLikeSportList builds. Any other state falls through to a
			// network load.
			if(accountMsgInfo  !=null&&statusFlag<=0){
				initSportDate();
				sportItemStr=accountMsgInfo.getSportItem();
				getLikeSportList(accountMsgInfo.getSportItem());//查询运动类型
				fullWidgetmsg();
				getDateSecuss();
			}else{
				getAccountMsg();
			}
		super.onCreate(savedInstanceState);
	}
	/**
	 * Pairs with the addActivity call in onCreate.
	 */
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * Swaps the loading layout for the content. It also leaves the error drawable on the progress
	 * image, which is why the retry click sets the waiting animation back before starting it.
	 */
	public void getDateSecuss(){
		scrollView_layout.setVisibility(ScrollView.VISIBLE);
		load_fail_ly.setVisibility(ScrollView.GONE);
		load_fail_tv.setVisibility(TextView.GONE);
		loading_msg_tv.setVisibility(TextView.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);// 设置请求失败的gif
	}
	/**
	 * Binds every view field by id. Nothing else works until this runs after setContentView, since
	 * the other methods dereference these fields without null checks.
	 */
	private void initView(){
		scrollView_layout=(ScrollView)findViewById(R.id.mydata_scrollView_layout);
		loading_msg_prg=(ImageView)findViewById(R.id.loading_msg_prg);
		//--------底布局--------
		bind_phonenumber_layout=(RelativeLayout)findViewById(R.id.bind_phonenumber_layout);
		bind_email_layout=(RelativeLayout)findViewById(R.id.bind_email_layout);
		gender_tv=(TextView)findViewById(R.id.gender_tv);
		loading_msg_tv=(TextView)findViewById(R.id.loading_msg_tv);
		home_title=(TextView)findViewById(R.id.static_title_tv);
		static_back_img=(ImageView)findViewById(R.id.static_back_img);
		
		//------可修改的布局------
		//头布局
		edit_nickname_layout =(RelativeLayout)findViewById(R.id.edit_nickname_layout);
		edit_qq_layout =(RelativeLayout)findViewById(R.id.edit_qq_layout);
		edit_company_layout = (RelativeLayout)findViewById(R.id.edit_company_layout);
		edit_job_layout = (RelativeLayout)findViewById(R.id.edit_job_layout);
		edit_school_layout = (RelativeLayout)findViewById(R.id.edit_school_layout);
		change_password_layout = (RelativeLayout)findViewById(R.id.change_password_layout);
		edit_gender_layout = (RelativeLayout)findViewById(R.id.edit_gender_layout);
		edit_sporttype_layout = (RelativeLayout)findViewById(R.id.edit_sporttype_layout);
		edit_cityarea_layout = (RelativeLayout)findViewById(R.id.edit_cityarea_layout);
		edit_birthday_layout = (RelativeLayout)findViewById(R.id.edit_birthday_layout);
		edit_friendauth_layout = (RelativeLayout)findViewById(R.id.edit_friendauth_layout);
		
		ydnumber_tv = (TextView)findViewById(R.id.ydnumber_tv);
		nick_name_tv =(TextView)findViewById(R.id.nick_name_tv);
		qq_tv =(TextView)findViewById(R.id.qq_tv);
		company_tv =(TextView)findViewById(R.id.company_tv);
		job_tv =(TextView)findViewById(R.id.job_tv);
		school_tv =(TextView)findViewById(R.id.school_tv);
		birthday_tv=(TextView)findViewById(R.id.birthday_tv);
		email_tv=(TextView)findViewById(R.id.email_tv);
		phone_tv=(TextView)findViewById(R.id.phone_tv);
		likesport_tv=(TextView)findViewById(R.id.likesport_tv);
		city_area_tv=(TextView)findViewById(R.id.city_area_tv);
		load_fail_tv =(TextView)findViewById(R.id.load_fail_tv);
		load_fail_ly =(LinearLayout)findViewById(R.id.load_fail_ly);
		
		//------箭头------
		image_nickname_right = (ImageView)findViewById(R.id.image_nickname_right);
		image_gender_right = (ImageView)findViewById(R.id.image_gender_right);
		image_email_right = (ImageView)findViewById(R.id.image_email_right);
		image_phonenumber_right = (ImageView)findViewById(R.id.image_phonenumber_right);
		image_likesports_right = (ImageView)findViewById(R.id.image_likesports_right);
		image_cityarea_right = (ImageView)findViewById(R.id.image_cityarea_right);
		image_birthday_right = (ImageView)findViewById(R.id.image_birthday_right);
		image_qq_right = (ImageView)findViewById(R.id.image_qq_right);
		image_workadress_right = (ImageView)findViewById(R.id.image_workadress_right);
		image_job_right = (ImageView)findViewById(R.id.image_job_right);
		image_school_right = (ImageView)findViewById(R.id.image_school_right);
		image_friendauth_right = (ImageView)findViewById(R.id.image_friendauth_right);
		change = (TextView)findViewById(R.id.change);	
		friendauth_tv= (TextView)findViewById(R.id.friendauth_tv);//好友身份认证	
	}
	
	/**
	 * Puts the screen into its loading state and starts the frame animation read from the progress
	 * image's background; the cast needs that background to be an AnimationDrawable. With false,
	 * the arrows are hidden and initListen is skipped, so neither the rows nor the back image get
	 * a click listener.
	 */
	public void initWidget(boolean isMySelf){
		frameAnimation=(AnimationDrawable)loading_msg_prg.getBackground();
		// 默认显示加载布局
		load_fail_ly.setVisibility(LinearLayout.VISIBLE);
		scrollView_layout.setVisibility(ScrollView.GONE);
		loading_msg_prg.setVisibility(ImageView.VISIBLE);
		loading_msg_tv.setVisibility(TextView.VISIBLE);
		frameAnimation.start();
		loading_msg_prg.setOnClickListener(this);
		load_fail_tv.setOnClickListener(this);
		load_fail_tv.setVisibility(TextView.GONE);
		if(isMySelf){
			//--------可更改的--------
			image_nickname_right.setVisibility(View.VISIBLE);
			image_gender_right.setVisibility(View.VISIBLE);
			image_email_right.setVisibility(View.VISIBLE);
			image_phonenumber_right.setVisibility(View.VISIBLE);
			image_likesports_right.setVisibility(View.VISIBLE);
			image_cityarea_right.setVisibility(View.VISIBLE);
			image_birthday_right.setVisibility(View.VISIBLE);
			image_qq_right.setVisibility(View.VISIBLE);
			image_workadress_right.setVisibility(View.VISIBLE);
			image_job_right.setVisibility(View.VISIBLE);
			image_school_right.setVisibility(View.VISIBLE);
			image_friendauth_right.setVisibility(View.VISIBLE);
			change_password_layout.setVisibility(View.VISIBLE);		
			change.setVisibility(View.VISIBLE);
			initListen();	
		}else{
			image_nickname_right.setVisibility(View.GONE);
			image_gender_right.setVisibility(View.GONE);
			image_email_right.setVisibility(View.GONE);
			image_phonenumber_right.setVisibility(View.GONE);
			image_likesports_right.setVisibility(View.GONE);
			image_cityarea_right.setVisibility(View.GONE);
			image_birthday_right.setVisibility(View.GONE);
			image_qq_right.setVisibility(View.GONE);
			image_workadress_right.setVisibility(View.GONE);
			image_job_right.setVisibility(View.GONE);
			image_school_right.setVisibility(View.GONE);
			image_friendauth_right.setVisibility(View.GONE);
			change_password_layout.setVisibility(View.GONE);		
			change.setVisibility(View.GONE);
		}
		
	}
	//布局监听器
	private void initListen() {
		// Every row listener, plus the back image, is registered only here, and only
		// initWidget(true) calls this.
		static_back_img.setOnClickListener(this);
		bind_phonenumber_layout.setOnClickListener(this);
		bind_email_layout.setOnClickListener(this);
		edit_nickname_layout.setOnClickListener(this);
		edit_qq_layout.setOnClickListener(this);
		edit_company_layout.setOnClickListener(this);
		edit_job_layout.setOnClickListener(this);
		edit_school_layout.setOnClickListener(this);
		edit_gender_layout.setOnClickListener(this);
		edit_sporttype_layout.setOnClickListener(this);
		edit_cityarea_layout.setOnClickListener(this);
		edit_birthday_layout.setOnClickListener(this);
		edit_friendauth_layout.setOnClickListener(this);
		change_password_layout.setOnClickListener(this);
	}
	/**
	 * One handler for every clickable view, dispatched on view id. Text-field rows open
	 * EditOtherActivity with a fromLayout value and a request code that onActivityResult maps back
	 * to a field: 1→410, 3→450, 4→460, 5→470, 6→480.
	 */
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.static_back_img:
				finish();
				break;
			// Retry after a failed load. setBackgroundResource installs a new drawable, so
			// frameAnimation must be read again; otherwise start() would act on the old drawable
			// that is no longer shown.
			case R.id.load_fail_tv://加载失败
				load_fail_tv.setVisibility(TextView.GONE);
				loading_msg_prg.setVisibility(ImageView.VISIBLE);
				loading_msg_prg.setBackgroundResource(R.drawable.waiting);// 设置加载中的动画
				frameAnimation=(AnimationDrawable)loading_msg_prg.getBackground();
				loading_msg_tv.setVisibility(TextView.VISIBLE);
				frameAnimation.start();
				getAccountMsg();
			break;
			case R.id.my_money_ry:
				Intent moneyIntent = new Intent(context,MyPrestoreListActivity.class);
				startActivity(moneyIntent);
				break;
			// Navigation is only allowed when the profile shown is the signed-in account.
			case R.id.home_group_tv:
				if(crtAccountId == accountId){
					Intent intent = new Intent(context,GroupActivity.class);
					intent.putExtra("count",2);
					context.startActivity(intent);
				}
				break;
			case R.id.home_friendcount_tv:
				if(crtAccountId == accountId){
				Intent intent = new Intent(context,FriendMyListActivity.class);
				context.startActivity(intent);
				}
				break;
			case R.id.edit_nickname_layout:
				// The text currently shown is handed over as the starting value, and the account
				// id goes along with it.
				String nickName = nick_name_tv.getText().toString();
				Intent nicknameIntent = new Intent();
				nicknameIntent.putExtra("fromLayout", 1);
				nicknameIntent.putExtra("editTitle", "昵称");
				nicknameIntent.putExtra("editMsg", nickName);
				nicknameIntent.putExtra("accountId", accountId);
				nicknameIntent.setClass(MyDataActivity.this, EditOtherActivity.class);
				startActivityForResult(nicknameIntent,410);
				
				break;
			case R.id.change_password_layout:
				Intent pwdIntent = new Intent(context,ModifyPasswordActivity.class);
				startActivity(pwdIntent);
				break;
			case R.id.edit_gender_layout:
				String grenderString = gender_tv.getText().toString().trim();
				if(grenderString==null){
					grenderString="男";
				}
				// The same popup class serves gender (last argument 0) and friend auth (1, below).
				// Its choice arrives in onPopuCheckedChanged, which branches on popuId.
				selectPopu = new PopSelectGender(context, MyDataActivity.this,grenderString,0);
				 selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				 // window() must run after the popup is assigned, because it attaches the dismiss
				 // listener to selectPopu.
				 window();
				break;
			case R.id.bind_email_layout:
				Intent emailIntent = new Intent();
				emailIntent.putExtra("accountId", accountId);
				// The email and phone screens get their current values and auth flags from
				// accountMsgInfo rather than from the views. They return the new value under
				// request codes 430 and 420.
				emailIntent.putExtra("nickName", accountMsgInfo.getNickName());
				emailIntent.putExtra("email",accountMsgInfo.getEmail());
				emailIntent.putExtra("emailAuth",accountMsgInfo.getEmailAuth());
				emailIntent.setClass(MyDataActivity.this, EditEmailActivity.class);
				startActivityForResult(emailIntent, 430);
				break;
			case R.id.bind_phonenumber_layout:
				Intent intent = new Intent();
				intent.setClass(context, EditPhoneStepOneActivity.class);
				intent.putExtra("accountId", accountId);
				intent.putExtra("phoneNumber", accountMsgInfo.getMobilPhone());
				intent.putExtra("phoneAuth", accountMsgInfo.getPhoneAuth());
				startActivityForResult(intent, 420);
				break;
			case R.id.edit_sporttype_layout:
				// Clearing every checked flag and then re-marking from the saved sportItemStr
				// makes the popup open with the last saved selection, not a half-edited one.
				initSportDate();
				getLikeSportList(sportItemStr);
				selectPopu = new PopSelectSportsListView(context, sportsTypeListAll, this);
				 selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				window();
			  break;
			case R.id.edit_friendauth_layout:
				String friendauthStr = friendauth_tv.getText().toString().trim();
				if(friendauthStr==null){
					friendauthStr="直接添加";
				}
				selectPopu = new PopSelectGender(context, MyDataActivity.this,friendauthStr,1);
				 selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				 window();
			  break;
			case R.id.edit_cityarea_layout:
				// Loads the current province's cities and the top-level province list, then opens
				// the picker positioned on the current province.
				DBDateManager dm = DBDateManager.getInstance(context);
				cityList=dm.queryCity(accountMsgInfo.getProvince(), "parent_Id");
				ProvincesAreaList=dm.queryCity(0, "parent_Id");
				selectPopu = new PopSelectCity(context, this, ProvincesAreaList, cityList,accountMsgInfo.getProvince());
				 selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				 window();
			  break;
			case R.id.edit_birthday_layout:
				showDateDialog();
				break;
			case R.id.edit_qq_layout:
				String qq = qq_tv.getText().toString().trim();
				Intent qqIntent = new Intent();
				qqIntent.putExtra("fromLayout", 3);
				qqIntent.putExtra("editTitle", "QQ号码");
				qqIntent.putExtra("editMsg", qq);
				qqIntent.putExtra("accountId", accountId);
				qqIntent.setClass(MyDataActivity.this, EditOtherActivity.class);
				
				startActivityForResult(qqIntent,450);
			  break;
			case R.id.edit_company_layout://点击单位
				String company = company_tv.getText().toString().trim();
				Intent companyIntent = new Intent();
				companyIntent.putExtra("fromLayout", 4);
				companyIntent.putExtra("editTitle", "工作单位");
				companyIntent.putExtra("editMsg", company);
				companyIntent.putExtra("accountId", accountId);
				companyIntent.setClass(MyDataActivity.this, EditOtherActivity.class);
				
				startActivityForResult(companyIntent,460);
			  break;
			case R.id.edit_job_layout:
				String job = job_tv.getText().toString().trim();
				Intent jobIntent = new Intent();
				jobIntent.putExtra("fromLayout", 5);
				jobIntent.putExtra("editTitle", "职位");
				jobIntent.putExtra("editMsg", job);
				jobIntent.putExtra("accountId", accountId);
				jobIntent.setClass(MyDataActivity.this, EditOtherActivity.class);
				
				startActivityForResult(jobIntent,470);
			  break;
			case R.id.edit_school_layout:
				String school = school_tv.getText().toString().trim();
				Intent schoolIntent = new Intent();
				schoolIntent.putExtra("fromLayout", 6);
				schoolIntent.putExtra("editTitle", "毕业院校");
				schoolIntent.putExtra("editMsg", school);
				schoolIntent.putExtra("accountId", accountId);
				schoolIntent.setClass(MyDataActivity.this, EditOtherActivity.class);	
				startActivityForResult(schoolIntent,480);
			  break;
			default:
				break;
		}
	}
	
	/**
	 * 弹出pop时添加遮罩层，pop关闭时隐藏
	 */
	private void window() {
	 	// Stretches the activity window to full size and adds a newly inflated overlay on top of
	 	// the content. Each call adds another overlay view; when a popup is dismissed its overlay
	 	// is only set to GONE, and earlier ones stay in the hierarchy hidden.
	 	window = getWindow();
	 	
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y =  0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		   
		   mView = inflater.inflate(R.layout.view_pop, null); 
		   window.addContentView(mView,wmParams);
		window.setAttributes(wmParams);
		selectPopu
				.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (selectPopu.isShowing() == false)
							mView.setVisibility(View.GONE);

					}
				});
	}

	
	/**
	 * Applies a value returned by one of the editor activities, chosen by requestCode alone;
	 * resultCode plays no part. editValue starts as "" so a result without data fails the
	 * emptiness test. The literal string "null" is rejected too. Codes without a case, including
	 * 600 from the friend application, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		String editValue="";
		if(data!=null){
			editValue=data.getStringExtra("editValue");
		}
		
		switch (requestCode){
			case 410://昵称
				if(data!=null&&(!TextUtils.isEmpty(editValue))&&(!editValue.equals("null"))){
					nick_name_tv.setText(editValue);
					// Only the nickname is also written to the locally stored profile, besides the
					// view and accountMsgInfo.
					accountMsgInfo.setNickName(editValue);
					GolobalPersionMsg.setNickName(editValue, context);
				}
			break;
			case 420://手机
				if(data!=null&&(!TextUtils.isEmpty(editValue))&&(!editValue.equals("null"))){
					phone_tv.setText(editValue);
					accountMsgInfo.setMobilPhone(editValue);
				}
			break;
			case 430://邮箱
				if(data!=null&&(!TextUtils.isEmpty(editValue))&&(!editValue.equals("null"))){
					email_tv.setText(editValue);
					accountMsgInfo.setEmail(editValue);
				}
			break;
			case 450://QQ
				if(data!=null&&(!TextUtils.isEmpty(editValue))&&(!editValue.equals("null"))){
					qq_tv.setText(editValue);
					accountMsgInfo.setQQ(editValue);
				}
			break;
			case 460://工作单位
				if(data!=null&&(!TextUtils.isEmpty(editValue))&&(!editValue.equals("null"))){
					company_tv.setText(editValue);
					accountMsgInfo.setWorkUnit(editValue);
				}
			break;
			case 470://职位
				if(data!=null&&(!TextUtils.isEmpty(editValue))&&(!editValue.equals("null"))){
					job_tv.setText(editValue);
					accountMsgInfo.setPosition(editValue);
				}
			break;
			case 480://学校
				if(data!=null&&(!TextUtils.isEmpty(editValue))&&(!editValue.equals("null"))){
					school_tv.setText(editValue);
					accountMsgInfo.setUniverty(editValue);
				}
			break;
			
			
		}
	}
	
	/**
	 * popuId 300 is the gender choice and 600 the friend-auth choice. Both popups use the
	 * gender_man_rb and gender_wom_rb buttons, which map to 0 and 1. The chosen value is stored
	 * before posting because the post method and transferPostResponse both read it from the field.
	 * The post methods skip unchanged values, so picking the current option only closes the popup.
	 */
	@Override
	public void onPopuCheckedChanged(RadioGroup group, int checkedId,int popuId) {
		if(popuId==300){
			int id = group.findViewById(R.id.gender_man_rb).getId();
			
			if (checkedId == id) {
				gender = 0;
				postGenderChange();
				dismissPopu();
			} else if (checkedId == group.findViewById(R.id.gender_wom_rb).getId()) {
				gender = 1;
				postGenderChange();
				 dismissPopu();
			} 
		}else if(popuId==600){
			int id = group.findViewById(R.id.gender_man_rb).getId();
			
			if (checkedId == id) {
				friendAuth = 0;
				postAuthChange();
				dismissPopu();
			} else if (checkedId == group.findViewById(R.id.gender_wom_rb).getId()) {
				friendAuth = 1;
				postAuthChange();
				 dismissPopu();
			}
		}
		
	}
	
	/***
	 * 生日
	 */
	private int year;
	/**
	 * Birthday parts in DatePicker form. month is 0-based like Calendar, so "1990-07-15" is held
	 * as year 1990, month 6, day 15.
	 */
	private int month;
	private int day ;
	
	/**
	 * Seeds the picker from the birthday text. A three-part "yyyy-MM-dd" text is parsed piece by
	 * piece; a non-numeric piece keeps the previous value of that field, which starts at 0. A year
	 * below 1960 becomes 1980, so "0-05-10" opens at 1980, month 4, day 10. Any text that does not
	 * split into exactly three parts opens the picker on today.
	 */
	public void showDateDialog(){
		String[] birthday = birthday_tv.getText().toString().split("-");
		Calendar mycalendar=Calendar.getInstance(Locale.CHINA);
		 Date mydate=new Date(); //获取当前日期Date对象
		 mycalendar.setTime(mydate);//为Calendar对象设置时间为当前日期
		 if(birthday.length==3){
			 if(YdStringUtils.isNumeric(birthday[0])){
					 year=Integer.valueOf(birthday[0]);
			 }
			 if(year<1960){
				year=1980; 
			 }
			 if(YdStringUtils.isNumeric(birthday[1])){
				 month=(Integer.valueOf(birthday[1])-1);
			 }
			 if(YdStringUtils.isNumeric(birthday[2])){
				 day=Integer.valueOf(birthday[2]);
			 }
		 }else{
				year=mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年
				month=mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
				day=mycalendar.get(Calendar.DATE);//获取这个月的第几天 
		 }
		 DatePickerDialog dpd=new DatePickerDialog(context, Datelistener, year, month, day);
		dpd.show();// 显示DatePickerDialog组件
	}

			/**
			 * Receives the picked date and hands it to updateDate. The fields are overwritten
			 * first because updateDate builds the string from them.
			 */
			private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker dp, int myyear, int monthOfYear, int dayOfMonth) {

				year=myyear;
				month=monthOfYear;
				day=dayOfMonth;
				updateDate();
				}
				// 选择日期后，生日有变化时提交修改
				private void updateDate() {
						// Builds the pending birthday, e.g. 2001, month 2, day 5 gives "2001-3-5",
						// which StringPattern turns into "2001-03-05". It posts only when that
						// differs from the saved birthday, or when no profile is loaded.
						birthday=new StringBuilder()
						.append(year).append("-")
						.append((month + 1)).append("-")
						.append(day).toString();
						birthday=StringPattern(birthday);
						
					if(accountMsgInfo!=null){
						if(!accountMsgInfo.getBirthday().equals(birthday)){
							postEditBirthDay();
						
						}
					}else{
						postEditBirthDay();
					}
				 }

				// 时间格式的转化 yyyy-M-d -> yyyy-MM-dd
				public final String StringPattern(String date)
				{
					// Parses the unpadded form and formats it again with two-digit month and day,
					// so the result matches the stored and compared format.
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
					Date d = null;
					try
					{
					d = sdf1.parse(date);
					}
					catch (Exception e)
					{
					e.printStackTrace();
					}
					return sdf2.format(d);
				}

			};
	
	
	/**
	 * Working copy of all sport types. Each item's checked flag records the current selection and
	 * is reset and re-marked from id strings.
	 */
	List<SportsTypeInfo> sportsTypeListAll;
	private String sportLikeStr="";
	/**
	 * postLikeSports is the pending selection as a comma-wrapped id list such as ",3,7,".
	 * sportItemStr is the last value the server accepted in that same format, and getLikeSportList
	 * reads it.
	 */
	String postLikeSports="0",sportItemStr,editListSports="0";
	int gender;
	/**
	 * List handed back by the sports popup. It replaces the contents of sportsTypeListAll only
	 * after the server accepts the change.
	 */
	List<SportsTypeInfo> editBackSports;
	String birthday;
	int friendAuth;
	String spaceback,head;
 int selectedId=-1;
	/**
	 * Closes the popup first, then handles only popuId 200. With isPost true it rebuilds
	 * postLikeSports from the checked items, e.g. ids 3 and 7 give ",3,7,", and nothing checked
	 * gives ",". It posts only when the result differs from sportItemStr. With isPost false it
	 * shows a toast and sends nothing.
	 */
	@Override
	public void onSportsPopuClick(View v,List<SportsTypeInfo> sportsTypeList,int popuId,boolean isPost) {
		dismissPopu();
		if(popuId==200){
			postLikeSports=",";
			if(isPost){
			for(int j=0;j<sportsTypeList.size();j++){
				if(sportsTypeList.get(j).isChecked()){
					if(postLikeSports.equals(",")){
					 postLikeSports+=sportsTypeList.get(j).getSportsItemId()+",";
					}else{
						 postLikeSports+=sportsTypeList.get(j).getSportsItemId()+",";
					}
				}
			}
				if(postLikeSports!=null&&(!postLikeSports.equals(""))&&(!postLikeSports.equals("null"))&&(!postLikeSports.equals(sportItemStr))){
					postLikeSport();
				}
				editBackSports=sportsTypeList;
			}else{
				ToastUtils.showToast(context, "请选择运动项再更改！");
			}
		}
		Log.i("getLikeSportList", "postLikeSports--"+postLikeSports);
	}
	/**
	 * Pending label and selection for the city row, kept until transferPostResponse confirms the
	 * change.
	 */
	String editCityStr="";
	AreaCityInfo province;
	AreaCityInfo city;
	AreaCityInfo area;
	/**
	 * Stores the selection for transferPostResponse and builds the label. With arg2 0 the label is
	 * province and city, and the post carries no area. When the city is named "县" the label omits
	 * the area but the area is still posted; otherwise all three names are joined. It posts only
	 * if a province, city or area id differs from accountMsgInfo.
	 */
	@Override
	public void onCityPopuItemClick(AdapterView<?> arg0, View arg1, AreaCityInfo province, AreaCityInfo city,AreaCityInfo area,int arg2, long arg3,int popuId) {
		this.province= province;
		this.city = city;
		this.area = area;
		String cityAdress = city_area_tv.getText().toString().trim();
		if(cityAdress !=null&&cityAdress.equals("null")){
			
		}
		
			editCityStr="";
			if(arg2==0){
				editCityStr=province.area_Name+" "+city.area_Name;
				if(accountMsgInfo.getProvince()!=province.area_Id||accountMsgInfo.getCity()!=city.area_Id||accountMsgInfo.getArea()!=area.area_Id){
					postEditCityArea(province,city,null);
				}
			}else{
				if(city.area_Name.equals("县")){
					editCityStr=province.area_Name+" "+city.area_Name;
						if(accountMsgInfo.getProvince()!=province.area_Id||accountMsgInfo.getCity()!=city.area_Id||accountMsgInfo.getArea()!=area.area_Id){
							postEditCityArea(province,city,area);
						}
				}else{
					editCityStr=province.area_Name+" "+city.area_Name+" "+area.area_Name;
						if(accountMsgInfo.getProvince()!=province.area_Id||accountMsgInfo.getCity()!=city.area_Id||accountMsgInfo.getArea()!=area.area_Id){
							postEditCityArea(province,city,area);
						}
				}
			}
	}
	
	
	//------------数据交互-----------------------------
	private  final int editGenderCode=123;
	/**
	 * Request codes given to the POST threads and echoed back as dateRequestCode.
	 * transferPostResponse uses them to decide which pending value to apply. 600 is instead an
	 * activity request code for the friend application screen.
	 */
	private  final int editAuthCode=129;
	private  final int editLikeSportsCode=125;
	private  final int editCityAreaCode=128;
	private  final int editBirthdayCode=124;
	private  final int postAddFriendCode=200;
	private  final int postApplyAddFriendCode=600;
	private  Dialog mDialog = null;
	/**
	 * An accountId of 0 means there is no stored account. In that case loading stops and a toast
	 * is shown instead of a request. Otherwise the GET runs on NetWorks.limitedTaskExecutor with
	 * code 100, and its reply comes back through the handler to transferGetResponse.
	 */
	public void getAccountMsg(){
		if(accountId!=0){
			RequestParams parmars = GetAccountMsgRequestParmars.getAccountMsgRequestParams("ydcoo.items.account.get", crtAccountId, accountId);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(100,parmars, hander,context);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		}else{
			load_fail_ly.setVisibility(LinearLayout.GONE);
			load_fail_tv.setVisibility(TextView.GONE);
			loading_msg_tv.setVisibility(TextView.GONE);
			frameAnimation.stop();
			ToastUtils.showToast(context, "无效帐号,请返回重试！");
		}
	}
	/**
	 * dateResponseCode 2 is the success path, 1 shows the retry text with a no-more-info toast,
	 * and anything else shows it with a network-error toast. The error drawable is set before
	 * branching in every case, so a later retry must install the waiting animation again.
	 */
	@SuppressLint("NewApi")
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		closeRequestDialog();
		scrollView_layout.setVisibility(dateResponseCode == 2 ? ScrollView.VISIBLE : ScrollView.GONE);
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	    if (dateResponseCode == 2) {
			load_fail_ly.setVisibility(LinearLayout.GONE);
			load_fail_tv.setVisibility(TextView.GONE);
			loading_msg_tv.setVisibility(TextView.GONE);
			frameAnimation.stop();
			// accountId is replaced with the id the server returns. The sport list must be rebuilt
			// before fullWidgetmsg, which displays the sportLikeStr it produces.
			accountMsgInfo = HomeJsonDate2List.getAccountMsg(response);
			accountId = accountMsgInfo.getAccount_Id();
			initSportDate();
			sportItemStr=accountMsgInfo.getSportItem();
			getLikeSportList(accountMsgInfo.getSportItem());//查询运动类型
				fullWidgetmsg();
				//------更新本地保存的个人信息----
				int crtAccountIds=GolobalPersionMsg.getAccountId(context);
				// Only when the loaded profile is the signed-in account are the stored head,
				// gender and phone refreshed, and only with values that are non-empty and not the
				// string "null".
				if(crtAccountIds!=0&&crtAccountIds==accountId){
					String headPath = accountMsgInfo.getHead();
					if(headPath!=null&&(!TextUtils.isEmpty(headPath))&&(!headPath.equals("null"))){
						GolobalPersionMsg.setHead(headPath, context);
					}
					String gender = accountMsgInfo.getGenderName();
					String phone = accountMsgInfo.getMobilPhone();
					if(gender!=null&&(!TextUtils.isEmpty(gender))&&(!gender.equals("null"))){
						GolobalPersionMsg.setGender(gender, context);
					}
					if(phone!=null&&(!TextUtils.isEmpty(phone))&&(!phone.equals("null"))){
						GolobalPersionMsg.setPhone(phone, context);
					}
				}
			
		} else if (dateResponseCode == 1) {
			load_fail_ly.setVisibility(LinearLayout.VISIBLE);
			load_fail_tv.setVisibility(TextView.VISIBLE);
			loading_msg_tv.setVisibility(TextView.GONE);
			frameAnimation.stop();
			loading_msg_prg.setBackgroundResource(R.drawable.error);
			ToastUtils.showToast(context, "没有更多信息了！");
		} else {
			load_fail_ly.setVisibility(LinearLayout.VISIBLE);
			load_fail_tv.setVisibility(TextView.VISIBLE);
			loading_msg_tv.setVisibility(TextView.GONE);
			frameAnimation.stop();
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
	}

	/**
	 * Only dateResponseCode 2 carries a body to parse. A returnCode of 0 applies the pending value
	 * for the request code to both the view and accountMsgInfo. Codes 1 to 4 give
	 * add-friend-specific toasts when the request code is postAddFriendCode. Code 2 on a birthday
	 * post reports a bad format, code 9 reports too many requests, and anything else gets a
	 * generic failure toast.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
			Log.i("onActivityResult", " -transferPostResponse- "+response);
		closeRequestDialog();
		if(dateResponseCode==2){
			NetPostResPonseBean retBean= GetPostReturnBean.defaultResponseBean(this,response);
			if(retBean!=null&&retBean.getReturnCode()==0){
				if(dateRequestCode==editGenderCode){
					// The displayed text is derived from the int: 0 shows "男" and any other value
					// "女". The same 0/1 rule applies to friend auth below.
					if(gender==0){
						gender_tv.setText("男");
						accountMsgInfo.setGender(0);
					}else{
						gender_tv.setText("女");
						accountMsgInfo.setGender(1);
					}
				}else  if(dateRequestCode==editAuthCode){
					if(friendAuth==0){
						friendauth_tv.setText("直接添加");
						accountMsgInfo.setFriendAuth(0);
					}else{
						friendauth_tv.setText("需要验证");
						accountMsgInfo.setFriendAuth(1);
					}
				}else if(dateRequestCode==editBirthdayCode){
					birthday_tv.setText(birthday);
					accountMsgInfo.setBirthday(birthday,0);
				}else if(dateRequestCode==editLikeSportsCode){
					// The order matters here. The list is refilled from the popup's list, then the
					// accepted string becomes sportItemStr, and getLikeSportList must rebuild
					// sportLikeStr before the label is set from it.
					if(sportsTypeListAll!=null){
					sportsTypeListAll.clear();
					sportsTypeListAll.addAll(editBackSports);
					}
					sportItemStr=postLikeSports;
					accountMsgInfo.setSportItem(sportItemStr);
					getLikeSportList(postLikeSports);//查询运动类型
					 editListSports=postLikeSports;
					likesport_tv.setText(sportLikeStr);
				}else if(dateRequestCode==editCityAreaCode){
					// Only the ids of non-null selections are applied. A city-only choice
					// therefore keeps the previous area id in accountMsgInfo.
					if(editCityStr!=null&&(!editCityStr.equals(""))&&(!editCityStr.equals("null"))){
						if(province!=null){
							accountMsgInfo.setProvince(province.area_Id);
						}
						if(city!=null){
							accountMsgInfo.setCity(city.area_Id);
						}
						if(area!=null){
							accountMsgInfo.setArea(area.area_Id);
						}
					city_area_tv.setText(editCityStr);
					}
				}
			}else if(retBean!=null&&retBean.getReturnCode()==1){
				if(dateRequestCode==postAddFriendCode){
					ToastUtils.showToast(context, "不能自己加自己为好友！");
				}else{
					ToastUtils.showToast(context, "修改失败,请重试！");
				}
			}else if(retBean!=null&&retBean.getReturnCode()==2){
				if(dateRequestCode==editBirthdayCode){
						ToastUtils.showToast(context,"生日格式不正确！");
				}else if(dateRequestCode==postAddFriendCode){
					ToastUtils.showToast(context, "已是好友，不需要再加好友！");
				}else{
					ToastUtils.showToast(context, "修改数据失败，请重试！");
				}
			}else if(retBean!=null&&retBean.getReturnCode()==3){
				if(dateRequestCode==postAddFriendCode){
					ToastUtils.showToast(context, "该用户不能直接添加好友！需申请验证！");
				}else{
					ToastUtils.showToast(context, "修改数据失败，请重试！");
				}
			}else if(retBean!=null&&retBean.getReturnCode()==4){
				if(dateRequestCode==postAddFriendCode){
					ToastUtils.showToast(context, "添加好友错误，请重试！");
				}else{
					ToastUtils.showToast(context, "修改数据失败，请重试！");
				}
			}else if(retBean!=null&&retBean.getReturnCode()==9){
				ToastUtils.showToast(context, "您访问太过频繁，稍后访问！");
			}else{
				ToastUtils.showToast(context, "修改数据失败，请重试！");
			}
		}else{
			ToastUtils.showToast(context, "修改失败，请检测网络后重试！");
		}
	}

	
	/**
	 * 设置界面信息
	 */
	
	public void fullWidgetmsg(){
		// Fills every row from accountMsgInfo, so the profile must be loaded, and getLikeSportList
		// must already have set sportLikeStr.
		nick_name_tv.setText(accountMsgInfo.getNickName());
		ydnumber_tv.setText(accountMsgInfo.getUserName());
		gender_tv.setText(accountMsgInfo.getGenderName());
		
		int auth = accountMsgInfo.getFriendAuth();
		if(auth == 0){
			friendauth_tv.setText("直接添加");
		}else {
			friendauth_tv.setText("需要验证");
		}
		
		email_tv.setText(accountMsgInfo.getEmail());
		phone_tv.setText(accountMsgInfo.getMobilPhone());
		likesport_tv.setText(sportLikeStr);
		
		DBDateManager dm = DBDateManager.getInstance(context);
		// Each of province, city and area is looked up by its own Area_Id in the local database,
		// and missing entries are skipped. All three found gives "Province  City  Area", joined by
		// two spaces.
		ArrayList<AreaCityInfo> provinceList = dm.queryCity(accountMsgInfo.getProvince()	, "Area_Id");
		ArrayList<AreaCityInfo> cityList = dm.queryCity(accountMsgInfo.getCity(), "Area_Id");
		ArrayList<AreaCityInfo> areaList = dm.queryCity(accountMsgInfo.getArea(), "Area_Id");
		String adress="";
		if(provinceList!=null&&provinceList.size()>0){
			adress=provinceList.get(0).area_Name+"  ";
		}
		if(cityList!=null&&cityList.size()>0){
			adress=adress+cityList.get(0).area_Name;
		}
		if(areaList!=null&&areaList.size()>0){
			adress=adress+"  "+areaList.get(0).area_Name;
		}
		if(adress!=null&&(!adress.equals("null"))){
			city_area_tv.setText(adress);	
		}
		
		birthday_tv.setText(accountMsgInfo.getBirthday());
		qq_tv.setText(accountMsgInfo.getQQ());
		company_tv.setText(accountMsgInfo.getWorkUnit());
		job_tv.setText(accountMsgInfo.getPosition());
		school_tv.setText(accountMsgInfo.getUniverty());
		
	}

	/**
	 * The first call copies the global sport list into a new ArrayList, so the clear/addAll on
	 * success changes only this list. Later calls keep the same items and clear every checked
	 * flag, which is what callers rely on before getLikeSportList re-marks them.
	 */
	public void initSportDate(){
		if(sportsTypeListAll==null){
			List<SportsTypeInfo> sportsTypeList=GlobalLocalDate.getInstance().getSportsTypeList(context);
			sportsTypeListAll =new ArrayList<SportsTypeInfo>();
			for(SportsTypeInfo sportType:sportsTypeList){
				sportsTypeListAll.add(sportType);
			}
		}else{
			for(SportsTypeInfo info:sportsTypeListAll){
				info.setChecked(false);
			}
		}
	}
	
	/**
	 * Marks the sports whose ids appear in a comma-wrapped string and builds their display names
	 * into sportLikeStr. ",3,7," splits into ["", "3", "7"], and the loop starts at index 1 to
	 * skip the leading empty piece; a string without the leading comma would lose its first id.
	 * Names follow the order of sportsTypeListAll, not the string. Flags are only ever set here,
	 * never cleared.
	 */
	public void getLikeSportList(String sportItemStr){
		sportLikeStr="";
		
		if(sportItemStr!=null&&(!sportItemStr.equals(""))&&(!sportItemStr.equals("null"))&&(sportItemStr.length()>0)){
			String[] sportStr=sportItemStr.split(",");
				if(sportStr.length>1){
					for(SportsTypeInfo sportInfo:sportsTypeListAll){
							for(int j=1;j<sportStr.length;j++){
								if(YdStringUtils.isNumeric(sportStr[j])){
									if(sportInfo.getSportsItemId()==Integer.valueOf(sportStr[j])){
										sportInfo.setChecked(true);
										// Only the first name added gets no "、" in front; every
										// later one gets one.
										if(sportLikeStr.isEmpty()){
											sportLikeStr+=sportInfo.getSportType();
										}else{
											sportLikeStr+="、"+sportInfo.getSportType();
										}
									}
								}
							}
					}
				}
		}
	}
	/**
	 * Safe to call when no popup has been created yet.
	 */
	public void dismissPopu(){
		if(selectPopu!=null){
			selectPopu.dismiss();
		}
	}
	
	/**
	 * 检测性别是否相同，不相同，更新
	 * 更改性别
	 */
	 public void postGenderChange(){
		 // Sends nothing unless the user's own profile is loaded and the picked gender differs
		 // from it. The progress dialog opened here is closed in transferPostResponse.
		 if(isMySelf==true&&accountMsgInfo!=null&&accountMsgInfo.getGender()!=gender){
			 showRequestDialog();
				RequestParams parmars = PostEditMyInfoRequestParmars.postModifyGenderRequestParams("ydcoo.item.modifygender.post",
						accountId,gender);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkPostThread netPostThread = new NetWorkPostThread(editGenderCode,"ModifyGender", parmars,hander,context);
				NetWorks.limitedTaskExecutor.execute(netPostThread);
		 }
	 }
	 /**
	  * Same guard as the gender post, comparing friendAuth with the value stored in the profile.
	  */
	 public void postAuthChange(){
		 if(isMySelf==true&&accountMsgInfo!=null&&accountMsgInfo.getFriendAuth()!=friendAuth){
			 showRequestDialog();
				RequestParams parmars = PostEditMyInfoRequestParmars.postModifyAuthRequestParams("ydcoo.item.modifyauth.post",
						accountId,friendAuth);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkPostThread netPostThread = new NetWorkPostThread(editAuthCode,"ModifyAuth", parmars,hander,context);
				NetWorks.limitedTaskExecutor.execute(netPostThread);
		 }
	 }
	/**
	 * 更改运动项
	 */
	
	public void postLikeSport(){
		// Posts postLikeSports as built by onSportsPopuClick. The duplicate check has already been
		// done by the caller.
		if(isMySelf==true){
			showRequestDialog();
			RequestParams parmars = PostEditMyInfoRequestParmars.postModifySprotsRequestParams("ydcoo.item.modifysprots.post",
					accountId,postLikeSports);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkPostThread netPostThread = new NetWorkPostThread(editLikeSportsCode,"ModifySprots", parmars,hander,context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}
	
	/**
	 * 更改地区地址
	 */
	public void postEditCityArea(AreaCityInfo province,AreaCityInfo city,AreaCityInfo area){
		// When no area is given, 0 is sent as the area id.
		if(isMySelf==true){
			showRequestDialog();
			RequestParams parmars;
			if(area!=null){
				 parmars= PostEditMyInfoRequestParmars.postModifyAreaRequestParams("ydcoo.item.modifyarea.post",
						accountId,province.area_Id,city.area_Id,area.area_Id);
			}else{
				 parmars= PostEditMyInfoRequestParmars.postModifyAreaRequestParams("ydcoo.item.modifyarea.post",
						accountId,province.area_Id,city.area_Id,0);
			}
			 NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkPostThread netPostThread = new NetWorkPostThread(editCityAreaCode,"ModifyArea", parmars,hander,context);
				NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}
	
	/*
	 * 更改生日
	 */
	public void postEditBirthDay(){
		// Compares the pending birthday with today's date in the same "yyyy-MM-dd" form. It posts
		// only when Utils.compareBirthDayTime returns a negative value; otherwise it shows a toast
		// saying the birthday can't be later than today.
		if(isMySelf){
			SimpleDateFormat formatter= new SimpleDateFormat( "yyyy-MM-dd");
	         Date curDate= new Date(System.currentTimeMillis());
	         String systemTime=formatter.format(curDate);
	        if(Utils.compareBirthDayTime(birthday, systemTime)<0){
	        	showRequestDialog();
				RequestParams parmars = PostEditMyInfoRequestParmars.postModifyBirthdayRequestParams("ydcoo.item.modifybirthday.post",
						accountId,birthday);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkPostThread netPostThread = new NetWorkPostThread(editBirthdayCode,"ModifyBirthday", parmars,hander,context);
				NetWorks.limitedTaskExecutor.execute(netPostThread);
			}else{
			ToastUtils.showToast(context, "生日不能大于今天！");
			}
		}
	}
	
	/**
	 * 添加好友
	 */
	public void postAddFriend(){
		// A friendAuth of 1 means the user requires verification, so an application screen opens
		// instead. Any other value posts the add directly with postAddFriendCode, whose return
		// codes get specific toasts in transferPostResponse.
		if(accountMsgInfo.getFriendAuth()==1){
			Intent applayIntent = new Intent();
			applayIntent.setClass(context, ApplyFriendActivity.class);
			applayIntent.putExtra("reAccountId", accountMsgInfo.getAccount_Id());
			startActivityForResult(applayIntent, postApplyAddFriendCode);
		}else{
			crtAccountId =GolobalPersionMsg.getAccountId(context);
			showRequestDialog("正在发送好友申请...");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = PostFriendRequestParmars.postAddFriendRequestParams("ydcoo.item.addfriend.post",
					crtAccountId,accountId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(postAddFriendCode,"AddFriend", parmars,hander,context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}
	
	/**
	 * Dismisses any open dialog first, so at most one progress dialog is held in mDialog.
	 * closeRequestDialog then has a single reference to close.
	 */
	private void showRequestDialog(){
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
			mDialog = DialogFactory
					.creatRequestDialog(context, "正在提交数据..");
			mDialog.show();
	}
	private void showRequestDialog(String tips){
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
			mDialog = DialogFactory
					.creatRequestDialog(context, tips);
			mDialog.show();
	}
	/**
	 * Called first in both network callbacks, so every request that opened a dialog gets it closed
	 * whatever the outcome.
	 */
	public  void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
