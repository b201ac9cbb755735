/*
 * The page switches of /user/common/switchConfig read by the home tabs: whether the games entry
 * is hidden (isGame), whether search is hidden (isSearch) and whether the first home tab is the
 * default one.
 */
package com.fenvanor.common.bean;

public class AppConfigBean {
    public boolean isGame;
    public boolean isSearch;
    public boolean defaultTab = true;

    @Override
    public String toString() {
        return "AppConfigBean{isGame=" + isGame + ", isSearch=" + isSearch + ", defaultTab=" + defaultTab + '}';
    }
}
