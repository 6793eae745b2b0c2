/*
 * Binds a list of InsteadInfo records to rows built from active_instead_item, showing name, gender
 * icon and colour-formatted phone, ID code, QQ, other and nickname text. A bitmask given at
 * construction decides which optional fields are visible, and it applies the same way to every
 * row. Tapping the delete icon reports the row position to the deleteClick callback. Tapping the
 * phone text opens a dialog that can place a call to that row's number. Rows are recycled through
 * an InsteadView holder kept in each view's tag.
 */
package com.zenrevo.ydcoo.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.InsteadInfo;

import java.util.List;

public class InsteadAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Visibility bitmask that is fixed for the adapter's lifetime. For example, 0x14 (4 | 0x10)
	 * shows phone and QQ and hides the ID code and "other" fields.
	 */
	private int ItemAttribute;
	/**
	 * Receives the position of the row whose delete icon was tapped, so the owner decides how to
	 * remove the item.
	 */
	private deleteClick click;
    /**
     * Kept by reference and read live by getCount, getView and dialog, so position lookups always
     * go against the current contents.
     */
    private List<InsteadInfo> list;

	public InsteadAdapter(Context context, List<InsteadInfo> list,
			deleteClick click, int ItemAttribute) {
		this.context = context;
		this.list = list;
		this.ItemAttribute = ItemAttribute;
		this.click = click;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InsteadView insteadView;
		// A new view is inflated only when there is nothing to recycle, and its holder is stored
		// in the tag so later binds skip findViewById.
		if (convertView == null) {
			insteadView = new InsteadView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.active_instead_item, null);
			insteadView.delete_instead = (ImageView) convertView
					.findViewById(R.id.delete_instead);
			insteadView.instead_byname = (TextView) convertView
					.findViewById(R.id.instead_byname);
			insteadView.instead_code = (TextView) convertView
					.findViewById(R.id.instead_code);
			insteadView.instead_name = (TextView) convertView
					.findViewById(R.id.instead_name);
			insteadView.instead_other = (TextView) convertView
					.findViewById(R.id.instead_other);
			insteadView.instead_phone = (TextView) convertView
					.findViewById(R.id.instead_phone);
			insteadView.instead_qq = (TextView) convertView
					.findViewById(R.id.instead_qq);

			insteadView.instead_gender = (ImageView) convertView
					.findViewById(R.id.instead_gender);
			convertView.setTag(insteadView);
		} else {
			insteadView = (InsteadView) convertView.getTag();
		}
		// ItemAttribute bits: 4 phone, 8 id code, 0x10 QQ, 0x20 other
		if ((ItemAttribute & 4) > 0)
			insteadView.instead_phone.setVisibility(View.VISIBLE);
		else
			insteadView.instead_phone.setVisibility(View.GONE);
		// Both branches set visibility explicitly because a recycled row keeps whatever state it
		// had before.
		if ((ItemAttribute & 8) > 0)
			insteadView.instead_code.setVisibility(View.VISIBLE);
		else
			insteadView.instead_code.setVisibility(View.GONE);
		if ((ItemAttribute & 0x10) > 0)
			insteadView.instead_qq.setVisibility(View.VISIBLE);
		else
			insteadView.instead_qq.setVisibility(View.GONE);
		if ((ItemAttribute & 0x20) > 0)
			insteadView.instead_other.setVisibility(View.VISIBLE);
		else
			insteadView.instead_other.setVisibility(View.GONE);

		InsteadInfo info = list.get(position);
		insteadView.instead_name.setText(info.getUserName());
		// A gender of 0 picks the men icon, and any other value picks the women icon.
		if (info.getGender() == 0)
			insteadView.instead_gender.setImageResource(R.drawable.icon_men);
		else
			insteadView.instead_gender.setImageResource(R.drawable.icon_women);
		// Html.fromHtml leaves the label in the default colour and renders only the value in the
		// given colour.
		insteadView.instead_phone.setText(Html
				.fromHtml("电　话：<font color=\"#669900\">" + info.getPhone()
						+ "</font>"));
		insteadView.instead_code.setText(Html
				.fromHtml("身份证：<font color=\"#666666\">" + info.getNoId()
						+ "</font>"));
		// The QQ label is set as plain text and the coloured value is appended, giving the same
		// look as the other fields.
		insteadView.instead_qq.setText("Q　  Q：");
		insteadView.instead_qq.append(Html.fromHtml("<font color=\"#666666\">"
				+ info.getQQ() + "</font>"));
		insteadView.instead_other.setText(Html
				.fromHtml("其　他：<font color=\"#666666\">" + info.getOthers()
						+ "</font>"));
		// The nickname line is not covered by the bitmask, so it is shown on every row.
		insteadView.instead_byname.setText(Html
				.fromHtml("代报者：<font color=\"#666666\">" + info.getNickName()
						+ "</font>"));
		// Listeners are reassigned on every bind so a recycled row reports its current position,
		// not the one it was first built for.
		insteadView.delete_instead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.deleteonClick(position);
			}
		});
		insteadView.instead_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog(position);
			}
		});
		return convertView;
	}

	class InsteadView {
		TextView instead_byname;

		ImageView delete_instead;
		TextView instead_name;
		ImageView instead_gender;
		TextView instead_phone;
		TextView instead_qq;
		TextView instead_code;
		TextView instead_other;
	}

	public interface deleteClick {
		void deleteonClick(int position);
	}
	/**
	 * Shows a call confirmation for the number at the given position.
	 */
	protected void dialog(int position) 
	{   	
		final Dialog alertDialog=new AlertDialog.Builder(context).create();
		// The custom content is set on the window after show(), which replaces the AlertDialog's
		// own layout.
		alertDialog.show();
		Window window=alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt=(Button) window.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt=(Button)window.findViewById(R.id.dialog_cancel_bt);
		TextView dialog_phone_tv=(TextView)window.findViewById(R.id.dialog_phone_tv);
		alertDialog.setCancelable(true);
		// The number is captured when the dialog opens, so the call button uses it even if the
		// list changes later.
		final String phone=list.get(position).getPhone();
		dialog_phone_tv.setText(list.get(position).getPhone());
		dialog_call_bt.setOnClickListener(new View.OnClickListener()
		{					
			@Override
			public void onClick(View v)
			{					
				// ACTION_CALL dials straight away without going through the dialer, and Android
				// requires the CALL_PHONE permission for it.
				Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+phone));  
				context.startActivity(intent);	
				alertDialog.cancel();				
			}
		});
		dialog_cancel_bt.setOnClickListener(new View.OnClickListener()
		{					
			@Override
			public void onClick(View v) 
			{					
				alertDialog.cancel();				
			}
		});
	}
}
