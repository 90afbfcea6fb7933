/*
 * Serves pager pages from a SparseArray indexed by position. The count is the array size, so keys
 * must run 0..n-1 without gaps, as setTabs builds them. A null array gives zero pages, and a
 * missing key gives a null page.
 */
package com.belrovia.wealth.stock.common.tabLayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

public class AFWSViewpagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments;

    public AFWSViewpagerAdapter(FragmentManager fm,
                                SparseArray<Fragment> frag) {
        super(fm);
        this.fragments = frag;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }
}
