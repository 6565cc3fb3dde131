/*
 * Carries one integer count, set in the constructor and replaceable with setMiCount.
 */
package com.renvilia.darling.parent.event;

/** 跟新米币
 */

public class UpdataMiCountEvent {
	private int miCount;

	public int getMiCount() {
		return miCount;
	}

	public void setMiCount(int miCount) {
		this.miCount = miCount;
	}
	public UpdataMiCountEvent(int miCount){
		this.miCount = miCount;
	}
}
