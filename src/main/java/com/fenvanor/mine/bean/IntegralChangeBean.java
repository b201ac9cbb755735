/*
 * The server's quote for turning points into money on a platform: the amount paid out, its
 * currency, and the text of the exchange shown to the user.
 */
package com.fenvanor.mine.bean;

public class IntegralChangeBean {
    public String amount;
    public String currency;
    public String integralToCurrency;
}
