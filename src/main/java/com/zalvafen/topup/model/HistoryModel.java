package com.zalvafen.topup.model;

/**
 * A recent transaction shown on the dashboard.
 */
public class HistoryModel {
    public String historyType;
    public String amount;
    public String status;
    public String createdAt;
}
