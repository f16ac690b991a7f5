// Stands in for protobuf-javanano's ParcelableMessageNanoCreator (device-only, not published): reads back what ParcelableMessageNano writes.
package com.google.protobuf.nano.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Array;

public final class ParcelableMessageNanoCreator<T extends MessageNano> implements Parcelable.Creator<T> {

    private final Class<T> clazz;

    public ParcelableMessageNanoCreator(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        String className = in.readString();
        byte[] data = in.createByteArray();
        // Here a failure to load, build or parse the message throws a RuntimeException, whereas
        // protobuf-javanano's own creator logs the exception and returns without throwing.
        try {
            Class<?> type = Class.forName(className, true, clazz.getClassLoader());
            T message = (T) type.getDeclaredConstructor().newInstance();
            return MessageNano.mergeFrom(message, data);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new RuntimeException("Unable to parse " + className, e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create " + className, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(clazz, size);
    }
}
