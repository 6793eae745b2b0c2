/*
 * Fills each row of a coach list with the coach's name, teaching years, sports, praise count,
 * distance, hourly price, VIP badge, gender icon and round avatar. Rows are recycled through a
 * ViewHolder kept in the view's tag. The default round avatar is decoded once in the constructor
 * and shown in every row before its remote image is requested.
 */
package com.zenrevo.ydcoo.adapter;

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
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.CoachListInfo;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.RoundImageUtils;

import java.util.List;

/**
 * 教练列表
 *
 */
public class CoachListAdapter extends BaseAdapter{
	Context context;
	List<CoachListInfo> coachListInfos;
	ImageLoader imageLoader = ImageLoader.getInstance();
	Bitmap bitmap;
	/**
	 * Runs the image-loader configuration check, then decodes the head drawable and rounds it.
	 * bitmap stays the fallback avatar for all rows.
	 */
	public CoachListAdapter(Context context, List<CoachListInfo> coachListInfos) {
		super();
		this.context = context;
		this.coachListInfos = coachListInfos;
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
		bitmap = RoundImageUtils.toRoundBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.head));
	}

	@Override
	public int getCount() {
		return coachListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return coachListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v_h;
		// A new row is inflated and its views found once, then stored in the tag. Recycled rows
		// take the holder from the tag and skip the lookups.
		if(convertView==null){
			v_h = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.coach_item, null);
			v_h.coach_name_tv= (TextView) convertView.findViewById(R.id.coach_name_tv);
			v_h.coach_time_tv= (TextView) convertView.findViewById(R.id.coach_time_tv);
			v_h.coach_sport_tv= (TextView) convertView.findViewById(R.id.coach_sport_tv);
			v_h.coach_praise_tv= (TextView) convertView.findViewById(R.id.coach_praise_tv);
			v_h.coach_distance_tv= (TextView) convertView.findViewById(R.id.coach_distance_tv);
			v_h.coach_pay_tv= (TextView) convertView.findViewById(R.id.coach_pay_tv);
			v_h.coach_vip= (ImageView) convertView.findViewById(R.id.coach_vip);
			v_h.coach_gender= (ImageView) convertView.findViewById(R.id.coach_gender);
			v_h.coach_head= (SmartImageView) convertView.findViewById(R.id.coach_head);
			convertView.setTag(v_h);
		}
		else{
			v_h = (ViewHolder) convertView.getTag();
		}
		
		// Resets the avatar first so a recycled row does not show the previous coach's image while
		// loading. If rounding gave no bitmap, the plain head resource is used instead.
		if(bitmap!=null){
			v_h.coach_head.setImageBitmap(bitmap);
		}
		else{
			v_h.coach_head.setImageResource(R.drawable.head);
		}
		CoachListInfo coachListInfo = coachListInfos.get(position);
		v_h.coach_name_tv.setText(coachListInfo.getCoachName());
		v_h.coach_time_tv.setText("教龄"+coachListInfo.getSinceCount());
		v_h.coach_sport_tv.setText(coachListInfo.getCoachItemsName());
		// Appending "" makes the value a String, so setText never reads a number as a string
		// resource id.
		v_h.coach_praise_tv.setText(coachListInfo.getSupportSum()+"");
		v_h.coach_distance_tv.setText(coachListInfo.getDistance()+"");
		v_h.coach_pay_tv.setText(coachListInfo.getSinglePrice()+"/小时");
		// A state above zero shows the VIP badge; otherwise GONE takes it out of the layout.
		if (coachListInfo.getState()>0) {
			v_h.coach_vip.setVisibility(View.VISIBLE);
		}else {
			v_h.coach_vip.setVisibility(View.GONE);
		}
		// Gender 0 shows the men icon; any other value shows the women icon.
		if (coachListInfo.getGender()==0) {
			v_h.coach_gender.setImageResource(R.drawable.icon_men);
		}else {
			v_h.coach_gender.setImageResource(R.drawable.icon_women);
		}
		// The avatar address is the logo URL prefix joined with the coach's head path, loaded with
		// the shared head options.
		ImageLoader.getInstance().displayImage(coachListInfo.getLogoUrl()+coachListInfo.getHead(), v_h.coach_head,ImageLoaderOptions.headOptions(),null);
		return convertView;
	}

	class ViewHolder{
		TextView coach_name_tv;
		TextView coach_time_tv;
		TextView coach_sport_tv;
		TextView coach_praise_tv;
		TextView coach_distance_tv;
		TextView coach_pay_tv;
		ImageView coach_vip;
		SmartImageView coach_head;
		ImageView coach_gender;
	}
}
