// Stand-in for AMap's search SDK (com.amap.api.services): the real one asks the vendor's search server.
// Reverse geocoding over the place data file (see LocalPlaces): getFromLocationAsyn answers with the address
// of the place nearest to the query's point, whatever the radius, on the main looper with rCode 1000
// (1901 when the query has no point, 1804 when the data file is missing or empty).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.util.List;

public class GeocodeSearch {
    /** Coordinates in AMap's own system. */
    public static final String AMAP = "autonavi";
    /** Coordinates from GPS (taken as they are here). */
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final int rCode;
        final RegeocodeResult result;
        List<LocalPlaces.Place> places = LocalPlaces.all();
        LatLonPoint point = query == null ? null : query.getPoint();
        if (point == null) {
            rCode = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            result = null;
        } else if (places == null || places.isEmpty()) {
            rCode = AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION;
            result = null;
        } else {
            LocalPlaces.Place place = LocalPlaces.nearest(places, point.getLatitude(), point.getLongitude());
            rCode = AMapException.CODE_AMAP_SUCCESS;
            result = new RegeocodeResult(query, new RegeocodeAddress(place.fullAddress(), place.province,
                    place.city, place.district));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        });
    }
}
