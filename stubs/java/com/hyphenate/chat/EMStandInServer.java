// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// This is the stand-in's in-process IM server, shared by every user of the process: it keeps each user's
// conversations, each user's password (set by the user's first login) and the groups. When a user sends a
// message (EMChatManager.sendMessage) the server stores a received, unread copy for the receiver (each member of
// a group but the sender); if the receiver is the logged-in user, EMMessageListener.onMessageReceived hears of it
// on the main thread.
//
// Entry points for a test or a run that plays another user:
//   EMStandInServer.deliver(from, message)  another user `from` sends `message` (built with an EMMessage
//                                           create*SendMessage factory, receiver = its `to`; for a group set
//                                           chatType GroupChat and `to` = the group id). The logged-in receiver
//                                           gets it as RECEIVE/unread and its listeners hear of it on the main
//                                           thread (run the main looper, e.g. shadowOf(getMainLooper()).idle()).
//   EMStandInServer.deliverText(from, text) the same for a text to the logged-in user.
//   EMStandInServer.readAck(reader, msgId)  `reader` has read the logged-in user's message msgId (onMessageRead).
//   EMStandInServer.putGroup(id, name, owner, members...) makes (or replaces) a group.
//   EMStandInServer.destroyGroup(groupId)   the group's owner (another user) destroys it (onGroupDestroyed).
//   EMStandInServer.reset()                 forgets everything and logs out (between tests: the server is static).
package com.hyphenate.chat;

import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class EMStandInServer {
    static final Object LOCK = new Object();

    /** user -> (conversation id -> conversation) */
    private static final Map<String, Map<String, EMConversation>> CONVERSATIONS = new HashMap<>();
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    static final Map<String, EMGroup> GROUPS = new LinkedHashMap<>();
    private static final AtomicLong MESSAGE_IDS = new AtomicLong(System.currentTimeMillis() * 1000);

    private EMStandInServer() {
    }

    /**
     * Another user `from` sends the message to its receiver (see the top of this file). Answers the message,
     * which now carries its server id (the receivers' copies have the same id).
     */
    public static EMMessage deliver(String from, EMMessage message) {
        if (from == null || from.isEmpty() || message == null || message.getTo() == null) {
            throw new IllegalArgumentException("deliver needs a sender and a message with a receiver");
        }
        synchronized (LOCK) {
            message.setFrom(from);
            message.setDirect(EMMessage.Direct.SEND);
            message.setMsgId(newMessageId());
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getBody() instanceof EMFileMessageBody) {
                ((EMFileMessageBody) message.getBody()).upload();
            }
            if (message.getType() != EMMessage.Type.CMD) {
                conversation(from, message.conversationId(), EMChatManager.conversationType(message), true)
                        .add(message);
            }
        }
        fanOut(message);
        return message;
    }

    /** Another user `from` sends a text to the logged-in user. */
    public static EMMessage deliverText(String from, String text) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new IllegalStateException("nobody is logged in");
        }
        return deliver(from, EMMessage.createTxtSendMessage(text, me));
    }

    /** `reader` has read the logged-in user's message msgId: it becomes acked and onMessageRead hears of it. */
    public static boolean readAck(String reader, String msgId) {
        String me = EMClient.getInstance().getCurrentUser();
        final EMMessage message;
        synchronized (LOCK) {
            message = me == null ? null : findMessage(me, msgId);
            if (message == null || message.direct() != EMMessage.Direct.SEND) {
                return false;
            }
            message.setAcked(true);
            EMMessage copy = findMessage(reader, msgId);
            if (copy != null) {
                copy.setAcked(true);
            }
        }
        EMClient.post(() -> EMClient.getInstance().chatManager().notifyRead(Collections.singletonList(message)));
        return true;
    }

    /** Makes (or replaces) a group; the owner is a member too. */
    public static EMGroup putGroup(String groupId, String groupName, String owner, String... members) {
        synchronized (LOCK) {
            EMGroup group = new EMGroup(groupId, groupName, owner);
            if (members != null) {
                Collections.addAll(group.members, members);
            }
            GROUPS.put(groupId, group);
            return group;
        }
    }

    /** The group's owner (another user) destroys the group; a logged-in member hears onGroupDestroyed. */
    public static boolean destroyGroup(String groupId) {
        final EMGroup group;
        synchronized (LOCK) {
            group = GROUPS.remove(groupId);
        }
        if (group == null) {
            return false;
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null && !me.equals(group.getOwner()) && group.members.contains(me)) {
            EMClient.post(() -> EMClient.getInstance().groupManager()
                    .notifyGroupDestroyed(group.getGroupId(), group.getGroupName()));
        }
        return true;
    }

    /** Forgets every user, message and group, logs out and drops all listeners. */
    public static void reset() {
        synchronized (LOCK) {
            CONVERSATIONS.clear();
            PASSWORDS.clear();
            GROUPS.clear();
        }
        EMClient.getInstance().reset();
    }

    // ---- used by the client and the managers ----

    /** Checks a login; the first login of a user sets its password. */
    static int login(String username, String password) {
        if (username == null || username.isEmpty()) {
            return EMError.INVALID_USER_NAME;
        }
        if (password == null || password.isEmpty()) {
            return EMError.INVALID_PASSWORD;
        }
        String known = PASSWORDS.get(username);
        if (known == null) {
            PASSWORDS.put(username, password);
        } else if (!known.equals(password)) {
            return EMError.USER_AUTHENTICATION_FAILED;
        }
        for (EMConversation conversation : conversations(username).values()) {
            conversation.unloadAllButLast();
        }
        return EMError.EM_NO_ERROR;
    }

    static String newMessageId() {
        return String.valueOf(MESSAGE_IDS.incrementAndGet());
    }

    static Map<String, EMConversation> conversations(String user) {
        Map<String, EMConversation> map = CONVERSATIONS.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            CONVERSATIONS.put(user, map);
        }
        return map;
    }

    static EMConversation conversation(String user, String id, EMConversation.EMConversationType type,
                                       boolean create) {
        Map<String, EMConversation> map = conversations(user);
        EMConversation conversation = map.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    static EMMessage findMessage(String user, String msgId) {
        if (user == null || msgId == null) {
            return null;
        }
        for (EMConversation conversation : conversations(user).values()) {
            EMMessage message = conversation.find(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Hands each receiver of a sent message its own copy; the logged-in receiver's listeners hear of it. */
    static void fanOut(EMMessage sent) {
        String me = EMClient.getInstance().getCurrentUser();
        final List<EMMessage> forMe = new ArrayList<>();
        synchronized (LOCK) {
            List<String> receivers = new ArrayList<>();
            if (sent.getChatType() == EMMessage.ChatType.Chat) {
                receivers.add(sent.getTo());
            } else {
                EMGroup group = GROUPS.get(sent.getTo());
                if (group != null) {
                    receivers.addAll(group.members);
                }
            }
            receivers.remove(sent.getFrom());
            for (String receiver : receivers) {
                EMMessage copy = sent.copyForReceiver();
                if (copy.getType() != EMMessage.Type.CMD) {
                    conversation(receiver, copy.conversationId(), EMChatManager.conversationType(copy), true)
                            .add(copy);
                }
                if (receiver.equals(me)) {
                    forMe.add(copy);
                }
            }
        }
        if (!forMe.isEmpty()) {
            EMClient.post(() -> EMClient.getInstance().chatManager().notifyReceived(forMe));
        }
    }
}
