/*
 * Holds one order as the server sends it: rider and driver contacts, start and end places with
 * coordinates, mileage and cost, status and flag codes, audio and reason text. Gson reads rowtime,
 * receivedate, startdate and createdate with the client's "yyyy-MM-dd HH:mm:ss" format, while
 * aboardtime, debustime and the search times stay as strings. The class has only public fields and
 * no logic.
 */
package com.dalrolix.http.helper;

import java.math.BigDecimal;
import java.util.Date;

public class GeekOrderHelper {

    public String canclereason;

    public String id;
    public BigDecimal rowno;

    public Date rowtime;

    public int delflag;

    public int flag;

    public String aid;

    public int mileage;

    public int cost;

    public String aboardtime;

    public String debustime;


    public String did;

    public String drivname;

    public String drivmobile;

    public String carno;

    public String orderid;

    public String citycode;

    public String telcode;

    public double startlat;

    public double startlng;

    public String startname;

    public String startaddress;

    public double endlat;

    public double endlng;

    public String endname;

    public String endaddress;

    public String username;

    public String usermobile;

    public int channel;

    public int status;

    public int betterflag;

    public int extra;


    public String msg;

    public BigDecimal rowver;

    public int tradetype;


    public String reason;


    /**
     * A byte array field, which Gson fills from a JSON array of numbers.
     */
    public byte[] audio;


    public String record;

    public int recflag;


    public int callbackflag;


    public String searchendtime;


    public String searchstarttime;


    public String searchmobile;

    public Date receivedate;

    public int type;

    public Date startdate;

    public Date createdate;

    public double mylat;

    public double mylng;
}
