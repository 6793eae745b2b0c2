/*
 * Turns JSON array text into lists of group beans: groups, group members, group details and group
 * activities. Each of the four static methods builds a new list, reads one bean per array element
 * and returns the list. The lenient opt getters let missing keys fall back to 0 or an empty
 * string. A single JSONException catch wraps each whole loop, so a bad element stops parsing and
 * the caller gets only the beans read before it. Several setters also receive the Context, and
 * group details fall back to the nickname from GolobalPersionMsg.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.bean.GroupActiveListInfo;
import com.zenrevo.ydcoo.bean.GroupDetailInfo;
import com.zenrevo.ydcoo.bean.GroupListInfo;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and no fields, so it needs no instance or setup.
 */
public class GroupJson2List {


    /**
     * 解析团队列表
     */
    public static List<GroupListInfo> getGroupList(Context context, String jsonStr) {
        // The list is created before the try, so the method never returns null. On a parse error
        // it returns the beans added so far, or an empty list if the text is not a JSON array.
        List<GroupListInfo> choiceGroupList = new ArrayList<>();
        try {
            // Expects an array at the top level, e.g. [{"GroupId":5}]. A top-level object throws
            // here and yields an empty list.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupListInfo choiceGroupInfo = new GroupListInfo();
                // getJSONObject throws if an element is not an object, which ends the loop at that
                // element through the catch below.
                JSONObject dataJson = jsonArray.getJSONObject(i);
                // When a key is missing, optInt returns the given default and optString returns an
                // empty string, so absent fields never abort parsing.
                choiceGroupInfo.setGroupId(dataJson.optInt("GroupId", 0));
                choiceGroupInfo.setGroupName(dataJson.optString("GroupName"));
                choiceGroupInfo.setGroupType(context,dataJson.optInt("GroupType", 0));
                choiceGroupInfo.setCommunityName(dataJson.optString("CommunityName"));
                choiceGroupInfo.setGroupLogo(dataJson.optString("GroupLogo"));
                choiceGroupInfo.setGroupArea(context,dataJson.optString("GroupArea"));
                choiceGroupInfo.setSportItem(context, dataJson.optString("SportItem"));
                choiceGroupInfo.setMemberSum(dataJson.optInt("MemberSum"));
                choiceGroupInfo.setFriendSum(dataJson.optInt("FriendSum"));
                choiceGroupInfo.setActivitySum(dataJson.optInt("ActivitySum"));//群活动总数
                choiceGroupInfo.setPeopleSum(dataJson.optInt("PeopleSum"));
                choiceGroupInfo.setPosition(dataJson.optInt("Position"));
                choiceGroupInfo.setWinTimes(dataJson.optInt("WinTimes", 0)); //群胜场数
                choiceGroupInfo.setLoseTimes(dataJson.optInt("LoseTimes", 0)); //群负场数
                choiceGroupInfo.setWinStreak(dataJson.optInt("WinStreak", 0));  //连胜场数
                choiceGroupInfo.setGroupMemberSum(dataJson.optInt("GroupMemberSum", 0));//群成员总数
                choiceGroupInfo.setGroupLat(dataJson.optDouble("GroupLat", 0));
                choiceGroupInfo.setGroupLong(dataJson.optDouble("GroupLong", 0));

                // Runs after GroupLat and GroupLong are stored, so anything it reads from them
                // sees this element's coordinates. Missing coordinates arrive as 0.
                choiceGroupInfo.setDistance(context);
                choiceGroupList.add(choiceGroupInfo);
            }
        } catch (JSONException e) {
            // Errors are only logged, so callers cannot tell a failed parse from a short list.
            e.printStackTrace();
        }

        return choiceGroupList;
    }





    /**
     * 解析群成员
     */
    public static List<GroupMemberInfo> getGroupMember(Context context, String jsonStr) {
        // Follows the same pattern as the group list, but this method never uses the Context
        // parameter.
        List<GroupMemberInfo> choiceGroupList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                groupMemberInfo.setAccount_Id(dataJson.optInt("Account_Id", 0));
                groupMemberInfo.setRemarkName(dataJson.optString("RemarkName"));
                groupMemberInfo.setGroupRemarkName(dataJson.optString("GroupRemarkName"));
                groupMemberInfo.setNickName(dataJson.optString("NickName"));
                groupMemberInfo.setHead(dataJson.optString("Head"));
                groupMemberInfo.setMobilPhone(dataJson.optString("MobilPhone"));
                groupMemberInfo.setGender(dataJson.optInt("Gender", 0));
                groupMemberInfo.setPosition(dataJson.optInt("Position", 0));
                // Signature is read as an integer, so a value that does not parse as a number
                // becomes 0.
                groupMemberInfo.setSignature(dataJson.optInt("Signature", 0));
                groupMemberInfo.setSignin(dataJson.optInt("Signin", 0));
                groupMemberInfo.setFriendAuth(dataJson.optInt("FriendAuth", 0));
                groupMemberInfo.setStateFlag(dataJson.optInt("StateFlag", 0));

                choiceGroupList.add(groupMemberInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return choiceGroupList;
    }



    /**
     * 获取群的详细信息，管理员名称以顿号分隔
     */
    public static List<GroupDetailInfo> getGroupDetailInfo(Context context, String jsonStr) {
        // Besides flat fields, each element carries a GroupManager array and an optional
        // GroupActive array, both handled below.
        List<GroupDetailInfo> choiceGroupList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupDetailInfo groupDetailInfo = new GroupDetailInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                groupDetailInfo.setGroupId(dataJson.optInt("GroupId", 0));
                groupDetailInfo.setGroupName(dataJson.optString("GroupName"));
                groupDetailInfo.setGroupLogo(dataJson.optString("GroupLogo"));
                groupDetailInfo.setSpaceBackUrl(dataJson.optString("SpaceBackUrl"));
                groupDetailInfo.setSpaceBack(dataJson.optString("SpaceBack"));
                groupDetailInfo.setGroupNotice(dataJson.optString("GroupNotice"));
                groupDetailInfo.setGroupType(context, dataJson.optInt("GroupType", 0));
                groupDetailInfo.setCommunityName(dataJson.optString("CommunityName"));
                groupDetailInfo.setArea(context, dataJson.optString("Area"));
                groupDetailInfo.setSportItem(context, dataJson.optString("SportItem"));
                groupDetailInfo.setCreatAccount(dataJson.optString("CreatAccount"));
                groupDetailInfo.setManSum(dataJson.optInt("ManSum", 0));
                groupDetailInfo.setActiveManSum(dataJson.optInt("ActiveManSum", 0));//活跃人数
                groupDetailInfo.setLadySum(dataJson.optInt("LadySum", 0));
                groupDetailInfo.setCity(dataJson.optInt("City", 0));
                groupDetailInfo.setGroupBalance(dataJson.optDouble("GroupBalance", 0));
                groupDetailInfo.setContactPhone(dataJson.optString("ContactPhone"));
                groupDetailInfo.setIsSetPwd(dataJson.optInt("IsSetPwd", 0));
                // An empty or missing MyGroupNickName is filled from GolobalPersionMsg instead of
                // being left empty.
                if (TextUtils.isEmpty(dataJson.optString("MyGroupNickName"))) {
                    groupDetailInfo.setMyGroupNickName(GolobalPersionMsg.getNickName(context));
                } else {
                    groupDetailInfo.setMyGroupNickName(dataJson.optString("MyGroupNickName"));
                }
                // optString returns any value as text, so GroupManager may arrive either as a JSON
                // array or as a string holding one. The constructor below parses both.
                String jsonGroupManager = dataJson.optString("GroupManager");
                JSONArray GroupActive = dataJson.optJSONArray("GroupActive");
                // If GroupManager is missing, empty or not array text, this throws and the catch
                // ends the whole parse, dropping this group and every group after it.
                JSONArray jsonGroupManagerArray = new JSONArray(jsonGroupManager);
                int length = jsonGroupManagerArray.length();
                // Names are joined with the ideographic comma, e.g. ["A","B","C"] gives "A、B、C".
                // An empty array leaves the empty string.
                String groupmanager = "";
                int j;
                if (length > 0) {
                    for (j = 0; j < length; j++) {
                        // The separator is added only once the joined text is non-empty, so an
                        // empty first name produces no leading separator: ["","B"] gives "B".
                        if (TextUtils.isEmpty(groupmanager)) {
                            groupmanager = jsonGroupManagerArray.getString(j);
                        } else {
                            groupmanager = groupmanager + "、" + jsonGroupManagerArray.getString(j);
                        }
                    }
                }
                // optJSONArray returns null when GroupActive is absent or not an array, so this
                // check lets a group without activities parse normally. The loop reuses j from the
                // manager loop.
                if (GroupActive != null)
                    for (j = 0; j < GroupActive.length(); j++) {
                        JSONObject activeDataJson = GroupActive.getJSONObject(j);
                        GroupActiveListInfo activeInfo = new GroupActiveListInfo();
                        // Detail entries use the keys ActiveTitle and ActiveDate. They fill the
                        // same name and start-date fields that the activity list fills from
                        // ActiveName and StartDate.
                        activeInfo.setActiveId(activeDataJson.optInt("ActiveId", 0));
                        activeInfo.setActiveName(activeDataJson.optString("ActiveTitle"));
                        activeInfo.setStartDate(activeDataJson.optString("ActiveDate"));
                        // Each activity is passed to the detail bean in array order. A non-object
                        // entry throws at getJSONObject and ends the whole parse.
                        groupDetailInfo.setActiveInfo(activeInfo);
                    }
                groupDetailInfo.setGroupManager(groupmanager);
                groupDetailInfo.setContacts(dataJson.optString("Contacts"));
                groupDetailInfo.setPhone(dataJson.optString("Phone"));
                groupDetailInfo.setDescription(dataJson.optString("Description"));

                groupDetailInfo.setActivitySum(dataJson.optInt("ActivitySum", 0));
                groupDetailInfo.setMsgSum(dataJson.optInt("MsgSum", 0));//消息总数
                groupDetailInfo.setMemberSum(dataJson.optInt("MemberSum", 0));//群成员总数
                groupDetailInfo.setFriendSum(dataJson.optInt("FriendSum", 0));//群友群总数
                groupDetailInfo.setAuthType(dataJson.optInt("AuthType", 0));
                groupDetailInfo.setPosition(dataJson.optInt("Position", 0));
                choiceGroupList.add(groupDetailInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return choiceGroupList;
    }





    /**
     * 群活动列表
     */
    public static List<GroupActiveListInfo> getGroupActiveList(Context context, String jsonStr) {
        // Activity beans use the same lenient defaults. Numeric codes such as PayMode and
        // SportItem are kept as integers, and several setters receive the Context alongside them.
        List<GroupActiveListInfo> choiceGroupList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupActiveListInfo groupListInfo = new GroupActiveListInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                groupListInfo.setTypeId(dataJson.optInt("TypeId", 0));
                groupListInfo.setActiveId(dataJson.optInt("ActiveId", 0));
                groupListInfo.setActiveName(dataJson.optString("ActiveName"));
                groupListInfo.setCreateAccountId(dataJson.optInt("CreateAccountId" , 0));
                groupListInfo.setStartDate(dataJson.optString("StartDate"));
                groupListInfo.setActiveEndDate(dataJson.optString("ActiveEndDate"));
                groupListInfo.setPeopleSum(dataJson.optInt("PeopleSum", 0)) ;
                groupListInfo.setEnterPeopleSum(dataJson.optInt("EnterPeopleSum" , 0));
                // PaySum is read as text rather than as a number and passed to its setter together
                // with the Context.
                groupListInfo.setPaySum(dataJson.optString("PaySum"), context);
                groupListInfo.setPayMode(dataJson.optInt("PayMode", 0), context);
                groupListInfo.setSportItem(dataJson.optInt("SportItem", 0));
                // Called after setPayMode, so the pay mode for this element is already stored when
                // it runs.
                groupListInfo.setPayModelName(context);
                groupListInfo.setActiveAddress(dataJson.optString("ActiveAddress"));
                groupListInfo.setPosition(dataJson.optInt("Position", 0));
                groupListInfo.setIsEnter(dataJson.optInt("IsEnter", 0));
                groupListInfo.setGroupLogo(dataJson.optString("GroupLogo"));
                groupListInfo.setActiveLogoUrl(dataJson.optString("ActiveLogoUrl"));
                groupListInfo.setActiveLogo(dataJson.optString("ActiveLogo"));
                groupListInfo.setVenueLng(dataJson.optDouble("VenueLng", 0));
                groupListInfo.setVenueLat(dataJson.optDouble("VenueLat", 0));
                groupListInfo.setSportItem(dataJson.optInt("SportItem", 0));
                groupListInfo.setIsOwn(dataJson.optInt("IsOwn",0));
                groupListInfo.setHead(dataJson.optString("Head"));
                groupListInfo.setArenaMode(dataJson.optInt("ArenaMode" , 0));
                choiceGroupList.add(groupListInfo);
                // Called after the bean is added, but the list holds the same object, so whatever
                // this sets still shows in the returned list. It reads the SportItem stored above,
                // which is 0 when the key is missing.
                groupListInfo.setSportItemName(context, groupListInfo.getSportItem());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Activities come back in the order of the input array.
        return choiceGroupList;
    }
}
