/*
 * Lifecycle hooks that a screen forwards to its presenter on resume, pause and destroy.
 */
package com.renvilia.darling.ui.presenter.face;

public interface BasePrerenter {

	void onResume();

	void onPause();

	void onDestroy();
}
