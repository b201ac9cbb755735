/*
 * Intimacy data between the user and a friend: the value, current and last level, the rule list
 * and the friend.
 */
package com.fenvanor.common.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class IntimacyBean {

    /**
     * 亲密度数值
     */
    public int intimacy;
    /**
     * 当前等级
     */
    public int level;
    /**
     * 末位等级
     */
    public int tailLevel;
    /**
     * 规则列表
     */
    public List<IntimacyRules> rules;
    /**
     * 好友。
     */
    public UserSimpleBean toUser;
    /**
     * 为"true"时显示提示
     */
    public String customTip;

    /**
     * True only for the exact string "true"; null, "TRUE" or any other value hides the tip.
     */
    public boolean showTips() {
        return TextUtils.equals("true", customTip);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only intimacy and rules; level, tailLevel, toUser and customTip are left out.
        return "IntimacyBean{" +
                "intimacy=" + intimacy +
                ", rules=" + rules +
                '}';
    }

}
