/*
 * Builds a share popup that lists five social platforms, each with an icon and a label. On a tap
 * it shares prepared content to the chosen platform and closes. The row order, set by the
 * adapter's two arrays, must stay in step with the position switch in the click handler, because
 * the handler maps the position alone to a platform. The content lives in a Share object that
 * setShareData creates. setShareData must be called before the user taps a row, because the
 * handler calls mShare without a null check. The from and fromId values from the constructor are
 * passed on to that Share.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.share.Share;

public class PopShare extends PopupWindow {

    private Context context;
    private LayoutInflater inflater;
    private View mMenuView;
    private ListView share_listview;

    private int from = 0;
    private Share mShare;

    private int fromId;

    public PopShare(Context context, int from, int fromId) {
        super(context);
        this.context = context;
        this.from = from;
        this.fromId = fromId;
        initView();
        this.setContentView(mMenuView);
        // Width and height both wrap the list content, and focusable lets the popup take input.
        // The transparent background leaves only the inflated layout visible.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimationtop);
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        this.setBackgroundDrawable(dw);
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.pop_share_layout, null);
        share_listview = (ListView) mMenuView.findViewById(R.id.share_listview);
        // The adapter inflates its rows with the inflater assigned just above, so that assignment
        // has to come first.
        share_listview.setAdapter(new InventShareAdapter(context));
        share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 match the rows that InventShareAdapter shows. For example,
                // tapping the third row gives position 2 and shares to QQ. Any other position
                // shares nothing but still closes the popup.
                switch (position) {
                    case 0:// 微信朋友圈
                        mShare.shareTo(WechatMoments.NAME);
                        break;
                    case 1:// 微信好友
                        mShare.shareTo(Wechat.NAME);
                        break;
                    case 2:// qq好友
                        mShare.shareTo(QQ.NAME);
                        break;
                    case 3:// QQ空间
                        mShare.shareTo(QZone.NAME);
                        break;
                    case 4:// 新浪微博
                        mShare.shareTo(SinaWeibo.NAME);
                        break;
                }
                dismiss();
            }
        });
    }

    /**
     * Each call replaces the previous Share, so a tap sends whatever data was set last.
     */
    public void setShareData(String title, String text, String imageUrl, String url,
                             float lat, float lng) {
        mShare = new Share(context, title, text, imageUrl, url, lat, lng, from, fromId);
    }

    class InventShareAdapter extends BaseAdapter {
        /**
         * The labels and icons are parallel arrays indexed by position, with five entries each.
         * getCount follows the label array, so adding a platform means extending both arrays and
         * the switch above.
         */
        String[] shareName = new String[]{"微信朋友圈", "微信好友", "QQ好友", "QQ空间", "新浪微博",};
        int[] images = new int[]{R.drawable.weixin_moments, R.drawable.weixin, R.drawable.qq,
                R.drawable.qqzone, R.drawable.sinaweibo};

        public InventShareAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return shareName.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null because the click handler works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_invent_pop, null);
                holder.invent_share_img = (ImageView) convertView
                        .findViewById(R.id.invent_share_img);
                holder.invent_share_tv = (TextView) convertView.findViewById(R.id.invent_share_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.invent_share_img.setImageResource(images[position]);
            holder.invent_share_tv.setText(shareName[position]);
            return convertView;
        }

        private class ViewHolder {
            ImageView invent_share_img;
            TextView invent_share_tv;
        }
    }
}
