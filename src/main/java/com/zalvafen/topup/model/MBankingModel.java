package com.zalvafen.topup.model;

/**
 * A mobile-banking provider of the send screen's grid.
 */
public class MBankingModel {
    public int id;
    public String name;
    public String logo;
}
