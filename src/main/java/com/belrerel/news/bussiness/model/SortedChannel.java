/*
 * Pairs a Subscription with a sort order and a position, and orders instances by ascending
 * sortOrder through raw Comparable.
 */
package com.belrerel.news.bussiness.model;

public class SortedChannel implements Comparable {

    /**
     * The value is boxed but starts at 0, and setSortOrder takes an int, so getSortOrder and
     * compareBySortOrder never unbox null.
     */
    private Integer sortOrder = 0;

    private Subscription channel;

    private int position;

    public int getSortOrder() {
        return sortOrder;
    }


    public int compareBySortOrder(SortedChannel sortedChannel) {
        // For example, order 2 compared with order 5 gives a negative result, so the order-2
        // channel sorts first. compareTo throws ClassCastException for any argument that is not a
        // SortedChannel.
        return sortOrder.compareTo(sortedChannel.getSortOrder());
    }


    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setChannel(Subscription channel) {
        this.channel = channel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Subscription getChannel() {
        return channel;
    }

    @Override
    public int compareTo(Object sortedChannel) {
        return compareBySortOrder((SortedChannel) sortedChannel);
    }
}
