/*
 * Shows a near full-screen menu of six buttons for an activity or a challenge. It relabels the
 * buttons according to four flags and reports each tap to a PopClick.popClick callback as an
 * action code, then dismisses. The constructor stores the flags and computes a button width and
 * the screen height. initView then inflates and relabels the buttons, and chrildAnimation sets
 * each button to that width. chrildAnimation must follow initView because it reads the layouts
 * that initView finds. onClick repeats initView's flag checks, so the code sent always matches the
 * label the user saw.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.interfaces.PopClick;
import com.zenrevo.ydcoo.utils.ListHeight;

public class PopManger extends PopupWindow implements  View.OnClickListener {

	private View mMenuView;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout edit_active_ly,money_sigin_ly,instead_active_ly,join_active_ly,member_manger_ly,delete_active_ly;
	private TextView delete_active_tv,edit_active_tv,money_sigin_tv,instead_active_tv,join_active,member_manger_tv;
	private ImageView money_sigin_img ,instead_active_img,join_active_img,member_manger_img ,delete_active_img,edit_active_img;
	/**
	 * Each flag counts as set only when greater than zero; 0 or a negative value counts as unset.
	 */
	private int isEnter,IsSponsor,IsDate,isChallenge;
	private PopClick.popClick click;
	int width;
	int height;
	/**
	 * The parameter order (isChallenge, isEnter, IsDate, IsSponsor) differs from the field order,
	 * so check the order at call sites.
	 */
	public PopManger(Context context,int isChallenge,int isEnter,int IsDate,int IsSponsor,
			PopClick.popClick click) {
		super(context);

		this.context = context;
		this.isEnter = isEnter;
		this.IsDate = IsDate;
		this.IsSponsor = IsSponsor;
		this.isChallenge = isChallenge;
		this.click = click;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// One third of the screen width after a 30 dp margin. If dip2px returns 90 for 30 dp on a
		// 1080-pixel-wide screen, the width is (1080 - 90) / 3 = 330.
		width = dm.widthPixels - (int)ListHeight.dip2px(context, 30);
		width = width / 3;
		height = dm.heightPixels;
		
		initView();
		setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup fills the screen height minus 56.5 dp. If dip2px returns 170 on a
		// 1920-pixel-high screen, the height is 1750.
		this.setHeight(height - (int)ListHeight.dip2px(context, 56.5f));

		this.setFocusable(true);
		this.setAnimationStyle(R.style.ActiveAnim1);

		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		this.setBackgroundDrawable(dw);
		chrildAnimation();

	}
	
	/**
	 * Sets each of the six button layouts to the computed width, so each gets a third of the width
	 * left after the margin.
	 */
	private void chrildAnimation() {
		// These casts need each button's parent in the inflated layout to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) edit_active_ly.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) money_sigin_ly.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) instead_active_ly.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) join_active_ly.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) member_manger_ly.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) delete_active_ly.getLayoutParams();
		
		layoutParams1.width = width;
		layoutParams2.width = width;
		layoutParams3.width = width;
		layoutParams4.width = width;
		layoutParams5.width = width;
		layoutParams6.width = width;
		
		edit_active_ly.setLayoutParams(layoutParams1);
		money_sigin_ly.setLayoutParams(layoutParams2);
		instead_active_ly.setLayoutParams(layoutParams3);
		join_active_ly.setLayoutParams(layoutParams4);
		member_manger_ly.setLayoutParams(layoutParams5);
		delete_active_ly.setLayoutParams(layoutParams6);
	}

	private void initView() {
		
		inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_active_manger, null);				
		edit_active_ly = (LinearLayout) mMenuView.findViewById(R.id.edit_active_ly);
		money_sigin_ly = (LinearLayout) mMenuView.findViewById(R.id.money_sigin_ly);
		instead_active_ly = (LinearLayout) mMenuView.findViewById(R.id.instead_active_ly);
		join_active_ly = (LinearLayout) mMenuView.findViewById(R.id.join_active_ly);
		member_manger_ly = (LinearLayout) mMenuView.findViewById(R.id.member_manger_ly);
		delete_active_ly = (LinearLayout) mMenuView.findViewById(R.id.delete_active_ly);
		delete_active_tv = (TextView) mMenuView.findViewById(R.id.delete_active_tv);
		delete_active_img = (ImageView) mMenuView.findViewById(R.id.delete_active_img);
		edit_active_tv = (TextView) mMenuView.findViewById(R.id.edit_active_tv);
		edit_active_img = (ImageView) mMenuView.findViewById(R.id.edit_active_img);
		money_sigin_tv = (TextView) mMenuView.findViewById(R.id.money_sigin_tv);
		money_sigin_img = (ImageView) mMenuView.findViewById(R.id.money_sigin_img);
		instead_active_tv = (TextView) mMenuView.findViewById(R.id.instead_active_tv);
		instead_active_img = (ImageView) mMenuView.findViewById(R.id.instead_active_img);
		member_manger_tv = (TextView) mMenuView.findViewById(R.id.member_manger_tv);
		member_manger_img = (ImageView) mMenuView.findViewById(R.id.member_manger_img);
		join_active = (TextView) mMenuView.findViewById(R.id.join_active);
		join_active_img = (ImageView) mMenuView.findViewById(R.id.join_active_img);
		
		// Non-challenge: only the join label changes, to "我要退出", once the user has entered.
		// Sponsor challenge: the join label changes the same way, and the delete button becomes
		// "解除对战" when IsDate is set. Non-sponsor challenge: all five visible slots get new labels,
		// and the delete button is hidden.
		if (isChallenge > 0) {//对战
			if (IsSponsor > 0) {//发起人
				if (isEnter > 0) {
					join_active.setText("我要退出");
					join_active_img.setImageResource(R.drawable.manger_7);
				}
				if (IsDate > 0) {
					delete_active_tv.setText("解除对战");
					delete_active_img.setImageResource(R.drawable.manger_8);
				}
			}else{//非发起人
				edit_active_tv.setText("财务登记");
				edit_active_img.setImageResource(R.drawable.manger_2);
				if (isEnter > 0) {
					instead_active_tv.setText("我要退出");
					instead_active_img.setImageResource(R.drawable.manger_7);
				}else{
					instead_active_tv.setText("我要报名");
					instead_active_img.setImageResource(R.drawable.manger_4);
				}
				money_sigin_tv.setText("成员管理");
				money_sigin_img.setImageResource(R.drawable.manger_5);
				if (IsDate > 0) {
					join_active.setText("解除对战");
					join_active_img.setImageResource(R.drawable.manger_8);
				}else{
					join_active.setText("活动撤销");
					join_active_img.setImageResource(R.drawable.manger_6);
				}
				member_manger_tv.setText("代报名");
				member_manger_img.setImageResource(R.drawable.manger_3);
				// Hidden here, so the delete button can only be tapped when not a challenge or
				// when the user is the sponsor; onClick's delete case relies on this.
				delete_active_ly.setVisibility(View.GONE);
			}
		}else{//活动
			if (isEnter > 0) {
				join_active.setText("我要退出");
				join_active_img.setImageResource(R.drawable.manger_7);
			}
		}
		
		edit_active_ly.setOnClickListener(this);
		money_sigin_ly.setOnClickListener(this);
		instead_active_ly.setOnClickListener(this);
		join_active_ly.setOnClickListener(this);
		member_manger_ly.setOnClickListener(this);
		delete_active_ly.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// For a non-challenge or a sponsor, codes follow the slot: edit 1, money 2, instead 3,
		// join 4, member 5, delete 6 (16 for a sponsor challenge with IsDate). For a non-sponsor
		// challenge, codes follow the new labels: edit sends 2, money 5, instead 4, join 16 or 6,
		// member 3.
		switch (v.getId()) {
		case R.id.edit_active_ly:
			if (isChallenge <= 0) {//非对战
				// The second argument is 0 in every call made here.
				click.poponClick(1, 0);
			}else{//对战
				if (IsSponsor > 0) {
					click.poponClick(1, 0);//发起人-对战（编辑）
				}else{
					click.poponClick(2, 0);//非发起人-对战（财务登记）
				}
			}
			break;
		case R.id.instead_active_ly:
			if (isChallenge <= 0) {//非对战
				click.poponClick(3, 0);
			}else{//对战
				if (IsSponsor > 0) {
					click.poponClick(3, 0);//发起人-对战
				}else{
					click.poponClick(4, 0);//非发起人-对战（我要报名/我要退出）
				}
			}
			break;
		case R.id.money_sigin_ly:
			if (isChallenge <= 0) {//非对战
				click.poponClick(2, 0);
			}else{//对战
				if (IsSponsor > 0) {
					click.poponClick(2, 0);//发起人-对战
				}else{
					click.poponClick(5, 0);//非发起人-对战
				}
			}
			break;
		case R.id.join_active_ly:
			if (isChallenge <= 0) {//非对战
				click.poponClick(4, 0);
			}else{//对战
				if (IsSponsor > 0) {
					click.poponClick(4, 0);//发起人-对战
				}else{
					if (IsDate > 0) {
						click.poponClick(16, 0);//非发起人-对战 （解除对战）
					}else{ 
						click.poponClick(6, 0);//非发起人-对战 （活动撤销）
					}
				}
			}
			break;
		case R.id.member_manger_ly:
			if (isChallenge <= 0) {//非对战
				click.poponClick(5, 0);
			}else{//对战
				if (IsSponsor > 0) {
					click.poponClick(5, 0);//发起人-对战
				}else{
					click.poponClick(3, 0);//非发起人-对战
				}
			}
			
			break;
		case R.id.delete_active_ly:
			if (isChallenge <= 0) {//非对战
				click.poponClick(6, 0);
			}else{//对战
				// Reached for a challenge only by the sponsor, because initView hides this button
				// for everyone else. IsDate decides between 16 and 6, matching the "解除对战" label.
				if (IsDate > 0) {
					click.poponClick(16, 0);//发起人-对战 （解除对战）
				}else{
					click.poponClick(6, 0);//发起人-对战
				}
			}
			
			break;

		default:
			break;
		}
		// Runs after every click, including an unmatched id, so a tap always closes the menu after
		// the callback returns.
		dismiss();
	}
}
