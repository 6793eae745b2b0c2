/*
 * Shows a statements screen where a three-button radio group switches one container between
 * summary, income and expense fragments and changes the header title. Each fragment is created on
 * its first selection and then kept; switchContent hides the visible one and either adds or shows
 * the target, tracking it in fromFragment. The summary fragment is added during onCreate, and the
 * back image finishes the activity.
 */
package com.zenrevo.ydcoo.money;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;

/**
 * <br/>
 * 功能说明 :  累计统计  收入  和 支出 统计集合
 * 
 */
public class FinancialStatementsActivity extends FragmentActivity implements View.OnClickListener{
	private ImageView static_back_img;
	private TextView static_title_tv;
	private RadioGroup money_statement_rg;
	private RadioButton statement_all_rt,statement_in_rt,statement_out_rt;
	private FragmentManager fragmentManager;
	/** 统计 */
	private StatementAllFragment statementAllFragment;
	/** 收入 */
	private StatementInFragment statementInFragment;
	/** 支出*/
	private StatementOutFragment statementOutFragment;
	/**当前显示的碎片内容*/
	private Fragment fromFragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the summary fragment is added fresh in initView.
		super.onCreate(null);
		// Paired with the AppManager call in onDestroy.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.financial_statement_layout);
		fragmentManager = getSupportFragmentManager();
		initView();
		initData();
	}
	private void initView() {
		static_back_img = (ImageView)findViewById(R.id.static_back_img);
		static_title_tv = (TextView)findViewById(R.id.static_title_tv);
		money_statement_rg = (RadioGroup)findViewById(R.id.money_statement_rg);
		statement_all_rt = (RadioButton)findViewById(R.id.statement_all_rt);
		statement_in_rt = (RadioButton)findViewById(R.id.statement_in_rt);
		statement_out_rt = (RadioButton)findViewById(R.id.statement_out_rt);
		/* 动态设置3个按钮上方图标的大小 */
		int weihth = (int)ListHeight.dip2px(this, 24);
		// Index 1 of getCompoundDrawables is the top drawable, so each button needs one in the
		// layout or setBounds fails on null; setCompoundDrawables uses the bounds as set, so they
		// are assigned first.
		Drawable drawable1 = statement_all_rt.getCompoundDrawables()[1];
		Drawable drawable2 = statement_in_rt.getCompoundDrawables()[1];
		Drawable drawable3 = statement_out_rt.getCompoundDrawables()[1];
		drawable1.setBounds(0, 0, weihth, weihth);
		drawable2.setBounds(0, 0, weihth, weihth);
		drawable3.setBounds(0, 0, weihth, weihth);
		statement_all_rt.setCompoundDrawables(null, drawable1,null,null);//设置一张图片，其余位置都为空 图片在上面 即第二个参数
		statement_in_rt.setCompoundDrawables(null, drawable2,null,null);//设置一张图片，其余位置都为空
		statement_out_rt.setCompoundDrawables(null, drawable3,null,null);//设置一张图片，其余位置都为空
		/*默认显示统计碎片内容*/
		if(statementAllFragment == null) {
			statementAllFragment = new StatementAllFragment();
		}
		// fromFragment is still null here, so switchContent only adds the summary fragment; the
		// check listener is attached afterwards in initData, so the title stays as the layout sets
		// it.
		switchContent(fromFragment, statementAllFragment);
	}
	private void initData() {
		static_back_img.setOnClickListener(this);
		money_statement_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reselecting the fragment already shown reaches switchContent with from equal to
				// to, which does nothing.
				switch (checkedId) {
				case R.id.statement_all_rt:
					static_title_tv.setText("统计");
					if(statementAllFragment == null) {
						statementAllFragment = new StatementAllFragment();
					}
					switchContent(fromFragment, statementAllFragment);
					break;
				case R.id.statement_in_rt:
					if(statementInFragment == null) {
						statementInFragment = new StatementInFragment();
					}
					static_title_tv.setText("收入");
					switchContent(fromFragment, statementInFragment);
					break;
				case R.id.statement_out_rt:
					if(statementOutFragment == null) {
						statementOutFragment = new StatementOutFragment();
					}
					static_title_tv.setText("支出");
					switchContent(fromFragment, statementOutFragment);
					break;
				}
			}
		});
		
	}
	/*设置监听事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img://后退
			finish();
			break;
		}
	}
	
	/**
	 * 切换碎片内容
	 * @param from 当前碎片
	 * @param to  目的碎片
	 */
	public void switchContent(Fragment from, Fragment to) {
		// A null from only occurs before anything is shown, so the target is simply added and
		// recorded as current.
		if(from == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();//获得碎片事务
			transaction.add(R.id.statement_in_ly, to).commitAllowingStateLoss();//添加到指定控件中，
			fromFragment = to;
		} else if(from != to) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// isAdded separates a first visit, which needs add, from a return to a hidden
			// fragment, which needs only show; hidden fragments stay in the manager instead of
			// being removed.
			if(!to.isAdded()) {//判断to是否添加
				// commitAllowingStateLoss lets the switch go through even after the activity state
				// has been saved, at the cost of that change being lost on restore.
				transaction.hide(from).add(R.id.statement_in_ly, to).commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			fromFragment = to;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}
}
