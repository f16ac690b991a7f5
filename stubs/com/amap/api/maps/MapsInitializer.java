// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapsInitializer).
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
        if (context == null) {
            throw new RemoteException("context is null");
        }
    }
}
