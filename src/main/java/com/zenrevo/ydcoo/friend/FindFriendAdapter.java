/*
 * A list adapter that turns each UserListInfo entry into one friend row. The row shows the
 * nickname, the friend description, a location text, a head image and a gender icon. getView
 * reuses a recycled row when one is offered and caches the row's child views in a ViewHolder
 * stored as the view's tag. The head image is loaded by the image loader with the shared head
 * options.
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

/**
 * 找朋友Fragment的Adapter适配器
 */
public class FindFriendAdapter extends BaseAdapter {
	// 找到的朋友列表
	List<UserListInfo> mayKnowList;
	Context context;
	// 图片缓存加载器
	ImageLoader imageLoader=ImageLoader.getInstance();
	public FindFriendAdapter(List<UserListInfo> mayKnowList, Context context) {
		super();
		// The list is kept by reference, so rows added to or removed from it by the owner show
		// after notifyDataSetChanged.
		this.mayKnowList = mayKnowList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mayKnowList.size();
	}

	@Override
	public Object getItem(int position) {

		return mayKnowList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is simply the row position, not a user id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating and looking up the children happens only for a new row; a recycled row gets
		// its holder back from the tag, so the five lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_friend, null);
			holder = new ViewHolder();
			holder.friend_gender = (ImageView) convertView
					.findViewById(R.id.friend_gender);
			holder.friend_area_tv = (TextView) convertView
					.findViewById(R.id.friend_area_tv);
			holder.friend_common_tv = (TextView) convertView
					.findViewById(R.id.friend_common_tv);
			holder.friend_name_tv = (TextView) convertView
					.findViewById(R.id.friend_name_tv);
			holder.friend_head = (SmartImageView) convertView
					.findViewById(R.id.friend_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 当地址为不知道时，设为空字符串
		String area = mayKnowList.get(position).getArea();
		// The literal text "null" counts as a missing area, the same as a null value.
		if (area==null||area.equals("null")) {
			area = "";
		} 
		
		//当所在地区为空时，显示为"未知"
		String cityName=mayKnowList.get(position).getCityName();
		// The location is the city followed by the area: city "A" and area null show "A"; a city
		// that is null, empty or "null" with area "B" shows "未知B".
		if ("".equals(cityName)||"null".equals(cityName)||cityName==null) {
			cityName="未知";
		}
		
		holder.friend_area_tv.setText(cityName+area);
		imageLoader.displayImage(mayKnowList.get(position).getHead(), holder.friend_head, ImageLoaderOptions.headOptions(), null);
		holder.friend_common_tv.setText(mayKnowList.get(position)
				.getFriendDesc());
		holder.friend_name_tv.setText(mayKnowList.get(position).getNickName());
		// Gender 0 shows the men icon; any other value shows the women icon.
		if (mayKnowList.get(position).getGender() == 0) {
			holder.friend_gender.setImageResource(R.drawable.icon_men);
		} else {
			holder.friend_gender.setImageResource(R.drawable.icon_women);
		}

		return convertView;
	}


	class ViewHolder {
		TextView friend_name_tv;
		SmartImageView friend_head;
		TextView friend_area_tv;
		TextView friend_common_tv;
		ImageView friend_gender;
	}

}
