/*
 * Adapts a list of shared comments into feed rows, each showing the author, a label for the source
 * type, the text and time, likes, nested replies, a linked source card and up to nine photos.
 * getView binds one row and attaches click handlers that open other screens or start like and
 * delete requests. Each request runs on NetWorkPostThread with a numeric request code, and its
 * reply comes back through transferPostResponse. That callback uses the code to change the shared
 * list and then calls notifyDataSetChanged, so the rows are redrawn from the updated model.
 */
package com.zenrevo.ydcoo.password;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activities.ShowBigImageActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.activity.ReplayActivity;
import com.zenrevo.ydcoo.adapter.ItemAdapter;
import com.zenrevo.ydcoo.adapter.ReplayInAdapter;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SupportInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.coach.CoachDetailActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostActiveDetailRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostOthers;
import com.zenrevo.ydcoo.news.NewsImageActivity;
import com.zenrevo.ydcoo.news.TestDetailsActivity;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pics.RotateImageViewAware;
import com.zenrevo.ydcoo.pics.UniversalImageLoadTool;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.TimeUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.venuesnew.VenuesNewDetailsActivity;
import com.zenrevo.ydcoo.views.MyLinearLayoutForListView;
import com.zenrevo.ydcoo.views.MyViewGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Is both the list adapter and the network callback: every NetWorkThreadHandler it creates is
 * given this instance, so server replies reach transferPostResponse on the same object that owns
 * the list.
 */
public class ShareCommentAdapter extends BaseAdapter implements NetWorksDateInterfaces{

	/**
	 * Request codes sent with each NetWorkPostThread and returned as dateRequestCode;
	 * transferPostResponse branches on them, so the four values must stay distinct.
	 */
	private final int supportCode=123;
	private final int cancleSupportCode=124;
	private final int deleteShareCode=125;
	private final int deleteReplayCode=126;
	private Context context;
	/**
	 * Holds the caller's list by reference. This class changes it in place: whole items are
	 * removed, entries are added to or removed from an item's like list, and replies are removed.
	 * Only getCount tolerates a null list.
	 */
	private List<ShareInfo> activeCommentList;
	private LayoutInflater inflater;
	/**
	 * Caches the logged-in account id. Most click paths and request builders reload it from
	 * GolobalPersionMsg before use, but the delete-icon check in getView reads this field as it
	 * stands.
	 */
	private int accountId;
	/**
	 * Host callback: getView uses it to open ReplayActivity with request code 250, and
	 * transferPostResponse calls startRequest(333) after a share is deleted.
	 */
	StartIntentInterfaces startInterf;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Pixel cap applied to the nickname view so that a long name leaves room for the rest of the
	 * header line.
	 */
	private int maxWidth;

	/**
	 * Stores the list and host, then builds the avatar options: the head_round drawable is used
	 * while loading, for an empty URI and on failure, the image is cropped to a circle and cached
	 * on disc, and RGB_565 keeps the bitmaps small.
	 */
	public ShareCommentAdapter(Context context,StartIntentInterfaces startInterf,List<ShareInfo> activeMember ) {
		this.context=context;
		this.activeCommentList=activeMember;
		this.startInterf=startInterf;
		inflater = LayoutInflater.from(context);
		accountId=GolobalPersionMsg.getAccountId(context);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_round)
				.showImageOnFail(R.drawable.head_round)
				.showImageOnLoading(R.drawable.head_round).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer())
				.build();
		maxWidth = getMaxWeith();
		accountId = GolobalPersionMsg.getAccountId(context);
	}

	/**
	 * Screen width in pixels minus the pixel value ListHeight.dip2px returns for 150. For example,
	 * on a 1080-pixel-wide screen where that value is 450, the nickname cap is 630 pixels.
	 */
	private int getMaxWeith() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return (int) (width-ListHeight.dip2px(context, 150));
	}
	/**
	 * A null list is reported as empty, so the ListView draws no rows instead of throwing.
	 */
	@Override
	public int getCount() {
		return activeCommentList == null ? 0 : activeCommentList.size();
	}


	/**
	 * No bounds check; the position comes from the ListView and is valid only while the list size
	 * matches getCount.
	 */
	@Override
	public Object getItem(int position) {
		return activeCommentList.get(position);
	}

	/**
	 * The position serves as the id, so ids shift whenever an earlier item is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row in a fixed order: header, like icon, liker names, replies, source card, delete
	 * icon, photo grid, and finally the long-press copy. Every listener captures the final
	 * position and reads the list again when it fires, so it sees whatever item is at that index
	 * at click time.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a new row and caches all child views in a ViewHolder only when no recycled view
		// is supplied; otherwise the holder is taken from the tag.
		if(convertView== null){		
			holder= new ViewHolder();
			convertView =inflater.inflate(R.layout.share_comment_item, null);
			holder.viewgroup_ly =(LinearLayout)convertView.findViewById(R.id.viewgroup_ly);
			holder.praise_ry =(RelativeLayout)convertView.findViewById(R.id.praise_ry);
			holder.fixGridLayout =(MyViewGroup) convertView.findViewById(R.id.praise_myv);
			holder.replay_img =(ImageView) convertView.findViewById(R.id.replay_img);
			holder.praise_img =(ImageView) convertView.findViewById(R.id.praise_img);
			holder.ic_head =(SmartImageView) convertView.findViewById(R.id.ic_head);
			holder.user_name_tv =(TextView)convertView.findViewById(R.id.user_name_tv);
			holder.space_message_tv =(EmojiconTextView)convertView.findViewById(R.id.space_message_tv);
			holder.replay_time_tv=(TextView)convertView.findViewById(R.id.replay_time_tv);
			holder.user_message_tv=(TextView)convertView.findViewById(R.id.user_message_tv);
			holder.share_origin_title=(TextView)convertView.findViewById(R.id.share_origin_title);
			holder.share_origin_head=(SmartImageView)convertView.findViewById(R.id.share_origin_head);
			holder.replay_list =(MyLinearLayoutForListView) convertView.findViewById(R.id.replay_list);
			holder.up_corror_image = (ImageView) convertView.findViewById(R.id.up_corror_image);
			holder.replay_photo_ly1 = (LinearLayout) convertView.findViewById(R.id.replay_photo_ly1);
			holder.replay_photo_ly2 = (LinearLayout) convertView.findViewById(R.id.replay_photo_ly2);
			holder.replay_photo_ly3 = (LinearLayout) convertView.findViewById(R.id.replay_photo_ly3);
			holder.share_origin_layout = (RelativeLayout) convertView.findViewById(R.id.share_origin_layout);
			holder.replay_photo_img1 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img1);
			holder.replay_photo_img2 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img2);
			holder.replay_photo_img3 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img3);
			holder.replay_photo_img4 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img4);
			holder.replay_photo_img5 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img5);
			holder.replay_photo_img6 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img6);
			holder.replay_photo_img7 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img7);
			holder.replay_photo_img8 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img8);
			holder.replay_photo_img9 = (SmartImageView) convertView.findViewById(R.id.replay_photo_img9);
			holder.share_delete_img = (ImageView) convertView.findViewById(R.id.share_delete_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Resets the avatar to the placeholder before the asynchronous load so that a recycled row
		// does not briefly show the previous author's picture.
		holder.ic_head.setImageResource(R.drawable.head_round);
		imageLoader.displayImage(activeCommentList.get(position).getHead(),holder.ic_head, options, null );
		// Chooses the action label from pubFrom. 0 and 1 clear it; 2 and 5 both mean an activity;
		// 3 a venue; 6 a challenge; 7 news; 8 a coach. Any other value leaves whatever text the
		// recycled view last held.
		int type= activeCommentList.get(position).getPubFrom();
		switch (type) {
			case 0:case 1:
		  	holder.user_message_tv.setText("");
			break;
		case 2:case 5: 
			holder.user_message_tv.setText("评论了活动");
			break;
		case 3:
			holder.user_message_tv.setText("评论了场馆");
			break;
		case 6:
			holder.user_message_tv.setText("评论了约战");
			break;
		case 7:
			holder.user_message_tv.setText("评论了资讯");
			break;
		case 8:
			holder.user_message_tv.setText("评论了教练");
			break;		
		}
		// Two spaces are appended so that the name and the following label are not flush against
		// each other.
		holder.user_name_tv.setMaxWidth(maxWidth);
		holder.user_name_tv.setText(activeCommentList.get(position).getNickName()+"  ");
		holder.space_message_tv.setText(activeCommentList.get(position).getShareDesc());
		// The raw date string is passed to TimeUtils.friendly_time, which produces the displayed
		// relative time.
		holder.replay_time_tv.setText(TimeUtils.friendly_time(activeCommentList.get(position).getDateStr()));
		// Avatar click compares the current login id, read at click time, with the item author's
		// id. For another user it opens PersonHomeActivity with the author's id; for oneself it
		// opens SpaceActivity with the own id.
		holder.ic_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int accountId=GolobalPersionMsg.getAccountId(context);
				int crtAccountId=activeCommentList.get(position).getAccountId();
				if (accountId != crtAccountId) {
					Intent intent=new Intent();
					intent.setClass(context,PersonHomeActivity.class);
					intent.putExtra("accountId",activeCommentList.get(position).getAccountId());
					context.startActivity(intent);
				}else {
						Intent intent=new Intent(context,SpaceActivity.class);
				       		intent.putExtra("accountId", GolobalPersionMsg.getAccountId(context));
				       		context.startActivity(intent);
				}
			}
		});
		// Same routing as the avatar click, so tapping the name and tapping the picture always
		// lead to the same screen.
		holder.user_name_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int accountId=GolobalPersionMsg.getAccountId(context);
				int crtAccountId=activeCommentList.get(position).getAccountId();
				if (accountId != crtAccountId) {
					Intent intent=new Intent();
					intent.setClass(context,PersonHomeActivity.class);
					intent.putExtra("accountId",activeCommentList.get(position).getAccountId());
					context.startActivity(intent);
				}else {
						Intent intent=new Intent(context,SpaceActivity.class);
				        intent.putExtra("accountId", GolobalPersionMsg.getAccountId(context));
				       	context.startActivity(intent);
				}
			}
		});
		// Any positive isSupport value shows the liked icon; zero or a negative value shows the
		// unliked one.
		if(activeCommentList.get(position).getIsSupport()>0){
			holder.praise_img.setImageResource(R.drawable.share_praise_focus);
		}else{
			holder.praise_img.setImageResource(R.drawable.share_praise_unfocus);
		}
		// Final copy of the holder so that the anonymous listeners below can reach this row's
		// views.
		final ViewHolder holder1 = holder;
		// Toggles according to the model flag: exactly 1 sends a cancel request, anything else
		// sends a like request. The icon changes at once, before any reply. The model changes only
		// when refleshView runs on a successful response, and the next redraw repaints the icon
		// from it.
		holder.praise_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(activeCommentList.get(position).getIsSupport()==1){
						postDeleteSupportShare(position);
						holder1.praise_img.setImageResource(R.drawable.share_praise_unfocus);
				}else{
					postSupportShare(position);			
					holder1.praise_img.setImageResource(R.drawable.share_praise_focus);
				}
			}
		});
		// A logged-in user (id > 0) opens ReplayActivity through the host with request code 250.
		// The intent carries an empty @-prefix, the row position, the share author's id and the
		// comment id, so the reply addresses the share itself. A user who is not logged in is sent
		// to LoginActivity; FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context.
		holder.replay_img.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				accountId=GolobalPersionMsg.getAccountId(context);
				if(accountId> 0) {
					Intent intent=new Intent(context,ReplayActivity.class);
					intent.putExtra("msgAt", "");
					intent.putExtra("position",position);
					intent.putExtra("reAccountId",activeCommentList.get(position).getAccountId());
					intent.putExtra("commentId",activeCommentList.get(position).getCommentId());
					startInterf.startActivityIntent(intent, 250);
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
		// size() is called directly, so the bean must return a list, empty when nobody has liked
		// the item.
		List<SupportInfo> supportList = activeCommentList.get(position).getSupportDetail();
		if (supportList.size()!=0) {
			holder.praise_ry.setVisibility(View.VISIBLE);
			// Recycled rows keep the name views from their last binding, so the container is
			// cleared before names are added.
			holder.fixGridLayout.removeAllViews();
			// At most eight names are shown. With 12 likers, eight names are joined by "、" and the
			// eighth is followed by a suffix naming the total of 12. With 5 likers, five names
			// appear with separators only between them.
			int supportCount = 0;
			if (activeCommentList.get(position).getSupportDetail().size()>8) {
				supportCount=8;
			}else{
				supportCount=activeCommentList.get(position).getSupportDetail().size();
			}
			for ( int i = 0; i<supportCount; i++) {
				// The praise icon is added once, ahead of the first name.
				if(i==0){
					ImageView imageView=new ImageView(context);
					imageView.setImageResource(R.drawable.icon_praised);
					imageView.setPadding(5, 10, 5, 0);
					holder.fixGridLayout.addView(imageView);
				}
				TextView box=new TextView(context);
				TextView box1=new TextView(context);
				
				box.setText(activeCommentList.get(position).getSupportDetail().get(i).getSupportNickName());
				box1.setText("、");
				box.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				box1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				box1.setTextColor(context.getResources().getColor(R.color.public_color));
				box.setTextColor(context.getResources().getColor(R.color.public_color));
				box.setBackgroundResource(R.drawable.selector_text_bd);
				// The three branches decide what follows each name: the last of more than eight
				// gets the total suffix in black, the last of eight or fewer gets nothing, and
				// every other name gets a separator.
				if (i==(supportCount-1)&&(activeCommentList.get(position).getSupportDetail().size()>8)) {
					holder.fixGridLayout.addView(box);
					box1.setText(" 等" + activeCommentList.get(position).getSupportDetail().size() + "人觉得赞");
					box1.setTextColor(Color.BLACK);
					holder.fixGridLayout.addView(box1);
				}else if(i==(supportCount-1)&&(activeCommentList.get(position).getSupportDetail().size()<=8)){
					holder.fixGridLayout.addView(box);
				}else{
					holder.fixGridLayout.addView(box);
					holder.fixGridLayout.addView(box1);	
				}
						
				// Maps the clicked text back to an account by comparing nicknames across the whole
				// like list, not only the shown ones. Each matching liker other than the current
				// user starts PersonHomeActivity, so two likers with the same nickname open two
				// pages. Tapping one's own name does nothing.
				box.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
							TextView self = (TextView) arg0; 
							 //获取显示点赞信息的数据集合
							List<SupportInfo> supportList = activeCommentList.get(position).getSupportDetail();
							//获取当前点击的点赞的人的姓名
							String textName = self.getText().toString();
							for ( SupportInfo supportInfo : supportList) {
								String supportName = supportInfo.getSupportNickName();
								//循环遍历显示的点赞集合，当点击的选项与其中一个相等，就查询这个点赞集合的accountId
								if (textName.equals(supportName)) {
									int accountId=GolobalPersionMsg.getAccountId(context);
									int crtAccountId=supportInfo.getSupportAccountId();
									if (accountId != crtAccountId) {
										Intent intent=new Intent();
										intent.setClass(context,PersonHomeActivity.class);
										intent.putExtra("accountId",supportInfo.getSupportAccountId());
										context.startActivity(intent);
									}
								}
							} 
					}
				});
			}
		}else{
			holder.praise_ry.setVisibility(View.GONE);
		}
		// A fresh ReplayInAdapter is built on every bind; the nested layout shows replies through
		// it, not through view recycling.
		final List<ReplayInfo> replayList = activeCommentList.get(position).getReplyInfo();
		if (replayList.size()>0) {
			holder.replay_list.setVisibility(View.VISIBLE);
			ReplayInAdapter replyInAdapter = new ReplayInAdapter(context,replayList);
			holder.replay_list.setAdapter(replyInAdapter);
			// Three outcomes: a logged-in user tapping someone else's reply opens ReplayActivity
			// with an "@nickname " prefix, unless the nicknames match. A user who is not logged in
			// goes to login. Tapping one's own reply opens the delete dialog with type 1. The
			// comment id is taken from the first reply, so every reply in the list is expected to
			// share it.
			holder.replay_list.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
				
				@Override
				public void onItemClicked(View v, int pt) {
					accountId = GolobalPersionMsg.getAccountId(context);
					List<ReplayInfo> replayLists = activeCommentList.get(position).getReplyInfo();
					if (accountId > 0 && accountId != replayLists.get(pt).getAccountId()) {					
							Intent intent=new Intent(context,ReplayActivity.class);
							String myNickName = GolobalPersionMsg.getNickName(context);
							String reNickName = replayLists.get(pt).getNickName();
							if (myNickName.equals(reNickName)) {
								intent.putExtra("msgAt", "");
							}else{
								intent.putExtra("msgAt", "@"+replayLists.get(pt).getNickName()+" ");	
							}
							intent.putExtra("position", position);
							intent.putExtra("reAccountId", replayLists.get(pt).getAccountId());
							intent.putExtra("commentId", replayLists.get(0).getCommentId());
							startInterf.startActivityIntent(intent, 250);
					} else if (accountId <= 0) {
						Intent intent = new Intent(context,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else if (accountId == replayLists.get(pt).getAccountId()) {
						deleteDialog(position,1,pt);
					}
				}
			});
			
			// A long press offers to copy the reply text; the reply list is read again at press
			// time so the index matches the current data.
			holder.replay_list.setOnLongClickListener(new MyLinearLayoutForListView.OnLongClickListener() {
				
				@Override
				public void OnLongClicked(View v, int pt) {
					List<ReplayInfo> replayLists = activeCommentList.get(position).getReplyInfo();
					copyDel(replayLists.get(pt).getReplyDesc(),position, pt);
				}
			});
		}else{
			holder.replay_list.setVisibility(View.GONE);
		}
		//判断点赞与回复是否同时为0，如果同时为0，则hid "上弯箭头",如果不同时为0，则显示
		if (supportList.size() == 0 && replayList.size() == 0) {
			holder.up_corror_image.setVisibility(View.GONE);
		}else{
			holder.up_corror_image.setVisibility(View.VISIBLE);
		}
		// The source card is shown only when the item has a non-empty title. TextUtils.isEmpty
		// already treats null as empty, so the null test is extra.
		String title=activeCommentList.get(position).getTitle();
		if(title!=null&&!TextUtils.isEmpty(title)){
			holder.share_origin_layout.setVisibility(View.VISIBLE);
	    	// News items (pubFrom 7) take their thumbnail from getLogol; every other source uses
	    	// getShareLogo. The common_defalt_bg drawable is the placeholder.
	    	if(activeCommentList.get(position).getPubFrom()!=7){
				UniversalImageLoadTool.disPlay(activeCommentList.get(position).getShareLogo(), new RotateImageViewAware(holder.share_origin_head, activeCommentList.get(position).getShareLogo()), R.drawable.common_defalt_bg); 
			}else{
				UniversalImageLoadTool.disPlay(activeCommentList.get(position).getLogol(), new RotateImageViewAware(holder.share_origin_head, activeCommentList.get(position).getLogol()), R.drawable.common_defalt_bg); 
			}
			holder.share_origin_title.setText(title);
			// Opens the source screen chosen by pubFrom, always passing getFrom_Id as that
			// screen's id. 2 and 5 both open ActivitiesDetailsActivity, with activeType 0 and 1. 3
			// opens the venue, 6 the challenge and 8 the coach. For 7, a positive news picture id
			// opens the image view, otherwise the text view. Other values do nothing.
			holder.share_origin_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int pubFrom=activeCommentList.get(position).getPubFrom();
					if(pubFrom==2){
						Intent intent=new Intent(context, ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", activeCommentList.get(position).getFrom_Id());
						intent.putExtra("activeType", 0);
						context.startActivity(intent);
					}else if(pubFrom==3){
						Intent intent = new Intent(context, VenuesNewDetailsActivity.class);
						intent.putExtra("venueId", activeCommentList.get(position).getFrom_Id() );
						context.startActivity(intent);
					}else if(pubFrom==5){
						Intent intent=new Intent(context, ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", activeCommentList.get(position).getFrom_Id());
						intent.putExtra("activeType", 1);
						context.startActivity(intent);
					}else if(pubFrom==6){
						Intent intent=new Intent(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", activeCommentList.get(position).getFrom_Id() );
						context.startActivity(intent);
					}else if(pubFrom==7){
						if (activeCommentList.get(position).getNewsPic_Id()>0) {
							Intent intent = new Intent(context,NewsImageActivity.class);
							intent.putExtra("newsId", activeCommentList.get(position).getFrom_Id());
							intent.putExtra("newsLogo", activeCommentList.get(position).getLogol());
							intent.putExtra("newsTitle", activeCommentList.get(position).getTitle());
							intent.putExtra("newsPicId", activeCommentList.get(position).getNewsPic_Id());
							context.startActivity(intent);
						}else {
							Intent intent=new Intent(context, TestDetailsActivity.class);
							intent.putExtra("newsId", activeCommentList.get(position).getFrom_Id());
							intent.putExtra("newsLogo", activeCommentList.get(position).getLogol());
							intent.putExtra("newsTitle", activeCommentList.get(position).getTitle());
							intent.putExtra("newsPicId", activeCommentList.get(position).getNewsPic_Id());
							context.startActivity(intent);
						}
					}else if(pubFrom==8){
						Intent intent=new Intent(context, CoachDetailActivity.class);
						intent.putExtra("CoachId", activeCommentList.get(position).getFrom_Id());
						context.startActivity(intent);
					}
					
				}
			});
		}else {
			holder.share_origin_layout.setVisibility(View.GONE);
		}
		
		/**
		 * 定义分享删除图标按钮监听器
		 */
		if (accountId==activeCommentList.get(position).getAccountId()) {
			// Only the share's author gets the delete icon. INVISIBLE rather than GONE keeps its
			// space, so the header layout does not shift between rows.
			holder.share_delete_img.setVisibility(View.VISIBLE);
			holder.share_delete_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteDialog(position,0,0);
				}
			});
		}else{
			holder.share_delete_img.setVisibility(View.INVISIBLE);
		}
		
		
		
		/**
		 * 图片群组
		 */
		List<PhotoInfo> infos = activeCommentList.get(position).getPhotoInfos();
		// Clamps the photo count to nine and fills up to three rows. The cases treat images 1–3,
		// 4–6 and 7–9 as the contents of rows one to three. For example, 4 photos show rows one
		// and two, image 4, and hide images 5 and 6; 12 photos show only the first nine. Images in
		// a hidden row are left untouched, because hiding the row hides them.
		if (infos != null) {
			int imageCount = 0;
			if (infos.size()>9) {
				imageCount = 9;
			}else{
				imageCount = infos.size();
			}
			switch (imageCount) {
			case 0:
				holder.replay_photo_ly1.setVisibility(View.GONE);
				holder.replay_photo_ly2.setVisibility(View.GONE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				break;
			case 1:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.GONE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.GONE);
				holder.replay_photo_img3.setVisibility(View.GONE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				break;
			case 2:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.GONE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.GONE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				break;
			case 3:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.GONE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(), holder.replay_photo_img3,  ImageLoaderOptions.generalOptions());
				break;
			case 4:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.VISIBLE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				holder.replay_photo_img4.setVisibility(View.VISIBLE);
				holder.replay_photo_img5.setVisibility(View.GONE);
				holder.replay_photo_img6.setVisibility(View.GONE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(), holder.replay_photo_img3,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(), holder.replay_photo_img4,  ImageLoaderOptions.generalOptions());
				break;
			case 5:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.VISIBLE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				holder.replay_photo_img4.setVisibility(View.VISIBLE);
				holder.replay_photo_img5.setVisibility(View.VISIBLE);
				holder.replay_photo_img6.setVisibility(View.GONE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(), holder.replay_photo_img3,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(), holder.replay_photo_img4,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(), holder.replay_photo_img5,  ImageLoaderOptions.generalOptions());
				break;
			case 6:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.VISIBLE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				holder.replay_photo_img4.setVisibility(View.VISIBLE);
				holder.replay_photo_img5.setVisibility(View.VISIBLE);
				holder.replay_photo_img6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(), holder.replay_photo_img3,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(), holder.replay_photo_img4,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(), holder.replay_photo_img5,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(), holder.replay_photo_img6,  ImageLoaderOptions.generalOptions());
				break;
			case 7:
				
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.VISIBLE);
				holder.replay_photo_ly3.setVisibility(View.VISIBLE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				holder.replay_photo_img4.setVisibility(View.VISIBLE);
				holder.replay_photo_img5.setVisibility(View.VISIBLE);
				holder.replay_photo_img6.setVisibility(View.VISIBLE);
				holder.replay_photo_img7.setVisibility(View.VISIBLE);
				holder.replay_photo_img8.setVisibility(View.GONE);
				holder.replay_photo_img9.setVisibility(View.GONE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(), holder.replay_photo_img3,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(), holder.replay_photo_img4,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(), holder.replay_photo_img5,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(), holder.replay_photo_img6,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(6).getPath_file(), holder.replay_photo_img7,  ImageLoaderOptions.generalOptions());
				break;
			case 8:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.VISIBLE);
				holder.replay_photo_ly3.setVisibility(View.VISIBLE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				holder.replay_photo_img4.setVisibility(View.VISIBLE);
				holder.replay_photo_img5.setVisibility(View.VISIBLE);
				holder.replay_photo_img6.setVisibility(View.VISIBLE);
				holder.replay_photo_img7.setVisibility(View.VISIBLE);
				holder.replay_photo_img8.setVisibility(View.VISIBLE);
				holder.replay_photo_img9.setVisibility(View.GONE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(), holder.replay_photo_img3,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(), holder.replay_photo_img4,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(), holder.replay_photo_img5,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(), holder.replay_photo_img6,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(6).getPath_file(), holder.replay_photo_img7,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(7).getPath_file(), holder.replay_photo_img8,  ImageLoaderOptions.generalOptions());
				break;
			case 9:
				
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.VISIBLE);
				holder.replay_photo_ly3.setVisibility(View.VISIBLE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				holder.replay_photo_img4.setVisibility(View.VISIBLE);
				holder.replay_photo_img5.setVisibility(View.VISIBLE);
				holder.replay_photo_img6.setVisibility(View.VISIBLE);
				holder.replay_photo_img7.setVisibility(View.VISIBLE);
				holder.replay_photo_img8.setVisibility(View.VISIBLE);
				holder.replay_photo_img9.setVisibility(View.VISIBLE);
				imageLoader.displayImage(infos.get(0).getPath_file(), holder.replay_photo_img1,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(), holder.replay_photo_img2,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(), holder.replay_photo_img3,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(), holder.replay_photo_img4,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(), holder.replay_photo_img5,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(), holder.replay_photo_img6,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(6).getPath_file(), holder.replay_photo_img7,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(7).getPath_file(), holder.replay_photo_img8,  ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(8).getPath_file(), holder.replay_photo_img9,  ImageLoaderOptions.generalOptions());
				break;
			}
			}else{
					holder.replay_photo_ly1.setVisibility(View.GONE);
					holder.replay_photo_ly2.setVisibility(View.GONE);
					holder.replay_photo_ly3.setVisibility(View.GONE);
				}
		
		// One listener serves all nine thumbnails. The view id maps to image_index 0–8, and the
		// full photo list is passed to ShowBigImageActivity with type 2. The Serializable cast
		// throws at click time if the list implementation is not serializable.
		OnClickListener li = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ShowBigImageActivity.class);
				intent.putExtra("images",
							(Serializable) activeCommentList.get(position).getPhotoInfos());
				intent.putExtra("type", 2);
				switch (v.getId()) {
				case R.id.replay_photo_img1:
					intent.putExtra("image_index", 0);
					break;
				case R.id.replay_photo_img2:
					intent.putExtra("image_index", 1);
					break;
				case R.id.replay_photo_img3:
					intent.putExtra("image_index", 2);
					break;
				case R.id.replay_photo_img4:
					intent.putExtra("image_index", 3);
					break;
				case R.id.replay_photo_img5:
					intent.putExtra("image_index", 4);
					break;
				case R.id.replay_photo_img6:
					intent.putExtra("image_index", 5);
					break;
				case R.id.replay_photo_img7:
					intent.putExtra("image_index", 6);
					break;
				case R.id.replay_photo_img8:
					intent.putExtra("image_index", 7);
					break;
				case R.id.replay_photo_img9:
					intent.putExtra("image_index", 8);
					break;
				}
				context.startActivity(intent);
			}
		};
		holder.replay_photo_img1.setOnClickListener(li);
		holder.replay_photo_img2.setOnClickListener(li);
		holder.replay_photo_img3.setOnClickListener(li);
		holder.replay_photo_img4.setOnClickListener(li);
		holder.replay_photo_img5.setOnClickListener(li);
		holder.replay_photo_img6.setOnClickListener(li);
		holder.replay_photo_img7.setOnClickListener(li);
		holder.replay_photo_img8.setOnClickListener(li);
		holder.replay_photo_img9.setOnClickListener(li);
		
		// A long press on the row offers to copy the message text. Returning false reports the
		// event as not consumed.
		holder.viewgroup_ly.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				copy(holder1.space_message_tv.getText().toString());
				return false;
			}
		});
		return convertView;
	}
	/**
	 * Scales the view horizontally over 100 ms with a linear interpolator and the pivot on its
	 * right edge. A progress of 0 grows it from 1% width to full; any other value shrinks it to
	 * zero. The vertical scale stays at 1, so only the width moves.
	 */
	public void slideview(final View layout, float progress) {
		ScaleAnimation animation;
		if (progress == 0) {
			animation = new ScaleAnimation(0.01f, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		} else {
			animation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setStartOffset(0);
		animation.setAnimationListener(new AnimationListener() {

			// After the animation, clears it and lays the view out again at its current bounds, so
			// the drawn state matches the view's real position and size.
			@Override
			public void onAnimationEnd(Animation animation) {
				int left = layout.getLeft();
				int top = layout.getTop();
				int width = layout.getWidth();
				int height = layout.getHeight();
				layout.clearAnimation();
				layout.layout(left, top, left + width, top + height);
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		layout.startAnimation(animation);
	}
	/**
	 * Caches the child views of a row so that findViewById runs only when the row is first
	 * inflated.
	 */
	private class ViewHolder {
		LinearLayout viewgroup_ly;
		LinearLayout replay_photo_ly1;
		LinearLayout replay_photo_ly2;
		LinearLayout replay_photo_ly3;
		RelativeLayout praise_ry,share_origin_layout;
		MyViewGroup fixGridLayout;
		ImageView replay_img,praise_img,up_corror_image,share_delete_img;
		SmartImageView ic_head,share_origin_head;
		TextView user_name_tv,replay_time_tv,user_message_tv,share_origin_title;
		SmartImageView replay_photo_img1;
		SmartImageView replay_photo_img2;
		SmartImageView replay_photo_img3;
		SmartImageView replay_photo_img4;
		SmartImageView replay_photo_img5;
		SmartImageView replay_photo_img6;
		SmartImageView replay_photo_img7;
		SmartImageView replay_photo_img8;
		SmartImageView replay_photo_img9;
		EmojiconTextView space_message_tv;
		MyLinearLayoutForListView replay_list;
		
		
	}
	/**
	 * GET replies are ignored; every request this adapter sends goes through NetWorkPostThread.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion,int p) {
		
	}
	/**
	 * Handles every reply. dateResponseCode 2 means a server response arrived; any other code only
	 * shows a network-failure toast. The body is parsed by GetPostReturnBean. For the two delete
	 * requests, return code 0 changes the list and 1, 2, 3 and 9 map to specific messages; a null
	 * bean or any other code shows nothing. For like and cancel, 0 updates the model, and a null
	 * bean or an unknown code gets a generic failure toast.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion,int p) {
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(
					context, response);
			if (!(dateRequestCode == supportCode
					|| dateRequestCode == cancleSupportCode)) {
				if (dateRequestCode == deleteShareCode) {// 删除分享返回数据
					if ((retBean != null) && (retBean.getReturnCode() == 0)) {
						ToastUtils.showToast(context, "删除分享成功");
						// postion is the row index captured when the request was sent. After
						// removing it, the host is asked through startRequest(333) to run its own
						// follow-up request.
						activeCommentList.remove(postion);
						notifyDataSetChanged();
						startInterf.startRequest(333);
					} else if ((retBean != null) && (retBean.getReturnCode() == 1)) {
						ToastUtils.showToast(context, "分享不存在，删除失败！");
					} else if ((retBean != null) && (retBean.getReturnCode() == 2)) {
						ToastUtils.showToast(context, "无删除此分享的权限！");
					} else if ((retBean != null) && (retBean.getReturnCode() == 3)) {
						ToastUtils.showToast(context, "删除分享失败");
					} else if ((retBean != null) && (retBean.getReturnCode() == 9)) {
						ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
					}
				} else if (dateRequestCode == deleteReplayCode) {// 删除回复返回数据
					if ((retBean != null) && (retBean.getReturnCode() == 0)) {
						ToastUtils.showToast(context, "删除回复成功");
						// Removes the reply at the index stored by the most recent
						// postDeleteReplay call, not one carried by the response.
						activeCommentList.get(postion).getReplyInfo().remove(replayPt);
						notifyDataSetChanged();
					} else if ((retBean != null) && (retBean.getReturnCode() == 1)) {
						ToastUtils.showToast(context, "回复不存在，删除失败！");
					} else if ((retBean != null) && (retBean.getReturnCode() == 2)) {
						ToastUtils.showToast(context, "无删除此回复的权限！");
					} else if ((retBean != null) && (retBean.getReturnCode() == 3)) {
						ToastUtils.showToast(context, "删除回复失败");
					} else if ((retBean != null) && (retBean.getReturnCode() == 9)) {
						ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
					}
				}
			} else {
				// On success the local model is updated to match the server, and the row is
				// redrawn; failures leave the model untouched.
				if ((retBean != null) && (retBean.getReturnCode() == 0)) {
					refleshView(dateRequestCode,postion);
				} else if ((retBean != null) && (retBean.getReturnCode() == 1)) {
					ToastUtils.showToast(context, "操作失败,请返回重试！");
				} else if ((retBean != null) && (retBean.getReturnCode() == 2)) {
					if (dateRequestCode == supportCode) {
						ToastUtils.showToast(context, "不能重复点赞！");
					} else if (dateRequestCode == cancleSupportCode) {
						ToastUtils.showToast(context, "您没有点赞过！");
					} else {
						ToastUtils.showToast(context, "当前操作失败，请返回后重试！");
					}
				} else if ((retBean != null) && (retBean.getReturnCode() == 9)) {
					ToastUtils.showToast(context,
							"您的登录已失效，请退出帐号后重新登录后重试！");
				} else {
					ToastUtils.showToast(context, "当前操作失败，请返回后重试！");
				}
			}
		} else {
			ToastUtils.showToast(context, "失败，请检测网络后重试！");
		}
	}

	/**
	 * Scans the like list for the current user and sets isSupport to 1 on the first match. It
	 * never resets the flag to 0, so a prior value survives when no match is found.
	 */
	public boolean checkIsSupport(int position){
		accountId = GolobalPersionMsg.getAccountId(context);
		List<SupportInfo> SupportDetail=activeCommentList.get(position).getSupportDetail();
		boolean isSupport=false;
		for (SupportInfo support : SupportDetail) {
			if (support.getSupportAccountId() == accountId) {
				isSupport=true;
				activeCommentList.get(position).setIsSupport(1);
				break;
			}
		}
		return isSupport;
	}
	
	/**
	 * A logged-in user sends a like for the item's comment id under supportCode. The row position
	 * goes with the thread and comes back as postion in transferPostResponse. Without a login,
	 * LoginActivity is opened and nothing is sent.
	 */
	public void postSupportShare(int position){
		accountId = GolobalPersionMsg.getAccountId(context);
		if (accountId > 0) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);		
			int commentId=activeCommentList.get(position).getCommentId();
			RequestParams parmars = PostActiveDetailRequestParmars
					.postSupportShareParams("ydcoo.item.sharesupport.post",accountId,commentId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(supportCode,
					"SupportShare", parmars, hander,
					position, context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	
	}
	
	/**
	 * Mirror of postSupportShare: sends the cancel request under cancleSupportCode, or opens login
	 * when the user is not logged in.
	 */
	public void postDeleteSupportShare(int position){
		accountId = GolobalPersionMsg.getAccountId(context);
		if (accountId > 0) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			
			int commentId=activeCommentList.get(position).getCommentId();
			RequestParams parmars = PostActiveDetailRequestParmars
					.postDeleteSupportShareParams("ydcoo.item.sharesupportdel.post",accountId,commentId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(cancleSupportCode,
					"DeleteSupportShare", parmars, hander,
					position, context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Brings the local like list in line with a successful request. A cancel removes the first
	 * entry with the current account id and clears the flag only if one was found. A like appends
	 * a new entry with the own id and nickname, without checking for an existing one. For example,
	 * likers [A, B] and user C liking gives [A, B, C], and C appears last in the row.
	 */
	public void refleshView(int requestCode,int position){
		int accountId=GolobalPersionMsg.getAccountId(context);
		String nickName=GolobalPersionMsg.getNickName(context);
		List<SupportInfo> supportList = activeCommentList.get(position).getSupportDetail();
		if(requestCode==cancleSupportCode){
			for (int i = 0; i < supportList.size(); i++) {
				if(supportList.get(i).getSupportAccountId()==accountId){
					supportList.remove(i);
					activeCommentList.get(position).setIsSupport(0); 
					break;
				}
			}
		}else{
			SupportInfo supportInfo=new SupportInfo();
			supportInfo.setSupportAccountId(accountId);
			supportInfo.setSupportNickName(nickName);
			supportList.add(supportInfo);
			activeCommentList.get(position).setIsSupport(1);
		}
		notifyDataSetChanged();
		
	}
	/**
	 * Shows a one-item list dialog; choosing item 0 puts the text on the system clipboard. The
	 * dialog is dismissed after any choice.
	 */
	private void copy(final String copyString){
		final String [] string = { "复制"};
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string, context));
		dialog_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					ClipboardManager clip =
			    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);    
				clip.setText(copyString); 
					break;
				default:
					break;
				}
				alertDialog.dismiss();
					
			}
		});
	}
	
	/**
	 * Same copy dialog as copy, but takes a SpannableString, which is the reply text type.
	 */
	private void copyDel(final SpannableString copyString,final int index,int pt){
		final String [] string = { "复制"};
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string, context));
		dialog_list.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					ClipboardManager clip =
				    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);    
				clip.setText(copyString); 
					break;
				default:
					break;
				}
				alertDialog.dismiss();
					
			}
		});
	}
	
	/**
	 * Source id of the share most recently passed to postDeleteComment.
	 */
	int fromId;
	/**
	 * Sends the share delete request without checking for a login. The request carries the current
	 * account, the comment id, pubFrom and the source id. The reply arrives under deleteShareCode
	 * with this position.
	 */
	public void postDeleteComment(int position){
		accountId = GolobalPersionMsg.getAccountId(context);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);		
		int commentId=activeCommentList.get(position).getCommentId();
		fromId=activeCommentList.get(position).getFrom_Id();
		RequestParams parmars = PostOthers
				.postDeleteShare("ydcoo.item.delshare.post",accountId,commentId,activeCommentList.get(position).getPubFrom(),fromId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(deleteShareCode,
				"DelSharePub", parmars, hander,
				position, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	
	}
	/**
	 * Index of the reply whose deletion was last requested. The response handler reads it, so it
	 * always reflects the latest call, whichever reply's answer arrives.
	 */
	int replayPt;
	/**
	 * Builds the reply delete request from the reply's own comment id and reply id, plus the share
	 * author's account as the reply target. The row position travels with the thread so the
	 * handler can find the share again.
	 */
	public void postDeleteReplay(int position ,int replayPt){
		accountId = GolobalPersionMsg.getAccountId(context);
		this.replayPt = replayPt;
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);		
		List<ReplayInfo> replayList = activeCommentList.get(position).getReplyInfo();
		int commentId = replayList.get(replayPt).getCommentId();
		int reAccountId= activeCommentList.get(position).getAccountId();
		int replyId = replayList.get(replayPt).getReplyId();
		RequestParams parmars = PostOthers
				.postDeleteShareReply("ydcoo.item.delsharereply.post",accountId,commentId,reAccountId,replyId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(deleteReplayCode,
				"DelCommentReply", parmars, hander,
				position, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	/**
	 * Confirmation dialog. Type 0 deletes the whole share, type 1 deletes the reply at replayPt;
	 * any other type shows no question text and sends nothing. It reuses the call_phone_dialog
	 * layout, hiding its extra views.
	 */
	protected void deleteDialog(final int position,final int type,final int replayPt) {
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window.findViewById(R.id.dialog_cancel_bt);
		TextView textView1 = (TextView) window.findViewById(R.id.textView1);
		window.findViewById(R.id.dialog_view).setVisibility(View.GONE);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView1.setVisibility(View.INVISIBLE);
		TextView dialog_phone_tv = (TextView) window.findViewById(R.id.dialog_phone_tv);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		alertDialog.setCancelable(false);
		if(type==0){
			dialog_phone_tv.setText("您确定要删除这条分享记录？");
		}else if(type==1){
			dialog_phone_tv.setText("您确定要删除这条评论记录？");
		}
		dialog_phone_tv.setTextColor(Color.BLACK);
		dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dialog_call_bt.setText("确定");
		// Confirming starts the matching delete request and closes the dialog at once; the list
		// changes only when the server's reply is handled.
		dialog_call_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type==0){
					postDeleteComment(position);
				}else if(type==1){
					postDeleteReplay(position,replayPt);
				}
				alertDialog.cancel();
			}
		});
		dialog_cancel_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

}
