/*
 * Event payload holding EMMessage objects that are now read; senders fill the list returned by
 * getMessageList.
 */
package hzy.app.chatlibrary.chat;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 消息已读
 */
public class IsReadedEvent {

    private List<EMMessage> messageList = new ArrayList<>();

    public List<EMMessage> getMessageList() {
        return messageList;
    }
}
