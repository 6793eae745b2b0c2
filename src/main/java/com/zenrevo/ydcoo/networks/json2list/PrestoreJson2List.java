/*
 * Turns JSON text from the server into prestore, toll, expense and totals beans, with one static
 * method per response shape. Each method creates its result first and parses inside a try block.
 * On a JSONException it prints the stack trace and returns whatever it had built, so callers get
 * an empty or partly filled result instead of an exception. Missing keys fall back to 0 for
 * numbers and to the library's empty-string default for text. Several methods choose a display
 * name by the same three-step fallback, and two of them use a flag to switch between a bare array
 * and an object that wraps an array with a shared count.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.text.TextUtils;

import com.zenrevo.ydcoo.bean.GroupActiveTollInfo;
import com.zenrevo.ydcoo.bean.GroupPrestoreInfo;
import com.zenrevo.ydcoo.bean.MoneyAllInfo;
import com.zenrevo.ydcoo.bean.MoneyOutInfo;
import com.zenrevo.ydcoo.bean.MyPrestoreInfo;
import com.zenrevo.ydcoo.bean.PrestoreExpenseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Every method is static and builds new objects on each call, so calls do not
 * depend on one another or on call order.
 */
public class PrestoreJson2List {

    /**
     * Expects a top-level JSON array with one object per prestore record, and adds one
     * MyPrestoreInfo per element in array order. If element k is not an object, getJSONObject
     * throws, and the list keeps only the elements before k. Text that is not an array, such as an
     * empty string, gives an empty list.
     */
    public static List<MyPrestoreInfo> getPrestoreInfos(String json) {
        List<MyPrestoreInfo> infos = new ArrayList<MyPrestoreInfo>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                MyPrestoreInfo info = new MyPrestoreInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                // Balance and TotalAmount are read as doubles with 0 as fallback, while counters
                // such as CostTimes and TopUpTimes are ints.
                info.setBalance(dataJson.optDouble("Balance", 0));
                info.setEnterDate(dataJson.optString("EnterDate"));
                info.setGroupId(dataJson.optInt("GroupId", 0));
                info.setGroupName(dataJson.optString("GroupName"));
                info.setTotalAmount(dataJson.optDouble("TotalAmount", 0));
                info.setCostTimes(dataJson.optInt("CostTimes", 0));
                info.setGroupLogo(dataJson.optString("GroupLogo"));
                info.setTopUpTimes(dataJson.optInt("TopUpTimes", 0));
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Uses the same array-per-record layout as getPrestoreInfos, here for expense entries.
     */
    public static List<PrestoreExpenseInfo> getPrestoreExpenseInfo(String json) {
        List<PrestoreExpenseInfo> infos = new ArrayList<PrestoreExpenseInfo>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                PrestoreExpenseInfo info = new PrestoreExpenseInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                info.setStartDate(dataJson.optString("StartDate"));
                info.setActiveId(dataJson.optInt("ActiveId", 0));
                info.setActiveTitle(dataJson.optString("ActiveTitle"));
                // Cost is read as an int, so optInt cuts a fractional amount to its integer part;
                // for example, 12.5 becomes 12.
                info.setCost(dataJson.optInt("Cost", 0));
                info.setRemark(dataJson.optString("Remark"));
                info.setStateFlag(dataJson.optInt("StateFlag", 0));
                // The name shown prefers RemarkName, then GroupRemarkName, then CzNickName.
                // TextUtils.isEmpty treats a key sent as "" the same as a missing one, so either
                // falls through to the next key. For example, RemarkName "" and GroupRemarkName
                // "Coach" gives "Coach".
                if (TextUtils.isEmpty(dataJson.optString("RemarkName"))) {
                    if (TextUtils.isEmpty(dataJson.optString("GroupRemarkName"))) {
                        info.setCzNickName(dataJson.optString("CzNickName"));
                    } else {
                        info.setCzNickName(dataJson.optString("GroupRemarkName"));
                    }
                } else {
                    info.setCzNickName(dataJson.optString("RemarkName"));
                }
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Reads group member rows. It uses the same name fallback as the expense parser, but the last
     * step is NickName instead of CzNickName.
     */
    public static List<GroupPrestoreInfo> getGroupPrestoreInfos(String json) {
        List<GroupPrestoreInfo> infos = new ArrayList<GroupPrestoreInfo>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupPrestoreInfo info = new GroupPrestoreInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                info.setBalance(dataJson.optDouble("Balance", 0));
                if (TextUtils.isEmpty(dataJson.optString("RemarkName"))) {
                    if (TextUtils.isEmpty(dataJson.optString("GroupRemarkName"))) {
                        info.setNickName(dataJson.optString("NickName"));
                    } else {
                        info.setNickName(dataJson.optString("GroupRemarkName"));
                    }
                } else {
                    info.setNickName(dataJson.optString("RemarkName"));
                }
                info.setAccount_Id(dataJson.optInt("Account_Id", 0));
                info.setHead(dataJson.optString("Head"));
                info.setTotalAmount(dataJson.optDouble("TotalAmount", 0));
                info.setPosition(dataJson.optInt("Position", 0));
                info.setMobilPhone(dataJson.optString("MobilPhone"));
                info.setGender(dataJson.optInt("Gender", 0));
                info.setIsPrestore(dataJson.optInt("IsPrestore", 0));
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * The flag chooses the layout. With 0 the JSON is a bare array of rows. With 1 it is an object
     * whose "Income" array holds the rows and whose "count" applies to all of them. Any other flag
     * returns an empty list without parsing.
     */
    public static List<GroupActiveTollInfo> getTollInfos(String json, int flag) {
        List<GroupActiveTollInfo> infos = new ArrayList<GroupActiveTollInfo>();
        if (flag == 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    GroupActiveTollInfo info = new GroupActiveTollInfo();
                    JSONObject dataJson = jsonArray.getJSONObject(i);
                    info.setId(dataJson.optInt("Id", 0));
                    if (TextUtils.isEmpty(dataJson.optString("RemarkName"))) {
                        if (TextUtils.isEmpty(dataJson.optString("GroupRemarkName"))) {
                            info.setNickName(dataJson.optString("NickName"));
                        } else {
                            info.setNickName(dataJson.optString("GroupRemarkName"));
                        }
                    } else {
                        info.setNickName(dataJson.optString("RemarkName"));
                    }
                    info.setAccountId(dataJson.optInt("AccountId", 0));
                    info.setReplaceId(dataJson.optInt("ReplaceId", 0));
                    info.setRemark(dataJson.optString("Remark"));
                    info.setCost(dataJson.optInt("Cost", 0));
                    info.setStateFlag(dataJson.optInt("StateFlag", 0));
                    info.setGender(dataJson.optInt("Gender", 0));
                    info.setIsPrestore(dataJson.optInt("IsPrestore", 0));
                    // isUser becomes 0 only when AccountId, IsPrestore and ReplaceId are all zero
                    // or negative, and missing keys count as 0; any positive value makes it 1. For
                    // example, AccountId 0, IsPrestore 0 and ReplaceId 7 gives 1.
                    if (info.getAccountId() <= 0 && info.getIsPrestore() <= 0 && info.getReplaceId() <= 0) {
                        info.setIsUser(0);
                    } else {
                        info.setIsUser(1);
                    }
                    infos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 1) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONArray throws when "Income" is missing or is not an array, so such a
                // response yields an empty list.
                JSONArray jsonArray = jsonObject.getJSONArray("Income");
                for (int i = 0; i < jsonArray.length(); i++) {
                    GroupActiveTollInfo info = new GroupActiveTollInfo();
                    JSONObject dataJson = jsonArray.getJSONObject(i);
                    info.setId(dataJson.optInt("Id", 0));
                    if (TextUtils.isEmpty(dataJson.optString("RemarkName"))) {
                        if (TextUtils.isEmpty(dataJson.optString("GroupRemarkName"))) {
                            info.setNickName(dataJson.optString("NickName"));
                        } else {
                            info.setNickName(dataJson.optString("GroupRemarkName"));
                        }
                    } else {
                        info.setNickName(dataJson.optString("RemarkName"));
                    }
                    info.setAccountId(dataJson.optInt("AccountId", 0));
                    info.setReplaceId(dataJson.optInt("ReplaceId", 0));
                    info.setRemark(dataJson.optString("Remark"));
                    info.setCost(dataJson.optInt("Cost", 0));
                    info.setStateFlag(dataJson.optInt("StateFlag", 0));
                    info.setGender(dataJson.optInt("Gender", 0));
                    info.setIsPrestore(dataJson.optInt("IsPrestore", 0));
                    // count comes from the outer object, not from the row, so every row of one
                    // response carries the same value.
                    info.setCount(jsonObject.optInt("count", 0));
                    if (info.getAccountId() <= 0 && info.getIsPrestore() <= 0 && info.getReplaceId() <= 0) {
                        info.setIsUser(0);
                    } else {
                        info.setIsUser(1);
                    }
                    infos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infos;
    }

    /**
     * Uses the same flag scheme as getTollInfos, but the wrapped array sits under "Expense".
     * SubjectItem maps to the item name, and Sum maps to the amount as an int.
     */
    public static List<MoneyOutInfo> getOutInfos(String json, int flag) {
        List<MoneyOutInfo> infos = new ArrayList<MoneyOutInfo>();
        if (flag == 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    MoneyOutInfo info = new MoneyOutInfo();
                    JSONObject dataJson = jsonArray.getJSONObject(i);
                    info.setId(dataJson.optInt("Id", 0));
                    info.setItemName(dataJson.optString("SubjectItem"));
                    info.setAmount(dataJson.optInt("Sum", 0));
                    infos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 1) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // If "Expense" is missing or is not an array, this throws and the list stays
                // empty.
                JSONArray jsonArray = jsonObject.getJSONArray("Expense");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MoneyOutInfo info = new MoneyOutInfo();
                    JSONObject dataJson = jsonArray.getJSONObject(i);
                    info.setId(dataJson.optInt("Id", 0));
                    info.setItemName(dataJson.optString("SubjectItem"));
                    info.setAmount(dataJson.optInt("Sum", 0));
                    // The outer "count" is copied onto every row of the response.
                    info.setCount(jsonObject.optInt("count", 0));
                    infos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infos;
    }

    /**
     * Reads one flat object of totals. If the text does not parse, the new bean is returned with
     * only what its constructor set. Income, Expense and Balance are ints, so 99.9 would become
     * 99, and a missing key gives 0.
     */
    public static MoneyAllInfo getAllInfo(String json) {
        MoneyAllInfo info = new MoneyAllInfo();
        try {
            JSONObject dataJson = new JSONObject(json);
            info.setEnterPeopleSum(dataJson.optInt("EnterPeopleSum", 0));
            info.setJionPeopleSum(dataJson.optInt("JionPeopleSum", 0));
            info.setIncome(dataJson.optInt("Income", 0));
            info.setExpense(dataJson.optInt("Expense", 0));
            info.setBalance(dataJson.optInt("Balance", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
