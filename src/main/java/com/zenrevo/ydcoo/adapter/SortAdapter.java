/*
 * Lists SortModel members with an avatar loaded by the shared ImageLoader, their nickname, a
 * gender icon and a friend marker. The letter header, letter text and separator inside each row
 * are hidden on every bind. updateListView swaps in a new list and refreshes the view. The nested
 * PinyinComparator orders GroupMemberInfo by letter and puts "#" last.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.bean.SortModel;

import java.util.Comparator;
import java.util.List;

public class SortAdapter extends BaseAdapter {

    PinyinComparator pinyinComparator;
    Context context;
    List<SortModel> members;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * All three placeholders use the default head image. The second displayer call replaces the
     * circle displayer, so avatars get 5px rounded corners. RGB_565 halves memory per pixel
     * compared with ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head)
			.showImageForEmptyUri(R.drawable.head)
			.showImageOnFail(R.drawable.head).cacheOnDisc(true)
			.displayer(new CircleBitmapDisplayer())
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(5, 5)) 
			.build();

    public SortAdapter(Context context, List<SortModel> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	ViewHodler hodler;
    	if (view == null) {
    		view = LayoutInflater.from(context).inflate(R.layout.item_member_search, null); 
    		hodler = new ViewHodler();	
    		hodler.group_member_head = (SmartImageView) view
					.findViewById(R.id.group_member_head);
    		hodler.group_member_name = (TextView) view
					.findViewById(R.id.group_member_name);
    		hodler.alphaLinearlayout = (LinearLayout) view
					.findViewById(R.id.group_alpha_layout);
    		hodler.group_friend_img=(ImageView)view.findViewById(R.id.group_friend_img);
    		hodler.select_friend_line=view.findViewById(R.id.select_friend_line);		
    		hodler.alpha = (TextView) view.findViewById(R.id.group_alpha);
    		hodler.member_gender = (ImageView) view
					.findViewById(R.id.member_gender);
    		view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}		
    		// The letter header parts are hidden for every row, so this adapter never shows
    		// alphabet grouping.
    		hodler.alphaLinearlayout.setVisibility(View.GONE);//显示首字母的LinearLayout父布局隐藏	
			hodler.alpha.setVisibility(View.GONE);//首字母解析隐藏
			hodler.select_friend_line.setVisibility(View.GONE);//隔开符号隐藏			
			imageLoader.displayImage(members.get(position).getHead(), hodler.group_member_head,options,null);					
		hodler.group_member_name.setText(members.get(position).getNickName());
	    // Only genders 0 and 1 set an icon; any other value leaves the icon from the view's
	    // previous row.
	    if (members.get(position).getGender()==0) {
			hodler.member_gender.setImageResource(R.drawable.icon_men);
		} else if(members.get(position).getGender()==1){
			hodler.member_gender.setImageResource(R.drawable.icon_women);
				}
		// isFriend > 0 shows the friend marker; both branches set visibility because views are
		// recycled.
		if (members.get(position).getIsFriend()>0) {//判断是否为好友
			hodler.group_friend_img.setVisibility(View.VISIBLE);
		} else {
			hodler.group_friend_img.setVisibility(View.GONE);
		}
        return view;
    }
	/**
	 * Replaces the list reference, not its contents, and then asks the list view to redraw.
	 */
	public void updateListView(List<SortModel> members) {
        this.members = members;
        notifyDataSetChanged();
    }

class PinyinComparator implements Comparator<GroupMemberInfo> {
		     
		     @Override
		     public int compare(GroupMemberInfo o1, GroupMemberInfo o2) {   
		    	 // A "#" letter sorts after every other letter, and the rest compare as strings:
		    	 // letters B, #, A sort as A, B, #.
		    	 return o2.getLetter().equals("#") ? -1 :o1.getLetter().equals("#") ? 1: o1.getLetter().compareTo(o2.getLetter());	
		    
		     }
}
   private class  ViewHodler { 
	   TextView group_member_name,alpha;
  	     LinearLayout alphaLinearlayout;
  	    ImageView group_friend_img;
  	    View select_friend_line;
  	    ImageView member_gender; 
  	   SmartImageView group_member_head;
  		
  		 }
}
