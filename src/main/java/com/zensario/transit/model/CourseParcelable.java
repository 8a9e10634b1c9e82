/*
 * Carries a course description (type, trip id, headsign, direction, route number and a trip flag)
 * between Android components as a Parcelable. The four-argument constructor describes a course
 * with no trip, setting tripId to null and isTrip to false. writeToParcel and the Parcel
 * constructor must agree on field order, and that order differs from the public constructor's
 * argument order.
 */
package com.zensario.transit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseParcelable implements Parcelable {
    private final int type;
    private final String tripId;
    private final String headSign, direction, routeNumber;
    private final boolean isTrip;

    public CourseParcelable(int type, String headSign, String direction, String routeNumber) {
        this(type, null, headSign, direction, routeNumber, false);
    }

    public CourseParcelable(int type, String tripId, String headSign, String direction, String routeNumber, boolean isTrip) {
        this.type = type;
        this.tripId = tripId;
        this.headSign = headSign;
        this.direction = direction;
        this.routeNumber = routeNumber;
        this.isTrip = isTrip;
    }

    public int getType() {
        return type;
    }

    public String getTripId() {
        return tripId;
    }

    public String getHeadSign() {
        return headSign;
    }

    public String getDirection() {
        return direction;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public boolean isTrip() {
        return isTrip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is tripId, headSign, direction, routeNumber, isTrip, then type. Parcel.writeString
     * accepts null, so the null tripId from the short constructor survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tripId);
        dest.writeString(this.headSign);
        dest.writeString(this.direction);
        dest.writeString(this.routeNumber);
        // isTrip is stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isTrip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    protected CourseParcelable(Parcel in) {
        this.tripId = in.readString();
        this.headSign = in.readString();
        this.direction = in.readString();
        this.routeNumber = in.readString();
        this.isTrip = in.readByte() != 0;
        this.type = in.readInt();
    }

    public static final Creator<CourseParcelable> CREATOR = new Creator<CourseParcelable>() {
        @Override
        public CourseParcelable createFromParcel(Parcel source) {
            return new CourseParcelable(source);
        }

        @Override
        public CourseParcelable[] newArray(int size) {
            return new CourseParcelable[size];
        }
    };
}
