// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// A read receipt of a group message; the stand-in raises no group read receipts.
package com.hyphenate.chat;

public class EMGroupReadAck {
    private final String msgId;
    private final String from;

    public EMGroupReadAck(String msgId, String from) {
        this.msgId = msgId;
        this.from = from;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }
}
