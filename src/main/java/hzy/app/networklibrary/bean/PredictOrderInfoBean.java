/*
 * Holds the figures of an order quote before it is placed: total, distance and duration, start
 * distance and duration, waiting time and four fee parts. All are doubles read and written through
 * plain accessors. Nothing here adds the fees up or checks them against orderSum.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public  class PredictOrderInfoBean extends BaseDataBean {
    private double orderSum;//订单金额
    private double distance;//下单距离
    private double duration;//下单时长
    private double startDistance;//起点
    /**
     * Paired with startDistance; this class sets no unit for either.
     */
    private double startDuration;
    private double waitDuration;//等待时长
    /**
     * startingPrice, timeSurcharge, distanceSurcharge and waitOutTimeSurcharge share names and
     * types with the fee fields of OrderInfoBean.OrderDriverBean, but nothing here copies values
     * between the two.
     */
    private double startingPrice;
    private double timeSurcharge;
    private double distanceSurcharge;
    private double waitOutTimeSurcharge;

    /**
     * Has no note and feeds no calculation here; it only moves through its getter and setter.
     */
    private double receiveDuration;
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

    public double getWaitDuration() {
        return waitDuration;
    }

    public void setWaitDuration(double waitDuration) {
        this.waitDuration = waitDuration;
    }

    public double getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(double orderSum) {
        this.orderSum = orderSum;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getStartDistance() {
        return startDistance;
    }

    public void setStartDistance(double startDistance) {
        this.startDistance = startDistance;
    }

    public double getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(double startDuration) {
        this.startDuration = startDuration;
    }

    public double getReceiveDuration() {
        return receiveDuration;
    }

    public void setReceiveDuration(double receiveDuration) {
        this.receiveDuration = receiveDuration;
    }
}
