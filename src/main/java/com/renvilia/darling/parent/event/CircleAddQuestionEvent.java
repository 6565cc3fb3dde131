/*
 * Carries no data; receivers react to the event's type alone.
 */
package com.renvilia.darling.parent.event;

/** 圈子中添加问题，成功事件
 */

public class CircleAddQuestionEvent {

	public CircleAddQuestionEvent(){

	}
}
