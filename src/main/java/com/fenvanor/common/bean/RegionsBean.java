/*
 * One region of the home region filter as /user/common/regions gives it: the label shown, the
 * value sent as the country filter, the flag image, and whether it is the selected one.
 */
package com.fenvanor.common.bean;

public class RegionsBean {
    public String label;
    public String value;
    public String nationalFlag;
    public boolean isSelect;
}
