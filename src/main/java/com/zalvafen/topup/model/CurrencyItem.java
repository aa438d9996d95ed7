package com.zalvafen.topup.model;

/**
 * One currency of the converter spinners: the country it belongs to, its code and its flag (an
 * image address, or "" when there is none).
 */
public class CurrencyItem {
    public String country;
    public String code;
    public String flag;
    public double rate;

    public CurrencyItem(String country, String code, String flag) {
        this.country = country;
        this.code = code;
        this.flag = flag;
    }

    /**
     * A currency taken from a rate table, where only the code, its rate and the flag are known.
     */
    public CurrencyItem(String code, double rate, String flag) {
        this.country = "";
        this.code = code;
        this.rate = rate;
        this.flag = flag;
    }

    public final String getCurrencyCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
