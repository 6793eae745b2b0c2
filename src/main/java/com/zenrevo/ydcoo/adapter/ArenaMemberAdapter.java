/*
 * Pages a list of members six at a time in a ViewPager. Each page is a row of round avatars with a
 * nickname under each, and tapping a cell opens that member's profile. The constructor fixes the
 * cell size and image options. getCount decides how many pages exist, capped at five, and
 * instantiateItem builds the requested page by turning the page position into member indices. Each
 * page view is added to the pager and also returned as its key, so isViewFromObject and
 * destroyItem act on that same view. The member list is held by reference and read again on every
 * call.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.space.SpaceActivity;

import java.util.List;

public class ArenaMemberAdapter extends PagerAdapter {
	
	private Context mContext;
	private List<ActiveEnterMemberInfo> members;
	private LayoutInflater inflater;
	/**
	 * Side of each square avatar in pixels, one seventh of the screen width, so six cells and
	 * their left margins fit in one row. On a 1080 px wide screen this gives 154 px cells with 22
	 * px margins: 6 × 176 = 1056 px.
	 */
	private int width;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every avatar: the round placeholder shows while loading, for an empty URL and on
	 * failure. Images are cached on disk, drawn as circles and decoded as RGB_565.
	 */
	DisplayImageOptions options;
	
	public ArenaMemberAdapter(List<ActiveEnterMemberInfo> members,Context context){
		this.members = members;
		this.mContext = context;
		this.width = mContext.getResources().getDisplayMetrics().widthPixels/7;
		inflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_round)
		.showImageOnLoading(R.drawable.head_round)
		.showImageOnFail(R.drawable.head_round)
		.cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Removes the page view that instantiateItem returned as this page's key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * Pages of six members, rounding up, with at most five pages. For example, 14 members give
	 * 14/6 + 1 = 3 pages, 12 give 2, an empty list gives 0, and any count above 30 gives 5, so
	 * only the first 30 members are shown.
	 */
	@Override
	public int getCount() {
		if(members!=null){
			if(members.size()<=30){				
				if(members.size()%6!=0){
					return members.size()/6+1;
				}else{
					return members.size()/6;
				}
				
			}else{
				return 5;
			}
			
		}else{
			return 0;
		}
		
	}

	/**
	 * Builds one page. Each member becomes a vertical cell with the avatar above a one-line
	 * nickname, and the cells are added left to right into the inflated row.
	 */
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.details_photo, view, false);
		LinearLayout details_photo_ly = (LinearLayout) imageLayout.findViewById(R.id.details_photo_ly);
		details_photo_ly.setGravity(Gravity.LEFT);
		// These three params objects are reused by every cell on the page: a square avatar, a
		// nickname as wide as the avatar, and a full-height cell with a left margin of width/7.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
		LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lParams2.setMargins(width/7, 0, 0, 0);
		// Pages below size/6 are full and hold six members; the page at that index holds the
		// remainder. With 14 members, pages 0 and 1 show indices 0–11 and page 2 shows 12 and 13.
		// Above 30 members, size/6 is at least 5, so every counted page takes this branch.
		if(position<members.size()/6){
			for(int i=0;i<6;i++){
				// Position in members: page times six plus slot, so page 2, slot 1 is member 13.
				int index = position*6+i;
				// Keeps this cell's member index for the click listener, which reads it only when
				// the cell is tapped.
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(index);
					LinearLayout details_member_ly = new LinearLayout(mContext);
					details_member_ly.setOrientation(LinearLayout.VERTICAL);
					details_member_ly.setGravity(Gravity.CENTER);
					ImageView imageView = new ImageView(mContext);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageLoader.displayImage(members.get(index).getHead(), imageView, options, null);
					TextView textView = new TextView(mContext);
					textView.setSingleLine(true);
					// Long nicknames stay on one line and end with an ellipsis.
					textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
					textView.setText(members.get(index).getNickName());
					imageView.setLayoutParams(lParams);
					textView.setLayoutParams(lParams3);
					details_member_ly.setLayoutParams(lParams2);
					details_member_ly.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// If the member's account id matches the one GolobalPersionMsg returns
							// for this context, SpaceActivity opens with that id. Any other member
							// opens PersonHomeActivity with the member's own id. Both use the
							// extra key accountId.
							if(members.get(pagerPositionInfo.getPagerposition()).getAccount_Id()==GolobalPersionMsg.getAccountId(mContext)){
								Intent homeIntent = new Intent(mContext, SpaceActivity.class);
								homeIntent.putExtra("accountId", GolobalPersionMsg.getAccountId(mContext));
								mContext.startActivity(homeIntent);
							}else{
								if(members.get(pagerPositionInfo.getPagerposition()).getAccount_Id()!=GolobalPersionMsg.getAccountId(mContext)){
									Intent intent = new Intent(mContext,
											PersonHomeActivity.class);
									intent.putExtra("accountId",members.get(pagerPositionInfo.getPagerposition()).getAccount_Id());
									mContext.startActivity(intent);	
								}
							}
						}
						
					});
					details_member_ly.addView(imageView);
					details_member_ly.addView(textView);
					details_photo_ly.addView(details_member_ly);
			}
		}else{
			// Remainder page: only size % 6 cells, built exactly like the cells of a full page.
			for(int i=0;i<members.size()%6;i++){
				int index = position*6+i;
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(index);
					LinearLayout details_member_ly = new LinearLayout(mContext);
					details_member_ly.setOrientation(LinearLayout.VERTICAL);
					details_member_ly.setGravity(Gravity.CENTER);
					ImageView imageView = new ImageView(mContext);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageLoader.displayImage(members.get(index).getHead(), imageView, options, null);
					TextView textView = new TextView(mContext);
					textView.setSingleLine(true);
					textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
					textView.setGravity(Gravity.CENTER);
					textView.setText(members.get(index).getNickName());
					imageView.setLayoutParams(lParams);
					textView.setLayoutParams(lParams3);
					details_member_ly.setLayoutParams(lParams2);
					details_member_ly.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(members.get(pagerPositionInfo.getPagerposition()).getAccount_Id()==GolobalPersionMsg.getAccountId(mContext)){
								Intent homeIntent = new Intent(mContext, SpaceActivity.class);
								homeIntent.putExtra("accountId", GolobalPersionMsg.getAccountId(mContext));
								mContext.startActivity(homeIntent);
							}else{
								if(members.get(pagerPositionInfo.getPagerposition()).getAccount_Id()!=GolobalPersionMsg.getAccountId(mContext)){
									Intent intent = new Intent(mContext,
											PersonHomeActivity.class);
									intent.putExtra("accountId",members.get(pagerPositionInfo.getPagerposition()).getAccount_Id());
									mContext.startActivity(intent);	
								}
							}
						}
						
					});
					details_member_ly.addView(imageView);
					details_member_ly.addView(textView);
					details_photo_ly.addView(details_member_ly);
			}
		}
		
		((ViewPager) view).addView(imageLayout, 0);
		// The returned view is the page key that isViewFromObject compares against.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Nothing is saved, so the empty restoreState has nothing to read back.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
