/*
 * URL-keyed cache contract. Reads come back as an rx Observable, and both reads and writes also
 * take a Class.
 */
package com.renvilia.darling.ui.cache;

import rx.Observable;

public interface GearCache<T> {
    boolean isExpired();

    boolean isCached(String requestUrl);

    Observable<T> get(String requestUrl, Class clazz);

    void put(String requestUrl, T data, Class clazz);

    void evictAll();
}
