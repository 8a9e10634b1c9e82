/*
 * Holds settings read from JSON by Gson: a code, two banner intervals, a rate and a set of string
 * ids, each tied to its JSON key by SerializedName. The fields are not final and have only
 * getters, so values come either from the full constructor or from Gson.
 */
package com.zensario.transit.entity;

import com.google.gson.annotations.SerializedName;

public class TTSettingsEntity {

    /**
     * The no-argument constructor lets Gson create the object and then set the fields directly.
     * Any key missing from the JSON leaves its field at null or zero.
     */
    public TTSettingsEntity() {
    }

    /**
     * Arguments follow field order: a String, three ints, then eight Strings. Two swapped Strings
     * still compile, so the order must be checked by hand.
     */
    public TTSettingsEntity(String cityCode, int bannerOffinterval, int bannerOninterval, int bigRate, String amID, String amB, String amI,
            String mpID, String mpIID, String csID, String yextID, String fID) {
        this.cityCode = cityCode;
        this.bannerOffinterval = bannerOffinterval;
        this.bannerOninterval = bannerOninterval;
        this.bigRate = bigRate;
        this.amID = amID;
        this.amB = amB;
        this.amI = amI;
        this.mpID = mpID;
        this.mpIID = mpIID;
        this.csID = csID;
        this.yextID = yextID;
        this.fID = fID;
    }

    /**
     * JSON key "code" fills cityCode, and "bannerOff" and "bannerOn" fill the two interval fields.
     * The remaining keys match their field names.
     */
    @SerializedName("code") private String cityCode;
    @SerializedName("bannerOff") private int bannerOffinterval;
    @SerializedName("bannerOn") private int bannerOninterval;
    @SerializedName("bigRate") private int bigRate;
    @SerializedName("amID") private String amID;
    @SerializedName("amB") private String amB;
    @SerializedName("amI") private String amI;
    @SerializedName("mpID") private String mpID;
    @SerializedName("mpIID") private String mpIID;
    @SerializedName("csID") private String csID;
    @SerializedName("yextID") private String yextID;
    @SerializedName("fID") private String fID;

    public String getCityCode() {
        return cityCode;
    }

    public int getBannerOffinterval() {
        return bannerOffinterval;
    }

    public int getBannerOninterval() {
        return bannerOninterval;
    }

    public int getBigRate() {
        return bigRate;
    }

    public String getAmID() {
        return amID;
    }

    public String getAmB() {
        return amB;
    }

    public String getAmI() {
        return amI;
    }

    public String getMpID() {
        return mpID;
    }

    public String getMpIID() {
        return mpIID;
    }

    public String getCsID() {
        return csID;
    }

    public String getYextID() {
        return yextID;
    }

    public String getfID() {
        return fID;
    }
}
