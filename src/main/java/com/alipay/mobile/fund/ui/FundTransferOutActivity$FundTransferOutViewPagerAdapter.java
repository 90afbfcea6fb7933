/*
 * Supplies the activity's view pager with fragments taken from a list given at construction;
 * getItem reads that list by position.
 */
package com.alipay.mobile.fund.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class FundTransferOutActivity$FundTransferOutViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stored as passed rather than copied, so later changes the caller makes to the list are seen
     * here.
     */
    private final List<Fragment> fragments;

    public FundTransferOutActivity$FundTransferOutViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is fixed at two whatever the list size, so the list must hold entries 0 and 1
        // or getItem throws IndexOutOfBoundsException.
        return 2;
    }
}
