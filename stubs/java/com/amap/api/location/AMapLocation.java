// Stand-in for AMap's location SDK (com.amap.api.location): the device's location can't be had here.
// One located position as AMapLocationClient delivers it: coordinates, the address parts taken from the
// "amap.location" setting, and the error code (0 = located) with its description.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** Location type of a satellite fix. */
    public static final int LOCATION_TYPE_GPS = 1;
    /** Error code of a successful location. */
    public static final int LOCATION_SUCCESS = 0;
    /** Error code when the location request could not be served (here: the setting can't be read). */
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
