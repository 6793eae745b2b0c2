/*
 * Bottom popup that offers share targets for one news item. The constructor works out the share
 * URL, text and source code from the NewsDetailsInfo, builds a Share, then inflates the button
 * layout. A click on any button shares to the matching platform and then dismisses the popup.
 */
package com.zenrevo.ydcoo.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.NewsDetailsInfo;
import com.zenrevo.ydcoo.share.Share;

public class PopDown extends PopupWindow implements View.OnClickListener {

	private View mMenuView;

	private TextView wechat_circle, wechat, qqfriend, sina_weibo, qzone;

	private LayoutInflater inflater;

	private Context context;

	private String shareUrl, newsRame;

	private int from;

	private Share mShare;
	
	NewsDetailsInfo detailsInfo;

	public PopDown(Context context, NewsDetailsInfo detailsInfo) {
		super(context);
		this.context = context;
		// An id of 0 marks an item shared by its own URL, with blank text and source 8; otherwise
		// the URL is built from the news id, the title becomes the text, and the source is 7.
		if(detailsInfo.getNewsId()==0){
			shareUrl=detailsInfo.getNewsUrl();
			newsRame=" ";
			from = 8;
		}else{
			shareUrl = "http://m.newsapp.example/index.php?g=WapYdcoo&m=News&a=detail&NewsId=" + detailsInfo.getNewsId();
			newsRame = detailsInfo.getNewsTitle();
			// The logo may hold several paths separated by '|'; only the first is kept, and it is
			// written back into the caller's detailsInfo, so "a.jpg|b.jpg" becomes "a.jpg".
			String[] arras=detailsInfo.getNewsLogo().split("\\|");
			detailsInfo.setNewsLogo(arras[0]);
			
			from = 7;
		}
		
		mShare = new Share(context, detailsInfo.getNewsTitle(), newsRame,detailsInfo.getNewsLogo(), shareUrl, 0, 0, from, detailsInfo.getNewsId());
		// Must be assigned before initView, which reads getNewsId.
		this.detailsInfo=detailsInfo;
		initView();
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);

		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);

	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.news_share_layout, null);
		wechat_circle = (TextView) mMenuView.findViewById(R.id.wechat_circle);
		wechat = (TextView) mMenuView.findViewById(R.id.wechat);
		qqfriend = (TextView) mMenuView.findViewById(R.id.qqfriend);
		sina_weibo = (TextView) mMenuView.findViewById(R.id.sina_weibo);
		qzone = (TextView) mMenuView.findViewById(R.id.qzone);
		
		View share_line=mMenuView.findViewById(R.id.share_line);
		// The divider shows only for items with a non-zero news id.
		if(detailsInfo.getNewsId()!=0){
			share_line.setVisibility(View.VISIBLE);	
		}else{
			share_line.setVisibility(View.GONE);	
		}
		wechat_circle.setOnClickListener(this);
		wechat.setOnClickListener(this);
		qqfriend.setOnClickListener(this);
		sina_weibo.setOnClickListener(this);
		qzone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_circle:
			mShare.shareTo(WechatMoments.NAME);
			break;
		case R.id.wechat:
			mShare.shareTo(Wechat.NAME);

			break;
		case R.id.qqfriend:
			mShare.shareTo(QQ.NAME);
			break;
		case R.id.sina_weibo:
			mShare.shareTo(SinaWeibo.NAME);
			break;
		case R.id.qzone:
			mShare.shareTo(QZone.NAME);
			break;

		}
		// Runs after every click, including ids that match no case.
		dismiss();

	}

}
