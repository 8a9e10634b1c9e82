/*
 * Holds app settings: a city code, three int values and a set of identifier strings. Callers
 * either pass all twelve values to the constructor or chain the Builder's setters and call
 * createSettings, which hands its fields to that constructor. The three int values are stored as
 * given and scaled on the way out by their getters.
 */
package com.zensario.transit.model;

public class TTSettings {

    private String cityCode;
    /**
     * The three int fields keep the raw value passed in; their getters return it multiplied by
     * 1000, so 30 becomes 30000.
     */
    private int bannerOffinterval;
    private int bannerOninterval;
    private int bigRate;
    private String amID;
    private String amB;
    private String amI;
    private String yextID;
    private String mpID;
    private String mpIID;
    private String fID;
    private String csID;

    public TTSettings(String cityCode, int bannerOffinterval, int bannerOninterval,
                       int bigRate, String amID, String amB, String amI, String yextID,
                       String mpID, String mpIID, String fID, String csID) {
        this.cityCode = cityCode;
        this.bannerOffinterval = bannerOffinterval;
        this.bannerOninterval = bannerOninterval;
        this.bigRate = bigRate;
        this.amID = amID;
        this.amB = amB;
        this.amI = amI;
        this.yextID = yextID;
        this.mpID = mpID;
        this.mpIID = mpIID;
        this.fID = fID;
        this.csID = csID;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getBannerOffinterval() {
        // The multiplication is int arithmetic, so a stored value above 2147483 overflows and
        // wraps around; 0 stays 0.
        return bannerOffinterval * 1000;
    }

    public int getBannerOninterval() {
        return bannerOninterval * 1000;
    }

    public int getBigRate() {
        return bigRate * 1000;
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

    public String getYextID(){return yextID;}

    public String getfID() {
        return fID;
    }

    /**
     * Mutable builder whose fields start at Java defaults, so any setter not called leaves 0 for
     * the int values and null for the strings in the built object. Each setter returns this for
     * chaining.
     */
    public static class Builder {
        private String cityCode;
        private int bannerOffinterval;
        private int bannerOninterval;
        private int bigRate;
        private String amID;
        private String amB;
        private String amI;
        private String mpID;
        private String mpIID;
        private String csID;
        private String yextID;
        private String fID;

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder bannerOffinterval(int offinterval) {
            this.bannerOffinterval = offinterval;
            return this;
        }

        public Builder bannerOninterval(int oninterval) {
            this.bannerOninterval = oninterval;
            return this;
        }

        public Builder bigRate(int rate) {
            this.bigRate = rate;
            return this;
        }

        public Builder amID(String amID) {
            this.amID = amID;
            return this;
        }

        public Builder amB(String amB) {
            this.amB = amB;
            return this;
        }

        public Builder amI(String amI) {
            this.amI = amI;
            return this;
        }

        public Builder mpID(String mpID) {
            this.mpID = mpID;
            return this;
        }

        public Builder mpIID(String mpIID) {
            this.mpIID = mpIID;
            return this;
        }

        public Builder csID(String csID) {
            this.csID = csID;
            return this;
        }

        public Builder yextID(String yextID) {
            this.yextID = yextID;
            return this;
        }

        public Builder fID(String fID) {
            this.fID = fID;
            return this;
        }

        /**
         * Arguments follow the constructor's parameter order, which puts yextID after amI and fID
         * before csID; reordering them here would silently swap same-typed strings. Each call
         * builds a new TTSettings, so the builder can be reused.
         */
        public TTSettings createSettings() {
            return new TTSettings(cityCode, bannerOffinterval, bannerOninterval, bigRate, amID, amB,
                    amI, yextID, mpID, mpIID, fID, csID);
        }
    }
}
