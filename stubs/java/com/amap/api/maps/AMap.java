// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the real one renders the map with OpenGL and map tiles.
// The map controller a MapView hands out: it keeps the camera position, the markers and the listeners set on it.
// moveCamera changes the camera and, like the real map, reports the move later on the main looper to the
// camera-change listener then set (onCameraChange, then onCameraChangeFinish). Dragging the map view (scroll
// gestures on) moves the centre too. Touches on the view go to the map-touch listener. Map-loaded listeners
// are called once the view's onCreate has run. setMyLocationEnabled(true) locates through AMapLocationClient
// (the "amap.location" setting) and, for LOCATION_TYPE_LOCATE, moves the camera to that location.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    /** Metres per pixel at zoom 0 on the equator (256-pixel tiles). */
    private static final double METRES_PER_PIXEL_ZOOM0 = 156543.03392;
    private static final double METRES_PER_DEGREE = 111320.0;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<OnMapLoadedListener> mapLoadedListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private AMapLocationClient locationClient;
    private Location myLocation;
    private boolean loaded;
    private boolean destroyed;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragged;

    AMap(Context context) {
        this.context = context;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null || destroyed) {
            return;
        }
        CameraPosition next = update.applyTo(cameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        setCamera(new CameraPosition(next.target, zoom, next.tilt, next.bearing), true);
    }

    /** Sets the camera and reports the change on the main looper; finished false reports only onCameraChange. */
    private void setCamera(final CameraPosition position, final boolean finished) {
        cameraPosition = position;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = cameraChangeListener;
                if (destroyed || listener == null) {
                    return;
                }
                listener.onCameraChange(position);
                if (finished) {
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void addOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener == null) {
            return;
        }
        mapLoadedListeners.add(listener);
        if (loaded) {
            postMapLoaded(listener);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style == null ? new MyLocationStyle() : style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled || destroyed) {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            return;
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (destroyed || !myLocationEnabled || location == null || location.getErrorCode() != 0) {
                        return;
                    }
                    myLocation = location;
                    if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
                        moveCamera(CameraUpdateFactory.newLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                }
            });
        }
        locationClient.startLocation();
    }

    /** The last location found with my-location on, null before one is found. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** From the map view: its onCreate has run, the map counts as loaded. */
    void onViewCreated() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (OnMapLoadedListener listener : mapLoadedListeners) {
            postMapLoaded(listener);
        }
    }

    private void postMapLoaded(final OnMapLoadedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    /** From the map view: a touch on the map. */
    void onTouch(MotionEvent event) {
        if (destroyed) {
            return;
        }
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (uiSettings.isScrollGesturesEnabled() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    if (dx != 0f || dy != 0f) {
                        dragged = true;
                        setCamera(panned(dx, dy), false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    dragged = false;
                    setCamera(cameraPosition, true);
                }
                break;
            default:
                break;
        }
    }

    /** The camera after the map content is dragged by (dx, dy) pixels: the centre moves the other way. */
    private CameraPosition panned(float dx, float dy) {
        LatLng target = cameraPosition.target;
        double cosLat = Math.max(0.01, Math.cos(Math.toRadians(target.latitude)));
        double metresPerPixel = METRES_PER_PIXEL_ZOOM0 * cosLat / Math.pow(2, cameraPosition.zoom);
        double lat = target.latitude + dy * metresPerPixel / METRES_PER_DEGREE;
        double lon = target.longitude - dx * metresPerPixel / (METRES_PER_DEGREE * cosLat);
        return new CameraPosition(new LatLng(lat, lon), cameraPosition.zoom, cameraPosition.tilt,
                cameraPosition.bearing);
    }

    /** From the map view's onDestroy: nothing more is reported. */
    void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        markers.clear();
        mapLoadedListeners.clear();
        cameraChangeListener = null;
        mapTouchListener = null;
    }

    /** From the map view: camera restored from saved state (no report, as the view is being rebuilt). */
    void restoreCamera(CameraPosition position) {
        cameraPosition = position;
    }
}
