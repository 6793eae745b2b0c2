package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 个人头衔：我的 --->备注（后台有两个备注接口  一个是对人的  一个是对频道的）
 *
 */
public class PostRemarkRequestParmars {
	
	 /** 备注人  后台传方法拼的URL：ydcoo.item.remark.account.post*/
	/**
	 * @param crtAccountId  ：调用接口的用户 Id。
	 * @param accountId    : 用户的ID。
	 * @param remarkName  :备注名称
	 * @return
	 */
    public static RequestParams postRemarkAccount(int crtAccountId, int accountId,
			String remarkName){
		// The person remark and the group remark differ only by the extra groupId key.
		RequestParams rp=new RequestParams();
		 rp.put("name", "ydcoo.item.remark.account.post");
		 rp.put("crtAccountId",String.valueOf(crtAccountId));
		 rp.put("accountId",String.valueOf(accountId));
		 rp.put("remarkName",remarkName);
		
		return rp;
		
	};
	
	
	/**
	 * 备注频道  后台传方法拼的URL：ydcoo.item.remark.group.post
	 * @param groupId 频道ID
	 * @param accountId    : 用户的ID。
	 * @param crtAccountId  ：调用接口的用户 Id。
	 * @param remarkName  :备注名称
	 * @return
	 */
	public static RequestParams postRemarkGroup(int groupId,int accountId,String remarkName,int crtAccountId){
		
		
		// The argument order is groupId, accountId, remarkName, crtAccountId. postRemarkAccount
		// puts crtAccountId first, so swapped int ids compile without error.
		RequestParams rp = new RequestParams();
		 rp.put("name", "ydcoo.item.remark.group.post");
		 rp.put("crtAccountId",String.valueOf(crtAccountId));
		 rp.put("accountId",String.valueOf(accountId));
		 rp.put("groupId", String.valueOf(groupId));
		 rp.put("remarkName",remarkName);
		
		return rp;
		
		
	}

}
