/*
 * Wraps one CircleBean given in the constructor; getmBean and setmBean read it and replace it.
 */
package com.renvilia.darling.parent.event;

import com.renvilia.darling.parent.bean.CircleBean;

/** 回复问题
 */

public class ReplyQusetionEvent {

	private CircleBean mBean;

	public CircleBean getmBean() {
		return mBean;
	}

	public void setmBean(CircleBean mBean) {
		this.mBean = mBean;
	}

	public ReplyQusetionEvent(CircleBean bean) {
		mBean = bean;
	}
}
