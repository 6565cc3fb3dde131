/*
 * Member-less marker annotation; with the default class retention, reflection cannot see it at
 * runtime.
 */
package com.renvilia.darling.ui.annotation;

public @interface Name {
}
