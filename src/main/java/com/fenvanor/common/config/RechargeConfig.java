/*
 * The recharge discount types a product can carry (ProductBean.rechargeDiscount), which pick the
 * gift strip of a recharge row: the first-recharge offer, the regular tier and the VIP tier.
 */
package com.fenvanor.common.config;

public enum RechargeConfig {
    FIRST(1),
    COMMON(2),
    VIP(3);

    private final int value;

    RechargeConfig(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
