/*
 * One row of the settings centre: its label, its icon, whether its hint mark shows, and the gap
 * in pixels drawn above it (0 for none).
 */
package com.fenvanor.mine.bean;

public class SetupBean {
    private final String name;
    private final int icon;
    private boolean hitBtn;
    private final int dividerHeight;

    public SetupBean(String name, int icon) {
        this(name, icon, false, 0);
    }

    public SetupBean(String name, int icon, int dividerHeight) {
        this(name, icon, false, dividerHeight);
    }

    public SetupBean(String name, int icon, boolean hitBtn, int dividerHeight) {
        this.name = name;
        this.icon = icon;
        this.hitBtn = hitBtn;
        this.dividerHeight = dividerHeight;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isHitBtn() {
        return hitBtn;
    }

    public void setHitBtn(boolean hitBtn) {
        this.hitBtn = hitBtn;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }
}
