/*
 * Static factories for joining and leaving activities, each building a new RequestParams from its
 * arguments and returning it. The group enter and replacement enter variants carry the same
 * sign-up fields: user name, gender, mobile phone, noId, qq and others. The first three methods
 * take the request name from the caller, while the last three fix it inside the method. Ids and
 * other ints are written as decimal text.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 类描述：参与活动对应的请求参数
 */

public class PostJoinActiveRequestParmars {
    //参与团体活动
    public  static  RequestParams postGroupActiveEnterRequestParams(String name, int accountId,int groupId,int activeId,String userName,int gender,
                                                                    String mobilPhone,String noId,String qq,String others){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("groupId", String.valueOf(groupId));
        params.put("activeId", String.valueOf(activeId));
        params.put("userName", userName);
        // gender goes out as the decimal text of whatever int is passed. The key mobilPhone is the
        // field name sent, exactly as spelled.
        params.put("gender",String.valueOf(gender));
        params.put("mobilPhone",mobilPhone);
        params.put("noId", noId);
        params.put("qq", qq);
        params.put("others", others);
        return params;
    }

    //退出团体活动
    public  static  RequestParams postGroupActiveExitRequestParams(String name, int accountId,int groupId,int activeId,String reason){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("groupId", String.valueOf(groupId));
        params.put("activeId", String.valueOf(activeId));
        // reason is already a String, so String.valueOf only matters for null, which becomes the
        // text "null".
        params.put("reason", String.valueOf(reason));
        return params;
    }

    //参与个人活动
    public  static  RequestParams postPersonActiveEnterRequestParams(String name, int accountId,int activeId){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("activeId", String.valueOf(activeId));
        return params;
    }

    //退出战队活动
    public static RequestParams postYzExitRequestParams(int crtAccountId, int activeId, int challengeId){
        RequestParams params = new RequestParams();
        // The request name is a fixed string here, so the caller cannot point these parameters at
        // another request. The acting account goes under crtAccountId, not accountId as in the
        // enter and exit methods above.
        params.put("name", "ydcoo.item.yz.exit.post");
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("activeId", String.valueOf(activeId));
        params.put("challengeId", String.valueOf(challengeId));
        return params;
    }

    //替代者参与活动
    public static RequestParams postGroupReplaceEnterRequestParams(int accountId, int groupId, int from, int activeId, String userName, int gender,
                                                                              String mobilPhone, String noId, String qq, String others){
        RequestParams params = new RequestParams();
        params.put("name", "ydcoo.item.replaceenter.post");
        params.put("accountId", String.valueOf(accountId));
        params.put("groupId", String.valueOf(groupId));
        // from is an extra int that postGroupActiveEnterRequestParams does not send. It is written
        // as decimal text with no range check.
        params.put("from", String.valueOf(from));
        params.put("activeId", String.valueOf(activeId));
        params.put("userName", userName);
        params.put("gender",String.valueOf(gender));
        params.put("mobilPhone",mobilPhone);
        params.put("noId", noId);
        params.put("qq", qq);
        params.put("others", others);
        return params;
    }

    //替代者退出活动
    public static RequestParams postGroupReplaceExitRequestParams(int accountId, int enterId, int from, int activeId, String userName){
        RequestParams params = new RequestParams();
        params.put("name", "ydcoo.item.replaceenter.exit.post");
        params.put("accountId", String.valueOf(accountId));
        // The replacement exit identifies the entry by enterId instead of groupId, and it also
        // sends userName as given.
        params.put("enterId", String.valueOf(enterId));
        params.put("from", String.valueOf(from));
        params.put("activeId", String.valueOf(activeId));
        params.put("userName", userName);
        return params;
    }
}
