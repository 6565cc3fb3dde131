// Stand-in for the Easemob chat SDK event listener; not the real SDK.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
