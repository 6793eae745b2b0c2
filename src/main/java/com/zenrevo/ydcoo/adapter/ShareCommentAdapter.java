/*
 * Binds a list of ShareInfo posts to rows that show the author's avatar, name, time and text, a
 * label chosen from pubFrom, a likes strip, a nested reply list, up to nine photos and a card that
 * links back to the post's source. Taps on these parts open profile, reply, login, detail or image
 * activities. Liking, unliking, deleting a share, deleting a reply and filing a complaint each
 * build a POST with a distinct request code and run it on NetWorks.limitedTaskExecutor. The
 * answers are handled in transferPostResponse, which branches on that code, edits the shared list
 * and calls notifyDataSetChanged. The fields replayPt, fromId and complainType carry a choice from
 * a dialog to the request and its response, so each must be set before the call that reads it.
 */
package com.zenrevo.ydcoo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activities.ShowBigImageActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.activity.ReplayActivity;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SupportInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.coach.CoachDetailActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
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
import com.zenrevo.ydcoo.space.MySpaceActivity;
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
 * 活动的相关评论
 */
public class ShareCommentAdapter extends BaseAdapter implements
		NetWorksDateInterfaces {
	/**
	 * Library-wide image loader used for avatars and the photo grid; the source-card logo goes
	 * through UniversalImageLoadTool instead.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * Callback owned by the hosting screen: it launches ReplayActivity with request code 250 and
	 * is told through startRequest after each successful like, unlike or delete, so it must be
	 * non-null before any of those paths run.
	 */
	private MySpaceActivity.DeleteInterfaces startInterf;
	/**
	 * Backing list held by reference, exactly as passed in: deleting a share removes an entry from
	 * it, and like and reply changes edit the nested lists of its items, so the caller sees every
	 * change.
	 */
	private List<ShareInfo> activeCommentList;
	private LayoutInflater inflater;
	/**
	 * Cached id of the logged-in account. Most actions reload it from GolobalPersionMsg before
	 * use, but the delete-icon check in getView and postComplain read whatever value was last
	 * stored.
	 */
	private int accountId;
	/**
	 * Upper bound for the user-name width, computed once at construction by getMaxWeith.
	 */
	private int maxWidth;
	/**
	 * Chooses the extra line under the name: 1 shows the city, 2 shows the group name, 3 shows
	 * nothing, 4 shows the distance; any other value leaves those views as the recycled row had
	 * them.
	 */
	private int which;
	/**
	 * Source id of the row most recently long-pressed; postComplain sends it, so the long-press
	 * handler must set it before the complaint dialog opens.
	 */
	private int fromId;
	/**
	 * Index picked in the complaint-reason dialog, from 0 to 5, written just before postComplain
	 * reads it.
	 */
	private int complainType;

	/**
	 * Request codes attached to each NetWorkPostThread; transferPostResponse compares the code it
	 * receives against these five values to decide which result it is handling.
	 */
	private final int supportCode = 123;
	private final int cancleSupportCode = 124;// 用于取消点赞
	private final int deleteShareCode = 125;// 用于删除分享
	private final int deleteReplayCode = 126;// 用于删除评论回复
	private final int postComplainCode = 127;// 用于举报

	/**
	 * Stores the list, the callback and the display mode, then reads the account id and computes
	 * the name width once, so a later login does not change maxWidth.
	 */
	public ShareCommentAdapter(Context context, MySpaceActivity.DeleteInterfaces startInter,
			List<ShareInfo> activeMember, int which) {
		this.context = context;
		this.activeCommentList = activeMember;
		this.startInterf = startInter;
		this.which = which;
		this.inflater = LayoutInflater.from(context);
		this.accountId = GolobalPersionMsg.getAccountId(context);
		this.maxWidth = getMaxWeith();
		accountId = GolobalPersionMsg.getAccountId(context);
	}

	// 获取TextView最大宽度
	private int getMaxWeith() {
		// Subtracts the pixel size that ListHeight.dip2px returns for 180 from the screen width;
		// for example, on a 1080-pixel-wide screen where that call returns 540, names are capped
		// at 540 pixels.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return (int) (width - ListHeight.dip2px(context, 180));
	}

	/**
	 * A null list counts as empty, so the list view shows no rows instead of failing.
	 */
	@Override
	public int getCount() {
		return activeCommentList == null ? 0 : activeCommentList.size();
	}

	/**
	 * Not guarded against null or a bad index; the list view only asks for positions below
	 * getCount.
	 */
	@Override
	public Object getItem(int position) {
		return activeCommentList.get(position);
	}

	/**
	 * The id is just the position, so after a share is removed every later row's id shifts down by
	 * one.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row and then sets every part from the item at this position. Because rows
	 * are recycled, each branch below sets a view's state for both outcomes (shown and hidden),
	 * and listeners are replaced on every bind so they capture the current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its views looked up; the holder stored in the tag
		// lets recycled rows skip every findViewById call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.share_comment_item, null);

			holder.viewgroup_ly = (LinearLayout) convertView
					.findViewById(R.id.viewgroup_ly);
			holder.space_line = convertView.findViewById(R.id.space_line);
			holder.praise_ry = (RelativeLayout) convertView
					.findViewById(R.id.praise_ry);
			holder.fixGridLayout = (MyViewGroup) convertView
					.findViewById(R.id.praise_myv);
			holder.replay_img = (ImageView) convertView
					.findViewById(R.id.replay_img);
			holder.praise_img = (ImageView) convertView
					.findViewById(R.id.praise_img);
			holder.ic_head = (SmartImageView) convertView
					.findViewById(R.id.ic_head);
			holder.user_name_tv = (TextView) convertView
					.findViewById(R.id.user_name_tv);
			holder.space_message_tv = (EmojiconTextView) convertView
					.findViewById(R.id.space_message_tv);

			holder.replay_time_tv = (TextView) convertView
					.findViewById(R.id.replay_time_tv);
			holder.user_message_tv = (TextView) convertView
					.findViewById(R.id.user_message_tv);

			holder.share_origin_title = (TextView) convertView
					.findViewById(R.id.share_origin_title);
			holder.space_group_tv = (TextView) convertView
					.findViewById(R.id.space_group_tv);
			holder.replay_distance_tv = (TextView) convertView
					.findViewById(R.id.replay_distance_tv);
			holder.share_origin_head = (SmartImageView) convertView
					.findViewById(R.id.share_origin_head);
			holder.replay_list = (MyLinearLayoutForListView) convertView
					.findViewById(R.id.replay_list);
			holder.up_corror_image = (ImageView) convertView
					.findViewById(R.id.up_corror_image);

			holder.replay_photo_ly1 = (LinearLayout) convertView
					.findViewById(R.id.replay_photo_ly1);
			holder.replay_photo_ly2 = (LinearLayout) convertView
					.findViewById(R.id.replay_photo_ly2);
			holder.replay_photo_ly3 = (LinearLayout) convertView
					.findViewById(R.id.replay_photo_ly3);
			holder.share_origin_layout = (RelativeLayout) convertView
					.findViewById(R.id.share_origin_layout);
			holder.replay_photo_img1 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img1);
			holder.replay_photo_img2 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img2);
			holder.replay_photo_img3 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img3);
			holder.replay_photo_img4 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img4);
			holder.replay_photo_img5 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img5);
			holder.replay_photo_img6 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img6);
			holder.replay_photo_img7 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img7);
			holder.replay_photo_img8 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img8);
			holder.replay_photo_img9 = (SmartImageView) convertView
					.findViewById(R.id.replay_photo_img9);
			holder.share_delete_img = (ImageView) convertView
					.findViewById(R.id.share_delete_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The separator line is hidden on the first row only, so the list does not start with a
		// divider.
		if (position == 0) {
			holder.space_line.setVisibility(View.GONE);
		} else {
			holder.space_line.setVisibility(View.VISIBLE);
		}

		// The avatar URL is passed straight to the image loader with the head options; a recycled
		// ImageView is retargeted to the new URL.
		imageLoader.displayImage(activeCommentList.get(position).getHead(),
				holder.ic_head, ImageLoaderOptions.headOptions(), null);
		// Maps the source type to a label: 0 and 1 clear the text, 2 and 5 both read as commenting
		// on an activity, 3 a venue, 6 a challenge, 7 news and 8 a coach. Values not listed, such
		// as 4, leave whatever text the view already holds.
		switch (activeCommentList.get(position).getPubFrom()) {
		case 0:
		case 1:
			holder.user_message_tv.setText("");
			break;
		case 2:
			holder.user_message_tv.setText("评论了活动");
			break;
		case 3:
			holder.user_message_tv.setText("评论了场馆");
			break;
		case 6:
			holder.user_message_tv.setText("评论了约战");
			break;
		case 5:
			holder.user_message_tv.setText("评论了活动");
			break;
		case 7:// 新闻资讯
			holder.user_message_tv.setText("评论了资讯");
			break;
		case 8:// 教练
			holder.user_message_tv.setText("评论了教练");
			break;

		}
		// The city and distance texts are only written in modes 1 and 4; in modes 2 and 3
		// replay_distance_tv keeps its previous content.
		switch (which) {
		case 1:
			holder.space_group_tv.setVisibility(View.GONE);
			holder.replay_distance_tv.setText(activeCommentList.get(position)
					.getCityName());
			break;
		case 2:
			holder.space_group_tv.setVisibility(View.VISIBLE);
			holder.space_group_tv.setText(activeCommentList.get(position)
					.getGroupName());
			break;
		case 3:
			holder.space_group_tv.setVisibility(View.GONE);
			break;
		case 4:
			holder.space_group_tv.setVisibility(View.GONE);
			holder.replay_distance_tv.setText(activeCommentList.get(position)
					.getDistance());
			break;
		default:
			break;
		}
		// The width cap is applied before the text is set, and two spaces are appended after the
		// nickname to pad it from the next view.
		holder.user_name_tv.setMaxWidth(maxWidth);
		holder.user_name_tv.setText(activeCommentList.get(position)
				.getNickName() + "  ");
		holder.space_message_tv.setText(activeCommentList.get(position)
				.getShareDesc());
		// The raw date string from the item is turned into a display label by
		// TimeUtils.friendly_time.
		holder.replay_time_tv.setText(TimeUtils
				.friendly_time(activeCommentList.get(position).getDateStr()));

		// Reads the logged-in id fresh on each tap. If the tapped author is someone else,
		// PersonHomeActivity opens with type 1 and that author's id for result 1000, which
		// requires context to be an Activity; if it is the user's own post, SpaceActivity opens
		// with the user's own id.
		holder.ic_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int accountId = GolobalPersionMsg.getAccountId(context);
				int crtAccountId = activeCommentList.get(position)
						.getAccountId();
				if (accountId != crtAccountId) {
					Intent intent = new Intent();
					intent.setClass(context, PersonHomeActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("accountId", activeCommentList.get(
							position).getAccountId());
					((Activity) context).startActivityForResult(intent,
							1000);
				} else {
					Intent homeIntent = new Intent(context, SpaceActivity.class);
					homeIntent.putExtra("accountId", GolobalPersionMsg.getAccountId(context));
					context.startActivity(homeIntent);
				}
			}
		});

		// Same routing as the avatar tap: another author leads to PersonHomeActivity, the user's
		// own name leads to SpaceActivity.
		holder.user_name_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int accountId = GolobalPersionMsg.getAccountId(context);
				int crtAccountId = activeCommentList.get(position)
						.getAccountId();
				if (accountId != crtAccountId) {
					Intent intent = new Intent();
					intent.setClass(context, PersonHomeActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("accountId", activeCommentList.get(
							position).getAccountId());
					((Activity) context).startActivityForResult(intent,
							1000);
				} else {
					Intent homeIntent = new Intent(context, SpaceActivity.class);
					homeIntent.putExtra("accountId", GolobalPersionMsg.getAccountId(context));
					context.startActivity(homeIntent);
				}
			}
		});

		// 是否点过赞
		if (activeCommentList.get(position).getIsSupport() > 0) {
			// Any isSupport value above zero shows the filled icon; zero or negative shows the
			// empty one.
			holder.praise_img.setImageResource(R.drawable.share_praise_focus);
		} else {
			holder.praise_img.setImageResource(R.drawable.share_praise_unfocus);
		}

		// Final copy of the holder so the anonymous listeners below can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.praise_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon flips at once, before the server answers; isSupport and the liker list
				// only change in refleshView after a reply with return code 0, and the next
				// notifyDataSetChanged redraws the icon from that state.
				if (activeCommentList.get(position).getIsSupport() == 1) {// 已点赞
					postDeleteSupportShare(position);
					holder1.praise_img
							.setImageResource(R.drawable.share_praise_unfocus);
				} else {
					postSupportShare(position);
					holder1.praise_img
							.setImageResource(R.drawable.share_praise_focus);
				}

			}
		});

		// 评论按钮
		holder.replay_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到评论页
				accountId = GolobalPersionMsg.getAccountId(context);
				// Logged-in users open ReplayActivity through the host callback with request code
				// 250, an empty @-mention, this row's position, the post author as reply target
				// and the post's commentId. Anyone else is sent to LoginActivity with
				// FLAG_ACTIVITY_NEW_TASK.
				if (accountId > 0) {
					Intent intent = new Intent(context, ReplayActivity.class);
					intent.putExtra("msgAt", "");
					intent.putExtra("position", position);
					intent.putExtra("reAccountId", activeCommentList.get(
							position).getAccountId());
					intent.putExtra("commentId", activeCommentList
							.get(position).getCommentId());
					startInterf.startActivityIntent(intent, 250);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});

		// 每一个人的像列表
		List<SupportInfo> supportList = activeCommentList.get(position)
				.getSupportDetail();
		// getSupportDetail must not return null here or in the checks further down. An empty list
		// hides the whole likes strip.
		if (supportList.size() != 0) {
			holder.praise_ry.setVisibility(View.VISIBLE);
			// Clears the names left by the previous item before rebuilding, otherwise a recycled
			// row would show both sets.
			holder.fixGridLayout.removeAllViews();
			int times;
			// At most eight names are drawn. With 12 likers, times is 8: names one to seven are
			// each followed by a "、" separator, and the eighth is followed by a black " 等12人觉得赞"
			// suffix. With 3 likers, three names are drawn with separators only between them.
			if (activeCommentList.get(position).getSupportDetail().size() > 8) {
				times = 8;
			} else {
				times = activeCommentList.get(position).getSupportDetail()
						.size();
			}

			for (int i = 0; i < times; i++) {
				// The praise icon is added once, before the first name, so it leads the strip.
				if (i == 0) {
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(R.drawable.icon_praised);
					imageView.setPadding(5, 10, 5, 0);
					holder.fixGridLayout.addView(imageView);
				}
				TextView box = new TextView(context);
				TextView box1 = new TextView(context);
				box.setText(activeCommentList.get(position).getSupportDetail()
						.get(i).getSupportNickName());
				box1.setText("、");
				box.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				box1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				box1.setTextColor(context.getResources().getColor(
						R.color.public_color));
				box.setTextColor(context.getResources().getColor(
						R.color.public_color));
				box.setBackgroundResource(R.drawable.selector_text_bd);
				// These three branches decide what follows each name: the last name of a long list
				// gets the count suffix, the last name of a short list gets nothing, and every
				// other name gets a separator.
				if (i == times - 1
						&& activeCommentList.get(position).getSupportDetail()
								.size() > 8) {
					holder.fixGridLayout.addView(box);
					box1.setText(" 等"
							+ activeCommentList.get(position).getSupportDetail()
									.size() + "人觉得赞");
					box1.setTextColor(Color.BLACK);
					holder.fixGridLayout.addView(box1);
				} else if (i == times - 1
						&& activeCommentList.get(position).getSupportDetail()
								.size() <= 8) {
					holder.fixGridLayout.addView(box);
				} else {
					holder.fixGridLayout.addView(box);
					holder.fixGridLayout.addView(box1);
				}

				// Finds the liker by comparing the tapped text with each nickname in the list.
				// Every match that is not the current user opens a profile, so two likers with the
				// same nickname open two activities, and tapping one's own name does nothing.
				box.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						TextView box = (TextView) arg0;
						List<SupportInfo> supportList = activeCommentList
								.get(position).getSupportDetail();
						String textName = box.getText().toString();
						for (SupportInfo supportInfo : supportList) {
							String supportName = supportInfo
									.getSupportNickName();
							if (textName.equals(supportName)) {
								int accountId = GolobalPersionMsg.getAccountId(context);
								int crtAccountId = supportInfo.getSupportAccountId();
								if (accountId != crtAccountId) {
									Intent intent = new Intent();
									intent.setClass(context, PersonHomeActivity.class);
									intent.putExtra("type", 1);
									intent.putExtra("accountId", supportInfo.getSupportAccountId());
									((Activity) context).startActivityForResult(intent,1000);
								}
							}
						}
					}
				});
			}
		} else {
			holder.praise_ry.setVisibility(View.GONE);
		}

		// 回复的列表
		final List<ReplayInfo> replayList = activeCommentList.get(position)
				.getReplyInfo();
		// getReplyInfo must not return null. Each bind sets a new ReplayInAdapter on the nested
		// list, so replies always reflect the current item.
		if (replayList.size() > 0) {
			holder.replay_list.setVisibility(View.VISIBLE);
			ReplayInAdapter replyInAdapter = new ReplayInAdapter(context,
					replayList);
			holder.replay_list.setAdapter(replyInAdapter);

			// The listener reloads the replies from the outer list at tap time rather than using
			// the captured list, so it sees replies removed since binding.
			holder.replay_list
					.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
						@Override
						public void onItemClicked(View v, int pt) {
							accountId = GolobalPersionMsg.getAccountId(context);
							List<ReplayInfo> replayLists = activeCommentList
									.get(position).getReplyInfo();
							// Three outcomes. A logged-in user tapping someone else's reply opens
							// ReplayActivity aimed at that reply's author. A user who is not
							// logged in goes to login. Tapping one's own reply opens the delete
							// dialog with type 1 and the reply index.
							if (accountId > 0
									&& accountId != replayLists.get(pt)
											.getAccountId()) {
								Intent intent = new Intent(context,
										ReplayActivity.class);
								String myNickName = GolobalPersionMsg
										.getNickName(context);
								String reNickName = replayLists.get(pt)
										.getNickName();
								// The @-prefix is skipped when the reply's nickname equals the
								// user's own; otherwise msgAt becomes "@" plus the nickname plus a
								// space, for example "@Tom ".
								if (myNickName.equals(reNickName)) {
									intent.putExtra("msgAt", "");
								} else {
									intent.putExtra("msgAt", "@"
											+ replayLists.get(pt).getNickName()
											+ " ");
								}
								intent.putExtra("position", position);
								intent.putExtra("reAccountId",
										replayLists.get(pt).getAccountId());
								// The commentId is read from the first reply in the list, not from
								// the reply at pt.
								intent.putExtra("commentId", replayLists.get(0)
										.getCommentId());
								startInterf.startActivityIntent(intent, 250);
							} else if (accountId <= 0) {
								Intent intent = new Intent(context,
										LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} else if (accountId == replayLists.get(pt)
									.getAccountId()) {
								deleteDialog(position, 1, pt);
							}

						}
					});

			// A long press on a reply opens a dialog whose only option copies that reply's text;
			// position and pt are passed along but only the text is used.
			holder.replay_list
					.setOnLongClickListener(new MyLinearLayoutForListView.OnLongClickListener() {
						@Override
						public void OnLongClicked(View v, int pt) {
							List<ReplayInfo> replayLists = activeCommentList
									.get(position).getReplyInfo();
							copyDel(replayLists.get(pt).getReplyDesc(),
									position, pt);
						}
					});
		} else {
			holder.replay_list.setVisibility(View.GONE);
		}

		// 评论、赞活动列表的显示控制 两者都为空时隐藏
		if (supportList.size() == 0 && replayList.size() == 0) {
			// The connector arrow above the likes and replies shows only when at least one of the
			// two lists has entries.
			holder.up_corror_image.setVisibility(View.GONE);
		} else {
			holder.up_corror_image.setVisibility(View.VISIBLE);
		}

		// 分享来源的显示
		String title = activeCommentList.get(position).getTitle();
		// A non-empty title turns on the source card; an empty or null title hides it.
		if (title != null && !TextUtils.isEmpty(title)) {
			holder.share_origin_layout.setVisibility(View.VISIBLE);
			// News items (pubFrom 7) take their card image from getLogol; every other type uses
			// getShareLogo. Both fall back to common_defalt_bg.
			if (activeCommentList.get(position).getPubFrom() != 7) { // 除去资讯
				UniversalImageLoadTool.disPlay(activeCommentList.get(position)
						.getShareLogo(), new RotateImageViewAware(
						holder.share_origin_head, activeCommentList.get(
								position).getShareLogo()),
						R.drawable.common_defalt_bg);
			} else {
				UniversalImageLoadTool.disPlay(activeCommentList.get(position)
						.getLogol(), new RotateImageViewAware(
						holder.share_origin_head, activeCommentList.get(
								position).getLogol()),
						R.drawable.common_defalt_bg);
			}
			holder.share_origin_title.setText(title);
			holder.share_origin_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Dispatches on pubFrom at tap time. Types 2 and 5 open the same activity
					// details screen with activeType 0 or 1. Type 3 opens a venue, 6 a challenge
					// and 8 a coach. Type 7 opens the photo-set viewer when newsPic_Id is above
					// zero and the article screen otherwise. Any other type does nothing.
					int pubFrom = activeCommentList.get(position).getPubFrom();
					if (pubFrom == 2) {
						Intent intent = new Intent(context, ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", activeCommentList.get(position).getFrom_Id());
						intent.putExtra("activeType", 0);
						context.startActivity(intent);
					} else if (pubFrom == 3) {
						Intent intent = new Intent(context, VenuesNewDetailsActivity.class);
						intent.putExtra("venueId", activeCommentList.get(position).getFrom_Id());
						context.startActivity(intent);
					} else if (pubFrom == 6) {
						Intent intent = new Intent(context, ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", activeCommentList.get(position).getFrom_Id());
						context.startActivity(intent);
					} else if (pubFrom == 5) {
						Intent intent = new Intent(context, ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", activeCommentList.get(position).getFrom_Id());
						intent.putExtra("activeType", 1);
						context.startActivity(intent);
					} else if (pubFrom == 7) {// 新闻资讯
						// Both news screens receive the same four extras; only the target activity
						// depends on whether a photo-set id is present.
						if (activeCommentList.get(position).getNewsPic_Id() > 0) {// 图集
							Intent intent = new Intent(context, NewsImageActivity.class);
							intent.putExtra("newsId", activeCommentList.get(position).getFrom_Id());
							intent.putExtra("newsLogo", activeCommentList.get(position).getLogol());
							intent.putExtra("newsTitle", activeCommentList.get(position).getTitle());
							intent.putExtra("newsPicId", activeCommentList.get(position).getNewsPic_Id());
							context.startActivity(intent);
						} else {// 新闻资讯
							Intent intent = new Intent(context, TestDetailsActivity.class);
							intent.putExtra("newsId", activeCommentList.get(position).getFrom_Id());
							intent.putExtra("newsLogo", activeCommentList.get(position).getLogol());
							intent.putExtra("newsTitle", activeCommentList.get(position).getTitle());
							intent.putExtra("newsPicId", activeCommentList.get(position).getNewsPic_Id());
							context.startActivity(intent);
						}
					} else if (pubFrom == 8) {// 教练
						Intent intent = new Intent(context,CoachDetailActivity.class);
						intent.putExtra("CoachId", activeCommentList.get(position).getFrom_Id());
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder.share_origin_layout.setVisibility(View.GONE);
		}

		// 删除按钮的显示
		if (accountId == activeCommentList.get(position).getAccountId()) {
			// Only the post's own author sees the delete icon. For other posts it is INVISIBLE
			// rather than GONE, so it keeps its layout space and cannot be tapped.
			holder.share_delete_img.setVisibility(View.VISIBLE);
			holder.share_delete_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteDialog(position, 0, 0);
				}
			});
		} else {
			holder.share_delete_img.setVisibility(View.INVISIBLE);
		}

		// 评论图片
		List<PhotoInfo> infos = activeCommentList.get(position).getPhotoInfos();

		// Shows at most nine photos in three rows of three. The photo count decides how many rows
		// are visible, and only the cells in visible rows are switched on or off. For example,
		// five photos show rows one and two, load cells one to five and hide cell six. With twelve
		// photos only the first nine are shown, but the full list still goes to the big-image
		// viewer.
		if (infos != null) {
			int count = 0;
			if (infos.size() > 9) {
				count = 9;
			} else {
				count = infos.size();
			}
			// Each case only updates cells inside rows it makes visible. Cells in GONE rows keep
			// their old state, which does not matter while the row stays hidden.
			switch (count) {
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
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				break;
			case 2:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.GONE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.GONE);
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				break;
			case 3:
				holder.replay_photo_ly1.setVisibility(View.VISIBLE);
				holder.replay_photo_ly2.setVisibility(View.GONE);
				holder.replay_photo_ly3.setVisibility(View.GONE);
				holder.replay_photo_img1.setVisibility(View.VISIBLE);
				holder.replay_photo_img2.setVisibility(View.VISIBLE);
				holder.replay_photo_img3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(),
						holder.replay_photo_img3,
						ImageLoaderOptions.generalOptions());
				break;
			// From four photos on, the second row opens. Cells five and six are hidden explicitly
			// because a recycled row may have shown them.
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
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(),
						holder.replay_photo_img3,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(),
						holder.replay_photo_img4,
						ImageLoaderOptions.generalOptions());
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
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(),
						holder.replay_photo_img3,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(),
						holder.replay_photo_img4,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(),
						holder.replay_photo_img5,
						ImageLoaderOptions.generalOptions());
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
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(),
						holder.replay_photo_img3,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(),
						holder.replay_photo_img4,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(),
						holder.replay_photo_img5,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(),
						holder.replay_photo_img6,
						ImageLoaderOptions.generalOptions());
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
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(),
						holder.replay_photo_img3,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(),
						holder.replay_photo_img4,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(),
						holder.replay_photo_img5,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(),
						holder.replay_photo_img6,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(6).getPath_file(),
						holder.replay_photo_img7,
						ImageLoaderOptions.generalOptions());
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
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(),
						holder.replay_photo_img3,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(),
						holder.replay_photo_img4,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(),
						holder.replay_photo_img5,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(),
						holder.replay_photo_img6,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(6).getPath_file(),
						holder.replay_photo_img7,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(7).getPath_file(),
						holder.replay_photo_img8,
						ImageLoaderOptions.generalOptions());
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
				imageLoader.displayImage(infos.get(0).getPath_file(),
						holder.replay_photo_img1,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(1).getPath_file(),
						holder.replay_photo_img2,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(2).getPath_file(),
						holder.replay_photo_img3,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(3).getPath_file(),
						holder.replay_photo_img4,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(4).getPath_file(),
						holder.replay_photo_img5,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(5).getPath_file(),
						holder.replay_photo_img6,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(6).getPath_file(),
						holder.replay_photo_img7,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(7).getPath_file(),
						holder.replay_photo_img8,
						ImageLoaderOptions.generalOptions());
				imageLoader.displayImage(infos.get(8).getPath_file(),
						holder.replay_photo_img9,
						ImageLoaderOptions.generalOptions());
				break;
			default:
				break;
			}
		} else {
			// A null photo list hides all three rows, the same result as an empty one.
			holder.replay_photo_ly1.setVisibility(View.GONE);
			holder.replay_photo_ly2.setVisibility(View.GONE);
			holder.replay_photo_ly3.setVisibility(View.GONE);
		}

		// A single listener serves all nine cells and turns the tapped view's id into a start
		// index from 0 to 8, so cell one opens the viewer at the first photo.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImageActivity.class);
				// The cast requires the runtime list from getPhotoInfos to implement Serializable;
				// otherwise putExtra throws a ClassCastException.
				intent.putExtra("images", (Serializable) activeCommentList
						.get(position).getPhotoInfos());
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
				default:
					break;
				}
				context.startActivity(intent);
			}
		};
		// The listeners are attached to all nine cells even when some are hidden; a GONE view
		// cannot be tapped, so hidden cells never fire.
		holder.replay_photo_img1.setOnClickListener(clickListener);
		holder.replay_photo_img2.setOnClickListener(clickListener);
		holder.replay_photo_img3.setOnClickListener(clickListener);
		holder.replay_photo_img4.setOnClickListener(clickListener);
		holder.replay_photo_img5.setOnClickListener(clickListener);
		holder.replay_photo_img6.setOnClickListener(clickListener);
		holder.replay_photo_img7.setOnClickListener(clickListener);
		holder.replay_photo_img8.setOnClickListener(clickListener);
		holder.replay_photo_img9.setOnClickListener(clickListener);

		// A long press anywhere on the row records the row's source id for a possible complaint,
		// then offers to copy the post text or report it.
		holder.viewgroup_ly.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// fromId has to be stored here, before the dialog, because the complaint request
				// is built later from the field rather than from the row.
				fromId = activeCommentList.get(position).getFrom_Id();
				copyComplain(holder1.space_message_tv.getText().toString());
				// Returning false leaves the long press unconsumed, so other long-click handling
				// on the view can still run.
				return false;
			}
		});

		// The same row view is returned for reuse whether it was inflated or recycled.
		return convertView;
	}

	/**
	 * 横向缩放动画
	 * 
	 * @param layout
	 * @param p
	 *            0：打开，其他：关闭
	 */
	public void slideview(final View layout, float p) {
		// Animates only the width, pivoting on the right edge (pivotX 1.0 relative to the view) so
		// the view grows from or shrinks toward its right side. A p of exactly 0 opens from 0.01
		// to full width; any other value closes from full width to 0. The animation runs for 100
		// ms at linear speed.
		Animation animation;
		if (p == 0) {
			animation = new ScaleAnimation(0.01f, 1.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
					1.0f);
		} else {
			animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
					1.0f);
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setStartOffset(0); // 设置一个启动的偏移量
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The current bounds are read before clearAnimation and then passed back to
				// layout, so the view is placed where it already was once the scale transform is
				// dropped.
				int left = layout.getLeft();
				int top = layout.getTop();
				int width = layout.getWidth();
				int height = layout.getHeight();
				layout.clearAnimation();
				layout.layout(left, top, left + width, top + height);
			}
		});
		layout.startAnimation(animation);
	}

	/**
	 * Left empty because the adapter only sends POST requests; GET results need no handling here.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String reponse, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String reponse, int type, int postion, int flag) {
		// Only a response code of 2 leads to the reply being parsed; any other code gets a single
		// network-failure toast.
		if (dateResponseCode == 2) {
			// The parsed bean can be null, which is why every branch below checks it before
			// reading the return code.
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(context, reponse);
			// Like and unlike share this branch. Return code 0 tells the host with the comment id
			// and -1, then updates the local liker list. Code 1 means failure, code 2 shows a
			// repeat-like or never-liked message depending on the request, and code 9 asks the
			// user to log in again. A null bean or any other code shows a generic failure.
			if (dateRequestCode == supportCode
					|| dateRequestCode == cancleSupportCode) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					// postion is the row index the request was built with; if the list changed
					// before the answer arrived, it refers to whatever row now sits there.
					startInterf.startRequest(activeCommentList.get(postion)
							.getCommentId(), -1);
					refleshView(dateRequestCode, postion);
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "操作失败,请返回重试！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					// The final else cannot be reached, because this branch only runs for the two
					// like codes, but it still supplies a generic message.
					if (dateRequestCode == supportCode) {
						ToastUtils.showToast(context, "不能重复点赞！");
					} else if (dateRequestCode == cancleSupportCode) {
						ToastUtils.showToast(context, "您没有点赞过！");
					} else {
						ToastUtils.showToast(context, "当前操作失败，请返回后重试！");
					}
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				} else {
					ToastUtils.showToast(context, "当前操作失败，请返回后重试！");
				}
			} else if (dateRequestCode == deleteShareCode) {
				// Return codes 1, 2, 3 and 9 each show their own message. A null bean or any other
				// code shows nothing at all.
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "删除分享成功");
					// The comment id is read and reported before the row is removed; swapping
					// these two steps would read the next row's id.
					startInterf.startRequest(activeCommentList.get(postion)
							.getCommentId(), 0);
					// Removing the row shifts later positions down by one, and
					// notifyDataSetChanged rebinds every row so the captured positions are
					// refreshed.
					activeCommentList.remove(postion);
					notifyDataSetChanged();
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "分享不存在，删除失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "无删除此分享的权限！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "删除分享失败");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				}

			} else if (dateRequestCode == deleteReplayCode) { // 删除评论和回复

				// Relies on replayPt from the most recent postDeleteReplay call to find the reply.
				// As with share deletion, codes other than 0, 1, 2, 3 and 9, or a null bean, show
				// nothing.
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "删除回复成功");
					// The reply's id is read before it is removed, and the host gets the comment
					// id together with that reply id.
					startInterf.startRequest(activeCommentList.get(postion)
							.getCommentId(), activeCommentList.get(postion)
							.getReplyInfo().get(replayPt).getReplyId());
					activeCommentList.get(postion).getReplyInfo()
							.remove(replayPt);
					notifyDataSetChanged();
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "回复不存在，删除失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "无删除此回复的权限！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "删除回复失败");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				}
			} else if (dateRequestCode == postComplainCode) {
				// The answer to a complaint changes no data; it only shows a toast for codes 0, 1
				// and 9.
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "举报提交成功");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "举报提交失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils
							.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				}
			}
		} else {
			// This toast covers every non-2 response code, whatever request produced it.
			ToastUtils.showToast(context, "失败，请检测网络后重试！");
		}
	}

	/*
	 * 加载进行判断时候支持
	 */
	public boolean checkIsSupport(int position) {
		// Reloads the logged-in id and scans the row's likers. On the first match it sets
		// isSupport to 1 and returns true. With no match, or an empty list, it returns false and
		// leaves the flag unchanged, so it never clears a stale 1.
		accountId = GolobalPersionMsg.getAccountId(context);
		List<SupportInfo> SupportDetail = activeCommentList.get(position)
				.getSupportDetail();
		for (SupportInfo support : SupportDetail) {
			if (support.getSupportAccountId() == accountId) {
				activeCommentList.get(position).setIsSupport(1);
				return true;
			}
		}
		return false;
	}

	/*
	 * 点赞
	 */
	public void postSupportShare(int position) {
		// Sends the like only when an account id above zero is stored; otherwise it opens the
		// login screen and no request is sent.
		accountId = GolobalPersionMsg.getAccountId(context);
		if (accountId > 0) {
			// The handler is built around this adapter, and the thread carries supportCode and the
			// row position, which come back to transferPostResponse to find the row.
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			int commentId = activeCommentList.get(position).getCommentId();
			RequestParams parmars = PostActiveDetailRequestParmars
					.postSupportShareParams("ydcoo.item.sharesupport.post",
							accountId, commentId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					supportCode, "SupportShare", parmars, hander, position,
					context);
			// Runs the request on the shared limited executor, so this call returns at once; the
			// result arrives later through the handler.
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/*
	 * 取消点赞
	 */
	public void postDeleteSupportShare(int position) {
		// Mirror of postSupportShare: it uses the cancel method name and cancleSupportCode, so the
		// response branch removes the like instead of adding one.
		accountId = GolobalPersionMsg.getAccountId(context);
		if (accountId > 0) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			int commentId = activeCommentList.get(position).getCommentId();
			RequestParams parmars = PostActiveDetailRequestParmars
					.postDeleteSupportShareParams(
							"ydcoo.item.sharesupportdel.post", accountId,
							commentId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					cancleSupportCode, "DeleteSupportShare", parmars, hander,
					position, context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Brings the local state in line with a confirmed like change without reloading. Unliking
	 * removes the first liker whose id matches the user and sets isSupport to 0; if there is no
	 * match, nothing changes. Liking appends a new entry with the user's id and nickname and sets
	 * isSupport to 1. For example, likers [A, B, me] become [A, B] after an unlike.
	 */
	public void refleshView(int requestCode, int position) {
		int accountId = GolobalPersionMsg.getAccountId(context);
		String nickName = GolobalPersionMsg.getNickName(context);
		List<SupportInfo> supportList = activeCommentList.get(position)
				.getSupportDetail();
		// The loop stops at the first match, so only one entry for the user is removed even if the
		// list somehow holds duplicates.
		if (requestCode == cancleSupportCode) {
			for (int i = 0; i < supportList.size(); i++) {
				if (supportList.get(i).getSupportAccountId() == accountId) {
					supportList.remove(i);
					activeCommentList.get(position).setIsSupport(0);
					break;
				}
			}

		} else {
			// The new entry goes at the end of the list, so the user's name appears last in the
			// strip, or is cut off by the eight-name cap when there are already eight or more
			// likers.
			SupportInfo supportInfo = new SupportInfo();
			supportInfo.setSupportAccountId(accountId);
			supportInfo.setSupportNickName(nickName);
			supportList.add(supportInfo);
			activeCommentList.get(position).setIsSupport(1);
		}
		// The redraw rebuilds the likes strip and the icon from the updated list.
		notifyDataSetChanged();
	}

	public void postCommentReply() {

	}

	/**
	 * Deletes a whole share without checking login first, sending the comment id, the source type
	 * and the source id; a success response removes the row at this position.
	 */
	public void postDeleteComment(int position) {
		accountId = GolobalPersionMsg.getAccountId(context);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int commentId = activeCommentList.get(position).getCommentId();
		RequestParams parmars = PostOthers
				.postDeleteShare(
						"ydcoo.item.delshare.post",
						accountId,
						commentId,
						activeCommentList.get(position)
								.getPubFrom(), activeCommentList.get(position).getFrom_Id());
		// Both the source id and the pubFrom value are read from this position.
		NetWorkPostThread netPostThread = new NetWorkPostThread(deleteShareCode,
				"DelSharePub", parmars, hander, position, context);
		// Uses deleteShareCode so transferPostResponse removes the row once the server returns 0.
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Index of the reply being deleted, stored here because the response handler receives only the
	 * row position and not the reply index.
	 */
	int replayPt;

	/**
	 * Builds the delete request from the reply's own comment id and reply id, but passes the share
	 * author's account as reAccountId, not the reply author's.
	 */
	public void postDeleteReplay(int position, int pt) {
		accountId = GolobalPersionMsg.getAccountId(context);
		// Must be set before the request is queued, since the response handler reads it to know
		// which reply to remove.
		replayPt = pt;
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		List<ReplayInfo> replayList = activeCommentList.get(position)
				.getReplyInfo();
		int commentId = replayList.get(pt).getCommentId();
		int reAccountId = activeCommentList.get(position).getAccountId();
		int replyId = replayList.get(pt).getReplyId();
		RequestParams parmars = PostOthers.postDeleteShareReply(
				"ydcoo.item.delsharereply.post", accountId, commentId,
				reAccountId, replyId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				deleteReplayCode, "DelCommentReply", parmars, hander, position,
				context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Sends the complaint with the cached accountId, a fixed 3, the stored fromId, an empty text
	 * and the chosen complainType. This thread is built without a row position, so the response
	 * does not touch the list.
	 */
	private void postComplain() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostOthers
				.postComplain("ydcoo.item.complain.post",
						accountId, 3, fromId, "", complainType);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postComplainCode, "Complain", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Opens a two-option dialog. Option 0 puts the post text on the clipboard, option 1 opens the
	 * reason picker. The dialog is dismissed after either choice.
	 */
	private void copyComplain(final String copyString) {
		String[] string = new String[] { "复制", "举报" };
		// show() must come before getWindow().setContentView, because the dialog's window content
		// is only ready to be replaced once it is shown.
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string, context));
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions come from the fixed array above, so 0 is copy and 1 is report; no
				// other index can occur.
				switch (position) {
				case 0:
					ClipboardManager clip = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(copyString);
					break;
				case 1:
					Complaindialog();
					break;
				}
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Lists six complaint reasons. The tapped index becomes complainType, and a complaint is
	 * posted at once with that index.
	 */
	private void Complaindialog() {
		String[] string = new String[] { "色情", "欺诈骗钱", "冒充好友骗钱", "广告骚扰", "反动 ",
				"其他" };
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string, context));
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// complainType must be written before postComplain runs, since the request reads
				// the field and not the parameter.
				complainType = position;
				postComplain();
			}
		});
	}

	/**
	 * Long-press dialog for a reply with a single copy option; copying a SpannableString keeps the
	 * span-styled reply text.
	 */
	private void copyDel(final SpannableString copyString, final int index,
			final int pt) {
		String[] string = new String[] { "复制" };
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string, context));
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only index 0 exists, so any tap copies the text and then dismisses the dialog.
				switch (position) {
				case 0:
					ClipboardManager clip = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(copyString);
					break;
				}
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Reuses the call_phone_dialog layout as a confirm box. Type 0 asks to delete the share and
	 * calls postDeleteComment; type 1 asks to delete a reply and calls postDeleteReplay with pt.
	 * Any other type leaves the layout's default text, and confirming then sends nothing.
	 */
	protected void deleteDialog(final int position, final int type, final int pt) {
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// Content is replaced only after show(), for the same reason as in the other dialogs.
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt = (Button) window
				.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window
				.findViewById(R.id.dialog_cancel_bt);
		TextView textView = (TextView) window.findViewById(R.id.textView1);
		// The extra divider and title from the phone layout are hidden so only the question and
		// the two buttons remain.
		window.findViewById(R.id.dialog_view).setVisibility(View.GONE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setVisibility(View.INVISIBLE);
		TextView dialog_phone_tv = (TextView) window
				.findViewById(R.id.dialog_phone_tv);
		// Non-cancelable, so back and outside taps do nothing; the dialog closes only through one
		// of its two buttons.
		alertDialog.setCancelable(false);
		if (type == 0)
			dialog_phone_tv.setText("您确定要删除这条分享记录？");
		else if (type == 1) {
			dialog_phone_tv.setText("您确定要删除这条评论记录？");
		}
		dialog_phone_tv.setTextColor(Color.BLACK);
		dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dialog_call_bt.setText("确定");
		dialog_call_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is queued before the dialog closes, and the list only changes later,
				// when the server confirms.
				if (type == 0) {
					postDeleteComment(position);
				} else if (type == 1) {
					postDeleteReplay(position, pt);
				}
				alertDialog.cancel();
			}
		});
		// Cancel just closes the dialog, and no request is made.
		dialog_cancel_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Holds one row's view references, looked up once when the row is inflated and reused on every
	 * rebind through the row's tag.
	 */
	private class ViewHolder {
		LinearLayout viewgroup_ly;
		MyViewGroup fixGridLayout;
		View space_line;
		ImageView praise_img, replay_img;
		ImageView up_corror_image, share_delete_img;
		SmartImageView ic_head;
		TextView user_name_tv, user_message_tv;
		TextView space_group_tv;
		TextView replay_distance_tv;
		EmojiconTextView space_message_tv;
		TextView replay_time_tv;

		TextView share_origin_title;
		SmartImageView share_origin_head;
		RelativeLayout praise_ry;
		MyLinearLayoutForListView replay_list;

		LinearLayout replay_photo_ly1, replay_photo_ly2, replay_photo_ly3;
		RelativeLayout share_origin_layout;
		SmartImageView replay_photo_img1, replay_photo_img2, replay_photo_img3;
		SmartImageView replay_photo_img4, replay_photo_img5, replay_photo_img6;
		SmartImageView replay_photo_img7, replay_photo_img8, replay_photo_img9;
	}
}
