/*
 * Shows an album as rows, each a list of AlbumInfo. A row whose first element has an empty share
 * icon path is a date header; any other row is a block of thumbnails laid out four per line.
 * getView rebuilds the thumbnail grid in code on every bind and loads each image through
 * UniversalImageLoadTool. A tap starts ShowBigImageAlbumActivity with the row's photos and the
 * tapped index. Header state and styling use the same empty-path test, driven by onScroll. Every
 * row must hold at least one element, since get(0) is read unchecked.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ShowBigImageAlbumActivity;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.pics.RotateImageViewAware;
import com.zenrevo.ydcoo.pics.UniversalImageLoadTool;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.io.Serializable;
import java.util.List;

public class AlbumAdapter extends FatherAdapter {
    /**
     * The outer list holds rows; each inner list is a header entry or the photos of one block.
     */
    private List<List<AlbumInfo>> list;

    private Context context;
    private int width ;
    /**
     * Pixel margin applied on all four sides of each thumbnail.
     */
    private int Marginswidth ;

    public AlbumAdapter(Context context,List<List<AlbumInfo>> list ) {
        super();
        this.context = context;
        this.list = list;
        Marginswidth = (int) ListHeight.dip2px(context,2.5f);
        // Thumbnail side is the screen width minus ten margins, divided by four. For example, a
        // 1080 px screen with a 7 px margin gives (1080 - 70) / 4 = 252 px, with integer division
        // dropping any remainder.
        width = (context.getResources().getDisplayMetrics().widthPixels-10*Marginswidth)/4;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public boolean isEnabled(int position) {
        // Header rows are not clickable. The first element's path must be non-null for the equals
        // call.
        if (list.get(position).get(0).getShareIconPath().equals("") ) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 is a photo grid, matching the 2 returned by
        // getViewTypeCount.
        if (list.get(position).get(0).getShareIconPath().equals("")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TextHolder textHolder =null;
        final  int  type=getItemViewType(position);
        // Inflate the layout for this type and keep its holder in the tag. A recycled view arrives
        // with the holder of its own type.
        if (convertView == null) {
            switch (type) {
                case 0:
                    textHolder=new TextHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_group_acitivities, null);
                    textHolder.textView=(TextView) convertView.findViewById(R.id.list_header);
                    convertView.setTag(textHolder);
                    break;
                case 1:
                    holder = new ViewHolder();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.ablum_gridview,null);
                    holder.ablum_ly = (LinearLayout)convertView.findViewById(R.id.ablum_ly);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type){
                case 0:
                    textHolder=(TextHolder)convertView.getTag();
                    break;
                case 1:
                    holder=(ViewHolder)convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case 0:
                // Uses the same spans as the pinned header, so the time title needs at least 14
                // characters.
                SpannableString msp = new SpannableString(list.get(position).get(0).getTimeTitle());
                msp.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textHolder.textView.setText(msp);
                break;

            case 1:
                // A recycled grid still holds thumbnails from its previous row and must be emptied
                // before rebuilding.
                if(holder.ablum_ly.getChildCount()!=0){
                    holder.ablum_ly.removeAllViews();
                }
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
                lParams.setMargins(Marginswidth, Marginswidth, Marginswidth, Marginswidth);
                // 每行4张图片，计算行数
                int size ;
                // The line count is size divided by 4, rounded up. For example, 10 photos give 3
                // lines and 8 photos give 2.
                if(list.get(position).size()%4!=0){
                    size = list.get(position).size()/4 + 1;
                }else{
                    size = list.get(position).size()/4;
                }
                for(int i = 0 ; i < size ; i ++ ){
                    LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    final LinearLayout photo_ly = new LinearLayout(context);
                    photo_ly.setFocusable(false);
                    photo_ly.setLayoutParams(lParams1);
                    photo_ly.setOrientation(LinearLayout.HORIZONTAL);
                    holder.ablum_ly.addView(photo_ly);
                    int size2 ;
                    // Lines before size / 4 are full. The last line holds size % 4, so 10 photos
                    // lay out as 4, 4, 2. A multiple of 4 never reaches the else.
                    if(i < list.get(position).size()/4){
                        size2 = 4;
                    }else{
                        size2 = list.get(position).size()%4;
                    }
                    for(int j = 0 ; j < size2 ; j ++ ){
                        // Each thumbnail gets its own PagerPositionInfo holding i*4+j, its index
                        // in the row. The click listener reads that index, since the loop
                        // variables change and cannot be captured.
                        final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
                        pagerPositionInfo.setPagerposition(i*4+j);
                        SmartImageView imageView = new SmartImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setFocusable(true);
                        // Loads the photo path through a RotateImageViewAware that wraps the view
                        // with the same path, passing common_defalt_bg.
                        UniversalImageLoadTool.disPlay(
                                list.get(position).get(i*4+j).getPhotoPath(),
                                new RotateImageViewAware(imageView,list.get(position).get(i*4+j).getPhotoPath()),
                                R.drawable.common_defalt_bg);
                        imageView.setLayoutParams(lParams);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the whole row's photo list, type 2 and the tapped index.
                                // For example, the third thumbnail on the second line sends 6.
                                Intent intent = new Intent(context, ShowBigImageAlbumActivity.class);
                                intent.putExtra("images", (Serializable)list.get(position));
                                intent.putExtra("type", 2);
                                intent.putExtra("image_index", pagerPositionInfo.getPagerposition());
                                context.startActivity(intent);
                            }
                        });
                        photo_ly.addView(imageView);
                    }
                }
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * 内部类
     */
    private class ViewHolder {
        /**
         * Container for the thumbnail lines built in getView.
         */
        LinearLayout ablum_ly;
    }
    private  class TextHolder{
        TextView textView;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }



    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedPullToRefreshListView gets the first visible position.
        if (view instanceof PinnedPullToRefreshListView) {
            ((PinnedPullToRefreshListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for position 0. Returns 2 when this row is a header and the next is a photo
        // block. Otherwise returns 1, including for the last row.
        int state=1;
        if(position<1){
            state=0;
        }else{
            if(position<list.size()-1){
                List<AlbumInfo> item = (List<AlbumInfo>)getItem(position);
                List<AlbumInfo> itemNext = (List<AlbumInfo>)getItem(position + 1);
                String isSection=item.get(0).getShareIconPath();
                String isNextSection=itemNext.get(0).getShareIconPath();
                if(isSection.equals("")&&!isNextSection.equals("")){
                    state=2;
                }
            }
        }
        return state;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Styles the pinned header only when the time title is non-null, with the same spans as a
        // header row.
        String item=list.get(position).get(0).getTimeTitle();
        TextView itemView=(TextView)header.findViewById(R.id.list_header);
        View lineView = header.findViewById(R.id.line_view);
        lineView.setVisibility(View.VISIBLE);
        if(item!=null){
            SpannableString msp = new SpannableString(list.get(position).get(0).getTimeTitle());
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemView.setText(msp);
        }
    }
}
