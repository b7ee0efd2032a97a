// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): the real one renders the map with OpenGL and map tiles.
// An icon for a marker or the location dot; here it only remembers the drawable resource it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id the icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
