/*
 * Holds one car for the map and carries it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, because fields are read back by position.
 * CarListConverter fills it from a protocol car and also keeps that car object.
 */
package com.dalrolix.furong.taxi.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrolix.tcp.protocol.nano.Pojo;

/**
 * A car on the map: position, heading (speed), state and the server car it came from.
 */
public class MoveCarVo implements Parcelable {
    private String id;
    /**
     * carno, telephone and company are written only through setters and the parcel, with no
     * getters here.
     */
    private String carno;
    private String telephone;
    private String company;
    private double lat;
    private double lng;
    private int speed;
    private int status;
    /**
     * The protocol car this was built from; because it goes through writeParcelable, Pojo.Car is a
     * Parcelable.
     */
    private Pojo.Car car;

    /**
     * Empty constructor for building the object field by field, as CarListConverter does.
     */
    public MoveCarVo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Pojo.Car getCar() {
        return car;
    }

    public void setCar(Pojo.Car car) {
        this.car = car;
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor; adding or reordering a field on
        // only one side shifts every later read.
        dest.writeString(id);
        dest.writeString(carno);
        dest.writeString(telephone);
        dest.writeString(company);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(speed);
        dest.writeInt(status);
        dest.writeParcelable(car, flags);
    }

    /**
     * The Parcelable contract needs this to rebuild single instances and arrays.
     */
    public static final Creator<MoveCarVo> CREATOR = new Creator<MoveCarVo>() {
        @Override
        public MoveCarVo createFromParcel(Parcel in) {
            return new MoveCarVo(in);
        }

        @Override
        public MoveCarVo[] newArray(int size) {
            return new MoveCarVo[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected MoveCarVo(Parcel in) {
        id = in.readString();
        carno = in.readString();
        telephone = in.readString();
        company = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        speed = in.readInt();
        status = in.readInt();
        // Pojo.Car's own class loader is passed so the app class can be found when unparcelling.
        car = in.readParcelable(Pojo.Car.class.getClassLoader());
    }
}
