package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds parameters for login, registration, verification code and password reset.
 */
public class LoginRegisterParmars {
	/**
	 * 登录接口
	 * @param name
	 * @param account
	 * @param password
	 * @param userid
	 * @param lng
	 * @param lat
	 * @param ip
	 * @throws UnsupportedEncodingException 
	 */
	public static RequestParams postYdCooLoginRequestParams(String name, String account, String password,String userid, String lng, String lat, String ip) throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		try {
			// Only name, lng and lat are URL-encoded here; account, ip, password and userid go in
			// raw. A null name, lng or lat makes URLEncoder throw NullPointerException, which this
			// catch does not handle.
			params.put("name", URLEncoder.encode(name, "utf-8"));
			params.put("account", account);
			params.put("ip", ip);
			params.put("password", password);
			params.put("userid", userid);
			params.put("lng", URLEncoder.encode(lng, "utf-8")); 
			params.put("lat", URLEncoder.encode(lat, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}
	/**第三方登录接口
	 * @param name
	 * @param loginType
	 * @param Id
	 * @param nickName
	 * @param head
	 * @param gender
	 * @param token
	 * @param expiresIn
	 * @param userid
	 * @param lng
	 * @param lat
	 * @param ip
	 */
	public static RequestParams postThirdLoginRequestParams(String name, int loginType, String Id, String nickName, String head, int gender, String token,int expiresIn,String userid, String lng, String lat, String ip) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("loginType", String.valueOf(loginType));
		// String.valueOf on a String returns it unchanged, except that null becomes the text
		// "null". The same applies to lng and lat below.
		params.put("Id", String.valueOf(Id));
		params.put("nickName", nickName);
		params.put("head", head);
		params.put("gender", String.valueOf(gender));
		params.put("ip", ip);
		params.put("token", token);
		params.put("expiresIn", String.valueOf(expiresIn));
		params.put("userid", userid);
		params.put("lng", String.valueOf(lng)); 
		params.put("lat", String.valueOf(lat));
		return params;
	}
	/**注册接口
	 * @param name
	 * @param phone
	 * @param email
	 * @param passWord
	 * @param ip
	 * @param lng
	 * @param lat
	 */
	public static RequestParams postRegisterRequestParams(String name, String phone, String email, String passWord, String ip, double lng, double lat) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		// The phone number is sent under the key "account".
		params.put("account", phone);
		params.put("email", email);
		// The key "passWord" keeps its mixed case, unlike "password" in the login call.
		params.put("passWord", passWord);
		params.put("ip", ip);
		// lng and lat are doubles here, so they are sent in Double.toString form, for example
		// 116.4 becomes "116.4".
		params.put("lng", String.valueOf(lng)); 
		params.put("lat", String.valueOf(lat));
		return params;
	}
	/**发送验证码接口
	 * @param name
	 * @param phone
	 * @param code
	 */
	public static RequestParams postPhoneCodeParams(String name, String phone, int code) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("phone", phone);
		// code is an int, so leading zeros are lost. A code typed as 0123 arrives as 123 and is
		// sent as "123".
		params.put("code", String.valueOf(code));
		return params;
	}
	/**找回密码第一步接口 ydcoo.item.findpwdcode.post
	 * @param phone
	 * @param code
	 */
	public static RequestParams postFindPwdOneParams(String phone, int code) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.item.findpwdcode.post");
		params.put("phone", phone);
		params.put("code", String.valueOf(code));
		return params;
	}
	/**找回密码第二步接口 ydcoo.item.updatepwd.post
	 * @param accountId
	 * @param newPwd
	 */
	public static RequestParams postFindPwdTwoParams(int accountId, String newPwd) {
		RequestParams params = new RequestParams();
		// accountId here comes from the first reset step; only the id and the new password are
		// sent.
		params.put("name", "ydcoo.item.updatepwd.post");
		params.put("accountId", String.valueOf(accountId));
		params.put("newPwd", newPwd);
		return params;
	}
}
