/*
 * Holds a pair of integer sizes, set in the constructor and publicly writable.
 */
package com.renvilia.darling.parent.bean;

public class ImageCutBean {

	public int sizeX;
	public int sizeY;

	public ImageCutBean(int sizeX, int sizeY) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}

}
