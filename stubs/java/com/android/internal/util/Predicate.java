// Stand-in for the framework's hidden com.android.internal.util.Predicate, which Fresco's image pipeline uses and android-all lacks.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
