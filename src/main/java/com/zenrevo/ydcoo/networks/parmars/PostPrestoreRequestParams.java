package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 有定酷 post请求 预存
 *
 */
public class PostPrestoreRequestParams {
	
	/**
	 * 频道转账 本地化 后台互活动
	 * @param accountId  ：调用接口的用户 Id。
	 * @param groupId : 本地化频道ID
	 * 后台互活动：1、accountId：转帐人id	， 2、groupId ：后台互活动频道id
	 * @param reAccountId	：收款人id
	 * @param amount ：转帐金额
	 * @param remark : ：转账备注
	 * @param repwd  ： 转账用户密码
	 * @return
	 */
	public static RequestParams postGroupTopup(int accountId,int groupId,int reAccountId,
			int amount,String remark,String repwd){
		
		// The endpoint is chosen by the "name" field, not by the URL. Every builder here sets it,
		// and the other keys must match that endpoint.
		RequestParams rp = new RequestParams();
		
		rp.put("name", "ydcoo.item.grouptopup.post");
		// Ints are sent as decimal strings, so an amount of 1500 goes out as "1500".
		rp.put("accountId",String.valueOf(accountId));
		rp.put("groupId",String.valueOf(groupId));
		rp.put("reAccountId",String.valueOf(reAccountId));
		rp.put("amount",String.valueOf(amount));
		rp.put("remark",remark);
		rp.put("repwd",repwd);
		
		return rp;
	}
	
	
	/**
	 * 记账 确认收款操作
	 * ydcoo.items.group.prestore.set.post
	 * @param crtAccountId ：调用接口的用户 Id。
	 * @param groupId ：后台活动【饭长频道】所对应的ID。
	 * @param accountId ：记账申请人的用户 Id。
	 * @param type : 操作类型，1：确认记账，2：不同意记账
	 * @return
	 */
	public static RequestParams postPrestoreSet(int crtAccountId,int groupId,int accountId,int type){
		
		RequestParams rp = new RequestParams();
		
		rp.put("name", "ydcoo.items.group.prestore.set.post");
		// accountId here is the applicant whose entry is being confirmed. crtAccountId is the
		// caller, so the two must not be swapped.
		rp.put("accountId",String.valueOf(accountId));
		rp.put("groupId",String.valueOf(groupId));
		rp.put("crtAccountId",String.valueOf(crtAccountId));
		// type 1 confirms the entry and 2 refuses it. No other value is checked here.
		rp.put("type",String.valueOf(type));
		
		return rp;
	}
	
	/**
	 * 添加记账费用
	 * ydcoo.items.group.active.receipt.post
	 * @param activeId 活动Id
	 * @param groupId 频道Id
	 * @param Id : 数据内容Id。
	 * @param crtAccountId : 调用接口的用户Id。
	 * @param userName ：记帐人的显示名称。
	 * @param amount ：记帐金额。
	 * @param remark ：记账备注。
	 * @return
	 */
	public static RequestParams postActiveReceipt(int crtAccountId,int Id,int groupId,int activeId,
			String userName,int amount,String remark){
		
		RequestParams rp = new RequestParams();
		
		rp.put("name", "ydcoo.items.group.active.receipt.post");
		rp.put("crtAccountId",String.valueOf(crtAccountId));
		// The key is "Id" with a capital I. The server treats the key as written.
		rp.put("Id",String.valueOf(Id));
		rp.put("groupId",String.valueOf(groupId));
		rp.put("activeId",String.valueOf(activeId));
		rp.put("userName",userName);
		rp.put("remark",remark);
		rp.put("amount",String.valueOf(amount));
		
		return rp;
	}
	
	/**
	 * 记账退钱操作
	 * ydcoo.items.group.active.return.post
	 * @param activeId 活动Id
	 * @param groupId 频道Id
	 * @param Id : 数据内容Id。
	 * @param crtAccountId : 调用接口的用户Id或用户凭证，依据调用接口所规定的。
	 * @param isUser
	 * @return
	 */
	public static RequestParams postActiveReturn(int crtAccountId,int Id,int groupId,int activeId,int isUser){
		
		RequestParams rp = new RequestParams();
		
		rp.put("name", "ydcoo.items.group.active.return.post");
		rp.put("crtAccountId",String.valueOf(crtAccountId));
		rp.put("Id",String.valueOf(Id));
		rp.put("groupId",String.valueOf(groupId));
		rp.put("activeId",String.valueOf(activeId));
		rp.put("isUser",String.valueOf(isUser));
		
		return rp;
	}
	
	// 活动开关，接口名由调用方传入
	public static RequestParams postActiveOpen(String name,int crtAccountId,int activeId,int isOpen){
		
	   RequestParams rp = new RequestParams();
			
			rp.put("name", name);
			rp.put("crtAccountId",String.valueOf(crtAccountId));
			rp.put("activeId",String.valueOf(activeId));
			rp.put("isOpen",String.valueOf(isOpen));
			
			return rp;
		
	}
	
	/**
	 * 清算记账活动
	 * ydcoo.item.group.active.clearing.post
	 * @param crtAccountId  : 调用接口的用户 Id。
	 * @param activeId ：记账活动ID。
	 * @param amount ：消费总金额。
	 * @param pepoleSum ：参与活动人数。
	 * @return
	 */
	public static RequestParams postClearing(int crtAccountId,int activeId,int amount,int pepoleSum){
		
       RequestParams rp = new RequestParams();
		
		rp.put("name", "ydcoo.item.group.active.clearing.post");
		rp.put("crtAccountId",String.valueOf(crtAccountId));
		rp.put("activeId",String.valueOf(activeId));
		rp.put("amount",String.valueOf(amount));
		// "pepoleSum" is the key as the server reads it, so its spelling must be kept.
		rp.put("pepoleSum",String.valueOf(pepoleSum));
		
		return rp;
	}
	
	
	/**
	 * 添加消费。
	 * ydcoo.item.group.active.expense.post
	 * @param crtAccountId ：调用接口的用户 Id。
	 * @param groupId : 后台活动【大事件活动】所对应的ID。
	 * @param activeId
	 * @param costString : 消费明细JSON对象，如果没有明细，可为空。
	 * @param amount : 支出总金额。（总金额要与明细金额一致，都为非负数，明细允许为空，明细不为空是要与总金额一致）
	 * @return
	 */
	public static RequestParams postExpense(int crtAccountId,int groupId,int activeId,String costString,int amount){
		
		 RequestParams rp = new RequestParams();
			
			rp.put("name", "ydcoo.item.group.active.expense.post");
			rp.put("crtAccountId",String.valueOf(crtAccountId));
			rp.put("groupId",String.valueOf(groupId));
			rp.put("activeId",String.valueOf(activeId));
			// costString may be empty when there is no detail. When it is given, its total must
			// equal amount, and both are non-negative.
			rp.put("costString",costString);
			rp.put("amount",String.valueOf(amount));
			return rp;
		
	}
	
	
	
	/**
	 * 频道密码设置。
	 * ydcoo.item.group.pwd.set.post
	 * @param crtAccount	 ：频道拥有者用户 id
	 * @param groupId : 频道 Id。
	 * @param authPhone : 认证手机号。
	 * @param czPwd : 充值密码源码发送给服务器。
	 * @return
	 */
	public static RequestParams postPwd(int crtAccount,int groupId,String authPhone,String czPwd){
		
		RequestParams rp = new RequestParams();
		
		rp.put("name", "ydcoo.item.group.pwd.set.post");
		// This endpoint takes "crtAccount", not "crtAccountId".
		rp.put("crtAccount",String.valueOf(crtAccount));
		rp.put("groupId",String.valueOf(groupId));
		rp.put("authPhone",authPhone);
		// The recharge password goes out exactly as passed in.
		rp.put("czPwd",czPwd);
		
		return rp;
	}
	
	
	/**
	 * 验证码
	 * @param name 接口  ydcoo.item.sms.code.get
	 * @param phone : 手机号
	 * @param code ：业务种类
	 *             1、注册账户
	 *             2、注册频道
	 *             3、主账户密码效验
	 *             4、频道密码效验
	 *             5、修改密码
	 * @return
	 */
	public static RequestParams postPhoneCodeParams(String name,String phone,int code){
		
		RequestParams rp = new RequestParams();
        rp.put("name", name);
		rp.put("phone",phone);
		// code selects the business kind, 1 to 5, as listed above.
		rp.put("code",String.valueOf(code));
		
		return rp;
	}
	
	/**
	 * 有定酷 post请求  频道密码验证
	 * @param crtAccount ：频道拥有者用户 id。
	 * @param groupId : 频道Id
	 * @param czPwd : 充值密码（源码发送给服务器）
	 * @return
	 */
	public static RequestParams postGroupPwdAuth(int crtAccount,int groupId,String czPwd){
		
		RequestParams rp = new RequestParams();
		// These are the same keys as postPwd, without authPhone.
		rp.put("name", "ydcoo.item.group.pwd.auth.post");
		rp.put("crtAccount", String.valueOf(crtAccount));
		rp.put("groupId", String.valueOf(groupId));
		rp.put("czPwd", czPwd);
		return rp;
	}
    
}
