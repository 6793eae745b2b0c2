/*
 * Backs a list of groups with one row per GroupListInfo, reusing row views through a ViewHolder
 * kept in each view's tag. getView inflates item_group only when no recycled view is offered, then
 * rebinds every field from the item at that position. The logo loads through the shared
 * ImageLoader, and the description and activity count are built as small HTML strings so their
 * numbers can be coloured.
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

public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<GroupListInfo> groups;

	public GroupAdapter(Context context, List<GroupListInfo> groups) {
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
		// The position doubles as the item id, so ids shift whenever the backing list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view has its child lookups done once and cached in the holder, while a recycled
		// view reuses the holder from its tag; every field below is therefore set on each call so
		// that no values from an earlier row remain.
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				groups.get(position).getGroupLogo(), holder.group_logo_img,
				ImageLoaderOptions.generalOptions(), null);
		holder.group_name_tv.setText(groups.get(position).getGroupName());
		holder.group_sport_tv
				.setText(groups.get(position).getSportTypeName());
		holder.group_area_tv.setText(groups.get(position).getAreaStr());
		String tt = "";
		// For group type 4 the community name goes in front of the type name; other types show the
		// type name alone.
		if (groups.get(position).getGroupType() == 4) {
			tt = groups.get(position).getCommunityName()
					+ groups.get(position).getGroupTypeName();
		} else {
			tt = groups.get(position).getGroupTypeName();
		}
		// The member and friend counts are wrapped in coloured strong tags, and Html.fromHtml
		// parses the whole string, type text included.
		String s = tt + ""
				+ " <strong><font color=\"#457301\">"
				+ groups.get(position).getMemberSum() + "</font></strong>"
				+ "成员/" + "<strong><font color=\"#457301\">"
				+ groups.get(position).getFriendSum() + "</font></strong>"
				+ "好友 ";
		holder.group_desc_tv.setText(Html.fromHtml(s));
		holder.group_num_tv.setText(Html.fromHtml(" <font color=\"#457301\">"
				+ groups.get(position).getActivitySum() + "</font> "));
		return convertView;
	}

	private class ViewHolder {
		TextView group_name_tv, group_sport_tv, group_area_tv, group_desc_tv,
				group_num_tv;
		SmartImageView group_logo_img;
	}
}
