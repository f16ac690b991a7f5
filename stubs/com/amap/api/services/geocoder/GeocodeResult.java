// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult): forward
// geocoding is not asked for, so the type carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    GeocodeResult() {
    }
}
