// Stand-in for AMap's location SDK (com.amap.api.location): the device's location can't be had here.
// The callback that AMapLocationClient calls with each location it delivers (on the main looper).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
