/*
 * Defines the protobuf nano messages a client sends as requests over the TCP protocol, each also
 * usable as an Android Parcelable. Request is the envelope: it holds a ReqHead with command,
 * serial, user id and version code, and a ReqBody whose nullable fields each carry one kind of
 * payload, such as handshake, login, nearby-car, order, address or car-selection data. Every class
 * follows the same cycle: the constructor calls clear() to set defaults, computeSerializedSize
 * sizes the fields, writeTo emits them under the same skip-if-default tests, and mergeFrom reads
 * tags until the input ends. The parseFrom methods build a fresh instance and merge into it, so
 * any field absent from the bytes comes back with its default value.
 */
package com.dalrolix.tcp.protocol.nano;

import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 请求实体
 */
public interface Req {

    /**
     * 请求头
     */
    final class ReqHead extends
            ParcelableMessageNano {

        /**
         * ReqHead carries per-request metadata as four scalar fields, numbered 1 to 4 on the wire,
         * each written only when it differs from its default. This shared zero-length array is
         * created lazily by emptyArray(), and it is volatile so that the double-checked
         * initialisation publishes it safely to other threads.
         */
        private static volatile ReqHead[] _emptyArray;

        //命令
        public int cmd;
        //请求id
        public int serial;
        //uid
        public String userId;
        //版本号
        public int versionCode;


        /**
         * Returns the same zero-length ReqHead array on every call and creates it at most once,
         * under the runtime's shared lazy-init lock, so callers can use it as a non-null default
         * without allocating.
         */
        public static ReqHead[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    // Tested again inside the lock because another thread may have created the
                    // array between the first test and taking the lock; without this second test
                    // two different arrays could be handed out.
                    if (_emptyArray == null) {
                        _emptyArray = new ReqHead[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Calling clear() here means a new head starts with zero numbers and an empty, non-null
         * userId, which writeTo and computeSerializedSize depend on.
         */
        public ReqHead() {
            clear();
        }

        /**
         * Resets every field to its wire default and returns this for chaining. Setting cachedSize
         * to -1 marks the stored size as unknown, so the runtime recomputes it instead of reusing
         * a size taken before the reset.
         */
        public ReqHead clear() {
            cmd = 0;
            serial = 0;
            // userId must never be null: writeTo and computeSerializedSize call equals on it and
            // would throw NullPointerException.
            userId = "";
            versionCode = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in field-number order and skips any that hold the default, so a zero cmd
         * and an unset cmd produce the same bytes and read back the same way. For example, cmd = 5
         * with everything else at default encodes as two bytes: tag 8, then 5.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.cmd != 0) {
                // writeInt32 encodes a negative value as a ten-byte varint, so a negative cmd,
                // serial or versionCode costs far more space than a small positive one.
                output.writeInt32(1, this.cmd);
            }
            if (this.serial != 0) {
                output.writeInt32(2, this.serial);
            }
            if (!this.userId.equals("")) {
                output.writeString(3, this.userId);
            }
            if (this.versionCode != 0) {
                output.writeInt32(4, this.versionCode);
            }
            super.writeTo(output);
        }

        /**
         * Must apply exactly the same skip tests as writeTo; if the two disagree, the length
         * prefix an enclosing Request writes for this head will not match the bytes that follow.
         * Example: cmd = 5 and userId = "abc" give 2 + 5 = 7 bytes, the string part being tag 26,
         * length 3 and three data bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.cmd != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.cmd);
            }
            if (this.serial != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, this.serial);
            }
            if (!this.userId.equals("")) {
                // computeStringSize counts UTF-8 bytes rather than Java chars, so a non-ASCII
                // userId takes more bytes than its length() suggests.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(3, this.userId);
            }
            if (this.versionCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(4, this.versionCode);
            }
            return size;
        }

        /**
         * Reads one tag after another until readTag returns 0 at end of input. A tag is the field
         * number shifted left three bits plus the wire type, so 8, 16 and 32 are varint fields 1,
         * 2 and 4, and 26 is length-delimited field 3. Fields already set keep their values unless
         * the input repeats them; a repeated scalar ends up with the last value read.
         */
        @Override
        public ReqHead mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Any other tag, including a known field number with an unexpected wire type,
                    // is skipped by parseUnknownField and its data dropped; a false return signals
                    // an end-group tag, which ends this message.
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.cmd = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.serial = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.userId = input.readString();
                        break;
                    }
                    case 32: {
                        this.versionCode = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new head; malformed or truncated data raises
         * InvalidProtocolBufferNanoException rather than returning a partly filled object.
         */
        public static ReqHead parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new ReqHead(), data);
        }

        /**
         * Reads from an already positioned stream until readTag returns 0, so on an unbounded
         * stream it consumes everything that remains.
         */
        public static ReqHead parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ReqHead().mergeFrom(input);
        }

        /**
         * Lets a head be written into and read back from an Android Parcel; the creator is built
         * from the class object and produces ReqHead instances when unparcelling.
         */
        public static final android.os.Parcelable.Creator<ReqHead> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(ReqHead.class);
    }

    /**
     * 请求体
     */
    final class ReqBody extends
            ParcelableMessageNano {

        /**
         * ReqBody gathers the possible request payloads as ten nullable nested messages, numbered
         * 1 to 10 in the order declared below, with null meaning absent. Nothing in this class
         * limits how many are set at once; each non-null payload is written.
         */
        private static volatile ReqBody[] _emptyArray;

        //交换握手包
        public ShakeHandReqBody shakeReqBody;
        //登陆请求包体
        public LoginReqBody loginReqBody;
        //刷新周围车辆
        public RadiusReqBody radiusReqBody;
        //创建订单
        public OrderCreateReqBody orderCreateReqBody;
        //取消订单
        public OrderCancelReqBody orderCancelReqBody;
        //设置家和公司
        public HomeOrCompanyAdressReqBody homeOrCompanyAdressReqBody;
        //订单进入推送订单到达所在的司机
        public OrderPushCarReqBody orderPushCarReqBody;
        //订单进入推送接送地址检索
        public OrderTakeAddressReqBody orderTakeAddressReqBody;
        //乘客端接送起始点检索
        public AddressReqBody addressReqBody;
        //乘客选车请求
        public SelectCarReqBody selectCarReqBody;


        /**
         * Same lazily created, shared zero-length array as in the other messages, here typed
         * ReqBody[].
         */
        public static ReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starts with every payload null, so a freshly built body serializes to zero bytes.
         */
        public ReqBody() {
            clear();
        }

        /**
         * Drops the references to all payloads rather than clearing the payload objects, so any
         * payload a caller still holds keeps its contents. The -1 cachedSize forces the next size
         * query to recompute.
         */
        public ReqBody clear() {
            shakeReqBody = null;
            loginReqBody = null;
            radiusReqBody = null;
            orderCreateReqBody = null;
            orderCancelReqBody = null;
            homeOrCompanyAdressReqBody = null;
            orderPushCarReqBody = null;
            orderTakeAddressReqBody = null;
            addressReqBody = null;
            selectCarReqBody = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Each present payload goes out as a length-delimited message: tag, the payload's size,
         * then its bytes. Unlike scalar fields, a non-null payload whose own fields are all
         * default is still written, as its tag and a zero length, so its presence survives a round
         * trip. Example: an empty loginReqBody adds two bytes, 18 and 0.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.shakeReqBody != null) {
                output.writeMessage(1, this.shakeReqBody);
            }
            if (this.loginReqBody != null) {
                output.writeMessage(2, this.loginReqBody);
            }
            if (this.radiusReqBody != null) {
                output.writeMessage(3, this.radiusReqBody);
            }
            if (this.orderCreateReqBody != null) {
                output.writeMessage(4, this.orderCreateReqBody);
            }
            if (this.orderCancelReqBody != null) {
                output.writeMessage(5,
                        this.orderCancelReqBody);
            }
            if (this.homeOrCompanyAdressReqBody != null) {
                output.writeMessage(6,
                        this.homeOrCompanyAdressReqBody);
            }
            if (this.orderPushCarReqBody != null) {
                output.writeMessage(7,
                        this.orderPushCarReqBody);
            }
            if (this.orderTakeAddressReqBody != null) {
                output.writeMessage(8,
                        this.orderTakeAddressReqBody);
            }
            if (this.addressReqBody != null) {
                output.writeMessage(9, this.addressReqBody);
            }
            if (this.selectCarReqBody != null) {
                output.writeMessage(10, this.selectCarReqBody);
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize calls each payload's getSerializedSize, which stores the payload's
         * size in its cache; writeMessage later takes the length prefix from that cache, so this
         * size pass must run before writeTo. Example: a body with only shakeReqBody holding a
         * three-letter ASCII publicKey has an inner size of 5 (10, 3, three bytes) and an outer
         * size of 1 + 1 + 5 = 7.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.shakeReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(1, this.shakeReqBody);
            }
            if (this.loginReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(2, this.loginReqBody);
            }
            if (this.radiusReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(3, this.radiusReqBody);
            }
            if (this.orderCreateReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(4, this.orderCreateReqBody);
            }
            if (this.orderCancelReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(5, this.orderCancelReqBody);
            }
            if (this.homeOrCompanyAdressReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(6,
                                this.homeOrCompanyAdressReqBody);
            }
            if (this.orderPushCarReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(7, this.orderPushCarReqBody);
            }
            if (this.orderTakeAddressReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(8,
                                this.orderTakeAddressReqBody);
            }
            if (this.addressReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(9, this.addressReqBody);
            }
            if (this.selectCarReqBody != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(10, this.selectCarReqBody);
            }
            return size;
        }

        /**
         * Each tag here is the field number times 8 plus 2, the length-delimited wire type,
         * running from 10 for field 1 up to 82 for field 10. A payload that already exists is
         * merged into rather than replaced, so the same field appearing twice combines both
         * occurrences field by field.
         */
        @Override
        public ReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // The payload object is created only on first sight, so a second tag 10
                        // merges into the same instance; readMessage reads the length prefix and
                        // confines the nested parse to that many bytes.
                        if (this.shakeReqBody == null) {
                            this.shakeReqBody = new ShakeHandReqBody();
                        }
                        input.readMessage(this.shakeReqBody);
                        break;
                    }
                    case 18: {
                        if (this.loginReqBody == null) {
                            this.loginReqBody = new LoginReqBody();
                        }
                        input.readMessage(this.loginReqBody);
                        break;
                    }
                    case 26: {
                        if (this.radiusReqBody == null) {
                            this.radiusReqBody = new RadiusReqBody();
                        }
                        input.readMessage(this.radiusReqBody);
                        break;
                    }
                    case 34: {
                        // Same create-once-then-merge pattern as the other payloads; an
                        // orderCreateReqBody set before parsing is filled in place, not swapped
                        // for a new object.
                        if (this.orderCreateReqBody == null) {
                            this.orderCreateReqBody = new OrderCreateReqBody();
                        }
                        input.readMessage(this.orderCreateReqBody);
                        break;
                    }
                    case 42: {
                        if (this.orderCancelReqBody == null) {
                            this.orderCancelReqBody = new OrderCancelReqBody();
                        }
                        input.readMessage(this.orderCancelReqBody);
                        break;
                    }
                    case 50: {
                        if (this.homeOrCompanyAdressReqBody == null) {
                            this.homeOrCompanyAdressReqBody = new HomeOrCompanyAdressReqBody();
                        }
                        input.readMessage(
                                this.homeOrCompanyAdressReqBody);
                        break;
                    }
                    case 58: {
                        if (this.orderPushCarReqBody == null) {
                            this.orderPushCarReqBody = new OrderPushCarReqBody();
                        }
                        input.readMessage(this.orderPushCarReqBody);
                        break;
                    }
                    case 66: {
                        if (this.orderTakeAddressReqBody == null) {
                            this.orderTakeAddressReqBody = new OrderTakeAddressReqBody();
                        }
                        input.readMessage(
                                this.orderTakeAddressReqBody);
                        break;
                    }
                    case 74: {
                        if (this.addressReqBody == null) {
                            this.addressReqBody = new AddressReqBody();
                        }
                        input.readMessage(this.addressReqBody);
                        break;
                    }
                    case 82: {
                        if (this.selectCarReqBody == null) {
                            this.selectCarReqBody = new SelectCarReqBody();
                        }
                        input.readMessage(this.selectCarReqBody);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone body; throws InvalidProtocolBufferNanoException on malformed data,
         * and any payload not present in the bytes stays null.
         */
        public static ReqBody parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new ReqBody(), data);
        }

        /**
         * Stream variant; it stops only at end of input or an end-group tag, so the stream must
         * hold nothing but this body.
         */
        public static ReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator so a body can cross Android component boundaries inside a Parcel.
         */
        public static final android.os.Parcelable.Creator<ReqBody> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(ReqBody.class);
    }

    /**
     * 请求实体
     */
    public final static class Request extends
            ParcelableMessageNano {

        /**
         * Request is the outer envelope: field 1 is the head and field 2 the body, both nullable
         * nested messages. Nothing here requires either to be set; a Request with neither
         * serializes to zero bytes.
         */
        private static volatile Request[] _emptyArray;

        //请求头
        public ReqHead head;
        //请求包体
        public ReqBody body;


        /**
         * Shared zero-length Request array, built once under the runtime's lazy-init lock.
         */
        public static Request[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Request[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Request() {
            clear();
        }

        /**
         * Detaches head and body without clearing them, so objects the caller kept are unchanged
         * after this call.
         */
        public Request clear() {
            head = null;
            body = null;
            cachedSize = -1;
            return this;
        }

        /**
         * The head is written before the body, following field-number order. Trace: with only a
         * head holding cmd = 5, the output is tag 10, length 2, then 8 and 5, four bytes in all.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.head != null) {
                output.writeMessage(1, this.head);
            }
            if (this.body != null) {
                output.writeMessage(2, this.body);
            }
            super.writeTo(output);
        }

        /**
         * The total is each present part's size plus one tag byte and its length varint.
         * Continuing the example, adding an empty body costs tag 18 and length 0, bringing the
         * total from 4 to 6 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.head != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.head);
            }
            if (this.body != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.body);
            }
            return size;
        }

        /**
         * Tag 10 is the head and tag 18 the body, both length-delimited. An existing head or body
         * is merged into, so parsing into a reused Request keeps any fields the new bytes do not
         * mention unless clear() was called first.
         */
        @Override
        public Request mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Created only when the head first appears, so a second head in the input
                        // merges into the first instead of replacing it.
                        if (this.head == null) {
                            this.head = new ReqHead();
                        }
                        input.readMessage(this.head);
                        break;
                    }
                    case 18: {
                        if (this.body == null) {
                            this.body = new ReqBody();
                        }
                        input.readMessage(this.body);
                        break;
                    }
                }
            }
        }

        /**
         * Main way to decode a received request from bytes. The array must contain only this
         * Request's own encoding; any extra bytes are parsed as further fields or cause an
         * exception.
         */
        public static Request parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new Request(), data);
        }

        /**
         * Stream variant of parseFrom; it reads until the stream reports end of input.
         */
        public static Request parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new Request().mergeFrom(input);
        }

        /**
         * Parcelable creator so a whole Request, head and body included, can be passed through an
         * Android Parcel.
         */
        public static final android.os.Parcelable.Creator<Request> CREATOR = new ParcelableMessageNanoCreator(Request.class);
    }

    /**
     * 地址请求体
     */
    public final static class AddressReqBody extends
            ParcelableMessageNano {

        /**
         * Address payload with latitude and longitude as 64-bit doubles (fields 1 and 2) and a
         * passenger id string (field 3).
         */
        private static volatile AddressReqBody[] _emptyArray;

        //纬度
        public double lat;
        //经度
        public double lng;
        //乘客id
        public String passengerId;


        /**
         * Shared zero-length AddressReqBody array, built once on first use.
         */
        public static AddressReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AddressReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AddressReqBody() {
            clear();
        }

        /**
         * Coordinates reset to 0.0 and passengerId to an empty, non-null string, which the equals
         * tests in writeTo need.
         */
        public AddressReqBody clear() {
            lat = 0D;
            lng = 0D;
            passengerId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * The doubles are compared by bit pattern, not with !=, so only positive zero is skipped:
         * -0.0 and NaN have different bits and are written. A coordinate of exactly 0.0 is never
         * sent but reads back as 0.0 anyway. Each written double costs nine bytes, one tag byte
         * plus eight fixed bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (Double.doubleToLongBits(this.lat) != Double.doubleToLongBits(0D)) {
                output.writeDouble(1, this.lat);
            }
            if (Double.doubleToLongBits(this.lng) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, this.lng);
            }
            if (!this.passengerId.equals("")) {
                output.writeString(3, this.passengerId);
            }
            super.writeTo(output);
        }

        /**
         * Same bit-pattern tests as writeTo. Example: lat 1.5, lng 2.5 and passengerId "p1" give 9
         * + 9 + 4 = 22 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.lat) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano
                        .computeDoubleSize(1, this.lat);
            }
            if (Double.doubleToLongBits(this.lng) != Double.doubleToLongBits(0D)) {
                size += CodedOutputByteBufferNano
                        .computeDoubleSize(2, this.lng);
            }
            if (!this.passengerId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.passengerId);
            }
            return size;
        }

        /**
         * Tags 9 and 17 are fields 1 and 2 with wire type 1, the fixed 64-bit form doubles use; 26
         * is the string in field 3. A double sent with any other wire type falls to the default
         * branch and is skipped.
         */
        @Override
        public AddressReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 9: {
                        this.lat = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.lng = input.readDouble();
                        break;
                    }
                    case 26: {
                        this.passengerId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone address payload; missing coordinates come back as 0.0 and a missing
         * id as "".
         */
        public static AddressReqBody parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new AddressReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static AddressReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new AddressReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for AddressReqBody.
         */
        public static final android.os.Parcelable.Creator<AddressReqBody> CREATOR = new ParcelableMessageNanoCreator(AddressReqBody.class);
    }

    /**
     * 选车请求
     */
    public final static class SelectCarReqBody extends
            ParcelableMessageNano {

        /**
         * Car-selection payload with two strings: orderId is field 1 and carId field 2.
         */
        private static volatile SelectCarReqBody[] _emptyArray;

        //订单id
        public String orderId;
        //选定的车的id
        public String carId;


        /**
         * Shared zero-length SelectCarReqBody array, created once.
         */
        public static SelectCarReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SelectCarReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public SelectCarReqBody() {
            clear();
        }

        /**
         * Both ids reset to empty strings; neither may be set to null, because writeTo calls
         * equals on them.
         */
        public SelectCarReqBody clear() {
            orderId = "";
            carId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * An empty id is not written, so the receiver cannot tell an empty orderId or carId from
         * one that was never set.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.orderId.equals("")) {
                output.writeString(1, this.orderId);
            }
            if (!this.carId.equals("")) {
                output.writeString(2,
                        this.carId);
            }
            super.writeTo(output);
        }

        /**
         * Example: orderId "o1" and carId "c22" give (1 + 1 + 2) + (1 + 1 + 3) = 9 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.orderId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.orderId);
            }
            if (!this.carId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.carId);
            }
            return size;
        }

        /**
         * Tag 10 is orderId and 18 carId, both length-delimited; a repeated tag overwrites the
         * earlier string.
         */
        @Override
        public SelectCarReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.orderId = input.readString();
                        break;
                    }
                    case 18: {
                        this.carId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone car-selection payload from bytes, throwing on malformed data.
         */
        public static SelectCarReqBody parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new SelectCarReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static SelectCarReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new SelectCarReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for SelectCarReqBody.
         */
        public static final android.os.Parcelable.Creator<SelectCarReqBody> CREATOR = new ParcelableMessageNanoCreator(SelectCarReqBody.class);
    }

    /**
     * 订单创建
     */
    public final static class OrderCreateReqBody extends
            ParcelableMessageNano {

        /**
         * Order-creation payload wrapping a single nested Pojo.Order as field 1; null means no
         * order was supplied.
         */
        private static volatile OrderCreateReqBody[] _emptyArray;

        //订单信息实体
        public Pojo.Order order;


        /**
         * Shared zero-length OrderCreateReqBody array.
         */
        public static OrderCreateReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderCreateReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OrderCreateReqBody() {
            clear();
        }

        /**
         * Drops the order reference without clearing the order object itself.
         */
        public OrderCreateReqBody clear() {
            order = null;
            cachedSize = -1;
            return this;
        }

        /**
         * A non-null order is written even when all its fields are default, as tag 10 followed by
         * its length.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.order != null) {
                output.writeMessage(1, this.order);
            }
            super.writeTo(output);
        }

        /**
         * Adds the order's size plus its tag and length varint; this call also refreshes the
         * order's cached size that writeMessage later uses.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.order != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.order);
            }
            return size;
        }

        /**
         * Tag 10 carries the order; an existing order object is merged into, so fields it already
         * had stay unless the input overrides them.
         */
        @Override
        public OrderCreateReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.order == null) {
                            this.order = new Pojo.Order();
                        }
                        input.readMessage(this.order);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone order-creation payload; order stays null when the bytes hold no tag
         * 10.
         */
        public static OrderCreateReqBody parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new OrderCreateReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static OrderCreateReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new OrderCreateReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for OrderCreateReqBody.
         */
        public static final android.os.Parcelable.Creator<OrderCreateReqBody> CREATOR = new ParcelableMessageNanoCreator(OrderCreateReqBody.class);
    }

    /**
     * 订单进入，推送车输送的请求体
     */
    public final static class OrderPushCarReqBody extends
            ParcelableMessageNano {
        /**
         * Payload holding a single orderId string as field 1.
         */
        private static volatile OrderPushCarReqBody[] _emptyArray;

        //订单id
        public String orderId;


        /**
         * Shared zero-length OrderPushCarReqBody array.
         */
        public static OrderPushCarReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderPushCarReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OrderPushCarReqBody() {
            clear();
        }

        /**
         * orderId reset to an empty string; an empty id is never written and reads back empty.
         */
        public OrderPushCarReqBody clear() {
            orderId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes orderId only when it is non-empty; an empty payload serializes to zero bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.orderId.equals("")) {
                output.writeString(1, this.orderId);
            }
            super.writeTo(output);
        }

        /**
         * Example: orderId "abc" sizes to 1 + 1 + 3 = 5 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.orderId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.orderId);
            }
            return size;
        }

        /**
         * Tag 10 is orderId; if it appears twice, the later value wins.
         */
        @Override
        public OrderPushCarReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.orderId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone payload from bytes, throwing on malformed data.
         */
        public static OrderPushCarReqBody parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new OrderPushCarReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static OrderPushCarReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            return new OrderPushCarReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for OrderPushCarReqBody.
         */
        public static final android.os.Parcelable.Creator<OrderPushCarReqBody> CREATOR = new ParcelableMessageNanoCreator(OrderPushCarReqBody.class);
    }

    /**
     * 订单进入，推送接送地址检索请求
     */
    public final static class OrderTakeAddressReqBody extends
            ParcelableMessageNano {
        /**
         * Payload holding a single carId string as field 1.
         */
        private static volatile OrderTakeAddressReqBody[] _emptyArray;

        //司机所在车的id
        public String carId;


        /**
         * Shared zero-length OrderTakeAddressReqBody array.
         */
        public static OrderTakeAddressReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderTakeAddressReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OrderTakeAddressReqBody() {
            clear();
        }

        /**
         * carId reset to an empty, non-null string.
         */
        public OrderTakeAddressReqBody clear() {
            carId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * An empty carId is skipped, so the receiver sees the same bytes as for a payload with no
         * id.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.carId.equals("")) {
                output.writeString(1, this.carId);
            }
            super.writeTo(output);
        }

        /**
         * Example: a carId of ten ASCII characters sizes to 1 + 1 + 10 = 12 bytes; a string longer
         * than 127 bytes needs a two-byte length varint.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.carId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.carId);
            }
            return size;
        }

        /**
         * Tag 10 is carId; any other tag is skipped and dropped.
         */
        @Override
        public OrderTakeAddressReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.carId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone payload from bytes, throwing on malformed data.
         */
        public static OrderTakeAddressReqBody parseFrom(
                byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new OrderTakeAddressReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static OrderTakeAddressReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new OrderTakeAddressReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for OrderTakeAddressReqBody.
         */
        public static final android.os.Parcelable.Creator<OrderTakeAddressReqBody> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(OrderTakeAddressReqBody.class);
    }

    /**
     * 订单取消的请求包体
     */
    public final static class OrderCancelReqBody extends
            ParcelableMessageNano {
        /**
         * Order-cancel payload with orderId as field 1 and a free-text reason as field 2.
         */
        private static volatile OrderCancelReqBody[] _emptyArray;

        //订单id
        public String orderId;
        //原因
        public String reason;


        /**
         * Shared zero-length OrderCancelReqBody array.
         */
        public static OrderCancelReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderCancelReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OrderCancelReqBody() {
            clear();
        }

        /**
         * Both strings reset to empty; an empty reason is indistinguishable on the wire from no
         * reason.
         */
        public OrderCancelReqBody clear() {
            orderId = "";
            reason = "";
            cachedSize = -1;
            return this;
        }

        /**
         * orderId is written before reason; each is skipped when empty, so a cancel with both
         * empty serializes to zero bytes.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.orderId.equals("")) {
                output.writeString(1, this.orderId);
            }
            if (!this.reason.equals("")) {
                output.writeString(2, this.reason);
            }
            super.writeTo(output);
        }

        /**
         * Example: orderId "o1" and reason "late" give 4 + 6 = 10 bytes; a multi-byte UTF-8 reason
         * adds its full byte count, not its char count.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.orderId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.orderId);
            }
            if (!this.reason.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.reason);
            }
            return size;
        }

        /**
         * Tag 10 is orderId and 18 reason; a repeated tag overwrites the earlier value.
         */
        @Override
        public OrderCancelReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.orderId = input.readString();
                        break;
                    }
                    case 18: {
                        this.reason = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone cancel payload from bytes, throwing on malformed data.
         */
        public static OrderCancelReqBody parseFrom(
                byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new OrderCancelReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static OrderCancelReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new OrderCancelReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for OrderCancelReqBody.
         */
        public static final android.os.Parcelable.Creator<OrderCancelReqBody> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(OrderCancelReqBody.class);
    }

    /**
     * 家或者公司地址设置
     */
    public final static class HomeOrCompanyAdressReqBody extends
            ParcelableMessageNano {
        /**
         * Payload combining an int type (field 1) with a nested Pojo.UsuallyAddr (field 2); the
         * address is declared first but is written after type, in field-number order.
         */
        private static volatile HomeOrCompanyAdressReqBody[] _emptyArray;

        //数据实体
        public Pojo.UsuallyAddr usuallyAddr;
        //类型
        public int type;


        /**
         * Shared zero-length HomeOrCompanyAdressReqBody array.
         */
        public static HomeOrCompanyAdressReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new HomeOrCompanyAdressReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public HomeOrCompanyAdressReqBody() {
            clear();
        }

        /**
         * type reset to 0 and the address reference dropped without clearing the address object.
         */
        public HomeOrCompanyAdressReqBody clear() {
            type = 0;
            usuallyAddr = null;
            cachedSize = -1;
            return this;
        }

        /**
         * A type of 0 is not sent, so the receiver reads 0 whether or not it was set; a non-null
         * address is always written, even if all of its own fields are default.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.usuallyAddr != null) {
                output.writeMessage(2, this.usuallyAddr);
            }
            super.writeTo(output);
        }

        /**
         * Example: type 1 with a null address sizes to 2 bytes, tag 8 and value 1; a negative type
         * would take 11.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.type);
            }
            if (this.usuallyAddr != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(2, this.usuallyAddr);
            }
            return size;
        }

        /**
         * Tag 8 is the varint type and 18 the length-delimited address; an existing address object
         * is merged into rather than replaced.
         */
        @Override
        public HomeOrCompanyAdressReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (this.usuallyAddr == null) {
                            this.usuallyAddr = new Pojo.UsuallyAddr();
                        }
                        input.readMessage(this.usuallyAddr);
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone payload; usuallyAddr stays null when the bytes hold no tag 18.
         */
        public static HomeOrCompanyAdressReqBody parseFrom(
                byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new HomeOrCompanyAdressReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static HomeOrCompanyAdressReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new HomeOrCompanyAdressReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for HomeOrCompanyAdressReqBody.
         */
        public static final android.os.Parcelable.Creator<HomeOrCompanyAdressReqBody> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(HomeOrCompanyAdressReqBody.class);
    }

    /**
     * 刷新周围车辆分布的请求包体
     */
    public final static class RadiusReqBody extends
            ParcelableMessageNano {
        /**
         * Nearby-car refresh payload: latitude and longitude doubles as fields 1 and 2 and an int
         * type as field 3.
         */
        private static volatile RadiusReqBody[] _emptyArray;

        //纬度
        public double lat;
        //经度
        public double lng;
        //类型
        public int type;


        /**
         * Shared zero-length RadiusReqBody array.
         */
        public static RadiusReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RadiusReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RadiusReqBody() {
            clear();
        }

        /**
         * All three fields reset to zero, which is also what a reader sees for any field left out.
         */
        public RadiusReqBody clear() {
            lat = 0D;
            lng = 0D;
            type = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Doubles are skipped only when their bits equal those of positive zero; -0.0 and NaN are
         * still written, at nine bytes each.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (Double.doubleToLongBits(this.lat) != Double
                    .doubleToLongBits(0D)) {
                output.writeDouble(1, this.lat);
            }
            if (Double.doubleToLongBits(this.lng) != Double
                    .doubleToLongBits(0D)) {
                output.writeDouble(2, this.lng);
            }
            if (this.type != 0) {
                output.writeInt32(3, this.type);
            }
            super.writeTo(output);
        }

        /**
         * Example: lat 1.5, lng 2.5 and type 1 give 9 + 9 + 2 = 20 bytes; with type 0 the total
         * drops to 18.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.lat) != Double
                    .doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeDoubleSize(1, this.lat);
            }
            if (Double.doubleToLongBits(this.lng) != Double
                    .doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeDoubleSize(2, this.lng);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, this.type);
            }
            return size;
        }

        /**
         * Tags 9 and 17 are the fixed 64-bit doubles in fields 1 and 2, and 24 is the varint type
         * in field 3.
         */
        @Override
        public RadiusReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 9: {
                        this.lat = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.lng = input.readDouble();
                        break;
                    }
                    case 24: {
                        this.type = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone payload from bytes, throwing on malformed data.
         */
        public static RadiusReqBody parseFrom(
                byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new RadiusReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static RadiusReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new RadiusReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for RadiusReqBody.
         */
        public static final android.os.Parcelable.Creator<RadiusReqBody> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(RadiusReqBody.class);
    }

    /**
     * 登陆的请求
     */
    public final static class LoginReqBody extends
            ParcelableMessageNano {
        /**
         * Login payload with three strings: telePhone as field 1, code as field 2 and signature as
         * field 3.
         */
        private static volatile LoginReqBody[] _emptyArray;

        //电话
        public String telePhone;
        //验证码
        public String code;
        //数字签名
        public String signature;


        /**
         * Shared zero-length LoginReqBody array.
         */
        public static LoginReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LoginReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LoginReqBody() {
            clear();
        }

        /**
         * All three strings reset to empty, never null, as the equals tests in writeTo require.
         */
        public LoginReqBody clear() {
            telePhone = "";
            code = "";
            signature = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Each string is written only when non-empty, in field order 1, 2, 3; a login with all
         * three empty serializes to zero bytes.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.telePhone.equals("")) {
                output.writeString(1, this.telePhone);
            }
            if (!this.code.equals("")) {
                output.writeString(2, this.code);
            }
            if (!this.signature.equals("")) {
                output.writeString(3, this.signature);
            }
            super.writeTo(output);
        }

        /**
         * Example: telePhone of 11 digits, code "1234" and an empty signature give 13 + 6 = 19
         * bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.telePhone.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.telePhone);
            }
            if (!this.code.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.code);
            }
            if (!this.signature.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(3, this.signature);
            }
            return size;
        }

        /**
         * Tags 10, 18 and 26 are the three length-delimited strings; a repeated tag keeps the last
         * value.
         */
        @Override
        public LoginReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.telePhone = input.readString();
                        break;
                    }
                    case 18: {
                        this.code = input.readString();
                        break;
                    }
                    case 26: {
                        this.signature = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone login payload from bytes, throwing on malformed data.
         */
        public static LoginReqBody parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new LoginReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static LoginReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new LoginReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for LoginReqBody.
         */
        public static final android.os.Parcelable.Creator<LoginReqBody> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(LoginReqBody.class);
    }

    /**
     * 交换握手包的请求体
     */
    public final static class ShakeHandReqBody extends
            ParcelableMessageNano {

        /**
         * Handshake payload carrying a single publicKey string as field 1.
         */
        private static volatile ShakeHandReqBody[] _emptyArray;

        //公钥
        public String publicKey;


        /**
         * Shared zero-length ShakeHandReqBody array.
         */
        public static ShakeHandReqBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShakeHandReqBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ShakeHandReqBody() {
            clear();
        }

        /**
         * publicKey reset to an empty string; an empty key is never written.
         */
        public ShakeHandReqBody clear() {
            publicKey = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the key only when non-empty, so an empty handshake payload serializes to zero
         * bytes, though ReqBody still emits its tag and a zero length.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.publicKey.equals("")) {
                output.writeString(1, this.publicKey);
            }
            super.writeTo(output);
        }

        /**
         * Example: a 200-byte key sizes to 1 + 2 + 200 = 203 bytes, because a length above 127
         * needs a two-byte varint.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.publicKey.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.publicKey);
            }
            return size;
        }

        /**
         * Tag 10 is publicKey; any other tag is skipped and dropped.
         */
        @Override
        public ShakeHandReqBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.publicKey = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a standalone handshake payload from bytes, throwing on malformed data.
         */
        public static ShakeHandReqBody parseFrom(
                byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new ShakeHandReqBody(), data);
        }

        /**
         * Stream variant; reads until end of input.
         */
        public static ShakeHandReqBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ShakeHandReqBody().mergeFrom(input);
        }

        /**
         * Parcelable creator for ShakeHandReqBody.
         */
        public static final android.os.Parcelable.Creator<ShakeHandReqBody> CREATOR = new com.google.protobuf.nano.android.ParcelableMessageNanoCreator(ShakeHandReqBody.class);
    }
}
