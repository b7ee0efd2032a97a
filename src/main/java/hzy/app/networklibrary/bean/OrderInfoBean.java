/*
 * Models one order record as a tree of plain beans. The top-level order carries ids, payment and
 * refund amounts, status codes and timestamps. It nests one OrderDetailBean for route and contact
 * data and a list of OrderDriverBean entries, each with route info, a driver profile and a link to
 * an order. Nearly all members are field accessors with no validation. Getters for nested objects
 * and for the list never return null: each creates an empty instance on its first call and stores
 * it, so later reads and writes reach that same object. The only derived values are the masked end
 * coordinates in OrderDetailBean and the nickname fallback in getUserInfo.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Primitive fields default to 0 or 0.0 and references default to null. An int flag or amount that
 * was never set therefore reads the same as an explicit 0, and this bean offers no way to tell the
 * two apart.
 */
public class OrderInfoBean extends BaseDataBean {
    /**
     * Kept as a String, the same type as orderId in OrderDetailBean and OrderDriverBean, while the
     * other ids here are int.
     */
    private String id;//订单id
    private String reason;//原因
    private int isCan;//是否可以查看原因
    private int shopId;//门店id
    private int paymentStatus;//支付状态
    private int paymentType;//支付方式 1微信 2支付宝 3现金
    private int userId;//客户id
    private int userCouponId;//客户卡券id
    private String businessOrderNo;//商户订单号
    private String businessOrderRefundNo;//商户退款单号
    private String buyerRemark;//买家备注
    private int shopStatus;//商家状态
    private int customStatus;//客户状态
    /**
     * orderSum, couponSum and actualPaymentSum are stored independently; nothing here checks that
     * they agree or recomputes one from the others.
     */
    private double orderSum;//订单金额
    private double couponSum;//优惠金额
    private double actualPaymentSum;//实付金额
    private double platformCommission;//平台佣金
    /**
     * Stored separately from the isRefund flag below; setting one does not touch the other.
     */
    private double refundPrice;//退款金额
    private int isRefund;//是否退款
    private int isComment;//是否评论
    private int isReport;//是否被举报
    private String reportContent;//举报原因
    /**
     * The three timestamps are raw long values passed through without conversion, so their unit is
     * whatever the supplier of the data used.
     */
    private long endTime;//结束时间
    private long payTime;//支付时间
    private long createTime;//创建时间
    /**
     * userInfo, orderDetail and orderDriverList start null and are created on first read by their
     * getters.
     */
    private PersonInfoBean userInfo;//用户信息
    private OrderDetailBean orderDetail;//订单详情
    private List<OrderDriverBean> orderDriverList;//骑手订单列表
    private int type;//订单类型 1:拼车订单
    private int authorType;//授权类型 1未授权 2已授权
    private String insuranceNo;//保险单号

    /**
     * The getter and setter come before the verifyStatus field they use; Java resolves field names
     * across the whole class body, so this order compiles.
     */
    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    private int verifyStatus;//认证状态
    private int runStatus;//跑腿状态
    //1待抢单  2待接单 3待取件 4配送中 5待送达  6已完成 7已失效  8待评价
    //1待接单  2待取件  3待付款 4待评价 5配送中 6已取消 7已失效 8已完成
    private int status;
    //订单类型 1即时单,2预约配送单,3预约取件单',
    private int rangeType;
    /**
     * Has no inline note; getCommentInfo fills it lazily with an empty DataInfoBean.
     */
    private DataInfoBean commentInfo;
    private String cancelContent;//取消原因

    public int getIsCan() {
        return isCan;
    }

    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    /**
     * Never returns null. On a first call with no value set it creates an empty DataInfoBean and
     * keeps it, so changes made through the returned object stay on this order and the next call
     * returns the same instance.
     */
    public DataInfoBean getCommentInfo() {
        if(commentInfo==null){
            commentInfo=new DataInfoBean();
        }
        return commentInfo;
    }

    /**
     * Passing null is accepted; the next getCommentInfo call then builds a fresh empty instance.
     */
    public void setCommentInfo(DataInfoBean commentInfo) {
        this.commentInfo = commentInfo;
    }

    public double getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(double couponSum) {
        this.couponSum = couponSum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    public int getRangeType() {
        return rangeType;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public int getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(int customStatus) {
        this.customStatus = customStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * runStatus is a separate code from status, and this class does not keep the two in step.
     */
    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public String getBusinessOrderNo() {
        return businessOrderNo;
    }

    public void setBusinessOrderNo(String businessOrderNo) {
        this.businessOrderNo = businessOrderNo;
    }

    public String getBusinessOrderRefundNo() {
        return businessOrderRefundNo;
    }

    public void setBusinessOrderRefundNo(String businessOrderRefundNo) {
        this.businessOrderRefundNo = businessOrderRefundNo;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public double getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(double orderSum) {
        this.orderSum = orderSum;
    }

    public double getActualPaymentSum() {
        return actualPaymentSum;
    }

    public void setActualPaymentSum(double actualPaymentSum) {
        this.actualPaymentSum = actualPaymentSum;
    }

    public double getPlatformCommission() {
        return platformCommission;
    }

    public void setPlatformCommission(double platformCommission) {
        this.platformCommission = platformCommission;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored user. On a first call with none set, it builds a user whose nickname is
     * the detail name, for example detail name "abc" gives nickname "abc". It goes through
     * getOrderDetail, so a bean with neither object set also ends up holding a new empty
     * OrderDetailBean, and the nickname is then null because that detail's name is null. The copy
     * happens once; a later setOrderDetail does not refresh the nickname of a user already
     * created.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
            // Reads the private name field of the nested class directly, which Java allows from
            // the enclosing class.
            userInfo.setNickname(getOrderDetail().name);
        }
        return userInfo;
    }

    /**
     * Once a user is set, getUserInfo returns it as is, with no nickname fallback; setting null
     * turns the fallback back on for the next read.
     */
    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Creates and stores an empty OrderDetailBean when none is set, so getUserInfo and other
     * callers can read detail fields without a null check.
     */
    public OrderDetailBean getOrderDetail() {
        if (orderDetail == null) {
            orderDetail = new OrderDetailBean();
        }
        return orderDetail;
    }

    public void setOrderDetail(OrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this order. A null
     * field is replaced by a new empty ArrayList on first read.
     */
    public List<OrderDriverBean> getOrderDriverList() {
        if (orderDriverList == null) {
            orderDriverList = new ArrayList<>();
        }
        return orderDriverList;
    }

    /**
     * Keeps the given reference; later changes the caller makes to that list show through this
     * bean.
     */
    public void setOrderDriverList(List<OrderDriverBean> orderDriverList) {
        this.orderDriverList = orderDriverList;
    }

    /**
     * Route and contact details of one order. Being static, it holds no reference to an enclosing
     * order and can be created on its own.
     */
    public static class OrderDetailBean {
        private int id;//详情表id
        private int driverNum;//所需骑手数量
        private String orderId;//订单id
        private String startAddr;//起点地址
        private String startLocationAddr;//起点详细地址
        private double startLon;//起点经度
        private double startLat;//起点纬度
        /**
         * startIsCoreAreaId and endIsCoreAreaId are int flags passed through unread by this bean.
         */
        private int startIsCoreAreaId;//是否在起点核心区域
        private String endAddr;//终点地址
        private String endLocationAddr;//终点详细地址
        private double endLon;//终点经度
        private double endLat;//终点纬度
        private int endIsCoreAreaId;//是否在终点核心区域
        /**
         * Read directly by OrderInfoBean.getUserInfo as the nickname for a user created there.
         */
        private String name;//名字
        private String tel;//电话
        private String carModel;//型号
        private String carNo;//车牌号
        private double distance;//配送距离
        private String effectTime;//生效时间
        /**
         * Controls masking of the end point: any value other than 0 makes getEndLon and getEndLat
         * report 0, while endLon and endLat keep their stored numbers.
         */
        private int isCoverDestination;//是否持续行程(0.持续形成 1.已取消)

        public int getIsCoverDestination() {
            return isCoverDestination;
        }

        public void setIsCoverDestination(int isCoverDestination) {
            this.isCoverDestination = isCoverDestination;
        }

        public String getEffectTime() {
            return effectTime;
        }

        public void setEffectTime(String effectTime) {
            this.effectTime = effectTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getDriverNum() {
            return driverNum;
        }

        public void setDriverNum(int driverNum) {
            this.driverNum = driverNum;
        }

        public String getStartAddr() {
            return startAddr;
        }

        public void setStartAddr(String startAddr) {
            this.startAddr = startAddr;
        }

        public String getStartLocationAddr() {
            return startLocationAddr;
        }

        public void setStartLocationAddr(String startLocationAddr) {
            this.startLocationAddr = startLocationAddr;
        }

        public double getStartLon() {
            return startLon;
        }

        public void setStartLon(double startLon) {
            this.startLon = startLon;
        }

        public double getStartLat() {
            return startLat;
        }

        public void setStartLat(double startLat) {
            this.startLat = startLat;
        }

        public int getStartIsCoreAreaId() {
            return startIsCoreAreaId;
        }

        public void setStartIsCoreAreaId(int startIsCoreAreaId) {
            this.startIsCoreAreaId = startIsCoreAreaId;
        }

        public String getEndAddr() {
            return endAddr;
        }

        public void setEndAddr(String endAddr) {
            this.endAddr = endAddr;
        }

        public String getEndLocationAddr() {
            return endLocationAddr;
        }

        public void setEndLocationAddr(String endLocationAddr) {
            this.endLocationAddr = endLocationAddr;
        }

        /**
         * Returns 0 instead of the stored longitude whenever isCoverDestination is nonzero. For
         * example, endLon 120.5 with isCoverDestination 1 gives 0, and with 0 it gives 120.5. A
         * caller cannot tell a masked point from a real longitude of 0.
         */
        public double getEndLon() {
            if(isCoverDestination!=0){
                return 0;
            }else{
                return endLon;
            }
        }

        /**
         * Stores the value even while it is masked, so resetting isCoverDestination to 0 makes the
         * same number visible again.
         */
        public void setEndLon(double endLon) {
            this.endLon = endLon;
        }

        /**
         * Follows the same rule as getEndLon: a nonzero isCoverDestination yields 0, otherwise the
         * stored latitude. endAddr and endLocationAddr are not masked.
         */
        public double getEndLat() {
            if(isCoverDestination!=0){
                return 0;
            }else{
                return endLat;
            }
        }

        public void setEndLat(double endLat) {
            this.endLat = endLat;
        }

        public int getEndIsCoreAreaId() {
            return endIsCoreAreaId;
        }

        public void setEndIsCoreAreaId(int endIsCoreAreaId) {
            this.endIsCoreAreaId = endIsCoreAreaId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }

    /**
     * One driver's share of an order: status, fees, waiting data and timestamps, plus lazily
     * created route info, a driver profile and a link to an order.
     */
    public static class OrderDriverBean {
        private int id;//骑手订单id
        private String orderId;//订单id
        private int driverId;//骑手id
        private int status;//状态 1待抢单  2待接单 3待取件 4配送中 5待送达  6已完成 7已失效 8待评价
        private double income;//收入
        private int isAlreadyRead;//是否已读 1未读 2已读
        private int isDelete;//  1未删除 2已删除
        private int isWait;//是否等待  0未等待 1等待
        /**
         * baseWaitDuration and waitDuration are both stored as given; nothing here compares them
         * or derives the wait fee from them.
         */
        private double baseWaitDuration;//时间免费等待分钟
        private long waitTime;//等待时间
        private double waitDuration;//时间等待分钟
        private long startTime;//接单时间
        private long arriveStartTime;//开始接单时间
        private long arriveTime;//到达接单点时间
        private long receiveTime;//取货时间
        /**
         * The four fee parts are separate fields. This bean adds none of them up, and income,
         * couponSum and actualPaymentSum are not computed from them here.
         */
        private double startingPrice;//起步价
        private double timeSurcharge;//时长费
        private double distanceSurcharge;//距离费
        private double waitOutTimeSurcharge;//等待费
        private double driverStartPointDistance;//距离骑手到领取点距离
        private double driverStartPointDuration;//距离骑手到领取点时长
        private double couponSum;//优惠金额
        private double actualPaymentSum;//实付金额
        private OrderDriverRouteInfo orderDriverRouteInfo;
        /**
         * Links the driver entry to an order. Nothing here ties it to the OrderInfoBean whose list
         * holds this entry, so it may be that order, another one, or an empty one created by the
         * getter.
         */
        private OrderInfoBean orderInfo;//订单信息
        private PersonInfoBean driverInfo;//骑手信息

        /**
         * Creates and keeps an empty OrderInfoBean if none is set. Reads on it then yield
         * defaults, and its own lazy getters create further empty objects on demand.
         */
        public OrderInfoBean getOrderInfo() {
            if(orderInfo==null){
                orderInfo=new OrderInfoBean();
            }
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public double getCouponSum() {
            return couponSum;
        }

        public void setCouponSum(double couponSum) {
            this.couponSum = couponSum;
        }

        public double getActualPaymentSum() {
            return actualPaymentSum;
        }

        public void setActualPaymentSum(double actualPaymentSum) {
            this.actualPaymentSum = actualPaymentSum;
        }

        public double getBaseWaitDuration() {
            return baseWaitDuration;
        }

        public void setBaseWaitDuration(double baseWaitDuration) {
            this.baseWaitDuration = baseWaitDuration;
        }

        public long getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(long waitTime) {
            this.waitTime = waitTime;
        }

        public double getDriverStartPointDistance() {
            return driverStartPointDistance;
        }

        public void setDriverStartPointDistance(double driverStartPointDistance) {
            this.driverStartPointDistance = driverStartPointDistance;
        }

        public double getDriverStartPointDuration() {
            return driverStartPointDuration;
        }

        public void setDriverStartPointDuration(double driverStartPointDuration) {
            this.driverStartPointDuration = driverStartPointDuration;
        }

        /**
         * Creates and keeps an empty OrderDriverRouteInfo on first read, so route fields read as 0
         * or null rather than failing.
         */
        public OrderDriverRouteInfo getOrderDriverRouteInfo() {
            if(orderDriverRouteInfo==null) {
                orderDriverRouteInfo = new OrderDriverRouteInfo();
            }
            return orderDriverRouteInfo;
        }

        public void setOrderDriverRouteInfo(OrderDriverRouteInfo orderDriverRouteInfo) {
            this.orderDriverRouteInfo = orderDriverRouteInfo;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public int getIsAlreadyRead() {
            return isAlreadyRead;
        }

        public void setIsAlreadyRead(int isAlreadyRead) {
            this.isAlreadyRead = isAlreadyRead;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public double getStartingPrice() {
            return startingPrice;
        }

        public void setStartingPrice(double startingPrice) {
            this.startingPrice = startingPrice;
        }

        public double getTimeSurcharge() {
            return timeSurcharge;
        }

        public void setTimeSurcharge(double timeSurcharge) {
            this.timeSurcharge = timeSurcharge;
        }

        public double getDistanceSurcharge() {
            return distanceSurcharge;
        }

        public void setDistanceSurcharge(double distanceSurcharge) {
            this.distanceSurcharge = distanceSurcharge;
        }

        public double getWaitOutTimeSurcharge() {
            return waitOutTimeSurcharge;
        }

        public void setWaitOutTimeSurcharge(double waitOutTimeSurcharge) {
            this.waitOutTimeSurcharge = waitOutTimeSurcharge;
        }

        public int getIsWait() {
            return isWait;
        }

        public void setIsWait(int isWait) {
            this.isWait = isWait;
        }

        public double getWaitDuration() {
            return waitDuration;
        }

        public void setWaitDuration(double waitDuration) {
            this.waitDuration = waitDuration;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getArriveStartTime() {
            return arriveStartTime;
        }

        public void setArriveStartTime(long arriveStartTime) {
            this.arriveStartTime = arriveStartTime;
        }

        public long getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(long arriveTime) {
            this.arriveTime = arriveTime;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }



        /**
         * Follows the same lazy pattern: a new empty PersonInfoBean is stored on first read and
         * returned on every later read until setDriverInfo replaces it.
         */
        public PersonInfoBean getDriverInfo() {
            if(driverInfo==null){
                driverInfo=new PersonInfoBean();
            }
            return driverInfo;
        }

        public void setDriverInfo(PersonInfoBean driverInfo) {
            this.driverInfo = driverInfo;
        }
    }

    /**
     * Pricing and position data for one driver route: totals, surcharge amounts, a ring count and
     * one coordinate, all stored as given with no calculation.
     */
    public static class OrderDriverRouteInfo {
        private int id;
        private double totalDuration;//总时长
        private double totalDistance;//总距离
        private double distanceSurcharge;//距离费
        private double durationSurcharge;//时长费
        private double totalOutRingDistance;//超距离
        private double nightSurcharge;//夜间费
        /**
         * This int flag, like isStarting and isNight below, is passed through unread; this class
         * gives it no meaning of its own.
         */
        private int coreAreaId;//是否在起点核心区域
        private int outRingRangeNum;//超出环数
        private String area;//地区
        private double lat;//纬度
        private double lon;//经度
        private int isStarting;//是否为起点 0否 1是
        private int isNight;//是否夜间

        public double getDurationSurcharge() {
            return durationSurcharge;
        }

        public void setDurationSurcharge(double durationSurcharge) {
            this.durationSurcharge = durationSurcharge;
        }

        public double getDistanceSurcharge() {
            return distanceSurcharge;
        }

        public void setDistanceSurcharge(double distanceSurcharge) {
            this.distanceSurcharge = distanceSurcharge;
        }

        public double getNightSurcharge() {
            return nightSurcharge;
        }

        public void setNightSurcharge(double nightSurcharge) {
            this.nightSurcharge = nightSurcharge;
        }

        /**
         * totalOutRingDistance and outRingRangeNum are independent fields; neither is derived from
         * the other here.
         */
        public double getTotalOutRingDistance() {
            return totalOutRingDistance;
        }

        public void setTotalOutRingDistance(double totalOutRingDistance) {
            this.totalOutRingDistance = totalOutRingDistance;
        }

        public int getOutRingRangeNum() {
            return outRingRangeNum;
        }

        public void setOutRingRangeNum(int outRingRangeNum) {
            this.outRingRangeNum = outRingRangeNum;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public int getIsStarting() {
            return isStarting;
        }

        public void setIsStarting(int isStarting) {
            this.isStarting = isStarting;
        }

        public int getIsNight() {
            return isNight;
        }

        public void setIsNight(int isNight) {
            this.isNight = isNight;
        }

        public int getCoreAreaId() {
            return coreAreaId;
        }

        public void setCoreAreaId(int coreAreaId) {
            this.coreAreaId = coreAreaId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(double totalDuration) {
            this.totalDuration = totalDuration;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public void setTotalDistance(double totalDistance) {
            this.totalDistance = totalDistance;
        }
    }
}
