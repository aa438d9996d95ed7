package com.zalvafen.topup.model;

import java.util.Map;

/**
 * One transaction of the history list. details holds the transaction's own fields (number,
 * operator, bank...) as text, keyed as the server sends them.
 */
public class HistoryItem {
    public final int id;
    public final String historyType;
    public final String amount;
    public final String status;
    public final String createdAt;
    public final Map<String, String> details;

    public HistoryItem(int id, String historyType, String amount, String status, String createdAt, Map<String, String> details) {
        this.id = id;
        this.historyType = historyType;
        this.amount = amount;
        this.status = status;
        this.createdAt = createdAt;
        this.details = details;
    }
}
