/*
 * A reply whose data is one page of a list: data.list holds the rows of the page asked for.
 */
package com.fenvanor.common.http.model;

import java.util.List;

public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {
        public List<T> list;

        public List<T> getList() { return list; }
        public void setList(List<T> list) { this.list = list; }
    }
}
