package com.zalvafen.topup.model;

/**
 * An operator's pack (internet or minutes) that the wallet sells as a drive offer.
 */
public class DriveOffer {
    public int id;
    public String operator;
    public String name;
    public double amount;
    public String validity;
}
