// Stand-in for AMap's search SDK (com.amap.api.services): the real one asks the vendor's search server.
// The answer to a forward geocoding request; the app only names the type in its listener and never asks
// for forward geocoding, so nothing makes one here.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
