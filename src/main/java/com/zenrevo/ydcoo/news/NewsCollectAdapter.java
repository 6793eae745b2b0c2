/*
 * Turns a list of NewsInfo records into three kinds of row for a pinned-header list: date header
 * rows for entries whose news id is not positive, plain news rows with logo, title, remark and hit
 * count, and image rows with three thumbnails. getItemViewType picks the kind, and getView
 * inflates or reuses a matching layout and holder before binding data. The pinned-header callbacks
 * read the same list: onScroll passes the first visible index to the list view, which then uses
 * getPinnedHeaderState and configurePinnedHeader to draw the floating header. The image loader is
 * a shared singleton, and the constructor checks its configuration before any row loads an image.
 */
package com.zenrevo.ydcoo.news;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.FatherAdapter;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.util.List;

public class NewsCollectAdapter extends FatherAdapter{
	
	/**
	 * A process-wide loader that every row image goes through, so its configuration must exist
	 * before the first displayImage call.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context mContext;
	List<NewsInfo> mNewsList;
	int maxwidth;
	int width;
	public NewsCollectAdapter(Context mContext, List<NewsInfo> mNewsList) {
		super();
		this.mContext = mContext;
		this.mNewsList = mNewsList;
		// Screen width in pixels and a 10dp gap converted to pixels, both read once here and used
		// to size the image-row thumbnails.
		maxwidth = mContext.getResources().getDisplayMetrics().widthPixels;
		width = (int) ListHeight.dip2px(this.mContext, 10);
		// Runs in the constructor so getView can call displayImage without checking the
		// configuration itself.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(mContext);
	}

	@Override
	public boolean isEnabled(int position){
		// Header rows (news id 0 or below) cannot be clicked; real news rows keep the base class
		// rule.
		return (mNewsList.get(position).getNewId()>0)?super.isEnabled(position):false;
	}
	public int getItemViewType(int position){
		// Returns 0 for a header, 2 when the item has at least three photos and a positive picture
		// id, and 1 otherwise. For example, id 5 with four photos and picture id 0 gives 1. Items
		// with a positive id must carry a non-null photo list, because its size is read here.
		return (mNewsList.get(position).getNewId()>0)?(mNewsList.get(position).getPhotoInfos().size()>=3&&mNewsList.get(position).getNewsPicId()>0)? 2:1:0;
	}
	
	public int getViewTypeCount() {
	    // Must match the number of distinct values from getItemViewType, so the list only hands
	    // back a recycled view of the same kind.
	    return 3;
	}
	
	
	public int getCount() {
		// A null list is shown as empty instead of failing.
		return (mNewsList!=null)?mNewsList.size():0;
	}

	public Object getItem(int position) {
		// Out-of-range positions give null rather than an exception.
		return validate(position)?mNewsList.get(position):null;
	}

	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow the list order rather than the news
		// item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		TextHolder textHolder = null;
		ImageHolder imageHolder = null;
		// The type decides both which layout is inflated and which holder class the recycled
		// view's tag is cast to, so the two switches below must agree.
		int type = getItemViewType(position);
		
		if (convertView == null) {
            switch (type) {  
			case 0:
				textHolder = new TextHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_acitivities, null);
				textHolder.textView = (TextView) convertView.findViewById(R.id.list_header);
				convertView.setTag(textHolder);
				break;
            case 1:  
            	holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_delete, null);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title_tv);
				holder.comment_tv  = (TextView) convertView.findViewById(R.id.comment_tv);
				holder.newsLogo = (SmartImageView) convertView.findViewById(R.id.news_logo_img);
				holder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
				convertView.setTag(holder);
                break;  
            case 2:  
            	imageHolder = new ImageHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_image, null);
				imageHolder.news_about_tv = (TextView) convertView.findViewById(R.id.news_about_tv);
				imageHolder.news_title_tv = (TextView) convertView.findViewById(R.id.news_title_tv);
				imageHolder.news_logo_img1 = (SmartImageView) convertView.findViewById(R.id.news_logo_img1);
				imageHolder.news_logo_img2 = (SmartImageView) convertView.findViewById(R.id.news_logo_img2);
				imageHolder.news_logo_img3 = (SmartImageView) convertView.findViewById(R.id.news_logo_img3);
				convertView.setTag(imageHolder);
                break;  
            }  
        } else {
            // The casts hold because the list recycles views per type; a tag from another row kind
            // would throw ClassCastException.
            switch (type) {  
            case 0:  
            	textHolder = (TextHolder) convertView.getTag(); 
                break;  
            case 1:  
            	holder = (ViewHolder) convertView.getTag(); ;
                break;  
            case 2:  
            	imageHolder = (ImageHolder) convertView.getTag(); ;
                break;  
            }  
        }  
		
        switch (type) {  
        case 0:  
        	// The date title is styled by character index: the first two characters are bold and
        	// in the public color, and characters 4 to 14 are drawn at 80% size.
        	// SpannableString.setSpan throws IndexOutOfBoundsException if the title is shorter
        	// than 14 characters.
        	SpannableString msp = new SpannableString(mNewsList.get(position).getPubDateTimeTitle());
        	//StyleSpan的属性为BOLD表示粗体
             msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //ForegroundColorSpan
            msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.public_color)), 0,2,
            	        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //RelativeSizeSpan
            msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              
        	textHolder.textView.setText(msp);
             break;  
        case 1:  
        	// Binding only happens for positions inside the list; otherwise the row keeps whatever
        	// it showed before.
        	if(validate(position)){
        		imageLoader.displayImage(mNewsList.get(position).getNewsLogo(), holder.newsLogo);
 				holder.newsTitle.setText(mNewsList.get(position).getNewsTitle());
 				holder.remark_tv.setText(String.valueOf(mNewsList.get(position).getRemark()));
 				// The leading newline pushes the hit count down one line inside the text view.
 				holder.comment_tv.setText("\n"+String.valueOf(mNewsList.get(position).getHitTimes())+"人气");
        	}
            break;  
        case 2:  
        	if(validate(position)){
	        	NewsInfo newsInfo = mNewsList.get(position);
	        	imageHolder.news_title_tv.setText(newsInfo.getNewsTitle());
	        	
	        	// Each thumbnail gets the height (screen width − 4 × gap) / 4, reset on every bind
	        	// because the view may be recycled. On a 1080px screen at density 3 the gap is
	        	// 30px, so the height is (1080 − 120) / 4 = 240px.
	        	List<PhotoInfo> photoInfos = newsInfo.getPhotoInfos();
	        	//动态设置高度
	            imageHolder.news_logo_img1.getLayoutParams().height = (int)(maxwidth-width*4)/4;
	            imageHolder.news_logo_img2.getLayoutParams().height = (int)(maxwidth-width*4)/4;
	            imageHolder.news_logo_img3.getLayoutParams().height = (int)(maxwidth-width*4)/4;
	            
	            // Repeats the three-photo check from getItemViewType before indexing the first
	            // three photos.
	            if(photoInfos.size()>=3){
	            	imageLoader.displayImage(photoInfos.get(0).getPath_file(), imageHolder.news_logo_img1);
	            	imageLoader.displayImage(photoInfos.get(1).getPath_file(), imageHolder.news_logo_img2);
	            	imageLoader.displayImage(photoInfos.get(2).getPath_file(), imageHolder.news_logo_img3);
	            }
	            imageHolder.news_about_tv.setText("\n"+newsInfo.getHitTimes()+"人气");
        	}
            break;  
        }
            
		return convertView;
		
	}
	/**
     * 检测位置是否合法
     * @param position
     * @return
     */
    private boolean validate(int position) {
    	// Rejects a null list, negative positions and positions at or past the end.
    	if (mNewsList == null) return false;
    	if (position < 0) return false;
    	if (position >= mNewsList.size())  return false;
		return true;
	}
    /** 静态文本视图 */
	private class TextHolder {
		public TextView textView;
	}
    /**
     * Holder for plain news rows, kept in the row's tag so findViewById runs only when the layout
     * is inflated.
     */
    private class ViewHolder{
         TextView newsTitle;
    	 SmartImageView newsLogo;
    	 TextView comment_tv;
    	 TextView remark_tv;
    }
    /**
     * Holder for image rows: the title, the hit-count text and the three thumbnails.
     */
    private class ImageHolder{
   	 SmartImageView news_logo_img1;
   	 SmartImageView news_logo_img2;
   	 SmartImageView news_logo_img3;
   	 TextView news_title_tv;
   	 TextView news_about_tv;
   }
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Other list view types are ignored; only the pinned list recomputes its floating header
		// from the first visible index.
		if (view instanceof PinnedPullToRefreshListView) {
	        ((PinnedPullToRefreshListView) view).configureHeaderView(firstVisibleItem);
	      }
	}

	@Override
	public int getPinnedHeaderState(int position) {

		// Returns 0 to hide the pinned header, 2 when the next row pushes it up, and 1 to show it.
		// For example, at position 3 an item with an empty title followed by one with a non-empty
		// title gives 2. Position 0 always gives 0, and the last position always gives 1.
		int realPosition = position;
		if (realPosition < 1)  {
			//隐藏
			return 0;
		} else if (realPosition < mNewsList.size() - 1) {
		    // Both positions lie below the list size here, so getItem returns items, not null.
		    NewsInfo item = (NewsInfo) getItem(realPosition);
		    NewsInfo itemNext = (NewsInfo) getItem(realPosition + 1);

		    String isSection = item.getNewsTitle();
		    String isNextSection = itemNext.getNewsTitle();

		    if (isSection.equals("") && !isNextSection.equals("")) { 
		    	//被下一个分组顶上去
		    	return 2;
		    }
		  }
		  //可见
		  return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header text is refreshed only when the item at this position has a title. It uses
		// the same styled date title as a header row, with the same 14-character minimum.
		String item = mNewsList.get(position).getNewsTitle();
		TextView itemView = (TextView) header.findViewById(R.id.list_header);
		View view = header.findViewById(R.id.line_view);
		// The divider is made visible on every call, whatever the title.
		view.setVisibility(View.VISIBLE);
		if(item != null) {
			SpannableString msp = new SpannableString(mNewsList.get(position).getPubDateTimeTitle());
        	//StyleSpan的属性为BOLD表示粗体
             msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //ForegroundColorSpan
            msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.public_color)), 0,2,
            	        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //RelativeSizeSpan
            msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		itemView.setText(msp);
		} 
		  
	}
}
