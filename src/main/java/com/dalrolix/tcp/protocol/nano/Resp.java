/*
 * Defines the response-side message types of a protobuf nano protocol as nested final classes,
 * each extending ParcelableMessageNano so it can be both encoded to the wire and passed through an
 * Android Parcel. Response is the outer message: a RespHead with two int32 values and a RespBody
 * that holds up to eleven optional sub-bodies, several of which embed the shared CommonRespBody
 * status pair or Pojo types. Every class follows one pattern: clear sets field defaults and
 * invalidates the cached size, writeTo and computeSerializedSize skip exactly the same
 * default-valued fields, and mergeFrom dispatches on wire tags, merging into existing state. The
 * static parseFrom methods build a fresh instance and run mergeFrom on it, so they are the entry
 * point for decoding received bytes.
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

public interface Resp {
    /**
     * Outer response message made of a head (field 1) and a body (field 2), each an optional
     * nested message that stays null until it is set or parsed.
     */
    final class Response extends ParcelableMessageNano {
        /**
         * Shared zero-length array handed out by emptyArray; it is volatile so a thread that reads
         * it as non-null also sees the fully built array.
         */
        private static volatile Response[] _emptyArray;
        /**
         * Android Parcelable creator built from the class object, so instances of this message can
         * be written to and rebuilt from a Parcel.
         */
        public static final Parcelable.Creator<Response> CREATOR = new ParcelableMessageNanoCreator<>(Response.class);
        /**
         * Field 1; null means absent, and then writeTo writes nothing for it and
         * computeSerializedSize counts nothing.
         */
        public RespHead head;
        public RespBody body;

        /**
         * Lazily creates the shared zero-length array using double-checked locking on the lock
         * that all nano messages share; every call after the first returns the same instance, so
         * callers must not rely on getting a new array.
         */
        public static Response[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // Second check under the lock: another thread may have created the array
                    // between the first check and acquiring the lock, and this keeps it from being
                    // replaced by a second instance.
                    if (_emptyArray == null) {
                        _emptyArray = new Response[0];
                    }
                }
            }

            return _emptyArray;
        }

        /**
         * Starts from the cleared state, so both nested fields are null and the size cache is
         * marked stale.
         */
        public Response() {
            this.clear();
        }

        /**
         * Resets the fields to their defaults and returns this for chaining; it drops the
         * references to head and body rather than clearing those objects, so anyone still holding
         * them keeps their contents.
         */
        public Response clear() {
            this.head = null;
            this.body = null;
            // Setting -1 marks the cached serialized size as not yet computed, so the next size
            // query recomputes it instead of reusing a value from before the reset.
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes only the fields that are set, in field-number order; the same null checks appear
         * in computeSerializedSize, and both must stay in step or the length prefix an enclosing
         * message writes for this one will not match the bytes that follow.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.head != null) {
                output.writeMessage(1, this.head);
            }

            if (this.body != null) {
                output.writeMessage(2, this.body);
            }

            // Appends whatever the base class writes after the declared fields.
            super.writeTo(output);
        }

        /**
         * Sums the encoded length of each set field under the same conditions writeTo uses, then
         * adds the base class contribution.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.head != null) {
                // Example: a head with cmd 1 and serial 0 encodes to 2 bytes, so this adds 1 tag
                // byte, 1 length byte and those 2 bytes, 4 in all.
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.head);
            }

            if (this.body != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.body);
            }

            return size;
        }

        /**
         * Reads tags until the input ends or a field cannot be skipped, filling fields in place;
         * it merges into existing state rather than replacing it, so clear first, or use
         * parseFrom, to get a result that reflects only the new input.
         */
        public Response mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    // A tag packs the field number times 8 plus the wire type; readTag gives 0
                    // when the input is used up, which the case below turns into a normal return.
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1 with wire type 2, length-delimited: 1 × 8 + 2.
                        case 10:
                            // An existing head is reused, so a second head record in the same
                            // input merges into the first: fields it carries overwrite, fields it
                            // lacks keep their earlier values.
                            if (this.head == null) {
                                this.head = new RespHead();
                            }

                            input.readMessage(this.head);
                            break;
                        // Tag 18 is field 2, length-delimited: 2 × 8 + 2; the body is reused
                        // across records in the same way as the head.
                        case 18:
                            if (this.body == null) {
                                this.body = new RespBody();
                            }

                            input.readMessage(this.body);
                            break;
                        // Other tags go to parseUnknownField. When that returns false, parsing stops
                        // and returns what has been read so far; otherwise the next tag is read.
                        // The returns are the only exits from these loops.
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance; malformed or truncated bytes raise
         * InvalidProtocolBufferNanoException instead of returning a partial object.
         */
        public static Response parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Response(), data);
        }

        /**
         * Reads into a new instance from an already open stream; unlike calling mergeFrom on an
         * existing object, no earlier field values carry over.
         */
        public static Response parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new Response()).mergeFrom(input);
        }
    }

    /**
     * Header message with two int32 values, cmd (field 1) and serial (field 2), both
     * varint-encoded and left out of the output when zero.
     */
    final class RespHead extends ParcelableMessageNano {
        private static volatile RespHead[] _emptyArray;
        public static final Parcelable.Creator<RespHead> CREATOR = new ParcelableMessageNanoCreator<>(RespHead.class);
        /**
         * Field 1; 0 is the default and is never written, so a zero cmd and a missing cmd read
         * back identically.
         */
        public int cmd;
        public int serial;

        public static RespHead[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RespHead[0];
                    }
                }
            }

            return _emptyArray;
        }

        public RespHead() {
            this.clear();
        }

        /**
         * Resets both numbers to 0, the same value an absent field decodes to, and marks the size
         * cache stale.
         */
        public RespHead clear() {
            this.cmd = 0;
            this.serial = 0;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero is skipped, matching the default that clear sets, so a round trip of a zero
            // value still yields 0.
            if (this.cmd != 0) {
                output.writeInt32(1, this.cmd);
            }

            if (this.serial != 0) {
                output.writeInt32(2, this.serial);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.cmd != 0) {
                // Example: cmd 1 adds 2 bytes (tag plus a one-byte varint), cmd 300 adds 3, and
                // any negative cmd adds 11, because a negative int32 is sign-extended to a
                // ten-byte varint.
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.cmd);
            }

            if (this.serial != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.serial);
            }

            return size;
        }

        /**
         * Both fields are plain varints, so each record simply overwrites the field; when a tag
         * repeats, the last value in the input wins.
         */
        public RespHead mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 8 is field 1 with wire type 0, varint: 1 × 8 + 0.
                        case 8:
                            this.cmd = input.readInt32();
                            break;
                        // Tag 16 is field 2 with wire type 0: 2 × 8 + 0.
                        case 16:
                            this.serial = input.readInt32();
                            break;
                        // A field 1 or 2 sent with a different wire type produces a different tag,
                        // so it arrives here and is skipped rather than being read into cmd or
                        // serial.
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static RespHead parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RespHead(), data);
        }

        public static RespHead parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new RespHead()).mergeFrom(input);
        }
    }

    /**
     * Container for eleven optional sub-bodies, fields 1 to 11, each a nested message that is null
     * when absent; nothing here limits how many are set at once, since writeTo emits every
     * non-null one and mergeFrom fills whichever tags appear.
     */
    final class RespBody extends ParcelableMessageNano {
        private static volatile RespBody[] _emptyArray;
        public static final Parcelable.Creator<RespBody> CREATOR = new ParcelableMessageNanoCreator<>(RespBody.class);
        /**
         * Field 1, tag 10; each of the following fields takes the next field number in declaration
         * order.
         */
        public ShakeHandRespBody shakeRespBody;
        public LoginRespBody loginRespBody;
        public RadiusRespBody radiusRespBody;
        public OrderCreateRespBody orderCreateRespBody;
        public OrderChangePushBody orderChangePushBody;
        public OrderCancelRespBody orderCancelRespBody;
        public HomeOrCompanyAddressRespBody homeOrCompanyAddressRespBody;
        public OrderPushCarRespBody orderPushCarRespBody;
        public OrderTakeAddressRespBody orderTakeAddressRespBody;
        public SelectCarRespBody selectCarRespBody;
        public OrderTimeoutPushBody orderTimeoutPushBody;

        /**
         * Returns one shared zero-length array of this type, created on first use under the common
         * nano lock, suitable as a default for an array field of this type.
         */
        public static RespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public RespBody() {
            this.clear();
        }

        /**
         * Drops all eleven references, so after parsing a caller finds which sub-bodies arrived by
         * comparing each field with null.
         */
        public RespBody clear() {
            this.shakeRespBody = null;
            this.loginRespBody = null;
            this.radiusRespBody = null;
            this.orderCreateRespBody = null;
            this.orderChangePushBody = null;
            this.orderCancelRespBody = null;
            this.homeOrCompanyAddressRespBody = null;
            this.orderPushCarRespBody = null;
            this.orderTakeAddressRespBody = null;
            this.selectCarRespBody = null;
            this.orderTimeoutPushBody = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Field numbers run 1 to 11 in declaration order; renumbering any of them has to be
         * matched in computeSerializedSize and in the mergeFrom tags, or encoded data will decode
         * into the wrong field.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.shakeRespBody != null) {
                output.writeMessage(1, this.shakeRespBody);
            }

            if (this.loginRespBody != null) {
                output.writeMessage(2, this.loginRespBody);
            }

            if (this.radiusRespBody != null) {
                output.writeMessage(3, this.radiusRespBody);
            }

            if (this.orderCreateRespBody != null) {
                output.writeMessage(4, this.orderCreateRespBody);
            }

            if (this.orderChangePushBody != null) {
                output.writeMessage(5, this.orderChangePushBody);
            }

            if (this.orderCancelRespBody != null) {
                output.writeMessage(6, this.orderCancelRespBody);
            }

            if (this.homeOrCompanyAddressRespBody != null) {
                output.writeMessage(7, this.homeOrCompanyAddressRespBody);
            }

            if (this.orderPushCarRespBody != null) {
                output.writeMessage(8, this.orderPushCarRespBody);
            }

            if (this.orderTakeAddressRespBody != null) {
                output.writeMessage(9, this.orderTakeAddressRespBody);
            }

            if (this.selectCarRespBody != null) {
                output.writeMessage(10, this.selectCarRespBody);
            }

            if (this.orderTimeoutPushBody != null) {
                output.writeMessage(11, this.orderTimeoutPushBody);
            }

            super.writeTo(output);
        }

        /**
         * Uses the same eleven null checks as writeTo; an instance with every field null has size
         * 0 plus the base class contribution.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.shakeRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.shakeRespBody);
            }

            if (this.loginRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.loginRespBody);
            }

            if (this.radiusRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.radiusRespBody);
            }

            if (this.orderCreateRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.orderCreateRespBody);
            }

            if (this.orderChangePushBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.orderChangePushBody);
            }

            if (this.orderCancelRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.orderCancelRespBody);
            }

            if (this.homeOrCompanyAddressRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.homeOrCompanyAddressRespBody);
            }

            if (this.orderPushCarRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.orderPushCarRespBody);
            }

            if (this.orderTakeAddressRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.orderTakeAddressRespBody);
            }

            if (this.selectCarRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.selectCarRespBody);
            }

            if (this.orderTimeoutPushBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.orderTimeoutPushBody);
            }

            return size;
        }

        /**
         * Every case tag is field number × 8 + 2, since each field is a length-delimited message:
         * 10 for field 1, 18 for field 2, and so on up to 90 for field 11.
         */
        public RespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            // Each branch reuses an existing nested object, so repeated records
                            // for the same field merge into one object instead of keeping the
                            // last.
                            if (this.shakeRespBody == null) {
                                this.shakeRespBody = new ShakeHandRespBody();
                            }

                            input.readMessage(this.shakeRespBody);
                            break;
                        case 18:
                            if (this.loginRespBody == null) {
                                this.loginRespBody = new LoginRespBody();
                            }

                            input.readMessage(this.loginRespBody);
                            break;
                        case 26:
                            if (this.radiusRespBody == null) {
                                this.radiusRespBody = new RadiusRespBody();
                            }

                            input.readMessage(this.radiusRespBody);
                            break;
                        case 34:
                            if (this.orderCreateRespBody == null) {
                                this.orderCreateRespBody = new OrderCreateRespBody();
                            }

                            input.readMessage(this.orderCreateRespBody);
                            break;
                        case 42:
                            if (this.orderChangePushBody == null) {
                                this.orderChangePushBody = new OrderChangePushBody();
                            }

                            input.readMessage(this.orderChangePushBody);
                            break;
                        case 50:
                            if (this.orderCancelRespBody == null) {
                                this.orderCancelRespBody = new OrderCancelRespBody();
                            }

                            input.readMessage(this.orderCancelRespBody);
                            break;
                        case 58:
                            if (this.homeOrCompanyAddressRespBody == null) {
                                this.homeOrCompanyAddressRespBody = new HomeOrCompanyAddressRespBody();
                            }

                            input.readMessage(this.homeOrCompanyAddressRespBody);
                            break;
                        case 66:
                            if (this.orderPushCarRespBody == null) {
                                this.orderPushCarRespBody = new OrderPushCarRespBody();
                            }

                            input.readMessage(this.orderPushCarRespBody);
                            break;
                        case 74:
                            if (this.orderTakeAddressRespBody == null) {
                                this.orderTakeAddressRespBody = new OrderTakeAddressRespBody();
                            }

                            input.readMessage(this.orderTakeAddressRespBody);
                            break;
                        case 82:
                            if (this.selectCarRespBody == null) {
                                this.selectCarRespBody = new SelectCarRespBody();
                            }

                            input.readMessage(this.selectCarRespBody);
                            break;
                        // Tag 90 is field 11: 11 × 8 + 2.
                        case 90:
                            if (this.orderTimeoutPushBody == null) {
                                this.orderTimeoutPushBody = new OrderTimeoutPushBody();
                            }

                            input.readMessage(this.orderTimeoutPushBody);
                            break;
                        // Any other tag, such as one for a field number above 11, is skipped here
                        // unless the skip routine reports that parsing cannot continue.
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static RespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RespBody(), data);
        }

        public static RespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new RespBody()).mergeFrom(input);
        }
    }

    /**
     * Message with a single string field, aesKey, field 1, encoded length-delimited.
     */
    final class ShakeHandRespBody extends ParcelableMessageNano {
        private static volatile ShakeHandRespBody[] _emptyArray;
        public static final Parcelable.Creator<ShakeHandRespBody> CREATOR = new ParcelableMessageNanoCreator<>(ShakeHandRespBody.class);
        /**
         * Never null after clear; it starts as an empty string, and an empty value counts as
         * absent when writing.
         */
        public String aesKey;

        public static ShakeHandRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShakeHandRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public ShakeHandRespBody() {
            this.clear();
        }

        /**
         * Resets aesKey to an empty string rather than null, which writeTo and
         * computeSerializedSize require since they call equals on it.
         */
        public ShakeHandRespBody clear() {
            this.aesKey = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // aesKey must be non-null here because equals is called on it; an empty value is not
            // written, so it decodes back as empty.
            if (!this.aesKey.equals("")) {
                output.writeString(1, this.aesKey);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.aesKey.equals("")) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes: a
                // 16-character ASCII string adds 1 + 1 + 16 = 18.
                size += CodedOutputByteBufferNano.computeStringSize(1, this.aesKey);
            }

            return size;
        }

        public ShakeHandRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1, length-delimited; the decoded string replaces any
                        // value read earlier.
                        case 10:
                            this.aesKey = input.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static ShakeHandRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShakeHandRespBody(), data);
        }

        public static ShakeHandRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new ShakeHandRespBody()).mergeFrom(input);
        }
    }

    /**
     * Login reply holding a CommonRespBody (field 1), a Pojo.Passenger (field 2), a Pojo.Order
     * (field 3) and a signature string (field 4).
     */
    final class LoginRespBody extends ParcelableMessageNano {
        private static volatile LoginRespBody[] _emptyArray;
        public static final Parcelable.Creator<LoginRespBody> CREATOR = new ParcelableMessageNanoCreator<>(LoginRespBody.class);
        /**
         * Status pair also embedded in several other bodies in this file; null when absent.
         */
        public CommonRespBody commonRespBody;
        public Pojo.Passenger passenger;
        public Pojo.Order order;
        public String signature;

        public static LoginRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LoginRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public LoginRespBody() {
            this.clear();
        }

        /**
         * The three message fields reset to null and the string to empty, so writeTo can test the
         * first with null checks and the last with equals.
         */
        public LoginRespBody clear() {
            this.commonRespBody = null;
            this.passenger = null;
            this.order = null;
            this.signature = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.commonRespBody != null) {
                output.writeMessage(1, this.commonRespBody);
            }

            if (this.passenger != null) {
                output.writeMessage(2, this.passenger);
            }

            if (this.order != null) {
                output.writeMessage(3, this.order);
            }

            // Message fields are tested for null but the string for emptiness; an empty signature
            // is left out and decodes back as empty.
            if (!this.signature.equals("")) {
                output.writeString(4, this.signature);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.commonRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.commonRespBody);
            }

            if (this.passenger != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.passenger);
            }

            if (this.order != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.order);
            }

            // Example: a 200-byte signature adds 1 tag byte, 2 length bytes (200 exceeds 127, so
            // its varint needs two bytes) and 200 data bytes, 203 in all.
            if (!this.signature.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.signature);
            }

            return size;
        }

        /**
         * Reads tags 10, 18 and 26 as nested messages and tag 34 as a string; unknown tags are
         * skipped as in the other message types.
         */
        public LoginRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            if (this.commonRespBody == null) {
                                this.commonRespBody = new CommonRespBody();
                            }

                            input.readMessage(this.commonRespBody);
                            break;
                        case 18:
                            // Pojo.Passenger and Pojo.Order are parsed through readMessage like
                            // the local types, so their own mergeFrom defines which of their
                            // fields are read.
                            if (this.passenger == null) {
                                this.passenger = new Pojo.Passenger();
                            }

                            input.readMessage(this.passenger);
                            break;
                        case 26:
                            if (this.order == null) {
                                this.order = new Pojo.Order();
                            }

                            input.readMessage(this.order);
                            break;
                        // Tag 34 is field 4, length-delimited: 4 × 8 + 2.
                        case 34:
                            this.signature = input.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static LoginRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LoginRespBody(), data);
        }

        public static LoginRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new LoginRespBody()).mergeFrom(input);
        }
    }

    /**
     * Holds a repeated list of Pojo.Car entries (field 1) and an int32 named fast (field 2).
     */
    final class RadiusRespBody extends ParcelableMessageNano {
        private static volatile RadiusRespBody[] _emptyArray;
        public static final Parcelable.Creator<RadiusRespBody> CREATOR = new ParcelableMessageNanoCreator<>(RadiusRespBody.class);
        /**
         * Starts as the shared empty array, not null; writeTo and computeSerializedSize
         * nonetheless accept a null array and skip null elements.
         */
        public Pojo.Car[] car;
        public int fast;

        public static RadiusRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RadiusRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public RadiusRespBody() {
            this.clear();
        }

        /**
         * Reuses Pojo.Car's shared zero-length array, so clearing allocates nothing and an empty
         * list writes no bytes.
         */
        public RadiusRespBody clear() {
            this.car = Pojo.Car.emptyArray();
            this.fast = 0;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            int i;
            // Each car is written as its own field-1 record, so the list appears on the wire as a
            // run of tag-10 records; null slots are skipped, which means a list with holes reads
            // back shorter and without the gaps.
            if (this.car != null && this.car.length > 0) {
                for(i = 0; i < this.car.length; ++i) {
                    Pojo.Car element = this.car[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }

            if (this.fast != 0) {
                output.writeInt32(2, this.fast);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Loops over the array with the same null skips as writeTo so the computed size
            // matches the bytes written.
            if (this.car != null && this.car.length > 0) {
                for(int i = 0; i < this.car.length; ++i) {
                    Pojo.Car element = this.car[i];
                    if (element != null) {
                        // Example: three cars encoding to 5, 5 and 0 bytes add (1 + 1 + 5) + (1 +
                        // 1 + 5) + (1 + 1 + 0) = 16.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }

            if (this.fast != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.fast);
            }

            return size;
        }

        public RadiusRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            // Number of tag-10 records in the run that starts at the current one,
                            // as counted by WireFormatNano; the new array grows by exactly that
                            // many slots.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            // Cars already in the array are kept and the new ones appended, so
                            // merging two inputs concatenates their lists.
                            int i = this.car == null ? 0 : this.car.length;
                            // Example: 2 existing cars and a run of 3 give a 5-slot array; indices
                            // 0 and 1 are copied, 2 and 3 are filled inside the loop, and 4 after
                            // it.
                            Pojo.Car[] newArray = new Pojo.Car[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.car, 0, newArray, 0, i);
                            }

                            // Every slot except the last is filled here, and input.readTag() is called
                            // after each one with its result discarded. The last slot is filled
                            // after the loop without that call, so the outer loop's own input.readTag()
                            // reads the tag that follows the run.
                            while(i < newArray.length - 1) {
                                newArray[i] = new Pojo.Car();
                                input.readMessage(newArray[i]);
                                input.readTag();
                                ++i;
                            }

                            // Fills the final slot of the run; this.car is replaced by newArray
                            // only after every slot is read, so an exception partway through
                            // leaves the old array in place.
                            newArray[i] = new Pojo.Car();
                            input.readMessage(newArray[i]);
                            this.car = newArray;
                            break;
                        case 16:
                            // Tag 16 is field 2 varint; as with any scalar here, a later value
                            // replaces an earlier one.
                            this.fast = input.readInt32();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static RadiusRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RadiusRespBody(), data);
        }

        public static RadiusRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new RadiusRespBody()).mergeFrom(input);
        }
    }

    /**
     * Status pair embedded in several other bodies: an int32 code (field 1, varint) and a string
     * result (field 2, length-delimited).
     */
    final class CommonRespBody extends ParcelableMessageNano {
        private static volatile CommonRespBody[] _emptyArray;
        public static final Parcelable.Creator<CommonRespBody> CREATOR = new ParcelableMessageNanoCreator<>(CommonRespBody.class);
        /**
         * 0 is both the default and what an absent field decodes to, so after parsing the two
         * cases cannot be told apart.
         */
        public int code;
        public String result;

        public static CommonRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CommonRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public CommonRespBody() {
            this.clear();
        }

        /**
         * Resets code to 0 and result to an empty string; result must stay non-null for writeTo
         * and computeSerializedSize.
         */
        public CommonRespBody clear() {
            this.code = 0;
            this.result = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }

            // An empty result is not written, the same way a zero code is not.
            if (!this.result.equals("")) {
                output.writeString(2, this.result);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }

            // Example: code 0 with result "ok" gives 0 + (1 + 1 + 2) = 4 bytes, since the zero
            // code is left out entirely.
            if (!this.result.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.result);
            }

            return size;
        }

        public CommonRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 8 is field 1 varint (1 × 8 + 0); tag 18 below is field 2
                        // length-delimited (2 × 8 + 2).
                        case 8:
                            this.code = input.readInt32();
                            break;
                        case 18:
                            this.result = input.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static CommonRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CommonRespBody(), data);
        }

        public static CommonRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new CommonRespBody()).mergeFrom(input);
        }
    }

    /**
     * Reply carrying a Pojo.Order (field 1), an int32 countDown (field 2) and a CommonRespBody
     * (field 3), mixing message and varint fields.
     */
    final class OrderCreateRespBody extends ParcelableMessageNano {
        private static volatile OrderCreateRespBody[] _emptyArray;
        public static final Parcelable.Creator<OrderCreateRespBody> CREATOR = new ParcelableMessageNanoCreator<>(OrderCreateRespBody.class);
        public Pojo.Order order;
        public int countDown;
        public CommonRespBody commonRespBody;

        public static OrderCreateRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderCreateRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public OrderCreateRespBody() {
            this.clear();
        }

        public OrderCreateRespBody clear() {
            this.order = null;
            this.countDown = 0;
            this.commonRespBody = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in number order 1, 2, 3; the message fields are skipped when null and
         * countDown when zero, matching computeSerializedSize.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.order != null) {
                output.writeMessage(1, this.order);
            }

            if (this.countDown != 0) {
                output.writeInt32(2, this.countDown);
            }

            if (this.commonRespBody != null) {
                output.writeMessage(3, this.commonRespBody);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.order != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.order);
            }

            // Example: countDown 60 adds 2 bytes (tag plus a one-byte varint); 0 adds nothing.
            if (this.countDown != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.countDown);
            }

            if (this.commonRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.commonRespBody);
            }

            return size;
        }

        public OrderCreateRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            if (this.order == null) {
                                this.order = new Pojo.Order();
                            }

                            input.readMessage(this.order);
                            break;
                        // Tag 16 is field 2 varint; tag 26 below is field 3 length-delimited, 3 ×
                        // 8 + 2.
                        case 16:
                            this.countDown = input.readInt32();
                            break;
                        case 26:
                            if (this.commonRespBody == null) {
                                this.commonRespBody = new CommonRespBody();
                            }

                            input.readMessage(this.commonRespBody);
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static OrderCreateRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OrderCreateRespBody(), data);
        }

        public static OrderCreateRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new OrderCreateRespBody()).mergeFrom(input);
        }
    }

    /**
     * Push message carrying an int32 status (field 1), a string orderId (field 2) and an optional
     * Pojo.Car (field 3).
     */
    final class OrderChangePushBody extends ParcelableMessageNano {
        private static volatile OrderChangePushBody[] _emptyArray;
        public static final Parcelable.Creator<OrderChangePushBody> CREATOR = new ParcelableMessageNanoCreator<>(OrderChangePushBody.class);
        public int status;
        /**
         * Non-null empty string by default; it must stay non-null because writeTo and
         * computeSerializedSize call equals on it.
         */
        public String orderId;
        public Pojo.Car car;

        public static OrderChangePushBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderChangePushBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public OrderChangePushBody() {
            this.clear();
        }

        public OrderChangePushBody clear() {
            this.status = 0;
            this.orderId = "";
            this.car = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }

            if (!this.orderId.equals("")) {
                output.writeString(2, this.orderId);
            }

            if (this.car != null) {
                output.writeMessage(3, this.car);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
            }

            // Example: a 12-character ASCII orderId adds 1 + 1 + 12 = 14 bytes.
            if (!this.orderId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.orderId);
            }

            if (this.car != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.car);
            }

            return size;
        }

        public OrderChangePushBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 8:
                            this.status = input.readInt32();
                            break;
                        case 18:
                            this.orderId = input.readString();
                            break;
                        case 26:
                            // The car object is reused across records, so a second tag-26 record
                            // merges into the first car rather than replacing it.
                            if (this.car == null) {
                                this.car = new Pojo.Car();
                            }

                            input.readMessage(this.car);
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static OrderChangePushBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OrderChangePushBody(), data);
        }

        public static OrderChangePushBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new OrderChangePushBody()).mergeFrom(input);
        }
    }

    /**
     * Cancel reply with a string orderId (field 1) and a CommonRespBody (field 2).
     */
    final class OrderCancelRespBody extends ParcelableMessageNano {
        private static volatile OrderCancelRespBody[] _emptyArray;
        public static final Parcelable.Creator<OrderCancelRespBody> CREATOR = new ParcelableMessageNanoCreator<>(OrderCancelRespBody.class);
        public String orderId;
        public CommonRespBody commonRespBody;

        public static OrderCancelRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderCancelRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public OrderCancelRespBody() {
            this.clear();
        }

        public OrderCancelRespBody clear() {
            this.orderId = "";
            this.commonRespBody = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Here field 1 is the string and field 2 the message, the reverse of LoginRespBody and
            // SelectCarRespBody, so orderId uses tag 10 and commonRespBody tag 18.
            if (!this.orderId.equals("")) {
                output.writeString(1, this.orderId);
            }

            if (this.commonRespBody != null) {
                output.writeMessage(2, this.commonRespBody);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.orderId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.orderId);
            }

            if (this.commonRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.commonRespBody);
            }

            return size;
        }

        public OrderCancelRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            this.orderId = input.readString();
                            break;
                        case 18:
                            // commonRespBody is created on first sight and reused after, so
                            // several tag-18 records merge their code and result values.
                            if (this.commonRespBody == null) {
                                this.commonRespBody = new CommonRespBody();
                            }

                            input.readMessage(this.commonRespBody);
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static OrderCancelRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OrderCancelRespBody(), data);
        }

        public static OrderCancelRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new OrderCancelRespBody()).mergeFrom(input);
        }
    }

    /**
     * Reply with a string orderId (field 1) and an int32 pushCars (field 2).
     */
    final class OrderPushCarRespBody extends ParcelableMessageNano {
        private static volatile OrderPushCarRespBody[] _emptyArray;
        public static final Parcelable.Creator<OrderPushCarRespBody> CREATOR = new ParcelableMessageNanoCreator<>(OrderPushCarRespBody.class);
        public String orderId;
        public int pushCars;

        public static OrderPushCarRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderPushCarRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public OrderPushCarRespBody() {
            this.clear();
        }

        public OrderPushCarRespBody clear() {
            this.orderId = "";
            this.pushCars = 0;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.orderId.equals("")) {
                output.writeString(1, this.orderId);
            }

            // A zero pushCars is omitted and so decodes back as 0, the same as if it had not been
            // sent.
            if (this.pushCars != 0) {
                output.writeInt32(2, this.pushCars);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.orderId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.orderId);
            }

            // Example: pushCars 5 adds 2 bytes, 200 adds 3, and a negative value adds 11 because
            // of sign extension to ten varint bytes.
            if (this.pushCars != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.pushCars);
            }

            return size;
        }

        public OrderPushCarRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            this.orderId = input.readString();
                            break;
                        // Tag 16 is field 2 varint; a later value replaces an earlier one.
                        case 16:
                            this.pushCars = input.readInt32();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static OrderPushCarRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OrderPushCarRespBody(), data);
        }

        public static OrderPushCarRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new OrderPushCarRespBody()).mergeFrom(input);
        }
    }

    /**
     * Holds two doubles, lat (field 1) and lng (field 2), each encoded as a fixed 8-byte value.
     */
    final class OrderTakeAddressRespBody extends ParcelableMessageNano {
        private static volatile OrderTakeAddressRespBody[] _emptyArray;
        public static final Parcelable.Creator<OrderTakeAddressRespBody> CREATOR = new ParcelableMessageNanoCreator<>(OrderTakeAddressRespBody.class);
        public double lat;
        public double lng;

        public static OrderTakeAddressRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderTakeAddressRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public OrderTakeAddressRespBody() {
            this.clear();
        }

        public OrderTakeAddressRespBody clear() {
            // Both coordinates reset to positive zero, the value that writeTo treats as absent.
            this.lat = 0.0D;
            this.lng = 0.0D;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Compares bit patterns instead of using !=: -0.0 has different bits from 0.0 and is
            // therefore written, where a plain != would treat it as zero; NaN also has non-zero
            // bits and is written.
            if (Double.doubleToLongBits(this.lat) != Double.doubleToLongBits(0.0D)) {
                output.writeDouble(1, this.lat);
            }

            if (Double.doubleToLongBits(this.lng) != Double.doubleToLongBits(0.0D)) {
                output.writeDouble(2, this.lng);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A set double always adds 9 bytes, 1 tag byte and 8 data bytes, whatever its value;
            // both set gives 18.
            if (Double.doubleToLongBits(this.lat) != Double.doubleToLongBits(0.0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.lat);
            }

            if (Double.doubleToLongBits(this.lng) != Double.doubleToLongBits(0.0D)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.lng);
            }

            return size;
        }

        public OrderTakeAddressRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 9 is field 1 with wire type 1, 64-bit fixed: 1 × 8 + 1; tag 17 below
                        // is 2 × 8 + 1.
                        case 9:
                            this.lat = input.readDouble();
                            break;
                        case 17:
                            this.lng = input.readDouble();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static OrderTakeAddressRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OrderTakeAddressRespBody(), data);
        }

        public static OrderTakeAddressRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new OrderTakeAddressRespBody()).mergeFrom(input);
        }
    }

    /**
     * Reply with a CommonRespBody (field 1) and a Pojo.Car (field 2), both optional messages that
     * are null when absent.
     */
    final class SelectCarRespBody extends ParcelableMessageNano {
        private static volatile SelectCarRespBody[] _emptyArray;
        public static final Parcelable.Creator<SelectCarRespBody> CREATOR = new ParcelableMessageNanoCreator<>(SelectCarRespBody.class);
        public CommonRespBody commonRespBody;
        public Pojo.Car car;

        public static SelectCarRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SelectCarRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public SelectCarRespBody() {
            this.clear();
        }

        public SelectCarRespBody clear() {
            this.commonRespBody = null;
            this.car = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.commonRespBody != null) {
                output.writeMessage(1, this.commonRespBody);
            }

            if (this.car != null) {
                output.writeMessage(2, this.car);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.commonRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.commonRespBody);
            }

            // Like every message field here, a present car costs a tag byte, a length varint and
            // the car's own encoded size.
            if (this.car != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.car);
            }

            return size;
        }

        public SelectCarRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            if (this.commonRespBody == null) {
                                this.commonRespBody = new CommonRespBody();
                            }

                            input.readMessage(this.commonRespBody);
                            break;
                        case 18:
                            // An existing car is reused, so repeated tag-18 records merge into the
                            // same object.
                            if (this.car == null) {
                                this.car = new Pojo.Car();
                            }

                            input.readMessage(this.car);
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static SelectCarRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SelectCarRespBody(), data);
        }

        public static SelectCarRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new SelectCarRespBody()).mergeFrom(input);
        }
    }

    /**
     * Push message with a single string orderId, field 1.
     */
    final class OrderTimeoutPushBody extends ParcelableMessageNano {
        private static volatile OrderTimeoutPushBody[] _emptyArray;
        public static final Parcelable.Creator<OrderTimeoutPushBody> CREATOR = new ParcelableMessageNanoCreator<>(OrderTimeoutPushBody.class);
        public String orderId;

        public static OrderTimeoutPushBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderTimeoutPushBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public OrderTimeoutPushBody() {
            this.clear();
        }

        public OrderTimeoutPushBody clear() {
            this.orderId = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.orderId.equals("")) {
                output.writeString(1, this.orderId);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: an empty orderId adds nothing, so the total is just the base contribution;
            // a 10-character ASCII id adds 1 + 1 + 10 = 12.
            if (!this.orderId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.orderId);
            }

            return size;
        }

        public OrderTimeoutPushBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            // Tag 10 is field 1, length-delimited; the last orderId in the input
                            // wins.
                            this.orderId = input.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        public static OrderTimeoutPushBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OrderTimeoutPushBody(), data);
        }

        public static OrderTimeoutPushBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new OrderTimeoutPushBody()).mergeFrom(input);
        }
    }

    /**
     * Reply holding only a CommonRespBody, field 1.
     */
    final class HomeOrCompanyAddressRespBody extends ParcelableMessageNano {
        private static volatile HomeOrCompanyAddressRespBody[] _emptyArray;
        public static final Parcelable.Creator<HomeOrCompanyAddressRespBody> CREATOR = new ParcelableMessageNanoCreator<>(HomeOrCompanyAddressRespBody.class);
        public CommonRespBody commonRespBody;

        public static HomeOrCompanyAddressRespBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized(InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new HomeOrCompanyAddressRespBody[0];
                    }
                }
            }

            return _emptyArray;
        }

        public HomeOrCompanyAddressRespBody() {
            this.clear();
        }

        public HomeOrCompanyAddressRespBody clear() {
            this.commonRespBody = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.commonRespBody != null) {
                output.writeMessage(1, this.commonRespBody);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A present commonRespBody is counted even if its own fields are defaults: code 0 and
            // empty result make a 0-byte nested message that still costs 1 tag byte plus a length
            // byte of 0, so a present-but-empty status differs on the wire from an absent one.
            if (this.commonRespBody != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.commonRespBody);
            }

            return size;
        }

        public HomeOrCompanyAddressRespBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            while(true) {
                while(true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        case 10:
                            if (this.commonRespBody == null) {
                                this.commonRespBody = new CommonRespBody();
                            }

                            // readMessage reads the length prefix and then parses exactly that
                            // many bytes into the nested object, so a bad length in the input
                            // surfaces here as an exception.
                            input.readMessage(this.commonRespBody);
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a new instance with commonRespBody set only if tag 10
         * appears.
         */
        public static HomeOrCompanyAddressRespBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new HomeOrCompanyAddressRespBody(), data);
        }

        public static HomeOrCompanyAddressRespBody parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return (new HomeOrCompanyAddressRespBody()).mergeFrom(input);
        }
    }
}
