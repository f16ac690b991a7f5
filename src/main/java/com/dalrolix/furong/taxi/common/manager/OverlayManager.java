/*
 * Keeps the map overlays as static layers: the user location and its hint, a waiting passenger
 * marker, a start marker, a set of nearby cars and one moving car. Each show or update method
 * creates its layer on first use and then updates it. Each remove method takes the layer off the
 * map and nulls the field, so the next show builds a new layer. showCars removes the moving car
 * before drawing the car set. The carId, showCars and showRoute values are only stored and
 * returned here.
 */
package com.dalrolix.furong.taxi.common.manager;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.dalrolix.furong.R;
import com.dalrolix.furong.taxi.common.model.MoveCarVo;
import com.dalrolix.furong.taxi.frame.marker.CarMarker;
import com.dalrolix.furong.taxi.frame.marker.CarMarkerManager;
import com.dalrolix.furong.taxi.frame.marker.MovingCarMarker;
import com.dalrolix.furong.taxi.frame.marker.PositionMarker;
import com.dalrolix.furong.taxi.frame.marker.WaitAnswerMarker;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

    private static WaitAnswerMarker passengerLayer;
    private static CarMarkerManager carLayer;
    private static MovingCarMarker movingCarLayer;
    private static WaitAnswerMarker startLayer;
    private static PositionMarker locationLayer;
    private static PositionMarker locationHintLayer;
    
    /**
     * Reused across calls to getIcons and refilled on each call.
     */
    private static ArrayList<BitmapDescriptor> icons;
    private static String carId;//移动车的ID
    private static boolean showCars = false;
    private static boolean showRoute = false;
    
    public static String getCarId() {
        return carId;
    }

    public static void setCarId(String carId) {
        OverlayManager.carId = carId;
    }

    public static void setShowRoute(boolean showRoute) {
        OverlayManager.showRoute = showRoute;
    }

    public static boolean isShowRoute() {
        return showRoute;
    }

    public static void setShowCars(boolean showCars) {
        OverlayManager.showCars = showCars;
    }

    public static boolean isShowCars() {
        return showCars;
    }

    public static void updateLocation(double latitude, double longitude) {
        if (locationLayer == null) {
            locationLayer = new PositionMarker();
        }
        if (locationHintLayer == null) {
            locationHintLayer = new PositionMarker();
        }
        // Both markers get the same coordinates, with a different third argument, 0 and 1.
        locationLayer.updatePosition(latitude, longitude, 0);
        locationHintLayer.updatePosition(latitude, longitude, 1);
    }
    
    public static void rotateLocation(float rotation) {
        // Ignored until updateLocation has created the location layer; the hint layer is never
        // rotated.
        if (locationLayer != null) {
            locationLayer.setRotation(rotation);
        }
    }
    
    public static void showCars(List<MoveCarVo> carList) {

        if (carLayer == null) {
            carLayer = new CarMarkerManager();
        }
        // The moving car is removed before the car set is updated, so the two are not shown at the
        // same time.
        removeMovingCar();
        carLayer.updateCars(carList);
    }
    
    public static void refreshCars() {

        if (carLayer == null) {
            carLayer = new CarMarkerManager();
        }
        carLayer.refreshCarIcons();
    }
    
    public static ArrayList<BitmapDescriptor> getIcons() {
        if (icons == null) {
            icons = new ArrayList<BitmapDescriptor>();
        }
        // Clearing first keeps the list at exactly two icons however often it is called. The same
        // list object is returned each time, so a list obtained earlier is refilled as well.
        icons.clear();
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.taxi_passenger1));
        icons.add(BitmapDescriptorFactory.fromResource(R.drawable.taxi_passenger2));
        return icons;
    }
    
    public static void clearCars() {
        if (carLayer != null) {
            // Only clears the car manager's markers; the manager object is kept for reuse.
            carLayer.clear();
        }
    }
    
    /**
     * The location and hint markers are left in place; clear also removes those.
     */
    public static void clearAllLayers(){
        clearCars();
        removeMovingCar();
        removePassengerMarker();
        removeStartMarker();
    }
    
    public static void clearCarLayers(){
        clearCars();
        removeMovingCar();        
    }
    
    public static void showPassengerMarker(double latitude, double longitude, boolean showCountdown, int time) {

        if (passengerLayer == null) {
            passengerLayer = new WaitAnswerMarker();
        }
        // Time and countdown are set before positioning, so a reused marker takes the new values
        // along with the new position.
        passengerLayer.setTime(time);
        passengerLayer.setCountdownEnabled(showCountdown);
        passengerLayer.updatePosition(latitude, longitude, 0);
    }
    
    public static void showStartMarker(double latitude, double longitude) {
        if (startLayer == null) {
            startLayer = new WaitAnswerMarker();
            // The icon is changed only when the layer is created; later calls reuse it and only
            // move it.
            startLayer.changeIcon();
        }
        startLayer.updatePosition(latitude, longitude, 0);
    }
    
    public static void setNumber(int num) {
        // Does nothing when no passenger marker is shown; the same applies to setWaitingTime.
        if (passengerLayer != null) {
            passengerLayer.setNumber(num);
        }
    }
    
    public static void setWaitingTime(int minutes) {
        if (passengerLayer != null) {
            passengerLayer.setCount(minutes);
        }
    }
    
    public static void removePassengerMarker() {
        if (passengerLayer != null) {
            passengerLayer.remove();
            passengerLayer = null;
        }
    }
    
    public static void removeStartMarker() {
        if (startLayer != null) {
            startLayer.remove();
            startLayer = null;
        }
    }

    public static void removeLocationHint() {
        if (locationHintLayer != null) {
            locationHintLayer.remove();
            locationHintLayer = null;
        }
    }

    public static void removeLocation() {
        if (locationLayer != null) {
            locationLayer.remove();
            locationLayer = null;
        }
    }

    public static void showMovingCar(MoveCarVo car, boolean followMap) {

        // Only one moving car exists; a later call reuses the layer with the new car and follow
        // setting.
        if (movingCarLayer == null) {
            movingCarLayer = new CarMarker();
        }
        
        movingCarLayer.setFollowMap(followMap);
        movingCarLayer.setCar(car);
        movingCarLayer.setOverlayEnabled(true);
    }

    public static void removeMovingCar() {
        if (movingCarLayer != null) {
            movingCarLayer.remove();
            movingCarLayer = null;
        }
    }
    
    /**
     * Removes every layer, including location and hint, and drops the icon list.
     */
    public static void clear(){
        clearAllLayers();
        
        //locationhintlayer&locationlayer
        removeLocationHint();
        removeLocation();
        
        if (icons != null) {
            icons.clear();
            icons = null;
        }
        
        // After the removes above, the moving car, passenger and location fields are already null;
        // carLayer is dropped only here, so the next showCars or refreshCars builds a new manager.
        movingCarLayer = null;
        carLayer = null;
        passengerLayer = null;
        locationLayer = null;
    }
}
