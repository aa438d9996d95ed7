package com.zalvafen.topup.model;

/**
 * A support agent of the chat list. Only the id is filled from the server reply.
 */
public class Users {
    public int id;
}
