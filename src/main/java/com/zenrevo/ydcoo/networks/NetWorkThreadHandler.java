/*
 * Handler that turns messages from the network threads into listener callbacks: what 0 goes to
 * transferGetResponse, what 1 goes to transferPostResponse, and any other value is dropped. Both
 * branches read the same bundle keys. When result is missing they pass NetFailureCode with a null
 * body; otherwise they pass a code from checkReturnJsonValue. Callbacks run on the thread whose
 * Looper this Handler was bound to when it was constructed.
 */
package com.zenrevo.ydcoo.networks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;

public class NetWorkThreadHandler extends Handler {
	NetWorksDateInterfaces netWorkInterfaces;

	public NetWorkThreadHandler(NetWorksDateInterfaces netWorkInterfaces) {
		super();
		this.netWorkInterfaces = netWorkInterfaces;
	}

	@Override
	public void handleMessage(Message arg0) {
		super.handleMessage(arg0);
		if (arg0.what == 0) {
			Bundle bundle = arg0.getData();
			int dateRequestCode = bundle.getInt("dateRequestCode");
			int type = bundle.getInt("type");
			int postion = bundle.getInt("postion");// 用于广场元素定位
			int flag = bundle.getInt("flag");
			String result = bundle.getString("result");

			if (result != null) {
				int dateResponseCode = checkReturnJsonValue(result);
				netWorkInterfaces.transferGetResponse(dateRequestCode,
						dateResponseCode, result, type, postion, flag);
			} else {
				netWorkInterfaces.transferGetResponse(dateRequestCode,
						NetWorkCode.NetFailureCode, null, type, postion, flag);
			}
		} else if (arg0.what == 1) {
			Bundle bundle = arg0.getData();
			int dateRequestCode = bundle.getInt("dateRequestCode");
			int type = bundle.getInt("type");
			int postion = bundle.getInt("postion");// 用于广场元素定位
			int flag = bundle.getInt("flag");
			String result = bundle.getString("result");
			if (result != null) {
				int dateResponseCode = checkReturnJsonValue(result);
				netWorkInterfaces.transferPostResponse(dateRequestCode,
						dateResponseCode, result, type, postion, flag);
			} else {
				netWorkInterfaces.transferPostResponse(dateRequestCode,
						NetWorkCode.NetFailureCode, null, type, postion, flag);
			}

		}

	}

	/**
	 * Classifies a non-null body by its text alone: "[]" gives NetSuccessDateNullCode, an empty
	 * string keeps -1 (NetSuccessResultErreCode), and any other text gives NetSuccessCode without
	 * being parsed.
	 */
	public int checkReturnJsonValue(String response) {
		int i = -1;
		if (response.equals("") || response.equals("[]")) {
			if (response.equals("[]")) {
				i = NetWorkCode.NetSuccessDateNullCode; // 返回的json为空数组
			}

		} else {
			boolean isJsomObject = true;
			boolean isJsonArray = true;
			if (isJsonArray || isJsomObject) {

				i = NetWorkCode.NetSuccessCode; // 返回数据正常
			}
		}

		return i;
	}

}
