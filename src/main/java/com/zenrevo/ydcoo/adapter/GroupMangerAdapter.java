/*
 * Shows group members with their role, each row giving a circular avatar, a display name, an owner
 * or admin tag, a friend marker and a gender icon in the item_group_member layout. That layout's
 * letter header and divider are always hidden here. One set of image options is built in the
 * constructor and reused for every row through the shared ImageLoader singleton.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import java.util.List;

/**
 * 
 * @category 群管理员显示
 *
 */
public class GroupMangerAdapter extends BaseAdapter
{
	Context context;
	
	/**
	 * Held by reference and read on every bind; getCount treats null as empty.
	 */
	List<GroupMemberInfo> members;
	
	DisplayImageOptions options;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	public GroupMangerAdapter(Context context, List<GroupMemberInfo> members) 
	{
		this.context = context;
		this.members = members;
		// Every placeholder case (empty URI, loading and failure) shows head_round. Images are
		// cropped into circles, cached in memory and on disk, and decoded as RGB_565, which uses 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_round)
		.showImageOnLoading(R.drawable.head_round)
		.showImageOnFail(R.drawable.head_round)
		.cacheOnDisc(true)
		.cacheInMemory(true).displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount() 
	{
		return members == null?0:members.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// There is no range check, so List.get throws for a position outside 0..size-1.
		return members.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHodler hodler;
		if (convertView==null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, null);
			hodler = new ViewHodler();
			hodler.select_friend_line = convertView.findViewById(R.id.select_friend_line);
			hodler.member_gender = (ImageView)convertView.findViewById(R.id.member_gender);
			hodler.group_member_head = (SmartImageView)convertView.findViewById(R.id.group_member_head);
			hodler.group_member_name = (TextView)convertView.findViewById(R.id.group_member_name);
			hodler.group_postion_tv = (TextView)convertView.findViewById(R.id.group_postion_tv);
			hodler.group_alpha = (TextView)convertView.findViewById(R.id.group_alpha);
			hodler.group_friend_img = (ImageView)convertView.findViewById(R.id.group_friend_img);
			convertView.setTag(hodler);
		}else 
		{
			hodler = (ViewHodler)convertView.getTag();
		}
		
		// The shared layout carries a first-letter header and a divider for the alphabetic list;
		// this list has no letter groups, so both are hidden on every bind.
		hodler.group_alpha.setVisibility(View.GONE);
		hodler.select_friend_line.setVisibility(View.GONE);
		
		// The listener is null, so the options alone handle the placeholders and the circle
		// display.
		imageLoader.displayImage(members.get(position).getHead(),hodler.group_member_head, options,null);
		// The display name is the remark name if set, then the group remark name, then the
		// nickname; for example, an empty remark name with group remark "Coach" shows "Coach".
		if (TextUtils.isEmpty(members.get(position).getRemarkName())) 
		{
			if (TextUtils.isEmpty(members.get(position).getGroupRemarkName())) 
			{
				hodler.group_member_name.setText(members.get(position).getNickName());
			}else 
			{
				hodler.group_member_name.setText(members.get(position).getGroupRemarkName());
			}
		}else 
		{
			hodler.group_member_name.setText(members.get(position).getRemarkName());
		}
		
		
		// Role code 2 is labelled 群主 and 1 is labelled 管理员; any other code hides the label.
		if (members.get(position).getPosition() == 2) 
		{
			hodler.group_postion_tv.setVisibility(View.VISIBLE);
			hodler.group_postion_tv.setText("群主");
		}else if (members.get(position).getPosition() == 1) 
		{
			hodler.group_postion_tv.setVisibility(View.VISIBLE);
			hodler.group_postion_tv.setText("管理员");
		}else 
		{
			hodler.group_postion_tv.setVisibility(View.GONE);
		}
		
		// The friend marker shows for members with a positive state flag, other than the current
		// account. INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
		// shift.
		if (members.get(position).getStateFlag() > 0 && members.get(position).getAccount_Id() != GolobalPersionMsg.getAccountId(context)) 
		{
			hodler.group_friend_img.setVisibility(View.VISIBLE);
		}else 
		{
			hodler.group_friend_img.setVisibility(View.INVISIBLE);
		}
		
		// Gender 0 gets the men icon and every other value gets the women icon.
		if (members.get(position).getGender()==0) 
		{
			hodler.member_gender.setImageResource(R.drawable.icon_men);
		}else 
		{
			hodler.member_gender.setImageResource(R.drawable.icon_women);
		}
		return convertView;
	}
    
	/**
	 * Caches a row's child views so that rebinding a recycled view skips findViewById.
	 */
	private class ViewHodler 
	{
		TextView group_alpha;//首字母提示bg
		TextView group_member_name;
		TextView group_postion_tv;
		SmartImageView group_member_head;
		ImageView group_friend_img;
		ImageView member_gender;
		View select_friend_line;
	}
}
