/*
 * Binds a list of friend message entries to list rows, and reuses row views through a ViewHolder.
 * Each row shows the sender's avatar, the remark name if one is set and the nickname otherwise, a
 * trimmed date, and an unread badge. The message text is rebuilt from the entry's HTML-like
 * content. Known challenge and leave notices have their link text pulled out by string searches,
 * other linked messages join three pre-split parts, and plain text goes through expression
 * parsing.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.MsgListInfo;
import com.zenrevo.ydcoo.common.ExpressionString;
import com.zenrevo.ydcoo.common.MsgUtils;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;

import java.util.List;

public class FriendMsgAdapter extends BaseAdapter {
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<MsgListInfo> myMsgList;
	public FriendMsgAdapter(List<MsgListInfo> mayKnowList, Context context){
		this.myMsgList = mayKnowList;
		this.context = context;
	}
	

	@Override
	public int getCount() {
		return myMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return myMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_msg_item, null);
			holder = new ViewHolder();
			holder.msg_common_tv = (EmojiconTextView)convertView.findViewById(R.id.msg_common_tv);
			holder.msg_date_tv = (TextView)convertView.findViewById(R.id.msg_date_tv);
			holder.friend_name_tv = (TextView)convertView.findViewById(R.id.friend_name_tv);
			holder.friend_head = (SmartImageView)convertView.findViewById(R.id.friend_head);
			holder.message_count_fl = (FrameLayout)convertView.findViewById(R.id.message_count_fl);
			holder.message_count_tv = (TextView)convertView.findViewById(R.id.message_count_tv);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		MsgListInfo info = myMsgList.get(position);
		// Drops the first five characters of the date string; a value of the form yyyy-MM-dd HH:mm
		// becomes MM-dd HH:mm. Strings shorter than five characters throw.
		holder.msg_date_tv.setText(info.getMsgDateStr().substring(5, info.getMsgDateStr().length()));
		imageLoader.displayImage(info.getHead(), holder.friend_head,ImageLoaderOptions.headOptions(), null);
		if(TextUtils.isEmpty(info.getRemarkName())){
			holder.friend_name_tv.setText(info.getNickName());
		} else{
			holder.friend_name_tv.setText(info.getRemarkName());
		}
		int count = info.getNewMsgSum();
		// The badge container is hidden when there are no new messages. Its count text is still
		// set every time, so recycled rows never show a stale number.
		if(count>0){
			holder.message_count_fl.setVisibility(View.VISIBLE);
		} else{
			holder.message_count_fl.setVisibility(View.GONE);
		}
		holder.message_count_tv.setText(""+info.getNewMsgSum());
		// The specific patterns must be checked before the generic "</a>" test, since each of them
		// also contains "</a>".
		if(info.getMsgInfo().contains("<a href=\"/Challenge/Detail/")){
			String linkStr1;
			String Msg = info.getMsgInfo();
			Msg = Msg.replace("<br/>", "");
			// Takes everything after the msgSecond text followed by "</a> 下了挑战书 ", with line
			// breaks already stripped. This relies on that marker appearing in the message.
			String challengeName=Msg.substring(Msg.indexOf(info.getMsgSecond()+"</a> 下了挑战书 ")+(info.getMsgSecond()+"</a> 下了挑战书 ").length(),Msg.length());
			String challengeName2 = MsgUtils.dubSecondMessage(challengeName);
			linkStr1 = info.getMsgFirst()+" "+info.getNickName()+" 下了挑战书 "+challengeName2+" "+info.getMsgThird();
			holder.msg_common_tv.setText(linkStr1);
		}  else if(info.getMsgInfo().contains("</a> 退出了您发起的群活动 <a href=")){
			String linkStr2;
			String Msg = info.getMsgInfo();
			Msg = Msg.replace("<br/>", "");
			// The activity name is the text between the last "target=\"_blank\" >" and the last
			// "</a>". Both markers must be present, with the first before the second, or substring
			// throws.
			String challengeName=Msg.substring(Msg.lastIndexOf("target=\"_blank\" >")+"target=\"_blank\" >".length(),Msg.lastIndexOf("</a>"));
			linkStr2 = info.getNickName()+" 退出了您发起的群活动 "+challengeName+" "+info.getMsgThird();
			holder.msg_common_tv.setText(linkStr2);
		} else if(info.getMsgInfo().contains("</a> 退出了您组建的运动群 <a href=")){
			String linkStr2;
			String Msg = info.getMsgInfo();
			Msg = Msg.replace("<br/>", "");
			String challengeName=Msg.substring(Msg.lastIndexOf("target=\"_blank\" >")+"target=\"_blank\" >".length(),Msg.lastIndexOf("</a>"));
			linkStr2 = info.getNickName()+" 退出了您组建的运动群 "+challengeName+" "+info.getMsgThird();
			// Unlike the similar branch above, this text is parsed as HTML before display.
			holder.msg_common_tv.setText(Html.fromHtml(linkStr2));
		} else if(info.getMsgInfo().contains("</a>")){
			holder.msg_common_tv.setText(info.getMsgFirst()+info.getMsgSecond()+info.getMsgThird());
		} else{
			// Plain messages without links are converted by ExpressionString into a spannable
			// string for the emoji-capable text view.
			SpannableString sps = ExpressionString.getExpressionString(info.getMsgInfo(), context);
			holder.msg_common_tv.setText(sps);
		}
		return convertView;
	}
	class ViewHolder{
		EmojiconTextView msg_common_tv;
		SmartImageView friend_head;
		TextView friend_name_tv;
		TextView msg_date_tv;
		FrameLayout message_count_fl;
		TextView message_count_tv;
	}
}
