/*
 * Carries the data for a chat conversation entry (peer, last message, time, unread count, pin and
 * @ flags) and for single message content (text, voice, image, video, location, red packet,
 * transfer, gift), with the EMMessage attached. ChatComparator orders these beans on lastTime.
 * Most accessors are plain, but some getters add defaults: an empty userId becomes "0",
 * lastMessage is decoded on each read, the video thumbnail falls back to the video path, and the
 * person, data and gift beans are created on first read.
 */
package hzy.app.chatlibrary.chat;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.basbean.SearchAddressEvent;
import hzy.app.networklibrary.bean.GiftListInfoBean;
import hzy.app.networklibrary.bean.RedPacketInfo;
import hzy.app.networklibrary.util.StringUtil;

import java.util.ArrayList;

public class MessageBean extends BaseDataBean {

    private String fromId;

    private String fromName;

    private String fromHeadIcon;

    private String headIcon;//头像

    private String nickName;//昵称

    private String nickNameAlias;//别名

    /**
     * Read through getUserId, which writes "0" back into this field when it is null or empty, so
     * after that first read the field itself holds "0".
     */
    private String userId;//用户id

    /**
     * Starts as an empty string rather than null; it is stored exactly as set and only passed
     * through StringUtil decode by getLastMessage.
     */
    private String lastMessage = "";//最后一条消息

    /**
     * The only key ChatComparator sorts on; a larger value places the entry later in the ascending
     * order.
     */
    private long lastTime;//最后消息时间

    private int unReadNum;//未读数量

    private int vipStatus;//vip状态

    //会话信息
    private EMConversation.EMConversationType type;

    //聊天群消息还是会话消息
    private String conversationChatType;

    //扩展信息（群信息和好友信息）
    private PersonInfoBean personInfoBean;

    private GiftListInfoBean.GiftListBean giftInfoBean;

    private DataInfoBean dataInfoBean; //我发布的信息

    private String msgId;

    private boolean isTop;//聊天是否置顶

    private boolean isLooked;//谁看过我

    private boolean isAte;//是否@过我

    /**
     * Unlike the person, data and gift beans, this list is not created on demand, so getListAte
     * returns null until setListAte is called.
     */
    private ArrayList<MessageExtBean.AteInfoBean> listAte;//@我的对象集合

    private boolean isGroup;//是单聊还是群聊

    private boolean isTxl;//是否是通信录过来的

    private int msgType; //消息类型

    private int notifyType; //通知类型

    private boolean isNotify;//是否是通知

    //录音和视频使用
    private String voicePath;//录音路径
    private String remoteVoicePath;//录音线上路径
    private int voiceSeconds;//录音秒数
    private String imagePath;//图片路径
    private String vodPath;//视频路径
    private String remoteVodPath;//线上视频路径
    private String vodThumbPath;//视频缩略图路径
    private int vodSeconds;

    private int isReadedVoice;//语音是否听过 0代表未听过 1听过
    private boolean isClickRetry;//是否点击重试
    private boolean isAcked;//是否已发送消息回执

    // 地址信息
    private String address;
    private double latitude;
    private double longitude;

    private RedPacketInfo redPacketInfo;
    private RedPacketInfo transferInfo;

    /**
     * Not created on demand; getEmMessage returns null until setEmMessage is called.
     */
    private EMMessage emMessage;

    private SearchAddressEvent addressEvent;

    private int imgResources;

    private String conversationId;

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public RedPacketInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(RedPacketInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    public ArrayList<MessageExtBean.AteInfoBean> getListAte() {
        return listAte;
    }

    public void setListAte(ArrayList<MessageExtBean.AteInfoBean> listAte) {
        this.listAte = listAte;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTxl() {
        return isTxl;
    }

    public void setTxl(boolean txl) {
        isTxl = txl;
    }

    public PersonInfoBean getPersonInfoBean() {
        // Builds an empty PersonInfoBean on first read and keeps it, so writes into the returned
        // object stay on this bean. Passing null to the setter only makes the next read create a
        // fresh one.
        if (personInfoBean==null){
            personInfoBean=new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }

    public DataInfoBean getDataInfoBean() {
        // Same create-on-first-read rule as getPersonInfoBean, so this getter never returns null.
        if (dataInfoBean==null){
            dataInfoBean=new DataInfoBean();
        }
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public boolean isAte() {
        return isAte;
    }

    public void setAte(boolean ate) {
        isAte = ate;
    }

    public boolean isLooked() {
        return isLooked;
    }

    public void setLooked(boolean looked) {
        isLooked = looked;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromHeadIcon() {
        return fromHeadIcon;
    }

    public void setFromHeadIcon(String fromHeadIcon) {
        this.fromHeadIcon = fromHeadIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getUserId() {
        // TextUtils.isEmpty is true for both null and "", so either one becomes "0". The default
        // is stored in the field, not only returned.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLastMessage() {
        // Decodes on every call without caching, so the field always keeps the raw text that was
        // set and repeated reads decode it again.
        return StringUtil.INSTANCE.decode(lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * May be null until setType is called. conversationChatType and isGroup are set separately and
     * are not derived from it, so callers keep the three in step.
     */
    public EMConversation.EMConversationType getType() {
        return type;
    }

    public void setType(EMConversation.EMConversationType type) {
        this.type = type;
    }

    public String getConversationChatType() {
        return conversationChatType;
    }

    public void setConversationChatType(String conversationChatType) {
        this.conversationChatType = conversationChatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    /**
     * Returns the same field as getReadedVoice; both getters and setReadedVoice share that single
     * int.
     */
    public int isReadedVoice() {
        return isReadedVoice;
    }

    // 属性写法（Kotlin 调用处用 readedVoice）
    public int getReadedVoice() {
        return isReadedVoice;
    }

    public void setReadedVoice(int readedVoice) {
        isReadedVoice = readedVoice;
    }

    public String getRemoteVoicePath() {
        return remoteVoicePath;
    }

    public void setRemoteVoicePath(String remoteVoicePath) {
        this.remoteVoicePath = remoteVoicePath;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVodPath() {
        return vodPath;
    }

    public void setVodPath(String vodPath) {
        this.vodPath = vodPath;
    }

    public String getVodThumbPath() {
        // With no thumbnail (null or empty) the video path is returned instead. For example,
        // vodThumbPath "" and vodPath "a.mp4" give "a.mp4"; if vodPath is also unset, its own
        // value, possibly null, comes back.
        if (TextUtils.isEmpty(vodThumbPath)) {
            return vodPath;
        }
        return vodThumbPath;
    }

    public void setVodThumbPath(String vodThumbPath) {
        this.vodThumbPath = vodThumbPath;
    }

    public int getVodSeconds() {
        return vodSeconds;
    }

    public void setVodSeconds(int vodSeconds) {
        this.vodSeconds = vodSeconds;
    }

    public boolean isClickRetry() {
        return isClickRetry;
    }

    public void setClickRetry(boolean clickRetry) {
        isClickRetry = clickRetry;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getNickNameAlias() {
        return nickNameAlias;
    }

    public void setNickNameAlias(String nickNameAlias) {
        this.nickNameAlias = nickNameAlias;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    public String getRemoteVodPath() {
        return remoteVodPath;
    }

    public void setRemoteVodPath(String remoteVodPath) {
        this.remoteVodPath = remoteVodPath;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public SearchAddressEvent getAddressEvent() {
        return addressEvent;
    }

    public void setAddressEvent(SearchAddressEvent addressEvent) {
        this.addressEvent = addressEvent;
    }

    public GiftListInfoBean.GiftListBean getGiftInfoBean() {
        // Creates an empty GiftListBean on first read and keeps it, so callers can fill the
        // returned object in place.
        if (giftInfoBean==null){
            giftInfoBean=new GiftListInfoBean.GiftListBean();
        }
        return giftInfoBean;
    }

    public void setGiftInfoBean(GiftListInfoBean.GiftListBean giftInfoBean) {
        this.giftInfoBean = giftInfoBean;
    }
}
