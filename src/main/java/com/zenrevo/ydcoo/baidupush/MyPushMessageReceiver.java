/*
 * Handles push-service callbacks. onBind saves the push user and channel ids to the "UserMessage"
 * preferences and, for a logged-in account, reports them to the server through postPushId;
 * transferPostResponse then toasts failures or records "BaiduPushStatus". Each incoming message is
 * appended to the shared Utils.logStringCache text and shown as a notification that opens
 * FriendMessageActivity. The context field is assigned only in onBind, so postPushId and
 * transferPostResponse rely on onBind having run on this instance first.
 */
package com.zenrevo.ydcoo.baidupush;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.common.MsgUtils;
import com.zenrevo.ydcoo.friend.FriendMessageActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooUserInfo;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostBaiduUserIdParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * Push消息处理receiver
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver implements NetWorksDateInterfaces{
    AlertDialog.Builder builder;
    public final String TAG = MyPushMessageReceiver.class.getSimpleName();

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "onMessagemessage=" + message + ";customContentString="
                + customContentString;
        Log.i("baidupush", messageString);
        // The raw message, not the log line, is both cached and shown.
        updateContent(context, message);
        createdNotify(context, message);
    }
    
    /**
     * Builds the notification from the custom notification_message_layout rather than the standard
     * title/text fields.
     */
    public void createdNotify(Context context, String msgString){
    	NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	int icon = R.drawable.ydcoo_logo;
    	CharSequence tickerText = "消息";
    	long when = System.currentTimeMillis();
    	
    	 Notification notification = new Notification(icon, tickerText, when);
    	 notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后消失
    	 notification.defaults |= Notification.DEFAULT_SOUND;
         RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_message_layout);
         contentView.setImageViewResource(R.id.notify_imageLog, R.drawable.ydcoo_logo);
         contentView.setTextViewText(R.id.notify_title, "运动库");
         // Text containing an HTML anchor close tag is split by three MsgUtils helpers, and the
         // pieces are joined in order for display.
         if(msgString.contains("</a>")){
         	String messageString = MsgUtils.dubFirstMessage(msgString);
         	String nameString = MsgUtils.dubSecondMessage(msgString);
         	String lastString = MsgUtils.dubThirdMessage(msgString);
         	contentView.setTextViewText(R.id.notify_msg, messageString+nameString+lastString);
         }else{
         	contentView.setTextViewText(R.id.notify_msg, msgString);
         }
         notification.contentView = contentView;
         Intent notificationIntent = new Intent(context, FriendMessageActivity.class);
         // Request code 0 and flags 0 give every notification the same PendingIntent to
         // FriendMessageActivity.
         PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
         notification.contentIntent = contentIntent;
         // Id 0 is fixed, so each new message replaces the previous notification instead of
         // stacking.
         mNotificationManager.notify(0, notification);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        // Built once and used for both the log and the cached text.
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        // An account id of 0 is treated as not logged in, and then no screen is opened.
        if(GolobalPersionMsg.getAccountId(context)!=0){
        	Intent intent = new Intent(context,FriendMessageActivity.class);
        	// Required because the activity is started from a receiver context, not an Activity.
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.putExtra("IsBd", true);
        	context.startActivity(intent);
        }
        Log.i("baidupush", notifyString);
        // Caches the click description string, not the original message.
        updateContent(context, notifyString);
    }

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // Kept for postPushId and transferPostResponse, which read this field instead of a
        // parameter.
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE; the ids are saved whether or not anyone is logged in.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserMessage", 0);
        Utils.hasBind(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("BaiduPushUserId", userId);
        editor.putString("BaiduPushChannelId", channelId);
        editor.commit();
        
        //已登录时发送绑定信息
        if(GolobalPersionMsg.getAccountId(context)!=0){
        	// The ids are only sent when an account is logged in; otherwise they just stay in
        	// preferences.
        	postPushId(GolobalPersionMsg.getAccountId(context), userId, channelId, 0);
        }
      
    }
    /**
     * Appends content to the shared cache with a newline separator only when the cache is
     * non-empty, e.g. cache "a" plus "b" gives "a\nb", while an empty cache gives "b".
     */
    private void updateContent(Context context, String content) {
        String logText = "" + Utils.logStringCache;
        if (!logText.equals("")) {
            logText += "\n";
        }
        logText += content;
        Utils.logStringCache = logText;
    }
    Context context;

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String json, int type, int postion, int flag) {
		 // A null body or a negative response code means the request itself failed.
		 if(json==null||dateResponseCode<0){
			 ToastUtils.showToast(context,"网络错误，请检查网络后重试");
			return;
		}
		NetPostResPonseBean retBean=GetPostReturnBean.defaultResponseBean(context, json);
		if(retBean==null||retBean.getReturnCode()!=0){
			ToastUtils.showToast(context,retBean.getReturnValue());
			// A rejected server reply clears the login flag on the shared user info.
			YdCooUserInfo.getYdCooUserInstance().setLogin(false);
			return ;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("UserMessage", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Written only on a successful reply, so a value of 1 marks the ids as registered with the
		// server.
		editor.putInt("BaiduPushStatus",1);
        editor.commit();
	}

	/**
	 * Only POST requests are issued here, so GET results are ignored.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String json, int type, int postion, int flag) {
		
	}

	/**
	 * Tag operations are not used; these callbacks do nothing.
	 */
	@Override
	public void onSetTags(Context arg0, int arg1, List<String> arg2,
			List<String> arg3, String arg4) {
		
	}

	@Override
	public void onListTags(Context arg0, int arg1, List<String> arg2,
			String arg3) {
		
	}

	@Override
	public void onDelTags(Context arg0, int arg1, List<String> arg2,
			List<String> arg3, String arg4) {
			}
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Utils.hasBind(context);
    }
    
    /**
     * 向服务器发送PushId
     */
	public void postPushId(int accountId,String userId,String chanenlId,int userType){
		RequestParams params = PostBaiduUserIdParmars.postPushUserIdRequestParams("ydcoo.item.pushuserid.post", accountId, userId,chanenlId, userType,3);
		NetWorkThreadHandler thread = new NetWorkThreadHandler(this);
		NetWorkPostThread wt=new NetWorkPostThread(100, "PushUserId", params,thread,context);
		// The request runs on the shared limited executor under request code 100, with this
		// receiver passed to the handler as its NetWorksDateInterfaces callback.
		NetWorks.limitedTaskExecutor.execute(wt);
	}
}
