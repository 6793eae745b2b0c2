/*
 * Binds a list of group summaries to item_group rows, recycling each row's views through a
 * ViewHolder stored in the row's tag. The adapter keeps the list it was given, so changes to that
 * list appear once its owner calls notifyDataSetChanged. For each row, getView reads the group at
 * that position and loads the logo through the shared ImageLoader only when the URL differs from
 * the one recorded on the image view. It also builds the HTML-styled member, friend and activity
 * counts.
 */
package com.zenrevo.ydcoo.group;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupListInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;

import java.util.List;

public class GroupHomeAdapter extends BaseAdapter {

	private Context context;
	private List<GroupListInfo> groups;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public GroupHomeAdapter(Context context, List<GroupListInfo> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group, null);
			holder.group_name_tv = (TextView) convertView
					.findViewById(R.id.group_name_tv);
			holder.group_sport_tv = (TextView) convertView
					.findViewById(R.id.group_sport_tv);
			holder.group_area_tv = (TextView) convertView
					.findViewById(R.id.group_area_tv);
			holder.group_desc_tv = (TextView) convertView
					.findViewById(R.id.group_desc_tv);
			holder.group_num_tv = (TextView) convertView
					.findViewById(R.id.group_num_tv);
			holder.group_logo_img = (SmartImageView) convertView
					.findViewById(R.id.group_logo_img);

			holder.group_distance_tv = (TextView) convertView
					.findViewById(R.id.group_distance_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image view's tag records the logo URL last requested for it. A recycled row already
		// showing the same URL skips the reload, while a missing or different tag triggers
		// displayImage and stores the new URL.
		if (holder.group_logo_img.getTag() == null
				|| !holder.group_logo_img.getTag().equals(
						groups.get(position).getGroupLogo())) {
			imageLoader.displayImage(groups.get(position).getGroupLogo(),
					holder.group_logo_img,
					ImageLoaderOptions.generalOptions(), null);
			holder.group_logo_img.setTag(groups.get(position).getGroupLogo());
		}
		holder.group_name_tv.setText(groups.get(position).getGroupName());
		holder.group_sport_tv.setText(groups.get(position).getSportTypeName());
		holder.group_area_tv.setText(groups.get(position).getAreaStr());

		String treated_tv;
		// Group type 4 puts the community name in front of the type name; every other type shows
		// the type name alone.
		if (groups.get(position).getGroupType() == 4)
		{
			treated_tv = groups.get(position).getCommunityName()
					+ groups.get(position).getGroupTypeName();
		}

		else {
			treated_tv = groups.get(position).getGroupTypeName();
		}

		// With type name "Club", 12 members and 3 friends, this becomes "Club " followed by a bold
		// green 12, the member label, a slash, a bold green 3 and the friend label. Html.fromHtml
		// renders the markup.
		String con = treated_tv + " "
				+ "<strong><font color=\"#457301\">"
				+ groups.get(position).getMemberSum() + "</font></strong>"
				+ "成员/" + "<strong><font color=\"#457301\">"
				+ groups.get(position).getFriendSum() + "</font></strong>"
				+ "好友 ";
		holder.group_desc_tv.setText(Html.fromHtml(con));

		// When the distance equals this literal, the view is hidden; any other value is shown as
		// is. Visibility is set in both branches because a recycled row may carry the previous
		// state.
		if (groups.get(position).getDistance().equals("未知"))
		{
			holder.group_distance_tv.setVisibility(View.GONE);
		} else {
			holder.group_distance_tv.setVisibility(View.VISIBLE);
			holder.group_distance_tv
					.setText(groups.get(position).getDistance());
		}

		holder.group_num_tv.setText(Html.fromHtml(" <font color=\"#457301\">"
				+ groups.get(position).getActivitySum() + "</font> "));
		return convertView;
	}

	private class ViewHolder {
		TextView group_name_tv, group_sport_tv, group_area_tv,
				group_distance_tv;
		SmartImageView group_logo_img;
		TextView group_desc_tv, group_num_tv;
	}
}
