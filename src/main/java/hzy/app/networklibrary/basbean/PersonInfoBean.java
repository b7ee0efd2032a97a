/*
 * Holds one profile record parsed by Gson, where @SerializedName alternates let several JSON key
 * spellings fill the same field. Most accessors are plain, but a number of getters repair missing
 * data when read: several count strings default to "0", lists and nested beans are created empty,
 * the nickname falls back to the app-name resource, and id and userId fill in for each other. Each
 * such getter writes its fallback back into the field, so calling it changes what later reads,
 * setters and any later serialization see. The class nests itself for authentication, enterprise,
 * engineer and manufacturer sub-records, and holds a small wallet type inside.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.base.App;

import java.util.ArrayList;

/**
 * Has no behavior beyond accessors. The same type serves as the top-level record and as every
 * nested sub-record, so a nested instance exposes all of these fields. Fields without an
 * initializer keep Java defaults (0, 0.0, null) when the JSON omits their key, so an absent int
 * flag reads the same as an explicit 0.
 */
public class PersonInfoBean extends BaseDataBean {

    /**
     * 用户ID
     */
    private int id;

    /**
     * 分类ID
     */
    private String categoryId;

    /**
     * 头像地址
     */
    @SerializedName(value = "headIcon", alternate = {"userHeadIcon", "userHeadUrl"})
    private String headIcon;

    /**
     * 用户名
     */
    private String username;

    /**
     * 厂商Logo
     */
    private String logo;

    /**
     * 生日 (锁)
     */
    @SerializedName(value = "birthday", alternate = {"birthdayStr"})

    private String birthday;

    /**
     * 用户签名
     */
    @SerializedName(value = "sign", alternate = {"userSign", "userIntro"})
    private String sign;

    /**
     * 粉丝数量
     */
    @SerializedName(value = "fansNum", alternate = {"userFansNum", "fanssNum"})
    private String fansNum;

    /**
     * 点赞数量
     */
    private String praiseNum;

    /**
     * 赞过数量
     */
    private String likeNum;

    /**
     * 经度
     */
    private double lon;

    /**
     * 纬度
     */
    private double lat;

    /**
     * 1=微信  2=QQ
     */
    private int type;

    /**
     * 当前城市
     */
    private String localCity;

    /**
     * VIP过期时间
     */
    private String vipTime;

    /**
     * 地址 (锁)
     */
    private String address;

    /**
     * 支付状态：0=免费，没有产生消费，1=已经付费
     */
    private int paymentStatus;

    /**
     * 亲密度数据：格式=值1,值2,值3,值4
     * * 值1=已装：0已装配，1未装
     * * 值2=等级类型：类型为1=天，类型为2=周，类型为3=月
     * * 值3=亲密度等级
     * * 值4=保持在最大级别的等级：0表示保持未开启，1开启不足，2满足
     */
    private String friendshipData;

    /**
     * 今天访问用户数量
     */
    private int toDayVisitor;

    /**
     * 浏览访问数量
     */
    private int visitor;

    /**
     * 学历
     */
    private String education;

    /**
     * 年收入
     */
    private String annualIncome;

    /**
     * 亲密关系
     */
    private String friendship;

    /**
     * 职业设定
     */
    private String occupation;

    /**
     * Sub-records for the phone, real-person, identity and education checks, each parsed as a full
     * PersonInfoBean from a nested JSON object. Their getters never return null: a missing object
     * is replaced with a new empty bean, which is stored so later calls return the same instance.
     */
    private PersonInfoBean authenticationPhoneInfo;
    private PersonInfoBean authenticationRealPeopleInfo;
    private PersonInfoBean authenticationIdentityInfo;
    private PersonInfoBean authenticationEducationInfo;

    /**
     * 身份证、工牌号
     */
    private String cardNo;

    /**
     * 真人认证图片地址
     */
    private String realPersonPhoto;

    /**
     * 学籍认证学校名称
     */
    private String academicCertificateName;

    /**
     * 学籍认证学校编号
     */
    private String academicCertificateNo;

    /**
     * 喜欢的音乐
     */
    private ArrayList<KindInfoBean> likeMusic;

    /**
     * 喜欢的书籍
     */
    private ArrayList<KindInfoBean> likeBook;

    /**
     * 喜欢的电影
     */
    private ArrayList<KindInfoBean> likeMovie;

    /**
     * 爱好
     */
    private ArrayList<KindInfoBean> hobbies;

    /**
     * 星座
     */
    private String constellation;

    /**
     * 身高
     */
    private String height;

    /**
     * 是否删除：0=考核中，1=已锁定，2=已删除
     */
    private int isDelete;

    /**
     * 日期时间
     */
    private long createTime;

    /**
     * 性别 (锁)
     */
    private int sex;

    /**
     * 昵称 (锁)
     */
    @SerializedName(value = "nickname", alternate = {"userName"})
    private String nickname;

    /**
     * 用户账号ID (锁)
     */
    private String account;

    /**
     * 用户密码 (锁)
     */
    private String password;

    /**
     * 所需条件
     */
    private String requirement;

    /**
     * 职业 (锁)
     */
    private String trade;

    /**
     * 背景图片地址
     */
    private String backPhoto;

    /**
     * Has no documented codes. Like the other int flags, it reads 0 when the key is absent, and
     * that cannot be told apart from an explicit 0.
     */
    private int vipStatus;

    /**
     * 0: 停用    ,      1: 正常
     */
    private int status = -1;
    /**
     * 年龄 (锁)
     */
    private int age;
    /**
     * 是否关注:0=没有，1=已关注
     */
    private int isCare;
    /**
     * 会员地址
     */
    private String vipUrl;

    /**
     * 座机号码
     */
    private String tel;

    /**
     * 简介(设计师认证)
     */
    private String introduction;

    /**
     * 用户电话
     */
    private String phone;

    /**
     * 用户关注数
     */
    @SerializedName(value = "careNum", alternate = {"caresNum"})
    private String caresNum;

    /**
     * 用户标签名列表
     */
    private ArrayList<String> tagNameList;

    /**
     * 用户等级
     */
    private int level;

    /**
     * 用户经验值
     */
    private int empiric;
    /**
     * 升级剩余经验值
     */
    private int upgradeSurplusEmpiric;

    /**
     * 用户积分
     */
    private double score;

    /**
     * 司机驾驶证正面地址
     */
    private String driveCertificateMain;

    /**
     * 司机驾驶证反面地址
     */
    private String driveCertificateVice;

    /**
     * 司机： 0 = 未认证 1 = 认证  ;   2  = 认证中
     */
    private int isAuthenticationIdentity;

    /**
     * 是否完成了基础资料 0=未填写， 1=已填写
     */
    private int isBaseInfoPerfect;
    /**
     * 是否屏蔽：0关闭，1开启
     */
    private int isShield;
    /**
     * 不接收系统通知：0=接收，1=不接收
     */
    private int isNotReceiveNotice;
    /**
     * 禁言设置：0=关闭，1=开启
     */
    private int isBanSpeaking;

    /**
     * 认证类型：0=未认证，1=企业，2=工程师认证
     */
    private int isAuthentication;
    /**
     * 是否展示更多好友：0=不展示，1=展示
     */
    private int isShowMoreFriend;
    /**
     * 是否开启隐藏手机号：0=不开启，1=开启
     */
    private int isHidePhone;
    /**
     * 用户简介
     */
    private String description;

    /**
     * These plain strings have no alternate JSON names and no read-time fallback, so their getters
     * return null whenever the key was absent.
     */
    private String domain;
    private String email;
    private String expertDomain;
    private String fullName;
    private String picture;
    private String profile;

    /**
     * Stored exactly as received. Nothing in this class checks their format or whether they are
     * present.
     */
    private String workCompany;
    private String employeeCard;
    private String wxNo;

    private String wxQrCode;

    private String website;

    private String creditCode;

    /**
     * 企业负责人
     */
    private String legalPersonName;
    /**
     * 工商营业执照编号
     */
    private String taxpayerNo;
    /**
     * 身份证正面
     */
    private String cardFront;
    /**
     * 身份证背面
     */
    private String cardBack;

    /**
     * 封面
     */
    private String cover;

    /**
     * 营业图片
     */
    private String businessPhoto;


    /**
     * 省
     */
    @SerializedName(value = "province",alternate = {"provice"})
    private String province;

    /**
     * 城市
     */
    private String city;

    /**
     * 区县
     */
    private String county;

    /**
     * 厂商或企业申请分类列表
     */
    private ArrayList<KindInfoBean> enterpriseCategoryList;

    /**
     * 0=按照自己的城市和用户进行收费，冻结后
     * 1=按平台进行收费
     */
    private int chargeTargetType = -1;

    /**
     * 冻结金额
     */
    private double money;

    /**
     * 卡名
     */
    private String cardName;

    /**
     * 拒绝原因
     */
    private String reason;

    /**
     * 联系方式
     */
    private String liaison;

    /**
     * 分类名称
     */
    private String categoryName;

    /**
     * 产品json
     */
    private String productJson;

    /**
     * 厂商简介
     */
    private String intro;

    /**
     * 厂商拥有的品牌厂商：0 = 否 ;   1=是
     */
    private int isEnterprise;

    /**
     * isEngineer has no documented codes and is returned as received, or 0 when absent.
     * protocolPics is kept as a single raw string, not as a list.
     */
    private int isEngineer;
    private String protocolPics;
    /**
     * A list of the same type, used for nested people records. getThirdList creates and stores an
     * empty list when this field is null.
     */
    private ArrayList<PersonInfoBean> thirdList;

    /**
     * Daily statistics, returned unchanged. This class does no unit conversion and has no reset
     * logic for them. The two long time values default to 0 when absent.
     */
    private double todayIncome;
    private long todayListenDuration;
    private int totalReceiveOrderNum;
    private int currentReceiveOrderNum;
    private long todayLastListenTime;
    /**
     * 用户是否有基础信息：0=没有，1=有
     */
    private int isHasBaseInfo;


    public int getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public int getIsEngineer() {
        return isEngineer;
    }

    public void setIsEngineer(int isEngineer) {
        this.isEngineer = isEngineer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLiaison() {
        return liaison;
    }

    public void setLiaison(String liaison) {
        this.liaison = liaison;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Declared among the accessors. Field position has no effect on Gson, which matches fields by
     * name. getManufactureInfo fills it lazily.
     */
    private PersonInfoBean manufactureInfo;

    /**
     * Never returns null. When the JSON had no manufactureInfo object, a fresh empty bean is
     * created and kept, so edits to it persist on this record. Calling setManufactureInfo(null)
     * afterwards clears it, and the next call creates another empty bean.
     */
    public PersonInfoBean getManufactureInfo() {
        if (manufactureInfo == null) {
            manufactureInfo = new PersonInfoBean();
        }
        return manufactureInfo;
    }

    public void setManufactureInfo(PersonInfoBean manufactureInfo) {
        this.manufactureInfo = manufactureInfo;
    }

    /**
     * Brand name and numeric id. brandId is 0 when absent, so a brand with id 0 cannot be told
     * apart from no brand.
     */
    private String brandName;
    private int brandId;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the live stored list and never returns null. A null field is replaced with a new
     * empty list before it is returned, so items a caller adds stay attached to this record and
     * appear in later reads.
     */
    public ArrayList<KindInfoBean> getEnterpriseCategoryList() {
        if (enterpriseCategoryList == null) {
            enterpriseCategoryList = new ArrayList<>();
        }
        return enterpriseCategoryList;
    }

    public void setEnterpriseCategoryList(ArrayList<KindInfoBean> enterpriseCategoryList) {
        this.enterpriseCategoryList = enterpriseCategoryList;
    }

    /**
     * Returns -1 when the value was never received or set, because the field starts at -1. This
     * keeps "absent" separate from the documented codes 0 and 1.
     */
    public int getChargeTargetType() {
        return chargeTargetType;
    }

    public void setChargeTargetType(int chargeTargetType) {
        this.chargeTargetType = chargeTargetType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    public String getEmployeeCard() {
        return employeeCard;
    }

    public void setEmployeeCard(String employeeCard) {
        this.employeeCard = employeeCard;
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    /**
     * Uses the same lazy pattern as the other nested beans: a missing enterpriseInfo is replaced
     * by an empty PersonInfoBean, which is stored and returned. The new bean's own getters apply
     * the same fallbacks, so its getNickname, for example, yields the app name.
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

    /**
     * Lazily creates and keeps an empty engineer sub-record when none was received. Later calls
     * return that same instance until setEngineerInfo replaces it.
     */
    public PersonInfoBean getEngineerInfo() {
        if (engineerInfo == null) {
            engineerInfo = new PersonInfoBean();
        }
        return engineerInfo;
    }

    public void setEngineerInfo(PersonInfoBean engineerInfo) {
        this.engineerInfo = engineerInfo;
    }

    /**
     * Declared after their accessors. Java allows this, and Gson binds these fields by name
     * regardless of where they appear.
     */
    private PersonInfoBean enterpriseInfo;

    private PersonInfoBean engineerInfo;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsShowMoreFriend() {
        return isShowMoreFriend;
    }

    public void setIsShowMoreFriend(int isShowMoreFriend) {
        this.isShowMoreFriend = isShowMoreFriend;
    }

    public int getIsHidePhone() {
        return isHidePhone;
    }

    public void setIsHidePhone(int isHidePhone) {
        this.isHidePhone = isHidePhone;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getProtocolPics() {
        return protocolPics;
    }

    public void setProtocolPics(String protocolPics) {
        this.protocolPics = protocolPics;
    }

    /**
     * Never returns null. A missing list becomes a stored empty ArrayList, so adding to the result
     * changes this record.
     */
    public ArrayList<PersonInfoBean> getThirdList() {
        if (thirdList == null) {
            thirdList = new ArrayList<>();
        }
        return thirdList;
    }

    public void setThirdList(ArrayList<PersonInfoBean> thirdList) {
        this.thirdList = thirdList;
    }

    public long getTodayLastListenTime() {
        return todayLastListenTime;
    }

    public void setTodayLastListenTime(long todayLastListenTime) {
        this.todayLastListenTime = todayLastListenTime;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBusinessPhoto() {
        return businessPhoto;
    }

    public void setBusinessPhoto(String businessPhoto) {
        this.businessPhoto = businessPhoto;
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

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public long getTodayListenDuration() {
        return todayListenDuration;
    }

    public void setTodayListenDuration(long todayListenDuration) {
        this.todayListenDuration = todayListenDuration;
    }

    public int getTotalReceiveOrderNum() {
        return totalReceiveOrderNum;
    }

    public void setTotalReceiveOrderNum(int totalReceiveOrderNum) {
        this.totalReceiveOrderNum = totalReceiveOrderNum;
    }

    public int getCurrentReceiveOrderNum() {
        return currentReceiveOrderNum;
    }

    public void setCurrentReceiveOrderNum(int currentReceiveOrderNum) {
        this.currentReceiveOrderNum = currentReceiveOrderNum;
    }

    public int getIsHasBaseInfo() {
        return isHasBaseInfo;
    }

    public void setIsHasBaseInfo(int isHasBaseInfo) {
        this.isHasBaseInfo = isHasBaseInfo;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getDriveCertificateMain() {
        return driveCertificateMain;
    }

    public void setDriveCertificateMain(String driveCertificateMain) {
        this.driveCertificateMain = driveCertificateMain;
    }

    public String getDriveCertificateVice() {
        return driveCertificateVice;
    }

    public void setDriveCertificateVice(String driveCertificateVice) {
        this.driveCertificateVice = driveCertificateVice;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getEmpiric() {
        return empiric;
    }

    public void setEmpiric(int empiric) {
        this.empiric = empiric;
    }

    public int getUpgradeSurplusEmpiric() {
        return upgradeSurplusEmpiric;
    }

    public void setUpgradeSurplusEmpiric(int upgradeSurplusEmpiric) {
        this.upgradeSurplusEmpiric = upgradeSurplusEmpiric;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Returns the top-level balance field. It is separate from WalletInfoBean.balance, and this
     * class copies neither value into the other.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getIsAuthenticationIdentity() {
        return isAuthenticationIdentity;
    }

    public void setIsAuthenticationIdentity(int isAuthenticationIdentity) {
        this.isAuthenticationIdentity = isAuthenticationIdentity;
    }

    public int getIsBaseInfoPerfect() {
        return isBaseInfoPerfect;
    }

    public void setIsBaseInfoPerfect(int isBaseInfoPerfect) {
        this.isBaseInfoPerfect = isBaseInfoPerfect;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsNotReceiveNotice() {
        return isNotReceiveNotice;
    }

    public void setIsNotReceiveNotice(int isNotReceiveNotice) {
        this.isNotReceiveNotice = isNotReceiveNotice;
    }

    public int getIsBanSpeaking() {
        return isBanSpeaking;
    }

    public void setIsBanSpeaking(int isBanSpeaking) {
        this.isBanSpeaking = isBanSpeaking;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Turns a null or empty count into "0" and stores it. Example: JSON with neither careNum nor
     * caresNum leaves the field null, so the first call sets it to "0" and returns "0". Any other
     * string, numeric or not, is returned as received.
     */
    public String getCaresNum() {
        if (TextUtils.isEmpty(caresNum)) {
            caresNum = "0";
        }
        return caresNum;
    }

    public void setCaresNum(String caresNum) {
        this.caresNum = caresNum;
    }

    /**
     * Never returns null. On the first read of a missing list, it creates and stores an empty tag
     * list.
     */
    public ArrayList<String> getTagNameList() {
        if (tagNameList == null) {
            tagNameList = new ArrayList<>();
        }
        return tagNameList;
    }

    public void setTagNameList(ArrayList<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    /**
     * Falls back to userId when id is 0, and stores that value. Example: JSON with only userId=42
     * gives id=0, so the first call sets id to 42 and returns 42. Because the copy is stored, a
     * later setUserId does not change what this returns. When both are 0, the result stays 0.
     * getUserId does the same in the other direction.
     */
    public int getId() {
        if (id == 0) {
            id = userId;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Reads whichever of headIcon, userHeadIcon or userHeadUrl was in the JSON. If several are
     * present, Gson keeps the last one it parsed. No default is supplied, so this can be null.
     */
    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Filled from birthday or birthdayStr and returned as the raw string. No date parsing happens
     * here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Filled from fansNum, userFansNum or fanssNum. A null or empty value becomes "0" and is
     * written back, so after this call the field is never empty.
     */
    public String getFansNum() {
        if (TextUtils.isEmpty(fansNum)) {
            fansNum = "0";
        }
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * Applies the same read-time default as getFansNum: a null or empty value becomes the stored
     * string "0".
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
     * Unlike the other count getters, applies no default, so it returns null when likeNum was
     * absent.
     */
    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Returns the raw code. An absent key also gives 0, which is not one of the documented values
     * 1 and 2.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the raw code. An absent key gives 0, the same as the documented "free" value.
     */
    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * Returns the comma-separated string unparsed. Callers split it into the four values described
     * on the field.
     */
    public String getFriendshipData() {
        return friendshipData;
    }

    public void setFriendshipData(String friendshipData) {
        this.friendshipData = friendshipData;
    }

    public int getToDayVisitor() {
        return toDayVisitor;
    }

    public void setToDayVisitor(int toDayVisitor) {
        this.toDayVisitor = toDayVisitor;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Never returns null. A missing phone-authentication object is replaced by a stored empty
     * PersonInfoBean, whose id and flags are all 0.
     */
    public PersonInfoBean getAuthenticationPhoneInfo() {
        if (authenticationPhoneInfo == null) {
            authenticationPhoneInfo = new PersonInfoBean();
        }
        return authenticationPhoneInfo;
    }

    public void setAuthenticationPhoneInfo(PersonInfoBean authenticationPhoneInfo) {
        this.authenticationPhoneInfo = authenticationPhoneInfo;
    }

    /**
     * Lazily creates and stores an empty real-person sub-record, so callers can read its fields
     * without a null check.
     */
    public PersonInfoBean getAuthenticationRealPeopleInfo() {
        if (authenticationRealPeopleInfo == null) {
            authenticationRealPeopleInfo = new PersonInfoBean();
        }
        return authenticationRealPeopleInfo;
    }

    public void setAuthenticationRealPeopleInfo(PersonInfoBean authenticationRealPeopleInfo) {
        this.authenticationRealPeopleInfo = authenticationRealPeopleInfo;
    }

    /**
     * Lazily creates and stores an empty identity sub-record when none was received.
     */
    public PersonInfoBean getAuthenticationIdentityInfo() {
        if (authenticationIdentityInfo == null) {
            authenticationIdentityInfo = new PersonInfoBean();
        }
        return authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
    }

    /**
     * Lazily creates and stores an empty education sub-record when none was received.
     */
    public PersonInfoBean getAuthenticationEducationInfo() {
        if (authenticationEducationInfo == null) {
            authenticationEducationInfo = new PersonInfoBean();
        }
        return authenticationEducationInfo;
    }

    public void setAuthenticationEducationInfo(PersonInfoBean authenticationEducationInfo) {
        this.authenticationEducationInfo = authenticationEducationInfo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRealPersonPhoto() {
        return realPersonPhoto;
    }

    public void setRealPersonPhoto(String realPersonPhoto) {
        this.realPersonPhoto = realPersonPhoto;
    }

    public String getAcademicCertificateName() {
        return academicCertificateName;
    }

    public void setAcademicCertificateName(String academicCertificateName) {
        this.academicCertificateName = academicCertificateName;
    }

    public String getAcademicCertificateNo() {
        return academicCertificateNo;
    }

    public void setAcademicCertificateNo(String academicCertificateNo) {
        this.academicCertificateNo = academicCertificateNo;
    }

    /**
     * Returns the stored list, creating an empty one when the field is null, so adding items to
     * the result updates this record. likeBook, likeMovie and hobbies follow the same pattern.
     */
    public ArrayList<KindInfoBean> getLikeMusic() {
        if (likeMusic == null) {
            likeMusic = new ArrayList<>();
        }
        return likeMusic;
    }

    public void setLikeMusic(ArrayList<KindInfoBean> likeMusic) {
        this.likeMusic = likeMusic;
    }

    public ArrayList<KindInfoBean> getLikeBook() {
        if (likeBook == null) {
            likeBook = new ArrayList<>();
        }
        return likeBook;
    }

    public void setLikeBook(ArrayList<KindInfoBean> likeBook) {
        this.likeBook = likeBook;
    }

    public ArrayList<KindInfoBean> getLikeMovie() {
        if (likeMovie == null) {
            likeMovie = new ArrayList<>();
        }
        return likeMovie;
    }

    public void setLikeMovie(ArrayList<KindInfoBean> likeMovie) {
        this.likeMovie = likeMovie;
    }

    public ArrayList<KindInfoBean> getHobbies() {
        if (hobbies == null) {
            hobbies = new ArrayList<>();
        }
        return hobbies;
    }

    public void setHobbies(ArrayList<KindInfoBean> hobbies) {
        this.hobbies = hobbies;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Returns the raw code. An absent key gives 0, which matches the documented first state.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * When nickname (filled from nickname or userName) is null or empty, replaces it with the
     * app_name string resource and stores it. The lookup goes through App.Companion.instance(), so
     * that instance must be available when this is called. Once stored, the fallback name is what
     * later reads and serialization see until setNickname changes it.
     */
    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = App.Companion.instance().getResources().getString(R.string.app_name);
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Returns -1 when the status was not received, because the field starts at -1 and 0 and 1 are
     * real codes.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /**
     * Paired with id. getId and getUserId each copy the other when their own value is 0.
     */
    private int userId;
    /**
     * Filled from either a walletInfo or a wallet JSON object.
     */
    @SerializedName(value = "walletInfo", alternate = {"wallet"})
    private WalletInfoBean walletInfo;
    /**
     * 学校
     */
    private String school;
    /**
     * 被点赞数
     */
    private String bePraiseNum;
    /**
     * 字母
     */
    private String letter;
    /**
     * 余额
     */
    private double balance;

    /**
     * 真实姓名
     */
    private String name;

    /**
     * Mirrors getId. Example: JSON with id=7 and no userId gives userId=0, so this stores and
     * returns 7. If getId ran first on a record that had only userId, id already holds the copy
     * and the two agree.
     */
    public int getUserId() {
        if (userId == 0) {
            userId = id;
        }
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Never returns null. When no wallet object was received, it creates and keeps an empty
     * WalletInfoBean, whose numbers are all 0.
     */
    public WalletInfoBean getWalletInfo() {
        if (walletInfo == null) {
            walletInfo = new PersonInfoBean.WalletInfoBean();
        }
        return walletInfo;
    }

    public void setWalletInfo(WalletInfoBean walletInfo) {
        this.walletInfo = walletInfo;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * A null or empty value becomes the stored string "0", as with the other count getters.
     */
    public String getBePraiseNum() {
        if (TextUtils.isEmpty(bePraiseNum)) {
            bePraiseNum = "0";
        }
        return bePraiseNum;
    }

    public void setBePraiseNum(String bePraiseNum) {
        this.bePraiseNum = bePraiseNum;
    }

    /**
     * Replaces null with an empty string and stores it, so callers can compare or concatenate
     * without a null check.
     */
    public String getLetter() {
        if (TextUtils.isEmpty(letter)) {
            letter = "";
        }
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Wallet record nested in the profile. Being static, it can be created on its own, as
     * getWalletInfo does. Its accessors are plain, with no defaults and no id/userId fallback, so
     * an absent key reads as 0 or 0.0.
     */
    public static class WalletInfoBean extends BaseDataBean {
        private int id;
        private int userId;
        private double balance;
        private double gold;

        /**
         * Unlike the outer getId, this never falls back to userId and returns 0 when absent.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Wallet balance as a double, independent of the outer record's balance field.
         */
        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        /**
         * gold is a double amount separate from balance. Nothing here links or converts the two.
         */
        public double getGold() {
            return gold;
        }

        public void setGold(double gold) {
            this.gold = gold;
        }
    }


}
