// Stand-in for AMap's location SDK (com.amap.api.location): the device's location can't be had here.
// startLocation() delivers one AMapLocation to the listener on the main looper, built from the Java system
// property "amap.location" = "lat,lon,province,city,district,address" (read at each start; the address parts
// may be left off; address = province, city unless the same, district and the address field run together).
// Unset, it is a spot in Shanghai (People's Square). A value whose lat/lon can't be read
// gives a failed location (errorCode 1) with the reason in errorInfo. stopLocation() drops a pending delivery.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** The system property the location is taken from. */
    public static final String LOCATION_PROPERTY = "amap.location";
    /** Used when the property is unset. */
    public static final String DEFAULT_LOCATION = "31.2317,121.4751,上海市,上海市,黄浦区,人民大道200号";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Runnable pending;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        final AMapLocation location = locate(option.isNeedAddress());
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        };
        mainHandler.post(pending);
    }

    public void stopLocation() {
        started = false;
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Reads the location setting now. */
    static AMapLocation locate(boolean needAddress) {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            value = DEFAULT_LOCATION;
        }
        String[] parts = value.split(",", 6);
        AMapLocation location = new AMapLocation("lbs");
        try {
            if (parts.length < 2) {
                throw new NumberFormatException("no longitude");
            }
            double lat = Double.parseDouble(parts[0].trim());
            double lon = Double.parseDouble(parts[1].trim());
            if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
                throw new NumberFormatException("out of range");
            }
            location.setLatitude(lat);
            location.setLongitude(lon);
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
            location.setErrorInfo("invalid " + LOCATION_PROPERTY + " \"" + value + "\": " + e.getMessage());
            return location;
        }
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(10f);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (needAddress) {
            location.setProvince(part(parts, 2));
            location.setCity(part(parts, 3));
            location.setDistrict(part(parts, 4));
            String address = part(parts, 5);
            location.setStreet(streetOf(address));
            String city = location.getCity().equals(location.getProvince()) ? "" : location.getCity();
            location.setAddress(location.getProvince() + city + location.getDistrict() + address);
        }
        return location;
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }

    /** The road part of an address: up to the first 路/街/道/巷, or the whole address when it has none. */
    private static String streetOf(String address) {
        for (int i = 0; i < address.length(); i++) {
            char c = address.charAt(i);
            if (c == '路' || c == '街' || c == '道' || c == '巷') {
                return address.substring(0, i + 1);
            }
        }
        return address;
    }
}
