/*
 * Builds request parameters for actions on an activity detail: liking and unliking a share,
 * leaving a group activity, and replying to or leaving a challenge. Each static method creates a
 * new RequestParams and puts the service name under "name". It sends ids as decimal strings and
 * returns the object. The first two methods take the service name from the caller, and the rest
 * use fixed names.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class PostActiveDetailRequestParmars {
	
	/**动态详情点赞接口 
	 * @param name
	 * @param accountId
	 * @param commentId
	 */
	public static RequestParams postSupportShareParams(String name, int accountId, int commentId){
		// This body is identical to postDeleteSupportShareParams, so the caller-supplied name is
		// the only thing that decides whether the request likes or unlikes.
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("commentId", String.valueOf(commentId));
		return params;
	}
	/**动态详情取消点赞接口 
	 * @param name
	 * @param accountId
	 * @param commentId
	 */
	public static RequestParams postDeleteSupportShareParams(String name, int accountId, int commentId){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("commentId", String.valueOf(commentId));
		return params;
	}
	/**新接口活动退出
	 * @param crtAccountId
	 * @param accountId
	 * @param groupId
	 * @param activeId
	 * @param reason
	 */
	public static RequestParams postGroupActiveExitParams(int crtAccountId, int accountId, int groupId, int activeId, String reason){
		RequestParams params = new RequestParams();
		// crtAccountId and accountId are both sent as separate keys, so callers must pass both ids
		// even when they hold the same value; reason is sent as given.
		params.put("name", "ydcoo.item.groupactiveexit.new.post");
		params.put("accountId", String.valueOf(accountId));
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("groupId", String.valueOf(groupId));
		params.put("activeId", String.valueOf(activeId));
		params.put("reason", reason);
		return params;
	}
	/**应战
	 * @param crtAccountId
	 * @param initActiveId
	 * @param replyActiveId
	 * @param challengeId
	 */
	public static RequestParams postChallengeReply(int crtAccountId, int initActiveId, int replyActiveId, int challengeId){
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.item.yz.reply.post");
		// initActiveId and replyActiveId are both int and sit next to each other in the signature,
		// so passing them in the wrong order compiles and sends each id under the other key.
		params.put("initActiveId", String.valueOf(initActiveId));
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("replyActiveId", String.valueOf(replyActiveId));
		params.put("challengeId", String.valueOf(challengeId));
		return params;
	}
	/**撤出挑战接口
	 * @param crtAccountId
	 * @param activeId
	 * @param challengeId
	 */
	public static RequestParams postChallengeRemove(int crtAccountId, int activeId, int challengeId){
		RequestParams params = new RequestParams();
		// Leaving a challenge sends the activity under activeId, while replying sends initActiveId
		// and replyActiveId.
		params.put("name", "ydcoo.item.yz.exit.post");
		params.put("activeId", String.valueOf(activeId));
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("challengeId", String.valueOf(challengeId));
		return params;
	}
	
}
