/*
 * Carries the category ID of one product, stored as an int that stays 0 until set.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 商品信息
 */
public class GoodInfoBean extends BaseDataBean {

    /**
     * 分类ID
     */
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
