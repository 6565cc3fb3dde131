// Stand-in for the Easemob chat SDK text body; not the real SDK.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
