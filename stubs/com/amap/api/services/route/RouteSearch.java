// Stand-in for the AMap search SDK (com.amap.api.services.route.RouteSearch): plans bus routes
// over the lines and stations of the local city data (walk to a nearby station, ride one line or
// two with one transfer at a shared station, walk to the end) and answers on the main looper.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalCityData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteSearch {

    private static final double WALK_SPEED = 1.2;
    private static final double RIDE_SPEED = 5.5;
    private static final int STOP_SECONDS = 30;
    private static final int WAIT_SECONDS = 300;
    private static final double NEAR = 1000;
    private static final double FAR = 3000;
    private static final int MAX_PATHS = 5;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        /**
         * mode and nightFlag are ignored in this stub, whereas AMap's BusRouteQuery keeps them to
         * choose the planning strategy and whether night buses are used.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public String getCity() {
            return city;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        LocalCityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                        || query.getFromAndTo().getTo() == null) {
                    listener.onBusRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                LatLonPoint from = query.getFromAndTo().getFrom();
                LatLonPoint to = query.getFromAndTo().getTo();
                List<BusPath> paths = LocalCityData.get().isCity(query.getCity())
                        ? plan(from, to) : new ArrayList<BusPath>();
                listener.onBusRouteSearched(new BusRouteResult(from, to, paths), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** One ride: line, boarding index, alighting index. */
    private static final class Leg {
        final LocalCityData.Line line;
        final int board;
        final int alight;

        Leg(LocalCityData.Line line, int board, int alight) {
            this.line = line;
            this.board = board;
            this.alight = alight;
        }

        double metres() {
            return LocalCityData.length(line, board, alight);
        }

        double seconds() {
            return WAIT_SECONDS + metres() / RIDE_SPEED + (alight - board) * STOP_SECONDS;
        }
    }

    private static final class Plan {
        final List<Leg> legs = new ArrayList<Leg>();
        double walkStart;
        double walkEnd;

        double walk() {
            return walkStart + walkEnd;
        }

        double seconds() {
            double s = walk() / WALK_SPEED;
            for (Leg leg : legs) {
                s += leg.seconds();
            }
            return s;
        }

        /**
         * The fare is the plain sum of each ridden line's price, whereas AMap reports the fare its
         * route service computes.
         */
        float cost() {
            float c = 0;
            for (Leg leg : legs) {
                c += leg.line.price;
            }
            return c;
        }

        String key() {
            StringBuilder sb = new StringBuilder();
            for (Leg leg : legs) {
                sb.append(baseName(leg.line)).append('>');
            }
            return sb.toString();
        }
    }

    private static List<BusPath> plan(LatLonPoint from, LatLonPoint to) {
        LocalCityData data = LocalCityData.get();
        Map<String, Double> nearFrom = nearStations(data, from);
        Map<String, Double> nearTo = nearStations(data, to);
        Map<String, Plan> best = new HashMap<String, Plan>();
        for (LocalCityData.Line line : data.lines) {
            for (int i = 0; i < line.stations.size(); i++) {
                Double walkStart = nearFrom.get(line.stations.get(i).id);
                if (walkStart == null) {
                    continue;
                }
                for (int k = i + 1; k < line.stations.size(); k++) {
                    LocalCityData.Station stop = line.stations.get(k);
                    Double walkEnd = nearTo.get(stop.id);
                    if (walkEnd != null) {
                        Plan plan = new Plan();
                        plan.legs.add(new Leg(line, i, k));
                        plan.walkStart = walkStart;
                        plan.walkEnd = walkEnd;
                        keep(best, plan);
                    }
                    if (serves(line, nearTo, i + 1)) {
                        continue;
                    }
                    for (LocalCityData.Line second : stop.lines) {
                        if (baseName(second).equals(baseName(line))) {
                            continue;
                        }
                        int p = second.stations.indexOf(stop);
                        if (serves(second, nearFrom, 0, p)) {
                            continue;
                        }
                        for (int j = p + 1; j < second.stations.size(); j++) {
                            Double end = nearTo.get(second.stations.get(j).id);
                            if (end != null) {
                                Plan plan = new Plan();
                                plan.legs.add(new Leg(line, i, k));
                                plan.legs.add(new Leg(second, p, j));
                                plan.walkStart = walkStart;
                                plan.walkEnd = end;
                                keep(best, plan);
                            }
                        }
                    }
                }
            }
        }
        List<Plan> plans = new ArrayList<Plan>(best.values());
        // Plans are always ordered by estimated time alone, because the query's mode is dropped,
        // while AMap orders its plans by the requested mode.
        Collections.sort(plans, new Comparator<Plan>() {
            @Override
            public int compare(Plan a, Plan b) {
                return Double.compare(a.seconds(), b.seconds());
            }
        });
        List<BusPath> paths = new ArrayList<BusPath>();
        for (Plan plan : plans.subList(0, Math.min(MAX_PATHS, plans.size()))) {
            paths.add(toPath(data, plan, from, to));
        }
        return paths;
    }

    /** Whether one of the line's stations from index from on is among the near ones. */
    private static boolean serves(LocalCityData.Line line, Map<String, Double> near, int from) {
        return serves(line, near, from, line.stations.size());
    }

    private static boolean serves(LocalCityData.Line line, Map<String, Double> near, int from, int to) {
        for (int i = from; i < to; i++) {
            if (near.containsKey(line.stations.get(i).id)) {
                return true;
            }
        }
        return false;
    }

    private static void keep(Map<String, Plan> best, Plan plan) {
        Plan old = best.get(plan.key());
        if (old == null || plan.seconds() < old.seconds()) {
            best.put(plan.key(), plan);
        }
    }

    private static String baseName(LocalCityData.Line line) {
        int cut = line.name.indexOf('(');
        return cut < 0 ? line.name : line.name.substring(0, cut);
    }

    /** Stations within walking distance (1 km), else the three nearest within 3 km, by id. */
    private static Map<String, Double> nearStations(LocalCityData data, LatLonPoint p) {
        Map<String, Double> near = new HashMap<String, Double>();
        final Map<LocalCityData.Station, Double> all = new HashMap<LocalCityData.Station, Double>();
        for (LocalCityData.Station s : data.stations) {
            double d = LocalCityData.distance(p.getLatitude(), p.getLongitude(), s.lat, s.lng);
            all.put(s, d);
            if (d <= NEAR) {
                near.put(s.id, d);
            }
        }
        if (near.isEmpty()) {
            List<LocalCityData.Station> sorted = new ArrayList<LocalCityData.Station>(all.keySet());
            Collections.sort(sorted, new Comparator<LocalCityData.Station>() {
                @Override
                public int compare(LocalCityData.Station a, LocalCityData.Station b) {
                    return Double.compare(all.get(a), all.get(b));
                }
            });
            for (LocalCityData.Station s : sorted.subList(0, Math.min(3, sorted.size()))) {
                if (all.get(s) <= FAR) {
                    near.put(s.id, all.get(s));
                }
            }
        }
        return near;
    }

    private static BusPath toPath(LocalCityData data, Plan plan, LatLonPoint from, LatLonPoint to) {
        List<BusStep> steps = new ArrayList<BusStep>();
        float busMetres = 0;
        LatLonPoint walkFrom = from;
        for (Leg leg : plan.legs) {
            LocalCityData.Station board = leg.line.stations.get(leg.board);
            LatLonPoint boardPoint = new LatLonPoint(board.lat, board.lng);
            RouteBusWalkItem walk = walk(walkFrom, boardPoint, board.name);
            steps.add(new BusStep(walk, ride(data, leg)));
            busMetres += (float) leg.metres();
            LocalCityData.Station alight = leg.line.stations.get(leg.alight);
            walkFrom = new LatLonPoint(alight.lat, alight.lng);
        }
        RouteBusWalkItem last = walk(walkFrom, to, "终点");
        if (last != null) {
            steps.add(new BusStep(last, null));
        }
        return new BusPath(steps, Math.round(plan.seconds()), (float) Math.round(plan.walk()), busMetres, plan.cost());
    }

    /**
     * Each walk is one straight segment whose length is the direct distance between its ends,
     * while AMap's walks follow the streets in turn-by-turn steps.
     */
    private static RouteBusWalkItem walk(LatLonPoint a, LatLonPoint b, String target) {
        double metres = LocalCityData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        if (metres < 1) {
            return null;
        }
        float distance = Math.round(metres);
        List<LatLonPoint> line = new ArrayList<LatLonPoint>();
        line.add(a);
        line.add(b);
        List<WalkStep> walkSteps = new ArrayList<WalkStep>();
        walkSteps.add(new WalkStep("步行" + (int) distance + "米到达" + target, distance, line));
        return new RouteBusWalkItem(a, b, distance, Math.round(metres / WALK_SPEED), walkSteps);
    }

    private static RouteBusLineItem ride(LocalCityData data, Leg leg) {
        RouteBusLineItem item = new RouteBusLineItem();
        data.fillLineItem(item, leg.line);
        item.setDepartureBusStation(data.toStationItem(leg.line.stations.get(leg.board), false));
        item.setArrivalBusStation(data.toStationItem(leg.line.stations.get(leg.alight), false));
        List<BusStationItem> pass = new ArrayList<BusStationItem>();
        List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
        for (int i = leg.board; i <= leg.alight; i++) {
            LocalCityData.Station s = leg.line.stations.get(i);
            if (i > leg.board && i < leg.alight) {
                pass.add(data.toStationItem(s, false));
            }
            // The ride's shape joins its stations with straight lines, while AMap's polyline
            // traces the road the bus drives along.
            polyline.add(new LatLonPoint(s.lat, s.lng));
        }
        item.setPassStations(pass);
        item.setPolyline(polyline);
        return item;
    }
}
