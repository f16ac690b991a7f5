/*
 * Holds one driver's profile data and lets Android pass it between components as a Parcelable.
 * Fields are filled through plain setters or rebuilt by the protected Parcel constructor, which
 * CREATOR calls. writeToParcel and that constructor must handle the fields in exactly the same
 * order, since a Parcel carries no field names. The nested car is parcelled through MoveCarVo's
 * own Parcelable code.
 */
package com.dalrolix.furong.taxi.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiDriver implements Parcelable {
    private String name;
    private double rating;
    private String company;
    private int oc;
    private String profileUrl;
    private String mobile;
    private MoveCarVo car;

    public MoveCarVo getCar() {
        return car;
    }

    public void setCar(MoveCarVo car) {
        this.car = car;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getOc() {
        return oc;
    }

    public void setOc(int oc) {
        this.oc = oc;
    }

    public void setProfileUrl(String profileUrl){
        this.profileUrl = profileUrl;
    }
    public String getProfileUrl(){
        return this.profileUrl;
    }
    public void setMobile(String mobile){
        this.mobile = mobile;
    }
    public String getMobile(){
        return this.mobile;
    }
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, rating, company, oc, car, profileUrl, mobile, and the constructor
        // below reads the same sequence. A new field must go in at the same position in both
        // places, or every later value is read from the wrong bytes.
        dest.writeString(name);
        dest.writeDouble(rating);
        dest.writeString(company);
        dest.writeInt(oc);
        dest.writeParcelable(car, flags);
        dest.writeString(profileUrl);
        dest.writeString(mobile);
    }

    /**
     * CREATOR must be a public static field with exactly this name, because Android looks it up by
     * name when unparcelling.
     */
    public static final Creator<TaxiDriver> CREATOR = new Creator<TaxiDriver>() {
        @Override
        public TaxiDriver createFromParcel(Parcel in) {
            return new TaxiDriver(in);
        }

        @Override
        public TaxiDriver[] newArray(int size) {
            return new TaxiDriver[size];
        }
    };

    /**
     * Leaves every field at its default (null, 0 or 0.0) for callers that fill in the driver
     * through setters.
     */
    public TaxiDriver(){

    }

    protected TaxiDriver(Parcel in) {
        name = in.readString();
        rating = in.readDouble();
        company = in.readString();
        oc = in.readInt();
        // Passing MoveCarVo's class loader lets the Parcel resolve that class's CREATOR. A car
        // written as null comes back as null.
        car = in.readParcelable(MoveCarVo.class.getClassLoader());
        profileUrl = in.readString();
        mobile = in.readString();
    }
}
