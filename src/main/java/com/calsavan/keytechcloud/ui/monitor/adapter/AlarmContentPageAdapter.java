package com.calsavan.keytechcloud.ui.monitor.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calsavan.keytechcloud.ui.monitor.ActiveSafeAlarmFragment;
import com.calsavan.keytechcloud.ui.monitor.DriveAlarmFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with two fixed alarm tabs: position 0 is the active-safety alarm fragment and position 1
 * is the driving alarm fragment.
 */
public class AlarmContentPageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0: {
                ActiveSafeAlarmFragment activeSafeAlarmFragment = ActiveSafeAlarmFragment.newInstance(new Bundle());
                // Each fragment is appended when it is created, so if getItem runs again for a
                // position, the list gets another entry instead of replacing the old one.
                fragments.add(activeSafeAlarmFragment);
                return activeSafeAlarmFragment;
            }
            case 1: {
                DriveAlarmFragment driveAlarmFragment = DriveAlarmFragment.newInstance(new Bundle());
                fragments.add(driveAlarmFragment);
                return driveAlarmFragment;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem, because any other position returns null.
        return 2;
    }

    public AlarmContentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

}
