/*
 * Holds one immutable stop-on-a-route value: the constructor checks and stores sixteen fields, and
 * the accessors return them unchanged. toString, equals and hashCode each cover every field in the
 * same declaration order. Equality works against any StopModel through its accessors, so an
 * instance of another StopModel subclass holding the same values compares equal. The Parcelable
 * subclass in this package reads and writes these fields through the accessors, so the null rules
 * set here also bind the parcel format.
 */
package com.zensario.transit.model;

import com.zensario.transit.core.StopTime;

/**
 * Abstract so that a subclass can add the Parcelable methods; the constructor is package-private,
 * so instances come from subclasses in this package.
 */
abstract class $AutoValue_StopModel extends StopModel {

    private final String stopid;
    private final String name;
    private final String routeId;
    private final String routeNumber;
    private final String direction;
    private final String description;
    private final double lat;
    private final double lon;
    private final int rgb;
    private final String headsign;
    private final String tripId;
    private final int type;
    private final boolean bookmarked;
    private final StopTime departTime;
    private final String ttEol;
    private final boolean noPickup;

    /**
     * Only name, routeNumber and headsign are required: a null for any of them throws
     * NullPointerException before the object exists. The other seven reference fields may be null,
     * and equals, hashCode and the parcel code test each of them for that.
     */
    $AutoValue_StopModel(String stopid, String name, String routeId, String routeNumber, String direction, String description, double lat, double lon, int rgb, String headsign, String tripId, int type, boolean bookmarked, StopTime departTime, String ttEol, boolean noPickup) {
        this.stopid = stopid;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.routeId = routeId;
        if (routeNumber == null) {
            throw new NullPointerException("Null routeNumber");
        }
        this.routeNumber = routeNumber;
        this.direction = direction;
        this.description = description;
        this.lat = lat;
        this.lon = lon;
        this.rgb = rgb;
        if (headsign == null) {
            throw new NullPointerException("Null headsign");
        }
        this.headsign = headsign;
        this.tripId = tripId;
        this.type = type;
        this.bookmarked = bookmarked;
        this.departTime = departTime;
        this.ttEol = ttEol;
        this.noPickup = noPickup;
    }

    @Override
    public String stopid() {
        return stopid;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String routeId() {
        return routeId;
    }

    @Override
    public String routeNumber() {
        return routeNumber;
    }

    @Override
    public String direction() {
        return direction;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public double lat() {
        return lat;
    }

    @Override
    public double lon() {
        return lon;
    }

    @Override
    public int rgb() {
        return rgb;
    }

    @Override
    public String headsign() {
        return headsign;
    }

    @Override
    public String tripId() {
        return tripId;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public boolean bookmarked() {
        return bookmarked;
    }

    @Override
    public StopTime departTime() {
        return departTime;
    }

    @Override
    public String ttEol() {
        return ttEol;
    }

    @Override
    public boolean noPickup() {
        return noPickup;
    }

    /**
     * Null fields print as the text null, and doubles use Java's default decimal form, so a
     * latitude of 45.5 shows as lat=45.5.
     */
    @Override
    public String toString() {
        return "StopModel{" +
                "stopid=" +stopid +
                ", name=" + name +
                ", routeId=" + routeId+
                ", routeNumber=" + routeNumber +
                ", direction=" + direction +
                ", description=" + description +
                ", lat=" + lat +
                ", lon=" + lon +
                ", rgb=" + rgb +
                ", headsign=" + headsign +
                ", tripId=" + tripId +
                ", type=" + type +
                ", bookmarked=" + bookmarked +
                ", departTime=" + departTime +
                ", ttEol=" + ttEol +
                ", noPickup=" + noPickup +
                "}";
    }

    /**
     * Reads the other side through its accessors, so the comparison works against any StopModel
     * implementation. Nullable fields match when both sides are null, and the three required
     * fields call equals directly because the constructor already rejected null for them.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof StopModel) {
            StopModel that = (StopModel) o;
            // lat and lon are compared by their bit patterns, so two NaN values count as equal
            // while 0.0 and -0.0 do not; this keeps equals consistent with hashCode.
            return (this.stopid == null ? that.stopid() == null : this.stopid.equals(that.stopid()))
                    && this.name.equals(that.name())
                    && (this.routeId == null ? that.routeId() == null : this.routeId.equals(that.routeId()))
                    && this.routeNumber.equals(that.routeNumber())
                    && (this.direction == null ? that.direction() == null : this.direction.equals(that.direction()))
                    && (this.description == null ? that.description() == null : this.description.equals(that.description()))
                    && Double.doubleToLongBits(this.lat) == Double.doubleToLongBits(that.lat())
                    && Double.doubleToLongBits(this.lon) == Double.doubleToLongBits(that.lon())
                    && this.rgb == that.rgb()
                    && this.headsign.equals(that.headsign())
                    && (this.tripId == null ? that.tripId() == null : this.tripId.equals(that.tripId()))
                    && this.type == that.type()
                    && this.bookmarked == that.bookmarked()
                    && (this.departTime == null ? that.departTime() == null : this.departTime.equals(that.departTime()))
                    && (this.ttEol == null ? that.ttEol() == null : this.ttEol.equals(that.ttEol()))
                    && this.noPickup == that.noPickup();
        }
        // Anything that is not a StopModel, including null, is unequal.
        return false;
    }

    /**
     * Starts from 1000003 and, for each field in declaration order, XORs in that field's hash and
     * then multiplies by 1000003, so the same values held in different fields give different
     * results. Null fields contribute 0.
     */
    @Override
    public int hashCode() {
        int h1 = 1000003;
        h1 ^= (stopid == null) ? 0 : this.stopid.hashCode();
        h1 *= 1000003;
        h1 ^= this.name.hashCode();
        h1 *= 1000003;
        h1 ^= (routeId == null) ? 0 : this.routeId.hashCode();
        h1 *= 1000003;
        h1 ^= this.routeNumber.hashCode();
        h1 *= 1000003;
        h1 ^= (direction == null) ? 0 : this.direction.hashCode();
        h1 *= 1000003;
        h1 ^= (description == null) ? 0 : this.description.hashCode();
        h1 *= 1000003;
        // Folds the 64-bit pattern into 32 bits by XORing the high half onto the low half, as
        // Double.hashCode does; the compound assignment keeps only the low 32 bits of the long.
        h1 ^= (Double.doubleToLongBits(this.lat) >>> 32) ^ Double.doubleToLongBits(this.lat);
        h1 *= 1000003;
        h1 ^= (Double.doubleToLongBits(this.lon) >>> 32) ^ Double.doubleToLongBits(this.lon);
        h1 *= 1000003;
        h1 ^= this.rgb;
        h1 *= 1000003;
        h1 ^= this.headsign.hashCode();
        h1 *= 1000003;
        h1 ^= (tripId == null) ? 0 : this.tripId.hashCode();
        h1 *= 1000003;
        h1 ^= this.type;
        h1 *= 1000003;
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        h1 ^= bookmarked ? 1231 : 1237;
        h1 *= 1000003;
        h1 ^= (departTime == null) ? 0 : this.departTime.hashCode();
        h1 *= 1000003;
        h1 ^= (ttEol == null) ? 0 : this.ttEol.hashCode();
        h1 *= 1000003;
        h1 ^= noPickup ? 1231 : 1237;
        return h1;
    }
}
