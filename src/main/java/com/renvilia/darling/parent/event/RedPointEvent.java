/*
 * Carries one RedType chosen at construction; the field is package-private, so code in this
 * package can also read it directly.
 */
package com.renvilia.darling.parent.event;

public class RedPointEvent {

    RedType type;

    public RedType getType() {
        return type;
    }

    public void setType(RedType type) {
        this.type = type;
    }

    public RedPointEvent(RedType type) {
        this.type = type;
    }

    public enum RedType{
        no,
        yes,
        attention,
        msg;
    }
}
