// Stand-in for the Easemob chat SDK message body; not the real SDK.
package com.easemob.chat;

public abstract class MessageBody {
}
