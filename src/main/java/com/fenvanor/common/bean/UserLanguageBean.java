/*
 * The user's app language as the backend keeps it: the code, whether the user ever chose one, and
 * the languages offered (code and label each).
 */
package com.fenvanor.common.bean;

import java.util.List;

public class UserLanguageBean {
    public String userLanguage;
    public boolean changed;
    public List<MetaBean> languages;
}
