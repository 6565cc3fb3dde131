/*
 * Wraps the CircleBean of the circle being left, set in the constructor and replaceable with
 * setmBean.
 */
package com.renvilia.darling.parent.event;

import com.renvilia.darling.parent.bean.CircleBean;

/** 离开圈子
 */

public class ExitCircleEvent {
	private CircleBean mBean;

	public CircleBean getmBean() {
		return mBean;
	}

	public void setmBean(CircleBean mBean) {
		this.mBean = mBean;
	}

	public ExitCircleEvent(CircleBean bean) {
		mBean = bean;
	}

}
