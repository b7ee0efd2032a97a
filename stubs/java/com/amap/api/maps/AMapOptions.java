// Stand-in for AMap's 3D map SDK (com.amap.api.maps): the real one renders the map with OpenGL and map tiles.
// Map option constants the app uses.
package com.amap.api.maps;

public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    private AMapOptions() {
    }
}
