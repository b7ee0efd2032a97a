/*
 * Holds one content record shared by many screens, mostly as flat fields with plain getters and
 * setters. Two kinds of getter differ from the rest: count getters return the string "0" in place
 * of a null or empty value, and object and list getters create an empty PersonInfoBean,
 * DataInfoBean or ArrayList the first time they find null. Both kinds write the default back into
 * the field, so a getter call changes the object and later reads return that same string or
 * instance. Comments and replies nest as further DataInfoBean items in commentList, and a few
 * fields hold only on-device paging and display state.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 主要内容实体：资讯、视频、设备、售后、厂商、工程师、材料、云应用、评论等共用
 */
public class DataInfoBean extends BaseDataBean {

    /**
     * 内容ID
     */
    private int id;

    /**
     * 发布者用户ID
     */
    private int userId;

    /**
     * 类型
     */
    private int type;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 图片地址，多张用逗号分隔
     */
    private String photo;

    /**
     * 链接或视频地址
     */
    private String url;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 微信号
     */
    private String wxNo;

    /**
     * 微信二维码图片地址
     */
    private String wxQrCode;

    /**
     * 地址
     */
    private String address;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 区县
     */
    private String county;

    /**
     * 所在城市
     */
    private String localCity;

    /**
     * 简介
     */
    private String intro;

    /**
     * 简介
     */
    private String profile;

    /**
     * 图片
     */
    private String picture;

    /**
     * 领域
     */
    private String domain;

    /**
     * 擅长领域
     */
    private String expertDomain;

    /**
     * 联系人
     */
    private String liaison;

    /**
     * 名片名称
     */
    private String cardName;

    /**
     * 品牌名称
     */
    private String brandName;

    /**
     * 分类名称
     */
    private String categoryName;

    /**
     * 产品json
     */
    private String productJson;

    /**
     * 参考价格
     */
    private String referencePrice;

    /**
     * 生产日期
     */
    private long manufactureDate;

    /**
     * 购买时间
     */
    private long purchaseTime;

    /**
     * 维修地址
     */
    private String repairAddress;

    /**
     * 服务次数
     */
    private String serviceNum;

    /**
     * 金额
     */
    private double money;

    /**
     * 收费对象类型
     */
    private int chargeTargetType;

    /**
     * 是否已付费查看：0=未付费，1=已付费
     */
    private int isAlreadyPay;

    /**
     * 状态
     */
    private int status;

    /**
     * 浏览数
     */
    private String viewNum;

    /**
     * 评论数
     */
    private String commentNum;

    /**
     * 是否点赞：0=未点赞，1=已点赞
     */
    private int isPraise;

    /**
     * 点赞数
     */
    private String praiseNum;

    /**
     * 是否收藏：0=未收藏，1=已收藏
     */
    private int isCollect;

    /**
     * 收藏数
     */
    private String collectNum;

    /**
     * 是否关注发布者：0=未关注，1=已关注
     */
    private int isCare;

    /**
     * 推广ID，不为0时为推广内容
     */
    private int popularizeId;

    /**
     * 推广名称
     */
    private String popularizeName;

    /**
     * 推广Logo
     */
    private String popularizeLogo;

    /**
     * 推广链接
     */
    private String popularizeUrl;

    /**
     * 图片宽
     */
    private int imgWidth;

    /**
     * 图片高
     */
    private int imgHeight;

    /**
     * 回复是否还有更多：0=没有，1=有（本地状态）
     */
    private int isHasMore;

    /**
     * 是否正在加载（本地状态）
     */
    private boolean isLoading;

    /**
     * 回复列表页码（本地状态）
     */
    private int pageNum;

    /**
     * 发布者信息
     */
    private PersonInfoBean userInfo;

    /**
     * 被回复的用户信息
     */
    private PersonInfoBean replyUserInfo;

    /**
     * 企业信息
     */
    private PersonInfoBean enterpriseInfo;

    /**
     * 厂家名称
     */
    private String manufacture;

    /**
     * 关联的资讯
     */
    private DataInfoBean informationInfo;

    /**
     * 评论（回复）列表
     */
    private ArrayList<DataInfoBean> commentList;

    /**
     * 话题列表
     */
    private ArrayList<DataInfoBean> topicList;

    /**
     * 所属评论ID（回复时）
     */
    private int commentId;

    /**
     * 背景音乐名称
     */
    private String musicName;

    /**
     * 转发数
     */
    private String forwardNum;

    /**
     * 封面是否居中裁剪（本地状态）
     */
    private boolean isCenterCrop;

    /**
     * @的用户列表
     */
    private ArrayList<DataInfoBean> atInfo;

    /**
     * Returns 0 when no ID was set, since an int has no null; 0 therefore cannot tell an absent
     * record from one whose ID is 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The publisher ID sits here and again inside getUserInfo(); nothing in this class keeps the
     * two in step, so setting one leaves the other unchanged.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw string with its commas, for example "a.jpg,b.jpg" comes back unchanged; any
     * split into two images happens outside this class, and the value may be null.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A long returned as stored, 0 when unset; no unit or time zone is applied here.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getExpertDomain() {
        return expertDomain;
    }

    public void setExpertDomain(String expertDomain) {
        this.expertDomain = expertDomain;
    }

    public String getLiaison() {
        return liaison;
    }

    public void setLiaison(String liaison) {
        this.liaison = liaison;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductJson() {
        return productJson;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    /**
     * Kept as a string and returned as stored, so no rounding or formatting takes place, unlike
     * getMoney which holds a double.
     */
    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    /**
     * Same as createTime: a long returned unchanged, 0 when absent.
     */
    public long getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(long manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getRepairAddress() {
        return repairAddress;
    }

    public void setRepairAddress(String repairAddress) {
        this.repairAddress = repairAddress;
    }

    /**
     * Unlike the view, comment, praise, collect and forward counts, this count string gets no "0"
     * default and can return null.
     */
    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    /**
     * Returns 0.0 when unset.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getChargeTargetType() {
        return chargeTargetType;
    }

    public void setChargeTargetType(int chargeTargetType) {
        this.chargeTargetType = chargeTargetType;
    }

    /**
     * Only 0 and 1 carry meaning; the setter stores any int without a check.
     */
    public int getIsAlreadyPay() {
        return isAlreadyPay;
    }

    public void setIsAlreadyPay(int isAlreadyPay) {
        this.isAlreadyPay = isAlreadyPay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so both become "0" and are stored back; a
     * blank such as " " is not empty and is returned as is. After this call the field stays
     * non-null until setViewNum(null).
     */
    public String getViewNum() {
        if (TextUtils.isEmpty(viewNum)) {
            viewNum = "0";
        }
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Same defaulting as getViewNum: null or "" becomes "0" and stays stored.
     */
    public String getCommentNum() {
        if (TextUtils.isEmpty(commentNum)) {
            commentNum = "0";
        }
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Paired with getPraiseNum but not linked to it: setting this flag does not touch the count
     * string, so a like toggle sets the two separately.
     */
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Null or empty yields "0"; the count stays a string, so a caller adding one parses it first,
     * e.g. "12" becomes 12, then 13, then "13" is set back.
     */
    public String getPraiseNum() {
        if (TextUtils.isEmpty(praiseNum)) {
            praiseNum = "0";
        }
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Independent of getCollectNum in the same way as the praise flag and its count.
     */
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Same "0" default and write-back as the other count getters.
     */
    public String getCollectNum() {
        if (TextUtils.isEmpty(collectNum)) {
            collectNum = "0";
        }
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * Describes the relation to the publisher in getUserInfo(), yet is stored on this content
     * record, so two records by the same publisher can hold different values.
     */
    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /**
     * 0, the int default, marks ordinary content, so a record read without this field counts as
     * not promoted.
     */
    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    public String getPopularizeName() {
        return popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    public String getPopularizeLogo() {
        return popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    public String getPopularizeUrl() {
        return popularizeUrl;
    }

    public void setPopularizeUrl(String popularizeUrl) {
        this.popularizeUrl = popularizeUrl;
    }

    /**
     * Both size fields default to 0 when absent, so a height-to-width ratio built from them needs
     * a zero check before dividing.
     */
    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * Only 0 and 1 carry meaning; like pageNum and isLoading it is set on the device and starts at
     * its default on a fresh object.
     */
    public int getIsHasMore() {
        return isHasMore;
    }

    public void setIsHasMore(int isHasMore) {
        this.isHasMore = isHasMore;
    }

    /**
     * Starts false on every new object; the setter just stores the flag, with no link to pageNum
     * or isHasMore.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Starts at 0; this class neither increments it nor checks it against isHasMore.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Never returns null: a missing publisher yields an empty PersonInfoBean that is stored, so
     * later calls and edits reach that same instance.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    /**
     * Passing null is allowed; the next getUserInfo() then creates a new empty object.
     */
    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Same lazy rule as getUserInfo, so a record that is not a reply still returns a non-null but
     * empty user; a non-null result cannot tell a reply apart.
     */
    public PersonInfoBean getReplyUserInfo() {
        if (replyUserInfo == null) {
            replyUserInfo = new PersonInfoBean();
        }
        return replyUserInfo;
    }

    public void setReplyUserInfo(PersonInfoBean replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    /**
     * Also created empty and stored on first access when absent.
     */
    public PersonInfoBean getEnterpriseInfo() {
        if (enterpriseInfo == null) {
            enterpriseInfo = new PersonInfoBean();
        }
        return enterpriseInfo;
    }

    public void setEnterpriseInfo(PersonInfoBean enterpriseInfo) {
        this.enterpriseInfo = enterpriseInfo;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    /**
     * Creates one empty nested DataInfoBean only when this getter is called, so the nesting does
     * not recurse at construction; the inner bean follows the same getter rules.
     */
    public DataInfoBean getInformationInfo() {
        if (informationInfo == null) {
            informationInfo = new DataInfoBean();
        }
        return informationInfo;
    }

    public void setInformationInfo(DataInfoBean informationInfo) {
        this.informationInfo = informationInfo;
    }

    /**
     * Returns the live list, created empty and stored if absent, so items added to it stay in this
     * record; each item is itself a DataInfoBean and may carry its own commentList.
     */
    public ArrayList<DataInfoBean> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Created lazily like getCommentList, so an empty list and a missing field look the same to
     * callers.
     */
    public ArrayList<DataInfoBean> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    public void setTopicList(ArrayList<DataInfoBean> topicList) {
        this.topicList = topicList;
    }

    /**
     * Returns 0 unless set.
     */
    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /**
     * Same "0" default and write-back as the other count getters.
     */
    public String getForwardNum() {
        if (TextUtils.isEmpty(forwardNum)) {
            forwardNum = "0";
        }
        return forwardNum;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    /**
     * Starts false; on-device display state only.
     */
    public boolean isCenterCrop() {
        return isCenterCrop;
    }

    public void setCenterCrop(boolean isCenterCrop) {
        this.isCenterCrop = isCenterCrop;
    }

    /**
     * Each mentioned user is a DataInfoBean item; the list is created empty and stored when
     * absent.
     */
    public ArrayList<DataInfoBean> getAtInfo() {
        if (atInfo == null) {
            atInfo = new ArrayList<>();
        }
        return atInfo;
    }

    public void setAtInfo(ArrayList<DataInfoBean> atInfo) {
        this.atInfo = atInfo;
    }
}
