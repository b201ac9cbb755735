/*
 * The user's gold wallet as the server lists it: the diamond and gold balances, the exchanges of
 * diamonds for gold on offer, each named by its label (which the redeem request sends back), and
 * whether one is picked in a list.
 */
package com.fenvanor.common.bean;

import java.util.List;

public class UserGoldBean {
    public int coin;
    public int gold;
    public List<ExchangesBean> exchanges;

    public static class ExchangesBean {
        public String label;
        public boolean isSelect;
    }
}
