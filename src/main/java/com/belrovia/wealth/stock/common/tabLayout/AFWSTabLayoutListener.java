package com.belrovia.wealth.stock.common.tabLayout;

import android.support.v4.view.ViewPager;

/**
 * Listens to the pages of a tab layout: the pager's scroll and selection, and the end of a page
 * change (onPageSelectedDone). Does nothing; pages override what they follow.
 */
public class AFWSTabLayoutListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelectedDone(int position) {
    }
}
