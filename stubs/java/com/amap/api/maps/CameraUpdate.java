// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the real one renders the map with OpenGL and map tiles.
// A camera move made by CameraUpdateFactory: a new centre and/or zoom, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    /** target null keeps the centre; zoom NaN keeps the zoom. */
    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition from) {
        return new CameraPosition(target != null ? target : from.target,
                Float.isNaN(zoom) ? from.zoom : zoom, from.tilt, from.bearing);
    }
}
