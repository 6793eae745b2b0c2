package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * These builders take the endpoint name from the caller rather than fixing it here.
 */
public class PostShareReplyParmars {
	/**
	 * 评论回复
	 * 
	 * @param accountId 评论用户
	 * @param reAccountId 被评论用户
	 * @param commentId 被回复的评论Id
	 * @param name
	 *            ydcoo.item.comment.reply.post
	 * @param desc 内容
	 * @return
	 */
	public static RequestParams postCommentReplyRequestParams(String name,
			int accountId, int reAccountId, int commentId, String desc) {

		RequestParams rp = new RequestParams();
		rp.put("name", name);
		rp.put("accountId", String.valueOf(accountId));
		rp.put("reAccountId", String.valueOf(reAccountId));
		rp.put("commentId", String.valueOf(commentId));
		rp.put("desc", desc);

		return rp;

	}

	/**
	 * 发布分享
	 * 
	 * @param accountId
	 *            ：用户Id。
	 * @param groupId
	 *            : 本地化所属频道Id。
	 * @param pubFrom
	 *            ：内容分类，1系统分给，2订购，3个人分享。【后台根本由此对 Id 进行归类】
	 * @param from_Id
	 *            : 对应内容的ID：当 pubFrom= 1 【参考：ydcoo.lists.home】； pubFrom=
	 *            2 【参考：ydcoo.lists.group.info】； pubFrom= 3 【参考：ydcoo.lists.info】【为0时，发表新状态】'
	 * @param photos
	 *            :图片json编码【'[{"Path_Name"："","Photo_URL":""},{"Path_Name"："",
	 *            "Photo_URL":""},{"Path_Name"："","Photo_URL":""}]'】图片最多不能超过 5张
	 * @param desc
	 *            : 描述
	 * @param venueScore
	 *            : 场馆评分 1－5
	 * @param city
	 *            ：本地化市区Id。
	 * @param area
	 *            : 本地化县区Id。
	 * @param lng
	 *            : 经度
	 * @param lat
	 *            : 纬度
	 * @param name
	 *            接口URL： ydcoo.item.bd.share.pub.post
	 * @return
	 */
	public static RequestParams postSharePubRequestParams(String name,
			int accountId, int groupId, int pubFrom, int from_Id,
			String photos, String desc, String venueScore, int city, int area,
			double lng, double lat) {

		RequestParams sharePara = new RequestParams();

		sharePara.put("name", name);
		sharePara.put("accountId", String.valueOf(accountId));
		sharePara.put("groupId", String.valueOf(groupId));
		sharePara.put("pubFrom", String.valueOf(pubFrom));
		// With pubFrom 3, a from_Id of 0 publishes a new status instead of referring to existing
		// content.
		sharePara.put("from_Id", String.valueOf(from_Id));
		// photos is a JSON array of at most 5 entries. It is passed through unchecked.
		sharePara.put("photos", photos);
		sharePara.put("desc", desc);
		// venueScore is a String in the range 1 to 5 and is sent as given.
		sharePara.put("venueScore", venueScore);
		sharePara.put("city", String.valueOf(city));
		sharePara.put("area", String.valueOf(area));
		// String.valueOf(double) gives "116.4" for 116.4, but values under 0.001 come out in E
		// notation, for example "1.0E-4".
		sharePara.put("lng", String.valueOf(lng));
		sharePara.put("lat", String.valueOf(lat));
		return sharePara;

	}
}
