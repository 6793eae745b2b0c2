/*
 * Builds the form parameters for the coach calls. Each static method fills a new RequestParams in
 * one pass and returns it. Ints and doubles become text through String.valueOf, and strings go as
 * given. Most methods fix the "name" value to a method string of their own, while
 * getFocusRequestParams and postCoachFocusRequestParams take it from the caller. No fields exist,
 * so calls are independent.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class CoachParmars {
    //获取教练列表（城市、地区、项目）
    public static RequestParams getCoachList(int accountId,int city,int area,int sport,int gender,int hot,double lng
                                            ,double lat,double distance,String key,int page,int count) {
        // distance is a double, so a distance of 5 passed as 5.0 is sent as "5.0", not "5". The
        // key string goes out exactly as passed.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", "ydcoo.items.coach.get");
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("city",String.valueOf(city));
        requestParams.put("area",String.valueOf(area));
        requestParams.put("sport",String.valueOf(sport));
        requestParams.put("gender",String.valueOf(gender));
        requestParams.put("hot",String.valueOf(hot));
        requestParams.put("lng",String.valueOf(lng));
        requestParams.put("lat",String.valueOf(lat));
        requestParams.put("distance",String.valueOf(distance));
        requestParams.put("key",key);
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }
    //获取关注的教练
    public static RequestParams getFocusCoachList(int accountId,double lng,double lat,int page,int count) {
        // Only location and paging vary. lng and lat are doubles rendered by String.valueOf, so
        // 113.26 becomes "113.26".
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.items.coach.focus.get");
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("lng",String.valueOf(lng));
        requestParams.put("lat", String.valueOf(lat));
        requestParams.put("page", String.valueOf(page));
        requestParams.put("count", String.valueOf(count));
        return requestParams;
    }
    //认证教练
    public static RequestParams postCoachAuth(int coachId,int accountId,String coachName,String phone,String coachPic,String IDPic) {
        // coachPic and IDPic are plain strings under their own keys. Any image data must already
        // be in text form before the call, because no file objects are added to the request here.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.item.coach.auth.post");
        requestParams.put("coachId", String.valueOf(coachId));
        requestParams.put("accountId", String.valueOf(accountId));
        requestParams.put("coachName", coachName);
        requestParams.put("phone", phone);
        requestParams.put("coachPic", coachPic);
        requestParams.put("IDPic", IDPic);
        return requestParams;
    }
    //注册教练
    public static RequestParams postCoachEnter(int accountId,String coachName,int gender,String phone,String coachItems,String since,String coachVenues
                                                              ,int singlePrice,int multiPrice,int sparringPrice,String coachBackground,String honorPic,String honorDesc,String resume
                                                              ,int city,int area) {
        // Sends seventeen keys: the fixed name plus the sixteen arguments. Prices are ints, so a
        // price of 150 becomes "150" and a fractional price cannot be expressed.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.item.coach.enter.post");
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("coachName",coachName);
        requestParams.put("gender",String.valueOf(gender));
        requestParams.put("phone",phone);
        requestParams.put("coachItems",coachItems);
        requestParams.put("since",since);
        requestParams.put("coachVenues",coachVenues);
        requestParams.put("singlePrice",String.valueOf(singlePrice));
        requestParams.put("multiPrice",String.valueOf(multiPrice));
        requestParams.put("sparringPrice",String.valueOf(sparringPrice));
        requestParams.put("coachBackground",coachBackground);
        requestParams.put("honorPic",honorPic);
        requestParams.put("honorDesc",honorDesc);
        requestParams.put("resume",resume);
        requestParams.put("city",String.valueOf(city));
        requestParams.put("area",String.valueOf(area));
        return requestParams;
    }
    //修改教练信息
    public static RequestParams postCoachModify(int accountId,int coachId,String coachName,int gender,String phone,String coachItems,String since,String coachVenues
                                                   ,int singlePrice,int multiPrice,int sparringPrice,String coachBackground,String honorPic,String honorDesc,String resume
                                                   ,int city,int area){
        // Same sixteen fields as postCoachEnter, plus "coachId", under a different method name.
        // When a profile field is added, both methods need the new key.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.item.coach.modify.post");
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("coachId",String.valueOf(coachId));
        requestParams.put("coachName",coachName);
        requestParams.put("gender",String.valueOf(gender));
        requestParams.put("phone",phone);
        requestParams.put("coachItems",coachItems);
        requestParams.put("since",since);
        requestParams.put("coachVenues",coachVenues);
        requestParams.put("singlePrice",String.valueOf(singlePrice));
        requestParams.put("multiPrice",String.valueOf(multiPrice));
        requestParams.put("sparringPrice",String.valueOf(sparringPrice));
        requestParams.put("coachBackground",coachBackground);
        requestParams.put("honorPic",honorPic);
        requestParams.put("honorDesc",honorDesc);
        requestParams.put("resume",resume);
        requestParams.put("city",String.valueOf(city));
        requestParams.put("area",String.valueOf(area));
        return requestParams;
    }
    //获取教练信息详情
    public static RequestParams getCoachDetail(int accountId, int coachId) {
        // Both ids go out as decimal text, under "accountId" and "coachId".
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.items.coach.detail.get");
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("coachId",String.valueOf(coachId));
        return requestParams;
    }
    //获取教练粉丝
    public static RequestParams getFocusRequestParams(String name, int coachId, int accountId,int page, int count){
        // coachId is the second argument and accountId the third, the reverse of
        // postCoachFocusRequestParams. Swapping them at a call site would send each id under the
        // other key.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("coachId",String.valueOf(coachId));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }
    //关注教练
    public static RequestParams postCoachFocusRequestParams(String name, int accountId, int id) {
        // The second int, id, goes out under "coachId".
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("coachId",String.valueOf(id));
        return requestParams;
    }
    /**
     * Takes no name from the caller, so the request carries only the fixed method name and the
     * account id.
     */
    public static RequestParams getIsEnterRequestParams(int accountId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", "ydcoo.items.coach.account.get");
        requestParams.put("accountId",String.valueOf(accountId));
        return requestParams;
    }
}
