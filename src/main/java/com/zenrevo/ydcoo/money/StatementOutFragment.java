/*
 * Fills the expense part like the income tab: initView hides the organiser's controls and the
 * report area, request asks for report type 2, and show sums the item amounts into the total and
 * lists each item with an empty state column.
 */
package com.zenrevo.ydcoo.money;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.MoneyOutInfo;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 支出: the published expense report, one line per expense item, under the total.
 */
public class StatementOutFragment extends StatementFragment {

	@Override
	int layoutId() {
		return R.layout.money_out_manger;
	}

	@Override
	void initView() {
		view.findViewById(R.id.money_out_open).setVisibility(View.GONE);
		view.findViewById(R.id.toll_out_bt).setVisibility(View.GONE);
		view.findViewById(R.id.add_item_ly).setVisibility(View.GONE);
		view.findViewById(R.id.bottom_view).setVisibility(View.GONE);
		// The report area stays hidden while loading and when empty; show makes it visible.
		view.findViewById(R.id.meney_scrollView).setVisibility(View.GONE);
	}

	@Override
	int openBit() {
		return 2;
	}

	/** Report type 2 answers {"Expense":[...], "count":n}. */
	@Override
	RequestParams request(int crtAccountId) {
		return GetPrestoreRequestParams.getReport(crtAccountId, headInfo.getGroupId(),
				headInfo.getActiveId(), 2);
	}

	@Override
	boolean show(String response) {
		List<MoneyOutInfo> infos = PrestoreJson2List.getOutInfos(response, 1);
		// No items returns false, which the base class shows as no data.
		if (infos.isEmpty()) {
			return false;
		}
		List<String[]> lines = new ArrayList<String[]>();
		int sum = 0;
		for (MoneyOutInfo info : infos) {
			// Example: items of 120 and 80 give a total of 200.00.
			sum += info.getAmount();
			// The state column is the empty string, since an expense row has no collection state.
			lines.add(new String[] { info.getItemName(), info.getAmount() + ".00", "" });
		}
		((TextView) view.findViewById(R.id.register_out_sum)).setText(sum + ".00");
		((ListView) view.findViewById(R.id.register_out_list)).setAdapter(rows(lines));
		view.findViewById(R.id.meney_scrollView).setVisibility(View.VISIBLE);
		return true;
	}
}
