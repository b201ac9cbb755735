/*
 * The app-wide feature switches, held for the whole process: what the server's switch config
 * turned on (open all, integral and cash pages at home and abroad, the Facebook build, the
 * white-list user) and which entries a page hides (earn, invite, reward, voice, quick match,
 * profit pages). Pages set the switches when the config arrives and read them when they draw.
 */
package config;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean openAll;
    public boolean integral;
    public boolean cash;
    public boolean integralCn;
    public boolean cashCn;
    public boolean isFb;
    public boolean isAddWhite;

    public boolean hideReward;
    public boolean hideInvite;
    public boolean hideEarnDomestic;
    public boolean hideEarnOverseas;
    public boolean matchDisabled;
    public boolean voiceDisabled;
    /** The profit page shows the new (2) layout when on. */
    public boolean domesticProfitFlag;
    public boolean overseasProfitFlag;

    private AppConfig() {
    }

    public void setOpenAll(boolean openAll) {
        this.openAll = openAll;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    public void setCash(boolean cash) {
        this.cash = cash;
    }

    public void setIntegralCn(boolean integralCn) {
        this.integralCn = integralCn;
    }

    public void setCashCn(boolean cashCn) {
        this.cashCn = cashCn;
    }

    public void setFb(boolean fb) {
        this.isFb = fb;
    }
}
