/*
 * Carries six aggregate order figures, split by the field notes into one group for replace orders
 * and one for normal income, each with counts and money totals. Every value, counts included, is a
 * double with a plain getter and setter and no computation.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class OrderTongjiInfo extends BaseDataBean {

    private double replaceSuccessOrderMoney;//代发订单-完成金额
    /**
     * Counts are doubles, so a whole number such as 12 reads back as 12.0; callers that show it as
     * a count must convert it themselves.
     */
    private double replaceOrderNum;//代发订单-待完成单量
    private double replaceMaintainSuccessOrderNum;//正常收入-完成单量
    private double replaceMaintainSuccessOrderMoney;//正常收入-完成的总金额
    private double replaceSuccessOrderNum;//代发订单-完成单量
    private double replaceMaintainOrderNum;//正常收入-已接单未完成单量

    public double getReplaceSuccessOrderMoney() {
        return replaceSuccessOrderMoney;
    }

    public void setReplaceSuccessOrderMoney(double replaceSuccessOrderMoney) {
        this.replaceSuccessOrderMoney = replaceSuccessOrderMoney;
    }

    public double getReplaceOrderNum() {
        return replaceOrderNum;
    }

    public void setReplaceOrderNum(double replaceOrderNum) {
        this.replaceOrderNum = replaceOrderNum;
    }

    public double getReplaceMaintainSuccessOrderNum() {
        return replaceMaintainSuccessOrderNum;
    }

    public void setReplaceMaintainSuccessOrderNum(double replaceMaintainSuccessOrderNum) {
        this.replaceMaintainSuccessOrderNum = replaceMaintainSuccessOrderNum;
    }

    public double getReplaceMaintainSuccessOrderMoney() {
        return replaceMaintainSuccessOrderMoney;
    }

    public void setReplaceMaintainSuccessOrderMoney(double replaceMaintainSuccessOrderMoney) {
        this.replaceMaintainSuccessOrderMoney = replaceMaintainSuccessOrderMoney;
    }

    public double getReplaceSuccessOrderNum() {
        return replaceSuccessOrderNum;
    }

    public void setReplaceSuccessOrderNum(double replaceSuccessOrderNum) {
        this.replaceSuccessOrderNum = replaceSuccessOrderNum;
    }

    public double getReplaceMaintainOrderNum() {
        return replaceMaintainOrderNum;
    }

    public void setReplaceMaintainOrderNum(double replaceMaintainOrderNum) {
        this.replaceMaintainOrderNum = replaceMaintainOrderNum;
    }
}
