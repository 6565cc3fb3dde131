/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.renvilia.darling.ui.event;

public class LoginOutEvent {
}
