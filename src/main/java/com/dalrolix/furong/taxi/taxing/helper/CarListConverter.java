/*
 * Maps each protocol car of a nearby-cars reply to a MoveCarVo field by field, in the same order,
 * and keeps the original car object on each.
 */
package com.dalrolix.furong.taxi.taxing.helper;

import com.dalrolix.furong.taxi.common.model.MoveCarVo;
import com.dalrolix.tcp.protocol.nano.Pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cars of a nearby-cars reply into map cars.
 */
public class CarListConverter {

    public static List<MoveCarVo> convert(Pojo.Car[] cars) {
        List<MoveCarVo> list = new ArrayList<MoveCarVo>();
        // A null array gives an empty list rather than null.
        if (cars == null) {
            return list;
        }
        for (Pojo.Car car : cars) {
            MoveCarVo vo = new MoveCarVo();
            vo.setId(car.id);
            vo.setStatus(car.status);
            vo.setLat(car.lat);
            vo.setLng(car.lng);
            vo.setSpeed(car.speed);
            // The protocol's licence field becomes carno.
            vo.setCarno(car.licence);
            vo.setTelephone(car.telephone);
            vo.setCompany(car.company);
            vo.setCar(car);
            list.add(vo);
        }
        return list;
    }
}
