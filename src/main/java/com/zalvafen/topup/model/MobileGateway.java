package com.zalvafen.topup.model;

/**
 * A mobile-wallet account that takes add-money payments: its number and how the user sends to it
 * (sendingType, for example "Send Money" or "Cash Out").
 */
public class MobileGateway {
    public int id;
    public String name;
    public String number;
    public String sendingType;
    public String logo;
}
