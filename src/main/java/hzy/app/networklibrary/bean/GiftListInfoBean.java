/*
 * Wraps a list of gifts, each holding an ID, name, picture address and price through plain getters
 * and setters.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

import java.util.ArrayList;

/**
 * 礼物列表信息
 */
public class GiftListInfoBean extends BaseDataBean {

    /**
     * 礼物列表
     */
    private ArrayList<GiftListBean> list;

    /**
     * Never returns null. On the first call with no list, it creates an empty one and stores it,
     * so items added to the returned list stay in this bean. Calling setList(null) brings back
     * that lazy behaviour.
     */
    public ArrayList<GiftListBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<GiftListBean> list) {
        this.list = list;
    }

    /**
     * 礼物
     */
    public static class GiftListBean extends BaseDataBean {

        /**
         * 礼物ID
         */
        private int id;

        /**
         * 礼物名称
         */
        private String name;

        /**
         * 礼物图片地址
         */
        private String url;

        /**
         * 礼物价格
         */
        private double price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Price is a double, so adding 0.1 and 0.2 gives 0.30000000000000004, not exactly 0.3.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
