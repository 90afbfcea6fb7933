package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

/**
 * The asking entry's guide of the headline pages: the answer guide on screen, if one is shown.
 * LifeCircleFragment.dismissGuide closes it when the page goes.
 */
public class HeadLineAskUtil {
    public static HeadLineAnswerGuide headLineGuide;
}
