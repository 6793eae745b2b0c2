/*
 * Feeds a chat ListView from a list of MsgListInfo and uses one of two row layouts, chosen by
 * whether the sender's account equals the logged-in account. Rows for your own messages show a
 * sending bar or a failure icon; tapping the icon hands the failed text back to ChactActivity to
 * resend. Other rows are built by message type into clickable spans that open activity, group,
 * person or challenge screens, or into friend and group join requests with agree and refuse
 * buttons. A button click stores the target row in shared fields (msgId, friendId, msgListInfo,
 * index) and queues a POST whose handler calls transferPostResponse. That callback updates the
 * local log, the list item and the visible row, then closes the progress dialog, so requests are
 * handled one at a time.
 */
package com.zenrevo.ydcoo.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.MsgListInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.common.ExpressionString;
import com.zenrevo.ydcoo.common.MsgUtils;
import com.zenrevo.ydcoo.db.ChactLogManager;
import com.zenrevo.ydcoo.friend.ChactActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupHomeActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.FriendManagerRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostManagerGroupRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.MyClickableSpan;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 聊天消息adapter
 */
public class ChatMsgAdapter extends BaseAdapter implements NetWorksDateInterfaces{

	/**
	 * Built from the constructor's context and used to inflate both row layouts.
	 */
	private LayoutInflater mInflater;
	/**
	 * The adapter keeps the list reference it was given, so the caller's changes show up on the
	 * next redraw; a resend tap removes an item from this same list.
	 */
	List<MsgListInfo> chactList;
	/**
	 * Holder of the row being bound right now, reassigned by every getView call; refreshView reads
	 * the holder from the row's tag instead.
	 */
	ChactViewHolder holder = null;
	/**
	 * Same as holder, but for rows of your own messages.
	 */
	MyChactViewHolder myChact = null;
	/**
	 * These four request codes identify the request when its response comes back, and they double
	 * as refreshView codes; none of them equals 2, the code refreshView uses to restore labels.
	 */
	int postRejectAddFriendCode =233;//不同意添加好友
	int postAgreeAddFriendCode =200;//同意添加好友
	int postHandleAddGroupCode =211;//同意加入群
	int postRejectleAddGroupCode =201;//不同意加入群
	/**
	 * Account of the person who sent the friend request being answered; it is sent as the friend
	 * in both friend requests.
	 */
	int friendId;
	ListView listView;
	MsgListInfo msgListInfo;
	/**
	 * Id of the message being answered; the request builders read it when they create their
	 * parameters.
	 */
	int msgId;
	/**
	 * The logged-in account, read once in the constructor; getItemViewType compares senders
	 * against it and requests send it as the acting account.
	 */
	int accountId;
	/**
	 * Text captured by the last long press, which the copy dialog puts on the clipboard.
	 */
	String copyString;
	String msg;//发送失败后待重发的消息
	/**
	 * transferPostResponse reads this to update the list item and to find the row to redraw.
	 */
	int index;//点击条目的位置
	private Context context;
	/**
	 * The open progress dialog, if any; null when none is showing.
	 */
	private Dialog mDialog = null;

	/**
	 * Needs a ChactActivity as context, because resending and several link branches cast it.
	 */
	public ChatMsgAdapter(Context context, List<MsgListInfo> chactList,ListView listView) {
		super();
		this.chactList = chactList;
		mInflater = LayoutInflater.from(context);
		accountId =GolobalPersionMsg.getAccountId(context);
		// Kept so refreshView can find a row's view while it is on screen.
		this.listView = listView;
		this.context = context;
	}

	/**
	 * 获取Item数据类型
	 */
	@Override
	public int getItemViewType(int position) {
		// 1 marks a message sent by the logged-in account (right layout); 0 marks everything else,
		// including system and request messages. The value must stay below getViewTypeCount().
		return chactList.get(position).getAccount_Id()==accountId?1:0;
	}

	/**
	 *设置Item数据类型的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Two matches the two layouts. ListView recycles views per type, which is what keeps the
		// tag casts in getView valid.
		return 2;
	}
	
	/**
	 * 获取item中数据的数量
	 */
	@Override
	public int getCount() {
		return chactList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return chactList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Positions double as ids, so ids change when items are removed or inserted.
		return arg0;
	}

	/**
	 * Gets or inflates a row view for the type, binds it from the item at position, and rewires
	 * every listener on each call, so a recycled view never keeps handlers or state from the row
	 * it last showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		// 返回数据类型
		int type = getItemViewType(position);
		// Inflates only when no recycled view is supplied; the holder goes into the view's tag so
		// later calls skip the findViewById lookups.
		if (convertView == null) {
			//关联自定义的布局
			switch (type) {
			//获取Item数据类型
			case 0:
				holder = new ChactViewHolder();
				// Inflated with a null parent, so the layout's root layout_ attributes are not
				// applied.
				convertView = mInflater.inflate(R.layout.chact_item_left, null);
				holder.tv_head_message= (TextView) convertView.findViewById(R.id.tv_head_message);
				holder.iv_userhead = (SmartImageView) convertView.findViewById(R.id.iv_userhead);
				holder.system_btly = (LinearLayout) convertView.findViewById(R.id.system_btly);
				holder.message_agreed = (Button) convertView.findViewById(R.id.message_agreed);
				holder.message_refused = (Button) convertView.findViewById(R.id.message_refused);
				holder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
				holder.tv_chatcontent = (EmojiconTextView) convertView.findViewById(R.id.tv_chatcontent);
				convertView.setTag(holder);//缓存ViewHolder对象
				break;
			case 1:
				myChact = new MyChactViewHolder();
				convertView = mInflater.inflate(R.layout.chact_item_right, null);
				myChact.iv_userhead = (SmartImageView) convertView.findViewById(R.id.iv_userhead);
				myChact.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
				myChact.tv_chatcontent = (EmojiconTextView) convertView.findViewById(R.id.tv_chatcontent);
				myChact.send_progressBar = (ProgressBar) convertView.findViewById(R.id.send_progressBar);
				myChact.sendmsg_err = (ImageView) convertView.findViewById(R.id.sendmsg_err);
				convertView.setTag(myChact);
				break;
			}
		} else {
			// A recycled view always comes from the same view type, so its tag holds the matching
			// holder class.
			switch (type) {
			case 0:
				holder = (ChactViewHolder) convertView.getTag();
				break;
			case 1:
				myChact = (MyChactViewHolder) convertView.getTag();
				break;
			}
		}
		if (type==1) {
			// 1 means still sending and -1 means failed; any other value counts as sent.
			int isSending = chactList.get(position).getIsSending();//判断消息是否发送成功
			//发送失败可以点击重发
			if(isSending==1){
				myChact.send_progressBar.setVisibility(View.VISIBLE);//显示发送进度条
				myChact.sendmsg_err.setVisibility(View.GONE);
			}else if (isSending==-1) {
				myChact.send_progressBar.setVisibility(View.GONE);//隐藏发送进度条
				myChact.sendmsg_err.setVisibility(View.VISIBLE);//发送失败后显示
				//获取发送失败的消息
				String decode = "";
				// If decoding throws, decode stays empty and that is the text a retry would send.
				try {
					decode = URLDecoder.decode(chactList.get(position).getMsgInfo().trim(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				msg = decode;
				// Copied to a final local so the listener captures this row's text; the listener
				// is replaced on every bind, so a recycled icon resends the right message.
				final String failedMsg = decode;
				// The cast requires the context to be a ChactActivity; position is the row's index
				// at bind time.
				myChact.sendmsg_err.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击重新发送 (the resent message takes the failed bubble's place)
						chactList.remove(position);
						((ChactActivity)context).sendMessage(failedMsg);
					}
				});
				
			}else {
				// Both indicators are hidden for a sent message, because a recycled view may still
				// show them from a failed or sending row.
				myChact.send_progressBar.setVisibility(View.GONE);
				myChact.sendmsg_err.setVisibility(View.GONE);
			}
			// The time shown below drops the first five characters of the date string, so that
			// string must be at least five characters long; a 16-character string shows its last
			// 11.
			ImageLoader.getInstance().displayImage(chactList.get(position).getHead(),myChact.iv_userhead,ImageLoaderOptions.headOptions(), null);
			// 显示聊天时间
			myChact.tv_sendtime.setText(chactList.get(position).getMsgDateStr().subSequence(5,
					chactList.get(position).getMsgDateStr().length()));
			//显示自己的聊天内容
			SpannableString sps = ExpressionString.getExpressionString(chactList.get(position).getMsgInfo(), context);
			// The text is shown after ExpressionString converts it to a SpannableString.
			myChact.tv_chatcontent.setText(sps);
			//长按复制文本内容
			myChact.tv_chatcontent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Copies the text the view shows, not the raw msgInfo.
					copyString = ((TextView) v).getText().toString();
					dialog();//弹出复制对话框
					// Returning false does not consume the long press, so the view's own
					// long-click handling still runs.
					return false;
				}
			});
		} else {
			// Button bar and header are hidden by default because a recycled view may still show
			// them; the friend and group request cases make them visible again.
			holder.system_btly.setVisibility(View.GONE);
			holder.tv_head_message.setVisibility(View.GONE);
			// Each case builds tv_chatcontent from the msgFirst, msgSecond and msgThird segments
			// and attaches Intents to ranges of the text.
			switch (chactList.get(position).getMsgType()) {
			// 设置超链接的消息
			case 1:
				//消息分段不全为空时设置超链接
				if (!chactList.get(position).getMsgFirst().equals("") || !chactList.get(position).getMsgSecond().equals("") 
						|| !chactList.get(position).getMsgThird().equals("")) {
					// Type 1 links: the number of anchors picks the template. Three "<a href=" and
					// three "</a>" give group, activity and person links; two of each give
					// activity and person; anything else gives a single challenge or activity
					// link.
					Intent intent =null;
					// Both counts must match for the three-link or two-link layout; a mismatch
					// falls through to the single-link layout.
					int countA =count(chactList.get(position).getMsgInfo(), "</a>");
					int countB =count(chactList.get(position).getMsgInfo(), "<a href=");
					if (countA==3&&countB==3) {
						intent = new Intent();
						String Msg =chactList.get(position).getMsgInfo();
						String activeName ="";
						String[] valuestr = null;
						//获取活动名称
						int indexOf =Msg.indexOf(chactList.get(position).getMsgSecond()+"</a>"+" 活动 ");
						// The activity name is everything after "<msgSecond></a> 活动 " to the end
						// of msgInfo, then run through MsgUtils.dubSecondMessage.
						activeName =Msg.substring(indexOf+(chactList.get(position).getMsgSecond()+"</a>"+" 活动 ").length(),Msg.length());
						activeName =MsgUtils.dubSecondMessage(activeName);
						//获取活动名称后面的链接，解析出活动id
						indexOf =Msg.indexOf(chactList.get(position).getMsgSecond()+"</a>"+" 活动 ");
						// The same tail is split by MsgUtils.dubStringMessage; when the array has
						// more than three entries and the first is empty, entry 3 is read as the
						// activity id.
						valuestr =MsgUtils.dubStringMessage(Msg.substring(indexOf+(chactList.get(position).getMsgSecond()+"</a>"+" 活动 ").length(),Msg.length()));
						int activeId =0;
						int activieType =0;
						// Cast to ChactActivity; the person link opens this accountId's page.
						int userId =((ChactActivity)context).accountId;
						// Otherwise activeId stays 0. Integer.valueOf throws NumberFormatException
						// if entry 3 is not an integer. activieType is 0 whichever value entry 1
						// has.
						if (valuestr!=null&&valuestr.length>3&&valuestr[0].equals("")) {
							if (valuestr[1].equals("Group")) {
								activieType =0;
							}
							activeId =Integer.valueOf(valuestr[3]);
						}
						intent.setClass(context,ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", activeId);
						intent.putExtra("activeType", activieType);
						// Group link; the group id comes from msgHtmlId.
						Intent intent2 = new Intent();
						intent2.setClass(context,GroupHomeActivity.class);
						intent2.putExtra("groupId", chactList.get(position).getMsgHtmlId());
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						//创建点击
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =chactList.get(position).getMsgSecond().length();
						int startMsgThird =chactList.get(position).getMsgThird().length();
						// Layout: msgFirst + msgSecond + " 活动" + activeName + "已被" + nickName +
						// "取消。" + newline + msgThird without its first three characters, so
						// msgThird must be at least three characters long.
						String buffer =chactList.get(position).getMsgFirst()+chactList.get(position).getMsgSecond()+" 活动"+activeName+
								"已被"+chactList.get(position).getNickName()+"取消。"+"\n"+chactList.get(position).getMsgThird().substring(3, startMsgThird);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						// The group span covers msgSecond: with msgFirst length 2 and msgSecond
						// length 4 it is [2,6).
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent2),startMsgFirst,startMsgFirst+startMsgSecond, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The activity span skips the three characters of " 活动" and covers
						// activeName: with the numbers above and a 5-character name it is [9,14).
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),startMsgSecond+startMsgFirst+3,(startMsgSecond+startMsgFirst+activeName.length()+3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
						MyClickableSpan txcs3 = MyClickableSpan.getClickableSpan(context,intent3);
						// The person span skips " 活动" (3) and "已被" (2) after the name, so it
						// starts at 2+4+5+5=16 and, for a 3-character nickname, covers [16,19).
						spb.setSpan(txcs3,startMsgSecond+startMsgFirst+activeName.length()+5,(startMsgSecond+startMsgFirst+activeName.length()+5)+chactList.get(position).getNickName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Applied again once the person span is added, so the text view gets the
						// builder holding all three spans.
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}else if (countA==2&&countB==2){
						// Two-link layout: the activity id comes from msgHtmlId with activeType 1,
						// and the person link again uses ChactActivity's accountId.
						int userId =((ChactActivity)context).accountId;
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =chactList.get(position).getMsgSecond().length();
						int startMsgThird =chactList.get(position).getNickName().length();
						// Layout: msgFirst + msgSecond + "已被" + nickName + "取消。" + newline +
						// msgThird from its fourth character.
						String buffer =chactList.get(position).getMsgFirst()+chactList.get(position).getMsgSecond()+
								"已被"+chactList.get(position).getNickName()+"取消。"+"\n"
								+chactList.get(position).getMsgThird().substring(3, chactList.get(position).getMsgThird().length());
						intent = new Intent();
						intent.setClass(context,ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", chactList.get(position).getMsgHtmlId());
						intent.putExtra("activeType", 1);
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),startMsgFirst,startMsgFirst+startMsgSecond, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The person span starts two characters after msgSecond, skipping "已被":
						// with msgFirst 3, msgSecond 4 and a 2-character nickname it is [9,11).
						// The variable named startMsgThird holds the nickname length.
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent3),startMsgSecond+startMsgFirst+2,startMsgSecond+startMsgFirst+startMsgThird+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}
					else {
					// Single link: a challenge detail href opens ArenaDetailActivity, anything
					// else opens an activity with type 0. The span runs from the end of msgFirst
					// to the end of the buffer, and msgThird is not shown.
					if (chactList.get(position).getMsgInfo().contains("<a href=\"/Challenge/Detail/")) { 
						intent = new Intent();
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", chactList.get(position).getMsgHtmlId());
						String buffer =chactList.get(position).getMsgFirst()+chactList.get(position).getMsgSecond();
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),chactList.get(position).getMsgFirst().length(),buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}else {	
						intent = new Intent();
						intent.setClass(context, ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", chactList.get(position).getMsgHtmlId());
						intent.putExtra("activeType", 0);
						String buffer =chactList.get(position).getMsgFirst()+chactList.get(position).getMsgSecond();
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),chactList.get(position).getMsgFirst().length(),buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}
					}
					
				} else {
					// With all segments empty, the text is shown as plain converted text with no
					// links.
					SpannableString sps = ExpressionString.getExpressionString(chactList.get(position).getMsgInfo(), context);
					holder.tv_chatcontent.setText(sps);
				}
				break;
			// 好友请求(同意、拒绝后改为已同意、已拒绝)
			case 2:
				Intent intent =null;
				// Requests show the button bar and header that the default step hid.
				holder.system_btly.setVisibility(View.VISIBLE);
				holder.tv_head_message.setVisibility(View.VISIBLE);
				holder.tv_head_message.setText("申请加您为好友");
				holder.tv_chatcontent.setText("附加信息："+chactList.get(position).getMsgInfo());
				// Set at bind time, but the click handlers set these again from their own position
				// before posting, because the fields hold whichever row was bound last.
				msgId = chactList.get(position).getMsgId();
				friendId =chactList.get(position).getAccount_Id();
				intent = new Intent();
				intent.setClass(context, PersonHomeActivity.class);
				intent.putExtra("accountId",chactList.get(position).getMsgHtmlId());
				
				// Shows the dialog, points the shared fields at this row and queues the refusal;
				// transferPostResponse later reads msgListInfo and index.
				holder.message_refused.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showRequestDialog("正在提交数据...");
						msgId = chactList.get(position).getMsgId();
						friendId =chactList.get(position).getAccount_Id();
						postRejectAddFriend(postRejectAddFriendCode);//不同意添加好友
						msgListInfo =chactList.get(position);
						index =position;
					}
				});
				holder.message_agreed.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showRequestDialog("正在提交数据...");
						msgId = chactList.get(position).getMsgId();
						friendId =chactList.get(position).getAccount_Id();
						postAgreeAddFriend(postAgreeAddFriendCode);//同意添加好友
						msgListInfo =chactList.get(position);
						index =position;
					}
				});
				/**
				 * 请求添加
				 * 2、4：已同意
				 * 3、5：已拒绝
				 */
				switch (chactList.get(position).getMsgStatus()) {
				case 2 :
				case 4 :
					// Grey, disabled buttons for a handled request; the other label goes back to
					// its neutral word because a recycled view may show the opposite result.
					holder.message_agreed.setBackgroundResource(R.drawable.shape_gray);
					holder.message_refused.setBackgroundResource(R.drawable.shape_gray);
					holder.message_agreed.setTextColor(R.color.info_color);
					holder.message_refused.setTextColor(R.color.info_color);
					holder.message_refused.setText("拒 绝");
					holder.message_agreed.setText("已同意");
					holder.message_refused.setClickable(false);
					holder.message_agreed.setClickable(false);
					break;
				case 3 :
				case 5 :
					holder.message_agreed.setBackgroundResource(R.drawable.shape_gray);
					holder.message_refused.setBackgroundResource(R.drawable.shape_gray);
					holder.message_agreed.setTextColor(R.color.info_color);
					holder.message_refused.setTextColor(R.color.info_color);
					holder.message_refused.setText("已拒绝");
					holder.message_agreed.setText("同 意");
					holder.message_refused.setClickable(false);
					holder.message_agreed.setClickable(false);
					break;
				// Any other status counts as unanswered and gets the layout's default look and
				// words.
				default :
					showUnanswered(holder);
					break;
				}
				break;
				// 群链接
			case 3:
				// The group id comes from msgHtmlId; setLinkStr makes msgSecond the link.
				intent = new Intent();
				intent.setClass(context, GroupHomeActivity.class);
				intent.putExtra("groupId", chactList.get(position).getMsgHtmlId());
				setLinkStr(holder.tv_chatcontent,position,intent);
				break;
				// 活动、挑战消息
			case 4:
				// One Intent serves every type 4 branch. The branches are challenge links, arena
				// links, someone leaving your group activity, someone leaving your group, and
				// otherwise a generic activity link.
				intent = new Intent();
				//请求挑战详情的超链接
				if (chactList.get(position).getMsgInfo().contains("<a href=\"/Challenge/Detail/")) {
					//您的挑战已被他人处理
					if (chactList.get(position).getMsgFirst().equals("您的挑战")) {
						int userId =((ChactActivity)context).accountId;
						String Msg =chactList.get(position).getMsgInfo();
						// The id is the text after the last "/" between the href and the first
						// ".html": for a link ending "/Challenge/Detail/57.html" it is "57". A
						// missing ".html" throws from substring, and a non-numeric id throws
						// NumberFormatException.
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Challenge/Detail/"),Msg.indexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						String nickName =chactList.get(position).getMsgSecond();
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =nickName.length();
						// Layout: msgFirst + " " + msgSecond + " 已被 " + nickName + " " + msgThird.
						String buffer =chactList.get(position).getMsgFirst()+" "+nickName+" 已被 "+chactList.get(position).getNickName()+" "+chactList.get(position).getMsgThird();
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent);
						// The challenge span covers msgSecond, one character past msgFirst for the
						// space.
						spb.setSpan(clickableSpan,startMsgFirst+1,startMsgSecond+startMsgFirst+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The person span starts at f+s+5, which is the space (1) plus " 已被 " (4):
						// with f=4 and s=3 it starts at 12 and covers the nickname.
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent3),startMsgFirst+startMsgSecond+5,(startMsgFirst+startMsgSecond+5)+chactList.get(position).getNickName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}//您被下了挑战书
					else if (chactList.get(position).getMsgFirst().equals("您已被") && chactList.get(position).getMsgInfo().contains("</a> 下了挑战书")) {
						int userId =((ChactActivity)context).accountId;
						String Msg =chactList.get(position).getMsgInfo();
						// The cut here is at the last ".html"; the branch above cuts at the first.
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Challenge/Detail/"),Msg.lastIndexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						int indexOf =Msg.indexOf(chactList.get(position).getMsgSecond()+"</a> 下了挑战书 ");
						// Here nickName holds the text after "<msgSecond></a> 下了挑战书 ", after
						// MsgUtils.dubSecondMessage, and it becomes the challenge link text.
						String nickName =Msg.substring(indexOf+(chactList.get(position).getMsgSecond()+"</a> 下了挑战书 ").length(),Msg.length());
						nickName=MsgUtils.dubSecondMessage(nickName);
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =chactList.get(position).getNickName().length();
						// Layout: msgFirst + " " + sender nickname + " 下了挑战书 " + that text + " " +
						// msgThird.
						String buffer =chactList.get(position).getMsgFirst()+" "+chactList.get(position).getNickName()+" 下了挑战书 "+nickName+" "+chactList.get(position).getMsgThird();
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent3);
						spb.setSpan(clickableSpan,startMsgFirst+1,startMsgSecond+startMsgFirst+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The person span covers the sender nickname from f+1. The challenge span
						// starts at f+n+8, past the 7-character " 下了挑战书 ", and ends one beyond the
						// text: with f=3, n=2 and 4 characters it is [13,18).
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),startMsgFirst+startMsgSecond+8,(startMsgFirst+startMsgSecond+9)+nickName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}
					//您已被选定为挑战者
					else if (chactList.get(position).getMsgFirst().equals("您已被") && chactList.get(position).getMsgInfo().contains("</a> 选定为挑战者!")) {
						int userId =((ChactActivity)context).accountId;
						String Msg =chactList.get(position).getMsgInfo();
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Challenge/Detail/"),Msg.lastIndexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						// Same parse as above, with " 选定为挑战者! " as the marker before the text.
						int indexOf =Msg.indexOf(chactList.get(position).getMsgSecond()+"</a> 选定为挑战者! ");
						String nickName =Msg.substring(indexOf+(chactList.get(position).getMsgSecond()+"</a> 选定为挑战者! ").length(),Msg.length());
						nickName=MsgUtils.dubSecondMessage(nickName);
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =chactList.get(position).getNickName().length();
						String buffer =chactList.get(position).getMsgFirst()+" "+chactList.get(position).getNickName()+" 选定为挑战者! "+nickName+" "+chactList.get(position).getMsgThird();
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent3);
						spb.setSpan(clickableSpan,startMsgFirst+1,startMsgSecond+startMsgFirst+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The second span runs from f+n+8 to f+n+11 plus the text length: with
						// f=3, n=2 and 4 characters that is [13,20).
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),startMsgFirst+startMsgSecond+8,(startMsgFirst+startMsgSecond+11)+nickName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}else if (chactList.get(position).getMsgFirst().contains("邀请你参加")) {
						String Msg =chactList.get(position).getMsgInfo();
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Challenge/Detail/"),Msg.lastIndexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						setLinkStr(holder.tv_chatcontent,position,intent);
					}
				}else if (chactList.get(position).getMsgInfo().contains("<a href=\"/Arena/Detail/")) {
					//请求擂台详情的超链接 
					if (chactList.get(position).getMsgFirst().equals("您的挑战")) {
						// Same four layouts as the challenge branch, reading the id from
						// "/Arena/Detail/" links and still opening ArenaDetailActivity with a
						// ChallengeId extra.
						int userId =((ChactActivity)context).accountId;
						String Msg =chactList.get(position).getMsgInfo();
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Arena/Detail/"),Msg.indexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						String nickName =chactList.get(position).getMsgSecond();
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =nickName.length();
						String buffer =chactList.get(position).getMsgFirst()+" "+nickName+" 已被 "+chactList.get(position).getNickName()+" "+chactList.get(position).getMsgThird();
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent);
						spb.setSpan(clickableSpan,startMsgFirst+1,startMsgSecond+startMsgFirst+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent3),startMsgFirst+startMsgSecond+5,(startMsgFirst+startMsgSecond+5)+chactList.get(position).getNickName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}//您被下了挑战书
					else if (chactList.get(position).getMsgFirst().equals("您已被") && chactList.get(position).getMsgInfo().contains("</a> 下了挑战书")) {
						// Same offsets as the challenge version: the person span starts at f+1,
						// the link at f+n+8.
						int userId =((ChactActivity)context).accountId;
						String Msg =chactList.get(position).getMsgInfo();
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Arena/Detail/"),Msg.lastIndexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						int indexOf =Msg.indexOf(chactList.get(position).getMsgSecond()+"</a> 下了挑战书 ");
						String nickName =Msg.substring(indexOf+(chactList.get(position).getMsgSecond()+"</a> 下了挑战书 ").length(),Msg.length());
						nickName=MsgUtils.dubSecondMessage(nickName);
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =chactList.get(position).getNickName().length();
						String buffer =chactList.get(position).getMsgFirst()+" "+chactList.get(position).getNickName()+" 下了挑战书 "+nickName+" "+chactList.get(position).getMsgThird();
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent3);
						spb.setSpan(clickableSpan,startMsgFirst+1,startMsgSecond+startMsgFirst+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),startMsgFirst+startMsgSecond+8,(startMsgFirst+startMsgSecond+9)+nickName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}
					//您已被选定为挑战者
					else if (chactList.get(position).getMsgFirst().equals("您已被") && chactList.get(position).getMsgInfo().contains("</a> 选定为挑战者!")) {
						// Same as the challenge version, with the same f+n+8 to f+n+11 range.
						int userId =((ChactActivity)context).accountId;
						String Msg =chactList.get(position).getMsgInfo();
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Arena/Detail/"),Msg.lastIndexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						int indexOf =Msg.indexOf(chactList.get(position).getMsgSecond()+"</a> 选定为挑战者! ");
						String nickName =Msg.substring(indexOf+(chactList.get(position).getMsgSecond()+"</a> 选定为挑战者! ").length(),Msg.length());
						nickName=MsgUtils.dubSecondMessage(nickName);
						int startMsgFirst =chactList.get(position).getMsgFirst().length();
						int startMsgSecond =chactList.get(position).getNickName().length();
						String buffer =chactList.get(position).getMsgFirst()+" "+chactList.get(position).getNickName()+" 选定为挑战者! "+nickName+" "+chactList.get(position).getMsgThird();
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						Intent intent3 = new Intent();
						intent3.setClass(context,PersonHomeActivity.class);
						intent3.putExtra("accountId", userId);
						SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
						MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent3);
						spb.setSpan(clickableSpan,startMsgFirst+1,startMsgSecond+startMsgFirst+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),startMsgFirst+startMsgSecond+8,(startMsgFirst+startMsgSecond+11)+nickName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					}else if (chactList.get(position).getMsgFirst().contains("邀请你参加")) {
						// Invitation to an arena: only the id is parsed.
						String Msg =chactList.get(position).getMsgInfo();
						String challengeMsg =Msg.substring(Msg.indexOf("<a href=\"/Arena/Detail/"),Msg.lastIndexOf(".html"));
						int challengeId =Integer.parseInt(challengeMsg.substring(challengeMsg.lastIndexOf("/")+1, challengeMsg.length()));
						intent.setClass(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", challengeId);
						setLinkStr(holder.tv_chatcontent,position,intent);
					}
				}
				//有人退出了您发起的群活动
				else if (chactList.get(position).getMsgInfo().contains("</a> 退出了您发起的群活动 <a href=")) {
					// The activity id is the number after the last "/" in the "/Group/Detail/"
					// href, up to the last ".html". The name is the text between the last
					// 'target="_blank" >' and the last "</a>".
					String Msg =chactList.get(position).getMsgInfo();
					String activeMsg =Msg.substring(Msg.indexOf("<a href=\"/Group/Detail/"),Msg.lastIndexOf(".html"));
					String activeName =Msg.substring(Msg.lastIndexOf("target=\"_blank\" >")+"target=\"_blank\" >".length(), Msg.lastIndexOf("</a>"));
					int activeId =Integer.parseInt(activeMsg.substring(activeMsg.lastIndexOf("/")+1, activeMsg.length()));
					// " 退出了您发起的群活动 " is 12 characters, so the name span starts 12 after the
					// nickname: a 3-character nickname puts it at 15.
					String buffer =chactList.get(position).getNickName()+" 退出了您发起的群活动 "+activeName+" ";
					intent.setClass(context, ActivitiesDetailsActivity.class);
					intent.putExtra("activeType", 0);
					intent.putExtra("activeId", activeId);
					Intent intent3 = new Intent();
					intent3.setClass(context,PersonHomeActivity.class);
					// This person link opens the sender's page (getAccount_Id), not
					// ChactActivity's account.
					intent3.putExtra("accountId", chactList.get(position).getAccount_Id());
					SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
					MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent3);
					spb.setSpan(clickableSpan,0,chactList.get(position).getNickName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),chactList.get(position).getNickName().length()+12,(chactList.get(position).getNickName().length()+12)+activeName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					// msgThird is parsed as HTML and appended after the spans are applied.
					holder.tv_chatcontent.append(Html.fromHtml(chactList.get(position).getMsgThird()));
				//有人退出了您组建的运动群
				}else if (chactList.get(position).getMsgInfo().contains("</a> 退出了您组建的运动群 <a href=")) {
					String Msg =chactList.get(position).getMsgInfo();
					// Same as the activity case, but the id comes from the "/Group/GroupActive/"
					// href and opens GroupHomeActivity.
					String activeMsg =Msg.substring(Msg.indexOf("<a href=\"/Group/GroupActive/"),Msg.lastIndexOf(".html"));
					String groupName =Msg.substring(Msg.lastIndexOf("target=\"_blank\" >")+"target=\"_blank\" >".length(), Msg.lastIndexOf("</a>"));
					int groupId =Integer.parseInt(activeMsg.substring(activeMsg.lastIndexOf("/")+1, activeMsg.length()));
					String buffer =chactList.get(position).getNickName()+" 退出了您组建的运动群 "+groupName+" ";
					intent.setClass(context, GroupHomeActivity.class);
					intent.putExtra("groupId",groupId);
					Intent intent3 = new Intent();
					intent3.setClass(context,PersonHomeActivity.class);
					intent3.putExtra("accountId", chactList.get(position).getAccount_Id());
					SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
					MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent3);
					spb.setSpan(clickableSpan,0,chactList.get(position).getNickName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// " 退出了您组建的运动群 " is also 12 characters, so the group name starts 12 after the
					// nickname.
					spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),chactList.get(position).getNickName().length()+12,(chactList.get(position).getNickName().length()+12)+groupName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					MyClickableSpan.setClickableTextView(context,holder.tv_chatcontent, spb);
					holder.tv_chatcontent.append(Html.fromHtml(chactList.get(position).getMsgThird()));
				} else {
					// msgFrom sets activeType: null or "Group" gives 0, "Arena" gives 2, any other
					// value gives 1.
					String from =chactList.get(position).getMsgFrom();
					int activitiesType;
					if (from==null) {
						activitiesType =0;
					}else if (from.equals("Group")) {
						activitiesType =0;
					}else if (from.equals("Arena")) {
						activitiesType =2;
					} else {
						activitiesType =1;
					}
				
					intent.setClass(context, ActivitiesDetailsActivity.class);
					intent.putExtra("activeType",activitiesType);
					intent.putExtra("activeId", chactList.get(position).getMsgHtmlId());
					setLinkStr(holder.tv_chatcontent,position,intent);
				}
				break;
				// 添加个人资料点击事件
			case 5:
				// Profile link; the account id comes from msgHtmlId.
				intent = new Intent();
				intent.setClass(context, PersonHomeActivity.class);
				intent.putExtra("accountId",chactList.get(position).getMsgHtmlId());
				setLinkStr(holder.tv_chatcontent,position,intent);
				break;
				// 申请加入群
			case 6:
				// Turned clickable first because a recycled row may carry buttons disabled for a
				// handled request.
				holder.message_refused.setClickable(true);
				holder.message_agreed.setClickable(true);
				intent = new Intent();
				intent.setClass(context, GroupHomeActivity.class);
				intent.putExtra("groupId",chactList.get(position).getGroupId());
				
				holder.system_btly.setVisibility(View.VISIBLE);
				holder.tv_head_message.setVisibility(View.VISIBLE);
				// "申请加入 " is 5 characters, so the group span is [5, 5+name length): a 4-character
				// group name gives [5,9).
				String buffer ="申请加入 "+chactList.get(position).getGroupName()+" 群";
				SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
				spb.setSpan(MyClickableSpan.getClickableSpan(context,intent),5,chactList.get(position).getGroupName().length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The clickable group name goes in the header; the request text goes in the
				// content.
				MyClickableSpan.setClickableTextView(context,holder.tv_head_message, spb);
				holder.tv_chatcontent.setText("附加信息："+chactList.get(position).getMsgInfo());
				msgId =chactList.get(position).getMsgId();
				
				holder.message_refused.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showRequestDialog("正在提交数据...");
						msgId =chactList.get(position).getMsgId();
						// Type 1 refuses and 0 agrees; the group id and the applicant's account
						// are read from the row at click time.
						postHandleAddGroup(postRejectleAddGroupCode, chactList.get(position).getGroupId(), chactList.get(position).getAccount_Id(), 1);//不同意加入群
						msgListInfo =chactList.get(position);
						index =position;
					}
				});
				holder.message_agreed.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showRequestDialog("正在提交数据...");
						msgId =chactList.get(position).getMsgId();
						postHandleAddGroup(postHandleAddGroupCode, chactList.get(position).getGroupId(), chactList.get(position).getAccount_Id(), 0);//同意加入群
						msgListInfo =chactList.get(position);
						index =position;
					}
				});
				/**
				 * 申请加入
				 * 2、4：已同意
				 * 3、5：已拒绝
				 */
				switch (chactList.get(position).getMsgStatus()) {
				case 2 :
				case 4 : 
					holder.message_agreed.setBackgroundResource(R.drawable.shape_gray);
					holder.message_refused.setBackgroundResource(R.drawable.shape_gray);
					holder.message_agreed.setTextColor(R.color.info_color);
					holder.message_refused.setTextColor(R.color.info_color);
					holder.message_refused.setText("拒 绝");
					holder.message_agreed.setText("已同意");
					holder.message_refused.setClickable(false);
					holder.message_agreed.setClickable(false);
					break;
				case 3 :
				case 5 : 
					holder.message_agreed.setBackgroundResource(R.drawable.shape_gray);
					holder.message_refused.setBackgroundResource(R.drawable.shape_gray);
					holder.message_agreed.setTextColor(R.color.info_color);
					holder.message_refused.setTextColor(R.color.info_color);
					holder.message_refused.setText("已拒绝");
					holder.message_agreed.setText("同 意");
					holder.message_refused.setClickable(false);
					holder.message_agreed.setClickable(false);
					break;
				default :
					showUnanswered(holder);
					break;
				}
				break;
			}
			// Opens the sender's profile, reading the list when tapped rather than when bound.
			holder.iv_userhead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("accountId", chactList.get(position).getAccount_Id());
					context.startActivity(intent);
				}
			});
			// The time below uses the same five-character trim as own messages.
			ImageLoader.getInstance().displayImage(chactList.get(position).getHead(),holder.iv_userhead,ImageLoaderOptions.headOptions(), null);
			holder.tv_sendtime.setText(chactList.get(position).getMsgDateStr().subSequence(5,
					chactList.get(position).getMsgDateStr().length()));
			holder.tv_chatcontent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Copies the shown text, links included as plain characters; false leaves the
					// long press unconsumed.
					copyString = ((TextView) v).getText().toString();
					dialog();//弹出复制对话框
					return false;
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Views of a left-hand row, cached in the view's tag; refreshView casts tags back to this
	 * class.
	 */
	private class ChactViewHolder {
		TextView tv_sendtime,tv_head_message;
		EmojiconTextView tv_chatcontent;
		SmartImageView iv_userhead;
		Button message_agreed,message_refused;
		LinearLayout system_btly;
	}

	/**
	 * Views of a row for your own message.
	 */
	private class MyChactViewHolder {
		TextView tv_sendtime;
		EmojiconTextView tv_chatcontent;
		SmartImageView iv_userhead;
		ImageView sendmsg_err;//提交失败
		ProgressBar send_progressBar;//发送进度条
	}

	/**
	 * Layout: msgFirst + msgSecond + " " + msgThird, with only msgSecond clickable. With msgFirst
	 * length 4 and msgSecond length 6 the span is [4,10) and msgThird starts at 11.
	 */
	public void setLinkStr(TextView tv,int position,Intent intent){
		String buffer =chactList.get(position).getMsgFirst()+chactList.get(position).getMsgSecond()+" "+chactList.get(position).getMsgThird();
		int startMsgFirst =chactList.get(position).getMsgFirst().length();
		int startMsgSecond =chactList.get(position).getMsgSecond().length();
		SpannableStringBuilder spb = new SpannableStringBuilder(buffer);
		MyClickableSpan clickableSpan = MyClickableSpan.getClickableSpan(context,intent);
		spb.setSpan(clickableSpan,startMsgFirst,startMsgSecond+startMsgFirst, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		MyClickableSpan.setClickableTextView(context,tv, spb);
	}
	
	/**
	 *　在接口中，实现get请求的回调
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String Msg, int type, int postion, int flag) {}
	
	/**
	 * 在接口中，实现post请求的回调
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String Msg, int type, int postion, int flag) {
		// 请求网络成功
		if (dateResponseCode == 2) {
			// The body is parsed into a NetPostResPonseBean; its returnCode picks the outcome, and
			// the request code picks which operation it was.
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(context, Msg);
			// 处理返回对象Model
			if (retBean.getReturnCode() == 0) {
				// On success the stored message, the list item and the on-screen row all get the
				// new status: 3 for refused, 2 for agreed, which getView's status switch maps back
				// to the same labels.
				if (dateRequestCode==postRejectAddFriendCode) {
					ChactLogManager.upDateMsg(context, msgListInfo.getAccount_Id(), msgListInfo.getGroupId(), 3);
					chactList.get(index).setMsgStatus(3);
					ToastUtils.showToast(context,"拒绝添加好友成功！");
					refreshView(index, postRejectAddFriendCode);
				}else if (dateRequestCode==postAgreeAddFriendCode) {
					ChactLogManager.upDateMsg(context, msgListInfo.getAccount_Id(), msgListInfo.getGroupId(), 2);
					chactList.get(index).setMsgStatus(2);
					ToastUtils.showToast(context,"同意添加好友成功！");
					refreshView(index, postAgreeAddFriendCode);	
				}else if (dateRequestCode==postRejectleAddGroupCode) {
					ChactLogManager.upDateMsg(context, msgListInfo.getAccount_Id(), msgListInfo.getGroupId(), 3);
					chactList.get(index).setMsgStatus(3);
					ToastUtils.showToast(context,"拒绝加入群成功！");
					refreshView(index, postRejectleAddGroupCode);
				}else if (dateRequestCode==postHandleAddGroupCode) {
					ChactLogManager.upDateMsg(context, msgListInfo.getAccount_Id(), msgListInfo.getGroupId(), 2);
					chactList.get(index).setMsgStatus(2);
					ToastUtils.showToast(context,"同意加入群成功！");
					refreshView(index, postHandleAddGroupCode);
				}else {
					ToastUtils.showToast(context,"成功！");
				}
			} else if (retBean.getReturnCode() == 1) {
				// Code 2 makes refreshView restore the default button labels; the item's status is
				// unchanged.
				refreshView(index, 2);
				if (dateRequestCode==postRejectAddFriendCode) {
					ToastUtils.showToast(context,"拒绝添加好友失败！");
				}else if (dateRequestCode==postAgreeAddFriendCode) {
					ToastUtils.showToast(context,"同意添加好友成功！");
				}else if (dateRequestCode==postRejectleAddGroupCode) {
					ToastUtils.showToast(context,"您无权限进行此操作！");
				}else if (dateRequestCode==postHandleAddGroupCode) {
					ToastUtils.showToast(context,"您无权限进行此操作！");
				}else {
					ToastUtils.showToast(context,"失败,请重试！");
				}
			} else if (retBean.getReturnCode() == 2) {
				refreshView(index, 2);
				if (dateRequestCode==postRejectAddFriendCode) {
					ToastUtils.showToast(context,"拒绝添加好友失败,请重试！");
				}else if (dateRequestCode==postAgreeAddFriendCode) {
					ToastUtils.showToast(context,"同意添加好友失败,请重试！");
				}else if (dateRequestCode==postRejectleAddGroupCode) {
					ToastUtils.showToast(context,"拒绝加入群失败,请重试！");
				}else if (dateRequestCode==postHandleAddGroupCode) {
					ToastUtils.showToast(context,"同意加入群失败,请重试！");
				}else {
					ToastUtils.showToast(context,"失败,请重试！");
				}
			} else if (retBean.getReturnCode() == 9) {//访问令牌错误
				// Token error: labels are restored and the user is asked to log in again.
				refreshView(index, 2);
				ToastUtils.showToast(context,"您的登录已失效，请重新登录！");
			}else {
				refreshView(index, 2);
				if (dateRequestCode==postRejectAddFriendCode) {
					ToastUtils.showToast(context,"拒绝添加好友失败！");
				}else if (dateRequestCode==postAgreeAddFriendCode) {
					ToastUtils.showToast(context,"同意添加好友失败！");
				}else if (dateRequestCode==postRejectleAddGroupCode) {
					ToastUtils.showToast(context,"拒绝加入群失败！");
				}else if (dateRequestCode==postHandleAddGroupCode) {
					ToastUtils.showToast(context,"同意加入群失败！");
				}else {
					ToastUtils.showToast(context,"失败！");
				}
			}
		} else {
			// Any response code other than 2 counts as a network failure.
			refreshView(index, 2);
			ToastUtils.showToast(context,"网络错误，请检测网络后重试！");
		}
		// Reached after every outcome, so the dialog opened by the click is closed.
		closeRequestDialog();
		
	}
	
	/**
	 * 拒绝申请添加好友
	 */
	private void postRejectAddFriend(int postRejectAddFriendCode){
		// 创建处理网络请求返回的消息对象
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		//创建Post请求要发送的参数 
		RequestParams parmars =FriendManagerRequestParmars.postRejectAddFriendRequestParams("ydcoo.item.rejectaddfriend.post", msgId, accountId, friendId, "");
		//开启线程执行Post请求 
		NetWorkPostThread netPostThread = new NetWorkPostThread(postRejectAddFriendCode,"RejectAddFriend",parmars,hander,context);
		//使用线程池控制并发量
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	
	/**
	 * 同意申请添加好友
	 */
	private void postAgreeAddFriend(int postAgreeAddFriendCode){
		// 创建处理网络请求返回的消息对象
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		//创建Post请求要发送的参数 
		RequestParams parmars =FriendManagerRequestParmars.postAgreeAddFriendRequestParams("ydcoo.item.agreeaddfriend.post", msgId, accountId, friendId);
		//开启线程执行Post请求 
		NetWorkPostThread netPostThread = new NetWorkPostThread(postAgreeAddFriendCode,"AgreeAddFriend",parmars,hander,context);
		//使用线程池控制并发量
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	/**
	 * 同意拒绝申请加入群
	 */
	private void postHandleAddGroup(int postHandleAddGroupCode,int groupId,int crtAccountId,int type){
		// 创建处理网络请求返回的消息对象
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		//创建Post请求要发送的参数 
		RequestParams parmars =PostManagerGroupRequestParmars.postHandleAddGroupRequestParams("ydcoo.item.group.handlejoin.post", msgId, accountId, groupId, crtAccountId, type);
		//开启线程执行Post请求 
		NetWorkPostThread netPostThread = new NetWorkPostThread(postHandleAddGroupCode,"HandleAddGroup",parmars,hander,context);
		//使用线程池控制并发量
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	/**
	 * A request still to answer. A recycled row may show a handled request, so the buttons get the
	 * layout's look and words back (their listeners made them clickable again).
	 */
	private void showUnanswered(ChactViewHolder holder) {
		// Restores the default background, and reads white from resources as a color value before
		// setting it.
		holder.message_agreed.setBackgroundResource(R.drawable.shape_bt_bd);
		holder.message_refused.setBackgroundResource(R.drawable.shape_bt_bd);
		holder.message_agreed.setTextColor(context.getResources().getColor(R.color.white));
		holder.message_refused.setTextColor(context.getResources().getColor(R.color.white));
		holder.message_refused.setText("拒 绝");
		holder.message_agreed.setText("同 意");
	}

	/**
	 * 刷新指定位置的View
	 */
	private void refreshView(int index,int code){
		// ListView children cover only the rows on screen, so the child index is the position
		// minus the first visible position: position 12 with 10 first gives child 2. getChildAt
		// returns null for an off-screen row.
		int visiblePos = listView.getFirstVisiblePosition();
		View view = listView.getChildAt(index - visiblePos);
		//条目不在可见范围内时无需刷新
		if (view == null) {
			return;
		}
		// Assumes a left-hand row, as friend and group requests are.
		ChactViewHolder holder = (ChactViewHolder) view.getTag();
		// Greys and disables both buttons, and changes only the label of the chosen action.
		if (code==postAgreeAddFriendCode||code==postHandleAddGroupCode) {
			holder.message_agreed.setBackgroundResource(R.drawable.shape_gray);
			holder.message_refused.setBackgroundResource(R.drawable.shape_gray);
			holder.message_agreed.setTextColor(R.color.info_color);
			holder.message_refused.setTextColor(R.color.info_color);
			holder.message_agreed.setText("已同意");
			holder.message_agreed.setClickable(false);
			holder.message_refused.setClickable(false);
		}else if (code==postRejectAddFriendCode||code==postRejectleAddGroupCode) {
			holder.message_agreed.setBackgroundResource(R.drawable.shape_gray);
			holder.message_refused.setBackgroundResource(R.drawable.shape_gray);
			holder.message_agreed.setTextColor(R.color.info_color);
			holder.message_refused.setTextColor(R.color.info_color);
			holder.message_refused.setText("已拒绝");
			holder.message_agreed.setClickable(false);
			holder.message_refused.setClickable(false);
		}else if (code==2) {
			holder.message_refused.setText("拒 绝");
			holder.message_agreed.setText("同 意");
		}
	}
	
	/**
	 * 计算子串出现的次数
	 * @param text 父串
	 * @param sub 子串
	 * @return 子串出现的次数
	 */
	private int count(String text, String sub){
		// Counts non-overlapping matches by moving past each one: "aaaa" with "aa" gives 2. sub
		// must be non-empty, because otherwise start never advances.
		int count = 0;
		int start = 0;
		while ((start = text.indexOf(sub, start)) >= 0) {
			start += sub.length();
			count++;
		}
		return count;
	}
	
	/**
	 * 加载等待提示
	 * 
	 * @param tips
	 */
	private void showRequestDialog(String tips) {
		// Any dialog already open is dismissed first, so mDialog always refers to the one on
		// screen.
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, tips);
		mDialog.show();
	}

	/**
	 * A second call finds mDialog null and does nothing.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * 长按弹出的复制对话框
	 */
	private void dialog() {
		// One-entry list, so position 0 is the only item.
		String string[] = {"复制"};
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		// The content view is set after show(), replacing the dialog's default content with the
		// list layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string,context));
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				switch (position) {
				case 0:
					//复制到粘贴板
					ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies what the last long press captured.
					clip.setText(copyString);//要复制的内容
					break;
				}
				// The dialog closes after any item is tapped.
				alertDialog.dismiss();
			}
		});
	}
	
}
