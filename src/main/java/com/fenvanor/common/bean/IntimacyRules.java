/*
 * One rule of the intimacy levels shown in the rules dialog: the level, the intimacy it needs
 * and what it unlocks.
 */
package com.fenvanor.common.bean;

public class IntimacyRules {
    public int level;
    public int intimacy;
    public String privilege;
}
