package com.renvilia.darling.ui.utils;

import android.content.Context;

/**
 * Reads fields of the app's BuildConfig (<package>.BuildConfig) by name.
 */
public class BuildUtils {

    /**
     * The field's value, or null when there is no such class or field.
     */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            // The class is found by package name, so this returns null when the applicationId
            // differs from the BuildConfig package.
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            return clazz.getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
