/*
 * Holds one home-page advertisement as plain fields with getters and setters and no logic.
 * ShowType tells which target field applies: InId for an activity or reminder, OutUrl for a link.
 */
package com.zenrevo.ydcoo.bean;

/**
 * 首页广告 数据
 */
public class AdvertisingInfo extends YdCooBean {

    private static final long serialVersionUID = 1L;

    int NewsPic_Id;
    int Show_Id;
    String Title;
    String Pic;
    int ShowType;// 类型（0为活动，1为提醒，2为链接）
    /**
     * Meaningful only for ShowType 0 or 1, per the type comment; nothing here enforces that
     * pairing.
     */
    int InId;// 关联id
    String OutUrl;// 外链url

    public int getNewsPic_Id() {
        return NewsPic_Id;
    }

    public void setNewsPic_Id(int newsPic_Id) {
        NewsPic_Id = newsPic_Id;
    }

    public int getShow_Id() {
        return Show_Id;
    }

    public void setShow_Id(int show_Id) {
        Show_Id = show_Id;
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

    public String getOutUrl() {
        return OutUrl;
    }

    public void setOutUrl(String outUrl) {
        OutUrl = outUrl;
    }

}
