package com.zenrevo.ydcoo.group;

import static com.zenrevo.ydcoo.group.GroupTest.back;
import static com.zenrevo.ydcoo.group.GroupTest.click;
import static com.zenrevo.ydcoo.group.GroupTest.details;
import static com.zenrevo.ydcoo.group.GroupTest.group;
import static com.zenrevo.ydcoo.group.GroupTest.home;
import static com.zenrevo.ydcoo.group.GroupTest.post;
import static com.zenrevo.ydcoo.group.GroupTest.shown;
import static com.zenrevo.ydcoo.group.GroupTest.tap;
import static com.zenrevo.ydcoo.group.GroupTest.text;
import static com.zenrevo.ydcoo.group.GroupTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.money.GroupPrestoreActivity;
import com.zenrevo.ydcoo.money.GroupTopUpActivity;
import com.zenrevo.ydcoo.standin.Store;
import com.zenrevo.ydcoo.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group money jobs: the prestore register and top-ups, a member's own records, an activity's books. */
@RunWith(RobolectricTestRunner.class)
public class GroupMoneyTest {

	@Before
	public void setUp() {
		Jobs.reset();
	}

	@Test
	public void managerMarksAPrestoreAndTopsItUpBehindTheMoneyPassword() throws Exception {
		int wang = Jobs.login("13800000002", "secret2");
		Store.account(wang).put("NickName", "王一");
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "1", "440307");
		post("AddGroup", "name=ydcoo.item.addgroup.post&crtAccountId=" + wang + "&groupId=" + id);
		post("GroupPwdSet", "name=ydcoo.item.group.pwd.set.post&groupId=" + id + "&crtAccount=" + owner
				+ "&authPhone=13800000001&czPwd=" + Utils.encryption("money1"));
		home();
		GroupDetailsActivity details = details(id);
		password(details, "12");
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
		password(details, "money2");
		assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
		password(details, "money1");
		GroupPrestoreActivity register = Jobs.next(details, GroupPrestoreActivity.class);
		ListView list = (ListView) register.findViewById(R.id.group_prestore_list);
		assertEquals(2, list.getAdapter().getCount());
		((CompoundButton) row(list, "王一").findViewById(R.id.money_slidButton)).setChecked(true);
		Jobs.settle();
		JSONObject m = Store.members.get(id).get(wang);
		assertEquals(1, m.getInt("IsPrestore"));

		tap(list, "王一");
		GroupTopUpActivity topUp = Jobs.next(register, GroupTopUpActivity.class);
		topUp(topUp, "0");
		assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
		topUp(topUp, "100");
		assertEquals("充值操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(100, m.getInt("Balance"));
		assertEquals(100, m.getInt("TotalAmount"));
		back(register, topUp);
		assertTrue(texts(row(list, "王一")), texts(row(list, "王一")).contains("100\n100"));

		tap(list, "王一");
		topUp = Jobs.next(register, GroupTopUpActivity.class);
		ListView records = (ListView) topUp.findViewById(R.id.detail_person_list);
		assertTrue(shown(records), shown(records).contains("预存款充值"));
		assertTrue(shown(records), shown(records).contains("备注：现金"));
	}

	private static void topUp(GroupTopUpActivity screen, String amount) {
		View head = head(screen);
		((EditText) head.findViewById(R.id.prestore_edit)).setText(amount);
		((EditText) head.findViewById(R.id.remark_edit)).setText("现金");
		head.findViewById(R.id.topup_bt).performClick();
		Jobs.settle();
	}

	/** Types the password into the dialog that the prestore row opens, and confirms it. */
	private static void password(GroupDetailsActivity details, String password) {
		details.findViewById(R.id.group_prestore_ry).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.topup_password_et)).setText(password);
		dialog.findViewById(R.id.topup_sure_bt).performClick();
		Jobs.settle();
	}

	/** The row of the list showing the text, as its adapter makes it. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The header of a records list (its summary and, on the top-up screen, the form). */
	static View head(android.app.Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.detail_person_list);
		return list.getAdapter().getView(0, null, list);
	}
}
