/*
 * Holds one named entry used for categories, banners, hot-search words and dictionary items, with
 * plain accessors apart from two defaulting getters. getCollectNum turns null or "" into "0" and
 * stores it, and getItems creates an empty child list on its first call, so nested categories form
 * a tree of KindInfoBean nodes that callers can walk without null checks.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 分类、轮播图、热搜词、字典项等通用信息
 */
public class KindInfoBean extends BaseDataBean {

    /**
     * ID
     */
    private int id;

    /**
     * 名称
     */
    private String name;

    /**
     * 上级分类ID
     */
    private int parentId;

    /**
     * 上级分类名称
     */
    private String parentName;

    /**
     * 类型
     */
    private int type;

    /**
     * 链接地址
     */
    private String url;

    /**
     * 链接类型
     */
    private int urlType;

    /**
     * 本地图标资源ID
     */
    private int imgResources;

    /**
     * 是否收藏：0=未收藏，1=已收藏
     */
    private int isCollect;

    /**
     * 收藏数
     */
    private String collectNum;

    /**
     * 分类ID
     */
    private int categoryId;

    /**
     * 跳转网页地址
     */
    private String skipHtml;

    /**
     * 是否为视频
     */
    private boolean isVod;

    /**
     * 是否为广告：0=否，1=是
     */
    private int isAdvert;

    /**
     * 是否包含视频：0=否，1=是
     */
    private int isContainVod;

    /**
     * 下级分类
     */
    private ArrayList<KindInfoBean> items;

    /**
     * 在网格中占的列数
     */
    private int spanCount;

    /**
     * 字典项的值
     */
    private String value;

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

    /**
     * Returns 0 when unset; nothing here checks that it matches an entry in any parent's items
     * list.
     */
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * An int resource ID set on the device; 0 when unset, which names no resource.
     */
    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Null or "" becomes "0" and is written back; any other string, including spaces, is returned
     * unchanged.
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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
    }

    /**
     * A boolean, while getIsContainVod uses 0 and 1; the two are separate fields, and setting one
     * leaves the other unchanged.
     */
    public boolean isVod() {
        return isVod;
    }

    public void setVod(boolean isVod) {
        this.isVod = isVod;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public int getIsContainVod() {
        return isContainVod;
    }

    public void setIsContainVod(int isContainVod) {
        this.isContainVod = isContainVod;
    }

    /**
     * Returns the stored child list, creating and storing an empty one if null, so adds persist; a
     * leaf category returns an empty list, not null.
     */
    public ArrayList<KindInfoBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }

    /**
     * Defaults to 0 when nothing sets it; the setter stores any int without a range check.
     */
    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
