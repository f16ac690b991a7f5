// Stand-in for the AMap search SDK (com.amap.api.services.route.BusPath): one transit plan.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BusPath implements Parcelable {

    private final List<BusStep> steps;
    private final long duration;
    private final float walkDistance;
    private final float busDistance;
    private final float cost;

    /**
     * busDistance and cost are stored and parcelled but have no getters in this stub, unlike
     * AMap's BusPath, which offers getBusDistance and getCost.
     */
    BusPath(List<BusStep> steps, long duration, float walkDistance, float busDistance, float cost) {
        this.steps = steps;
        this.duration = duration;
        this.walkDistance = walkDistance;
        this.busDistance = busDistance;
        this.cost = cost;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    /** Metres walked. */
    public float getWalkDistance() {
        return walkDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(steps);
        dest.writeLong(duration);
        dest.writeFloat(walkDistance);
        dest.writeFloat(busDistance);
        dest.writeFloat(cost);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in.createTypedArrayList(BusStep.CREATOR), in.readLong(), in.readFloat(),
                    in.readFloat(), in.readFloat());
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
