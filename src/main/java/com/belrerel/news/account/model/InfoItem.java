package com.belrerel.news.account.model;

import java.io.Serializable;

/**
 * A province, city or district from region_cn.db; pid is the id of the level above (0 for a
 * province). Serializable so it can travel as an Intent extra.
 */
public class InfoItem implements Serializable {

    private long id;
    private long pid;
    private String name;

    public InfoItem(long id, long pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
