/*
 * Static factories for group membership actions, each returning a new RequestParams. Every one
 * holds the caller-supplied request name and the crtAccountId, followed by the group id and any
 * second account, message, position, type or reason. Ids and codes are written as decimal text
 * through String.valueOf, and strings are stored as given. The methods share no state, so the
 * caller picks which one to call and posts the result.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 类描述：管理斗牛点
 */

public class PostManagerGroupRequestParmars {
    //设置斗牛点管理
    public static RequestParams postSetGroupManagerRequestParams(String name, int crtAccountId,
                                                           int groupId,int accountId,String groupName,int position) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("groupId", String.valueOf(groupId));
        // crtAccountId and accountId are separate fields, so the two ids must be passed in
        // parameter order. Nothing here checks that they differ.
        params.put("accountId", String.valueOf(accountId));
        params.put("groupName", groupName);
        // position is an int code sent as decimal text, for example 2 becomes "2". No range is
        // placed on it.
        params.put("position", String.valueOf(position));
        return params;
    }
    //申请加入斗牛点
    public static RequestParams postApplyAddGroupRequestParams(String name, int crtAccountId,
                                                                 int groupId,String msg) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("groupId", String.valueOf(groupId));
        params.put("msg", msg);
        return params;
    }
    //删除斗牛点成员
    public static RequestParams postDeleteMemberRequestParams(String name, int crtAccountId,
                                                               int groupId,int accountId) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("groupId", String.valueOf(groupId));
        params.put("accountId", String.valueOf(accountId));
        return params;
    }
    //将人加入斗牛点
    public static RequestParams postAddGroupRequestParams(String name, int crtAccountId,
                                                              int groupId) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("groupId", String.valueOf(groupId));
        // Only name, crtAccountId and groupId are sent. Unlike postDeleteMemberRequestParams, no
        // second accountId is included.
        return params;
    }

    //处理加入斗牛点
    public static RequestParams postHandleAddGroupRequestParams(String name, int msgId,
                                                                int crtAccountId, int groupId,
                                                                int accountId,int type) {
        RequestParams params = new RequestParams();
        params.put("name",name);
        // msgId and type are the two fields that postDeleteMemberRequestParams does not send. Both
        // are plain ints written as decimal text, and no allowed set of type values is enforced
        // here.
        params.put("msgId", String.valueOf(msgId));
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("groupId", String.valueOf(groupId));
        params.put("accountId", String.valueOf(accountId));
        params.put("type", String.valueOf(type));
        return params;
    }
    //退出斗牛点
    public static RequestParams postExitGroupRequestParams(String name, int crtAccountId,
                                                          int groupId,String reason) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("groupId", String.valueOf(groupId));
        // reason is stored as given. The exit reason in PostJoinActiveRequestParmars goes through
        // String.valueOf instead, so a null here reaches put unchanged.
        params.put("reason", reason);
        return params;
    }
}
