/*
 * Holds an upload reply as a data bean. Only the name and the URL folder have getters, since
 * together they form the image's address; height and width can only be set.
 */
package com.zenrevo.ydcoo.bean;

/**
 * An image-upload reply: the stored file name, its size, and the URL folder it is served from
 * (urlPath + name is the full URL).
 */
public class ReturnImageBean extends YdCooBean {
	private static final long serialVersionUID = 1L;
	String Name;
	int Height;
	int Width;
	/**
	 * Folder part of the image URL, to which the caller appends Name.
	 */
	String UrlPath;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public String getUrlPath() {
		return UrlPath;
	}

	public void setUrlPath(String urlPath) {
		UrlPath = urlPath;
	}
}
