// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Chat manager of the logged-in user, over the in-process server (EMStandInServer).
// sendMessage: stores the message in its conversation, sets INPROGRESS, then on the main thread "uploads" any
// attached file, gives the message its server id, sets SUCCESS and calls the message's status callback, and the
// server hands each receiver its copy (receivers who are logged in hear of it through onMessageReceived).
// Without a logged-in user, a missing receiver or a missing file the message ends FAIL with onError.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        String me = client.getCurrentUser();
        if (me == null) {
            fail(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty()) {
            fail(message, EMError.MESSAGE_INVALID, "no receiver");
            return;
        }
        synchronized (EMStandInServer.LOCK) {
            message.setFrom(me);
            message.setDirect(EMMessage.Direct.SEND);
            if (message.getType() != EMMessage.Type.CMD) {
                EMStandInServer.conversation(me, message.conversationId(), conversationType(message), true)
                        .add(message);
            }
            message.setStatus(EMMessage.Status.INPROGRESS);
        }
        EMClient.post(() -> {
            EMMessageBody body = message.getBody();
            if (body instanceof EMFileMessageBody && !((EMFileMessageBody) body).upload()) {
                message.setStatus(EMMessage.Status.FAIL);
                callError(message, EMError.FILE_NOT_FOUND, "attachment not found");
                return;
            }
            synchronized (EMStandInServer.LOCK) {
                message.setMsgId(EMStandInServer.newMessageId());
                message.setStatus(EMMessage.Status.SUCCESS);
            }
            EMCallBack callback = message.getMessageStatusCallback();
            if (callback != null) {
                callback.onSuccess();
            }
            EMStandInServer.fanOut(message);
        });
    }

    /** The conversation with this user or group, null when there is none yet. */
    public EMConversation getConversation(String id) {
        String me = client.getCurrentUser();
        if (me == null || id == null) {
            return null;
        }
        synchronized (EMStandInServer.LOCK) {
            return EMStandInServer.conversation(me, id, EMConversation.EMConversationType.Chat, false);
        }
    }

    /** All conversations of the logged-in user by id. */
    public Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        synchronized (EMStandInServer.LOCK) {
            return me == null ? new LinkedHashMap<>() : new LinkedHashMap<>(EMStandInServer.conversations(me));
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        String me = client.getCurrentUser();
        if (me == null || id == null) {
            return false;
        }
        synchronized (EMStandInServer.LOCK) {
            return EMStandInServer.conversations(me).remove(id) != null;
        }
    }

    /** The logged-in user's message with this id, null when there is none. */
    public EMMessage getMessage(String msgId) {
        String me = client.getCurrentUser();
        if (me == null) {
            return null;
        }
        synchronized (EMStandInServer.LOCK) {
            return EMStandInServer.findMessage(me, msgId);
        }
    }

    /** Stores the message's changes; a different object with the same id takes the stored one's place. */
    public boolean updateMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null || message == null) {
            return false;
        }
        synchronized (EMStandInServer.LOCK) {
            EMConversation conversation = EMStandInServer.conversations(me).get(message.conversationId());
            if (conversation == null || conversation.find(message.getMsgId()) == null) {
                return false;
            }
            conversation.replace(message);
            return true;
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Sends a read receipt for a received message: it and the sender's copy become acked. */
    public void ackMessageRead(String to, String messageId) {
        String me = client.getCurrentUser();
        if (me == null) {
            return;
        }
        synchronized (EMStandInServer.LOCK) {
            EMMessage message = EMStandInServer.findMessage(me, messageId);
            if (message == null || message.direct() != EMMessage.Direct.RECEIVE) {
                return;
            }
            message.setAcked(true);
            EMMessage original = EMStandInServer.findMessage(message.getFrom(), messageId);
            if (original != null) {
                original.setAcked(true);
            }
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        if (message != null) {
            message.setListened(true);
        }
    }

    /** Fetches a received message's attachment on the main thread, then calls its status callback. */
    public void downloadAttachment(EMMessage message) {
        if (message == null) {
            return;
        }
        EMClient.post(() -> {
            EMMessageBody body = message.getBody();
            if (body instanceof EMFileMessageBody && ((EMFileMessageBody) body).download()) {
                message.setStatus(EMMessage.Status.SUCCESS);
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onProgress(100, "");
                    callback.onSuccess();
                }
            } else {
                message.setStatus(EMMessage.Status.FAIL);
                callError(message, EMError.FILE_NOT_FOUND, "attachment not found");
            }
        });
    }

    // ---- stand-in internals ----

    static EMConversation.EMConversationType conversationType(EMMessage message) {
        switch (message.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    private static void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMClient.post(() -> callError(message, code, error));
    }

    private static void callError(EMMessage message, int code, String error) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    /** Called on the main thread with messages that reached the logged-in user. */
    void notifyReceived(List<EMMessage> messages) {
        List<EMMessage> normal = new ArrayList<>();
        List<EMMessage> cmd = new ArrayList<>();
        for (EMMessage message : messages) {
            (message.getType() == EMMessage.Type.CMD ? cmd : normal).add(message);
        }
        for (EMMessageListener listener : messageListeners) {
            if (!normal.isEmpty()) {
                listener.onMessageReceived(normal);
            }
            if (!cmd.isEmpty()) {
                listener.onCmdMessageReceived(cmd);
            }
        }
    }

    /** Called on the main thread with the logged-in user's messages another user has read. */
    void notifyRead(List<EMMessage> messages) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageRead(messages);
        }
    }

    void reset() {
        messageListeners.clear();
    }
}
