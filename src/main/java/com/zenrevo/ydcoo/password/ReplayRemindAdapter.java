/*
 * Binds reply-reminder entries to item_remind rows, showing the replier's name, time and avatar
 * beside either the reply text or replay_img, and either the first photo of the shared item or its
 * text. A rounded default avatar is decoded in the constructor and set on every row before
 * ImageLoader loads the real avatar. Rows are reused through a Viewholder stored as the view's
 * tag.
 */
package com.zenrevo.ydcoo.password;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ReplayRemindInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.RoundImageUtils;

import java.util.List;

public class ReplayRemindAdapter extends BaseAdapter {
	private List<ReplayRemindInfo> remindInfos;
	private Context context;
	private Bitmap bitmap = null;

	public ReplayRemindAdapter(Context context,
			List<ReplayRemindInfo> remindInfos) {
		this.context = context;
		this.remindInfos = remindInfos;
		// bitmap is null in every new instance, so the head drawable is decoded and rounded once
		// per adapter created.
		if (bitmap == null) {
			bitmap = RoundImageUtils
					.toRoundBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.head));
		}
	}

	@Override
	public int getCount() {
		// Reads the list it was given, so items the owner appends show after notifyDataSetChanged.
		return remindInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return remindInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// A new row is inflated and its views cached in a Viewholder; a reused row gets them back
		// from its tag.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_remind, null);
			holder.replay_head = (SmartImageView) convertView
					.findViewById(R.id.replay_head);
			holder.by_replay_head = (SmartImageView) convertView
					.findViewById(R.id.by_replay_head);
			holder.replay_name = (TextView) convertView
					.findViewById(R.id.replay_name);
			holder.replay_details = (EmojiconTextView) convertView
					.findViewById(R.id.replay_details);
			holder.replay_img = (ImageView) convertView
					.findViewById(R.id.replay_img);
			holder.replay_time = (TextView) convertView
					.findViewById(R.id.replay_time);
			holder.by_replay_desc = (EmojiconTextView) convertView
					.findViewById(R.id.by_replay_desc);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// The placeholder is set before the ImageLoader call, so a reused row does not keep the
		// previous row's avatar while the new one loads.
		if (bitmap != null) {
			holder.replay_head.setImageBitmap(bitmap);
		} else {
			holder.replay_head.setImageResource(R.drawable.head);
		}
		holder.replay_name.setText(remindInfos.get(position).getReplyNickName());
		holder.replay_time.setText(remindInfos.get(position).getDateStr());
		ImageLoader.getInstance().displayImage(
				remindInfos.get(position).getReplyUserHead(),
				holder.replay_head, ImageLoaderOptions.headOptions());
		// Type 0 shows the reply text, type 1 shows replay_img instead; any other type leaves both
		// views as the reused row had them.
		if (remindInfos.get(position).getType() == 0) {
			holder.replay_details.setText(remindInfos.get(position)
					.getReplyDesc());
			holder.replay_img.setVisibility(View.GONE);
			holder.replay_details.setVisibility(View.VISIBLE);
		} else if (remindInfos.get(position).getType() == 1) {
			holder.replay_img.setVisibility(View.VISIBLE);
			holder.replay_details.setVisibility(View.GONE);
		}
		// With no photos the share text is shown; otherwise only the first photo's path_file is
		// loaded into by_replay_head, cast to PhotoInfo.
		if (remindInfos.get(position).getPhotoInfos().size() == 0) {
			holder.by_replay_head.setVisibility(View.GONE);
			holder.by_replay_desc.setVisibility(View.VISIBLE);
			holder.by_replay_desc
					.setText(remindInfos.get(position).getShareDesc());
		} else {
			holder.by_replay_head.setVisibility(View.VISIBLE);
			holder.by_replay_desc.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					((PhotoInfo) remindInfos.get(position).getPhotoInfos().get(0))
							.getPath_file(), holder.by_replay_head,
					ImageLoaderOptions.generalOptions());
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	class Viewholder {
		SmartImageView replay_head;
		SmartImageView by_replay_head;
		TextView replay_name;
		EmojiconTextView replay_details;
		ImageView replay_img;
		TextView replay_time;
		EmojiconTextView by_replay_desc;
	}
}
