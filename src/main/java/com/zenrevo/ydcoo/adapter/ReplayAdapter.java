/*
 * Binds a list of ShareInfo posts to list rows and handles the actions a user can take on each
 * row. Each row shows an avatar, nickname, text and friendly time, plus an optional venue rating,
 * a strip of up to eight supporter names, a nested list of replies and a grid of up to nine
 * photos. Likes, unlikes, share and reply deletes, and complaints are posted as NetWorkPostThread
 * tasks on NetWorks.limitedTaskExecutor, each with a NetWorkThreadHandler that wraps this adapter.
 * Results come back through transferPostResponse, keyed by the request codes 123 to 127. On
 * success the adapter edits activeCommentList in place and calls notifyDataSetChanged, so the rows
 * are rebuilt from the changed model.
 */
package com.zenrevo.ydcoo.adapter;

import android.annotation.SuppressLint;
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
import android.view.View.OnLongClickListener;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ShowBigImageActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.activity.ReplayActivity;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SupportInfo;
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
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.TimeUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;
import com.zenrevo.ydcoo.views.MyLinearLayoutForListView;
import com.zenrevo.ydcoo.views.MyViewGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Rows are inflated with a null parent in getView, which is the case this lint suppression covers.
 */
@SuppressLint("InflateParams")
public class ReplayAdapter extends BaseAdapter implements
		NetWorksDateInterfaces {

	/**
	 * Caches one row's child views so a recycled row skips the findViewById calls; getView stores
	 * the holder as the row's tag and reads it back when convertView is reused.
	 */
	private class ViewHolder {
		
		/**
		 * Row container whose long press opens the copy-or-report dialog for the post text.
		 */
		LinearLayout viewgroup_ly;
		
		/**
		 * Tapping replay_img opens the reply screen; praise_img toggles the like and shows its
		 * focused or unfocused drawable.
		 */
		ImageView replay_img;
		ImageView praise_img;
		SmartImageView ic_head;
		
		/**
		 * Receives the praised icon and the supporter name TextViews, which are rebuilt on every
		 * bind after removeAllViews.
		 */
		MyViewGroup fixGridLayout;
		TextView user_name_tv;
		/**
		 * Shown only when the post has at least one like or reply.
		 */
		ImageView up_corror_image;
		/**
		 * Visible only on the current user's own posts, where it opens the delete-share
		 * confirmation.
		 */
		ImageView share_delete_img;
		
		/**
		 * Separator above each row; hidden on the first row only.
		 */
		View replay_line;
		EmojiconTextView space_message_tv;
		TextView replay_time_tv;

		/**
		 * Hosts a fresh ReplayInAdapter over the post's replies; it supplies item click and long
		 * click callbacks with the tapped reply index.
		 */
		MyLinearLayoutForListView replay_list;

		RelativeLayout praise_ry;
		
		/**
		 * Only touched when pubFrom is 3; in other modes it keeps whatever state the layout gives
		 * it.
		 */
		RatingBar venues_rating;
		
		/**
		 * Three photo rows of three images each; getView shows as many rows as the photo count
		 * needs, and images inside a gone row stay hidden with it.
		 */
		LinearLayout replay_photo_ly1;
		LinearLayout replay_photo_ly2;
		LinearLayout replay_photo_ly3;
		SmartImageView replay_photo_img1;
		SmartImageView replay_photo_img2;
		SmartImageView replay_photo_img3;
		SmartImageView replay_photo_img4;
		SmartImageView replay_photo_img5;
		SmartImageView replay_photo_img6;
		SmartImageView replay_photo_img7;
		SmartImageView replay_photo_img8;
		SmartImageView replay_photo_img9;
	}

	/**
	 * Callback to the hosting screen; it starts the reply screen with request code 250 and is told
	 * through startRequest(deleteShareCode) after a share is deleted.
	 */
	StartIntentInterfaces startInterf;

	/**
	 * Shared ImageLoader instance that loads the avatars and photo thumbnails asynchronously into
	 * the row views.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;
	/**
	 * The caller's list itself, not a copy; removals and supporter changes made here are visible
	 * to the caller holding the same list.
	 */
	private List<ShareInfo> activeCommentList;
	/**
	 * Logged-in account id. Several actions read it again from GolobalPersionMsg before they run,
	 * and a value of 0 or less is treated as not logged in.
	 */
	int accountId;
	LayoutInflater inflater;
	/**
	 * Selects the venue layout when 3 and is mapped to pubFrom in the constructor.
	 */
	int activeType;
	/**
	 * 77.2 dp converted to pixels once at construction; dip40 holds 40 dp the same way.
	 */
	float height;
	int dip40;

	/**
	 * Source type sent with delete-share and complaint requests; it stays 1 unless the constructor
	 * maps activeType to another value.
	 */
	int pubFrom = 1;
	/**
	 * Id sent alongside pubFrom in delete-share and complaint requests.
	 */
	int fromId;
	/**
	 * Pixel width cap for the nickname in venue mode, computed once by getMaxWeith.
	 */
	private int maxWidth;
	
	/**
	 * Request codes that transferPostResponse dispatches on; they must stay distinct from each
	 * other so each response reaches the right branch.
	 */
	private final int supportCode = 123;
	private final int cancleSupportCode = 124;
	private final int deleteShareCode = 125;
	private final int deleteReplayCode = 126;
	private final int postComplainCode = 127;
	
	/**
	 * Stores the list reference, resolves pixel sizes and the current account, and derives pubFrom
	 * from activeType. Requires a context whose resources are available, since sizes are computed
	 * here.
	 */
	public ReplayAdapter(Context context,
			StartIntentInterfaces startIntentInterfaces,
			List<ShareInfo> activeMember, int activeType, int from_id) {
		this.context = context;
		this.activeCommentList = activeMember;
		this.startInterf = startIntentInterfaces;
		this.inflater = LayoutInflater.from(context);
		this.activeType = activeType;
		this.fromId = from_id;
		height = ListHeight.dip2px(context, 77.2f);
		dip40 = (int) ListHeight.dip2px(context, 40);
		// Captured once here; click handlers that do not read it again use this value until
		// another action refreshes the field.
		accountId = GolobalPersionMsg.getAccountId(context);
		maxWidth = getMaxWeith();
		// activeType 0 maps to pubFrom 2, and 1, 3, 4, 6 and 7 map to themselves; any other value,
		// for example 5, leaves the default of 1.
		if (activeType == 0) {
			pubFrom = 2;
		} else if (activeType == 1) {
			pubFrom = 1;
		} else if (activeType == 4) {
			pubFrom = 4;
		}else if (activeType == 6) {
			pubFrom = 6;
		}else if (activeType == 7) {
			pubFrom = 7;
		}else if (activeType == 3) {
			pubFrom = 3;
		}
	}
	
	/**
	 * Screen width in pixels minus 180 dp in pixels. For example, on a 1080 px wide screen where
	 * dip2px gives 540 px for 180 dp, the cap is 540 px.
	 */
	private int getMaxWeith() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = (int) dm.widthPixels;
		return (int) (width - ListHeight.dip2px(context, 180));
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView assume the list is present.
		return activeCommentList == null ? 0 : activeCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return activeCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when a share is removed from the list.
		return position;
	}

	/**
	 * Index of the complaint category picked in Complaindialog; postComplain reads it right after
	 * it is set.
	 */
	int complainType;
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and caches views only for a new row; a reused row takes its holder from the tag
		// set at inflation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.replay_item, null);

			holder.replay_line = convertView.findViewById(R.id.replay_line);
			holder.viewgroup_ly = (LinearLayout) convertView.findViewById(R.id.viewgroup_ly);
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
			holder.venues_rating = (RatingBar) convertView.findViewById(R.id.venues_rating);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Resets the avatar to the placeholder before the async load, so a recycled row does not
		// show the previous user's face while loading.
		holder.ic_head.setImageResource(R.drawable.head_round);
		imageLoader.displayImage(activeCommentList.get(position).getHead(),
				holder.ic_head, ImageLoaderOptions.headOptions(), null);

		if (position == 0) {
			holder.replay_line.setVisibility(View.GONE);
		} else {
			holder.replay_line.setVisibility(View.VISIBLE);
		}
		
		// Venue mode caps the nickname width and turns a comma-separated score string into a star
		// rating.
		if (pubFrom == 3) {
			holder.user_name_tv.setMaxWidth(maxWidth);
			float venueScore = 0;
			float scoreSum = 0;
			// Sums the parts that YdStringUtils.isNumeric accepts, parsed with Integer.valueOf,
			// and divides by 6. For example "4,5,3,4,5,3" sums to 24 and gives a rating of 4.0.
			if (!TextUtils.isEmpty(activeCommentList.get(position).getVenueScore())) {
				String[] score = activeCommentList.get(position).getVenueScore().split(",");
				for (int i = 0; i < score.length; i++) {
					if (YdStringUtils.isNumeric(score[i])) {
						holder.venues_rating.setVisibility(View.VISIBLE);
						scoreSum += Integer.valueOf(score[i]);
					}
				}
				// scoreSum is a float, so this is float division; "5,5" gives 10 / 6, about 1.67.
				venueScore = scoreSum / 6;
				holder.venues_rating.setRating(venueScore);
			}else {
				holder.venues_rating.setVisibility(View.GONE);
			}
		}
		
		holder.user_name_tv.setText(activeCommentList.get(position).getNickName());
		holder.space_message_tv.setText(activeCommentList.get(position).getShareDesc());
		holder.replay_time_tv.setText(TimeUtils
				.friendly_time(activeCommentList.get(position).getDateStr()));

		// Own avatar opens SpaceActivity; any other opens PersonHomeActivity for result 1000. That
		// branch casts context to Activity, so the adapter must be built with an Activity context.
		holder.ic_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (accountId == activeCommentList.get(position)
						.getAccountId()) {
					Intent homeIntent = new Intent(context,
							SpaceActivity.class);
					homeIntent.putExtra("accountId", accountId);
					context.startActivity(homeIntent);
				} else if (accountId != activeCommentList.get(position)
						.getAccountId()) {
					Intent intent = new Intent();
					intent.setClass(context, PersonHomeActivity.class);
					intent.putExtra("accountId", activeCommentList.get(
							position).getAccountId());
					((Activity) context).startActivityForResult(intent, 1000);
				}
			}
		});

		// Same navigation as the avatar tap, applied to the nickname text.
		holder.user_name_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (accountId == activeCommentList.get(position)
						.getAccountId()) {
					Intent homeIntent = new Intent(context,
							SpaceActivity.class);
					homeIntent.putExtra("accountId", accountId);
					context.startActivity(homeIntent);
				} else if (accountId != activeCommentList.get(position)
						.getAccountId()) {
					Intent intent = new Intent();
					intent.setClass(context, PersonHomeActivity.class);
					intent.putExtra("accountId", activeCommentList.get(
							position).getAccountId());
					((Activity) context).startActivityForResult(intent, 1000);
				}
			}
		});

		// Icon state comes from the model flag, so each rebind after refleshView shows the
		// server-confirmed state.
		if (activeCommentList.get(position).getIsSupport() > 0) {
			holder.praise_img.setImageResource(R.drawable.share_praise_focus);
		} else {
			holder.praise_img.setImageResource(R.drawable.share_praise_unfocus);
		}

		// Flag 1 sends an unlike request, any other value sends a like request. The icon flips at
		// once. The stored flag and supporter list change only when the server returns code 0, and
		// the next rebind redraws the icon from the flag.
		holder.praise_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activeCommentList.get(position).getIsSupport() == 1) {
					postDeleteSupportShare(position);
					holder.praise_img.setImageResource(R.drawable.share_praise_unfocus);
				}else {
					postSupportShare(position);
					holder.praise_img.setImageResource(R.drawable.share_praise_focus);
				}
			}
		});

		// Reads the account again. A logged-in user opens ReplayActivity with an empty mention,
		// the row position, the post author's id and the comment id, with request code 250.
		// Otherwise the login screen starts in a new task.
		holder.replay_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				accountId = GolobalPersionMsg.getAccountId(context);
				if (accountId > 0) {
					Intent intent = new Intent(context, ReplayActivity.class);
					intent.putExtra("msgAt", "");
					intent.putExtra("position", position);
					intent.putExtra("reAccountId", activeCommentList.get(
							position).getAccountId());
					intent.putExtra("commentId", activeCommentList.get(position).getCommentId());
					startInterf.startActivityIntent(intent, 250);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}
		});

		// Assumes getSupportDetail never returns null; an empty list hides the whole like strip.
		List<SupportInfo> supportList = activeCommentList.get(position)
				.getSupportDetail();
		if (supportList.size() != 0) {
			holder.praise_ry.setVisibility(View.VISIBLE);
			holder.fixGridLayout.removeAllViews();
			int supportCount;
			// Shows at most 8 names. With 11 supporters, names 1 to 8 are added, and after the 8th
			// comes a black summary text that contains the total of 11.
			if (activeCommentList.get(position).getSupportDetail().size() > 8) {
				supportCount = 8;
			} else {
				supportCount = activeCommentList.get(position)
						.getSupportDetail().size();
			}
			for (int i = 0; i < supportCount; i++) {
				// The praised icon is added once, before the first name.
				if (i == 0) {
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(R.drawable.icon_praised);
					imageView.setPadding(5, 5, 5, 0);
					holder.fixGridLayout.addView(imageView);
				}
				// Each name gets its own TextView plus a separate TextView holding the list
				// separator, both 13 dip in the public color.
				TextView box = new TextView(context);
				TextView box1 = new TextView(context);
				box.setText(activeCommentList.get(position)
						.getSupportDetail().get(i).getSupportNickName());
				box1.setText("、");
				box.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				box1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				box1.setTextColor(context.getResources().getColor(
						R.color.public_color));
				box.setTextColor(context.getResources().getColor(
						R.color.public_color));
				box.setBackgroundResource(R.drawable.selector_text_bd);
				// The last shown name gets the count summary when there are more than 8
				// supporters, and no trailing separator otherwise; every earlier name is followed
				// by a separator. Three supporters A, B, C give A、B、C.
				if (i == supportCount - 1
						&& activeCommentList.get(position)
								.getSupportDetail().size() > 8) {
					holder.fixGridLayout.addView(box);
					box1.setText(" 等"
							+ activeCommentList.get(position)
									.getSupportDetail().size() + "人觉得赞");
					box1.setTextColor(Color.BLACK);
					holder.fixGridLayout.addView(box1);
				} else if (i == supportCount - 1
						&& activeCommentList.get(position)
								.getSupportDetail().size() <= 8) {
					holder.fixGridLayout.addView(box);
				} else {
					holder.fixGridLayout.addView(box);
					holder.fixGridLayout.addView(box1);
				}
				// Finds the supporter by comparing the tapped text with each nickname. Every entry
				// whose nickname matches starts a screen: the user's own space, or
				// PersonHomeActivity for another account.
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
								if (accountId == supportInfo
										.getSupportAccountId()) {
									Intent homeIntent = new Intent(context,
											SpaceActivity.class);
									homeIntent.putExtra("accountId", accountId);
									context.startActivity(homeIntent);
								} else if (accountId != supportInfo
										.getSupportAccountId()) {
									Intent intent = new Intent();
									intent.setClass(context,
											PersonHomeActivity.class);
									intent.putExtra("accountId",
											supportInfo.getSupportAccountId());
									((Activity) context).startActivityForResult(
											intent, 1000);
								}
							}
						}

					}
				});

			}
		} else {
			holder.praise_ry.setVisibility(View.GONE);
		}

		// Assumes getReplyInfo never returns null; an empty list hides the nested reply list.
		final List<ReplayInfo> replayList = activeCommentList.get(position)
				.getReplyInfo();
		if (replayList.size() > 0) {
			holder.replay_list.setVisibility(View.VISIBLE);
			// A new ReplayInAdapter is made on every bind, so the nested list always reflects the
			// current reply list.
			ReplayInAdapter replyInAdapter = new ReplayInAdapter(context,
					replayList);
			holder.replay_list.setAdapter(replyInAdapter);
			holder.replay_list
					.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {

						@Override
						public void onItemClicked(View v, int pt) {
							accountId = GolobalPersionMsg
									.getAccountId(context);
							List<ReplayInfo> replayLists = activeCommentList
									.get(position).getReplyInfo();
							if (accountId > 0
									&& (accountId != replayLists.get(pt)
											.getAccountId())) {
								Intent intent = new Intent(context,
										ReplayActivity.class);
								String myNickName = GolobalPersionMsg
										.getNickName(context);
								String reNickName = replayLists.get(pt)
										.getNickName();
								if (myNickName.equals(reNickName)) {
									intent.putExtra("msgAt", "");
								} else {
									intent.putExtra("msgAt", "@"
											+ replayLists.get(pt).getNickName()
											+ " ");
								}
								intent.putExtra("position", position);
								intent.putExtra("reAccountId", replayLists.get(pt)
										.getAccountId());
								// The comment id is taken from the first reply in the list, not
								// from the tapped one.
								intent.putExtra("commentId", replayLists.get(0).getCommentId());
								startInterf.startActivityIntent(intent, 250);
							} else if (accountId <= 0) {
								Intent intent = new Intent(context,
										LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} else if(accountId == replayLists.get(pt).getAccountId()){
								deleteDialog(position, 1, pt);
							}
						}
					});
			
			// Long pressing a reply offers only copy, with that reply's text as a SpannableString.
			holder.replay_list.setOnLongClickListener(new MyLinearLayoutForListView.OnLongClickListener() {
				
				@Override
				public void OnLongClicked(View v, int pt) {
					List<ReplayInfo> replayLists = activeCommentList.get(position).getReplyInfo();
					copyDel(replayLists.get(pt).getReplyDesc(), position, pt);
				}
			});
			
		} else {
			holder.replay_list.setVisibility(View.GONE);
		}

		// The corner image is hidden only when the post has neither likes nor replies.
		if (supportList.size() == 0 && replayList.size() == 0) {
			holder.up_corror_image.setVisibility(View.GONE);
		} else {
			holder.up_corror_image.setVisibility(View.VISIBLE);
		}

		// Only the author sees the delete icon. INVISIBLE, not GONE, keeps its space in the layout
		// so the other row views do not move.
		if (accountId == activeCommentList.get(position).getAccountId()) {
			holder.share_delete_img.setVisibility(View.VISIBLE);
			holder.share_delete_img
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteDialog(position, 0, 0);
						}
					});
		} else {
			holder.share_delete_img.setVisibility(View.INVISIBLE);
		}

		// Shows at most 9 photos. For example, 5 photos make rows 1 and 2 visible with images 1 to
		// 5 shown and image 6 gone, and row 3 gone. Images inside a gone row are not touched.
		final List<PhotoInfo> infos = activeCommentList.get(position)
				.getPhotoInfos();
		if (infos != null) {
			int imageCount;
			if(infos.size() > 9){
				imageCount = 9;
			}else{
				imageCount =infos.size();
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
			holder.replay_photo_ly1.setVisibility(View.GONE);
			holder.replay_photo_ly2.setVisibility(View.GONE);
			holder.replay_photo_ly3.setVisibility(View.GONE);
		}

		// One listener serves all nine thumbnails. It maps the tapped view id to index 0 to 8 and
		// passes the full, uncapped photo list with type 2 to ShowBigImageActivity.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImageActivity.class);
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
		holder.replay_photo_img1.setOnClickListener(clickListener);
		holder.replay_photo_img2.setOnClickListener(clickListener);
		holder.replay_photo_img3.setOnClickListener(clickListener);
		holder.replay_photo_img4.setOnClickListener(clickListener);
		holder.replay_photo_img5.setOnClickListener(clickListener);
		holder.replay_photo_img6.setOnClickListener(clickListener);
		holder.replay_photo_img7.setOnClickListener(clickListener);
		holder.replay_photo_img8.setOnClickListener(clickListener);
		holder.replay_photo_img9.setOnClickListener(clickListener);

		// postComplain and postDeleteComment use the fromId given to the constructor. Returning
		// false leaves the long press unconsumed.
		final ViewHolder itemHolder = holder;
		// Long pressing the row body opens the copy-or-report dialog with the post text shown in
		// space_message_tv.
		holder.viewgroup_ly.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				copyComplain(itemHolder.space_message_tv.getText()
						.toString());
				return false;
			}
		});
		
		return convertView;
	}

	/**
	 * Progress 0 grows the view horizontally from 0.01 to full width; any other value shrinks it
	 * to 0. The pivot is the view's right and bottom edge, and the run is 100 ms linear. On end
	 * the animation is cleared and the view is laid out again at its current bounds, so it is
	 * drawn at its real frame with no transform left.
	 */
	public void slideview(final View layout, float progress) {
		ScaleAnimation aa;
		if (progress == 0) {
			aa = new ScaleAnimation(0.01f, 1.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
		} else {
			aa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
		}
		aa.setInterpolator(new LinearInterpolator());
		aa.setDuration(100);
		aa.setStartOffset(0);
		aa.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				int left = layout.getLeft();
				int top = layout.getTop();
				int width = layout.getWidth();
				int height = layout.getHeight();

				layout.clearAnimation();
				layout.layout(left, top, left + width, top + height);
			}
		});
		layout.startAnimation(aa);
	}

	/**
	 * The adapter starts only POST requests, so GET responses need no handling here.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * Index of the reply being deleted, set by postDeleteReplay and read when the deleteReplayCode
	 * response arrives. It holds only the latest value.
	 */
	int replayPt;

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(context, response);
			// Like and unlike share one path. Code 0 updates the local supporter list through
			// refleshView; code 2 gets a message for repeating the like or for cancelling a like
			// that was never made.
			if (dateRequestCode == supportCode || dateRequestCode == cancleSupportCode) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					refleshView(dateRequestCode, postion);
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "操作失败,请返回重试！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					if (dateRequestCode == supportCode) {
						ToastUtils.showToast(context, "不能重复点赞！");
					} else if (dateRequestCode == cancleSupportCode) {
						ToastUtils.showToast(context, "您没有点赞过！");
					} else {
						ToastUtils.showToast(context, "当前操作失败，请返回后重试！");;
					}
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				} else {
					ToastUtils.showToast(context, "当前操作失败，请返回后重试！");
				}
			} else if (dateRequestCode == deleteShareCode){
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "删除分享成功");
					activeCommentList.remove(postion);
					startInterf.startRequest(deleteShareCode);
					notifyDataSetChanged();
				}else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "分享不存在，删除失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "无删除此分享的权限！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "删除分享失败");
				} else if (retBean != null
						&& retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				}
			} else if (dateRequestCode == deleteReplayCode){
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "删除回复成功");
					// Removes the reply at the last stored replayPt from the share at postion,
					// then redraws so the nested list is rebuilt.
					activeCommentList.get(postion).getReplyInfo().remove(replayPt);
					notifyDataSetChanged();
				}else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "回复不存在，删除失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "无删除此回复的权限！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "删除回复失败");
				} else if (retBean != null
						&& retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				}
			}else if (dateRequestCode == postComplainCode){//复制或者举报评论后的操作
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "举报提交成功");
				}else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "举报提交失败，请重试");
				} else if (retBean != null
						&& retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试！");
				}
			}
		} else {
			ToastUtils.showToast(context, "失败，请检测网络后重试！");
		}
	}

	/**
	 * Sets the item's flag to 1 when the current account is among its supporters and returns
	 * whether it was found. It never sets the flag back to 0.
	 */
	public boolean checkIsSupport(int position) {
		accountId = GolobalPersionMsg.getAccountId(context);
		List<SupportInfo> SupportDetail = activeCommentList.get(position)
				.getSupportDetail();
		boolean isSupport = false;
		for (SupportInfo support : SupportDetail) {

			if (support.getSupportAccountId() == accountId) {
				activeCommentList.get(position).setIsSupport(1);
				isSupport = true;
				break;
			}
		}
		return isSupport;
	}

	/**
	 * With a logged-in account, posts a like for the item's comment id under supportCode, with the
	 * row position passed so the response updates the right item. Otherwise it opens login in a
	 * new task.
	 */
	public void postSupportShare(int position) {
		accountId = GolobalPersionMsg.getAccountId(context);
		if(accountId > 0){
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int commentId =activeCommentList.get(position).getCommentId();
		RequestParams parmars = PostActiveDetailRequestParmars
				.postSupportShareParams(
						"ydcoo.item.sharesupport.post", accountId, commentId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				supportCode, "SupportShare", parmars, hander, position, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Mirror of postSupportShare for removing a like, sent under cancleSupportCode.
	 */
	public void postDeleteSupportShare(int position) {
		accountId = GolobalPersionMsg.getAccountId(context);
		if(accountId > 0){
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			int commentId =activeCommentList.get(position).getCommentId();
			RequestParams parmars = PostActiveDetailRequestParmars
					.postDeleteSupportShareParams(
							"ydcoo.item.sharesupportdel.post", accountId, commentId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					cancleSupportCode, "DeleteSupportShare", parmars, hander, position, context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
	}
	/**
	 * Applies a confirmed like change locally, with no refetch. Unlike removes the first supporter
	 * entry with the current account id and clears the flag. Like appends a new SupportInfo with
	 * the current id and nickname and sets the flag. Supporters [A, B] liked by C become [A, B,
	 * C].
	 */
	public void refleshView(int requestCode, int position) {
		// Local variable that shadows the field, read fresh for this update only.
		int accountId = GolobalPersionMsg.getAccountId(context);
		String nickName = GolobalPersionMsg.getNickName(context);
		List<SupportInfo> supportList = activeCommentList.get(position).getSupportDetail();
		if (requestCode == cancleSupportCode) {
			for (int i = 0; i < supportList.size(); i++) {
				if(supportList.get(i).getSupportAccountId() == accountId){
					supportList.remove(i);
					activeCommentList.get(position).setIsSupport(0);
					break;
				}
			}
			
		}else {
			SupportInfo supportInfo = new SupportInfo();
			supportInfo.setSupportAccountId(accountId);
			supportInfo.setSupportNickName(nickName);
			supportList.add(supportInfo);
			activeCommentList.get(position).setIsSupport(1);
		}
		notifyDataSetChanged();
	}

	public void postCommentReply() {

	}
	
	
	/**
	 * One-item dialog that copies the given text to the clipboard. show() comes before
	 * setContentView on the window, so the custom list layout replaces the content the dialog
	 * installs when it is shown.
	 */
	private void copyDel(final SpannableString copyString, final int index, final int pt){
		String[] string = { "复制" };
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string, context));
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				switch (position) {
					case 0:
						ClipboardManager clip = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// ClipboardManager.setText is deprecated, which is why the listener
						// suppresses that warning.
						clip.setText(copyString);// 复制
						break;
				}
				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * There is no login check here; the delete icon is shown only for the user's own shares.
	 * pubFrom and fromId come from the constructor.
	 */
	public void postDeleteComment(int position) {
		// Sends the post's comment id with pubFrom and fromId under deleteShareCode; the response
		// handler removes the row at this position.
		accountId = GolobalPersionMsg.getAccountId(context);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int commentId = activeCommentList.get(position).getCommentId();
		RequestParams parmars = PostOthers.postDeleteShare(
				"ydcoo.item.delsharenew.post", accountId, commentId, pubFrom,
				fromId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				deleteShareCode, "DelSharePubNew", parmars, hander,
				position, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	public void postDeleteReplay(int position, int replayPt) {
		accountId = GolobalPersionMsg.getAccountId(context);
		// Stored in the field because the response carries only the row position, not the reply
		// index.
		this.replayPt = replayPt;
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		List<ReplayInfo> replayList = activeCommentList.get(position).getReplyInfo();
		// Comment and reply ids come from the chosen reply, while reAccountId is the author of the
		// enclosing post.
		int commentId = replayList.get(replayPt).getCommentId();
		int reAccountId = activeCommentList.get(position).getAccountId();
		int replyId = replayList.get(replayPt).getReplyId();
		RequestParams parmars = PostOthers.postDeleteShareReply(
				"ydcoo.item.delsharereply.post", accountId, commentId,
				reAccountId, replyId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(deleteReplayCode,
				"DelCommentReply", parmars, hander, position, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	/**
	 * Uses the accountId field as last set, pubFrom, fromId, an empty string and the selected
	 * complainType.
	 */
	private void postComplain(){
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostOthers.postComplain(
				"ydcoo.item.complain.post", accountId, pubFrom, fromId, "", complainType);
		NetWorkPostThread netPostThread = new NetWorkPostThread(postComplainCode,
				"Complain", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	/**
	 *  弹框，选择复制和举报按钮
	 * @param copyString
	 */
	public void copyComplain(final String copyString){
		String[] string = { "复制", "举报" };
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.list_dialog);
		ListView dialog_list = (ListView) window.findViewById(R.id.dialog_list);
		dialog_list.setAdapter(new ItemAdapter(string, context));
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				switch (position) {
					case 0:
						ClipboardManager clip = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(copyString);// 复制
						break;
					case 1:
						Complaindialog();
						break;
				}
				alertDialog.dismiss();
			}
		});
	}
	
	/*
	 * 举报类型选择
	 */
	private void Complaindialog(){
		// The tapped index, 0 to 5 in the order of these labels, becomes complainType and is
		// posted at once.
		String[] string = { "色情", "欺诈骗钱", "冒充好友骗钱", "广告骚扰","反动 ", "其他"};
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
				
				complainType = position;
				postComplain();
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 自定义弹窗口
	 */
	protected void deleteDialog(final int position, final int type, final int replayPt) {
		final Dialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window.findViewById(R.id.dialog_cancel_bt);
		// title
		TextView textView = (TextView) window.findViewById(R.id.textView1);
		window.findViewById(R.id.dialog_view).setVisibility(View.GONE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setVisibility(View.INVISIBLE);

		// content
		TextView dialog_phone_tv = (TextView) window
				.findViewById(R.id.dialog_phone_tv);
		alertDialog.setCancelable(false);
		if (type == 0) {
			dialog_phone_tv.setText("您确定要删除这条分享记录？");
		}else if (type == 1) {
			dialog_phone_tv.setText("您确定要删除这条评论记录？");
		}
		dialog_phone_tv.setTextColor(Color.BLACK);
		dialog_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		dialog_call_bt.setText("确定");
		dialog_call_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 0) {
					postDeleteComment(position);
				}else if (type == 1) {
					postDeleteReplay(position, replayPt);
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
