package com.zalvafen.topup.model;

/**
 * An add-money offer. A promo code gives a bonus on a top-up of at least minAmount: bonusAmount
 * percent when bonusType is "percentage", otherwise a fixed amount.
 */
public class Promo {
    public String title;
    public String code;
    /**
     * The offer's message.
     */
    public String details;
    public String bonusType;
    public int bonusAmount;
    public int minAmount;
    /**
     * End date, as yyyy-MM-dd.
     */
    public String date;
    /**
     * A further note on the offer; the server sends none, so it stays null.
     */
    public String info;
}
