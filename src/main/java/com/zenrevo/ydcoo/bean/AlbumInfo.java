/*
 * Holds one shared photo of an album list. Two display values are built inside setters:
 * setShareIconPath builds PhotoPath from Url plus the icon path, and setUploadDate builds
 * TimeTitle by formatting the upload date. Because PhotoPath reads Url at that moment, setUrl must
 * run before setShareIconPath.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;

import java.io.Serializable;

/**
 * 卡片 相册 列表
 */
public class AlbumInfo extends YdCooBean implements Serializable {

    private static final long serialVersionUID = 1L;

    int IocnWidth;
    int IocnHeight;
    int AccountId;
    String ShareIconPath;
    String ShareComment;
    String UploadDate;

    String Url;
    String MaxUrl;

    String TimeTitle;// 时间标题 --不是服务端传的正好做显示标题
    String PhotoPath; // 图片地址 --不是服务端传的，根据服务端传的路径做成url

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getMaxUrl() {
        return MaxUrl;
    }

    public void setMaxUrl(String maxUrl) {
        this.MaxUrl = maxUrl;
    }

    public String getShareIconPath() {
        return ShareIconPath;
    }

    public void setShareIconPath(String shareIconPath) {
        this.ShareIconPath = shareIconPath;
        // Plain concatenation: Url "img/" and icon "p1.jpg" give "img/p1.jpg". A null Url yields a
        // path starting with the text null, and later setUrl calls do not rebuild it.
        this.setPhotoPath(Url + ShareIconPath);
    }

    public String getShareComment() {
        return ShareComment;
    }

    public void setShareComment(String shareComment) {
        this.ShareComment = shareComment;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.UploadDate = uploadDate;
        // TimeTitle is overwritten on every upload-date change, though setTimeTitle can still
        // replace it afterwards.
        this.setTimeTitle(DateCommon.jsonDate2DateString2(uploadDate));
    }

    public int getIocnWidth() {
        return IocnWidth;
    }

    public void setIocnWidth(int iocnWidth) {
        IocnWidth = iocnWidth;
    }

    public int getIocnHeight() {
        return IocnHeight;
    }

    public void setIocnHeight(int iocnHeight) {
        IocnHeight = iocnHeight;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public String getTimeTitle() {
        return StringCheckCommon.checkString(TimeTitle);
    }

    public void setTimeTitle(String timeTitle) {
        TimeTitle = timeTitle;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    /**
     * Public, so callers can set a path directly; the next setShareIconPath call overwrites it.
     */
    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

}
