/*
 * A page of the live list as the server answers it.
 */
package com.fenvanor.live.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LiveHouseListBean {
    private List<LiveHouseBean> list;

    public List<LiveHouseBean> getList() { return list; }
    public void setList(List<LiveHouseBean> list) { this.list = list; }
}
