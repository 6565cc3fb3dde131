/*
 * Has no fields; posting an instance signals only by its type.
 */
package com.renvilia.darling.parent.event;

public class LoginEvent {

	public LoginEvent(){}
}
