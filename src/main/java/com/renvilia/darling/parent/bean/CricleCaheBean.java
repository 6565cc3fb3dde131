/*
 * Holds the text and picture list of a circle post being edited, so AppPreferences can store it as
 * a draft under the question or reply key.
 */
package com.renvilia.darling.parent.bean;

import com.renvilia.darling.parent.net.UploadImageBean;

import java.util.ArrayList;

/** 圈子编辑时，实时保存的
 */

public class CricleCaheBean {
	private String content;
	private ArrayList<UploadImageBean> picList ;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<UploadImageBean> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<UploadImageBean> picList) {
		this.picList = picList;
	}
}
