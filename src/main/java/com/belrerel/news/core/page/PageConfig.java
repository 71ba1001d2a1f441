package com.belrerel.news.core.page;

/**
 * Page settings a screen hands to BaseActivity.getPageConfig.
 */
public class PageConfig {

    /**
     * Direction a page comes in from.
     */
    public enum ActivityPresenter {
        RIGHT
    }
}
