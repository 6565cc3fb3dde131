/*
 * Interface whose single method supplies an RxJava Scheduler chosen by the implementation.
 */
package com.renvilia.darling.ui.executor;

import rx.Scheduler;

public interface PostExecutionThread {
    Scheduler getScheduler();
}
