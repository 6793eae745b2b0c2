/*
 * Lists every member who joined an activity, using the list passed in the "member" intent extra.
 * Each row shows the avatar, nickname, a friendly join time, a gender icon and a friend marker.
 * The title bar's search icon forwards the same list to SearchEnterMemberActivity. Tapping a row
 * opens SpaceActivity when the member is the signed-in account, and PersonHomeActivity for that
 * account otherwise. MemberAdapter reads the activity's member field directly, so the field and
 * the adapter share one list.
 */
package com.zenrevo.ydcoo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreEnterMemberActivity extends DefaultActivity{
    
	private TextView static_title_tv;
	private ImageView static_back_img;
	private ImageView static_over_img;
	MemberAdapter adapter;
	/**
	 * The empty list is replaced in onCreate. If the intent lacks the extra, this becomes null,
	 * and MemberAdapter.getCount dereferences it.
	 */
	List<ActiveEnterMemberInfo> member=new ArrayList<ActiveEnterMemberInfo>();
	private ListView more_member_list;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_member_layout);
		
		// This is an unchecked cast, so the extra must hold a List of ActiveEnterMemberInfo.
		member=(List<ActiveEnterMemberInfo>) getIntent().getSerializableExtra("member");
		
		// initView must run before setAdapter because it assigns more_member_list.
		initView();
		adapter=new MemberAdapter();
		more_member_list.setAdapter(adapter);
	}
	
	private void initView(){
		static_back_img 	= (ImageView)findViewById(R.id.static_back_img);
  		static_title_tv 	= (TextView)findViewById(R.id.static_title_tv);
  		static_over_img 	= (ImageView)findViewById(R.id.static_over_img);
  		more_member_list=(ListView) findViewById(R.id.more_member_list);
  		
  		static_title_tv.setText("活动参加人员");
  		static_over_img.setVisibility(View.VISIBLE); 
  		static_over_img.setImageResource(R.drawable.icon_search_green);
  		static_back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
  		static_over_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MoreEnterMemberActivity.this,SearchEnterMemberActivity.class);
				// The key is "Member" with a capital M, matching what SearchEnterMemberActivity
				// reads. The cast requires the concrete list to be Serializable.
				intent.putExtra("Member", (Serializable)member);
				startActivity(intent);
			}
		});
  		more_member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//判断是否是自己
				if(member.get(position).getAccount_Id()==GolobalPersionMsg.getAccountId(MoreEnterMemberActivity.this))
				{
					//是自己跳转到自己的个人中心
					Intent homeIntent = new Intent(MoreEnterMemberActivity.this, SpaceActivity.class);	
					// SpaceActivity receives type 1, the member's friend state and the user's own
					// account id.
					homeIntent.putExtra("type", 1);	
					homeIntent.putExtra("stateFlag", member.get(position).getIsFriend());
					homeIntent.putExtra("accountId",GolobalPersionMsg.getAccountId(MoreEnterMemberActivity.this));		
					startActivity(homeIntent);	
				}
				else
				{
					if(member.get(position).getAccount_Id()!=GolobalPersionMsg.getAccountId(MoreEnterMemberActivity.this))
					{
						//不是自己跳转到别人的中心
						Intent intent=new Intent(MoreEnterMemberActivity.this,PersonHomeActivity.class);
						// Only the tapped member's account id is passed on.
						intent.putExtra("accountId", member.get(position).getAccount_Id());
						startActivity(intent);
					}
				}
			}
		});
	}
	
	class MemberAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return member.size();
		}
		@Override
		public Object getItem(int position) 
		{
			
			return member.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the item id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHodler hodler;
			if(convertView==null)
			{
				hodler=new ViewHodler();
				convertView=LayoutInflater.from(MoreEnterMemberActivity.this).inflate(R.layout.item_member, null);
				hodler.enter_member_head=(SmartImageView)convertView.findViewById(R.id.enter_member_head);
				hodler.enter_member_name=(TextView)convertView.findViewById(R.id.enter_member_name);
				hodler.enter_date_tv=(TextView)convertView.findViewById(R.id.enter_date_tv);
				hodler.member_gender=(ImageView)convertView.findViewById(R.id.member_gender);
				hodler.enter_friend_img=(ImageView)convertView.findViewById(R.id.enter_friend_img);
				convertView.setTag(hodler);
			}
			else
			{
				hodler=(ViewHodler)convertView.getTag();
			}
			//异步加载
			ImageLoader.getInstance().displayImage(member.get(position).getHead(),hodler.enter_member_head,ImageLoaderOptions.headOptions());
			hodler.enter_member_name.setText(member.get(position).getNickName());
			// The stored join date string is reformatted by TimeUtils.friendly_time2 before
			// display.
			hodler.enter_date_tv.setText(TimeUtils.friendly_time2(member.get(position).getEnterDateStr()));
			// A gender of 0 shows the men icon, and any other value shows the women icon.
			if(member.get(position).getGender()==0)
			{
				hodler.member_gender.setImageResource(R.drawable.icon_men);
			}
			else
			{
				hodler.member_gender.setImageResource(R.drawable.icon_women);
			}
			// Any positive isFriend value shows the marker. INVISIBLE keeps the icon's space, so
			// names stay aligned across rows.
			if(member.get(position).getIsFriend()>0)
			{
				hodler.enter_friend_img.setVisibility(View.VISIBLE);
			}else{hodler.enter_friend_img.setVisibility(View.INVISIBLE);}
			return convertView;
		}	
	}
	/**
	 * Holds one row's child views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	private class ViewHodler
	{
		TextView enter_date_tv,enter_member_name;
		SmartImageView enter_member_head;
		ImageView member_gender,enter_friend_img;	
	}
}
