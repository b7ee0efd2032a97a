/*
 * Carries a chosen place as province, city, area, name, full address and coordinates, tagged with
 * an eventType for the receiver. Every accessor stores or returns its value unchanged, with no
 * defaults or checks.
 */
package hzy.app.networklibrary.basbean;

/**
 * 地址选择完成事件，也作为聊天位置消息的内容
 */
public class SearchAddressEvent extends BaseDataBean {

    /**
     * 事件来源标识
     */
    private String eventType;

    /**
     * 省
     */
    private String addressProvince;

    /**
     * 市
     */
    private String addressCity;

    /**
     * 区县
     */
    private String addressArea;

    /**
     * 地点名称
     */
    private String addressName;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * Tags the event for the intended receiver; null if never set.
     */
    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Province, city and area are separate strings, so a single address line has to be joined from
     * them by the caller.
     */
    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    /**
     * The detailed address is distinct from addressName; either may be null.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns 0.0 when unset, which is also a real point on the map, so 0.0 alone cannot mark a
     * missing location.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Latitude and longitude are set separately; nothing here checks ranges such as -90 to 90.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
