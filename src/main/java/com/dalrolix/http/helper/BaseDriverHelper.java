/*
 * Holds one driver's record as Gson fills it from a response: identity and contact details, the
 * car number and enterprise, work and appointment times kept as strings, and rating and count
 * figures. The class has only public fields and no behaviour, and it reaches callers as
 * GeekOrderDetailHelper.baseDriverEntity; rowtime is read with the client's date format.
 */
package com.dalrolix.http.helper;

import java.math.BigDecimal;
import java.util.Date;

public class BaseDriverHelper {
    public String id;
    public BigDecimal rowno;

    public Date rowtime;

    public int delflag;

    public int flag;

    public String drivid;

    public String drividdate;


    public String enterprise;

    public String drivname;

    public String carno;

    public String istrue;

    public String createuserid;

    public String createsubuserid;

    public String temp;

    public String wwohid;

    public String wwohorg;

    public String wwohbtime;

    public String wwohetime;


    public String appointbtime;


    public String appointetime;


    public String wwohchday;


    public String wwohmark;


    public String imgurl;


    public String drvrecord;


    public String drvedu;


    public String jdtelephone;

    public int filter;


    public String cardid;


    public String address;


    public String remark;


    public String mobile;


    public String birthday;


    public String sex;


    public String enterprisename;


    public String opertyep;

    public float qualityrating;


    public int commentcount;


    public int orderCount;
}
