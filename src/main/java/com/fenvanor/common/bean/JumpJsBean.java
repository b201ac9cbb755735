/*
 * The app's answer to a web page's picture request: status "OK" with the uploaded picture's
 * address, or "Error".
 */
package com.fenvanor.common.bean;

public class JumpJsBean {
    public String status;
    public String url;
}
