package com.zalvafen.topup.model;

/**
 * One loan of the user with its repayment state. status is one of pending, accepted, rejected and
 * closed.
 */
public class LoanRecords {
    public int id;
    public String totalAmount;
    public String totalDueAmount;
    public String perInstallment;
    public int paidInstallments;
    public int totalInstallments;
    public String status;
}
