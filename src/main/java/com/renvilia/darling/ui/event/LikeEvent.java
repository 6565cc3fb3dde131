package com.renvilia.darling.ui.event;

/**
 * Posted when the like count of a topic changes.
 */
public class LikeEvent {

    /**
     * Set only by the constructor; an event cannot change after it is posted.
     */
    private int likeCount;

    public LikeEvent(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
