/*
 * Supplies a two-page fragment pager, one page for saved articles and one for saved videos. The
 * titles list fixes the page count, the page order and the tab labels, and getItem turns each
 * title into a new fragment. The pager reports the fragment it is showing through setPrimaryItem,
 * and getCurrentFragment hands that fragment to callers.
 */
package com.belrerel.news.bussiness.favorite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belrerel.news.bussiness.favorite.NewsFavoriteFragment;
import com.belrerel.news.bussiness.favorite.VideoFavoriteFragment;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 文章、视频收藏页adapter
 */

public class FavoritePagerAdapter extends FragmentPagerAdapter {

    /**
     * The order of these titles is the page order. Each title must match a branch in getItem(int).
     */
    private List<String> titles = new ArrayList<>();

    public FavoritePagerAdapter(FragmentManager fm) {
        super(fm);
        titles.add("文章");
        titles.add("视频");
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..1 throws from the list lookup, and a title that matches no branch
        // makes this method return null.
        String name = titles.get(position);

        if (name != null) {
            if (name.equals("文章")) {
                return NewsFavoriteFragment.newInstance("", "");
            } else if (name.equals("视频")) {
                return VideoFavoriteFragment.newInstance("", "");
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        // An empty label stands in for a null title.
        return title == null ? "" : title;
    }

    private BaseFragment2 currentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Because of this cast, every page fragment must be a BaseFragment2. The field stays null
        // until the pager first sets a primary item.
        currentFragment = (BaseFragment2) object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment2 getCurrentFragment() {
        return currentFragment;
    }
}
