/*
 * Robolectric tests of the group money screens. Each test seeds accounts, a group and its money
 * data by posting requests through the GroupTest helpers. It then clicks through the activities,
 * running pending work with Jobs.settle, and checks toasts, the text of list rows and the member
 * records held in Store. The static helpers (activity, password, topUp, row, head) are shared by
 * the tests, and row and head are also visible to the rest of the package.
 */
package com.zenrevo.ydcoo.group;

import static com.zenrevo.ydcoo.group.GroupTest.back;
import static com.zenrevo.ydcoo.group.GroupTest.click;
import static com.zenrevo.ydcoo.group.GroupTest.details;
import static com.zenrevo.ydcoo.group.GroupTest.group;
import static com.zenrevo.ydcoo.group.GroupTest.home;
import static com.zenrevo.ydcoo.group.GroupTest.popup;
import static com.zenrevo.ydcoo.group.GroupTest.post;
import static com.zenrevo.ydcoo.group.GroupTest.shown;
import static com.zenrevo.ydcoo.group.GroupTest.tap;
import static com.zenrevo.ydcoo.group.GroupTest.text;
import static com.zenrevo.ydcoo.group.GroupTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.money.FinancialStatementsActivity;
import com.zenrevo.ydcoo.money.GroupPrestoreActivity;
import com.zenrevo.ydcoo.money.GroupTopUpActivity;
import com.zenrevo.ydcoo.money.MoneyMangerActivity;
import com.zenrevo.ydcoo.money.MoneyPersonActivity;
import com.zenrevo.ydcoo.money.MyPrestoreListActivity;
import com.zenrevo.ydcoo.money.PersonInFragment;
import com.zenrevo.ydcoo.space.MyInfoActivity;
import com.zenrevo.ydcoo.standin.Store;
import com.zenrevo.ydcoo.utils.Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group money jobs: the prestore register and top-ups, a member's own records, an activity's books. */
@RunWith(RobolectricTestRunner.class)
public class GroupMoneyTest {

	@Before
	public void setUp() {
		// Reset Jobs before every test so that no test depends on logins, groups or screens an
		// earlier one left.
		Jobs.reset();
	}

	@Test
	public void managerMarksAPrestoreAndTopsItUpBehindTheMoneyPassword() throws Exception {
		// The owner logs in last, so the screens below act for the owner. The last test logs wang
		// in again to see the member's side.
		int wang = Jobs.login("13800000002", "secret2");
		Store.account(wang).put("NickName", "王一");
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		post("AddGroup", "name=ydcoo.item.addgroup.post&crtAccountId=" + wang + "&groupId=" + id);
		// Sets the group's money password from the encrypted form of "money1", and the prestore
		// dialog is checked against it.
		post("GroupPwdSet", "name=ydcoo.item.group.pwd.set.post&groupId=" + id + "&crtAccount=" + owner
				+ "&authPhone=13800000001&czPwd=" + Utils.encryption("money1"));
		home();
		GroupDetailsActivity details = details(id);
		// "12" is rejected before any check and gives the first toast. "money2" passes that step
		// but is refused as the wrong password. Only "money1" opens the register.
		password(details, "12");
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
		password(details, "money2");
		assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
		password(details, "money1");
		// the register's first load fails (the server errs on the member it lost), and its retry loads it
		JSONObject account = Store.accounts.remove(wang);
		GroupPrestoreActivity register = Jobs.next(details, GroupPrestoreActivity.class);
		assertEquals("网络错误，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
		Store.accounts.put(wang, account);
		register.findViewById(R.id.load_fail_tv).performClick();
		// The retry runs through Jobs, so the list is filled only after settling.
		Jobs.settle();
		ListView list = (ListView) register.findViewById(R.id.group_prestore_list);
		assertEquals(2, list.getAdapter().getCount());
		((CompoundButton) row(list, "王一").findViewById(R.id.money_slidButton)).setChecked(true);
		Jobs.settle();
		// m is read after each change, so the top-up asserts below check this same member entry.
		JSONObject m = Store.members.get(id).get(wang);
		assertEquals(1, m.getInt("IsPrestore"));

		tap(list, "王一");
		GroupTopUpActivity topUp = Jobs.next(register, GroupTopUpActivity.class);
		// An amount of 0 is refused with a toast. 100 then sets both Balance and TotalAmount from
		// 0 to 100.
		topUp(topUp, "0");
		assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
		topUp(topUp, "100");
		assertEquals("充值操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(100, m.getInt("Balance"));
		assertEquals(100, m.getInt("TotalAmount"));
		back(register, topUp);
		// Back on the register, wang's row shows balance and total as "100\n100".
		assertTrue(texts(row(list, "王一")), texts(row(list, "王一")).contains("100\n100"));

		tap(list, "王一");
		topUp = Jobs.next(register, GroupTopUpActivity.class);
		ListView records = (ListView) topUp.findViewById(R.id.detail_person_list);
		// Reopening the top-up screen lists the new record, carrying the remark "现金" that topUp
		// always types.
		assertTrue(shown(records), shown(records).contains("预存款充值"));
		assertTrue(shown(records), shown(records).contains("备注：现金"));
	}

	@Test
	public void activityBooksOpenForTheOrganiserAndTheirPublishedStatementsForAMember() throws Exception {
		int wang = Jobs.login("13800000002", "secret2");
		Store.account(wang).put("NickName", "王一");
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		post("AddGroup", "name=ydcoo.item.addgroup.post&crtAccountId=" + wang + "&groupId=" + id);
		// type=1 marks wang as a prestore member, so his fee is the member price of 15 instead of
		// 20.
		post("PrestoreSet", "name=ydcoo.items.group.prestore.set.post&accountId=" + wang + "&groupId=" + id
				+ "&crtAccountId=" + owner + "&type=1");
		int active = activity(owner, id, wang);
		home();
		ActivitiesDetailsActivity page = Robolectric.buildActivity(ActivitiesDetailsActivity.class,
				new Intent().putExtra("activeId", active).putExtra("activeType", 0)).setup().get();
		Jobs.settle();
		// As organiser, the join area opens a popup, and its money sign-in entry starts the
		// activity's books.
		page.findViewById(R.id.actives_join_ly).performClick();
		popup().findViewById(R.id.money_sigin_ly).performClick();
		MoneyMangerActivity books = Jobs.next(page, MoneyMangerActivity.class);
		ListView income = (ListView) books.findViewById(R.id.register_list);
		assertTrue(shown(income), shown(income).contains("王一\n15"));
		((CompoundButton) row(income, "王一").findViewById(R.id.all_slidButton)).setChecked(true);
		Jobs.settle();
		assertEquals(-15, Store.members.get(id).get(wang).getInt("Balance"));
		// the organiser enters two expenses, deletes the first and registers the other
		books.findViewById(R.id.money_out_rt).performClick();
		Jobs.settle();
		// Adding an item gives the expense list a second row, so the list has two rows to fill.
		books.findViewById(R.id.add_item_ly).performClick();
		Jobs.settle();
		ListView out = (ListView) books.findViewById(R.id.register_out_list);
		View first = out.getChildAt(0), second = out.getChildAt(1);
		((EditText) first.findViewById(R.id.itemName_et)).setText("车费");
		((EditText) first.findViewById(R.id.item_amount)).setText("30");
		((EditText) second.findViewById(R.id.itemName_et)).setText("场地费");
		((EditText) second.findViewById(R.id.item_amount)).setText("10");
		// Deleting the first row (30) leaves only 场地费 10, so the sum reads "10.00".
		first.findViewById(R.id.item_delete).performClick();
		Jobs.settle();
		assertEquals("10.00", text(books, R.id.register_out_sum));
		books.findViewById(R.id.toll_out_bt).performClick();
		Jobs.settle();
		assertEquals("活动费用提交成功", ShadowToast.getTextOfLatestToast());

		// the organiser takes his own fee, seals the books and publishes them
		String toll = GroupTest.get("name=ydcoo.items.group.acitve.toll.get&activeId=" + active);
		int mine = new JSONArray(toll).getJSONObject(0).getInt("Id");
		String keeper = "&activeId=" + active + "&groupId=" + id + "&crtAccountId=" + owner;
		post("Receipt", "name=ydcoo.items.group.active.receipt.post&Id=" + mine + "&amount=20&remark=" + keeper);
		post("Clearing", "name=ydcoo.item.group.active.clearing.post" + keeper);
		// The three open posts (with isOpen=1) publish the summary, the expenses and the
		// statistics.
		for (String open : new String[] { "open", "expenseopen", "statisticsopen" }) {
			post("Open", "name=ydcoo.item.group.active." + open + ".post&isOpen=1" + keeper);
		}
		// With wang logged in and the page rebuilt, the status button reads 报表. The join area then
		// opens the statements instead of the books.
		Jobs.login("13800000002", "secret2");
		page = Robolectric.buildActivity(ActivitiesDetailsActivity.class,
				new Intent().putExtra("activeId", active).putExtra("activeType", 0)).setup().get();
		Jobs.settle();
		assertEquals("报表", text(page, R.id.active_status_bt));
		page.findViewById(R.id.actives_join_ly).performClick();
		FinancialStatementsActivity statements = Jobs.next(page, FinancialStatementsActivity.class);
		assertEquals("2人|35.00|10.00|25.00", text(statements, R.id.money_enter_people) + "|"
				+ text(statements, R.id.money_income) + "|" + text(statements, R.id.money_expense) + "|"
				+ text(statements, R.id.money_balance));
		statements.findViewById(R.id.statement_in_rt).performClick();
		Jobs.settle();
		// Wang's income row shows his 15.00 as received.
		assertTrue(shown((ListView) statements.findViewById(R.id.register_list)).contains("王一\n15.00\n已收款"));
		statements.findViewById(R.id.statement_out_rt).performClick();
		Jobs.settle();
		assertTrue(shown((ListView) statements.findViewById(R.id.register_out_list)).contains("场地费\n10.00"));
	}

	@Test
	public void memberSeesTheirPrestoreAndItsRecords() throws Exception {
		int wang = Jobs.login("13800000002", "secret2");
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		post("AddGroup", "name=ydcoo.item.addgroup.post&crtAccountId=" + wang + "&groupId=" + id);
		// The direct top-up gives wang 100. The receipt of 15 for his toll entry (index 1) later
		// leaves 85.
		post("TopUp", "name=ydcoo.item.grouptopup.post&accountId=" + wang + "&groupId=" + id + "&reAccountId=" + owner
				+ "&amount=100&remark=");
		int active = activity(owner, id, wang);
		JSONArray toll = new JSONArray(GroupTest.get("name=ydcoo.items.group.acitve.toll.get&activeId=" + active));
		post("Receipt", "name=ydcoo.items.group.active.receipt.post&Id=" + toll.getJSONObject(1).getInt("Id")
				+ "&amount=15&remark=&activeId=" + active + "&groupId=" + id + "&crtAccountId=" + owner);
		Jobs.login("13800000002", "secret2");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		MyPrestoreListActivity mine = click(info, R.id.my_money_ry, MyPrestoreListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.myprestore_list);
		// The row shows group name, total 100 and balance 85, since 100 - 15 = 85.
		assertTrue(shown(list), shown(list).contains("龙岗篮球群\n100\n85"));
		tap(list, "龙岗篮球群");
		MoneyPersonActivity person = Jobs.next(mine, MoneyPersonActivity.class);
		ListView out = (ListView) person.findViewById(R.id.detail_person_list);
		// The spending list shows the activity at -15.00, and its header counts one top-up and one
		// spending. No top-up row sits in this list.
		assertTrue(shown(out), shown(out).contains("周六篮球赛") && shown(out).contains("-15.00"));
		assertTrue(shown(out), shown(out).contains("充值记录  1") && shown(out).contains("消费记录  1")
				&& !shown(out).contains("充值\n"));
		person.findViewById(R.id.fragment_in_rb).performClick();
		Jobs.settle();
		ListView in = null;
		// The loop keeps the list of the PersonInFragment among the fragments. Other fragments
		// leave in unchanged.
		for (Fragment f : person.getSupportFragmentManager().getFragments()) {
			in = f.getClass() == PersonInFragment.class ? (ListView) f.getView().findViewById(R.id.detail_person_list) : in;
		}
		// The incoming tab lists the top-up and not the activity.
		assertTrue(shown(in), shown(in).contains("预存款充值") && !shown(in).contains("周六篮球赛"));
	}

	/** A coming group activity (fee 20, 15 from a prestore) published by the owner, with the member signed up. */
	static int activity(int owner, int groupId, int member) throws Exception {
		// 86400000 ms is one day, so the activity falls on tomorrow and is still coming.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		// paysum and memberpaysum set the fee at 20 and the member fee at 15. Title and dates are
		// URL-encoded because they hold spaces, colons and Chinese.
		JSONObject reply = new JSONObject(post("GroupActivePubV2", "name=ydcoo.item.groupactive.pubnew.post&accountId="
				+ owner + "&groupId=" + groupId + "&contactsId=" + owner + "&title=" + URLEncoder.encode("周六篮球赛", "UTF-8")
				+ "&date=" + URLEncoder.encode(day + " 10:00", "UTF-8") + "&predictTime="
				+ URLEncoder.encode(day + " 12:00", "UTF-8") + "&enterEndDate=" + URLEncoder.encode(day + " 09:00", "UTF-8")
				+ "&paymodel=1&paysum=20,20&memberpaysum=15,15&peopleSum=10&openauth=1&sport=2&city=440300&area=440307"));
		// The reply field begins with the activity id, before the first "|".
		int active = Integer.parseInt(reply.getString("reply").split("\\|")[0]);
		// Signs the member up, so the activity has a toll entry for the member.
		post("GroupActiveEnter", "name=ydcoo.item.groupactive.enter.post&activeId=" + active + "&accountId=" + member);
		return active;
	}

	private static void topUp(GroupTopUpActivity screen, String amount) {
		// The amount and remark fields and the button sit in the records list's header row, not in
		// the activity's own layout.
		View head = head(screen);
		((EditText) head.findViewById(R.id.prestore_edit)).setText(amount);
		((EditText) head.findViewById(R.id.remark_edit)).setText("现金");
		head.findViewById(R.id.topup_bt).performClick();
		Jobs.settle();
	}

	/** Types the password into the dialog that the prestore row opens, and confirms it. */
	private static void password(GroupDetailsActivity details, String password) {
		// Clicking the prestore row opens the password dialog, which is then taken as the latest
		// dialog.
		details.findViewById(R.id.group_prestore_ry).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.topup_password_et)).setText(password);
		dialog.findViewById(R.id.topup_sure_bt).performClick();
		Jobs.settle();
	}

	/** The row of the list showing the text, as its adapter makes it. */
	static View row(ListView list, String text) {
		// Each row is built fresh by the adapter, so rows that are off screen are found too. The
		// first row whose texts contain the text wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		// No matching row fails the test, naming the text it looked for.
		throw new AssertionError("no row " + text);
	}

	/** The header of a records list (its summary and, on the top-up screen, the form). */
	static View head(android.app.Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.detail_person_list);
		// The header is position 0 of the adapter, built fresh like the rows in row.
		return list.getAdapter().getView(0, null, list);
	}
}
