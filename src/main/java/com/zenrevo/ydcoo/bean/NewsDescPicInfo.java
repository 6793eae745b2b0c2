/*
 * Holds one picture of a news photo set: its id, URL, description and comment count. It implements
 * Serializable directly rather than extending YdCooBean, and each accessor passes its value
 * through unchanged.
 */
package com.zenrevo.ydcoo.bean;

import java.io.Serializable;

/**
 * 新闻图片实体信息
 * 
 */
public class NewsDescPicInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int NewsPic_Id;
	private String Pic_Url;
	private String Pic_Desc;
	private int CommentTimes; // 新闻底片评论次数

	public int getCommentTimes() {
		return CommentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		CommentTimes = commentTimes;
	}

	public int getNewsPic_Id() {
		return NewsPic_Id;
	}

	public void setNewsPic_Id(int newsPic_Id) {
		NewsPic_Id = newsPic_Id;
	}

	public String getPic_Url() {
		return Pic_Url;
	}

	public void setPic_Url(String pic_Url) {
		Pic_Url = pic_Url;
	}

	public String getPic_Desc() {
		return Pic_Desc;
	}

	public void setPic_Desc(String pic_Desc) {
		Pic_Desc = pic_Desc;
	}

}
