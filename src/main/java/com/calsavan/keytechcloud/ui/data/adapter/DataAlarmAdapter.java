/*
 * Serves a fixed list of fragments as ViewPager pages, one page per list entry and in list order.
 */
package com.calsavan.keytechcloud.ui.data.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataAlarmAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public DataAlarmAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the given fragments into a new list, so later changes to the caller's list do not add
     * or remove pages.
     */
    public DataAlarmAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Because the superclass is never called here, the pager does not remove a fragment or save
     * its state when its page leaves range.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //不销毁页面
    }
}
