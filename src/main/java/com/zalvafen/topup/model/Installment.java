package com.zalvafen.topup.model;

/**
 * One installment of a loan. status is "paid" or "unpaid".
 */
public class Installment {
    public int billNo;
    public String amount;
    public String lastDate;
    public String status;
}
