// Stand-in for the AMap search SDK (com.amap.api.services.route.BusRouteResult).
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult implements Parcelable {

    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<BusPath> paths;

    /**
     * startPos and targetPos are parcelled but cannot be read back in this stub, while AMap's
     * route result offers getStartPos and getTargetPos.
     */
    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(startPos, flags);
        dest.writeParcelable(targetPos, flags);
        dest.writeTypedList(paths);
    }

    public static final Creator<BusRouteResult> CREATOR = new Creator<BusRouteResult>() {
        @Override
        public BusRouteResult createFromParcel(Parcel in) {
            ClassLoader loader = LatLonPoint.class.getClassLoader();
            return new BusRouteResult((LatLonPoint) in.readParcelable(loader),
                    (LatLonPoint) in.readParcelable(loader), in.createTypedArrayList(BusPath.CREATOR));
        }

        @Override
        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };
}
