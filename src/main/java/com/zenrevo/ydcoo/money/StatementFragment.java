/*
 * Template for the read-only account tabs: onCreateView inflates layoutId, reads the activity from
 * the host intent, lets initView hide controls, then starts load or shows the not-published
 * notice, depending on openBit. load shows the waiting animation and posts request's parameters on
 * NetWorks.limitedTaskExecutor; the reply comes back through NetWorkThreadHandler to
 * transferGetResponse, which calls show and picks one of three outcomes. rows turns subclass data
 * into list rows.
 */
package com.zenrevo.ydcoo.money;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * A tab of FinancialStatementsActivity: one part of an activity's accounts as the organiser
 * published it, read-only, in the layout of the organiser's own tab with its controls hidden.
 * The activity comes in the host's "activeHeadInfo" extra; a part whose bit in IsOpen is not set
 * (1 income, 2 expenses, 4 statistics) is not fetched.
 */
abstract class StatementFragment extends Fragment implements NetWorksDateInterfaces {

	/**
	 * Set in onCreateView before initView and show use it; subclasses find their own widgets
	 * through it.
	 */
	protected View view;
	/**
	 * The IsOpen check and every request read it, so the host intent must carry the extra.
	 */
	protected ActiveDetailHeadInfo headInfo;
	private View load_fail_ly;
	private ImageView loading_msg_prg;
	private TextView load_fail_tv, loading_msg_tv;
	/**
	 * Set only in load, so transferGetResponse can stop the animation that load started.
	 */
	private AnimationDrawable frameAnimation;

	/** The tab's layout; initView hides what only the organiser may use. */
	abstract int layoutId();

	abstract void initView();

	/** This part's bit in IsOpen. */
	abstract int openBit();

	abstract RequestParams request(int crtAccountId);

	/** Shows a reply; false when it holds nothing to show. */
	abstract boolean show(String response);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds it to container.
		view = inflater.inflate(layoutId(), container, false);
		headInfo = (ActiveDetailHeadInfo) getActivity().getIntent().getSerializableExtra(
				"activeHeadInfo");
		initView();
		load_fail_ly = view.findViewById(R.id.load_fail_ly);
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		// The retry text restarts the same request.
		load_fail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		// Example: IsOpen 5 has bits 1 and 4 set, so income and statistics load while expenses
		// show the notice; with the bit clear no request is made.
		if ((headInfo.getIsOpen() & openBit()) > 0) {
			load();
		} else {
			load_fail_ly.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			loading_msg_tv.setText("组织者未公开此项");
		}
		return view;
	}

	private void load() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		// The waiting drawable is read back as an AnimationDrawable to start it, so that resource
		// must be an animation list.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		// Request code 233 is not checked on the way back; every reply is handled the same way.
		NetWorks.limitedTaskExecutor.execute(new NetWorkGetThread(233,
				request(GolobalPersionMsg.getAccountId(getActivity())),
				new NetWorkThreadHandler(this), getActivity()));
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
		// A reply only follows load, which set frameAnimation.
		frameAnimation.stop();
		// Code 2 with something to show: the loading area is hidden to reveal the report.
		if (dateResponseCode == 2 && show(response)) {
			load_fail_ly.setVisibility(View.GONE);
		} else if (dateResponseCode == 2 || dateResponseCode == 1) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			loading_msg_tv.setVisibility(View.GONE);
		} else {
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
			loading_msg_tv.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.error);
		}
	}

	/**
	 * This class only makes GET requests, so nothing arrives here.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
	}

	/** Rows of item_statement from {name, amount, state} triples. */
	ListAdapter rows(List<String[]> rows) {
		// Resource 0 is never inflated, because getView is overridden and inflates item_statement
		// itself.
		return new ArrayAdapter<String[]>(getActivity(), 0, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, with only their three texts rewritten.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.item_statement, parent, false);
				}
				String[] row = getItem(position);
				((TextView) convertView.findViewById(R.id.statement_name_tv)).setText(row[0]);
				((TextView) convertView.findViewById(R.id.statement_money_tv)).setText(row[1]);
				((TextView) convertView.findViewById(R.id.statement_state_tv)).setText(row[2]);
				return convertView;
			}
		};
	}
}
