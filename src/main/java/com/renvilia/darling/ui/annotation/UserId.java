/*
 * Member-less marker annotation retained at runtime so reflection can find where it is used.
 */
package com.renvilia.darling.ui.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UserId {

}
