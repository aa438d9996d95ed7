package com.zalvafen.topup.model;

/**
 * One entry of the notification timeline.
 */
public class Notifications {
    public String title;
    public String body;
    public String time;
}
