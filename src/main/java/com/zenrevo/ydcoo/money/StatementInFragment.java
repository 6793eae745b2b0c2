/*
 * Fills the income part: initView hides the organiser's controls and the report area, request asks
 * for report type 1, and show counts rows with a positive state flag as collected, totals every
 * fee and builds one row per participant through rows. The report area is shown again only when
 * there is something to show.
 */
package com.zenrevo.ydcoo.money;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupActiveTollInfo;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入: the published income report, one line per participant with the fee and whether it was
 * collected, under the counts and the total.
 */
public class StatementInFragment extends StatementFragment {

	@Override
	int layoutId() {
		return R.layout.money_in_manger;
	}

	@Override
	void initView() {
		view.findViewById(R.id.money_open).setVisibility(View.GONE);
		view.findViewById(R.id.toll_bt).setVisibility(View.GONE);
		// The report area stays hidden while loading and when empty; show makes it visible.
		view.findViewById(R.id.meney_scrollView).setVisibility(View.GONE);
	}

	@Override
	int openBit() {
		return 1;
	}

	/** Report type 1 answers {"Income":[...], "count":n}. */
	@Override
	RequestParams request(int crtAccountId) {
		return GetPrestoreRequestParams.getReport(crtAccountId, headInfo.getGroupId(),
				headInfo.getActiveId(), 1);
	}

	@Override
	boolean show(String response) {
		List<GroupActiveTollInfo> infos = PrestoreJson2List.getTollInfos(response, 1);
		// An empty list returns false, which the base class shows as no data.
		if (infos.isEmpty()) {
			return false;
		}
		List<String[]> lines = new ArrayList<String[]>();
		int paid = 0, costSum = 0;
		for (GroupActiveTollInfo info : infos) {
			// Any positive flag counts as collected; zero or negative counts as not.
			if (info.getStateFlag() > 0) {
				paid++;
			}
			// Example: fees 30, 30 and 40 with flags 1, 0 and 2 give 3 people, 2 collected, 1
			// outstanding and a total of 100.00.
			costSum += info.getCost();
			lines.add(new String[] { info.getNickName(), info.getCost() + ".00",
					info.getStateFlag() > 0 ? "已收款" : "未收款" });
		}
		((TextView) view.findViewById(R.id.manger_sum_tv)).setText(infos.size() + "");
		((TextView) view.findViewById(R.id.manger_in_tv)).setText(paid + "");
		((TextView) view.findViewById(R.id.manger_count_tv)).setText(infos.size() - paid + "");
		((TextView) view.findViewById(R.id.register_sum)).setText(costSum + ".00");
		((ListView) view.findViewById(R.id.register_list)).setAdapter(rows(lines));
		view.findViewById(R.id.meney_scrollView).setVisibility(View.VISIBLE);
		return true;
	}
}
