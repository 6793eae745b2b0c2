/*
 * Builds the form parameters for the challenge calls of a remote API. Each static factory creates
 * a new loopj RequestParams, puts its arguments under fixed wire keys and returns it. Numbers are
 * turned into text with String.valueOf, and strings pass through unchanged. Most factories take
 * the API method name for the "name" key from the caller, while postChallengeInvite and
 * getAreanDetails fix that name themselves. The class has no fields, so calls share no state and
 * can happen in any order.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class ArenaRequestParmars {
    /**
     * The creator id goes under "accountId", not the "crtAccountId" that most factories here use.
     * Numeric filters are sent as decimal text, so city 0 becomes "0" and lat 31.23 becomes
     * "31.23". start and end pass through unchanged, so the caller decides their format.
     */
    public static RequestParams getChallengeListRequestParams(String name,int createAccountId,int city
            ,int area,int sportItem,String start,String end,double lng,double lat,int distance,int page,
                                                              int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(createAccountId));
        requestParams.put("city",String.valueOf(city));
        requestParams.put("area",String.valueOf(area));
        requestParams.put("sport",String.valueOf(sportItem));
        requestParams.put("start",start);
        requestParams.put("end",end);
        requestParams.put("lng",String.valueOf(lng));
        requestParams.put("lat",String.valueOf(lat));
        requestParams.put("distance",String.valueOf(distance));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    /**
     * Paged list keyed by "crtAccountId". Page 1 with count 20 sends "1" and "20". A second
     * overload with the same name takes only two ints after name, and Java picks between them by
     * the number of arguments.
     */
    public  static RequestParams getChallengeFocusRequestParams(String name,int createAccountId,int page
            ,int count){
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(createAccountId));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    /**
     * Sends a challenge result, with initActiveId going out as "challengeId". The scores and
     * isFinish are ints turned into text: initScore 3, replyScore 1 and isFinish 1 send "3", "1"
     * and "1".
     */
    public static RequestParams postEndArenaRequestParams(String name,int currentAccountId,int initActiveId
            ,int initId,int replyId, int initScore, int replyScore, int isFinish) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("challengeId",String.valueOf(initActiveId));
        requestParams.put("initId",String.valueOf(initId));
        requestParams.put("replyId",String.valueOf(replyId));
        requestParams.put("initScore",String.valueOf(initScore));
        requestParams.put("replyScore",String.valueOf(replyScore));
        requestParams.put("isFinish",String.valueOf(isFinish));
        return requestParams;
    }

    /**
     * initGroupId is sent as "supportedType" and initVenueId as "supportedId". The caller must
     * therefore pass the type value fourth and the target id fifth.
     */
    public static RequestParams postSupportRequestParams(String name,int currentAccountId,int initActiveId
            ,int initGroupId, int initVenueId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("challengeId",String.valueOf(initActiveId));
        requestParams.put("supportedType",String.valueOf(initGroupId));
        requestParams.put("supportedId",String.valueOf(initVenueId));
        return requestParams;
    }

    //我的挑战统计
    public static RequestParams challengeRecordSumRequestParams(String name, int crtAccountId) {
        // The smallest account-scoped set: only the method name and the current account id.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(crtAccountId));
        return requestParams;
    }

    /**
     * This overload is chosen when only two ints follow name. It produces the same three keys as
     * getChallengemembersRequestParams and differs only in the name the caller passes.
     */
    public static RequestParams getChallengeFocusRequestParams(String name,int accountId,int challengeId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(accountId));
        requestParams.put("challengeId",String.valueOf(challengeId));
        return requestParams;

    }

    public static RequestParams getChallengemembersRequestParams(String name,int accountId,int challengeId){
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(accountId));
        requestParams.put("challengeId",String.valueOf(challengeId));
        return requestParams;
    }

    //同场馆
    public static RequestParams SameVenueRequestParams(String name, int crtAccountId, int initActiveId, int initGroupId, int initVenueId,
                                                       String start, String end, int sportItem, int city, int page, int count) {

        // The keys here are spelled "initActiveId", "initGroupId", "initVenueId" and "sportItem",
        // while the list call above uses "challengeId" and "sport". Renaming any of them changes
        // what goes out on the wire.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(crtAccountId));
        requestParams.put("initActiveId",String.valueOf(initActiveId));
        requestParams.put("initGroupId",String.valueOf(initGroupId));
        requestParams.put("initVenueId",String.valueOf(initVenueId));
        requestParams.put("start",start);
        requestParams.put("end",end);
        requestParams.put("sportItem",String.valueOf(sportItem));
        requestParams.put("city",String.valueOf(city));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    //附近的对手
    public static RequestParams NearRivalRequestParams(String name, int crtAccountId, int initActiveId, int initGroupId,
                                                       int initVenueId, String start, String end, int sportItem, int city, int page, double lng,double lat,int count) {

        // Same keys as SameVenueRequestParams, plus "lng" and "lat". The doubles use Java's
        // default formatting, so 121.5 becomes "121.5" and 0.0 becomes "0.0".
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(crtAccountId));
        requestParams.put("initActiveId",String.valueOf(initActiveId));
        requestParams.put("initGroupId",String.valueOf(initGroupId));
        requestParams.put("initVenueId",String.valueOf(initVenueId));
        requestParams.put("start",start);
        requestParams.put("end",end);
        requestParams.put("sportItem",String.valueOf(sportItem));
        requestParams.put("city",String.valueOf(city));
        requestParams.put("lng",String.valueOf(lng));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("lat",String.valueOf(lat));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }
    //发起挑战区邀请
    public static RequestParams postChallengeInvite(int crtAccountId, int newFriendId, int addFriendType,
                                                        int challengeId,String challengeTitle) {
        // The API method name is hard-coded instead of coming from the caller. newFriendId is sent
        // as "crtGroupId" and addFriendType as "groupId", so values land under those keys by
        // position, whatever their names.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.item.yz.select.post");
        requestParams.put("crtAccountId",String.valueOf(crtAccountId));
        requestParams.put("crtGroupId",String.valueOf(newFriendId));
        requestParams.put("groupId",String.valueOf(addFriendType));
        requestParams.put("challengeId",String.valueOf(challengeId));
        requestParams.put("challengeTitle",challengeTitle);
        return requestParams;
    }

    /**
     * position is sent as "arenaId" and crtAccountId as "accountId", so callers must supply values
     * in the signature's order.
     */
    public static RequestParams GroupMemberRequestParams(String name, int crtAccountId, int position, int groupId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(crtAccountId));
        requestParams.put("arenaId",String.valueOf(position));
        requestParams.put("groupId",String.valueOf(groupId));
        return requestParams;
    }

    /**
     * The third int (flag) fills "page" and the fourth (page) fills "count". To ask for page 1 of
     * 10, pass 1 and then 10 in those two slots.
     */
    public static RequestParams getFocusRequestParams(String name, int crtAccountId, int initActiveId,int flag, int page) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(crtAccountId));
        requestParams.put("challengeId",String.valueOf(initActiveId));
        requestParams.put("page",String.valueOf(flag));
        requestParams.put("count",String.valueOf(page));
        return requestParams;
    }

    /**
     * Ranking query. page and count work as in the other list calls, and the start and end window
     * strings are passed through unchanged.
     */
    public static RequestParams getRankingRequestParams(String name, int crtAccountId,int city, int flag,
                                                        int sportItem,String start, String end,int page,int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(crtAccountId));
        requestParams.put("city",String.valueOf(city));
        // area is always sent as 0, the passed value is ignored
        requestParams.put("area",String.valueOf(0));
        requestParams.put("sportItem",String.valueOf(sportItem));
        requestParams.put("start",start);
        requestParams.put("end",end);
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    //挑战区详情
    public static RequestParams getAreanDetails(int crtAccountId, int challengeId) {
        // Like postChallengeInvite, the method name is fixed here, so callers supply only the two
        // ids.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", "ydcoo.items.yz.detail.get");
        requestParams.put("crtAccountId", String.valueOf(crtAccountId));
        requestParams.put("challengeId", String.valueOf(challengeId));
        return requestParams;
    }
}
