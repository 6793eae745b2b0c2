/*
 * Runs a one-to-one chat screen that shows the conversation with one friend, sends new messages
 * and pages back through older ones. onCreate reads the friend's id, nickname and list position
 * from the launching Intent and fetches the conversation on a background executor.
 * transferGetResponse writes the fetched messages into the local chat log and rebuilds myMsgList
 * from that log, page by page. A send adds a pending bubble through newMsgBean, and
 * transferPostResponse later marks that same msgInfo bean as sent or failed. Pulling down prepends
 * older pages from the local log, pulling up re-fetches from the server, and a two-page ViewPager
 * of emoji grids inserts bracketed codes such as [12] into the input as image spans.
 */
package com.zenrevo.ydcoo.friend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.adapter.ChatMsgAdapter;
import com.zenrevo.ydcoo.bean.MsgListInfo;
import com.zenrevo.ydcoo.db.ChactLogManager;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullAndDownToRefresh;
import com.zenrevo.ydcoo.listview.PullDownableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.MsgRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明：聊天界面
 */
public class ChactActivity extends DefaultActivity implements
		PullAndDownToRefresh.OnRefreshListener, NetWorksDateInterfaces,
		OnClickListener, OnTouchListener {
	/**
	 * Request code given to the GET thread and compared against dateRequestCode in
	 * transferGetResponse.
	 */
	private final int getChactDateCode = 100; // 获取消息列表动作标识
	/**
	 * Passed to NetWorkPostThread; transferPostResponse does not branch on it.
	 */
	private final int postChactDateCode = 200; // 发送消息动作标识

	PullAndDownToRefresh refreshLayout;
	PullDownableListView chact_listview;
	ImageView static_back_img; // 返回
	TextView static_title_tv; // 标题
	Button del_button; // 清空按钮
	TextView load_fail_tv; // 重新加载
	TextView loading_msg_tv; // 加载提示
	ImageView loading_msg_prg; // 加载动画
	LinearLayout load_fail_ly; // 加载失败提示布局
	ChatMsgAdapter chactAdapter;
	AnimationDrawable frameAnimation;
	MsgListInfo msgInfo; // 消息信息类
	/**
	 * Compiled in initView and used only by the emoji delete button, to tell whether the text
	 * before the cursor ends in an emoji code.
	 */
	Pattern patten;
	private InputMethodManager imm;
	/** ViewPager view */
	private ViewPager viewPager; // 表情选择
	private ImageView page0, page1; // 表情指示器的选中状态
	/** 存放表情图片集 */
	private ArrayList<GridView> grids = new ArrayList<GridView>();
	/**
	 * Kept in step with biaoqing_ly's visibility and btn_face's icon by onClick, onTouch and
	 * onKeyDown.
	 */
	private boolean isFaceShow = false; // 是否显示表情选择框
	private LinearLayout biaoqing_ly; // 表情的布局
	private ImageView biaoqing_clear; // 删除按钮

	Button btn_send_msg; // 发送按钮
	ImageView btn_face; // 表情按钮
	private EmojiconEditText et_sendmessage; // 表情的EditText

	/**
	 * When true, leaving the screen returns result code 110 carrying isGetMsg and position;
	 * otherwise the activity just finishes.
	 */
	boolean isActivityIn; // 好友消息点进来的值
	
	public int accountId; // 聊天窗口好友id
	int crtAccountId; // 当前登录id
	public String chactNickName; // 聊天窗口好友昵称
	/**
	 * Set to 1 when a fetch stores messages or a send succeeds, and handed back to the caller on
	 * exit.
	 */
	int isGetMsg; // 是否获取了数据
	int position; // 当前修改信息的好友位置

	/**
	 * Counts the sends confirmed in this session; it is passed to searchChactLog when older
	 * history is paged in.
	 */
	int newCount; // 新消息条数
	/**
	 * Row count for this login/friend pair, re-read from the database after every GET response and
	 * passed to every searchChactLog call.
	 */
	int logSum; // 消息历史记录条数
	/**
	 * Cleared when a history page returns fewer than dbCount rows; after that, pulling down no
	 * longer queries the database.
	 */
	boolean isHistory = true; // 是否还有历史记录

	/**
	 * Slots 0-27 are filled by createGridView and 28-54 by createGridView2 with drawable ids found
	 * by reflection; a slot stays 0 if its lookup fails.
	 */
	private int[] imageIds = new int[55]; // 表情图片的id
	List<MsgListInfo> myMsgList = new ArrayList<MsgListInfo>(); // 聊天消息List
	/**
	 * Highest local page loaded so far: transferGetResponse reloads pages dbPage down to 1, and
	 * onRefresh increments it before each history query.
	 */
	int dbPage = 1; // 拿数据库数据的索引
	int dbCount = 20; // 拿数据库数据的条数
	/**
	 * Once onLoadMore sets it, it stays true, so every later GET response also ends the load-more
	 * state on refreshLayout.
	 */
	private boolean isload = false; // 是否上拉拿数据
	/**
	 * The what value of the message that onRefresh's delayed runnable sends to myHandler.
	 */
	private static final int LOAD_NEW_INFO = 5; // 上拉加载历史消息

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_chact_layout);
		AppManager.getAppManager().addActivity(this);
		initStartLoading();
		initWidget();
		// Must run before initViewpager, which uses the viewPager found here.
		initView(); // 初始化view
		initViewpager();
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is absent; sendMessage then refuses to send, and
			// deleteMsg does nothing for a non-positive id.
			accountId = getIntent().getIntExtra("accountId", 0);
			chactNickName = getIntent().getStringExtra("nickName");
			position = intent.getIntExtra("position", 0);
			isActivityIn = intent.getBooleanExtra("isActivityIn", false);
		}
		static_title_tv.setText(chactNickName);
		// Started only after accountId is read, because the request sends it as the friend id.
		getChactDateList(getChactDateCode); // 初始化进来进行拿数据
	}

	/**
	 * 方法说明：初始化控件和Adapter
	 */
	public void initWidget() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		del_button = (Button) findViewById(R.id.del_button);
		chact_listview = (PullDownableListView) findViewById(R.id.chact_listview);
		btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
		btn_face = (ImageView) findViewById(R.id.btn_face);
		et_sendmessage = (EmojiconEditText) findViewById(R.id.et_sendmessage);

		del_button.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
		btn_send_msg.setOnClickListener(this);
		btn_face.setOnClickListener(this);

		// Both touch listeners go to onTouch.
		chact_listview.setOnTouchListener(this);
		et_sendmessage.setOnTouchListener(this);

		refreshLayout = (PullAndDownToRefresh) findViewById(R.id.refresh_view);
		refreshLayout.historyMessage(true);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the emoji panel if it is open. Otherwise it hides the keyboard when the
		// window's soft input mode equals adjust-resize; otherwise it leaves the screen. Other
		// keys get the default handling.
		boolean isConsume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (biaoqing_ly.getVisibility() == View.VISIBLE) {
				biaoqing_ly.setVisibility(View.GONE);
				btn_face.setImageResource(R.drawable.icon_eyw);
				isFaceShow = false;
			} else if ((getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)) {
				imm.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
			} else {
				if (isActivityIn) {
					Intent intent = new Intent(ChactActivity.this,
							FriendMessageActivity.class);
					intent.putExtra("isGetMsg", isGetMsg);
					intent.putExtra("position", position);
					// Only when opened with isActivityIn is the result sent back, under code 110,
					// with the fetch flag and the caller's list position.
					setResult(110, intent);
					finish();
				} else {
					finish();
				}
			}
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Same exit path as the Back key in onKeyDown.
		case R.id.static_back_img:
			if (isActivityIn) {
				Intent intent = new Intent(ChactActivity.this,
						FriendMessageActivity.class);
				intent.putExtra("isGetMsg", isGetMsg);
				intent.putExtra("position", position);
				setResult(110, intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.del_button:
			// The confirmation dialog appears only when there is at least one message on screen.
			if (myMsgList != null && myMsgList.size() > 0) {
				cleanMsgDialog(); // 是否删除提示框
			}
			break;
		case R.id.btn_send_msg:
			// The keyboard is hidden before validation. checkInputDate blocks empty,
			// whitespace-only or literal "null" input with a toast.
			imm.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
			if (checkInputDate()) {
				sendMessage(et_sendmessage.getText().toString().trim());
			}
			break;
		case R.id.btn_face:
			if (!isFaceShow) {
				imm.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
				try {
					// Blocks the UI thread for 80 ms between hiding the keyboard and showing the
					// emoji panel.
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				biaoqing_ly.setVisibility(View.VISIBLE);
				isFaceShow = true;
				btn_face.setImageResource(R.drawable.icon_face_focus);
			} else {
				biaoqing_ly.setVisibility(View.GONE);
				btn_face.setImageResource(R.drawable.icon_eyw);
				isFaceShow = false;
			}
			break;
		// Clickable because initStartLoading registers this activity as the retry text's listener.
		case R.id.load_fail_tv:
			clickRegetDate(); // 点击重新获取数据
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching either the message list or the input closes the emoji panel. The list also
		// hides the keyboard, and the input asks for it.
		switch (v.getId()) {
		case R.id.chact_listview:
			imm.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
			biaoqing_ly.setVisibility(View.GONE);
			isFaceShow = false;
			btn_face.setImageResource(R.drawable.icon_eyw);
			break;
		case R.id.et_sendmessage:
			imm.showSoftInput(et_sendmessage, 0);
			biaoqing_ly.setVisibility(View.GONE);
			isFaceShow = false;
			btn_face.setImageResource(R.drawable.icon_eyw);
			break;
		default:
			break;
		}
		// Returning false leaves the event to the view, so the list still scrolls and the input
		// still places its cursor.
		return false;
	}

	/**
	 * 方法说明：new一个消息信息类
	 */
	public void newMsgBean() {
		// Replaces msgInfo with a new pending bubble; transferPostResponse updates whichever bean
		// msgInfo holds when the reply arrives.
		msgInfo = new MsgListInfo();
		int msgAccountId = GolobalPersionMsg.getAccountId(this);
		// Same pattern that transferPostResponse uses to reformat the server's time, so local and
		// confirmed timestamps look alike.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);

		if (et_sendmessage.getText().toString() != null) {
			msgInfo.setMsgInfo(et_sendmessage.getText().toString());
		}
		msgInfo.setMsgDateStr(systemTime, 1);
		msgInfo.setAccount_Id(msgAccountId);
		msgInfo.setMsgType(1);
		msgInfo.setHead(GolobalPersionMsg.getHead(this));
		// 1 marks the bubble as pending; transferPostResponse changes it to 0 on success or -1 on
		// failure.
		msgInfo.setIsSending(1);

		if (myMsgList != null) {
			myMsgList.add(msgInfo);
		} else {
			myMsgList = new ArrayList<MsgListInfo>();
			myMsgList.add(msgInfo);
		}
		if (chactAdapter != null) {
			chactAdapter.notifyDataSetChanged();
			// Scrolls to the last row so the newly added bubble is visible.
			chact_listview.setSelection(chactAdapter.getCount() - 1);
		} else {
			chactAdapter = new ChatMsgAdapter(ChactActivity.this, myMsgList,
					chact_listview);
			chact_listview.setAdapter(chactAdapter);
			chact_listview.setSelection(chactAdapter.getCount() - 1);
		}
	}

	/**
	 * dialog 清空提示
	 */
	public void cleanMsgDialog() {
		// The custom layout is set on the window after show(), because AlertDialog installs its
		// own content when first shown, which would replace a layout set earlier.
		final Dialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.deletemsg_dialog_layout);
		Button dialog_clean_bt = (Button) window
				.findViewById(R.id.dialog_clean_bt);
		Button dialog_cancel_bt = (Button) window
				.findViewById(R.id.dialog_cancel_bt);
		TextView dialog_phone_tv = (TextView) window
				.findViewById(R.id.dialog_phone_tv);

		dialog_phone_tv.setTextColor(Color.BLACK);
		dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

		// Not cancelable, so only the clean or cancel button closes it.
		alertDialog.setCancelable(false);
		dialog_clean_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.cancel();
				// The login id is read at click time, and the chat log for that pair is cleared.
				int loginAccountId = GolobalPersionMsg
						.getAccountId(ChactActivity.this);
				deleteMsg(loginAccountId, accountId);
			}
		});
		dialog_cancel_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * 方法说明：清空消息 更新UI
	 * 
	 * @param loginAccountId
	 *            登录对象id
	 * @param chactAccountId
	 *            聊天对象id
	 */
	public void deleteMsg(int loginAccountId, int chactAccountId) {
		// Both ids must be positive. All stored rows for the pair are deleted from the local
		// database and the on-screen list is emptied; the server is not contacted.
		if (loginAccountId > 0 && chactAccountId > 0) {
			DBDateManager dm = DBDateManager.getInstance(this);
			dm.deleteAllMessage(this, loginAccountId, chactAccountId);
			if (myMsgList != null) {
				myMsgList.clear();
			}
			if (chactAdapter != null) {
				chactAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 方法说明：表情选择view
	 */
	private GridView createGridView() {
		// Builds the first emoji page: 28 cells in 7 columns, so 4 rows. Each cell reads a
		// drawable field by reflection and parses its value from toString.
		final GridView view = new GridView(this);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 28; i++) {
			try {
				// Names are zero-padded below 10: i = 8 reads "f09", and i = 9 reads "f10".
				if (i < 9) {
					int resourceId = Integer.parseInt(R.drawable.class.getDeclaredField(
							"f0" + (i + 1)).get(null).toString());
					imageIds[i] = resourceId;
				} else {
					int resourceId = Integer.parseInt(R.drawable.class
							.getDeclaredField("f" + (i + 1)).get(null)
							.toString());
					imageIds[i] = resourceId;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();

			} catch (NoSuchFieldException e) {
				e.printStackTrace();

			} catch (IllegalAccessException e) {
				e.printStackTrace();

			}
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { R.id.image });
		view.setAdapter(simpleAdapter);
		view.setNumColumns(7);
		view.setSelector(R.color.touming);// 选中的时候为透明色
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(25);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}

	private GridView createGridView2() {
		final GridView view = new GridView(this);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Second emoji page, with indices 28-54 read from fields "f29" to "f55"; its 27 cells
		// leave the last row of 7 one short.
		for (int i = 28; i < 55; i++) {
			try {
				if (i < 9) {
					int resourceId = Integer.parseInt(R.drawable.class.getDeclaredField(
							"f0" + (i + 1)).get(null).toString());
					imageIds[i] = resourceId;
				} else {
					int resourceId = Integer.parseInt(R.drawable.class
							.getDeclaredField("f" + (i + 1)).get(null)
							.toString());
					imageIds[i] = resourceId;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { R.id.image });
		view.setAdapter(simpleAdapter);
		view.setNumColumns(7);
		view.setSelector(R.color.touming);// 选中的时候为透明色
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(25);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@SuppressWarnings("static-access")
	private void initView() {
		biaoqing_ly = (LinearLayout) this.findViewById(R.id.biaoqing_ly);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		page0 = (ImageView) findViewById(R.id.page0_select);
		page1 = (ImageView) findViewById(R.id.page1_select);
		biaoqing_clear = (ImageView) findViewById(R.id.biaoqing_clear);
		// Matches a two-digit code such as "[12]", a one-digit code from "[1]" to "[9]", or a
		// whole string made only of ASCII letters and digits. CASE_INSENSITIVE is read through the
		// still-null field; being a static constant, it resolves to the class constant and cannot
		// throw.
		patten = Pattern.compile(
				"\\[[0-9][0-9]\\]|\\[[1-9]\\]|^[A-Za-z0-9]+$",
				patten.CASE_INSENSITIVE);

		biaoqing_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes one emoji code or one character before the cursor. With "hi[12]" and the
				// cursor at 6, the last "[" is at 2, "[12]" matches and ends with "]", so 2..6 is
				// removed, leaving "hi". With "ab" and the cursor at 2, there is no "[", so 1..2
				// is removed, leaving "a".
				int selectionStart = et_sendmessage.getSelectionStart();
				if (selectionStart > 0) {
					String body = et_sendmessage.getText().toString();
					if (!TextUtils.isEmpty(body)) {
						String tempStr = body.substring(0, selectionStart);
						// Only text from the last "[" to the cursor is tested, so an earlier emoji
						// code is never removed when ordinary text follows it.
						int i = tempStr.lastIndexOf("[");
						if (i != -1) {
							CharSequence cs = tempStr.subSequence(i,
									selectionStart);
							Matcher matcher = patten.matcher(cs);
							if (matcher.find()) {
								if (tempStr.substring(selectionStart - 1)
										.equals("]")) {
									et_sendmessage.getEditableText().delete(i,
											selectionStart);
									return;
								}
							}
						}
						// tempStr.length() - 1 equals selectionStart - 1, so exactly one character
						// is removed.
						et_sendmessage.getEditableText().delete(
								tempStr.length() - 1, selectionStart);
					}
				}

			}
		});
	}

	private void initViewpager() {
		grids.add(createGridView());
		grids.add(createGridView2());
		// The listener for page 0 is attached here; page 1 gets its listener only when
		// GuidePageChangeListener sees that page selected.
		final GridView mgridView = grids.get(0);
		mgridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						imageIds[arg2 % imageIds.length]);
				ImageSpan imageSpan = new ImageSpan(ListHeight.zoomImg(
						ChactActivity.this, bitmap, 2));
				SpannableString spannableString;
				String str = "";
				// The inserted text is "[n]" with n = position + 1, and the image span covers all
				// of it: 3 characters for 1-9 and 4 for 10-28. For example, position 11 gives
				// "[12]" with a span over 0..4.
				if (arg2 < 9) {
					str = "[" + (arg2 + 1) + "]";
					spannableString = new SpannableString(str);
					spannableString.setSpan(imageSpan, 0, 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					str = "[" + (arg2 + 1) + "]";
					spannableString = new SpannableString(str);
					spannableString.setSpan(imageSpan, 0, 4,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				int index = et_sendmessage.getSelectionStart();// 取得当前光标
				Editable editable = et_sendmessage.getEditableText();
				// A cursor that is unset or at the end appends the code; otherwise it is inserted
				// at the cursor.
				if (index < 0 || index >= editable.length()) {
					editable.append(spannableString);
				} else {
					editable.insert(index, spannableString);
				}
			}
		});
		// Hides the keyboard whenever the emoji pager gains or loses focus.
		viewPager.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
			}
		});
		// Serves the two prebuilt grids: instantiateItem adds the grid and returns it as the page
		// key, destroyItem removes it, and isViewFromObject compares by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
			}
		};
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * Moves the focused indicator dot to the selected page.
	 */
	class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				page0.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page1.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				break;
			case 1:
				page1.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				final GridView mgridView2 = grids.get(1);
				// Attached again each time page 1 is selected, replacing the previous listener
				// with an identical one.
				mgridView2.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Bitmap bitmap = null;
						bitmap = BitmapFactory.decodeResource(getResources(),
								imageIds[(arg2 + 28) % imageIds.length]);
						ImageSpan imageSpan = new ImageSpan(
								ListHeight.zoomImg(
										ChactActivity.this, bitmap, 2));
						SpannableString spannableString;
						String str = "";
						str = "[" + (arg2 + 29) + "]";
						spannableString = new SpannableString(str);
						spannableString.setSpan(imageSpan, 0, 4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						int index = et_sendmessage.getSelectionStart();// 取得当前光标
						Editable editable = et_sendmessage.getEditableText();
						if (index < 0 || index >= editable.length()) {
							editable.append(spannableString);
						} else {
							editable.insert(index, spannableString);
						}
					}
				});
				break;
			}
		}
	}

	/**
	 * 方法说明：初始化加载view
	 */
	public void initStartLoading() {
		// The loading image's background must be an AnimationDrawable, because it is cast and
		// started here.
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);

		// The failure layout also holds the loading spinner, so it is visible from the start and
		// hidden by getDateSecuss.
		load_fail_ly.setVisibility(View.VISIBLE);

		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * 方法说明：获取数据失败回调函数
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);

		frameAnimation.stop();
		// Replaces the animated background; clickRegetDate restores the waiting drawable and
		// re-reads frameAnimation, because the old instance no longer belongs to the view.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 方法说明：获取数据成功回调函数
	 */
	public void getDateSecuss() {
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);

		frameAnimation.stop();
	}

	/**
	 * 方法说明：点击重新获取数据
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg
				.setBackgroundResource(R.drawable.waiting);
		// Must be re-read after setBackgroundResource, which gives the view a new drawable.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getChactDateList(getChactDateCode);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response codes 1 and 2 both count as success. The parsed messages go into the local chat
		// log, then the list is emptied, so the screen is always filled from the database below.
		if (dateResponseCode == 2 || dateResponseCode == 1) {
			myMsgList = FriendJson2List.getMyMsgDetailList(this, response);
			if (myMsgList != null && myMsgList.size() > 0) {
				// 插入数据库
				ChactLogManager.insertListChectLogDate(this, myMsgList,
						accountId);
				myMsgList.clear(); // 清空List
				isGetMsg = 1;
			}
			getDateSecuss();
			if (dateRequestCode == getChactDateCode) { // 获取历史消息列表
				if (isload) {
					refreshLayout.loadmoreFinish(0);
				}
			}
		} else if (dateResponseCode == 1) {
			if (isload) {
				refreshLayout.loadmoreFinish(0);
			}
		} else {
			if (isload) {
				refreshLayout.loadmoreFinish(1);
			}
			// On failure the list is emptied, but the database reload below can still show
			// messages stored earlier.
			if (myMsgList != null) {
				myMsgList.clear();
			}
			getDateFailed();
		}

		// Rebuilds the list from the local log, appending pages from dbPage down to 1. With dbPage
		// = 2, page 2 comes before page 1, which matches onRefresh prepending each newly loaded
		// page.
		DBDateManager dm = DBDateManager.getInstance(this);
		int loginAccountId = GolobalPersionMsg.getAccountId(this);
		logSum = dm.getMsgCount(loginAccountId, accountId);
		for (int i= dbPage; i >= 1; i--) {
			List<MsgListInfo> myMsgList1 = ChactLogManager.searchChactLog(this, accountId, i,
					dbCount, 0, logSum);
			if (myMsgList1 != null) {
				myMsgList.addAll(myMsgList1);
			}
		}

		// A fresh adapter is installed and scrolled to the newest message; when nothing loaded,
		// the current adapter is left as is.
		if (myMsgList !=null && myMsgList.size() > 0) {
			chactAdapter = new ChatMsgAdapter(ChactActivity.this, myMsgList,
					chact_listview);
			chact_listview.setAdapter(chactAdapter);
			chact_listview.setSelection(chactAdapter.getCount() - 1);
		}
	}

	/**
	 * The server page is fixed at 1 with a count of 10000, so every fetch asks for one page of up
	 * to 10000 messages.
	 */
	int page = 1; // 分页
	int count = 10000; // 条数
	
	/**
	 * 方法说明：获取对话信息列表
	 */
	public void getChactDateList(int code) {
		// Re-read on each call, so the request always uses the current login id.
		crtAccountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = MsgRequestParmars.getMyMsgDetailRequestParams(
				"ydcoo.items.mymsgdetail.get", crtAccountId, accountId,
				page, count);
		// The reply reaches transferGetResponse through this handler, while the request runs on
		// NetWorks.limitedTaskExecutor.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(ChactActivity.this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getChactDateCode,
				parmars, hander, ChactActivity.this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 方法说明：发送消息
	 */
	public void sendMessage(String msg) {
		// With no valid friend id, a failure toast is shown, the input is cleared and nothing is
		// sent.
		if (accountId > 0) {
			// newMsgBean reads the bubble's text from the input: a resent message is put there.
			et_sendmessage.setText(msg);
			try {
				msg = URLEncoder.encode(msg, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Re-enabled only by transferPostResponse, so this button cannot start a second send
			// while one is in flight.
			btn_send_msg.setClickable(false); // 置灰按钮
			int sendAccountId = GolobalPersionMsg.getAccountId(this);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(
					ChactActivity.this);
			int msgId = 0;
			int type = 1;
			RequestParams parmars = MsgRequestParmars
					.postMsgSumRequestParams("ydcoo.item.sendmsg.post",
							msgId, sendAccountId, accountId, msg, type);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					postChactDateCode, "SendPrivateMsg", parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
			// Must run before the input is cleared below, because newMsgBean reads the message
			// text from et_sendmessage. The bean keeps the trimmed text, while the request carries
			// it URL-encoded.
			newMsgBean(); // 包装消息
			et_sendmessage.setText("");
		} else {
			ToastUtils.showToast(this, "发送失败！");
			et_sendmessage.setText("");
		}
	}

	/**
	 * 方法说明：检查输入内容是否为空
	 */
	public boolean checkInputDate() {
		String msg = et_sendmessage.getText().toString().trim();
		boolean checkResult = false;
		// After trimming, empty text and the literal "null" are both rejected with a toast.
		if (msg == null || TextUtils.isEmpty(msg) || msg.equals("null")) {
			ToastUtils.showToast(this, "请输入内容！");
		} else {
			checkResult = true;
		}
		return checkResult;
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Re-enabled first so that every outcome, including failure, frees the send button.
		btn_send_msg.setClickable(true); // 恢复按钮点击
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(ChactActivity.this, response);
			if (retBean != null) {
				if (retBean.getReturnCode() == 0) { // 发送成功
					// The return value is split on "-": the first part must be numeric and becomes
					// the message id, and an optional second part is parsed as a date and
					// reformatted. For example, "123" sets id 123 and keeps the local timestamp.
					String[] returnDate = retBean.getReturnValue().split("-");
					if (returnDate != null && returnDate.length > 0) {
						if (YdStringUtils.isNumeric(returnDate[0])) {
							isGetMsg = 1;
							if (msgInfo == null) {
								msgInfo = new MsgListInfo();
							}
							int msgId = Integer.valueOf(returnDate[0]);
							msgInfo.setMsgId(msgId);
							msgInfo.setIsSending(0);
							if (returnDate.length > 1 && returnDate[1] != null) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
								Date dt = new Date(returnDate[1]);
								String dateTime = "";
								if (dt != null) {
									dateTime = sdf.format(dt).toString();
								}
								msgInfo.setMsgDateStr(dateTime, 1);
							}

							if (chactAdapter != null) {
								chactAdapter.notifyDataSetChanged();
								chact_listview.setSelection(chactAdapter.getCount() - 1);
							} else {
								chactAdapter = new ChatMsgAdapter(
										ChactActivity.this, myMsgList,
										chact_listview);
								chact_listview.setAdapter(chactAdapter);
								chact_listview.setSelection(chactAdapter
										.getCount() - 1);
							}
							
							// 插入本地消息数据库
							ChactLogManager.insertChactLog(ChactActivity.this, msgInfo, accountId);
							newCount ++;
						} else {
							if (msgInfo == null) {
								msgInfo = new MsgListInfo();
							}
							msgInfo.setIsSending(-1);
							if (chactAdapter != null) {
								chactAdapter.notifyDataSetChanged();
								chact_listview.setSelection(chactAdapter.getCount() - 1);
							} else {
								chactAdapter = new ChatMsgAdapter(
										ChactActivity.this, myMsgList,
										chact_listview);
								chact_listview.setAdapter(chactAdapter);
								chact_listview.setSelection(chactAdapter.getCount() - 1);
							}
						}
					}
				}
			}
		} else {
			if (msgInfo == null) {
				msgInfo = new MsgListInfo();
			}
			msgInfo.setIsSending(-1);
			if (chactAdapter != null) {
				chactAdapter.notifyDataSetChanged();

				chact_listview.setSelection(chactAdapter.getCount() - 1);
			} else {
				chactAdapter = new ChatMsgAdapter(ChactActivity.this,
						myMsgList, chact_listview);
				chact_listview.setAdapter(chactAdapter);
				chact_listview.setSelection(chactAdapter.getCount() - 1);
			}
		}
	}

	@Override
	public void onRefresh(PullAndDownToRefresh pullToRefreshLayout) {
		List<MsgListInfo> myMsgList2 = null;
		// Loads the next older page from the local log and prepends it. If fewer than dbCount (20)
		// rows come back, for example 7, isHistory turns false and later pulls only refresh the
		// view.
		if (isHistory) {
			dbPage++;
			myMsgList2 = ChactLogManager.searchChactLog(this, accountId, dbPage, dbCount, newCount, logSum);
		}
		if (myMsgList2 != null) {
			myMsgList.addAll(0, myMsgList2);
			if (myMsgList2.size() < dbCount) {
				isHistory = false;
			}
		}
		// After 500 ms, LOAD_NEW_INFO makes myHandler rebuild the adapter and end the pull-down
		// state.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//组装Handler消息
				ChactActivity.this.myHandler.sendEmptyMessage(LOAD_NEW_INFO);
			}
		}, 500);
	}

	@Override
	public void onLoadMore(PullAndDownToRefresh pullToRefreshLayout) {
		// Pull-up re-fetches the whole conversation from the server; transferGetResponse ends the
		// load-more state because isload is now true.
		isload = true;
		getChactDateList(getChactDateCode);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread.
	 */
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Both branches install a new adapter over the current list, which now includes the
			// prepended history, and then end the refresh with refreshFinish(0).
			case LOAD_NEW_INFO:
				if (myMsgList == null) {
					myMsgList = new ArrayList<MsgListInfo>();
				}
				if (chactAdapter == null) {
					chactAdapter = new ChatMsgAdapter(ChactActivity.this,
							myMsgList, chact_listview);
					chact_listview.setAdapter(chactAdapter);
				} else {
					chactAdapter = new ChatMsgAdapter(ChactActivity.this,
							myMsgList, chact_listview);
					chact_listview.setAdapter(chactAdapter);
				}
				
				refreshLayout.refreshFinish(0);// 刷新完成
			default:
				break;
			}
		};
	};
}
