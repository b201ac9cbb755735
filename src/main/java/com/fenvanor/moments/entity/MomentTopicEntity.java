/*
 * Moment topics as the backend lists them: one page (list, total) of ListBean, each a topic with
 * its id, name, picture and how many moments were posted under it.
 */
package com.fenvanor.moments.entity;

import java.io.Serializable;
import java.util.List;

public class MomentTopicEntity implements Serializable {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }

    public static class ListBean implements Serializable {
        private int id;
        private String name;
        private String image;
        private int totalCount;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public int getTotalCount() { return totalCount; }
        public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    }
}
