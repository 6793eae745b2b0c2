/*
 * Supplies the statistics part to StatementFragment: bit 4 in IsOpen, the organiser's totals
 * layout with one control hidden, the statistics request for the activity and group, and show,
 * which fills four labels from the parsed MoneyAllInfo.
 */
package com.zenrevo.ydcoo.money;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.MoneyAllInfo;
import com.zenrevo.ydcoo.networks.json2list.PrestoreJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetPrestoreRequestParams;

/**
 * 统计: the activity's published totals (people, income, expense, balance), as MoneyAllFragment
 * shows them to the organiser.
 */
public class StatementAllFragment extends StatementFragment {

	@Override
	int layoutId() {
		return R.layout.money_all_manger;
	}

	@Override
	void initView() {
		// Runs from the base onCreateView after inflation and before any load.
		view.findViewById(R.id.money_all_open).setVisibility(View.GONE);
	}

	@Override
	int openBit() {
		return 4;
	}

	@Override
	RequestParams request(int crtAccountId) {
		return GetPrestoreRequestParams.getStatistics(headInfo.getActiveId(), crtAccountId,
				headInfo.getGroupId());
	}

	@Override
	boolean show(String response) {
		MoneyAllInfo allInfo = PrestoreJson2List.getAllInfo(response);
		((TextView) view.findViewById(R.id.money_enter_people)).setText(allInfo
				.getJionPeopleSum() + "人");
		((TextView) view.findViewById(R.id.money_income)).setText(allInfo.getIncome() + ".00");
		((TextView) view.findViewById(R.id.money_expense)).setText(allInfo.getExpense() + ".00");
		((TextView) view.findViewById(R.id.money_balance)).setText(allInfo.getBalance() + ".00");
		// Always true, so a code-2 reply is never shown as no data here, unlike the income and
		// expense tabs.
		return true;
	}
}
