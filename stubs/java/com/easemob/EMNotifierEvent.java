// Stand-in for the Easemob chat SDK event: what happened and the message it concerns; not the real SDK.
package com.easemob;

public class EMNotifierEvent {
    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }

    public enum Event {
        EventNewMessage, EventOfflineMessage
    }
}
