/*
 * Defines protobuf nano message classes for car status, alarms, cars, drivers, passengers, saved
 * addresses, orders and meter readings. Each class can be converted to and from the protobuf wire
 * format and can travel through an Android Parcel. Every class runs the same cycle: the
 * constructor calls clear to set defaults and mark the cached size unknown, and
 * computeSerializedSize and writeTo walk the fields in the same order, skipping any field still at
 * its default. mergeFrom reads tags until the input ends or an unknown field cannot be skipped.
 * Messages nest: Alarm and Order hold a Car, Car holds a Driver, Order also holds a Passenger and
 * TaxiNotes, and Passenger holds two UsuallyAddr values.
 */
package com.dalrolix.tcp.protocol.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The interface has no methods of its own; it only groups the message classes, so callers refer to
 * them as Pojo.Car, Pojo.Order and so on.
 */
@SuppressWarnings("rawtypes")
public interface Pojo {

    /**
     * 工作状态，空车司机，打表司机。
     * 
     */
    public static final class CarStatus extends ParcelableMessageNano {
        /**
         * One zero-length array shared by every caller of emptyArray; it is volatile so that a
         * thread seeing a non-null reference also sees the finished array.
         */
        private static volatile CarStatus[] _emptyArray;

        /**
         * Returns the shared array and builds it at most once. The unlocked null check keeps later
         * calls free of locking, and the second check inside the lock stops two racing threads
         * from each storing their own array.
         */
        public static CarStatus[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CarStatus[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 行车时遇到的各类行车危险，包括：
         * 疲劳驾驶、分神驾驶、抽烟、接打电话、脱离检测区域等情况上报
         * A1-0：正常
         * A1-1：疲劳驾驶
         * A1-2：接打电话
         * A1-3：抽烟
         * A1-4：分神驾驶
         * A1-5：驾驶员异常
         * A1-6：遮挡摄像头
         * A1-7：车辆移动
         * A1-8：驾驶员变更
         * A2-0 ：正常
         * A2-1 ：持续超速
         * A2-2 ：频繁碰撞
         * 红线异常：正常（默认）/非法上电/非法移动/胎压异常
         * 
         */
        public int alarm;

        /**
         * 
         * 运营状态有：
         * 1 默认的状态
         * 2 出车，开机状态
         * 3 接单状态
         * 4 执行订单状态
         * 5 司机有费用外显（费用表外显状态，对后台不可见）
         * 6 停运状态、离线
         * 7 TT管理平台主动呼叫司机（只有对像合法的时候，司机端才予以响应）
         * 8 收车-下班
         * 9 应答状态
         *At 司机手机号码中的第6位,第7位（在车机显示的司机代号为后两位） 
         * 
         */
        public int status;

        /**
         * 当前是否在监听中。
         */
        public boolean isListener;

        /**
         * 当前是否在录像上传中
         */
        public boolean isUploadPlayback;

        /**
         * 当前通道0的录像状态
         */
        public boolean isDvr0;

        /**
         * 当前通道1的录像状态
         */
        public boolean isDvr1;

        /**
         * 
         * 开关机时间
         * 
         */
        public long time;

        /**
         * Every new CarStatus starts from clear, so all fields hold their defaults and cachedSize
         * is -1 before any parsing or writing.
         */
        public CarStatus() {
            clear();
        }

        /**
         * Resets every field to the value writeTo treats as absent, and returns this so calls can
         * chain. An instance reused for a new message needs this call first, because mergeFrom
         * only overwrites the fields that appear in the input.
         */
        public CarStatus clear() {
            alarm = 0;
            status = 0;
            isListener = false;
            isUploadPlayback = false;
            isDvr0 = false;
            isDvr1 = false;
            time = 0L;
            // A cachedSize of -1 marks the serialized size as unknown, so the next size lookup
            // runs computeSerializedSize again rather than reusing a figure from before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 7 in ascending order, each as a tag followed by its value, and leaves
         * out any field equal to its default. A message with every field at default therefore
         * writes nothing, and parsing that back yields the same defaults.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // alarm and status are written as int32 varints. A value of 3 costs one tag byte plus
            // one value byte, but a negative value is sign-extended and takes ten value bytes.
            if (alarm != 0) {
                output.writeInt32(1, alarm);
            }
            if (status != 0) {
                output.writeInt32(2, status);
            }
            // Booleans are written only when true; field 3 set to true costs two bytes, tag 24
            // followed by 1.
            if (isListener != false) {
                output.writeBool(3, isListener);
            }
            if (isUploadPlayback != false) {
                output.writeBool(4, isUploadPlayback);
            }
            if (isDvr0 != false) {
                output.writeBool(5, isDvr0);
            }
            if (isDvr1 != false) {
                output.writeBool(6, isDvr1);
            }
            // time is a signed int64 varint, so larger magnitudes take more bytes, and negative
            // values take ten.
            if (time != 0L) {
                output.writeInt64(7, time);
            }
            // The superclass adds no bytes of its own here; the call keeps the base-class hook in
            // the write path.
            super.writeTo(output);
        }

        /**
         * Must count exactly what writeTo writes, field by field and under the same conditions. If
         * one method gains or changes a field and the other does not, the length prefix written
         * for this message when it is nested, or a buffer sized from this figure, will no longer
         * match the bytes.
         */
        @Override
        protected int computeSerializedSize() {
            // Starts from the superclass total, which is zero for a plain MessageNano.
            int size = super.computeSerializedSize();
            // Example: alarm 1, status 2 and isDvr0 true give 2 + 2 + 2 = 6 bytes, since each
            // field is one tag byte plus one value byte.
            if (alarm != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, alarm);
            }
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, status);
            }
            if (isListener != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, isListener);
            }
            if (isUploadPlayback != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, isUploadPlayback);
            }
            if (isDvr0 != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, isDvr0);
            }
            if (isDvr1 != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, isDvr1);
            }
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(7, time);
            }
            return size;
        }

        /**
         * Reads one tag at a time and dispatches on the full tag value, which is the field number
         * shifted left three bits plus the wire type; for example, 8 is field 1 as a varint and 56
         * is field 7 as a varint. A field seen twice keeps the last value, and fields absent from
         * the input keep whatever this instance already held.
         */
        @Override
        public CarStatus mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                // readTag returns 0 at the end of the input, or at the end of the enclosing
                // length-limited message, which ends the parse normally.
                case 0:
                    return this;
                // Other tags go to parseUnknownField. A true result continues the loop, and a false one
                // returns with the fields read so far.
                default: {
                    // Skipped unknown fields are discarded rather than stored, so a later writeTo
                    // does not pass them on.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 8: {
                    alarm = input.readInt32();
                    break;
                }
                case 16: {
                    status = input.readInt32();
                    break;
                }
                // Tag 24 is field 3 with wire type 0; readBool treats any nonzero varint as true.
                case 24: {
                    isListener = input.readBool();
                    break;
                }
                case 32: {
                    isUploadPlayback = input.readBool();
                    break;
                }
                case 40: {
                    isDvr0 = input.readBool();
                    break;
                }
                case 48: {
                    isDvr1 = input.readBool();
                    break;
                }
                // Tag 56 is field 7 as a varint; readInt64 keeps the full 64-bit value.
                case 56: {
                    time = input.readInt64();
                    break;
                }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance, and an empty array yields all
         * defaults. MessageNano.mergeFrom throws InvalidProtocolBufferNanoException on malformed
         * or truncated bytes. It also throws when parsing stopped on a tag other than the end
         * marker.
         */
        public static CarStatus parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CarStatus(), data);
        }

        /**
         * Parses from a stream already positioned at this message's fields. It does not check why
         * parsing stopped, so a stop on an unskippable tag returns the fields read so far without
         * an exception.
         */
        public static CarStatus parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new CarStatus().mergeFrom(input);
        }

        /**
         * Rebuilds instances from a Parcel. The Parcel carries the class name and the serialized
         * bytes, so the copy equals what serializing and parsing would give.
         */
        public static final Parcelable.Creator<CarStatus> CREATOR = new ParcelableMessageNanoCreator<CarStatus>(
                CarStatus.class);
    }
    
    /**
     * 告警信息
     * 
     */
    public static final class Alarm extends ParcelableMessageNano {
        /**
         * Shared zero-length Alarm array, created once and handed out by emptyArray.
         */
        private static volatile Alarm[] _emptyArray;

        /**
         * Uses the same double-checked pattern as the other classes, with its own array but the
         * same global lock object.
         */
        public static Alarm[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Alarm[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 
         * 告警类型
         * 
         */
        public int type;

        /**
         * 
         * 车辆
         * 
         */
        public Car car;

        /**
         * Starts with type 0 and no car.
         */
        public Alarm() {
            clear();
        }

        /**
         * car is set to null rather than to an empty Car, so writeTo and computeSerializedSize
         * skip field 2 entirely until a car is assigned or parsed.
         */
        public Alarm clear() {
            type = 0;
            car = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes type as field 1, then the car as field 2 in length-delimited form: a tag, the
         * car's byte length as a varint, then the car's own fields.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            // A car with every field at default is still written, as tag 18 followed by length 0.
            // Parsing that back gives a non-null empty Car, unlike leaving car null.
            if (car != null) {
                output.writeMessage(2, car);
            }
            super.writeTo(output);
        }

        /**
         * Example: type 3 and a car holding only id "7" give (1 + 1) for the type plus (1 + 1 + 3)
         * for the car, or 7 bytes in all. The car's 3 bytes are one tag byte, one length byte and
         * one character.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (car != null) {
                // computeMessageSize asks the car for its full size, so the nested Car and its
                // Driver are measured as part of this call.
                size += CodedOutputByteBufferNano.computeMessageSize(2, car);
            }
            return size;
        }

        /**
         * Tag 8 is field 1 as a varint, and tag 18 is field 2 as a length-delimited value.
         */
        @Override
        public Alarm mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 8: {
                    type = input.readInt32();
                    break;
                }
                case 18: {
                    // An existing car is reused, so a second field 2 in the same input merges into
                    // the first car instead of replacing it. Its scalar fields take the later
                    // value, and fields missing from the later copy keep the earlier value.
                    if (car == null) {
                        car = new Car();
                    }
                    // readMessage reads the length prefix, limits the input to that many bytes and
                    // runs Car.mergeFrom inside the limit, so the car's tag-0 stop falls at the
                    // end of its own bytes.
                    input.readMessage(car);
                    break;
                }
                }
            }
        }

        /**
         * Fails with InvalidProtocolBufferNanoException on malformed bytes, including a nested car
         * whose length runs past the end of the data.
         */
        public static Alarm parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Alarm(), data);
        }

        public static Alarm parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new Alarm().mergeFrom(input);
        }

        /**
         * Parcel creator for Alarm; the nested Car travels inside Alarm's bytes, not as a separate
         * Parcelable.
         */
        public static final Parcelable.Creator<Alarm> CREATOR = new ParcelableMessageNanoCreator<Alarm>(
                Alarm.class);
    }
    
    /**
     * 车辆
     * 
     */
    public static final class Car extends ParcelableMessageNano {
        /**
         * Shared zero-length Car array, filled in on the first emptyArray call.
         */
        private static volatile Car[] _emptyArray;

        /**
         * Returns one zero-length array created on first use. The unlocked check keeps later calls
         * lock-free, and the check under InternalNano.LAZY_INIT_LOCK ensures that only one array
         * is ever stored.
         */
        public static Car[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Car[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 
         * 车ID
         * 
         */
        public String id;

        /**
         * 
         * 牌照
         * 
         */
        public String licence;

        /**
         * 
         * 电话
         * 
         */
        public String telephone;

        /**
         * lat is written only when its bits differ from those of positive 0.0. Exactly 0.0 is
         * never sent and reads back as 0.0, while -0.0 is sent.
         */
        public double lat;

        /**
         * lng follows the same bit-level rule as lat, independently of it, so a car with lat 0.0
         * and a non-zero lng sends only lng.
         */
        public double lng;

        /**
         * 
         * 速度
         * 
         */
        public int speed;

        /**
         * 
         * 司机状态
         * 
         */
        public int status;

        /**
         * 
         * 公司
         * 
         */
        public String company;

        /**
         * 
         * 司机
         * 
         */
        public Driver driver;

        /**
         * 司机集点电话
         */
        public String jdTelephone;

        /**
         * All string fields start as empty strings, never null, which writeTo relies on when it
         * calls equals on them.
         */
        public Car() {
            clear();
        }

        /**
         * Resets the strings to "" and driver to null. writeTo and computeSerializedSize call
         * equals on each string, so every string field must stay non-null whenever this message is
         * sized or written.
         */
        public Car clear() {
            id = "";
            licence = "";
            telephone = "";
            lat = 0D;
            lng = 0D;
            speed = 0;
            status = 0;
            company = "";
            driver = null;
            jdTelephone = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 10 in order. Strings are UTF-8 with a length prefix, doubles are
         * eight fixed bytes, and the driver is a nested length-delimited message.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty string counts as absent, so an id of "" and an unset id look the same to
            // the receiver.
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (!licence.equals("")) {
                output.writeString(2, licence);
            }
            if (!telephone.equals("")) {
                output.writeString(3, telephone);
            }
            // Comparing raw bits instead of using == means that -0.0, whose sign bit is set, is
            // written as a value; only positive zero is skipped.
            if (Double.doubleToLongBits(lat) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, lat);
            }
            if (Double.doubleToLongBits(lng) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, lng);
            }
            if (speed != 0) {
                output.writeInt32(6, speed);
            }
            if (status != 0) {
                output.writeInt32(7, status);
            }
            if (!company.equals("")) {
                output.writeString(8, company);
            }
            // A non-null driver is written even when all its fields are default, as tag 74 with
            // length 0.
            if (driver != null) {
                output.writeMessage(9, driver);
            }
            if (!jdTelephone.equals("")) {
                output.writeString(10, jdTelephone);
            }
            super.writeTo(output);
        }

        /**
         * Example: a licence of two Chinese characters and a speed of 60 give 10 bytes. The
         * licence costs 1 tag byte + 1 length byte + 6 UTF-8 bytes = 8, and the speed costs 1 + 1
         * = 2.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (!licence.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, licence);
            }
            if (!telephone.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, telephone);
            }
            if (Double.doubleToLongBits(lat) != Double.doubleToLongBits(0D)) {
                // Each non-zero coordinate adds 9 bytes: one tag byte and eight fixed bytes.
                size += CodedOutputByteBufferNano.computeDoubleSize(4, lat);
            }
            if (Double.doubleToLongBits(lng) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(5, lng);
            }
            if (speed != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, speed);
            }
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, status);
            }
            if (!company.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, company);
            }
            if (driver != null) {
                // computeMessageSize runs the driver's own size calculation and stores the result
                // in the driver's cachedSize, which the later write of its length prefix reads.
                size += CodedOutputByteBufferNano.computeMessageSize(9, driver);
            }
            if (!jdTelephone.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, jdTelephone);
            }
            return size;
        }

        /**
         * Doubles arrive with wire type 1, so lat is tag 33 (4 << 3 | 1) and lng is tag 41. A
         * double sent under a varint tag would match neither case and would be skipped as unknown.
         */
        @Override
        public Car mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                // Tag 10 is field 1 as a length-delimited value; readString decodes the bytes as
                // UTF-8.
                case 10: {
                    id = input.readString();
                    break;
                }
                case 18: {
                    licence = input.readString();
                    break;
                }
                case 26: {
                    telephone = input.readString();
                    break;
                }
                case 33: {
                    lat = input.readDouble();
                    break;
                }
                case 41: {
                    lng = input.readDouble();
                    break;
                }
                case 48: {
                    speed = input.readInt32();
                    break;
                }
                case 56: {
                    status = input.readInt32();
                    break;
                }
                case 66: {
                    company = input.readString();
                    break;
                }
                // As with Alarm's car, an existing driver is merged into rather than replaced.
                case 74: {
                    if (driver == null) {
                        driver = new Driver();
                    }
                    input.readMessage(driver);
                    break;
                }
                // Tag 82 is field 10 as a length-delimited value.
                case 82: {
                	jdTelephone = input.readString();
                    break;
                }
                }
            }
        }

        /**
         * Parses a whole array, and also rejects input on which parsing stopped at an end-group
         * tag.
         */
        public static Car parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Car(), data);
        }

        public static Car parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            // Leaves any trailing bytes after a stopping tag unread in the stream.
            return new Car().mergeFrom(input);
        }

        public static final Parcelable.Creator<Car> CREATOR = new ParcelableMessageNanoCreator<Car>(
                Car.class);
    }

    /**
     * 
     * 司机
     * 
     */
    public static final class Driver extends ParcelableMessageNano {
        /**
         * Shared zero-length Driver array, built by emptyArray on its first call.
         */
        private static volatile Driver[] _emptyArray;

        /**
         * Uses the same double-checked lazy creation as the other message classes, all
         * synchronizing on InternalNano.LAZY_INIT_LOCK.
         */
        public static Driver[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Driver[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 
         * 司机ID
         * 
         */
        public String id;

        /**
         * 
         * 司机名
         * 
         */
        public String nikeName;

        /**
         * 
         * 司机积分
         * 
         */
        public double credit;

        /**
         * 
         * 电召司机公司
         * 
         */
        public String company;

        /**
         * 
         * 司机完成订单数量
         * 
         */
        public int completions;

        /**
         * 
         * 司机头像
         * 
         */
        public String profileUrl;

        public Driver() {
            clear();
        }

        /**
         * Driver holds no nested messages; every field is a string, a double or an int, so
         * clearing only resets values.
         */
        public Driver clear() {
            id = "";
            nikeName = "";
            credit = 0D;
            company = "";
            completions = 0;
            profileUrl = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the six fields in field-number order, skipping empty strings, a credit whose bits
         * equal positive zero, and zero completions.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (!nikeName.equals("")) {
                output.writeString(2, nikeName);
            }
            // A credit of exactly 0.0 is skipped, but -0.0 has a different bit pattern and is
            // written.
            if (Double.doubleToLongBits(credit) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, credit);
            }
            if (!company.equals("")) {
                output.writeString(4, company);
            }
            if (completions != 0) {
                output.writeInt32(5, completions);
            }
            if (!profileUrl.equals("")) {
                output.writeString(6, profileUrl);
            }
           
            super.writeTo(output);
        }

        /**
         * Example: nikeName "ab" and completions 300 give (1 + 1 + 2) + (1 + 2) = 7 bytes, since
         * 300 needs two varint bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (!nikeName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, nikeName);
            }
            if (Double.doubleToLongBits(credit) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, credit);
            }
            if (!company.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, company);
            }
            if (completions != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, completions);
            }
            if (!profileUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, profileUrl);
            }
            
            return size;
        }

        /**
         * credit is tag 25 (3 << 3 | 1) because doubles use the 64-bit wire type; the other Driver
         * fields are varints or length-delimited values.
         */
        @Override
        public Driver mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 10: {
                    id = input.readString();
                    break;
                }
                case 18: {
                    nikeName = input.readString();
                    break;
                }
               
                case 25: {
                    credit = input.readDouble();
                    break;
                }
                case 34: {
                    company = input.readString();
                    break;
                }
                // Tag 40 is field 5 as a varint; readInt32 keeps only the low 32 bits of a longer
                // varint.
                case 40: {
                    completions = input.readInt32();
                    break;
                }
                case 50: {
                    profileUrl = input.readString();
                    break;
                }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException on malformed bytes, and returns all defaults
         * for an empty array.
         */
        public static Driver parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Driver(), data);
        }

        public static Driver parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new Driver().mergeFrom(input);
        }

        /**
         * The Parcel copy goes through these same serialized bytes, so it keeps exactly the fields
         * writeTo sends.
         */
        public static final Parcelable.Creator<Driver> CREATOR = new ParcelableMessageNanoCreator<Driver>(
                Driver.class);
    }

    /**
     * 乘客 
     * 
     */
    public static final class Passenger extends ParcelableMessageNano {
        /**
         * Shared zero-length Passenger array.
         */
        private static volatile Passenger[] _emptyArray;

        /**
         * Builds the array once under the library's shared lazy-init lock, then returns the same
         * instance on every call.
         */
        public static Passenger[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Passenger[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 
         * 乘客ID
         * 
         */
        public String id;

        /**
         * 
         * 电话
         * 
         */
        public String telephone;

        /**
         * 
         * 昵称
         * 
         */
        public String nikeName;

        /**
         * 
         * 信用度
         * 
         */
        public double credit;

        /**
         * 
         * 乘客头像
         * 
         */
        public String profileUrl;

        /**
         * 
         * 常用地址
         * 
         */
        public UsuallyAddr home;

        /**
         * 
         * 公司地点
         * 
         */
        public UsuallyAddr company;

        /**
         * orderId is field 8, written as a string only when non-empty.
         */
        public String orderId;

        public Passenger() {
            clear();
        }

        /**
         * home and company are reset to null, so both addresses are absent until set; the other
         * fields are reset to empty strings or zero.
         */
        public Passenger clear() {
            id = "";
            telephone = "";
            nikeName = "";
            credit = 0D;
            profileUrl = "";
            home = null;
            company = null;
            orderId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 8 in order, with both addresses as nested length-delimited
         * UsuallyAddr messages.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (!telephone.equals("")) {
                output.writeString(2, telephone);
            }
            if (!nikeName.equals("")) {
                output.writeString(3, nikeName);
            }
            if (Double.doubleToLongBits(credit) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, credit);
            }
            if (!profileUrl.equals("")) {
                output.writeString(5, profileUrl);
            }
            // home and company share the UsuallyAddr type but use different field numbers, 6 and
            // 7, so the receiver tells them apart only by number.
            if (home != null) {
                output.writeMessage(6, home);
            }
            if (company != null) {
                output.writeMessage(7, company);
            }
            if (!orderId.equals("")) {
                output.writeString(8, orderId);
            }
            super.writeTo(output);
        }

        /**
         * Example: id "p1" and credit 4.5 give (1 + 1 + 2) + (1 + 8) = 13 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (!telephone.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, telephone);
            }
            if (!nikeName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, nikeName);
            }
            if (Double.doubleToLongBits(credit) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, credit);
            }
            if (!profileUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, profileUrl);
            }
            if (home != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, home);
            }
            if (company != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, company);
            }
            if (!orderId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, orderId);
            }
            return size;
        }

        /**
         * credit uses tag 33 here because it is field 4 with wire type 1, whereas in Driver it is
         * field 3 with tag 25.
         */
        @Override
        public Passenger mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 10: {
                    id = input.readString();
                    break;
                }
                case 18: {
                    telephone = input.readString();
                    break;
                }
                case 26: {
                    nikeName = input.readString();
                    break;
                }
                case 33: {
                    credit = input.readDouble();
                    break;
                }
                case 42: {
                    profileUrl = input.readString();
                    break;
                }
                // home and company are merged into the existing instances when already set, so a
                // repeated field 6 updates the same address object.
                case 50: {
                    if (home == null) {
                        home = new UsuallyAddr();
                    }
                    input.readMessage(home);
                    break;
                }
                case 58: {
                    if (company == null) {
                        company = new UsuallyAddr();
                    }
                    input.readMessage(company);
                    break;
                }
                case 66: {
                    orderId = input.readString();
                    break;
                }
                }
            }
        }

        /**
         * Parses a whole array and throws InvalidProtocolBufferNanoException if it is malformed,
         * including inside a nested address.
         */
        public static Passenger parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Passenger(), data);
        }

        public static Passenger parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new Passenger().mergeFrom(input);
        }

        /**
         * Parcel creator for Passenger; both nested addresses travel inside Passenger's serialized
         * bytes.
         */
        public static final Parcelable.Creator<Passenger> CREATOR = new ParcelableMessageNanoCreator<Passenger>(
                Passenger.class);
    }

    /**
     * 常用地址
     * 
     */
    public static final class UsuallyAddr extends ParcelableMessageNano {
        /**
         * Shared zero-length UsuallyAddr array.
         */
        private static volatile UsuallyAddr[] _emptyArray;

        /**
         * Creates the array on first use under InternalNano.LAZY_INIT_LOCK; later calls return it
         * without locking.
         */
        public static UsuallyAddr[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UsuallyAddr[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 
         * 地址名
         * 
         */
        public String name;

        /**
         * 
         * 地址
         * 
         */
        public String address;

        /**
         * lat is field 3, stored as a fixed eight-byte double and sent only when its bits differ
         * from positive zero.
         */
        public double lat;

        /**
         * lng is field 4 and follows the same rule. An address at exactly 0.0, 0.0 sends neither
         * coordinate and parses back indistinguishable from an unset one.
         */
        public double lng;

        public UsuallyAddr() {
            clear();
        }

        /**
         * Resets name and address to "" so the equals checks in writeTo never meet null.
         */
        public UsuallyAddr clear() {
            name = "";
            address = "";
            lat = 0D;
            lng = 0D;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes name, address, lat and lng as fields 1 to 4, in that order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!name.equals("")) {
                output.writeString(1, name);
            }
            if (!address.equals("")) {
                output.writeString(2, address);
            }
            if (Double.doubleToLongBits(lat) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, lat);
            }
            if (Double.doubleToLongBits(lng) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, lng);
            }
            super.writeTo(output);
        }

        /**
         * Example: name "a", address "b" and both coordinates set give 3 + 3 + 9 + 9 = 24 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if (!address.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, address);
            }
            if (Double.doubleToLongBits(lat) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, lat);
            }
            if (Double.doubleToLongBits(lng) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, lng);
            }
            return size;
        }

        /**
         * lat arrives as tag 25 and lng as tag 33, the 64-bit wire type for fields 3 and 4.
         */
        @Override
        public UsuallyAddr mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 10: {
                    name = input.readString();
                    break;
                }
                case 18: {
                    address = input.readString();
                    break;
                }
                case 25: {
                    lat = input.readDouble();
                    break;
                }
                case 33: {
                    lng = input.readDouble();
                    break;
                }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException on malformed input, and returns all defaults
         * for an empty array.
         */
        public static UsuallyAddr parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UsuallyAddr(), data);
        }

        public static UsuallyAddr parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new UsuallyAddr().mergeFrom(input);
        }

        public static final Parcelable.Creator<UsuallyAddr> CREATOR = new ParcelableMessageNanoCreator<UsuallyAddr>(
                UsuallyAddr.class);
    }

    /**
     * 
     * 订单基础信息
     * 
     */
    public static final class Order extends ParcelableMessageNano {
        /**
         * Shared zero-length Order array.
         */
        private static volatile Order[] _emptyArray;

        /**
         * Creates the array once with double-checked locking on the library's shared lock.
         */
        public static Order[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Order[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 
         * 订单ID
         * 
         */
        public String id;

        /**
         * 
         * 乘客
         * 
         */
        public Passenger passenger;

        /**
         * 
         * 纬度
         * 
         */
        public double fromLat;

        /**
         * 
         * 经度
         * 
         */
        public double fromLng;

        /**
         * 
         * 乘车地点名称
         * 
         */
        public String fromName;

        /**
         * 
         * 目的地纬度
         * 
         */
        public double toLat;

        /**
         * 
         * 目的地经度
         * 
         */
        public double toLng;

        /**
         * 
         * 目的地名称
         * 
         */
        public String toName;

        /**
         * 
         * 状态
            0,1 代表系统所有订单创建代表
            5 通知司机去接人的抬代表
            6 接到乘客的状态
            8 司机结束订单的状态
            9 乘客取消但非0待应答状态的司机的订单状态
            10 调度新增的和管理平台强制下发的订单
            11强制结单的状态订单
            12提前结单
            14撤销预约订单
            15 乘客取消0待应答状态的司机的订单
            16 司机应答订单超时
            20 如果车机监听EMG信息，在API中需要做特殊处理
            21 调度不做处理，更改订单Mode
            22 司机结单处于收钱界面，代表还没收完钱
            23 乘客登车
            25订单等待支付车费
            26 乘客支付完成
         * 
         */
        public int status;

        /**
         * 取消原因
         */
        public String reason;

        /**
         * 乘客取消状态下的取消类型
         * 0 订单取消 1 预约单取消
         */
        public int cancelType;

        /**
         * 
         * 实际纬度
         * 
         */
        public double fromRealLat;

        /**
         * 
         * 实际经度
         * 
         */
        public double fromRealLng;

        /**
         * 
         * 实际目的地纬度
         * 
         */
        public double toRealLat;

        /**
         * 
         * 实际目的地经度
         * 
         */
        public double toRealLng;

        /**
         * 
         * 下单时间
         * 
         */
        public long createTime;

        /**
         * 
         * 接到乘客时间
         * 
         */
        public long workTime;

        /**
         * 
         * 完成时间
         * 
         */
        public long finishTime;

        /**
         * 
         * 车辆
         * 
         */
        public Car car;

        /**
         * 
         * 推送车辆数
         * 
         */
        public int pushNum;

        /**
         * 
         * 总共推送该单汽车的总数
         * 
         */
        public int pushCars;

        /**
         * 
         * 是否和车
         * 
         */
        public boolean isCarpooling;

        /**
         * 
         * 乘车人数
         * 
         */
        public int persons;

        /**
         * 
         * 是否是招手停
         * 
         */
        public boolean isBeckoning;

        /**
         * 
         * 乘车地点地址
         * 
         */
        public String fromAddr;

        /**
         * 
         * 目的地地址
         * 
         */
        public String toAddr;

        /**
         * 
         * 用于电召调度的时候，用于共享打表数据的内容
         * 
         */
        public TaxiNotes taxiNotes;
        /**
         * 司机收到的实际时间与服务器实际时间误差
         */
        public int timeStamp;
    	
    	/**
         * 本地ID,根据实体对象自己生成
         */
        public long sqlId;
    	
    	/**
    	 * 订单是否已经上传了
    	 */
    	public boolean isUpload;

        /**
         * Every Order starts with no passenger, car or taxiNotes, and with all strings empty.
         */
        public Order() {
            clear();
        }

        /**
         * Resets all 30 fields. passenger, car and taxiNotes become null, so writeTo leaves fields
         * 2, 17 and 25 out until they are set.
         */
        public Order clear() {
            id = "";
            passenger = null;
            fromLat = 0D;
            fromLng = 0D;
            fromName = "";
            toLat = 0D;
            toLng = 0D;
            toName = "";
            status = 0;
            fromRealLat = 0D;
            fromRealLng = 0D;
            toRealLat = 0D;
            toRealLng = 0D;
            createTime = 0L;
            workTime = 0L;
            finishTime = 0L;
            car = null;
            pushNum = 0;
            pushCars = 0;
            isCarpooling = false;
            persons = 0;
            isBeckoning = false;
            fromAddr = "";
            toAddr = "";
            taxiNotes = null;
            reason = "";
            cancelType = 0;
            sqlId = 0L;
            isUpload = false;
            timeStamp = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 30 in ascending order. Fields 1 to 15 take a one-byte tag and fields
         * 16 to 30 a two-byte tag, because a tag value of 128 or more needs a second varint byte.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            // A set passenger is written as a nested message even when empty, as its tag followed
            // by a zero length.
            if (passenger != null) {
                output.writeMessage(2, passenger);
            }
            // Each coordinate is compared by raw bits, so only positive 0.0 is left out.
            if (Double.doubleToLongBits(fromLat) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, fromLat);
            }
            if (Double.doubleToLongBits(fromLng) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, fromLng);
            }
            if (!fromName.equals("")) {
                output.writeString(5, fromName);
            }
            if (Double.doubleToLongBits(toLat) != Double.doubleToLongBits(0D)) {
                output.writeDouble(6, toLat);
            }
            if (Double.doubleToLongBits(toLng) != Double.doubleToLongBits(0D)) {
                output.writeDouble(7, toLng);
            }
            if (!toName.equals("")) {
                output.writeString(8, toName);
            }
            if (status != 0) {
                output.writeInt32(9, status);
            }
            // The real coordinates in fields 10 to 13 are independent of the planned ones in
            // fields 3, 4, 6 and 7; each is sent on its own non-zero test.
            if (Double.doubleToLongBits(fromRealLat) != Double
                    .doubleToLongBits(0D)) {
                output.writeDouble(10, fromRealLat);
            }
            if (Double.doubleToLongBits(fromRealLng) != Double
                    .doubleToLongBits(0D)) {
                output.writeDouble(11, fromRealLng);
            }
            if (Double.doubleToLongBits(toRealLat) != Double
                    .doubleToLongBits(0D)) {
                output.writeDouble(12, toRealLat);
            }
            if (Double.doubleToLongBits(toRealLng) != Double
                    .doubleToLongBits(0D)) {
                output.writeDouble(13, toRealLng);
            }
            // createTime, workTime and finishTime are int64 varints. finishTime, field 16, is the
            // first Order field whose tag (128) takes two bytes.
            if (createTime != 0L) {
                output.writeInt64(14, createTime);
            }
            if (workTime != 0L) {
                output.writeInt64(15, workTime);
            }
            if (finishTime != 0L) {
                output.writeInt64(16, finishTime);
            }
            // car is field 17, tag 138, written as a nested Car that may itself contain a Driver.
            if (car != null) {
                output.writeMessage(17, car);
            }
            if (pushNum != 0) {
                output.writeInt32(18, pushNum);
            }
            if (pushCars != 0) {
                output.writeInt32(19, pushCars);
            }
            if (isCarpooling != false) {
                output.writeBool(20, isCarpooling);
            }
            if (persons != 0) {
                output.writeInt32(21, persons);
            }
            if (isBeckoning != false) {
                output.writeBool(22, isBeckoning);
            }
            if (!fromAddr.equals("")) {
                output.writeString(23, fromAddr);
            }
            if (!toAddr.equals("")) {
                output.writeString(24, toAddr);
            }
            // taxiNotes is field 25, tag 202.
            if (taxiNotes != null) {
                output.writeMessage(25, taxiNotes);
            }
            // Fields 26 to 30 follow taxiNotes on the wire even though the class declares them in
            // a different order; the field number, not the declaration order, fixes where each one
            // goes.
            if (!reason.equals("")) {
            	output.writeString(26, reason);
            }
            if (cancelType != 0){
            	output.writeInt32(27, cancelType);
            }
            // sqlId and isUpload are serialized like any other field, so they travel with the
            // order in its bytes and through a Parcel.
            if (sqlId != 0L) {
            	output.writeInt64(28, sqlId);
            }
            if (isUpload != false){
            	output.writeBool(29, isUpload);
            }
            if (timeStamp != 0){
            	output.writeInt32(30, timeStamp);
            }
            super.writeTo(output);
        }

        /**
         * Example: id "9" and finishTime 1 give (1 + 1 + 1) + (2 + 1) = 6 bytes, the extra byte
         * coming from field 16's two-byte tag.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!id.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (passenger != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, passenger);
            }
            if (Double.doubleToLongBits(fromLat) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, fromLat);
            }
            if (Double.doubleToLongBits(fromLng) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, fromLng);
            }
            if (!fromName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, fromName);
            }
            if (Double.doubleToLongBits(toLat) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(6, toLat);
            }
            if (Double.doubleToLongBits(toLng) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(7, toLng);
            }
            if (!toName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, toName);
            }
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, status);
            }
            if (Double.doubleToLongBits(fromRealLat) != Double
                    .doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(10, fromRealLat);
            }
            if (Double.doubleToLongBits(fromRealLng) != Double
                    .doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(11, fromRealLng);
            }
            if (Double.doubleToLongBits(toRealLat) != Double
                    .doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(12, toRealLat);
            }
            if (Double.doubleToLongBits(toRealLng) != Double
                    .doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(13, toRealLng);
            }
            if (createTime != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(14, createTime);
            }
            if (workTime != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(15, workTime);
            }
            if (finishTime != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(16, finishTime);
            }
            // The car's size includes its nested driver's size; each is computed and cached by its
            // own size call.
            if (car != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(17, car);
            }
            if (pushNum != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(18, pushNum);
            }
            if (pushCars != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(19, pushCars);
            }
            if (isCarpooling != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(20, isCarpooling);
            }
            if (persons != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(21, persons);
            }
            if (isBeckoning != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(22, isBeckoning);
            }
            if (!fromAddr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(23, fromAddr);
            }
            if (!toAddr.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(24, toAddr);
            }
            if (taxiNotes != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(25, taxiNotes);
            }
            if (!reason.equals("")) {
            	size += CodedOutputByteBufferNano.computeStringSize(26, reason);
            }
            if (cancelType != 0){
            	size += CodedOutputByteBufferNano.computeInt32Size(27, cancelType);
            }
            if (sqlId != 0L) {
            	size += CodedOutputByteBufferNano.computeInt64Size(28, sqlId);
            }
            if (isUpload != false){
            	size += CodedOutputByteBufferNano.computeBoolSize(29, isUpload);
            }
            if (timeStamp != 0){
            	size += CodedOutputByteBufferNano.computeInt32Size(30, timeStamp);
            }
            return size;
        }

        /**
         * readTag returns tags from 128 up, for fields 16 to 30, as plain int values; for example,
         * 138 = 17 << 3 | 2 for car and 240 = 30 << 3 | 0 for timeStamp.
         */
        @Override
        public Order mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Other tags go to parseUnknownField. A true result moves on to the next tag, and
                // a false one stops parsing and returns the fields read so far.
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 10: {
                    id = input.readString();
                    break;
                }
                case 18: {
                    // passenger, car and taxiNotes are created the first time their field appears
                    // and merged into on later appearances of the same field.
                    if (passenger == null) {
                        passenger = new Passenger();
                    }
                    input.readMessage(passenger);
                    break;
                }
                // fromLat is tag 25 because field 3 uses the 64-bit wire type; the coordinate
                // cases 25, 33, 49, 57, 81, 89, 97 and 105 all carry wire type 1.
                case 25: {
                    fromLat = input.readDouble();
                    break;
                }
                case 33: {
                    fromLng = input.readDouble();
                    break;
                }
                case 42: {
                    fromName = input.readString();
                    break;
                }
                case 49: {
                    toLat = input.readDouble();
                    break;
                }
                case 57: {
                    toLng = input.readDouble();
                    break;
                }
                case 66: {
                    toName = input.readString();
                    break;
                }
                // status, tag 72 for field 9, is read as a plain int. Nothing limits it to the
                // values listed in its Javadoc, so any int32 is kept.
                case 72: {
                    status = input.readInt32();
                    break;
                }
                case 81: {
                    fromRealLat = input.readDouble();
                    break;
                }
                case 89: {
                    fromRealLng = input.readDouble();
                    break;
                }
                case 97: {
                    toRealLat = input.readDouble();
                    break;
                }
                case 105: {
                    toRealLng = input.readDouble();
                    break;
                }
                case 112: {
                    createTime = input.readInt64();
                    break;
                }
                case 120: {
                    workTime = input.readInt64();
                    break;
                }
                // Tag 128 is field 16 as a varint.
                case 128: {
                    finishTime = input.readInt64();
                    break;
                }
                case 138: {
                    if (car == null) {
                        car = new Car();
                    }
                    input.readMessage(car);
                    break;
                }
                case 144: {
                    pushNum = input.readInt32();
                    break;
                }
                case 152: {
                    pushCars = input.readInt32();
                    break;
                }
                case 160: {
                    isCarpooling = input.readBool();
                    break;
                }
                case 168: {
                    persons = input.readInt32();
                    break;
                }
                case 176: {
                    isBeckoning = input.readBool();
                    break;
                }
                case 186: {
                    fromAddr = input.readString();
                    break;
                }
                case 194: {
                    toAddr = input.readString();
                    break;
                }
                case 202: {
                    if (taxiNotes == null) {
                        taxiNotes = new TaxiNotes();
                    }
                    input.readMessage(taxiNotes);
                    break;
                }
                // Tags 210, 216, 224, 232 and 240 are fields 26 to 30; only reason, at tag 210, is
                // length-delimited.
                case 210: {
                	reason = input.readString();
                	break;
                }
                case 216: {
                	cancelType = input.readInt32();
                	break;
                }
                case 224 : {
                	sqlId = input.readInt64();
                	break;
                }
                case 232 : {
                	isUpload = input.readBool();
                	break;
                }
                case 240 : {
                	timeStamp = input.readInt32();
                	break;
                }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException on malformed input, including a bad nested
         * passenger, car or taxiNotes.
         */
        public static Order parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Order(), data);
        }

        public static Order parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new Order().mergeFrom(input);
        }

        /**
         * Parcel creator for Order; its three nested messages travel inside Order's own bytes.
         */
        public static final Parcelable.Creator<Order> CREATOR = new ParcelableMessageNanoCreator<Order>(
                Order.class);
    }

    /**
     * 
     * 打表数据
     * 
     */
    public static final class TaxiNotes extends ParcelableMessageNano {
        /**
         * Shared zero-length TaxiNotes array.
         */
        private static volatile TaxiNotes[] _emptyArray;

        /**
         * Returns one zero-length array made on first use. The second null check inside the lock
         * keeps two racing callers from each storing their own.
         */
        public static TaxiNotes[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TaxiNotes[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 
         * 费用(分)
         * 
         */
        public long price;

        /**
         * 
         * 公里数(单位:米)
         * 
         */
        public long distance;

        /**
         * 
         * 打表开始小时
         * 
         */
        public int startHr;

        /**
         * 
         * 打表开始分钟
         * 
         */
        public int startMin;

        /**
         * 
         * 打表结束小时
         * 
         */
        public int endHr;

        /**
         * 
         * 打表结束分钟
         * 
         */
        public int endMin;

        public TaxiNotes() {
            clear();
        }

        /**
         * Resets all six counters to zero, the value writeTo treats as absent.
         */
        public TaxiNotes clear() {
            price = 0L;
            distance = 0L;
            startHr = 0;
            startMin = 0;
            endHr = 0;
            endMin = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes price and distance as int64 varints in fields 1 and 2, then the four time parts
         * as int32 varints in fields 3 to 6.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (price != 0L) {
                output.writeInt64(1, price);
            }
            if (distance != 0L) {
                output.writeInt64(2, distance);
            }
            if (startHr != 0) {
                output.writeInt32(3, startHr);
            }
            if (startMin != 0) {
                output.writeInt32(4, startMin);
            }
            if (endHr != 0) {
                output.writeInt32(5, endHr);
            }
            if (endMin != 0) {
                output.writeInt32(6, endMin);
            }
            super.writeTo(output);
        }

        /**
         * Example: price 1500, distance 3200, startHr 9 and startMin 5 give (1 + 2) + (1 + 2) + 2
         * + 2 = 10 bytes, since 1500 and 3200 each need two varint bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (price != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, price);
            }
            if (distance != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, distance);
            }
            // An hour or minute of 0 is not written, so hour zero or minute zero parses back the
            // same as unset.
            if (startHr != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, startHr);
            }
            if (startMin != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, startMin);
            }
            if (endHr != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, endHr);
            }
            if (endMin != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, endMin);
            }
            return size;
        }

        /**
         * Every TaxiNotes field is a varint, so tags 8 to 48 all carry wire type 0.
         */
        @Override
        public TaxiNotes mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 8: {
                    price = input.readInt64();
                    break;
                }
                case 16: {
                    distance = input.readInt64();
                    break;
                }
                case 24: {
                    startHr = input.readInt32();
                    break;
                }
                case 32: {
                    startMin = input.readInt32();
                    break;
                }
                case 40: {
                    endHr = input.readInt32();
                    break;
                }
                case 48: {
                    endMin = input.readInt32();
                    break;
                }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException on malformed bytes, and returns all zeros for
         * an empty array.
         */
        public static TaxiNotes parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TaxiNotes(), data);
        }

        public static TaxiNotes parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new TaxiNotes().mergeFrom(input);
        }

        /**
         * Parcel creator for TaxiNotes; the copy goes through the same serialized bytes, so zero
         * fields come back as zero.
         */
        public static final Parcelable.Creator<TaxiNotes> CREATOR = new ParcelableMessageNanoCreator<TaxiNotes>(
                TaxiNotes.class);
    }

}
