/*
 * Holds the list of CityCaheBean entries passed in. The reference is stored as given, not copied,
 * so later changes the sender makes to the list show through.
 */
package com.renvilia.darling.parent.event;

import com.renvilia.darling.parent.bean.CityCaheBean;

import java.util.ArrayList;

/** 选择的地理位置
 */

public class SelectCityEvent {
	private ArrayList<CityCaheBean>list;

	public ArrayList<CityCaheBean> getList() {
		return list;
	}

	public void setList(ArrayList<CityCaheBean> list) {
		this.list = list;
	}

	public SelectCityEvent(ArrayList<CityCaheBean> mList){
		list = mList;
	}

}
