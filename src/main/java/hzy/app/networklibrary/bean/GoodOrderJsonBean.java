/*
 * Holds one order line for a goods item: the item, its attribute and spec ids and names, the spec
 * price, an order number and a quantity. Every field is a String, including price and quantity, so
 * nothing here parses or checks numbers.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class GoodOrderJsonBean extends BaseDataBean {

    private String goodsId;
    private String goodsAttrId;
    private String goodsAttrName;
    private String goodsSpecId;
    private String orderNum;
    /**
     * Price is kept as text, so any arithmetic on it needs a parse by the caller, which can fail
     * on a malformed value.
     */
    private String goodsSpecPrice;
    private String goodsSpecName;
    /**
     * Quantity is also text and is null until set, unlike a primitive count that would default to
     * 0.
     */
    private String num;


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsAttrId() {
        return goodsAttrId;
    }

    public void setGoodsAttrId(String goodsAttrId) {
        this.goodsAttrId = goodsAttrId;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }

    public void setGoodsAttrName(String goodsAttrName) {
        this.goodsAttrName = goodsAttrName;
    }

    public String getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(String goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getGoodsSpecPrice() {
        return goodsSpecPrice;
    }

    public void setGoodsSpecPrice(String goodsSpecPrice) {
        this.goodsSpecPrice = goodsSpecPrice;
    }

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    public void setGoodsSpecName(String goodsSpecName) {
        this.goodsSpecName = goodsSpecName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
