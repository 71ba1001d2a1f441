/*
 * Supplies a ViewPager with one fragment per channel Tag. setChannels fills the list that getCount
 * and getPageTitle read, and getItem picks a fragment class from the tag's count and id.
 * setPrimaryItem records the page the pager marks as current, which requires every fragment from
 * getItem to be a BaseFragment2.
 */
package com.belrerel.news.bussiness.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belrerel.news.bussiness.home.ui.BeautyListFragment;
import com.belrerel.news.bussiness.home.ui.JokeListFragment;
import com.belrerel.news.bussiness.home.ui.NewsListFragment;
import com.belrerel.news.bussiness.home.ui.NewsVideoFragment;
import com.belrerel.news.bussiness.model.Tag;
import com.belrerel.news.rx.lifecycle.components.fragment.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

    private List<Tag> channels = new ArrayList<>();

    private BaseFragment2 primaryItem;

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Creates the page's fragment according to the channel type
    @Override
    public Fragment getItem(int position) {
        Tag channel = channels.get(position);
        if (channel != null) {
            // The count selects the page type: 2 gives a video list, 3 a joke list, 4 a beauty
            // list, and 0 or any unlisted value a news list. For example, count 1 with id 11 gives
            // BeautyListFragment, and count 1 with id 5 gives NewsListFragment.
            switch (channel.getCount()){
                case 0:
                    return NewsListFragment.newInstance(channel.getId(), "");
                case 1:
                    if (channel.getId() == 11){
                        return BeautyListFragment.newInstance(channel.getId(), "");
                    }else
                        return NewsListFragment.newInstance(channel.getId(), "");
                case 2:
                    return NewsVideoFragment.newInstance(channel.getId(), "");
                case 3:
                    return JokeListFragment.newInstance(channel.getId(), "");
                case 4:
                    return BeautyListFragment.newInstance(channel.getId(), "");
            }
        }
        return NewsListFragment.newInstance(channel.getId(), "");
    }

    public void setChannels(List<Tag> channels) {
        // A null or empty list is ignored, so the old channels stay. FragmentPagerAdapter reuses
        // fragments it already made for a position, so pages built earlier keep their old
        // fragment.
        if (channels != null && channels.size() > 0) {
            this.channels.clear();
            this.channels.addAll(channels);
            // notify the pager that the pages changed
            notifyDataSetChanged();
        }
    }

    // Number of pages
    @Override
    public int getCount() {
        return channels.size();
    }

    // Title of the page at position
    @Override
    public CharSequence getPageTitle(int position) {
        Tag channel = channels.get(position);
        return channel != null ? channel.getName() : null;
    }

    // Remembers the fragment currently shown
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast throws ClassCastException for any fragment that is not a BaseFragment2.
        primaryItem = (BaseFragment2) object;
        super.setPrimaryItem(container, position, object);
    }

    public List<Tag> getChannels() {
        // This is the live internal list, so changes made through it bypass notifyDataSetChanged.
        return channels;
    }

    public BaseFragment2 getPrimaryItem() {
        return primaryItem;
    }

}
