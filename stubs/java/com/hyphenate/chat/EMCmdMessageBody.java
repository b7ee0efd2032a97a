// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Body of a command (pass-through) message: an action name. Cmd messages are not kept in conversations; they
// reach EMMessageListener.onCmdMessageReceived.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
