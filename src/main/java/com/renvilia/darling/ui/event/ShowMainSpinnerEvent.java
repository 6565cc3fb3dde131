/*
 * Mutable two-field event holding a title-bar flag and a title. AccountLoginNoFragment posts one
 * with false and a null title when it is shown inside MainActivity.
 */
package com.renvilia.darling.ui.event;

public class ShowMainSpinnerEvent {

    private boolean isShowTitleBar;
    /**
     * May be null, as in the instance AccountLoginNoFragment posts.
     */
    private String title;

    public ShowMainSpinnerEvent(boolean isShowTitleBar, String title) {
        this.isShowTitleBar = isShowTitleBar;
        this.title = title;
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        isShowTitleBar = showTitleBar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
