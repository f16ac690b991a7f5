// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): hands on to the
// platform LocationManager and adds the address of the nearest place of the local city data.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalCityData;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            // Only the platform GPS and network providers are asked, at the option's interval.
            // Their fixes go out unchanged, whereas the AMap SDK reports GCJ-02 coordinates inside
            // China.
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!manager.getAllProviders().contains(provider)) {
                    continue;
                }
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            final AMapLocation error = new AMapLocation("lbs");
            error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocationChanged(error);
                    }
                }
            });
            return;
        }
        if (last != null) {
            final Location first = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (!started || listener == null) {
            return;
        }
        AMapLocation result = new AMapLocation(location);
        fillAddress(result);
        listener.onLocationChanged(result);
    }

    /** City and address from the nearest place of the city data, within 100 km of the fix. */
    private static void fillAddress(AMapLocation location) {
        // Unlike the AMap SDK, which looks addresses up through its online service, this fills
        // them only from local city data. A fix with no place near enough keeps the empty strings.
        LocalCityData data = LocalCityData.get();
        LocalCityData.Place place = data.nearestPlace(location.getLatitude(), location.getLongitude());
        if (place == null || LocalCityData.distance(location.getLatitude(), location.getLongitude(),
                place.lat, place.lng) > 100000) {
            return;
        }
        location.setCity(data.cityName);
        location.setCityCode(data.cityCode);
        location.setAddress(data.formatAddress(place) + "靠近" + place.name);
        location.setPoiName(place.name);
    }
}
