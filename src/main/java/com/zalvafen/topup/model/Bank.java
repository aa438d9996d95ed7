package com.zalvafen.topup.model;

/**
 * A bank or mobile-banking provider of the bank lists: its name and logo address. The server's id
 * is not kept.
 */
public class Bank {
    public String name;
    public String logo;
}
