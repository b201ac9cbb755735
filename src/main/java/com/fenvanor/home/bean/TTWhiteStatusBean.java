/*
 * The feature switches of /user/common/switchConfig that the home and main screens copy into
 * AppConfig: everything open, points, cash (and their domestic variants) and Facebook.
 */
package com.fenvanor.home.bean;

public class TTWhiteStatusBean {
    private boolean openAll;
    private boolean integral;
    private boolean cash;
    private boolean integral_cn;
    private boolean cash_cn;
    private boolean fb;

    public boolean isOpenAll() { return openAll; }
    public void setOpenAll(boolean openAll) { this.openAll = openAll; }
    public boolean isIntegral() { return integral; }
    public void setIntegral(boolean integral) { this.integral = integral; }
    public boolean isCash() { return cash; }
    public void setCash(boolean cash) { this.cash = cash; }
    public boolean isIntegral_cn() { return integral_cn; }
    public void setIntegral_cn(boolean integral_cn) { this.integral_cn = integral_cn; }
    public boolean isCash_cn() { return cash_cn; }
    public void setCash_cn(boolean cash_cn) { this.cash_cn = cash_cn; }
    public boolean isFb() { return fb; }
    public void setFb(boolean fb) { this.fb = fb; }
}
