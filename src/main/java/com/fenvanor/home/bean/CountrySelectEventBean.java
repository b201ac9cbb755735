/*
 * Event posted on the EventBus when the user picks a country for the recommend lists; value is
 * the chosen country code. The home pages remember it and the lists reload.
 */
package com.fenvanor.home.bean;

public class CountrySelectEventBean {
    private final String value;

    public CountrySelectEventBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
