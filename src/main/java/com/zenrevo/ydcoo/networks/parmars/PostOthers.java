/*
 * Static factories for assorted single requests: a question report, an exception report, a
 * complaint, deleting a shared item or a reply, an activity invitation, a share counter and an
 * address book upload. Each call builds and returns its own RequestParams. Some take the request
 * name from the caller, while the exception, share count and address book builders fix it
 * themselves. Ints are written as decimal text and strings are stored as given.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 类描述：其他类型post
 */

public class PostOthers {
    //提交问题
    public static RequestParams postPuestionSubmit(String name, int accountId,
                                                   String clientInfo,String version,String questionDesc,String email) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("clientInfo", clientInfo);
        params.put("version", version);
        params.put("questionDesc", questionDesc);
        // clientType is always the text "0" here, because no argument feeds it.
        params.put("clientType", String.valueOf(0));
        params.put("email", email);
        return params;
    }

    /**
     * The client version and the app version are sent as two separate fields, with exPostion and
     * exDesc stored as given. clientType is again fixed to "0".
     */
    public static RequestParams postExceptionSubmit(int crtAccountId, String clientInfo, String clientVersion,
                                                    String appVersion, String exPostion, String exDesc){

        RequestParams params = new RequestParams();
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("name", "ydcoo.item.exception.post");
        params.put("clientType", String.valueOf(0));
        params.put("clientInfo", clientInfo);
        params.put("clientVersion", clientVersion);
        params.put("appVersion", appVersion);
        params.put("exPostion", exPostion);
        params.put("exDesc", exDesc);
        return params;
    }

    /**
     * from, fromId and complainType are sent as decimal text, and pictureUrl is stored unchanged.
     */
    public static RequestParams postComplain(String name, int accountId, int from, int fromId, String pictureUrl, int complainType){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("from", String.valueOf(from));
        params.put("fromId", String.valueOf(fromId));
        params.put("pictureUrl", pictureUrl);
        params.put("complainType", String.valueOf(complainType));
        return params;
    }

    /**
     * The key from_Id keeps its underscore and differs from the fromId key sent by postComplain
     * and postShareCount.
     */
    public static RequestParams postDeleteShare(String name, int accountId, int commentId, int pubFrom, int from_Id){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("commentId", String.valueOf(commentId));
        params.put("pubFrom", String.valueOf(pubFrom));
        params.put("from_Id", String.valueOf(from_Id));
        return params;
    }

    /**
     * A reply is named by commentId, reAccountId and replyId together, all written as decimal
     * text.
     */
    public static RequestParams postDeleteShareReply(String name, int accountId, int commentId, int reAccountId, int replyId){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("commentId", String.valueOf(commentId));
        params.put("reAccountId", String.valueOf(reAccountId));
        params.put("replyId", String.valueOf(replyId));
        return params;
    }

    /**
     * accountIds is one string, so several ids must be joined into it by the caller before the
     * call. activeTitle is stored as given.
     */
    public static RequestParams postActiveInvite(String name, int crtAccountId, String accountIds, int activeType, int activeId, String activeTitle){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("accountIds", accountIds);
        params.put("activeType", String.valueOf(activeType));
        params.put("activeId", String.valueOf(activeId));
        params.put("activeTitle", activeTitle);
        return params;
    }

    //分享次数统计
    public static RequestParams postShareCount(int accountId, int from, int fromId, int toWhere){
        // The request name is fixed here, and all four ints are written as decimal text, for
        // example toWhere 3 becomes "3".
        RequestParams params = new RequestParams();
        params.put("name", "ydcoo.item.share.count.post");
        params.put("accountId", String.valueOf(accountId));
        params.put("from", String.valueOf(from));
        params.put("fromId", String.valueOf(fromId));
        params.put("toWhere", String.valueOf(toWhere));
        return params;
    }

    //上传通讯录
    public static RequestParams postPushAddressBook(int crtAccountId, String deviceNo, String bookJson){
        // The whole address book travels as one string under bookJson, already serialized by the
        // caller. devicetype is fixed to "0", and the request name is set inside the method.
        RequestParams params = new RequestParams();
        params.put("name", "ydcoo.item.addressbook.post");
        params.put("crtAccountId", String.valueOf(crtAccountId));
        params.put("deviceNo", deviceNo);
        params.put("bookJson", bookJson);
        params.put("devicetype", String.valueOf(0));
        return params;
    }
}
