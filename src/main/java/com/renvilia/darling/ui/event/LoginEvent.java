/*
 * Field-less event that AccountLoginFragment posts on the default EventBus after login succeeds.
 */
package com.renvilia.darling.ui.event;

public class LoginEvent {
}
