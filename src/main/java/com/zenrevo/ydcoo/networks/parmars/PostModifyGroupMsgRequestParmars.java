/*
 * Static factories for editing a group's details. Each builds a new RequestParams holding the
 * caller's request name, the groupId as decimal text and the field or fields being changed. The
 * last method differs: it fixes its own request name and is keyed by accountId, carrying province,
 * city, area, sports and qq instead of group fields. Nothing is shared between calls, so each
 * result stands alone for the caller to post.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 类描述：修改斗牛点详情对应的请求参数
 */

public class PostModifyGroupMsgRequestParmars {
    //对修改社团名请求参数
    public static RequestParams postModifyCommunityNameRequestParams(String name, int groupId,
                                                               String communityname, int communityprovince) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        // groupId is written as decimal text, for example 57 becomes "57". No check is made that
        // it is positive.
        params.put("groupId", String.valueOf(groupId));
        params.put("communityname", communityname);
        // Community name and province travel together here and again in
        // postModifyGroupTypeRequestParams, so both calls need the province id along with the
        // name.
        params.put("communityprovince", String.valueOf(communityprovince));
        return params;
    }

    //对修改背景图请求参数
    public static RequestParams postModifyGroupSpaceRequestParams(String name, int groupId,
                                                                 String spaceback) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // The key spaceback is the same one PostEditMyInfoRequestParmars uses for a background,
        // but here it is paired with groupId instead of accountId.
        params.put("spaceback", spaceback);
        return params;
    }
    //对修改运动点电话请求参数
    public static RequestParams postModifyGroupPhoneRequestParams(String name, int groupId,
                                                                  String groupphone) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // The phone number is a plain string with no format check, stored under groupphone.
        params.put("groupphone", groupphone);
        return params;
    }
    //对修改运动点公告请求参数
    public static RequestParams postModifyGroupNoticeRequestParams(String name, int groupId,
                                                               String notice) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        params.put("notice", notice);
        return params;
    }
    //对修改社团运动请求参数
    public static RequestParams postModifyGroupSportsRequestParams(String name, int groupId,
                                                                       String groupsports) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // Sports go out as one string under groupsports, so several sports must already be joined
        // into that string by the caller.
        params.put("groupsports", groupsports);
        return params;
    }
    //对修改社团logo请求参数
    public static RequestParams postModifyGroupLogoRequestParams(String name, int groupId,
                                                                   String grouplogo) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // The logo value is stored exactly as given under grouplogo.
        params.put("grouplogo", grouplogo);
        return params;
    }
    //对修改社团联系人请求参数
    public static RequestParams postModifyGroupContactsRequestParams(String name, int groupId,
                                                                 String groupcontacts) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // Contacts are one string stored under groupcontacts with no parsing or check.
        params.put("groupcontacts", groupcontacts);
        return params;
    }
    //对修改社团区域请求参数
    public static RequestParams postModifyGroupAreaRequestParams(String name, int groupId,
                                                                     String grouparea) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // grouparea is a single string here, whereas the user area edit sends province, city and
        // area as three ints.
        params.put("grouparea", grouparea);
        return params;
    }
    //对修改社团描述请求参数
    public static RequestParams postModifyGroupDescRequestParams(String name, int groupId,
                                                                     String groupdesc) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // The description is stored unchanged under groupdesc, so an empty string is sent as an
        // empty field.
        params.put("groupdesc", groupdesc);
        return params;
    }
    //对修改社团名称请求参数
    public static RequestParams postModifyGroupNameRequestParams(String name, int groupId,
                                                               String groupname) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // groupname is a separate key from communityname, so renaming the group leaves the
        // community fields out of the request.
        params.put("groupname", groupname);
        return params;
    }
    //对修改社团类型请求参数
    public static RequestParams postModifyGroupTypeRequestParams(String name, int groupId,int grouptype,String communityname,int communityprovince) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // Changing the type also resends communityname and communityprovince, so the type and its
        // community details are sent together in one request.
        params.put("grouptype", String.valueOf(grouptype));
        params.put("communityname", communityname);
        params.put("communityprovince", String.valueOf(communityprovince));
        return params;
    }
    //修改社团加入权限
    public static RequestParams postModifyGroupAuthRequestParams(String name, int groupId,int groupAuth) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("groupId", String.valueOf(groupId));
        // groupAuth is an int code sent as decimal text. No set of allowed values is enforced
        // here.
        params.put("groupAuth", String.valueOf(groupAuth));
        return params;
    }

    //设置用户的运动区域信息
    public static RequestParams postModifySportsAreaParams(int accountId, int province, int city, int area, String sports, String qq){
        RequestParams params = new RequestParams();
        // The request name is fixed in the method, and the parameters are keyed by accountId with
        // no group id at all.
        params.put("name", "ydcoo.item.set.sportsarea.post");
        params.put("accountId", String.valueOf(accountId));
        // province, city and area are ints written as decimal text: 11, 1101 and 110105 become
        // "11", "1101" and "110105". sports and qq are stored unchanged.
        params.put("province", String.valueOf(province));
        params.put("city", String.valueOf(city));
        params.put("area", String.valueOf(area));
        params.put("sports", sports);
        params.put("qq", qq);
        return params;
    }
}
