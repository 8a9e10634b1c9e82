/*
 * Makes StopModel values passable through an Android Parcel by adding the Parcelable methods on
 * top of the stored fields. writeToParcel emits the sixteen fields in declaration order, and
 * CREATOR reads them back in exactly that order to call the constructor. Any field that is added,
 * removed or reordered must therefore change both sides together. Required strings are written
 * bare, while each nullable field carries a leading marker int.
 */
package com.zensario.transit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zensario.transit.core.StopTime;

final class AutoValue_StopModel extends $AutoValue_StopModel {

    AutoValue_StopModel(String stopid, String name, String routeId, String routeNumber, String direction, String description, double lat, double lon, int rgb, String headsign, String tripId, int type, boolean bookmarked, StopTime departTime, String ttEol, boolean noPickup) {
        super(stopid, name, routeId, routeNumber, direction, description, lat, lon, rgb, headsign, tripId, type, bookmarked, departTime, ttEol, noPickup);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable values are preceded by a marker: 0 when present, 1 when null
        if (stopid() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.stopid());
        }
        dest.writeString(this.name());
        if (routeId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.routeId());
        }
        dest.writeString(this.routeNumber());
        if (direction() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.direction());
        }
        if (description() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.description());
        }
        dest.writeDouble(lat());
        dest.writeDouble(lon());
        dest.writeInt(this.rgb());
        dest.writeString(this.headsign());
        if (tripId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.tripId());
        }
        dest.writeInt(this.type());
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats only 1 as true.
        dest.writeInt(bookmarked() ? 1 : 0);
        if (departTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // departTime goes through Java serialization, so StopTime must be Serializable, and
            // the reader casts the result back.
            dest.writeSerializable(this.departTime());
        }
        if (ttEol() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.ttEol());
        }
        dest.writeInt(this.noPickup() ? 1 : 0);
    }

    public static final Parcelable.Creator<AutoValue_StopModel> CREATOR = new Parcelable.Creator<AutoValue_StopModel>() {
        @Override
        public AutoValue_StopModel createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, which places each marker read directly before
            // its value. For a null stopid the stream holds just 1: the first readInt sees 1,
            // readString is skipped, and null is passed. A required field that comes back null
            // makes the constructor throw NullPointerException.
            return new AutoValue_StopModel(
                    in.readInt() == 0 ? in.readString() : null,
                    in.readString(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readString(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readDouble(),
                    in.readDouble(),
                    in.readInt(),
                    in.readString(),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt(),
                    in.readInt() == 1,
                    in.readInt() == 0 ? (StopTime) in.readSerializable() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 1);
        }

        @Override
        public AutoValue_StopModel[] newArray(int size) {
            return new AutoValue_StopModel[size];
        }
    };
}
