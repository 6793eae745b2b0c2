/*
 * Holds one carousel picture entry: its link-type flag, photo-set marker and id, title, image,
 * external page address, publish date and title display mode. It neither extends YdCooBean nor
 * implements Serializable. Every accessor stores or returns its field unchanged, and Pubdate is
 * kept as the raw string with no date conversion.
 */
package com.zenrevo.ydcoo.bean;

/**
 * 
 * 新闻图片实体对象
 * 
 */
public class NewsPicInfo {
	private int InId; // 内外连接标记
	private int IsNewsPic; // 是否新闻底片
	private int NewsPicId; // 新闻底片ID
	private String Title; // 标题
	private String Pic; // 图片
	private String OutUrl; // 外连接的网页内容地址
	private String Pubdate; // 新闻发布时间
	private int ShowType; // 标题显示方式

	public int getIsNewsPic() {
		return IsNewsPic;
	}

	public void setIsNewsPic(int isNewsPic) {
		IsNewsPic = isNewsPic;
	}

	public int getNewsPicId() {
		return NewsPicId;
	}

	public void setNewsPicId(int newsPicId) {
		NewsPicId = newsPicId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getOutUrl() {
		return OutUrl;
	}

	public void setOutUrl(String outUrl) {
		OutUrl = outUrl;
	}

	public String getPubdate() {
		return Pubdate;
	}

	public void setPubdate(String pubdate) {
		Pubdate = pubdate;
	}

	public int getShowType() {
		return ShowType;
	}

	public void setShowType(int showType) {
		ShowType = showType;
	}

	public int getInId() {
		return InId;
	}

	public void setInId(int inId) {
		InId = inId;
	}

}
