/*
 * Reply of the sign gift path: the gift's name, the days signed in a row and the seven daily
 * entries; the wheel adds its own filler cards, built from a drawable.
 */
package com.fenvanor.common.bean;

import java.util.List;

public class SignGiftBean {
    public String name;
    public int continuousSignCount;
    public List<SignEntryBean> signEntry;

    public static class SignEntryBean {
        public String title;
        public String icon;
        public int num;
        public int imagPath;
        public int pos;
        public boolean isFlag;
        public boolean isCheked;

        public SignEntryBean() {
        }

        public SignEntryBean(int imagPath) {
            this.imagPath = imagPath;
        }
    }
}
