/*
 * The countries a user can filter the recommend lists by, as /user/common/regions lists them:
 * each with its label, code (value) and flag, and whether it is the one picked now.
 */
package com.fenvanor.common.bean;

import java.util.List;

public class CountrySelectBean {
    public List<CountriesBean> countries;

    public static class CountriesBean {
        private String label;
        private String value;
        private String nationalFlag;
        private boolean select;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getNationalFlag() { return nationalFlag; }
        public void setNationalFlag(String nationalFlag) { this.nationalFlag = nationalFlag; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
