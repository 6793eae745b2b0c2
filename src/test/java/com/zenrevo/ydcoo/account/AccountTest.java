/*
 * Drives each account job through the real screens under Robolectric, with the network calls
 * answered by the local server that Jobs starts and that Store holds the data of. A test usually
 * logs in through Jobs.login, reaches a screen the way a person would through home(), click() and
 * tap(), then checks three places: the toast or text shown, the prefs the app writes
 * ("UserMessage", "PersionMessage"), and the account, code or group records in Store. After any
 * click that starts network work, Jobs.settle() must run before asserting, or the reply has not
 * yet been handled. Results travel between screens only when back() hands them over, because
 * Robolectric does not deliver them by itself.
 */
package com.zenrevo.ydcoo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.AboutUsActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.activity.RegisterEmailActivity;
import com.zenrevo.ydcoo.activity.RegisterPhoneActivity;
import com.zenrevo.ydcoo.activity.RegisterPhoneEndActivity;
import com.zenrevo.ydcoo.activity.SetActivity;
import com.zenrevo.ydcoo.activity.SuggestionActivity;
import com.zenrevo.ydcoo.activity.UserDataActivity;
import com.zenrevo.ydcoo.city.list.CityListActivity;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.fragment.EditEmailActivity;
import com.zenrevo.ydcoo.fragment.EditOtherActivity;
import com.zenrevo.ydcoo.fragment.EditPhoneStepOneActivity;
import com.zenrevo.ydcoo.fragment.EditPhoneStepTwoActivity;
import com.zenrevo.ydcoo.fragment.EditSignatureActivity;
import com.zenrevo.ydcoo.friend.FriendMessageActivity;
import com.zenrevo.ydcoo.password.FindPasswordOneActivity;
import com.zenrevo.ydcoo.password.FindPwdEmailActivity;
import com.zenrevo.ydcoo.password.FindPwdPhoneActivity;
import com.zenrevo.ydcoo.password.ModifyPasswordActivity;
import com.zenrevo.ydcoo.password.SetModifyMoneyPwdActivity;
import com.zenrevo.ydcoo.space.MyDataActivity;
import com.zenrevo.ydcoo.space.MyInfoActivity;
import com.zenrevo.ydcoo.space.MyIntegralActivity;
import com.zenrevo.ydcoo.standin.Store;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account and personal-centre jobs, each from where the program reaches it: log in and out,
 * third-party sign-in, registration, profile completion, password recovery, city, the personal
 * centre and its editors, passwords, score, settings and push.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before every test, so each one starts from the seeded server data and an empty static
	 * photo list, whatever the test before it logged in or created.
	 */
	@Before
	public void setUp() {
		// Reset only touches the server and the photo list; the prefs written by an earlier test
		// are cleared by Robolectric's fresh application for each test.
		Jobs.reset();
	}

	@Test
	public void logsInFromHomeAndOutFromSettings() {
		// Registers the phone and logs in, so the avatar on home opens the personal centre rather
		// than the login screen.
		int id = Jobs.login("13800000001", "secret1");
		MainActivity main = home();
		MyInfoActivity info = click(main, R.id.user_img, MyInfoActivity.class);
		// The screen's texts are the failure message, so a failed load shows what the person would
		// actually have seen.
		assertTrue(Jobs.texts(info), !Jobs.texts(info).contains("加载失败") && !ShadowToast.showedToast("没有更多信息了！"));
		SetActivity set = click(info, R.id.info_set_layout, SetActivity.class);
		set.findViewById(R.id.set_logout_bt).performClick();
		// Logout finishes SetActivity; passing its result back to MyInfoActivity is what makes
		// that screen finish too, as the next assert checks.
		back(info, set);
		assertTrue(info.isFinishing());
		// Reading with a default of -1 tells a written 0 apart from a missing key, so this proves
		// logout wrote the id as 0 rather than leaving it absent.
		assertEquals(0, user().getInt("userId", -1));

		// Now that nobody is logged in, the same avatar opens LoginActivity instead of the
		// personal centre.
		LoginActivity login = click(main, R.id.user_img, LoginActivity.class);
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.password_et, "secret1");
		login.findViewById(R.id.login_bt).performClick();
		Jobs.settle();
		assertEquals("恭喜你登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(id, user().getInt("userId", 0));
		assertEquals("13800000001", user().getString("UserPhone", ""));
		assertFalse(user().getAll().containsValue("secret1")); // no password kept as plain text
		// A successful login sets result code 100 for whichever screen opened it.
		assertEquals(100, shadowOf(login).getResultCode());
	}

	@Test
	public void loginRefusesShortPasswordsAndWrongOnes() {
		// Creates the account first, so the wrong-password case is refused by the server rather
		// than because the phone is unknown.
		Jobs.login("13800000001", "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.password_et, "abc");
		// A 3-letter password is refused on the screen itself before any request is made, so no
		// settle is needed before reading the toast.
		login.findViewById(R.id.login_bt).performClick();
		assertEquals("密码必须是6-11位字母或数字", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password_et, "secret2");
		// A password of valid length goes to the server, so settle must run before the refusal
		// toast appears.
		login.findViewById(R.id.login_bt).performClick();
		Jobs.settle();
		assertEquals("帐号名或密码错误", ShadowToast.getTextOfLatestToast());
		// On a refused login the screen stays open for another try.
		assertFalse(login.isFinishing());
	}

	@Test
	public void logsInWithWeChat() throws Exception {
		// No Jobs.login here: the account is created by the third-party sign-in button itself.
		MainActivity main = home();
		LoginActivity login = click(main, R.id.user_img, LoginActivity.class);
		login.findViewById(R.id.login_wx_bt).performClick();
		Jobs.settle();
		// Finds the account the sign-in created by the fields the server stores for such accounts.
		JSONObject account = Store.accountWith("_login2", "10001");
		assertEquals("运动达人", account.getString("NickName"));
		assertEquals(account.getInt("Account_Id"), user().getInt("userId", 0));
		assertEquals("运动达人", user().getString("UserName", ""));
		assertEquals(100, shadowOf(login).getResultCode());
	}

	@Test
	public void registersByPhoneWithTheTextedCode() throws Exception {
		MainActivity main = home();
		LoginActivity login = click(main, R.id.user_img, LoginActivity.class);
		login.findViewById(R.id.goto_register_bt).performClick();
		// The register button opens a popup, and the popup's view is clicked with "login" as the
		// screen it starts from, since the popup belongs to LoginActivity.
		RegisterPhoneActivity phone = click(login, popup().findViewById(R.id.register_phone), RegisterPhoneActivity.class);
		type(phone, R.id.phone_et, "13800000002");
		RegisterPhoneEndActivity end = click(phone, R.id.get_code_bt, RegisterPhoneEndActivity.class);
		// Store.codes holds the last code the server sent to each phone, so typing it is the same
		// as reading the text message.
		type(end, R.id.code_et, Store.codes.get("13800000002"));
		type(end, R.id.set_password_et, "secret2");
		end.findViewById(R.id.end_register_bt).performClick();
		Jobs.settle();
		assertEquals("恭喜你，注册成功！", ShadowToast.getTextOfLatestToast());
		JSONObject account = Store.accountWith("MobilPhone", "13800000002");
		assertEquals(account.getInt("Account_Id"), user().getInt("userId", 0));
		// The results flow back in order: the final step finishes and hands its result to the
		// phone step, which finishes and hands it to login.
		back(phone, end);
		back(login, phone);
		// Login ends with result 100 after a registration too, so whoever opened it sees a
		// logged-in person.
		assertEquals(100, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registrationRefusesAWrongCodeAndATakenPhone() {
		// Registering 13800000001 here makes that number taken for the first check below.
		Jobs.login("13800000001", "secret1");
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		type(phone, R.id.phone_et, "13800000001");
		phone.findViewById(R.id.get_code_bt).performClick();
		Jobs.settle();
		assertEquals("该手机号码已被注册！", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.phone_et, "13800000002");
		RegisterPhoneEndActivity end = click(phone, R.id.get_code_bt, RegisterPhoneEndActivity.class);
		// "0000" is taken as a code that does not match the one sent to 13800000002.
		type(end, R.id.code_et, "0000");
		type(end, R.id.set_password_et, "secret2");
		end.findViewById(R.id.end_register_bt).performClick();
		Jobs.settle();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// A wrong code must not leave a half-made account behind in Store.
		assertNull(Store.accountWith("MobilPhone", "13800000002"));
	}

	@Test
	public void registersByEmailAndLogsInWithIt() throws Exception {
		MainActivity main = home();
		LoginActivity login = click(main, R.id.user_img, LoginActivity.class);
		login.findViewById(R.id.goto_register_bt).performClick();
		RegisterEmailActivity email = click(login, popup().findViewById(R.id.register_mail), RegisterEmailActivity.class);
		type(email, R.id.input_account_et, "跑者");
		type(email, R.id.input_email_et, "runner@example.com");
		type(email, R.id.input_password_et, "secret3");
		type(email, R.id.again_password_et, "secret3");
		email.findViewById(R.id.email_register_bt).performClick();
		Jobs.settle();
		// The login button is pressed without typing anything, so this only passes if the
		// registration result fills LoginActivity's fields with the new account.
		back(login, email);
		login.findViewById(R.id.login_bt).performClick();
		Jobs.settle();
		assertEquals("恭喜你登录成功！", ShadowToast.getTextOfLatestToast());
		JSONObject account = Store.accountWith("Email", "runner@example.com");
		assertEquals("跑者", account.getString("NickName"));
		assertEquals(account.getInt("Account_Id"), user().getInt("userId", 0));
	}

	@Test
	public void homeAsksForSportsAndAnAreaOfTheProfileCity() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		// the profile already has its city (Guangzhou), chosen elsewhere, but no sports
		Store.account(id).put("Province", 440000).put("City", 440100);
		MainActivity main = home();
		// Jobs.next fails unless home itself started UserDataActivity, which is the point of this
		// test.
		UserDataActivity data = Jobs.next(main, UserDataActivity.class);
		// Pressing done with no sport ticked is refused on the screen, before any request.
		data.findViewById(R.id.over_bt).performClick();
		assertEquals("您还没有选择运动项", ShadowToast.getTextOfLatestToast());
		tick(data, R.id.usersport_view, "羽毛球");
		tick(data, R.id.userarea_view, "天河区");
		data.findViewById(R.id.over_bt).performClick();
		Jobs.settle();
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject account = Store.account(id);
		// The ticked sport is stored as an id list framed by commas; one ticked box gives ",1,".
		assertEquals(",1,", account.getString("SportItem"));
		assertEquals(440106, account.getInt("Area"));
		// The city set before the screen opened must survive the submit unchanged.
		assertEquals(440100, account.getInt("City"));
		assertTrue(data.isFinishing());
	}

	@Test
	public void recoversThePasswordByPhone() {
		// Makes 13800000001 a registered phone; 13900000000 below stays unknown.
		Jobs.login("13800000001", "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		FindPasswordOneActivity one = click(login, R.id.forget_pwd_tv, FindPasswordOneActivity.class);
		type(one, R.id.email_phone_et, "13900000000");
		one.findViewById(R.id.next_bt).performClick();
		Jobs.settle();
		assertEquals("该手机号码未绑定帐号", ShadowToast.getTextOfLatestToast());
		type(one, R.id.email_phone_et, "13800000001");
		FindPwdPhoneActivity phone = click(one, R.id.next_bt, FindPwdPhoneActivity.class);
		type(phone, R.id.code_et, Store.codes.get("13800000001"));
		type(phone, R.id.set_password_et, "newpass1");
		type(phone, R.id.again_password_et, "newpass1");
		// Setting the new password successfully sends the person on to LoginActivity, which is
		// returned here to log in with it.
		login = click(phone, R.id.end_register_bt, LoginActivity.class);
		assertEquals("设置用户密码成功", ShadowToast.getTextOfLatestToast());
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.password_et, "newpass1");
		login.findViewById(R.id.login_bt).performClick();
		Jobs.settle();
		assertEquals("恭喜你登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recoveryByEmailShowsTheMaskedAddress() throws Exception {
		Jobs.login("13800000001", "secret1");
		// The email is added straight to the stored account so recovery can find the person by
		// address.
		Store.accountWith("MobilPhone", "13800000001").put("Email", "runner@example.com");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		FindPasswordOneActivity one = click(login, R.id.forget_pwd_tv, FindPasswordOneActivity.class);
		type(one, R.id.email_phone_et, "runner@example.com");
		FindPwdEmailActivity email = click(one, R.id.next_bt, FindPwdEmailActivity.class);
		// The screen shows the address masked, keeping the first and last letter of the name part
		// and the whole domain.
		assertEquals("r****r@example.com", text(email, R.id.email_name));
		login = click(email, R.id.ok_bt, LoginActivity.class);
		// The login screen opened from here carries backMain set, which is what tells it to go
		// back to home afterwards.
		assertTrue(login.getIntent().getBooleanExtra("backMain", false));
	}

	@Test
	public void choosesAHotCity() {
		MainActivity main = home();
		CityListActivity cities = click(main, R.id.select_city_ly, CityListActivity.class);
		// Taps the second row of the hot-city list; in the seeded list that row is the city
		// asserted below.
		tap((ListView) cities.findViewById(R.id.hot_city_list), 1);
		back(main, cities);
		assertEquals("广州市", text(main, R.id.city_bt));
		// The chosen city's id is stored in "PersionMessage", where GolobalPersionMsg.getCityId
		// reads it.
		assertEquals(440100, persion().getInt("cityId", 0));
	}

	@Test
	public void choosesACityFromTheListThenTheRelocatedOne() {
		MainActivity main = home();
		CityListActivity cities = click(main, R.id.select_city_ly, CityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// Starting at the header count skips header rows, whose items are not AreaCityInfo and
		// would fail the cast; every row named "北京市" is tapped, not just the first.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			if (((AreaCityInfo) list.getItemAtPosition(i)).getArea_Name().equals("北京市")) {
				tap(list, i);
			}
		}
		back(main, cities);
		assertEquals("北京市", text(main, R.id.city_bt));

		cities = click(main, R.id.select_city_ly, CityListActivity.class);
		// Relocating asks before switching, so the dialog's text and its confirm button are
		// checked and pressed.
		cities.findViewById(R.id.location_bt).performClick();
		Jobs.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前定位为深圳市,是否切换？",
				((TextView) dialog.findViewById(R.id.dialog_phone_tv)).getText().toString());
		dialog.findViewById(R.id.dialog_call_bt).performClick();
		back(main, cities);
		assertEquals("深圳市", text(main, R.id.city_bt));
		// After confirming, the located city replaces the one chosen from the list both on home
		// and in the prefs.
		assertEquals(440300, persion().getInt("cityId", 0));
	}

	@Test
	public void changesTheAvatarWithTheCroppedPicture() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		info.findViewById(R.id.home_header_img).performClick();
		// The first popup option starts a pick from the gallery, checked by the intent's action.
		popup().findViewById(R.id.photo_won).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick as the gallery would, with a content URI of a picture; the screen then
		// starts a crop with that picture.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// the crop step cannot run here: write the picture where the crop would put it
		Intent crop = shadowOf(info).getNextStartedActivity();
		// The crop intent says where the cropped picture goes; the screen reads that file when the
		// crop returns, so the test writes a real picture there itself.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), Store.files.get("default-2.jpg"));
		// The crop result carries no data; the screen relies only on the file at its output path.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		Jobs.settle();
		String head = Store.account(id).getString("Head");
		// The stored head URL must end in the name of a file the server received, which proves the
		// picture was uploaded and not only shown.
		assertTrue(Store.files.containsKey(head.substring(head.lastIndexOf('/') + 1)));
		// The same URL must also land in the prefs, where GolobalPersionMsg.getHead reads it.
		assertEquals(head, user().getString("userHead", ""));
	}

	@Test
	public void choosesABuiltInBackground() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		info.findViewById(R.id.change_bg_bt).performClick();
		// Picks one of the built-in backgrounds from the popup; it is sent by file name, not
		// uploaded.
		popup().findViewById(R.id.guanlanwang).performClick();
		Jobs.settle();
		assertEquals("default-3.jpg", Store.account(id).getString("Spaceback"));
	}

	@Test
	public void editsTheSignature() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		EditSignatureActivity edit = click(info, R.id.edit_signature_layout, EditSignatureActivity.class);
		type(edit, R.id.share_message_et, "每天跑五公里");
		edit.findViewById(R.id.post_other_bt).performClick();
		Jobs.settle();
		// The editor returns the signature as its result, and only after back() does the personal
		// centre show it.
		back(info, edit);
		assertEquals("每天跑五公里", text(info, R.id.myinfo_signature_tv));
		assertEquals("每天跑五公里", Store.account(id).getString("Signature"));
	}

	@Test
	public void editsNicknameGenderAndArea() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		MyDataActivity data = click(info, R.id.my_data_layout, MyDataActivity.class);
		EditOtherActivity nick = click(data, R.id.edit_nickname_layout, EditOtherActivity.class);
		type(nick, R.id.edit_other_et, "快跑者");
		nick.findViewById(R.id.post_other_bt).performClick();
		Jobs.settle();
		back(data, nick);
		assertEquals("快跑者", text(data, R.id.nick_name_tv));
		// The new nickname also goes into the prefs, so other screens reading GolobalPersionMsg
		// see it without a reload.
		assertEquals("快跑者", user().getString("UserName", ""));

		data.findViewById(R.id.edit_gender_layout).performClick();
		// Gender is saved from the popup's radio button at once, so settle is needed before the
		// label updates.
		popup().findViewById(R.id.gender_wom_rb).performClick();
		Jobs.settle();
		assertEquals("女", text(data, R.id.gender_tv));

		data.findViewById(R.id.edit_cityarea_layout).performClick();
		View cities = popup();
		// The area popup shows cities first; tapping the first city fills the area list below it
		// in the same popup.
		tap((ListView) cities.findViewById(R.id.city_list), 0);
		ListView areas = (ListView) cities.findViewById(R.id.area_list);
		for (int i = 0; i < areas.getCount(); i++) {
			if (((AreaCityInfo) areas.getItemAtPosition(i)).getArea_Name().equals("天河区")) {
				tap(areas, i);
			}
		}
		assertEquals("广东省 广州市 天河区", text(data, R.id.city_area_tv));
		JSONObject account = Store.account(id);
		assertEquals("快跑者", account.getString("NickName"));
		// The gender is stored as a number; choosing the radio button above stores 1.
		assertEquals(1, account.getInt("Gender"));
		assertEquals(440106, account.getInt("Area"));
	}

	@Test
	public void birthdayPickedIsKeptAndShownAgain() {
		Jobs.login("13800000001", "secret1");
		MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		Jobs.settle();
		data.findViewById(R.id.edit_birthday_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the label reads "1990-05-08".
		picker.updateDate(1990, 4, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.settle();
		assertEquals("1990-05-08", text(data, R.id.birthday_tv));
		// A new MyDataActivity loads everything again, so the date showing here proves it was
		// saved, not only drawn.
		data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		Jobs.settle();
		assertEquals("1990-05-08", text(data, R.id.birthday_tv));
	}

	@Test
	public void nicknameTakenIsRefused() throws Exception {
		// Registers a second account and gives it the nickname that the first account will then
		// try to take.
		Jobs.login("13800000002", "secret2");
		Store.accountWith("MobilPhone", "13800000002").put("NickName", "快跑者");
		// The later login replaces the first in the prefs, so 13800000001 is the person editing
		// here.
		Jobs.login("13800000001", "secret1");
		MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		Jobs.settle();
		EditOtherActivity nick = click(data, R.id.edit_nickname_layout, EditOtherActivity.class);
		type(nick, R.id.edit_other_et, "快");
		nick.findViewById(R.id.post_other_bt).performClick();
		// A one-letter name is refused on the screen before any request, by the 2 to 20 character
		// rule.
		assertEquals("用户昵称只能是2~20个字符", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.edit_other_et, "快跑者");
		nick.findViewById(R.id.post_other_bt).performClick();
		Jobs.settle();
		assertEquals("帐号昵称已经被使用！", ShadowToast.getTextOfLatestToast());
		// On a refused name the editor stays open so another one can be typed.
		assertFalse(nick.isFinishing());
	}

	@Test
	public void bindsAnEmailAndANewPhone() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		MyDataActivity data = click(info, R.id.my_data_layout, MyDataActivity.class);
		EditEmailActivity email = click(data, R.id.bind_email_layout, EditEmailActivity.class);
		type(email, R.id.bind_email_et, "runner@example.com");
		// Sending the bind request shows a confirmation text naming the address; the address is
		// stored on the account by that same request.
		email.findViewById(R.id.get_emai_bt).performClick();
		Jobs.settle();
		assertTrue(text(email, R.id.edit_emailover_tv).contains("runner@example.com"));
		// The back arrow finishes the editor, and back() hands its result to MyDataActivity so the
		// email label updates.
		email.findViewById(R.id.email_back_img).performClick();
		back(data, email);
		assertEquals("runner@example.com", text(data, R.id.email_tv));

		EditPhoneStepOneActivity one = click(data, R.id.bind_phonenumber_layout, EditPhoneStepOneActivity.class);
		type(one, R.id.bind_phonenumber_et, "13800000009");
		// Getting the code opens step two; Store.codes then holds the code sent to the new phone.
		EditPhoneStepTwoActivity two = click(one, R.id.get_code_bt, EditPhoneStepTwoActivity.class);
		type(two, R.id.bind_phonenumber_et, Store.codes.get("13800000009"));
		two.findViewById(R.id.post_edit_bt).performClick();
		Jobs.settle();
		// Both steps finish on success and their results are handed back in order, step two to
		// step one and step one to the data screen.
		back(one, two);
		back(data, one);
		assertEquals("13800000009", text(data, R.id.phone_tv));
		JSONObject account = Store.account(id);
		assertEquals("runner@example.com", account.getString("Email"));
		assertEquals("13800000009", account.getString("MobilPhone"));
	}

	@Test
	public void changesTheLoginPasswordAndLogsInAgain() {
		Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		MyDataActivity data = click(info, R.id.my_data_layout, MyDataActivity.class);
		ModifyPasswordActivity modify = click(data, R.id.change_password_layout, ModifyPasswordActivity.class);
		type(modify, R.id.old_password_et, "secret1");
		type(modify, R.id.new_password_et, "secret9");
		type(modify, R.id.repeat_password_et, "secret8");
		modify.findViewById(R.id.modify_bt).performClick();
		// A repeat that differs from the new password is refused on the screen before any request.
		assertEquals("两次输入的密码不一致，请重试", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.repeat_password_et, "secret9");
		LoginActivity login = click(modify, R.id.modify_bt, LoginActivity.class);
		// A password change logs the person out, writing the id as 0 (the -1 default shows it was
		// written), and opens the login screen.
		assertEquals(0, user().getInt("userId", -1));
		type(login, R.id.account_et, "13800000001");
		type(login, R.id.password_et, "secret9");
		login.findViewById(R.id.login_bt).performClick();
		Jobs.settle();
		assertEquals("恭喜你登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsTheGroupMoneyPassword() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		// The group is seeded with the logged-in account as its creator and with no money password
		// set yet.
		Store.groups.put(500, new JSONObject().put("GroupId", 500).put("CreatAccount", id).put("IsSetPwd", 0));
		// as GroupDetailsActivity opens it for the group's owner
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetModifyMoneyPwdActivity.class)
				.putExtra("groupId", 500).putExtra("phone", "13800000001").putExtra("isSet", 0);
		SetModifyMoneyPwdActivity set = Robolectric.buildActivity(SetModifyMoneyPwdActivity.class, intent).setup().get();
		// The captcha button sends a code to the phone passed in the intent, which Store.codes
		// then holds.
		set.findViewById(R.id.money_captcha_bt).performClick();
		Jobs.settle();
		type(set, R.id.money_code_et, Store.codes.get("13800000001"));
		type(set, R.id.money_password_et1, "888888");
		type(set, R.id.money_password_et2, "888888");
		set.findViewById(R.id.money_over_bt).performClick();
		Jobs.settle();
		assertEquals("群预存款充值密码设置成功", ShadowToast.getTextOfLatestToast());
		// After success the server marks the group as having its money password set.
		assertEquals(1, Store.groups.get(500).getInt("IsSetPwd"));
	}

	@Test
	public void showsTheScoreHistory() {
		Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		MyIntegralActivity score = click(info, R.id.my_integral_ry, MyIntegralActivity.class);
		ListView list = (ListView) score.findViewById(R.id.my_integral_list);
		// The footer row is not data, so one entry remains after subtracting it.
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
		// the day's login point, dated today
		String row = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.group_member_name))
				.getText().toString();
		// The single entry should start with its point count of 1 and carry today's month and day.
		assertTrue(row, row.startsWith("1") && row.contains(new SimpleDateFormat("MM-dd").format(new Date())));
		assertFalse(row, row.contains("hhhhh"));
	}

	@Test
	public void settingsTurnPushOffCheckForUpdatesSendFeedbackAndShowAbout() throws Exception {
		Jobs.login("13800000001", "secret1");
		MyInfoActivity info = click(home(), R.id.user_img, MyInfoActivity.class);
		SetActivity set = click(info, R.id.info_set_layout, SetActivity.class);
		// Unticking push must store the setting as false and leave the push manager never started,
		// so no API key has been recorded.
		set.findViewById(R.id.set_push_cb).performClick();
		assertFalse(user().getBoolean("IsOpenBaiduPush", true));
		assertNull(PushManager.startedApiKey);
		set.findViewById(R.id.set_update_tv).performClick();
		assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());

		SuggestionActivity suggestion = click(set, R.id.set_suggestion_tv, SuggestionActivity.class);
		type(suggestion, R.id.suggestion_message_et, "希望增加夜跑活动");
		type(suggestion, R.id.suggestion_email_et, "runner@example.com");
		suggestion.findViewById(R.id.post_suggesstion).performClick();
		Jobs.settle();
		assertEquals("提交反馈成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		// The feedback is the newest entry in Store.reports, so the last one is checked.
		assertEquals("希望增加夜跑活动", Store.reports.get(Store.reports.size() - 1).getString("questionDesc"));

		AboutUsActivity about = click(set, R.id.set_about_tv, AboutUsActivity.class);
		assertEquals("Android v1.0", text(about, R.id.textView1));
	}

	@Test
	public void startBindsPushAndPostsItsIdForTheLoggedInUser() throws Exception {
		int id = Jobs.login("13800000001", "secret1");
		// Opening home with someone logged in binds push and posts the push ids to the server for
		// that account.
		home();
		assertEquals("user-standin-push-key", Store.account(id).getString("_pushUserId"));
		assertEquals("channel-standin-push-key", Store.account(id).getString("_pushChannelId"));
		assertEquals("user-standin-push-key", user().getString("BaiduPushUserId", ""));
		// The status kept in the prefs shows the binding was done for this user.
		assertEquals(1, user().getInt("BaiduPushStatus", 0));
	}

	@Test
	public void pushMessageShowsANotificationOpeningTheMessages() {
		Jobs.login("13800000001", "secret1");
		Context context = RuntimeEnvironment.getApplication();
		// Setting the package sends the broadcast only to this app's receivers, as the push
		// service would deliver it.
		context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(context.getPackageName())
				.putExtra("message", "跑友邀请你参加活动").putExtra("custom_content", "{}"));
		Jobs.settle();
		Notification notification = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		// Tapping the notification must open FriendMessageActivity, checked through the intent
		// saved in its pending intent.
		assertEquals(FriendMessageActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** Home as the program reaches it on a later launch: the splash, then MainActivity. */
	private static MainActivity home() {
		// Written before the splash is built, so the value is already in place when
		// InitAppActivity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		// Moves the clock on 5500 ms so the splash's delayed posts run, then settles the work they
		// start.
		Jobs.after(5500);
		// Jobs.next fails if the splash has not started MainActivity by now.
		return Jobs.next(init, MainActivity.class);
	}

	/** Clicks the view and returns the screen it opens. */
	private static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		// Looks the view up on the given screen; click(Activity, View, Class) is used directly for
		// views in a popup.
		return click(from, from.findViewById(id), type);
	}

	/** Clicks the view (of the screen "from" or its popup) and returns the screen it opens. */
	private static <T extends Activity> T click(Activity from, View view, Class<T> type) {
		// Settles after the click so any request the click makes is answered before the new screen
		// is checked.
		view.performClick();
		Jobs.settle();
		// Jobs.next fails unless "from" started a screen of exactly this type, and builds it from
		// the started intent.
		return Jobs.next(from, type);
	}

	/** Hands the result the finished screen "done" set back to "caller", as the system does. */
	private static void back(Activity caller, Activity done) {
		// Fails first if the screen did not finish, since a result only comes back from a finished
		// screen.
		assertTrue(done.isFinishing());
		// Passes done's own intent so the caller matches the result to the request it made when
		// starting that screen.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
		Jobs.settle();
	}

	/** The content of the popup shown last. */
	private static View popup() {
		// Popups are tracked per application, so this returns the newest popup whichever screen
		// opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the list row at position (the row view made by the list's adapter). */
	private static void tap(ListView list, int position) {
		// Builds a fresh row view through the adapter because the list has no laid-out children;
		// the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Jobs.settle();
	}

	/** Ticks the choice box with the text in the flow of boxes. */
	private static void tick(Activity activity, int flow, String text) {
		ViewGroup boxes = (ViewGroup) activity.findViewById(flow);
		// Every child of the flow must be a CheckBox, or the cast fails; only the first box with a
		// matching text is clicked.
		for (int i = 0; i < boxes.getChildCount(); i++) {
			if (((CheckBox) boxes.getChildAt(i)).getText().toString().equals(text)) {
				boxes.getChildAt(i).performClick();
				return;
			}
		}
		// No matching box means the seeded choices changed, so the test stops here rather than
		// submitting nothing.
		throw new AssertionError("no box " + text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The same prefs name GolobalPersionMsg uses, read straight so the test sees what the app
	 * stored, not its static copies.
	 */
	private static SharedPreferences persion() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PersionMessage", Context.MODE_PRIVATE);
	}

	/**
	 * The prefs holding the logged-in person; userId 0 there means nobody is logged in.
	 */
	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserMessage", Context.MODE_PRIVATE);
	}
}
