/*
 * Holds a version name and an integer version code in a plain get/set holder; nothing here
 * compares or checks them.
 */
package com.renvilia.darling.parent.bean;

/**
 * <b>Title</b>：VersionBean
 * <p/>
 * <b>Description</b>: 版本信息 bean
 */
public class VersionBean {
	private String verison;
	private int verisonCode;

	public String getVerison() {
		return verison;
	}

	public void setVerison(String verison) {
		this.verison = verison;
	}

	public int getVerisonCode() {
		return verisonCode;
	}

	public void setVerisonCode(int verisonCode) {
		this.verisonCode = verisonCode;
	}
}
