/*
 * Has no fields, so receivers tell it apart only by its class.
 */
package com.renvilia.darling.parent.event;

public class CircleInfoUpdataEvent {

	public CircleInfoUpdataEvent(){

	}
}
