/*
 * Shows the device's phone book matched against server accounts, so the user can add friends or
 * send SMS invites, and keeps a local contacts table for the current account in step with it. The
 * scan starts on its own in onCreate when the local table already has rows; otherwise it starts
 * from contacts_bt, which requires a connection. A worker thread reads the phone provider into
 * hashtable and posts message 1 to handler, which runs differences() on the main thread.
 * differences() deletes stale rows and stores new ones, then either uploads the new numbers
 * (postBook) or fetches the server list (getContact). The network callbacks rewrite the table,
 * filtered by hashtable, and rebuild the list from queryVisibleContacts. hashtable,
 * finalContactInfos and the adapter's position-based clicks are the state these steps share.
 */
package com.zenrevo.ydcoo.friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ContactInfo;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.ApplyFriendActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostOthers;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.NetWorkUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network callbacks arrive through NetWorksDateInterfaces, and each request is tagged with
 * one of the request-code fields below. transferGetResponse and transferPostResponse branch only
 * on that code to decide which flow a response belongs to.
 */
public class FriendContactsActivity extends Activity implements
        NetWorksDateInterfaces {

    // 系统通讯录lIST
    private ListView contacts_list;
    // 加与不加数据变动来确定的通讯录集合
    private Hashtable<String, ContactInfo> hashtable = new Hashtable<String, ContactInfo>();
    // 加与不加数据变动来确定的通讯录集合
    private ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
    // 本地库的通讯录集合
    private Hashtable<String, ContactInfo> localContactInfos;
    // 系统通讯录中本地库没有的联系人
    private ArrayList<ContactInfo> differencesContactInfos = new ArrayList<ContactInfo>();
    /**
     * Backs the adapter and is indexed by row position in postAddFriend and in the add-friend
     * response. Each time it is reloaded from queryVisibleContacts, a new adapter is built on it.
     * The adapter sorts this same list object in place, so row positions and indices here line up.
     */
    private ArrayList<ContactInfo> finalContactInfos = new ArrayList<ContactInfo>();
    private LinearLayout contacts_ly;
    private Button contacts_bt;
    private ImageView static_back_img;
    private TextView static_title_tv;
    /**
     * Request codes given to the network threads and echoed back as requestcode: postCode tags the
     * address-book upload, requestCode the contact-list GET, postAddFriendCode the direct
     * add-friend POST. They must stay distinct because both callbacks dispatch purely on them.
     */
    private final int postCode = 200;
    private final int requestCode = 201;
    private final int postAddFriendCode = 202;
    // 潜在好友申请请求码RequestCode
    private final int postApplyAddFriendCode = 600;
    /**
     * Re-read from NetWorkUtils just before each decision that depends on it, so its value is only
     * meaningful right after those reads.
     */
    private boolean isNetConnected;
    /**
     * Account that scopes every local table call here; the adapter also compares each row's
     * Account_Id with it to spot the user's own entry.
     */
    int crtAccountId;
    // 本地库
    private DBDateManager db;
    /**
     * The single progress dialog; showRequestDialog replaces it and closeRequestDialog clears it,
     * so at most one is held at a time.
     */
    private Dialog mDialog = null;
    // listView适配器
    private ContactAdapter adapter;

    // 通讯录联系人名称查询内容
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
    // 通讯录联系人名称索引编号
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 通讯录联系人号码索引编号
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * localContactInfos is loaded once here and kept for the whole life of the screen, so the
     * later failure branches test this snapshot, not the current table.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_contacts_layout);
        crtAccountId = GolobalPersionMsg.getAccountId(this);
        db = DBDateManager.getInstance(this);
        initView();
        localContactInfos = db.queryContacts(crtAccountId);
        // With cached rows present the scan starts immediately, hides the prompt layout and skips
        // the network check the button performs. With no rows nothing runs until contacts_bt is
        // tapped.
        if (localContactInfos != null && localContactInfos.size() > 0) {
            contacts_ly.setVisibility(View.GONE);
            showRequestDialog("\u6b63\u5728\u52a0\u8f7d");
            Runnable runnable = new Runnable() {
                public void run() {
                    getPhoneContacts();
                }
            };
            // The provider query runs off the main thread; its result returns through handler
            // message 1, so differences() and all view updates happen back on the main thread.
            Thread t = new Thread(runnable);
            t.start();
        }
    }

    /**
     * Binds the views and wires the back and scan buttons. onCreate calls it before touching
     * contacts_ly, which depends on this binding.
     */
    private void initView() {
        contacts_bt = (Button) findViewById(R.id.contacts_bt);
        contacts_ly = (LinearLayout) findViewById(R.id.contacts_ly);
        contacts_list = (ListView) findViewById(R.id.contacts_list);
        static_back_img = (ImageView) findViewById(R.id.static_back_img);
        static_title_tv = (TextView) findViewById(R.id.static_title_tv);
        static_title_tv.setText("\u67e5\u770b\u624b\u673a\u901a\u8baf\u5f55");
        static_back_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contacts_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the automatic start in onCreate, a manual scan needs a connection;
                // without one only the toast appears and contacts_ly stays visible for another
                // try.
                isNetConnected = NetWorkUtils
                        .isConnectingToInternet(getApplicationContext());
                if (isNetConnected) {
                    showRequestDialog("\u6b63\u5728\u52a0\u8f7d");
                    contacts_ly.setVisibility(View.GONE);
                    Runnable runnable = new Runnable() {
                        public void run() {
                            getPhoneContacts();
                        }
                    };
                    Thread t = new Thread(runnable);
                    t.start();
                } else {
                    ToastUtils.showToast(FriendContactsActivity.this,
                            "\u9996\u6b21\u52a0\u8f7d\u9700\u8981\u8054\u7f51\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                    return;
                }
            }
        });
    }

    /**
     * Runs on the worker thread. It reads every phone row, strips spaces from the number, and
     * keeps rows whose number is non-empty and accepted by YdCooCheck.checkPhoneNumber, keyed by
     * that number in hashtable. Duplicate numbers collapse: a row "123 456" for Ann followed by
     * "123456" for Bo both map to key "123456", and Bo, the later row, wins. If the query returns
     * null, no message is posted, so handleMessage never runs for this scan.
     */
    private void getPhoneContacts() {
        YdCooCheck check = new YdCooCheck();
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                ContactInfo contactInfo = new ContactInfo();
                // Indexes 1 and 0 follow the order of PHONES_PROJECTION; reordering that array
                // changes which column is read here.
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX)
                        .replaceAll(" ", "");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    String contactName = phoneCursor
                            .getString(PHONES_DISPLAY_NAME_INDEX);
                    contactInfo.setContact(contactName);
                    contactInfo.setMobilPhone(phoneNumber);
                    if (check.checkPhoneNumber(phoneNumber)) {
                        // 加与不加数据变动来确定的通讯录集合
                        hashtable.put(phoneNumber, contactInfo);
                    }
                }
            }
            // contactInfos is filled in Hashtable enumeration order, not cursor order. Both
            // collections are fields and keep what any earlier scan on this screen added.
            Enumeration<ContactInfo> e = hashtable.elements();
            while (e.hasMoreElements()) {
                contactInfos.add(e.nextElement());
            }
            phoneCursor.close();
            // Message 1 is the only what value handleMessage acts on.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Built as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the Activity, which is the main thread. That is why view changes and
     * differences() may run from handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // An empty contactInfos means no valid number was read, so the dialog closes and
                // the scan prompt returns.
                if (contactInfos.size() <= 0) {
                    ToastUtils.showToast(FriendContactsActivity.this,
                            "\u8bf7\u786e\u8ba4\u662f\u5426\u6388\u6743\u6216\u8005\u901a\u8baf\u5f55\u662f\u5426\u5b58\u5728\u6570\u636e");
                    closeRequestDialog();
                    contacts_ly.setVisibility(View.VISIBLE);
                } else {
                    differences();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    /***
     * 比对系统通讯录与本地库的差异
     */
    private void differences() {
        // Runs three steps in order. It collects numbers the phone has but the local table lacks,
        // deletes local rows whose number has left the phone book, then writes the new ones.
        // Example: the table holds A and B, the phone holds B and C; differencesContactInfos
        // becomes [C], A's row is deleted, and C is inserted. When online, C alone is then
        // uploaded.
        ContactInfo contactInfo = null;
        // 通讯录集合差异
        if (localContactInfos.size() > 0) {
            for (int i = 0; i < contactInfos.size(); i++) {
                // Matching uses the space-stripped number as key, so a local entry matches only
                // when keyed by the identical string.
                if (localContactInfos.get(contactInfos.get(i).getMobilPhone()) == null) {
                    // Only contacts found to be new are stamped with the current account id before
                    // being queued.
                    contactInfos.get(i).setCrtAccountId(crtAccountId);
                    differencesContactInfos.add(contactInfos.get(i));
                }
            }
        } else {
            // With an empty local snapshot every scanned contact counts as new.
            differencesContactInfos.addAll(contactInfos);
        }

        // 与本地库所有记录比对删除系统通讯录没有的记录
        ArrayList<ContactInfo> arrayList = new ArrayList<ContactInfo>();
        Enumeration<ContactInfo> e = localContactInfos.elements();
        while (e.hasMoreElements()) {
            arrayList.add(e.nextElement());
        }

        for (int j = 0; j < arrayList.size(); j++) {
            // Any local row whose number is absent from the fresh scan is deleted, so after this
            // loop the table holds only numbers still in the phone book.
            if (hashtable.get(arrayList.get(j).getMobilPhone()) == null) {
                db.deleteContact(crtAccountId, arrayList.get(j).getMobilPhone());
            }
        }

        if (differencesContactInfos.size() > 0) {
            for (int i = 0; i < differencesContactInfos.size(); i++) {
                contactInfo = differencesContactInfos.get(i);
                // isHave chooses insert or update. Both branches write the same ten columns, so a
                // change to the column set must be made here and in the three matching pairs in
                // the response handlers.
                if (!db.isHave(contactInfo.getMobilPhone(), crtAccountId)) {
                    // 向通讯录表写数据
                    ContentValues cv = new ContentValues();
                    cv.put("Contact",
                            contactInfo.getContact());
                    cv.put("Head", contactInfo.getHead());
                    cv.put("MobilPhone",
                            contactInfo.getMobilPhone());
                    cv.put("NickName",
                            contactInfo.getNickName());
                    cv.put("Account_Id",
                            contactInfo.getAccount_Id());
                    cv.put("crtAccountId", crtAccountId);
                    cv.put("IsFriend",
                            contactInfo.getIsFriend());
                    cv.put("IsRemind",
                            contactInfo.getIsRemind());
                    cv.put("StateFlag",
                            contactInfo.getStateFlag());
                    cv.put("FriendAuth",
                            contactInfo.getFriendAuth());
                    // A freshly scanned contact carries only name, number and account id, so the
                    // other columns take whatever ContactInfo holds by default.
                    db.insertContactData("ydcoo_contacts",
                            cv);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("Contact",
                            contactInfo.getContact());
                    cv.put("Head", contactInfo.getHead());
                    cv.put("MobilPhone",
                            contactInfo.getMobilPhone());
                    cv.put("NickName",
                            contactInfo.getNickName());
                    cv.put("Account_Id",
                            contactInfo.getAccount_Id());
                    cv.put("crtAccountId", crtAccountId);
                    cv.put("IsFriend",
                            contactInfo.getIsFriend());
                    cv.put("IsRemind",
                            contactInfo.getIsRemind());
                    cv.put("StateFlag",
                            contactInfo.getStateFlag());
                    cv.put("FriendAuth",
                            contactInfo.getFriendAuth());
                    // updateContact is keyed by number alone; crtAccountId is written as a column
                    // value, not passed as a selector.
                    db.updateContact(contactInfo.getMobilPhone(), cv);
                }
            }
            isNetConnected = NetWorkUtils
                    .isConnectingToInternet(getApplicationContext());
            // Online, the new numbers are uploaded and the POST response rebuilds the list.
            // Offline, the table contents are shown as they stand and the dialog is closed here.
            if (isNetConnected) {
                postBook();
            } else {
                finalContactInfos = db.queryVisibleContacts(crtAccountId);
                adapter = new ContactAdapter(finalContactInfos);
                contacts_list.setAdapter(adapter);
                closeRequestDialog();
            }
        } else {
            // With no new numbers there is nothing to upload, so the server's contact list is
            // requested instead and handled in transferGetResponse.
            getContact();
        }
    }

    /***
     * 将通讯录数据变为JSON数据
     */
    public static String changeArrayDateToJson(
            ArrayList<ContactInfo> differencesContactInfos) {
        // Builds one object per entry with keys Contact and MobilPhone, in list order. For
        // example, a single entry Ann with number 123456 becomes an array holding one object with
        // those two values. An empty list gives "[]"; on JSONException it returns null, which
        // postBook passes on unchanged.
        try {
            JSONArray jsonArray = new JSONArray();
            ContactInfo contactInfo;
            int length = differencesContactInfos.size();
            for (int i = 0; i < length; i++) {
                contactInfo = differencesContactInfos.get(i);
                String UserName = contactInfo.getContact();
                String MobilPhone = contactInfo.getMobilPhone();
                JSONObject jsobj = new JSONObject();
                jsobj.put("Contact", UserName);
                jsobj.put("MobilPhone", MobilPhone);
                jsonArray.put(jsobj);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /***
     * 上传通讯录
     */
    private void postBook() {
        // Uploads only differencesContactInfos, not the whole phone book, tagged with postCode so
        // transferPostResponse handles the reply. The task is queued on
        // NetWorks.limitedTaskExecutor and this method returns at once.
        int accountId = crtAccountId;
        RequestParams params = PostOthers.postPushAddressBook(accountId, "",
                changeArrayDateToJson(differencesContactInfos));
        NetWorkThreadHandler hander = new NetWorkThreadHandler(
                FriendContactsActivity.this);
        NetWorkPostThread netPostThread = new NetWorkPostThread(postCode,
                "PushAddressBook", params, hander, FriendContactsActivity.this);
        NetWorks.limitedTaskExecutor.execute(netPostThread);
    }

    /***
     * 添加朋友(调用规则：点击添加按钮时调用此接口)
     */
    private void postAddFriend(int position) {
        // position indexes finalContactInfos, which matches the tapped row only because the
        // adapter sorted that same list.
        ContactInfo contactInfo = finalContactInfos.get(position);
        // A FriendAuth above 0 sends the user to ApplyFriendActivity, started for result with
        // postApplyAddFriendCode and the target's account id. Otherwise a direct AddFriend POST is
        // sent.
        if (contactInfo.getFriendAuth() > 0) {
            Intent applayIntent = new Intent();
            applayIntent.setClass(FriendContactsActivity.this,
                    ApplyFriendActivity.class);
            applayIntent.putExtra("reAccountId", contactInfo.getAccount_Id());
            startActivityForResult(applayIntent, postApplyAddFriendCode);
        } else {
            showRequestDialog("\u6b63\u5728\u53d1\u9001\u597d\u53cb\u7533\u8bf7...");
            NetWorkThreadHandler hander = new NetWorkThreadHandler(
                    FriendContactsActivity.this);
            RequestParams params = PostFriendRequestParmars
                    .postAddFriendRequestParams("ydcoo.item.addfriend.post",
                            crtAccountId, contactInfo.getAccount_Id());
            // Passing position here is what lets transferPostResponse find and mark the row that
            // was tapped.
            NetWorkPostThread netPostThread = new NetWorkPostThread(
                    postAddFriendCode, "AddFriend", params, hander, position,
                    FriendContactsActivity.this);
            NetWorks.limitedTaskExecutor.execute(netPostThread);
        }
    }

    /***
     * 获取通讯录
     */
    private void getContact() {
        // Requests the server contact list under requestCode; the reply is handled in
        // transferGetResponse.
        RequestParams params = GetFriendRequestParmars.getContactRequestParams(
                crtAccountId, 1, 10000);
        NetWorkThreadHandler hander = new NetWorkThreadHandler(
                FriendContactsActivity.this);
        NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
                params, hander, FriendContactsActivity.this);
        NetWorks.limitedTaskExecutor.execute(regetThread);
    }

    @Override
    public void transferGetResponse(int requestcode, int state,
            String responseString, int rettype, int position, int flag) {
        // Only state 2 parses the body. Any other state with a non-null response redisplays the
        // local table. Responses whose code is not requestCode are ignored in every branch.
        if (state == 2) {
            if (requestcode == requestCode) {
                if (responseString != null) {
                    ArrayList<ContactInfo> netContactInfos = FriendJson2List
                            .getContactInfo(FriendContactsActivity.this,
                                    responseString);
                    // All of this account's rows are cleared before rewriting. The hashtable check
                    // below then keeps only server contacts whose number is in the current scan.
                    // Example: the server returns numbers X and Y but the phone has only X, so
                    // only X is stored.
                    db.deleteContact(crtAccountId);
                    ContactInfo contactInfo;
                    for (int i = 0; i < netContactInfos.size(); i++) {
                        contactInfo = netContactInfos.get(i);
                        if (hashtable.get(contactInfo.getMobilPhone()) != null) {
                            if (!db.isHave(contactInfo.getMobilPhone(),
                                    crtAccountId)) {
                                // 向通讯录表写数据
                                ContentValues cv = new ContentValues();
                                cv.put("Contact",
                                        contactInfo.getContact());
                                cv.put("Head",
                                        contactInfo.getHead());
                                cv.put("MobilPhone",
                                        contactInfo.getMobilPhone());
                                cv.put("NickName",
                                        contactInfo.getNickName());
                                cv.put("Account_Id",
                                        contactInfo.getAccount_Id());
                                cv.put("crtAccountId", crtAccountId);
                                cv.put("IsFriend",
                                        contactInfo.getIsFriend());
                                cv.put("IsRemind",
                                        contactInfo.getIsRemind());
                                cv.put("StateFlag",
                                        contactInfo.getStateFlag());
                                cv.put("FriendAuth",
                                        contactInfo.getFriendAuth());
                                db.insertContactData(
                                        "ydcoo_contacts", cv);
                            } else {
                                // 更新通讯录记录
                                ContentValues cv = new ContentValues();
                                cv.put("Contact",
                                        contactInfo.getContact());
                                cv.put("Head",
                                        contactInfo.getHead());
                                cv.put("MobilPhone",
                                        contactInfo.getMobilPhone());
                                cv.put("NickName",
                                        contactInfo.getNickName());
                                cv.put("Account_Id",
                                        contactInfo.getAccount_Id());
                                cv.put("crtAccountId", crtAccountId);
                                cv.put("IsFriend",
                                        contactInfo.getIsFriend());
                                cv.put("IsRemind",
                                        contactInfo.getIsRemind());
                                cv.put("StateFlag",
                                        contactInfo.getStateFlag());
                                cv.put("FriendAuth",
                                        contactInfo.getFriendAuth());
                                db.updateContact(contactInfo.getMobilPhone(),
                                        cv);
                            }
                        }
                    }
                    // The list is reloaded from the table rather than taken from netContactInfos,
                    // so it shows exactly what queryVisibleContacts selects.
                    finalContactInfos = db.queryVisibleContacts(crtAccountId);
                    adapter = new ContactAdapter(finalContactInfos);
                    contacts_list.setAdapter(adapter);
                    closeRequestDialog();
                }
            }
        } else if (state == 1) {
            if (requestcode == requestCode) {
                if (responseString != null) {
                    finalContactInfos = db.queryVisibleContacts(crtAccountId);
                    adapter = new ContactAdapter(finalContactInfos);
                    contacts_list.setAdapter(adapter);
                    closeRequestDialog();
                }
            }
        } else {
            if (requestcode == requestCode) {
                if (responseString != null) {
                    finalContactInfos = db.queryVisibleContacts(crtAccountId);
                    adapter = new ContactAdapter(finalContactInfos);
                    contacts_list.setAdapter(adapter);
                    closeRequestDialog();
                }
            }
        }
    }

    @Override
    public void transferPostResponse(int requestcode, int state,
            String responseString, int rettype, int position, int flag) {
        // Success needs state 2 and a parsed bean with return code 0. Everything else closes the
        // dialog; the upload then falls back to the table or the prompt, and add-friend shows a
        // retry toast.
        if (state == 2) {
            NetPostResPonseBean netPostResPonseBean = GetPostReturnBean
                    .defaultResponseBean(this, responseString);
            if (netPostResPonseBean != null
                    && netPostResPonseBean.getReturnCode() == 0) {
                if (requestcode == postCode) {
                    // Same clear-and-filter rewrite as the GET path, with the contact list taken
                    // from the bean's return value.
                    db.deleteContact(crtAccountId);
                    ArrayList<ContactInfo> list = FriendJson2List
                            .getContactInfo(FriendContactsActivity.this,
                                    netPostResPonseBean.getReturnValue());
                    ContactInfo contactInfo;
                    for (int i = 0; i < list.size(); i++) {
                        contactInfo = list.get(i);
                        if (hashtable.get(contactInfo.getMobilPhone()) != null) {
                            if (!db.isHave(contactInfo.getMobilPhone(),
                                    crtAccountId)) {
                                // 向通讯录表写数据
                                ContentValues cv = new ContentValues();
                                cv.put("Contact",
                                        contactInfo.getContact());
                                cv.put("Head",
                                        contactInfo.getHead());
                                cv.put("MobilPhone",
                                        contactInfo.getMobilPhone());
                                cv.put("NickName",
                                        contactInfo.getNickName());
                                cv.put("Account_Id",
                                        contactInfo.getAccount_Id());
                                cv.put("crtAccountId",
                                        crtAccountId);
                                cv.put("IsFriend",
                                        contactInfo.getIsFriend());
                                cv.put("IsRemind",
                                        contactInfo.getIsRemind());
                                cv.put("StateFlag",
                                        contactInfo.getStateFlag());
                                cv.put("FriendAuth",
                                        contactInfo.getFriendAuth());
                                db.insertContactData(
                                        "ydcoo_contacts",
                                        cv);
                            } else {
                                // 更新通讯录记录
                                ContentValues cv = new ContentValues();
                                cv.put("Contact",
                                        contactInfo.getContact());
                                cv.put("Head",
                                        contactInfo.getHead());
                                cv.put("MobilPhone",
                                        contactInfo.getMobilPhone());
                                cv.put("NickName",
                                        contactInfo.getNickName());
                                cv.put("Account_Id",
                                        contactInfo.getAccount_Id());
                                cv.put("crtAccountId",
                                        crtAccountId);
                                cv.put("IsFriend",
                                        contactInfo.getIsFriend());
                                cv.put("IsRemind",
                                        contactInfo.getIsRemind());
                                cv.put("StateFlag",
                                        contactInfo.getStateFlag());
                                cv.put("FriendAuth",
                                        contactInfo.getFriendAuth());
                                db.updateContact(
                                        contactInfo.getMobilPhone(), cv);
                            }
                        }
                    }
                    finalContactInfos = db
                            .queryVisibleContacts(crtAccountId);
                    adapter = new ContactAdapter(finalContactInfos);
                    contacts_list.setAdapter(adapter);
                    closeRequestDialog();
                } else if (requestcode == postAddFriendCode) {
                    // The in-memory row is marked and redrawn before the table write, so the
                    // button changes at once, and the row written below carries IsFriend 1.
                    finalContactInfos.get(position).setIsFriend(1);
                    adapter.notifyDataSetChanged();
                    // 向通讯录表写数据
                    ContactInfo contactInfo = finalContactInfos
                            .get(position);
                    // A row whose number is not in the current scan is changed only in memory; the
                    // table is left as it was.
                    if (hashtable.get(contactInfo.getMobilPhone()) != null) {
                        if (!db.isHave(contactInfo.getMobilPhone(),
                                crtAccountId)) {
                            // 向通讯录表写数据
                            ContentValues cv = new ContentValues();
                            cv.put("Contact",
                                    contactInfo.getContact());
                            cv.put("Head",
                                    contactInfo.getHead());
                            cv.put("MobilPhone",
                                    contactInfo.getMobilPhone());
                            cv.put("NickName",
                                    contactInfo.getNickName());
                            cv.put("Account_Id",
                                    contactInfo.getAccount_Id());
                            cv.put("crtAccountId", crtAccountId);
                            cv.put("IsFriend",
                                    contactInfo.getIsFriend());
                            cv.put("IsRemind",
                                    contactInfo.getIsRemind());
                            cv.put("StateFlag",
                                    contactInfo.getStateFlag());
                            cv.put("FriendAuth",
                                    contactInfo.getFriendAuth());
                            db.insertContactData(
                                    "ydcoo_contacts", cv);
                        } else {
                            // 更新通讯录记录
                            ContentValues cv = new ContentValues();
                            cv.put("Contact",
                                    contactInfo.getContact());
                            cv.put("Head",
                                    contactInfo.getHead());
                            cv.put("MobilPhone",
                                    contactInfo.getMobilPhone());
                            cv.put("NickName",
                                    contactInfo.getNickName());
                            cv.put("Account_Id",
                                    contactInfo.getAccount_Id());
                            cv.put("crtAccountId", crtAccountId);
                            cv.put("IsFriend",
                                    contactInfo.getIsFriend());
                            cv.put("IsRemind",
                                    contactInfo.getIsRemind());
                            cv.put("StateFlag",
                                    contactInfo.getStateFlag());
                            cv.put("FriendAuth",
                                    contactInfo.getFriendAuth());
                            db.updateContact(contactInfo.getMobilPhone(),
                                    cv);
                        }
                    }
                    ToastUtils
                            .showToast(FriendContactsActivity.this, "\u6dfb\u52a0\u597d\u53cb\u6210\u529f\uff01");
                    closeRequestDialog();
                }
            } else {
                closeRequestDialog();
                // localContactInfos is the onCreate snapshot. If it had rows the table is still
                // shown; otherwise the scan prompt returns so the user can retry.
                if (requestcode == postCode) {
                    if (localContactInfos != null
                            && localContactInfos.size() > 0) {
                        finalContactInfos = db
                                .queryVisibleContacts(crtAccountId);
                        adapter = new ContactAdapter(finalContactInfos);
                        contacts_list.setAdapter(adapter);
                    } else {
                        contacts_ly.setVisibility(View.VISIBLE);
                    }
                } else if (requestcode == postAddFriendCode) {
                    ToastUtils
                            .showToast(FriendContactsActivity.this, "\u597d\u53cb\u6dfb\u52a0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
            }
        } else {
            // Any state other than 2 is handled like a non-zero return code.
            closeRequestDialog();
            if (requestcode == postCode) {
                if (localContactInfos != null && localContactInfos.size() > 0) {
                    // In this branch, finalContactInfos is reloaded from the local table before it
                    // is shown.
                    finalContactInfos = db.queryVisibleContacts(crtAccountId);
                    adapter = new ContactAdapter(finalContactInfos);
                    contacts_list.setAdapter(adapter);
                } else {
                    contacts_ly.setVisibility(View.VISIBLE);
                }
            } else if (requestcode == postAddFriendCode) {
                ToastUtils.showToast(FriendContactsActivity.this, "\u597d\u53cb\u6dfb\u52a0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }
        }
    }

    /**
     * 自定义适配类
     */
    class ContactAdapter extends BaseAdapter {
        /**
         * Loads avatar URLs; the library's singleton must be configured before displayImage is
         * called.
         */
        ImageLoader imageLoader = ImageLoader.getInstance();
        private LayoutInflater inflater = LayoutInflater
                .from(FriendContactsActivity.this);
        private PinyinComparator pinyinComparator;
        private List<ContactInfo> list;

        /**
         * Sorts the caller's list in place, not a copy, so finalContactInfos itself is reordered.
         * Position-based calls into it depend on this.
         */
        public ContactAdapter(List<ContactInfo> list) {
            this.list = list;
            // 初始化拼音首字母比较器
            pinyinComparator = new PinyinComparator();
            Collections.sort(list, pinyinComparator);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int item) {
            return list.get(item);
        }

        @Override
        public long getItemId(int item) {
            return item;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Holder reuse: inflation and lookups happen only for new rows. Recycled rows keep old
            // state, so every branch below resets text, colour, background and clickability.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_contact_layout,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.contacts_list_tv = (TextView) convertView
                        .findViewById(R.id.contacts_list_tv);
                viewHolder.head = (SmartImageView) convertView
                        .findViewById(R.id.contact_head);
                viewHolder.contact_alpha = (TextView) convertView
                        .findViewById(R.id.contact_alpha);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.contact_name_tv);
                viewHolder.contact_head_tv = (TextView) convertView
                        .findViewById(R.id.contact_head_tv);
                viewHolder.ydcoo_nickname = (TextView) convertView
                        .findViewById(R.id.ydcoo_nickname);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ContactInfo contactInfo = list.get(position);
            // btType follows the account. Equal to crtAccountId means the user's own entry (0, not
            // clickable). Any other positive id is a registered account: 0 if already a friend,
            // else 1 to add. Zero or less means no account, so 2 for an SMS invite. It is saved as
            // the button tag and read back on click.
            int btType = 0;
            if (contactInfo.getAccount_Id() == crtAccountId) {
                viewHolder.ydcoo_nickname.setText("\u6635\u79f0\uff1a"
                        + contactInfo.getNickName());
                viewHolder.contacts_list_tv.setText("\u81ea\u5df1");
                viewHolder.contacts_list_tv.setBackgroundResource(0);
                viewHolder.contacts_list_tv
                        .setTextColor(getResources().getColor(R.color.gray));
                viewHolder.contacts_list_tv.setClickable(false);
            } else if (contactInfo.getAccount_Id() > 0) {
                viewHolder.ydcoo_nickname.setText("\u6635\u79f0\uff1a"
                        + contactInfo.getNickName());
                if (contactInfo.getIsFriend() > 0) {
                    viewHolder.contacts_list_tv.setText("\u5df2\u6dfb\u52a0");
                    viewHolder.contacts_list_tv.setBackgroundResource(0);
                    viewHolder.contacts_list_tv.setTextColor(getResources()
                            .getColor(R.color.gray));
                    viewHolder.contacts_list_tv.setClickable(false);
                } else {
                    viewHolder.contacts_list_tv.setText("\u6dfb\u52a0");
                    btType = 1;
                    viewHolder.contacts_list_tv.setTextColor(getResources()
                            .getColor(R.color.white));
                    viewHolder.contacts_list_tv
                            .setBackgroundResource(R.drawable.selector_bt_bg);
                    viewHolder.contacts_list_tv.setClickable(true);
                }
            } else {
                btType = 2;
                viewHolder.ydcoo_nickname.setText("\u624b\u673a\uff1a"
                        + contactInfo.getMobilPhone());
                viewHolder.contacts_list_tv.setText("\u9080\u8bf7");
                viewHolder.contacts_list_tv.setTextColor(getResources()
                        .getColor(R.color.contact_invent_color));
                viewHolder.contacts_list_tv
                        .setBackgroundResource(R.drawable.selector_contact_invent);
                viewHolder.contacts_list_tv.setClickable(true);
            }
            viewHolder.contacts_list_tv.setTag(btType);

            // Without an avatar URL the text badge shows the last character of the trimmed contact
            // name, so "Ann" gives "n"; a blank name gives "#".
            if (!TextUtils.isEmpty(contactInfo.getHead())) {
                viewHolder.head.setVisibility(View.VISIBLE);
                viewHolder.contact_head_tv.setVisibility(View.GONE);
                imageLoader.displayImage(contactInfo.getHead(),
                        viewHolder.head, ImageLoaderOptions.headOptions(), null);
            } else {
                viewHolder.head.setVisibility(View.GONE);
                viewHolder.contact_head_tv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(contactInfo.getContact().trim())) {
                    if (contactInfo.getContact().trim().length() > 0) {
                        int length = contactInfo.getContact().trim().length();
                        viewHolder.contact_head_tv.setText(contactInfo
                                .getContact().trim()
                                .subSequence(length - 1, length));
                    }
                } else {
                    viewHolder.contact_head_tv.setText("#");
                }
            }

            viewHolder.name.setText(contactInfo.getContact());
            // 当前联系人的拼音首字母
            String currentStr = contactInfo.getLetter().toUpperCase();
            // 上一个联系人的拼音首字母
            String previewStr;
            // A letter header appears when this row's letter differs from the row above; row 0
            // compares against a single space. Because the list is sorted by letter, each group
            // gets one header: letters A, A, B show headers on rows 0 and 2.
            if ((position - 1) >= 0) {
                previewStr = list.get(position - 1).getLetter().toUpperCase();
            } else {
                previewStr = " ";
            }
            if (!previewStr.equals(currentStr)) {
                viewHolder.contact_alpha.setVisibility(View.VISIBLE);
                viewHolder.contact_alpha.setText(currentStr);
            } else {
                viewHolder.contact_alpha.setVisibility(View.GONE);
            }
            // A fresh listener per bind captures this row's position, and the tag set above picks
            // the action. A recycled view therefore acts on its current row's type, not an earlier
            // one.
            viewHolder.contacts_list_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch ((Integer) v.getTag()) {
                    case 1:
                        postAddFriend(position);
                        break;
                    case 2:
                        // Invite opens an SMS compose screen for this number with the preset
                        // message body.
                        send(list.get(position).getMobilPhone(),
                                "\u6211\u5728\u201c\u8fd0\u52a8\u5e93\u201d\u91cc\u6e7f\u4e4e\u4e4e\u4e86\uff0c\u4f60\u8fd8\u5728\u7b49\u4ec0\u4e48\uff1f\u8d76\u7d27\u4e0b\u8f7d\uff0c\u4e00\u8d77\u5e76\u80a9\u51fa\u6c57\uff01\u4e0b\u8f7d\u5730\u5740\uff1ahttp://app-download.example/get");
                        break;
                    default:
                        break;
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            SmartImageView head;
            TextView contact_alpha;
            TextView name;
            TextView contacts_list_tv;
            TextView contact_head_tv;
            TextView ydcoo_nickname;
        }
    }

    /**
     * 自定义拼音排序方式
     */
    class PinyinComparator implements Comparator<ContactInfo> {
        @Override
        public int compare(ContactInfo o1, ContactInfo o2) {
            // "#" sorts after every other letter and equals itself; other letters compare with
            // String.compareTo. Example: B, #, A sorts to A, B, #.
            if (o2.getLetter().equals("#")) {
                return o1.getLetter().equals("#") ? 0 : -1;
            } else if (o1.getLetter().equals("#")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }

    private void send(String number, String data) {
        // ACTION_SENDTO with an smsto: URI addresses a messaging app to number, and the sms_body
        // extra prefills its text.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + number));
        smsIntent.putExtra("sms_body", data);
        startActivity(smsIntent);
    }

    private void showRequestDialog(String tisps) {
        // Any dialog already held is dismissed first, so repeated loading calls never stack
        // dialogs.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(FriendContactsActivity.this,
                tisps);
        mDialog.show();
    }

    private void closeRequestDialog() {
        // Does nothing when no dialog is held, so the many success and failure paths can each call
        // it without checking.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
