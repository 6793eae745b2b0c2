/*
 * Shows a wrap-content popup listing five share targets and, when a row is tapped, hands that
 * target's ShareSDK platform name to a Share object and closes. The constructor inflates the
 * layout and fills the list. setShareData then builds the Share from the content plus the from and
 * fromId given at construction. It has to run before any row is tapped, because the click handler
 * calls shareTo on mShare. The adapter's labels and icons are parallel arrays whose order must
 * match the position switch in the click handler.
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

/**
 * popup窗口 分享
 */
public class PopGroupShare extends PopupWindow {
	/**
	 * Built only by setShareData, so it stays null until that method has been called.
	 */
	private Share mShare;
	private View mMenuView;
	private ListView share_listview;
	private Context context;
	/**
	 * from and fromId are only stored here so that setShareData can pass them into each new Share.
	 */
	private int from;
	private int fromId;
	/**
	 * Kept as a field because the inner adapter's getView inflates its rows with it.
	 */
	private LayoutInflater inflater;
	

	public PopGroupShare(Context context, int from, int fromId) {
		super(context);

		this.context = context;
		this.from = from;
		this.fromId = fromId;
		
		initView();
		setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimationtop);

		// Fully transparent background, so only the inflated layout's own drawing is visible
		// around the list.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);

	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_groupshare_layout, null);
		share_listview = (ListView) mMenuView.findViewById(R.id.share_listview);
		share_listview.setAdapter(new InventShareAdapter(context));
		
		share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow the adapter's shareName order: 0 moments, 1 WeChat friends, 2
				// QQ, 3 QZone, 4 Weibo. A new adapter row needs a matching case here, or tapping
				// it only closes the popup.
				switch (position) {
				
				case 0:
					mShare.shareTo(WechatMoments.NAME);
					break;

				case 1: //微信好友
					mShare.shareTo(Wechat.NAME);
					break;
					
				case 2:
					mShare.shareTo(QQ.NAME);
					break;
					
				case 3:
					mShare.shareTo(QZone.NAME);
					break;
					
				case 4:
					mShare.shareTo(SinaWeibo.NAME);
					break;
				}
				
				// Runs after every tap, including a position with no case, so the popup always
				// closes.
				dismiss();

			}
		});;
	}

	/**
	 * Each call replaces the previous Share, so the latest content is what gets shared.
	 */
	public void setShareData(String title, String text, String imageUrl,
			String url, float lat, float lng) {
		
		mShare = new Share(context, title, text, imageUrl, url, lat, lng, from, fromId);
	}

	class InventShareAdapter extends BaseAdapter {

		public InventShareAdapter(Context context) {
		}

		/**
		 * shareName and images are read with the same index. getCount uses shareName's length, so
		 * images must be at least as long.
		 */
		String[] shareName = { "微信朋友圈", "微信好友", "QQ好友", "QQ空间", "新浪微博" };
		int[] images = { R.drawable.weixin_moments, R.drawable.weixin,
				R.drawable.qq, R.drawable.qqzone, R.drawable.sinaweibo };

		@Override
		public int getCount() {
			return shareName.length;
		}

		@Override
		public Object getItem(int position) {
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
				// Inflated only when no recycled row is offered; the holder is stored as the tag
				// so later calls skip findViewById.
				convertView = inflater.inflate(R.layout.item_invent_pop, null);
				holder.invent_share_img = (ImageView) convertView
						.findViewById(R.id.invent_share_img);
				holder.invent_share_tv = (TextView) convertView
						.findViewById(R.id.invent_share_tv);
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
