/*
 * Lists group members alphabetically, with a letter header at the start of each letter group. The
 * constructor sorts the caller's list in place with PinyinComparator. It then records where each
 * first letter begins in GroupMemberFragment's static sections array and alphaIndexer map, shifted
 * by one because slot 0 holds "↑". getView repeats the same neighbour comparison to decide which
 * rows show a header, and binds avatar, name, friend marker and gender the same way as the manager
 * list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupMemberFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * @category 群成员显示
 *
 */
public class GroupMemberAdapter extends BaseAdapter{
	
	Context context;
	
	/**
	 * The same list object the caller passed, now in sorted order.
	 */
	List<GroupMemberInfo> members;
	
	PinyinComparator pinyinComparator;
	
	
	/**
	 * Same placeholder, circle, cache and RGB_565 settings as the manager list, built once per
	 * adapter.
	 */
	DisplayImageOptions options  = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_round)
			    .showImageOnFail(R.drawable.head_round)
				  .showImageOnLoading(R.drawable.head_round) 
			      .cacheInMemory(true)
			      .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			      .bitmapConfig(Bitmap.Config.RGB_565)
			      .displayer(new CircleBitmapDisplayer())
				  .build();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	
	public GroupMemberAdapter(Context context, List<GroupMemberInfo> members) 
	{
		// Sized one larger than the member count so that index 0 can hold "↑" and member i maps to
		// slot i+1; slots for members that do not start a new letter stay null.
		GroupMemberFragment.sections = new String[members.size()+1];
		pinyinComparator = new PinyinComparator();
		// 根据a-z进行排序源数据
		Collections.sort(members, pinyinComparator);
		GroupMemberFragment.alphaIndexer.put("↑", 0);
		GroupMemberFragment.sections[0] = "↑";
		// Example: letters A, A, B, # give sections [↑, A, null, B, #] and alphaIndexer ↑→0, A→1,
		// B→3, #→4.
		for (int i = 0; i < members.size(); i++) 
		{
			// 当前汉语拼音首字母
			String currentStr = members.get(i).letter.
					toUpperCase();
			// 上个首字母，如果不存在设为" "
			String previewStr = null;
			// The first member is compared with " ", so it always starts a group.
			if((i -1) >= 0)  previewStr = members.get(i - 1).letter.toUpperCase();
			else 
				previewStr = " ";
			if (!previewStr.equals(currentStr)) 
			{
				String name = members.get(i).letter.
						toUpperCase();
				// This constructor only adds keys and never clears the map.
				GroupMemberFragment.alphaIndexer.put(name, i+1);
				GroupMemberFragment.sections[i+1] = name;
			}
		}
		this.members = members;
		this.context = context;
	}
	
	@Override
	public int getCount() 
	{
		return members == null?0:members.size();
	}

	@Override
	public Object getItem(int position) 
	{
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
			hodler.group_member_head = (SmartImageView)convertView.findViewById(R.id.group_member_head);
			hodler.group_member_name = (TextView)convertView.findViewById(R.id.group_member_name);
			hodler.alphaLinearlayout = (LinearLayout)convertView.findViewById(R.id.group_alpha_layout);
			hodler.select_friend_line = convertView.findViewById(R.id.select_friend_line);
			hodler.alpha = (TextView)convertView.findViewById(R.id.group_alpha);
			hodler.member_gender = (ImageView)convertView.findViewById(R.id.member_gender);
			hodler.group_friend_img = (ImageView)convertView.findViewById(R.id.group_friend_img);
			convertView.setTag(hodler);
		}else 
		{
			hodler = (ViewHodler)convertView.getTag();
		}
		
		// Same friend-marker rule as the manager list: positive state flag and not the current
		// account, with INVISIBLE keeping the space.
		if (members.get(position).getStateFlag() > 0 && members.get(position).getAccount_Id() != GolobalPersionMsg.getAccountId(context)) 
		{
			hodler.group_friend_img.setVisibility(View.VISIBLE);
		}else 
		{
			hodler.group_friend_img.setVisibility(View.INVISIBLE);
		}
		
		imageLoader.displayImage(members.get(position).getHead(),hodler.group_member_head, options,null);
		// The name falls back from remark name to group remark name to nickname, as in the manager
		// list.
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
		
		
		// 当前拼接成的首字母
		String currentStr = members.get(position).letter.
				toUpperCase();
		// 上个首字母，如果不存在设为" "
		String previewStr = null;
		// A header shows when the upper-cased letter differs from the previous member's, which is
		// always the case at position 0; for example, letters A, A, B put headers on rows 0 and 2.
		if((position -1) >= 0) 
		{
			previewStr = members.get(position - 1).letter.toUpperCase();
		}
		else {
			previewStr = " ";
		}	
		if (!previewStr.equals(currentStr)) 
		{
			// A header row hides the divider and other rows show it, so dividers appear only
			// between members of the same letter group.
			hodler.alphaLinearlayout.setVisibility(View.VISIBLE);
			hodler.select_friend_line.setVisibility(View.GONE);
			hodler.alpha.setText(currentStr);
		}
		else {
			hodler.alphaLinearlayout.setVisibility(View.GONE);
			hodler.select_friend_line.setVisibility(View.VISIBLE);
		}
		
		// Gender 0 gets the men icon and every other value gets the women icon.
		if (members.get(position).getGender()==0) {
			hodler.member_gender.setImageResource(R.drawable.icon_men);
		}
		else{
			hodler.member_gender.setImageResource(R.drawable.icon_women);
		}
		return convertView;
	}
    
	private class ViewHodler 
	{
		TextView group_member_name;
		LinearLayout alphaLinearlayout;
		SmartImageView group_member_head;
		ImageView group_friend_img;
		TextView alpha;//首字母提示
		ImageView member_gender;
		View select_friend_line;
	}
	
	/**
	 * Orders members by their letter string with "#" after everything else. Two "#" compare equal,
	 * and all other pairs use String.compareTo, which compares character codes and is therefore
	 * case-sensitive.
	 */
	class PinyinComparator implements Comparator<GroupMemberInfo> {

		@Override
		public int compare(GroupMemberInfo o1, GroupMemberInfo o2) 
		{
			// "#" 排在最后
			if (o1.getLetter().equals("#") && o2.getLetter().equals("#")) {
				return 0;
			} else if (o2.getLetter().equals("#")) {
				return -1;
			} else if (o1.getLetter().equals("#")) {
				return 1;
			} else {
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}

	}
}
