/*
 * Bundles what a detail response returns about one order: the order record and its Pojo.Order
 * form, the driver, the comment, the car, a photo, push ranges and end coordinates. Gson fills its
 * public fields; the class has no behaviour.
 */
package com.dalrolix.http.helper;

import com.dalrolix.tcp.protocol.nano.Pojo;

import java.math.BigDecimal;

public class GeekOrderDetailHelper {

    public GeekOrderHelper geekOrderEntity;
    public Pojo.Order order;

    public BaseDriverHelper baseDriverEntity;

    public String id;
    public BigDecimal rowno;

    public String pid;


    public byte[] photo;

    public String photopath;

    public GeekOrderCommentHelper geekOrderCommentEntity;

    public double pushscope;

    public double pushmaxscope;

    public Pojo.Car car;

    public double endlng;

    public double endlat;

    public int complain;

    public String canclereason;
}
