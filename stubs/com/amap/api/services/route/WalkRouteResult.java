// Stand-in for the AMap search SDK (com.amap.api.services.route.WalkRouteResult): only bus routes are
// planned, so the type carries nothing.
package com.amap.api.services.route;

public class WalkRouteResult {

    WalkRouteResult() {
    }
}
