/*
 * Keeps one TaxiOrder in a static field, built lazily. Every getter and setter creates a blank
 * order first if none exists, so none returns null. clear drops the order, and the next access
 * starts a fresh one. setFrom and setTo copy a place's name, address and coordinates into the
 * order. getFrom and getTo build a new PoiInfoVo from those fields on each call.
 */
package com.dalrolix.furong.taxi.common.manager;

import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;

public class OrderCache {
	
	private static TaxiOrder order;
	
	public static TaxiOrder getOrder() {
		if (order == null) {
			order = new TaxiOrder();
		}
		return order;
	}

	public static void clear() {
		order = null;
	}
	
	public static void setTo(PoiInfoVo to) {
		if (order == null) {
			order = new TaxiOrder();
		}
		// A null place resets that end. For example, setTo(null) followed by getTo() yields a
		// PoiInfoVo with null name and address and coordinates 0, 0.
		if (to == null) {
			order.setEndName(null);
    		order.setEndAddr(null);
    		order.setEndLat(0);
    		order.setEndLng(0);
		} else {
    		order.setEndName(to.getName());
    		order.setEndAddr(to.getAddress());
    		order.setEndLat(to.getLat());
    		order.setEndLng(to.getLng());
    	}
	}
	
	public static void setFrom(PoiInfoVo from) {
		if (order == null) {
			order = new TaxiOrder();
		}
		if (from == null) {
			order.setFromAddr(null);
    		order.setFromName(null);
    		order.setFromLat(0);
    		order.setFromLng(0);
		} else {
    		order.setFromAddr(from.getAddress());
    		order.setFromName(from.getName());
    		order.setFromLat(from.getLat());
    		order.setFromLng(from.getLng());
    	}
	}
	
	public static PoiInfoVo getFrom() {
		if (order == null) {
			order = new TaxiOrder();
		} 
		// A new object is built on each call, so editing it changes the order only if it is passed
		// back to setFrom.
		return new PoiInfoVo(order.getFromName(), order.getFromAddr(), order.getFromLat(), order.getFromLng());
	}
	
	public static PoiInfoVo getTo() {
		if (order == null) {
			order = new TaxiOrder();
		} 
		return new PoiInfoVo(order.getEndName(), order.getEndAddr(), order.getEndLat(), order.getEndLng());
	}
}
