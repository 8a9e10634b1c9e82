/*
 * Describes one transit page by name, an int type and a nearby-stops flag, and implements
 * Parcelable so Android can pass it between components. writeToParcel and the Parcel constructor
 * must write and read name, type and flag in the same order.
 */
package com.zensario.transit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransitPage implements Parcelable {

    private final String transitName;
    private final int transitType;
    private final boolean isNearbyStops;

    public TransitPage(String transitName, int transitType, boolean isNearbyStops) {
        this.transitName = transitName;
        this.transitType = transitType;
        try{
            getTransitType();
        }catch (Exception ex){
            throw new IllegalArgumentException("supplied transitType is not a Constants.TransitType", ex);
        }
        this.isNearbyStops = isNearbyStops;
    }

    public String getTransitName() {
        return transitName;
    }

    public int getTransitType() {
        return transitType;
    }

    public boolean isNearbyStops() {
        return isNearbyStops;
    }


    /**
     * Android calls this to rebuild instances from a Parcel through the protected constructor, and
     * calls newArray to size arrays of them.
     */
    public static final Parcelable.Creator<TransitPage> CREATOR = new Parcelable.Creator<TransitPage>() {
        @Override
        public TransitPage createFromParcel(Parcel in) {
            return new TransitPage(in);
        }

        @Override
        public TransitPage[] newArray(int size) {
            return new TransitPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transitName);
        dest.writeInt(this.transitType);
        // Parcel writes the boolean as a byte, 1 or 0, and the reading side maps any nonzero byte
        // back to true.
        dest.writeByte(this.isNearbyStops ? (byte) 1 : (byte) 0);
    }

    protected TransitPage(Parcel in) {
        this.transitName = in.readString();
        this.transitType = in.readInt();
        this.isNearbyStops = in.readByte() != 0;
    }
}
