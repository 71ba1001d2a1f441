/*
 * Names the three main-screen tabs whose display is announced as an event; each constant carries a
 * string key and a Chinese label naming the tab shown.
 */
package com.belrerel.news.common.event;

/**
 * 主页面各tab页面展示事件
 */
public enum FragmentShowEvent {
    EVENT_NEWS_FRAGMENT_SHOW("NEWS_FRAGMENT_SHOW", "主页面新闻tab页面展示"),
    EVENT_VIDEO_FRAGMENT_SHOW("VIDEO_FRAGMENT_SHOW", "主页面视频tab页面展示"),
    EVENT_ME_FRAGMENT_SHOW("ME_FRAGMENT_SHOW", "主页面我的tab页面展示");

    public String key;
    public String label;

    FragmentShowEvent(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
