/*
 * Carries a comment on an order, with its text, score and creation date, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order (rowno, id, oid, content, score, createdate, delflag), or the fields read back will
 * be wrong. The platform uses CREATOR to rebuild instances and arrays.
 */
package com.dalrolix.http.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class GeekOrderCommentHelper implements Parcelable {
    public String id;
    public BigDecimal rowno;

    public String oid;

    public String content;

    public int score;

    public Date createdate;

    public BigDecimal delflag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BigDecimal values travel as Serializable, so a null rowno or delflag is written and read
        // back as null.
        dest.writeSerializable(this.rowno);
        dest.writeString(this.id);
        dest.writeString(this.oid);
        dest.writeString(this.content);
        dest.writeInt(this.score);
        // A missing date is stored as -1 and read back as null, so a Date at exactly -1 ms would
        // also come back as null.
        dest.writeLong(this.createdate != null ? this.createdate.getTime() : -1);
        dest.writeSerializable(this.delflag);
    }

    public GeekOrderCommentHelper() {
    }

    protected GeekOrderCommentHelper(Parcel in) {
        this.rowno = (BigDecimal) in.readSerializable();
        this.id = in.readString();
        this.oid = in.readString();
        this.content = in.readString();
        this.score = in.readInt();
        long tmpCreatedate = in.readLong();
        this.createdate = tmpCreatedate == -1 ? null : new Date(tmpCreatedate);
        this.delflag = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<GeekOrderCommentHelper> CREATOR = new Parcelable.Creator<GeekOrderCommentHelper>() {
        @Override
        public GeekOrderCommentHelper createFromParcel(Parcel source) {
            return new GeekOrderCommentHelper(source);
        }

        @Override
        public GeekOrderCommentHelper[] newArray(int size) {
            return new GeekOrderCommentHelper[size];
        }
    };
}
