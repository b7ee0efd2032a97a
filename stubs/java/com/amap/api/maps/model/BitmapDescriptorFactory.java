// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model): the real one renders the map with OpenGL and map tiles.
// Makes marker icons; an icon here is the drawable resource id it names.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
