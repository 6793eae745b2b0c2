/*
 * Turns server reply strings into beans: two methods read the integer "code" and string "reply"
 * fields, and one reads image upload metadata. Missing keys fall back to 0 or an empty string. A
 * body that is not a JSON object is logged, and the bean keeps whatever its constructor set. Only
 * defaultResponseBean has a side effect: a code of 9 signs the user out.
 */
package com.zenrevo.ydcoo.networks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPostReturnBean {

	// 解析返回回来的对象
	public static NetPostResPonseBean defaultResponseBean(final Context context,
			String response) {
		NetPostResPonseBean retBean = null;
		retBean = new NetPostResPonseBean();
		try {
			JSONObject dataJson = new JSONObject(response);
			retBean.setReturnCode(dataJson.optInt("code", 0));
			retBean.setReturnValue(dataJson.optString("reply", ""));
			// A code of 9 wipes the saved user fields in the "UserMessage" preferences and the
			// in-memory copies in GolobalPersionMsg, then opens LoginActivity; the bean is still
			// returned to the caller.
			if (dataJson.optInt("code", 0) == 9) {
				SharedPreferences sp = context.getSharedPreferences(
						"UserMessage", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit(); // 获取编辑器
				editor.putInt("userId", 0);
				editor.putInt("BaiduPushStatus", 0);
				editor.putString("userHead", "");
				editor.putString("UserPhone", "");
				editor.putString("UserName", "");
				editor.commit(); // 提交修改

				GolobalPersionMsg.accountId = 0;
				GolobalPersionMsg.phone = "";
				GolobalPersionMsg.head = "";
				GolobalPersionMsg.nickName = "";
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retBean;
	}

	/**
	 * Same parsing as defaultResponseBean but without the code 9 sign-out, so a reply parsed here
	 * never opens LoginActivity.
	 */
	public static NetPostResPonseBean netLoginPostResponse(String response) {
		NetPostResPonseBean retBean = null;
		retBean = new NetPostResPonseBean();
		try {
			JSONObject dataJson = new JSONObject(response);
			retBean.setReturnCode(dataJson.optInt("code", 0));
			retBean.setReturnValue(dataJson.optString("reply", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retBean;

	}

	public static ReturnImageBean retUpLoadImageBean(String response) {
		ReturnImageBean returnImageBean = new ReturnImageBean();
		try {
			JSONObject dataJson = new JSONObject(response);
			returnImageBean.setName(dataJson.optString("Name", ""));
			returnImageBean.setHeight(dataJson.optInt("Height", 0));
			returnImageBean.setWidth(dataJson.optInt("Width", 0));
			returnImageBean.setUrlPath(dataJson.optString("UrlPath", ""));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnImageBean;

	}

}
