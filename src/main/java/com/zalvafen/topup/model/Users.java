package com.zalvafen.topup.model;

/**
 * A support agent of the chat list, with the id and name from the server reply.
 */
public class Users {
    public int id;
    public String name;
}
