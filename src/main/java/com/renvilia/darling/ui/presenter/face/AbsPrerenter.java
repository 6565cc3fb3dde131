/*
 * Supplies paging state (10 per page, starting at page 1) and empty lifecycle hooks that
 * subclasses may override.
 */
package com.renvilia.darling.ui.presenter.face;

public abstract class AbsPrerenter implements BasePrerenter {

	public int mPageSize = 10;
	public int mPageNumber = 1;

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

}
