/*
 * Pager adapter for the monitor car-info dialog. As written, it reports zero pages, so a pager
 * using it shows no fragments and never calls getItem.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MonitorCarInfoAdapter extends FragmentPagerAdapter {
    /**
     * Hands the fragment manager to FragmentPagerAdapter, which uses it to attach and detach page
     * fragments.
     */
    public MonitorCarInfoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
