/*
 * Static factories that each build a new RequestParams for one profile edit. Every method puts the
 * caller's request name and accountId first, then the one or more values being changed, and
 * returns the result for the caller to post. Int arguments are stored as decimal text through
 * String.valueOf. String arguments are stored as given, and the name argument is passed through
 * without any check. Nothing is shared between calls, so two parameter sets built back to back
 * never mix fields.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 类描述：修改个人信息页参数
 */

public class PostEditMyInfoRequestParmars {
    //修改QQ参数
    public static RequestParams postModifyQQRequestParams(String name, int accountId,
                                                          String qq) {
        // A fresh RequestParams per call keeps this QQ edit separate from any other request built
        // earlier.
        RequestParams params = new RequestParams();
        params.put("name", name);
        // accountId is written as its decimal text: 1024 becomes "1024" and -1 becomes "-1".
        // String.valueOf does no range check, so any int is accepted.
        params.put("accountId", String.valueOf(accountId));
        params.put("qq", qq);
        return params;
    }
    //绑定手机号参数
    public static RequestParams postBindingMobileRequestParams(String name, int accountId,
                                                               String mobile) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("mobile", mobile);
        return params;
    }
    //对验证手机验证码接口请求参数
    public static RequestParams postAuthPhoneCodeRequestParams(String name, int accountId,
                                                               String mobile,int code) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // The mobile argument goes out under the key phone, not mobile as in
        // postBindingMobileRequestParams. The code goes out as plain decimal text, so a code whose
        // digits start with 0 cannot keep that digit: 0456 can only be passed as the int 456 and
        // is sent as "456".
        params.put("phone", mobile);
        params.put("code", String.valueOf(code));
        return params;
    }
    //对发送验证邮箱接口请求参数
    public static RequestParams postSendAuthEmailRequestParams(String name, int accountId,
                                                               String nickName,String email) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // The key here is nickName with a capital N, while postModifyNickNameRequestParams sends
        // nickname. Each key string is the exact field name put on the request, so changing its
        // case changes the field that is sent.
        params.put("nickName", nickName);
        // email is already a String, so String.valueOf only changes the null case: a null email is
        // stored as the text "null" rather than being passed as null.
        params.put("email", String.valueOf(email));
        return params;
    }

    //对修改大学接口请求参数
    public static RequestParams postModifyUnivertyRequestParams(String name, int accountId,
                                                         String univerty) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("univerty", univerty);
        return params;
    }

    //对修改签名接口请求参数
    public static RequestParams postModifySignatureRequestParams(String name, int accountId,
                                                                String signature) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("signature", signature);
        return params;
    }
    //对修改工作单位接口请求参数
    public static RequestParams postModifyWorkUnitRequestParams(String name, int accountId,
                                                                String workunit) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("workunit", workunit);
        return params;
    }
    //对修改昵称接口请求参数
    public static RequestParams postModifyNickNameRequestParams(String name, int accountId,
                                                                String nickname) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("nickname", nickname);
        return params;
    }
    //对修改性别接口请求参数
    public static RequestParams postModifyGenderRequestParams(String name, int accountId,
                                                              int gender) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // gender is an int code sent as its decimal text, for example 1 becomes "1". This class
        // puts no range on it.
        params.put("gender", String.valueOf(gender));
        return params;
    }
    //对修改运动接口请求参数
    public static RequestParams postModifySprotsRequestParams(String name, int accountId,
                                                               String sprots) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // Keys are sent exactly as spelled, so sprots here, like univerty above, is the field name
        // on the wire. Changing the spelling changes which field the request carries.
        params.put("sprots", sprots);
        return params;
    }
    //对修改位置请求参数
    public static RequestParams postModifyPositionRequestParams(String name, int accountId,
                                                              String position) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("position", position);
        return params;
    }
    //对修改背景图请求参数
    public static RequestParams postModifySpaceBackRequestParams(String name, int accountId,
                                                                String spaceback) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("spaceback", spaceback);
        return params;
    }
    //对修改头像请求参数
    public static RequestParams postModifyHeadRequestParams(String name, int accountId,
                                                                 String head) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("head", head);
        return params;
    }
    //对修改好友验证请求参数
    public static RequestParams postModifyAuthRequestParams(String name, int accountId,
                                                            int friendauth) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // friendauth is an int setting written as decimal text. No allowed set of values is
        // enforced here.
        params.put("friendauth", String.valueOf(friendauth));
        return params;
    }
    //对修改生日请求参数
    public static RequestParams postModifyBirthdayRequestParams(String name, int accountId,
                                                            String birthday) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // birthday is taken as a String and stored unchanged, so any date format must already be
        // applied by the caller.
        params.put("birthday", birthday);
        return params;
    }
    //对修改地区请求参数
    public static RequestParams postModifyAreaRequestParams(String name, int accountId,
                                                                int province,int city,int area) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // The three region ids go out as separate decimal text fields: province 11, city 1101 and
        // area 110105 become "11", "1101" and "110105". Nothing here checks that the three belong
        // together.
        params.put("province", String.valueOf(province));
        params.put("city", String.valueOf(city));
        params.put("area", String.valueOf(area));
        return params;
    }
    //修改用户密码参数
    public static RequestParams postModifyPasswordRequestParams(String name, int accountId,
                                                            String oldPwd,String newPwd) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // Both passwords are stored as the strings given. Nothing here hashes them or compares old
        // with new.
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        return params;
    }
}
