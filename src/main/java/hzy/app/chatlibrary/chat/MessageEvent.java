/*
 * Event payload for received messages: a list of EMMessage objects plus optional group details
 * (name, joined count, member count), a remark name, and flags for burn-after-read deletion and
 * for removal from a group. The list starts empty and has no setter, so senders add messages to
 * the list returned by getMessageList.
 */
package hzy.app.chatlibrary.chat;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 接收到消息
 */
public class MessageEvent {

    /**
     * Never null, because it is initialised here and no code in this class reassigns it; the event
     * owns this one list.
     */
    private List<EMMessage> messageList=new ArrayList<>();

    private boolean isDelete;//是否已阅后即焚删除

    private String groupName;//群名称

    private int groupAddNum;//加入群成员人数

    private int groupNum;//群成员人数

    private String nameAlias;//备注名

    private boolean isRemoveUser;//是否是移出群聊天

    public List<EMMessage> getMessageList() {
        return messageList;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupAddNum() {
        return groupAddNum;
    }

    public void setGroupAddNum(int groupAddNum) {
        this.groupAddNum = groupAddNum;
    }

    public String getNameAlias() {
        return nameAlias;
    }

    public void setNameAlias(String nameAlias) {
        this.nameAlias = nameAlias;
    }

    public boolean isRemoveUser() {
        return isRemoveUser;
    }

    public void setRemoveUser(boolean removeUser) {
        isRemoveUser = removeUser;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }
}
