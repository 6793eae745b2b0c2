/*
 * Data holder for one picture, filled by the picker from the gallery; it is Serializable so it can
 * be put into an Intent or Bundle, and the picker treats two instances as the same picture when
 * their path_absolute strings are equal.
 */
package com.zenrevo.ydcoo.pics;

import java.io.Serializable;

/**
 * One picture: path_file is what the image loader shows ("file://…" or a URL), path_absolute the
 * file path or stored file name.
 */
public class PhotoInfo implements Serializable {
	/**
	 * Fixed, so serialized instances still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String path_file;
	private String path_absolute;
	private int image_id;
	private int shareComment_Id;
	private boolean choose;

	public String getPath_file() {
		return path_file;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

	public String getPath_absolute() {
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public void setShareComment_Id(int shareComment_Id) {
		this.shareComment_Id = shareComment_Id;
	}

	/** Ticked in a picker. */
	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
