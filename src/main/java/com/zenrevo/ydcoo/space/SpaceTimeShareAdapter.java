/*
 * Renders each ShareInfo in a list as one timeline row, choosing by the item's pubFrom value
 * between a plain block (0, 1, 6) and a block with an origin header (2, 3, 4, 5, 7), and inside
 * either block between a thumbnail grid and text only. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then resets visibility on the parts each branch uses so an
 * earlier item's layout does not leak through. The day label is shown only where the friendly time
 * differs from the previous item's. Every clickable block opens ReplayDetailsActivity through the
 * supplied StartIntentInterfaces with the comment id and row position.
 */
package com.zenrevo.ydcoo.space;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.password.ReplayDetailsActivity;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.util.List;

public class SpaceTimeShareAdapter extends BaseAdapter {
	/**
	 * Caches every child lookup of one inflated item_timeofshare row; getView builds it once per
	 * new row and stores it with setTag, so recycled rows skip findViewById.
	 */
	class ViewHolder {

		LinearLayout replay_photo_ly1, replay_photo_ly2, replay_photo_ly3;
		TextView share_image_title, share_image_count, share_origin_title,
				share_origin_text, share_day_tv;
		/**
		 * Grouped by grid size: share_image_head alone for one photo, then the 2x, 3x and 4x
		 * heads, each set living inside the matching share_image_layout2/3/4 container.
		 */
		SmartImageView share_origin_head, share_image_head,
				share_image_head21, share_image_head22, share_image_head31,
				share_image_head32, share_image_head33, share_image_head41,
				share_image_head42, share_image_head43, share_image_head44;
		LinearLayout share_image_layout2;
		LinearLayout share_image_layout3;
		LinearLayout share_image_layout4;
		LinearLayout share_origin_layout, share_image_layout;
		TextView share_only_text;
		View finger_view;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * Stored as the caller's list, not a copy, so getCount, getItem and getView read whatever that
	 * list holds at call time.
	 */
	private List<ShareInfo> shareInfos;
	/**
	 * Receives every detail-screen launch, so results come back to whoever implements it rather
	 * than to this adapter.
	 */
	StartIntentInterfaces startInterf;

	public SpaceTimeShareAdapter(Context context, List<ShareInfo> shareInfos,
			StartIntentInterfaces startInterf) {
		this.context = context;
		this.shareInfos = shareInfos;
		this.startInterf = startInterf;
	}

	@Override
	public int getCount() {
		return shareInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return shareInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not anything from ShareInfo, so ids shift when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means the list has no row to recycle, so a new one is inflated and its
		// holder filled; otherwise the holder saved in the tag is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_timeofshare, null);
			holder.share_day_tv = (TextView) view
					.findViewById(R.id.share_day_tv);
			holder.share_only_text = (TextView) view
					.findViewById(R.id.share_only_text);
			holder.share_image_count = (TextView) view
					.findViewById(R.id.share_image_count);
			holder.share_image_title = (TextView) view
					.findViewById(R.id.share_image_title);
			holder.share_origin_title = (TextView) view
					.findViewById(R.id.share_origin_title);
			holder.share_origin_text = (TextView) view
					.findViewById(R.id.share_origin_text);
			holder.share_origin_head = (SmartImageView) view
					.findViewById(R.id.share_origin_head);
			holder.share_image_head = (SmartImageView) view
					.findViewById(R.id.share_image_head);
			holder.share_image_head21 = (SmartImageView) view
					.findViewById(R.id.share_image_head21);
			holder.share_image_head22 = (SmartImageView) view
					.findViewById(R.id.share_image_head22);
			holder.share_image_head31 = (SmartImageView) view
					.findViewById(R.id.share_image_head31);
			holder.share_image_head32 = (SmartImageView) view
					.findViewById(R.id.share_image_head32);
			holder.share_image_head33 = (SmartImageView) view
					.findViewById(R.id.share_image_head33);
			holder.share_image_head41 = (SmartImageView) view
					.findViewById(R.id.share_image_head41);
			holder.share_image_head42 = (SmartImageView) view
					.findViewById(R.id.share_image_head42);
			holder.share_image_head43 = (SmartImageView) view
					.findViewById(R.id.share_image_head43);
			holder.share_image_head44 = (SmartImageView) view
					.findViewById(R.id.share_image_head44);
			holder.share_image_layout2 = (LinearLayout) view
					.findViewById(R.id.share_image_layout2);
			holder.share_image_layout3 = (LinearLayout) view
					.findViewById(R.id.share_image_layout3);
			holder.share_image_layout4 = (LinearLayout) view
					.findViewById(R.id.share_image_layout4);
			holder.share_origin_layout = (LinearLayout) view
					.findViewById(R.id.share_origin_layout);
			holder.share_image_layout = (LinearLayout) view
					.findViewById(R.id.share_image_layout);
			holder.replay_photo_ly1 = (LinearLayout) view
					.findViewById(R.id.replay_photo_ly1);
			holder.replay_photo_ly2 = (LinearLayout) view
					.findViewById(R.id.replay_photo_ly2);
			holder.replay_photo_ly3 = (LinearLayout) view
					.findViewById(R.id.replay_photo_ly3);
			holder.finger_view=view.findViewById(R.id.finger_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Final so the click listeners below capture this exact item and position rather than
		// whatever the row shows later.
		final ShareInfo shareInfo = shareInfos.get(position);
		int pubFrom = shareInfo.getPubFrom();
		List<PhotoInfo> infos = shareInfo.getPhotoInfos();
		// hide the day label when the previous item has the same day
		if (position > 0
				&& shareInfo.getFriendlyTime().equals(
						shareInfos.get(position - 1).getFriendlyTime())) {
			// INVISIBLE rather than GONE keeps the label's space, so rows of the same day stay
			// aligned, while the spacer view is removed entirely.
			holder.share_day_tv.setVisibility(View.INVISIBLE);
			holder.finger_view.setVisibility(View.GONE);
		} else {
			if(position==0){
				holder.share_day_tv.setVisibility(View.VISIBLE);
				holder.finger_view.setVisibility(View.VISIBLE);
				// The first row gets a 15dp spacer and later day changes get 30dp; the height is
				// set on every visible bind because a recycled row may carry the other value.
				holder.finger_view.getLayoutParams().height=(int) ListHeight
						.dip2px(context, 15);
			}else{

				holder.finger_view.getLayoutParams().height=(int) ListHeight
						.dip2px(context, 30);
				holder.share_day_tv.setVisibility(View.VISIBLE);
				holder.finger_view.setVisibility(View.VISIBLE);
			}
		}
		// shrink the text after the first two characters
		if (shareInfo.getFriendlyTime().length() == 5) {
			// For a 5-character time, indexes 2 to 5 (the last three characters) drop to 60% size
			// while the first two stay full; a 4-character time shrinks its last two the same way,
			// and any other length is shown unstyled.
			SpannableString msp = new SpannableString(shareInfo.getFriendlyTime()); 
			msp.setSpan(new RelativeSizeSpan(0.6f), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.share_day_tv.setText(msp);
		} else if(shareInfo.getFriendlyTime().length()==4){
			SpannableString msp = new SpannableString(shareInfo.getFriendlyTime()); 
			msp.setSpan(new RelativeSizeSpan(0.6f), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.share_day_tv.setText(msp);
		} else{
			holder.share_day_tv.setText(shareInfo.getFriendlyTime());
		}

		// Values outside both case groups match no branch, so such a row keeps whatever visibility
		// and content the recycled view already had.
		switch (pubFrom) {
		case 0:
		case 1:
		case 6:// shares without an origin block
			if (infos.size() > 0) {
				int count = 0;
				// The grid is capped at four cells; with 7 photos, count is 4, the first four
				// paths load into the 4-cell grid and the rest are not shown.
				if (infos.size() >= 4) {
					count = 4;
				} else {
					count = infos.size();
				}
				// The plain block never shows the origin header, so that layout and the text-only
				// view are hidden here to undo any state left by a recycled origin row.
				holder.share_image_layout.setVisibility(View.VISIBLE);
				holder.share_image_layout
						.setBackgroundResource(R.drawable.selector_list_bg);
				holder.share_origin_layout.setVisibility(View.GONE);
				holder.share_only_text.setVisibility(View.GONE);

				// Each case shows exactly one of the four grid containers and hides the other
				// three, so switching a recycled row from, say, three photos to one leaves no
				// stale cells visible.
				switch (count) {
				case 1:
					holder.share_image_head.setVisibility(View.VISIBLE);
					holder.share_image_layout2.setVisibility(View.GONE);
					holder.share_image_layout3.setVisibility(View.GONE);
					holder.share_image_layout4.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head,
							ImageLoaderOptions.generalOptions());
					break;
				case 2:
					holder.share_image_head.setVisibility(View.GONE);
					holder.share_image_layout2.setVisibility(View.VISIBLE);
					holder.share_image_layout3.setVisibility(View.GONE);
					holder.share_image_layout4.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head21,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(1).getPath_file(),
							holder.share_image_head22,
							ImageLoaderOptions.generalOptions());
					break;
				case 3:
					holder.share_image_head.setVisibility(View.GONE);
					holder.share_image_layout2.setVisibility(View.GONE);
					holder.share_image_layout3.setVisibility(View.VISIBLE);
					holder.share_image_layout4.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head31,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(1).getPath_file(),
							holder.share_image_head32,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(2).getPath_file(),
							holder.share_image_head33,
							ImageLoaderOptions.generalOptions());
					break;
				case 4:
					holder.share_image_head.setVisibility(View.GONE);
					holder.share_image_layout2.setVisibility(View.GONE);
					holder.share_image_layout3.setVisibility(View.GONE);
					holder.share_image_layout4.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head41,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(1).getPath_file(),
							holder.share_image_head42,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(2).getPath_file(),
							holder.share_image_head43,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(3).getPath_file(),
							holder.share_image_head44,
							ImageLoaderOptions.generalOptions());
					break;
				default:
					break;
				}
				// Uses the full list size, not the capped count, so a 7-photo share shows four
				// thumbnails with a total of 7.
				holder.share_image_count.setText("共" + infos.size() + "张");
				holder.share_image_title.setText(shareInfo.getShareDesc());
			} else {
				// With no photos, only share_only_text is left visible and carries the
				// description, which is also the only clickable block for this row.
				holder.share_image_layout.setVisibility(View.GONE);
				holder.share_origin_layout.setVisibility(View.GONE);
				holder.share_only_text.setVisibility(View.VISIBLE);

				holder.share_only_text.setText(shareInfo.getShareDesc());
			}
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:// shares showing an origin block
			// The origin variant reuses share_image_layout but swaps its background drawable,
			// which a later plain-block bind sets back.
			holder.share_image_layout
					.setBackgroundResource(R.drawable.share_origin_selector);
			holder.share_origin_layout.setVisibility(View.VISIBLE);
			holder.share_only_text.setVisibility(View.GONE);
			// The same capped grid logic as the plain block follows; in this variant the
			// description moves into the grid title, so share_origin_text is hidden while photos
			// exist.
			if (infos.size() > 0) {
				int count = 0;
				if (infos.size() >= 4) {
					count = 4;
				} else {
					count = infos.size();
				}
				holder.share_image_layout.setVisibility(View.VISIBLE);
				holder.share_origin_text.setVisibility(View.GONE);

				switch (count) {
				case 1:
					holder.share_image_head.setVisibility(View.VISIBLE);
					holder.share_image_layout2.setVisibility(View.GONE);
					holder.share_image_layout3.setVisibility(View.GONE);
					holder.share_image_layout4.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head,
							ImageLoaderOptions.generalOptions());
					break;
				case 2:
					holder.share_image_head.setVisibility(View.GONE);
					holder.share_image_layout2.setVisibility(View.VISIBLE);
					holder.share_image_layout3.setVisibility(View.GONE);
					holder.share_image_layout4.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head21,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(1).getPath_file(),
							holder.share_image_head22,
							ImageLoaderOptions.generalOptions());
					break;
				case 3:
					holder.share_image_head.setVisibility(View.GONE);
					holder.share_image_layout2.setVisibility(View.GONE);
					holder.share_image_layout3.setVisibility(View.VISIBLE);
					holder.share_image_layout4.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head31,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(1).getPath_file(),
							holder.share_image_head32,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(2).getPath_file(),
							holder.share_image_head33,
							ImageLoaderOptions.generalOptions());
					break;
				case 4:
					holder.share_image_head.setVisibility(View.GONE);
					holder.share_image_layout2.setVisibility(View.GONE);
					holder.share_image_layout3.setVisibility(View.GONE);
					holder.share_image_layout4.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							infos.get(0).getPath_file(),
							holder.share_image_head41,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(1).getPath_file(),
							holder.share_image_head42,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(2).getPath_file(),
							holder.share_image_head43,
							ImageLoaderOptions.generalOptions());
					ImageLoader.getInstance().displayImage(
							infos.get(3).getPath_file(),
							holder.share_image_head44,
							ImageLoaderOptions.generalOptions());
					break;
				default:
					break;
				}
				holder.share_image_count.setText("共" + infos.size() + "张");
				holder.share_image_title.setText(shareInfo.getShareDesc());
			} else {
				// No photos: the grid is hidden and share_origin_text becomes visible to carry the
				// description under the origin header.
				holder.share_image_layout.setVisibility(View.GONE);
				holder.share_origin_text.setVisibility(View.VISIBLE);
			}
			// Value 7 takes the origin image from getLogol, every other origin value from
			// getShareLogo; both feed the same share_origin_head view.
			if (pubFrom != 7) {
				ImageLoader.getInstance().displayImage(
						shareInfo.getShareLogo(), holder.share_origin_head,
						ImageLoaderOptions.generalOptions());
			} else {
				ImageLoader.getInstance().displayImage(shareInfo.getLogol(),
						holder.share_origin_head,
						ImageLoaderOptions.generalOptions());
			}
			// Set unconditionally, even when share_origin_text is hidden above, so it always holds
			// this item's description.
			holder.share_origin_text.setText(shareInfo.getShareDesc());

			holder.share_origin_title.setText(shareInfo.getTitle());
			break;

		default:
			break;
		}

		// Listeners are reattached on every bind so a recycled row opens the current item; all
		// three blocks send the same CommentId and position extras with request code 334, and the
		// position lets the receiver of the result match it to this row.
		holder.share_image_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplayDetailsActivity.class);
				intent.putExtra("CommentId", shareInfo.getCommentId());
				intent.putExtra("position", position);
				startInterf.startActivityIntent(intent, 334);
			}
		});

		holder.share_origin_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplayDetailsActivity.class);
				intent.putExtra("CommentId", shareInfo.getCommentId());
				intent.putExtra("position", position);
				startInterf.startActivityIntent(intent, 334);
			}
		});
		// Attached even when this view is hidden; a hidden view receives no taps, so only the
		// visible block of the row reacts.
		holder.share_only_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplayDetailsActivity.class);
				intent.putExtra("CommentId", shareInfo.getCommentId());
				intent.putExtra("position", position);
				startInterf.startActivityIntent(intent, 334);
			}
		});

		// The same view instance, whether new or recycled, is returned with its holder already
		// stored in the tag for the next reuse.
		return view;
	}
}
