/*
 * Holds the extension fields attached to a chat message: an int message type, sender and receiver
 * names and icons, group name and icon, and String payloads for person, @-mention, feed item,
 * gift, red packet and transfer data. The class stores those payloads only as strings and does no
 * parsing itself. AteInfoBean is the nested element type that MessageBean keeps in its @-mention
 * list.
 */
package hzy.app.chatlibrary.chat;

public class MessageExtBean {

    private int msgType;//消息类型

    /**
     * Kept as a String, while MessageBean exposes person data as a PersonInfoBean object; nothing
     * in this class converts between the two forms.
     */
    private String personInfo;

    private String userName;//发出name

    private String userHeadIcon;//发出icon

    private String toUserName;//接收name

    private String toUserHeadIcon;//接收icon

    /**
     * Stored as one String, unlike MessageBean, which holds @-mention entries as a list of
     * AteInfoBean.
     */
    private String ateInfo; //@信息

    private String dataInfo;//信息流信息

    private String giftInfo;//礼物信息

    private String groupName;//群名称

    private String groupHeadIcon;//群头像

    private String redPacketInfo;//红包信息

    private String transferInfo;//转账信息

    public String getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(String transferInfo) {
        this.transferInfo = transferInfo;
    }

    public String getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(String redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeadIcon() {
        return groupHeadIcon;
    }

    public void setGroupHeadIcon(String groupHeadIcon) {
        this.groupHeadIcon = groupHeadIcon;
    }

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserHeadIcon() {
        return toUserHeadIcon;
    }

    public void setToUserHeadIcon(String toUserHeadIcon) {
        this.toUserHeadIcon = toUserHeadIcon;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getAteInfo() {
        return ateInfo;
    }

    public void setAteInfo(String ateInfo) {
        this.ateInfo = ateInfo;
    }

    /**
     * One @-mentioned user, made of a numeric id and a display name; MessageBean.listAte holds
     * these. userId is an int here while MessageBean.getUserId returns a String, so moving an id
     * between them needs an explicit parse or format.
     */
    public static class AteInfoBean {
        /**
         * userId : 1
         * userName : 小明
         */

        private int userId;
        private String userName;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
