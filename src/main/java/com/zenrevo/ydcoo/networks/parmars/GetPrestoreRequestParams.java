/*
 * Builds loopj RequestParams for prestore balance, prestore expense and group activity toll,
 * expense, statistics and report queries. Each static method creates a new params object and puts
 * a fixed service name under "name". It then adds its int arguments as decimal strings, for
 * example groupId 12 becomes "12", and returns the object for the caller to send. No state is kept
 * between calls, and nothing here checks that ids are positive.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetPrestoreRequestParams {

	public static RequestParams getMyPrestore(int accountId) { 
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.myprestore.get");
		params.put("accountId", String.valueOf(accountId));
		return params;
	}

	public static RequestParams getGroupPrestore(int groupId, int accountId) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.groupprestore.get");
		params.put("groupId", String.valueOf(groupId));
		params.put("accountId", String.valueOf(accountId));
		return params;
	}

	/**
	 * expenseType, page and count are sent without range checks, so any int value, including 0 or
	 * a negative number, reaches the server unchanged.
	 */
	public static RequestParams getMyPrestoreExpense(int accountId, int groupId, int expenseType, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.myprestore.expense.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("groupId", String.valueOf(groupId));
		params.put("expenseType", String.valueOf(expenseType));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	/**
	 * The service name here is groupprestorelist rather than a name ending in expense, unlike
	 * getMyPrestoreExpense above.
	 */
	public static RequestParams getGroupPrestoreExpense(int groupId, int crtAccountId, int accountId, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.groupprestorelist.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("groupId", String.valueOf(groupId));
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	public static RequestParams getGroupAcitveToll(int groupId, int crtAccountId, int activeId) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.group.acitve.toll.get");
		params.put("activeId", String.valueOf(activeId));
		params.put("groupId", String.valueOf(groupId));
		params.put("crtAccountId", String.valueOf(crtAccountId));
		return params;
	}
	/**
	 * initactiveId is sent under the key initId, and unlike the toll and statistics methods no
	 * groupId is sent.
	 */
	public static RequestParams getGroupAcitveExpense(int activeType, int crtAccountId, int activeId, int initactiveId) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.group.active.expense.get");
		params.put("activeId", String.valueOf(activeId));
		params.put("activeType", String.valueOf(activeType));
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("initId", String.valueOf(initactiveId));
		return params;
	}
	public static RequestParams getStatistics(int activeId, int crtAccountId, int groupId) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.group.active.statistics.get");
		params.put("activeId", String.valueOf(activeId));
		params.put("groupId", String.valueOf(groupId));
		params.put("crtAccountId", String.valueOf(crtAccountId));
		return params;
	}
	/**
	 * The argument order is crtAccountId, groupId, activeId, while getStatistics takes activeId,
	 * crtAccountId, groupId; because all are int, a call written in the wrong order compiles and
	 * sends the ids under the wrong keys.
	 */
	public static RequestParams getReport(int crtAccountId, int groupId, int activeId, int reportType) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.group.active.report.get");
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("activeId", String.valueOf(activeId));
		params.put("groupId", String.valueOf(groupId));
		params.put("reportType", String.valueOf(reportType));
		return params;
	}
}
