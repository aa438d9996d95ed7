package com.zalvafen.topup.model;

/**
 * One card of the profile tab's exchange-rate carousel: flag address, currency name, rate and its
 * change in percent, all as the server sends them.
 */
public class ExchangeRates {
    public String flag;
    public String currencyName;
    public String exchangeRate;
    public String percentRate;
}
