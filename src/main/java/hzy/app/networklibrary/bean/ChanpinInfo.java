/*
 * Describes one product a vendor mainly sells: its name, its description, and its pictures. The
 * pictures are kept twice, as a comma-separated string of addresses and as a JSON-array string.
 * The two picture fields are set separately and nothing here keeps them in step, so splitting or
 * parsing them is left to callers.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 厂商的主营产品（以JSON数组保存在厂商信息的productJson中）
 */
public class ChanpinInfo extends BaseDataBean {

    /**
     * 产品名称
     */
    private String title;

    /**
     * 产品介绍
     */
    private String description;

    /**
     * 产品图片地址，多张用逗号分隔
     */
    private String photo;

    /**
     * 产品图片地址列表的JSON数组字符串
     */
    private String photoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoList() {
        return photoList;
    }

    public void setPhotoList(String photoList) {
        this.photoList = photoList;
    }
}
