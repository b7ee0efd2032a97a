// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the real one renders the map with OpenGL and map tiles.
// A plain FrameLayout standing in for the rendered map. It owns one AMap (getMap()), passes touches to it,
// and has the lifecycle calls the activity forwards: onCreate (restores the camera from saved state and
// marks the map loaded), onResume, onPause, onSaveInstanceState (saves the camera) and onDestroy.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "com.amap.api.maps.camera.lat";
    private static final String KEY_LON = "com.amap.api.maps.camera.lon";
    private static final String KEY_ZOOM = "com.amap.api.maps.camera.zoom";

    private AMap map;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext());
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        AMap map = getMap();
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            map.restoreCamera(new CameraPosition(
                    new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LON)),
                    savedInstanceState.getFloat(KEY_ZOOM), 0f, 0f));
        }
        map.onViewCreated();
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Whether onResume came after the last onPause. */
    public boolean isResumed() {
        return resumed;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition position = getMap().getCameraPosition();
        outState.putDouble(KEY_LAT, position.target.latitude);
        outState.putDouble(KEY_LON, position.target.longitude);
        outState.putFloat(KEY_ZOOM, position.zoom);
    }

    public void onDestroy() {
        resumed = false;
        if (map != null) {
            map.destroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled() && map != null) {
            map.onTouch(event);
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
