/*
 * Holds one add-money bank account, with a getter and setter for each field. Nothing checks or
 * converts the values, so each text field stays null and id stays 0 until it is set.
 */
package com.zalvafen.topup.model;

/**
 * A bank account that takes add-money transfers: the bank, the account holder and number, and the
 * account's country.
 */
public class BankGateway {
    /**
     * The server's id for the account, which is 0 until setId is called.
     */
    private int id;
    private String name;
    private String acHolderName;
    private String acNumber;
    private String country;
    /**
     * The bank's logo, kept exactly as given to setLogo.
     */
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAcHolderName() {
        return acHolderName;
    }

    public void setAcHolderName(String acHolderName) {
        this.acHolderName = acHolderName;
    }

    public String getAcNumber() {
        return acNumber;
    }

    public void setAcNumber(String acNumber) {
        this.acNumber = acNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
