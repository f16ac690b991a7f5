/*
 * Models one taxi order on the client: pickup and destination names, addresses and coordinates,
 * dates, the assigned TaxiDriver, status and rating ints, tip and remark, several push and timer
 * counters, and the Pojo.Car, Pojo.Order and GeekOrderCommentHelper objects. It is filled through
 * setters, or restored by the protected Parcel constructor via CREATOR so it can travel between
 * Android components. writeToParcel and that constructor walk the fields in one fixed order. The
 * nested driver, car, order and comment helper are each parcelled through their own Parcelable
 * code.
 */
package com.dalrolix.furong.taxi.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.http.helper.GeekOrderCommentHelper;
import com.dalrolix.tcp.protocol.nano.Pojo;

public class TaxiOrder implements Parcelable {
    private String id;
    private String fromName;
    private String fromAddr;
    /**
     * The coordinate doubles default to 0.0 when never set, so an unset point reads the same as a
     * real 0,0 pair.
     */
    private double fromLat;
    private double fromLng;
    private String endName;
    private String endAddr;
    private double endLat;
    private double endLng;
    /**
     * date and bookingDate are plain strings. No parsing or format check happens here, and
     * whatever text is set is what gets parcelled.
     */
    private String date;
    private String bookingDate;
    private TaxiDriver driver;
    private int status;
    private String cause;
    private int evaluate;
    private int tip;
    private String remark;
    private int pushs;
    private int countDown;
    private int pushNum;
    private int pushCars;
    private int timeCount;
    /**
     * writeParcelable accepts only Parcelable values, so car, order and commentHelper must keep
     * implementing Parcelable for writeToParcel to compile.
     */
    private Pojo.Car car;
    private Pojo.Order order;
    private GeekOrderCommentHelper commentHelper;
    private int skip;
    private int complain;

    public int getComplain() {
        return complain;
    }

    public void setComplain(int complain) {
        this.complain = complain;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public GeekOrderCommentHelper getCommentHelper() {
        return commentHelper;
    }

    public void setCommentHelper(GeekOrderCommentHelper commentHelper) {
        this.commentHelper = commentHelper;
    }

    public Pojo.Order getOrder() {
        return order;
    }

    public void setOrder(Pojo.Order order) {
        this.order = order;
    }

    /**
     * Logs every new value through LogUtils.logDebug before storing it, so each timer update shows
     * in debug output. The other setters store silently.
     */
    public void setTimeCount(int timeCount){
        LogUtils.logDebug("setTimeCount", timeCount);
        this.timeCount = timeCount;
    }

    public int getTimeCount(){
        return this.timeCount;
    }

    public void setCar(Pojo.Car car){
        this.car = car;
    }

    public Pojo.Car getCar(){
        return this.car;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromAddr() {
        return fromAddr;
    }

    public void setFromAddr(String fromAddr) {
        this.fromAddr = fromAddr;
    }

    public double getFromLat() {
        return fromLat;
    }

    public void setFromLat(double fromLat) {
        this.fromLat = fromLat;
    }

    public double getFromLng() {
        return fromLng;
    }

    public void setFromLng(double fromLng) {
        this.fromLng = fromLng;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return this.id;
    }

    public void setDriver(TaxiDriver driver){
        this.driver = driver;
    }

    /**
     * Stored as given with no range check, so any int is kept and parcelled unchanged.
     */
    public void setStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return status;
    }

    public void setCause(String cause){
        this.cause = cause;
    }

    public String getCause(){
        return this.cause;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void setBookingDate(String date){
        this.bookingDate = date;
    }

    public String getBookingDate(){
        return this.bookingDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TaxiDriver getDriver() {
        return driver;
    }

    public int getTip() {
        return tip;
    }
    public String getRemark(){
        return this.remark;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPushs() {
        return pushs;
    }

    public void setPushs(int push) {
        this.pushs = push;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setPushCars(int pushCars){
        this.pushCars = pushCars;
    }

    public int getPushCars(){
        return this.pushCars;
    }

    public void setPushNum(int num){
        this.pushNum = num;
    }

    public int getPushNum(){
        return this.pushNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor replays one for one.
        // This order differs from the declaration order: status, cause and evaluate come before
        // date, and driver sits after pushs. Take positions from here, not from the field list,
        // when adding a field to both places.
        dest.writeString(this.id);
        dest.writeString(this.fromName);
        dest.writeString(this.fromAddr);
        dest.writeDouble(this.fromLat);
        dest.writeDouble(this.fromLng);
        dest.writeString(this.endName);
        dest.writeString(this.endAddr);
        dest.writeDouble(this.endLat);
        dest.writeDouble(this.endLng);
        dest.writeInt(this.status);
        dest.writeString(this.cause);
        dest.writeInt(this.evaluate);
        dest.writeString(this.date);
        dest.writeString(this.bookingDate);
        dest.writeString(this.remark);
        dest.writeInt(this.tip);
        dest.writeInt(this.pushs);
        // writeParcelable writes the nested object's class name followed by its own data, or a
        // null marker when there is no object. An order without a driver therefore comes back with
        // driver null.
        dest.writeParcelable(this.driver, flags);
        dest.writeInt(this.countDown);
        dest.writeInt(this.pushNum);
        dest.writeInt(this.pushCars);
        dest.writeInt(this.timeCount);
        dest.writeParcelable(this.car, flags);
        // Three nested objects follow in a row. A mismatch between the write and read code of any
        // one of them shifts the bytes for skip and complain that come after.
        dest.writeParcelable(this.order, flags);
        dest.writeParcelable(this.commentHelper, flags);
        dest.writeInt(this.skip);
        dest.writeInt(this.complain);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds a TaxiOrder from a Parcel.
     */
    public static final Creator<TaxiOrder> CREATOR = new Creator<TaxiOrder>() {
        @Override
        public TaxiOrder createFromParcel(Parcel in) {
            return new TaxiOrder(in);
        }

        @Override
        public TaxiOrder[] newArray(int size) {
            return new TaxiOrder[size];
        }
    };

    /**
     * Starts every field at null or 0 for callers that build the order through setters.
     */
    public TaxiOrder(){}

    /**
     * Each read must match the type and position of the corresponding write. Reading a string
     * where an int was written, for example, pairs the wrong bytes with every field that follows.
     */
    protected TaxiOrder(Parcel in) {
        this.id = in.readString();
        this.fromName = in.readString();
        this.fromAddr = in.readString();
        this.fromLat = in.readDouble();
        this.fromLng = in.readDouble();
        this.endName = in.readString();
        this.endAddr = in.readString();
        this.endLat = in.readDouble();
        this.endLng = in.readDouble();
        this.status = in.readInt();
        this.cause = in.readString();
        this.evaluate = in.readInt();
        this.date = in.readString();
        this.bookingDate = in.readString();
        this.remark = in.readString();
        this.tip = in.readInt();
        this.pushs = in.readInt();
        // Each readParcelable gets the class loader of the expected type, so the Parcel can
        // resolve the CREATOR for the class name that writeParcelable recorded.
        this.driver = in.readParcelable(TaxiDriver.class.getClassLoader());
        this.countDown = in.readInt();
        this.pushNum = in.readInt();
        this.pushCars = in.readInt();
        this.timeCount = in.readInt();
        this.car = in.readParcelable(Pojo.Car.class.getClassLoader());
        this.order = in.readParcelable(Pojo.Order.class.getClassLoader());
        this.commentHelper = in.readParcelable(GeekOrderCommentHelper.class.getClassLoader());
        // skip and complain are the last two ints, read only after all nested objects have
        // consumed their bytes.
        this.skip = in.readInt();
        this.complain = in.readInt();
    }
}
