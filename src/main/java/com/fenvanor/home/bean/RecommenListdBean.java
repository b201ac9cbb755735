/*
 * One page of recommended or followed users as the anchor-list paths answer it: the users of the
 * page and the total the server holds for the query.
 */
package com.fenvanor.home.bean;

import java.util.List;

public class RecommenListdBean {
    public List<RecommendBean> list;
    public int total;
}
