/*
 * Compares beans by the value of the first field that carries the given annotation, searching from
 * the bean's own class up through its superclasses. containByAnnotation stops at the first match,
 * and removeByAnnotation removes every match through the list's iterator.
 */
package com.renvilia.darling.ui.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * List lookups that compare beans by the field carrying a given (runtime) annotation.
 */
public class BeanAnnListUtils {

    public static <T> boolean containByAnnotation(List<T> list, T bean, Class<? extends Annotation> annotation) {
        // The field is taken from the probe bean's class. If no class in the chain has the
        // annotation, IllegalArgumentException is thrown before the list is read.
        Field field = findField(bean.getClass(), annotation);
        for (T item : list) {
            if (same(field, item, bean)) {
                return true;
            }
        }
        return false;
    }

    public static <T> void removeByAnnotation(List<T> list, T bean, Class<? extends Annotation> annotation) {
        Field field = findField(bean.getClass(), annotation);
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (same(field, iterator.next(), bean)) {
                iterator.remove();
            }
        }
    }

    private static Field findField(Class<?> cls, Class<? extends Annotation> annotation) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(annotation)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no field with @" + annotation.getSimpleName());
    }

    private static boolean same(Field field, Object a, Object b) {
        // A list item whose type does not declare or inherit the field never matches, so a mixed
        // list is safe to scan.
        if (a == null || b == null || !field.getDeclaringClass().isInstance(a)) {
            return false;
        }
        try {
            Object va = field.get(a);
            // An item whose field value is null never matches, even when the bean's value is null
            // too.
            return va != null && va.equals(field.get(b));
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
