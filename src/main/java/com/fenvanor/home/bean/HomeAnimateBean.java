/*
 * Event posted on the EventBus to show or hide the home screen's quick-match button.
 */
package com.fenvanor.home.bean;

public class HomeAnimateBean {
    private final boolean showBtn;

    public HomeAnimateBean(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
