/*
 * Sub-interface of java.util.concurrent.Executor that adds no methods of its own.
 */
package com.renvilia.darling.ui.executor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
