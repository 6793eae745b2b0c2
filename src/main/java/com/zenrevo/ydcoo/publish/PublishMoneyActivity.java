/*
 * Collects the fee amounts for a paid publish: it shows optional pre-filled amounts, lets the user
 * edit a man and a woman amount plus member variants, validates them and returns them to the
 * caller. onCreate reads the isGroup flag and the two sum strings from the intent before initView
 * and initData, so initData can choose which layouts to show and whether to pre-fill. Tapping the
 * confirm button runs CheckInputPayModel, and only on success sends result code 300 with the four
 * entered strings and the incoming PayModeInfo. Focus handlers copy a member amount into the
 * matching empty non-member field when the member field loses focus.
 */
package com.zenrevo.ydcoo.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class PublishMoneyActivity extends DefaultActivity implements View.OnClickListener, View.OnFocusChangeListener{

	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button static_over_bt;
	private EditText money_man_et, money_woman_et, money_vipman_et,
			money_vipwoman_et;
	private LinearLayout noVip_ly, vip_ly;

	/**
	 * Pay mode received under "pay"; it is not read here, only handed back in the result so the
	 * caller keeps the chosen mode.
	 */
	private PayModeInfo payInfo;
	/**
	 * True shows both amount layouts and makes CheckInputPayModel require all four amounts; false
	 * hides them and needs only the man and woman amounts.
	 */
	private boolean isGroup;
	/**
	 * Earlier amounts from the intent, each split by PepleSumCommon.getPay into index 0 for the
	 * man field and index 1 for the woman field in initData.
	 */
	private String PaySum, MemberPaySum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_money);
		AppManager.getAppManager().addActivity(this);
		// These extras must be read before initData, which uses them to choose visibility and to
		// pre-fill.
		isGroup = getIntent().getBooleanExtra("isGroup", false);
		PaySum = getIntent().getStringExtra("PaySum");
		MemberPaySum = getIntent().getStringExtra("MemberPaySum");
		initView();
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);

		money_man_et = (EditText) findViewById(R.id.money_man_et);
		money_woman_et = (EditText) findViewById(R.id.money_woman_et);
		money_vipman_et = (EditText) findViewById(R.id.money_vipman_et);
		money_vipwoman_et = (EditText) findViewById(R.id.money_vipwoman_et);

		noVip_ly = (LinearLayout) findViewById(R.id.noVip_ly);
		vip_ly = (LinearLayout) findViewById(R.id.vip_ly);
	}

	private void initData() {
		static_over_bt.setVisibility(View.VISIBLE);
		static_title_tv.setText("输入收费金额");
		static_back_img.setOnClickListener(this);
		static_over_bt.setOnClickListener(this);
		payInfo = (PayModeInfo) getIntent().getSerializableExtra("pay");
		if (isGroup) {
			noVip_ly.setVisibility(View.VISIBLE);
			vip_ly.setVisibility(View.VISIBLE);
		} else {
			noVip_ly.setVisibility(View.GONE);
			vip_ly.setVisibility(View.GONE);
		}
		// Pre-fills only when both sums are present; if either is null or empty, all four fields
		// keep what the layout gives them.
		if (!TextUtils.isEmpty(PaySum) && !TextUtils.isEmpty(MemberPaySum)) {
			money_man_et.setText(PepleSumCommon.getPay(PaySum, 0));
			money_woman_et.setText(PepleSumCommon.getPay(PaySum, 1));
			money_vipman_et.setText(PepleSumCommon.getPay(MemberPaySum, 0));
			money_vipwoman_et.setText(PepleSumCommon.getPay(MemberPaySum, 1));
		}
		// Only the two member fields get focus listeners; onFocusChange copies their values into
		// blank non-member fields.
		money_vipman_et.setOnFocusChangeListener(this);
		money_vipwoman_et.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.static_over_bt:
			// On failure CheckInputPayModel has already shown a toast, and the activity stays open
			// for correction.
			if (CheckInputPayModel()) {
				// This intent is only handed to setResult as data for the caller; it is never
				// started.
				Intent intent = new Intent(this, PublishCallonActivity.class);
				intent.putExtra("pay", payInfo);
				intent.putExtra("man", money_man_et.getText().toString());
				intent.putExtra("woman", money_woman_et.getText().toString());
				intent.putExtra("vipman", money_vipman_et.getText().toString());
				intent.putExtra("vipwoman", money_vipwoman_et.getText()
						.toString());
				// Result code 300 is what PublishPayActivity checks in onActivityResult before
				// forwarding this data.
				setResult(300, intent);
				finish();
			}
		default:
			break;
		}
	}

	/**
	 * Trimmed field values from the latest CheckInputPayModel call; onClick reads the EditTexts
	 * again, so the strings it sends are not trimmed.
	 */
	String manPay, womPay, vipManPay, vipwomPay;

	/**
	 * Checks the fields in the order man, woman, member man, member woman, stops at the first
	 * problem, shows one toast and returns false. An empty field gives the incomplete-input toast;
	 * a value starting with "0" and longer than one character, such as "05", gives a format toast,
	 * while "0" alone passes. Member fields are checked only when isGroup is true.
	 */
	public boolean CheckInputPayModel() {
		manPay = money_man_et.getText().toString().trim();
		womPay = money_woman_et.getText().toString().trim();
		vipManPay = money_vipman_et.getText().toString().trim();
		vipwomPay = money_vipwoman_et.getText().toString().trim();

		if (!TextUtils.isEmpty(manPay)) {
			if (manPay.startsWith("0") && manPay.length() > 1) {
				// The toast text differs by isGroup, naming the non-member field when member
				// amounts are also on screen.
				if (isGroup) {
					ToastUtils.showToast(PublishMoneyActivity.this, "输入的非会员男付费模式格式错误");
				}else {
					ToastUtils.showToast(PublishMoneyActivity.this, "输入的男付费模式格式错误");
				}
			} else {
				if (!TextUtils.isEmpty(womPay)) {
					if (womPay.startsWith("0") && womPay.length() > 1) {
						if (isGroup) {
							ToastUtils.showToast(PublishMoneyActivity.this, "输入的非会员女付费模式格式错误");
						}else {
							ToastUtils.showToast(PublishMoneyActivity.this, "输入的女付费模式格式错误");
						}
					} else {
						if (isGroup) {
							if (TextUtils.isEmpty(vipManPay)) {
								ToastUtils.showToast(PublishMoneyActivity.this,
										"请输入完整的付费模式");
								return false;
							} else {
								if (vipManPay.startsWith("0")&& vipManPay.length() > 1) {
									ToastUtils.showToast(PublishMoneyActivity.this, "输入的会员男付费模式格式错误");
									return false;
								} else {
									if (TextUtils.isEmpty(vipwomPay)) {
										ToastUtils.showToast(PublishMoneyActivity.this, "请输入完整的付费模式");
										return false;
									} else {
										if (vipwomPay.startsWith("0") && vipwomPay.length() > 1) {
											ToastUtils.showToast(PublishMoneyActivity.this, "输入的会员女付费模式格式错误");
											return false;
										} else {
											return true;
										}
									}
								}
							}
						} else {
							return true;
						}
					}
				} else {
					ToastUtils.showToast(PublishMoneyActivity.this, "请输入完整的付费模式");
				}
			}
		} else {
			ToastUtils.showToast(PublishMoneyActivity.this, "请输入完整的付费模式");
		}
		// Every failure path that shows a toast without returning ends here, so those cases also
		// return false.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When a member field loses focus and its matching non-member field is blank, the member
		// value is copied over: leaving the member man field with "30" fills an empty man field
		// with "30". A field that already has text is left alone.
		switch (v.getId()) {
		case R.id.money_vipman_et:
			if (hasFocus == false
					&& TextUtils.isEmpty(money_man_et.getText().toString()
							.trim())) {
				money_man_et.setText(money_vipman_et.getText().toString()
						.trim());
			}
			break;

		case R.id.money_vipwoman_et:
			if (hasFocus == false
					&& TextUtils.isEmpty(money_woman_et.getText().toString()
							.trim())) {
				money_woman_et.setText(money_vipwoman_et.getText().toString()
						.trim());
			}
			break;
		}
	}
}
