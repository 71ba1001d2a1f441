/*
 * A bean for a tag with a count, id and name, ordered by ascending rank through raw Comparable.
 */
package com.belrerel.news.bussiness.model;

/**
 * 标签实体
 */
public class Tag implements Comparable {


    private int count;

    /**
     * Rank is a boxed Integer that stays null until setRank is called, so getRank, and
     * compareByRank on either tag, throw NullPointerException for an unranked tag.
     */
    private Integer rank;

    private long id;

    private String name;

    public Tag() {

    }


    public int compareByRank(Tag tag) {
        return rank.compareTo(tag.getRank());
    }

    public String getName() {
        return name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getRank() {
        return rank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getId() {
        return id;
    }

    @Override
    public int compareTo(Object tag) {
        // The argument is cast to Tag, so comparing with any other type throws ClassCastException.
        return compareByRank((Tag) tag);
    }

    public int getCount() {
        return count;
    }
}
