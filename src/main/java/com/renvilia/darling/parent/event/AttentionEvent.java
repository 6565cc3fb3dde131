/*
 * Carries one integer attention status, given in the constructor and changeable later.
 */
package com.renvilia.darling.parent.event;

public class AttentionEvent {

    private int hasAttention;

    public void setHasAttention(int hasAttention) {
        this.hasAttention = hasAttention;
    }

    public int getHasAttention() {
        return hasAttention;
    }

    public AttentionEvent(int status) {
        hasAttention = status;
    }
}
