/*
 * Page listener for the applying screen's pager that logs each selected page and ignores scroll
 * events.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.support.v4.view.ViewPager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class JokePageChangeListener implements ViewPager.OnPageChangeListener {
    final ApplyingCardActivity activity;

    JokePageChangeListener(ApplyingCardActivity applyingCardActivity) {
        this.activity = applyingCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * do nothing
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * do nothing
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    	// The selected index goes into the log text, so selecting page 2 logs "select joke:2"
    	// under the applying-card seed.
    	LogAgentUtil2.logClick(LogAgentSeedEnum.APPLYING_VIRTUAL_CARD, "joke", "select joke:" + position);
    }
}
