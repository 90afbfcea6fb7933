package com.belrovia.wealth.stock.stockplate.view;

import android.support.v4.view.ViewPager;

/**
 * A pager listener that tells a page change only once the pager has come to rest on the new page
 * (onPageSelectedDone), so the work it starts does not slow the swipe.
 */
public class SmoothPageChangeListener implements ViewPager.OnPageChangeListener {

    private int selected = -1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && selected >= 0) {
            int position = selected;
            selected = -1;
            onPageSelectedDone(position);
        }
    }

    /** The pager has settled on the page at position. */
    public void onPageSelectedDone(int position) {
    }
}
