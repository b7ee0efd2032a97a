// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// One conversation of the logged-in user, kept in memory by the in-process server (EMStandInServer): its
// messages oldest first, unread counts, an app-defined extField. Like the SDK it has a "loaded" window:
// getAllMessages answers the messages loaded so far (after login only the last one), loadMoreMsgFromDB loads
// older ones into it; getAllMsgCount counts them all.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    /** Index of the first loaded message. */
    private int loadedFrom;
    private String extField = "";

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public int getUnreadMsgCount() {
        synchronized (EMStandInServer.LOCK) {
            int count = 0;
            for (EMMessage message : messages) {
                if (message.direct() == EMMessage.Direct.RECEIVE && message.isUnread()) {
                    count++;
                }
            }
            return count;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMStandInServer.LOCK) {
            for (EMMessage message : messages) {
                message.setUnread(false);
            }
        }
    }

    public void markMessageAsRead(String msgId) {
        synchronized (EMStandInServer.LOCK) {
            EMMessage message = find(msgId);
            if (message != null) {
                message.setUnread(false);
            }
        }
    }

    public int getAllMsgCount() {
        synchronized (EMStandInServer.LOCK) {
            return messages.size();
        }
    }

    /** The loaded messages, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (EMStandInServer.LOCK) {
            return new ArrayList<>(messages.subList(loadedFrom, messages.size()));
        }
    }

    /**
     * Loads up to pageSize messages older than startMsgId (the newest ones when startMsgId is null or empty)
     * and answers them, oldest first.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (EMStandInServer.LOCK) {
            int end = messages.size();
            if (startMsgId != null && !startMsgId.isEmpty()) {
                end = messages.indexOf(find(startMsgId));
                if (end < 0) {
                    return new ArrayList<>();
                }
            }
            int start = Math.max(0, end - Math.max(0, pageSize));
            loadedFrom = Math.min(loadedFrom, start);
            return new ArrayList<>(messages.subList(start, end));
        }
    }

    public EMMessage getLastMessage() {
        synchronized (EMStandInServer.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public void removeMessage(String msgId) {
        synchronized (EMStandInServer.LOCK) {
            int index = messages.indexOf(find(msgId));
            if (index >= 0) {
                messages.remove(index);
                if (index < loadedFrom) {
                    loadedFrom--;
                }
            }
        }
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField == null ? "" : extField;
    }

    // ---- used by the chat manager and the in-process server (under EMStandInServer.LOCK) ----

    EMMessage find(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (EMMessage message : messages) {
            if (msgId.equals(message.getMsgId())) {
                return message;
            }
        }
        return null;
    }

    /** Adds the message unless this very message is already there (a resend). */
    void add(EMMessage message) {
        for (EMMessage each : messages) {
            if (each == message) {
                return;
            }
        }
        messages.add(message);
    }

    void replace(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                messages.set(i, message);
                return;
            }
        }
    }

    /** After a login only the last message is loaded, as when the SDK loads conversations from its database. */
    void unloadAllButLast() {
        loadedFrom = Math.max(0, messages.size() - 1);
    }
}
