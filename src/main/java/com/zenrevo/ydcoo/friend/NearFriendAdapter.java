/*
 * Binds a list of UserListInfo to item_friend rows for the nearby-people list. Each row shows the
 * avatar, loaded through the shared Universal Image Loader instance, plus the distance, the
 * nickname and a gender icon. The unused common-text view is hidden. Row views are reused through
 * a ViewHolder stored in each view's tag.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.UserListInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;

import java.util.List;

// 附近的人
public class NearFriendAdapter extends BaseAdapter{
	/**
	 * Kept by reference, not copied. getCount reads its size directly, so it must not be null, and
	 * changes appear only after notifyDataSetChanged.
	 */
	List<UserListInfo> nearPerson;
	Context context;
	ImageLoader imageLoader=ImageLoader.getInstance();
	public NearFriendAdapter(List<UserListInfo> nearPerson,Context context) {
		this.nearPerson=nearPerson;
		this.context=context;
	}

	@Override
	public int getCount() {
		return nearPerson.size();
	}

	@Override
	public Object getItem(int position) {
		return nearPerson.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Only newly inflated rows look up their child views. Recycled rows take the cached holder
		// from the tag.
		if(convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_friend, null);
			holder=new ViewHolder();
			holder.friend_gender=(ImageView) convertView.findViewById(R.id.friend_gender);
			holder.friend_area_tv=(TextView) convertView.findViewById(R.id.friend_area_tv);
			holder.friend_common_tv=(TextView) convertView.findViewById(R.id.friend_common_tv);
			holder.friend_name_tv=(TextView) convertView.findViewById(R.id.friend_name_tv);
			holder.friend_head=(SmartImageView) convertView.findViewById(R.id.friend_head);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}

		// Set on every bind because the item_friend layout has a field this list does not use.
		holder.friend_common_tv.setVisibility(View.GONE);

		// Starts an asynchronous avatar load into the row's image view, with no completion
		// listener.
		imageLoader.displayImage(nearPerson.get(position).getHead(),
				holder.friend_head, ImageLoaderOptions.headOptions(), null);


		holder.friend_area_tv.setText(nearPerson.get(position).getDistance());
		
		holder.friend_name_tv.setText(nearPerson.get(position).getNickName());
		
		// Gender 0 shows the men icon, and any other value shows the women icon.
		if(nearPerson.get(position).getGender()==0) {
			holder.friend_gender.setImageResource(R.drawable.icon_men);
		}else {
			holder.friend_gender.setImageResource(R.drawable.icon_women);
		}

		return convertView;
	}
	/**
	 * Caches a row's five child views so binding avoids repeated findViewById calls.
	 */
	class ViewHolder{
		ImageView friend_gender;
		TextView friend_common_tv;
		SmartImageView friend_head;
		TextView friend_area_tv;
		TextView friend_name_tv;

	}
}
