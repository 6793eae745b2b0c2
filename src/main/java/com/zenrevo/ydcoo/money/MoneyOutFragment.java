/*
 * Loads a group activity's expense entries from the server and shows them as editable rows with a
 * running total. The user can add rows (up to 8), delete rows, submit them all, and switch whether
 * expense details are open. onCreateView reads the activity header from the host Intent, builds
 * the views and starts the loading animation, then sends GET request 233. transferGetResponse
 * fills the shared outInfos list and attaches a new adapter. Rows keep their edits in their
 * EditTexts, so each add, delete or submit first copies row text back into outInfos. POST requests
 * 100 (submit) and 200 (open switch) are answered in transferPostResponse.
 */
package com.zenrevo.ydcoo.money;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.MoneyOutInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;
import com.zenrevo.ydcoo.networks.parmars.PostPrestoreRequestParams;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;
import com.zenrevo.ydcoo.views.MyListView;
import com.zenrevo.ydcoo.views.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class MoneyOutFragment extends Fragment implements NetWorksDateInterfaces {
	private View view;
	private Button toll_out_bt;
	private SwitchView money_out_open;
	private Context context;
	private LinearLayout add_item_ly;
	private MyListView register_out_list;
	private TextView register_out_sum;
	/**
	 * Backs the adapter directly and is null until the first GET response replaces it; every add,
	 * delete, submit and total reads it.
	 */
	private List<MoneyOutInfo> outInfos;
	private ActiveDetailHeadInfo headInfo;
	private int groupId;
	private int activeId;
	/**
	 * Value sent by postIsOpen: 1 when the switch is on, 0 when off.
	 */
	private int isOpen;
	/**
	 * At most one request dialog is held; showRequestDialog dismisses any previous one before
	 * creating another.
	 */
	private Dialog mDialog = null;
	private ScrollView meney_scrollView;
	View bottom_view;
	View top_view;
	MangerAllAdapter adapter;

	ImageView loading_msg_prg;
	TextView load_fail_tv;
	AnimationDrawable frameAnimation;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.money_out_manger, null, false);
		// The host activity must pass an ActiveDetailHeadInfo under "activeHeadInfo"; groupId and
		// activeId taken from it go into every request this fragment sends.
		headInfo = (ActiveDetailHeadInfo) getActivity().getIntent()
				.getSerializableExtra("activeHeadInfo");
		groupId = headInfo.getGroupId();
		activeId = headInfo.getActiveId();
		// initView must run before setView, which uses the switch it finds, and the request goes
		// last so the response finds every view already bound.
		initView();
		initStartLoading();
		// The host activity's isClearing decides whether the open switch can be toggled.
		setView(((MoneyMangerActivity) getActivity()).isClearing);
		getGroupPrestoreList();
		return view;
	}
    /**
     * 获取群活动支出登记列表
     */
	private void getGroupPrestoreList() {
		int accountId = GolobalPersionMsg.getAccountId(context);
		// The response arrives in transferGetResponse under request code 233.
		RequestParams parmars = GetPrestoreRequestParams.getGroupAcitveExpense(
				0, accountId, activeId, groupId);
		// The handler is given this fragment, so network results come back through its
		// transferGetResponse and transferPostResponse methods.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(233, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		register_out_sum = (TextView) view.findViewById(R.id.register_out_sum);
		register_out_list = (MyListView) view
				.findViewById(R.id.register_out_list);
		money_out_open = (SwitchView) view.findViewById(R.id.money_out_open);
		meney_scrollView = (ScrollView) view.findViewById(R.id.meney_scrollView);
		toll_out_bt = (Button) view.findViewById(R.id.toll_out_bt);
		add_item_ly = (LinearLayout) view.findViewById(R.id.add_item_ly);
		bottom_view = view.findViewById(R.id.bottom_view);
		top_view = view.findViewById(R.id.top_view);
		// Stays hidden until getDateSecuss finds rows to show.
		meney_scrollView.setVisibility(View.GONE);
		// The thumb image is chosen once from the initial checked state; the change listener below
		// does not swap it.
		if (money_out_open.isChecked()) {
			money_out_open.setThumbResource(R.drawable.sild_bg_btn_on);

		} else {
			money_out_open.setThumbResource(R.drawable.sild_bg_btn_off);
		}
		// Every change of the checked state sends a request at once, with isOpen set first because
		// postIsOpen reads the field.
		money_out_open
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						/**
						 * 设置支出详情是否开放,发送网络请求将此项的参数设置为:开放为1,非开放0.
						 */
						if (isChecked) {
							isOpen = 1;
							postIsOpen();
						} else {
							isOpen = 0;
							postIsOpen();
						}

					}
				});
		toll_out_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pulling focus onto the button takes it from any amount field being edited, so
				// that field's focus listener stores its value before postExpense reads the rows.
				toll_out_bt.setFocusable(true);
				toll_out_bt.setFocusableInTouchMode(true);
				toll_out_bt.requestFocus();
				toll_out_bt.requestFocusFromTouch();
				postExpense();
			}
		});
		add_item_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Copies each row's text into outInfos before the blank row is added, because
				// notifyDataSetChanged rebinds rows from outInfos and would otherwise wipe unsaved
				// typing. Empty or non-numeric amounts are stored as 0, e.g. "12a" becomes 0.
				for (int i = 0; i < adapter.getCount(); i++) {
					// Row i is found as the list's i-th child view, whose tag is the ViewHolder
					// set in getView.
					View view = register_out_list.getChildAt(i);
					MangerAllAdapter.ViewHolder holder = (MangerAllAdapter.ViewHolder) view.getTag();
					String itemName = holder.itemName_et.getText().toString()
							.trim();
					String itemAmount = holder.item_amount.getText().toString()
							.trim();
					if (TextUtils.isEmpty(itemAmount)) {
						outInfos.get(i).setAmount(0);
					} else if (YdStringUtils.isNumeric(itemAmount)) {
						outInfos.get(i).setAmount(
								Integer.parseInt(itemAmount));
					} else {
						outInfos.get(i).setAmount(0);
					}
					outInfos.get(i).setItemName(itemName);
				}
				MoneyOutInfo outInfo = new MoneyOutInfo();
				outInfo.setAmount(0);
				outInfo.setItemName("");
				outInfos.add(outInfo);
				adapter.notifyDataSetChanged();
				// Hides the add control once the list holds 8 rows, e.g. 7 rows plus the new one
				// gives 8.
				if (adapter.getCount() >= 8) {
					bottom_view.setVisibility(View.GONE);
					add_item_ly.setVisibility(View.GONE);
				} else {
					add_item_ly.setVisibility(View.VISIBLE);
					bottom_view.setVisibility(View.VISIBLE);
				}

			}
		});
		// Bit 2 of the header's isOpen marks expense details as open: a value of 3 gives 3 & 2 =
		// 2, so checked; 1 gives 0, so unchecked.
		if ((headInfo.getIsOpen() & 2) > 0) {
			isOpen = 1;
			money_out_open.setChecked(true);
		} else {
			isOpen = 0;
			money_out_open.setChecked(false);
		}
	}

	/**
	 * A positive isClearing makes the open switch clickable; zero or below locks it.
	 */
	public void setView(int isClearing) {
		if (isClearing > 0) {
			money_out_open.setClickable(true);
		} else {
			money_out_open.setClickable(false);
		}
	}

	/**
	 * Shows the loading layout and starts the frame animation taken from the progress image's
	 * background; tapping the failure text retries through clickRegetDate.
	 */
	public void initStartLoading() {

		loading_msg_prg = (ImageView) view
				.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}

	/**
	 * Replaces the animated background with an error image and shows the retry text.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * An empty or null list shows the no-data image with the rows hidden; otherwise the loading
	 * layout is hidden and the rows shown.
	 */
	public void getDateSecuss() {
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		if (outInfos == null || outInfos.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			meney_scrollView.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			meney_scrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The background is reset and frameAnimation read again because getDateFailed replaced the
	 * animated background with a static image.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getGroupPrestoreList();
	}

	// 设置是否对所有朋友开放支出详情
	private void postIsOpen() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		/**
		 * 首先获取当前操作者的id
		 */
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		// Sends the current isOpen for this activity under request code 200.
		RequestParams parmars = PostPrestoreRequestParams.postActiveOpen(
				"ydcoo.item.group.active.expenseopen.post",
				crtAccountId, activeId, isOpen);
		NetWorkPostThread netPostThread = new NetWorkPostThread(200,
				"GroupActiveExpenseOpen", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	private void postExpense() {
		// Closed by transferPostResponse when an answer arrives.
		showRequestDialog("正在提交...");
		// Rows are joined with "|", each as "index&name&amount" with a 1-based index and the raw
		// amount text. Rows ("Bus","30") and ("Food","") give "1&Bus&30|2&Food&" and an amount of
		// 30.
		String costString = "";
		int amount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = register_out_list.getChildAt(i);
			MangerAllAdapter.ViewHolder holder = (MangerAllAdapter.ViewHolder) view.getTag();
			String itemName = holder.itemName_et.getText().toString().trim();
			String itemAmount = holder.item_amount.getText().toString().trim();
			
				outInfos.get(i).setItemName(itemName);
			if (TextUtils.isEmpty(itemAmount)) {
				outInfos.get(i).setAmount(0);
				amount += 0;
			} else if (YdStringUtils.isNumeric(itemAmount)) {
				outInfos.get(i).setAmount(
						Integer.parseInt(itemAmount));
				amount += Integer.parseInt(itemAmount);
			} else {
				outInfos.get(i).setAmount(0);
				amount += 0;
			}
			// The first row starts the string; later rows are appended after a "|" separator.
			if (TextUtils.isEmpty(costString)) {
				costString = (i + 1) + "&" + itemName + "&" + itemAmount;
			} else {
				costString = costString + "|" + (i + 1) + "&" + itemName + "&"
						+ itemAmount;
			}
		}

		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = PostPrestoreRequestParams.postExpense(
				crtAccountId, groupId, activeId, costString, amount);
		NetWorkPostThread netPostThread = new NetWorkPostThread(100,
				"GroupActiveExpense", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Only a response code of 2 is parsed, and then only for request 233. Code 1 gets a single
		// blank row; any other code shows the failure view.
		if (dateResponseCode == 2) {
			if (dateRequestCode == 233) {
				outInfos = PrestoreJson2List.getOutInfos(response, 0);
				// An empty or unparsed result is replaced by one blank row, so the user always has
				// a row to type into.
				if (outInfos != null && outInfos.size() > 0) {
				} else {
					outInfos = new ArrayList<MoneyOutInfo>();
					MoneyOutInfo outInfo = new MoneyOutInfo();
					outInfo.setAmount(0);
					outInfo.setItemName("");
					outInfos.add(outInfo);
				}
				int sum = 0;
				for (int i = 0; i < outInfos.size(); i++) {
					sum += outInfos.get(i).getAmount();
				}
				// Amounts are whole numbers, so ".00" is appended: rows of 30 and 45 show "75.00".
				register_out_sum.setText(sum + ".00");
				// A new adapter is built on every load, so it always reads the freshly assigned
				// outInfos.
				adapter = new MangerAllAdapter();
				register_out_list.setAdapter(adapter);
				getDateSecuss();
			}
		} else if (dateResponseCode == 1) {
			outInfos = new ArrayList<MoneyOutInfo>();
			MoneyOutInfo outInfo = new MoneyOutInfo();
			outInfo.setAmount(0);
			outInfo.setItemName("");
			outInfos.add(outInfo);
			adapter = new MangerAllAdapter();
			register_out_list.setAdapter(adapter);
			getDateSecuss();
		} else {
			getDateFailed();
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Both request codes share one parse of the response; a null bean or an unlisted return
		// code shows no message.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean;
			retBean = GetPostReturnBean.defaultResponseBean(getActivity(),
					response);
			if (dateRequestCode == 100) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(context, "活动费用提交成功");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "参数错误，无法进行支出登记");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "当前操作者无权限进行操作,操作失败");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "网络错误，请检查网络后重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "登陆失效，请重新登录后重试");
				}
			} else if (dateRequestCode == 200) {
				// Return code 0 for the open switch is accepted without a message.
				if (retBean != null && retBean.getReturnCode() == 0) {

				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(context, "参数错误，操作失败");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(context, "当前操作者无权限进行公开操作,操作失败");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(context, "当前群活动不存在,操作失败");
				} else if (retBean != null && retBean.getReturnCode() == 4) {
					ToastUtils.showToast(context, "网络错误，请检查网络后重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(context, "登陆失效，请重新登录后重试");

				}
			}
		} else {
			// Any non-2 response code, for either request, shows this same message.
			ToastUtils.showToast(context, "设置失败，请检查网络后重试");

		}
		// Closes whatever request dialog is open, whichever request was answered.
		closeRequestDialog();
	}

	// 显示Dialog
	private void showRequestDialog(String tisps) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, tisps);
		mDialog.show();
	}

	/**
	 * 关闭Dialog
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Row count and contents come straight from the fragment's outInfos, so every change to that
	 * list must be followed by notifyDataSetChanged.
	 */
	class MangerAllAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return outInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return outInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_out_manger, null);
				holder.item_amount = (EditText) convertView
						.findViewById(R.id.item_amount);
				holder.itemName_et = (EditText) convertView
						.findViewById(R.id.itemName_et);
				holder.out_num = (TextView) convertView
						.findViewById(R.id.out_num);
				holder.item_delete = (ImageView) convertView
						.findViewById(R.id.item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding overwrites the row's fields from outInfos, discarding any text not yet
			// copied back.
			holder.item_amount.setText(outInfos.get(position).getAmount() + "");
			holder.itemName_et.setText(outInfos.get(position).getItemName());
			holder.out_num.setText((position + 1) + "");
			// The listener keeps the position the row had when bound and removes by that index.
			holder.item_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Row text is copied back into outInfos first, then the row is removed by the
					// position captured when it was bound. The total is then recomputed from
					// outInfos.
					for (int i = 0; i < outInfos.size(); i++) {
						// Each row's text is saved first so that the rebind after removal keeps
						// the edits in the remaining rows.
						ViewHolder rowHolder = (ViewHolder) register_out_list.getChildAt(i).getTag();
						outInfos.get(i).setItemName(rowHolder.itemName_et.getText().toString().trim());
						String rowAmount = rowHolder.item_amount.getText().toString().trim();
						outInfos.get(i).setAmount(!TextUtils.isEmpty(rowAmount)
								&& YdStringUtils.isNumeric(rowAmount) ? Integer.parseInt(rowAmount) : 0);
					}
					outInfos.remove(position);
					notifyDataSetChanged();
					// After removal, an empty list hides top_view and shows "0.00". Otherwise the
					// add control reappears below 8 rows.
					if (adapter.getCount() != 0) {
						top_view.setVisibility(View.VISIBLE);
						if (adapter.getCount() >= 8) {
							bottom_view.setVisibility(View.GONE);
							add_item_ly.setVisibility(View.GONE);
						} else {
							add_item_ly.setVisibility(View.VISIBLE);
							bottom_view.setVisibility(View.VISIBLE);
						}
						// Amounts are already whole numbers, so this pass sums them: [30, 0, 45]
						// gives "75.00".
						int amount = 0;
						for (int i = 0; i < adapter.getCount(); i++) {
							String itemAmount = String.valueOf(outInfos.get(i).getAmount());
							//判断输入的字符,赋值各种操作
							if (TextUtils.isEmpty(itemAmount)) {
								outInfos.get(i).setAmount(0);
								amount += 0;
							} else if (YdStringUtils.isNumeric(itemAmount)) {
								outInfos.get(i).setAmount(
										Integer.parseInt(itemAmount));
								amount += Integer.parseInt(itemAmount);
							} else {
								outInfos.get(i).setAmount(0);
								amount += 0;
							}
						}
						register_out_sum.setText(amount + ".00");
					} else {
						top_view.setVisibility(View.GONE);
						register_out_sum.setText("0.00");
					}

				}
			});
			
			//修改金额后自动刷新
			holder.item_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
				
					// Only losing focus updates the stored amount; gaining focus does nothing.
					if (hasFocus) {

					} else {
							int amount = 0;
							EditText item_amount = (EditText) v;

							String itemAmount = item_amount.getText()
									.toString().trim();
							// The typed amount is stored at this row's bound position, with 0 for
							// empty or non-numeric text such as "abc". The total is then
							// recomputed over all rows.
							if (!TextUtils.isEmpty(itemAmount)
									&& YdStringUtils.isNumeric(itemAmount)) {
								outInfos.get(position).setAmount(
										Integer.parseInt(itemAmount));
							} else {
								outInfos.get(position).setAmount(0);
							}
							for(int i=0;i<outInfos.size();i++){
								amount +=outInfos.get(i).getAmount();
							}
							register_out_sum.setText(amount+".00");
						
					}

				}
			});

			return convertView;
		}

		/**
		 * Cached in each row view's tag; the fragment's copy-back loops read rows through this
		 * tag.
		 */
		class ViewHolder {
			EditText item_amount;
			EditText itemName_et;
			TextView out_num;
			ImageView item_delete;

		}

	}
}
