/*
 * One static factory gathers every field needed to create a group into a single new RequestParams,
 * from the request name and group type through contact details, images and location to the
 * description. Int arguments such as grouptype, communityprovince, createaccountId, province and
 * city are written as decimal text, while strings are stored as given.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 类描述：斗牛点创建
 */

public class PostGroupRequestParmars {
    //创建斗牛点
    public static RequestParams postGroupCreateRequestParams(String name, int grouptype,
                                                           String communityname, int communityprovince,
                                                           String groupname,int createaccountId,
                                                             String sportitem,String contacts,String phone,
                                                             String grouplogo,String spaceback,int province,
                                                             int city,String area,String description) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("grouptype", String.valueOf(grouptype));
        params.put("communityname", communityname);
        params.put("communityprovince", String.valueOf(communityprovince));
        params.put("groupname", groupname);
        params.put("createaccountId", String.valueOf(createaccountId));
        params.put("sportitem", sportitem);
        params.put("contacts", contacts);
        params.put("phone", phone);
        params.put("spaceback", spaceback);
        params.put("grouplogo", grouplogo);
        params.put("province", String.valueOf(province));
        params.put("city", String.valueOf(city));
        // Unlike province and city, area is taken as a String and stored unchanged, so the caller
        // passes the text the field should hold rather than an int id.
        params.put("area", area);
        params.put("description", description);
        return params;
    }

}
