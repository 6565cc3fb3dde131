// Stand-in for the EaseUI custom chat row provider: the only caller supplies none, and the stand-in chat list draws plain text rows; not the real library.
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
