/*
 * Single hook for losing the network: it clears the car layers that OverlayManager keeps on the
 * map.
 */
package com.dalrolix.furong.taxi.common.helper;

import com.dalrolix.furong.taxi.common.manager.OverlayManager;

/**
 * Reacts to the device losing its network while the booking map shows.
 */
public class TaxiConnectionHelper {

    /**
     * The nearby cars can no longer be refreshed, so they leave the map until the next reply.
     */
    public static void onConnectionLost() {
        OverlayManager.clearCarLayers();
    }
}
