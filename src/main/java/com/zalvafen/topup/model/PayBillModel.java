package com.zalvafen.topup.model;

/**
 * A bill provider of the bill payment screen.
 */
public class PayBillModel {
    public int id;
    public String name;
    public String logo;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
