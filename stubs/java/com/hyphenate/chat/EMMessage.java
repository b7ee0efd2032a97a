// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// A chat message: type, body, sender/receiver, direction, chat type, status, read/ack/listened flags and
// string/int/boolean attributes. The create*SendMessage factories build outgoing messages (the file ones answer
// null when the file does not exist, as the SDK does); EMChatManager.sendMessage sends them through the
// in-process server (EMStandInServer), which gives each receiver its own copy with the same msgId.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds a message in memory. Each new message gets an id of the form local-N from a process-wide
 * atomic counter, the current time, and the logged-in user as sender. copyForReceiver gives the
 * receiver a RECEIVE, SUCCESS, unread copy that keeps the id, time, parties and attributes. The
 * attribute getters answer the default when the key is missing. getStringAttribute turns any
 * stored value into text, while getIntAttribute and getBooleanAttribute also answer the default
 * when the stored value has another type.
 */
public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong LOCAL_IDS = new AtomicLong();

    private final Type type;
    private EMMessageBody body;
    private String msgId;
    private long msgTime;
    private String from;
    private String to;
    private Direct direct = Direct.SEND;
    private ChatType chatType = ChatType.Chat;
    private volatile Status status = Status.CREATE;
    private volatile boolean acked;
    private volatile boolean unread;
    private volatile boolean listened;
    private final Map<String, Object> attributes = new HashMap<>();
    private volatile EMCallBack messageStatusCallback;

    EMMessage(Type type) {
        this.type = type;
        this.msgId = "local-" + LOCAL_IDS.incrementAndGet();
        this.msgTime = System.currentTimeMillis();
        this.from = EMClient.getInstance().getCurrentUser();
    }

    /** An empty outgoing message of the type; give it a body with addBody. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT);
        message.to = username;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress,
                                                      String username) {
        EMMessage message = new EMMessage(Type.LOCATION);
        message.to = username;
        message.body = new EMLocationMessageBody(locationAddress, latitude, longitude);
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        EMMessage message = new EMMessage(Type.VOICE);
        message.to = username;
        message.body = new EMVoiceMessageBody(new File(filePath), timeLength);
        return message;
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        EMMessage message = new EMMessage(Type.IMAGE);
        message.to = username;
        EMImageMessageBody body = new EMImageMessageBody(new File(filePath));
        body.setSendOriginalImage(sendOriginalImage);
        message.body = body;
        return message;
    }

    public static EMMessage createVideoSendMessage(String videoFilePath, String imageThumbPath, int timeLength,
                                                   String username) {
        if (videoFilePath == null || !new File(videoFilePath).isFile()) {
            return null;
        }
        EMMessage message = new EMMessage(Type.VIDEO);
        message.to = username;
        message.body = new EMVideoMessageBody(videoFilePath, imageThumbPath, timeLength,
                new File(videoFilePath).length());
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    void setTo(String to) {
        this.to = to;
    }

    public Direct direct() {
        return direct;
    }

    void setDirect(Direct direct) {
        this.direct = direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** The conversation the message belongs to: the other user in a one-to-one chat, else the group. */
    public String conversationId() {
        if (chatType == ChatType.Chat && direct == Direct.RECEIVE) {
            return from;
        }
        return to;
    }

    public Status status() {
        return status;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** Whether a read receipt was sent (received message) or came back (sent message). */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    public EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public void setAttribute(String attribute, String value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    public void setAttribute(String attribute, int value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    public void setAttribute(String attribute, boolean value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(attribute);
        }
        return value == null ? defaultValue : value.toString();
    }

    public int getIntAttribute(String attribute, int defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(attribute);
        }
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(attribute);
        }
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** The receiver's own copy: same id, time, parties, body content and attributes, received and unread. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type);
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.body = body == null ? null : body.copyForReceiver();
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        return copy;
    }

    @Override
    public String toString() {
        return "EMMessage{" + type + " " + msgId + " " + from + "->" + to + " " + direct + " " + status + "}";
    }
}
