/*
 * Carries one stream frame's buffer together with its size, width and height. The array reference
 * is stored as given.
 */
package com.control;

import java.io.Serializable;

public class Frame implements Serializable{

	public Frame(byte[] lpBuf, int lSize, int lWidth, int lHeight) {
		super();
		this.lpBuf = lpBuf;
		this.lSize = lSize;
		this.lWidth = lWidth;
		this.lHeight = lHeight;
	}

	public byte[] lpBuf;
	public int lSize;
	public int lWidth;
	public int lHeight;
}
