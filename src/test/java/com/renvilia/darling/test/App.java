package com.renvilia.darling.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The program a test class runs: darling (teacher client), darling-parent or washai. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface App {
    /**
     * Any value but darling selects the resource apk resources-VALUE.ap_.
     */
    String value();
}
