package com.renvilia.darling.parent.event;

/**
 * Asks the main screen to show a page: 0 the square, any other value the show-kid category of that type.
 */
public class ShipCategoryEvent {

    private int mCurrent;

    /**
     * The value is passed through unchecked; negative numbers are not rejected.
     */
    public ShipCategoryEvent(int current) {
        this.mCurrent = current;
    }

    public int getmCurrent() {
        return mCurrent;
    }
}
