/*
 * Supplies a two-page pager, with an active-safety alarm fragment at position 0 and a drive alarm
 * fragment at position 1, and keeps track of which fragment currently occupies each position.
 * getItem only builds new fragments. The pager calls instantiateItem for every page, whether its
 * fragment is new or restored from saved state, and that method writes the fragment into a
 * position-indexed list. destroyItem clears the slot, and getFragments exposes the live list to
 * callers.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calsavan.keytechcloud.ui.monitor.ActiveSafeAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.DriveAlarmFragment;

import java.util.ArrayList;
import java.util.List;

public class AlarmContentPageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0: {
                ActiveSafeAlarmFragment activeSafeAlarmFragment = ActiveSafeAlarmFragment.newInstance(new Bundle());
                // The fragment list is kept by position in instantiateItem, which also sees
                // fragments restored by the fragment manager without a call to getItem.
                return activeSafeAlarmFragment;
            }
            case 1: {
                DriveAlarmFragment driveAlarmFragment = DriveAlarmFragment.newInstance(new Bundle());
                return driveAlarmFragment;
            }
        }
        // Any position other than 0 or 1 yields null; getCount keeps the pager within these two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so set() works when page 1 arrives first, e.g. size 0 and position 1
        // adds two nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the slot only if it still holds this object, so a newer fragment already at that
        // position stays.
        if (position < fragments.size() && fragments.get(position) == object) {
            fragments.set(position, null);
        }
        super.destroyItem(container, position, object);
    }

    public AlarmContentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the live list, not a copy; slots of destroyed pages hold null.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

}
