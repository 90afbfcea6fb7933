package com.alipay.mobile.fund.util;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.Map;

/**
 * The fund pages' spm logs. A page is keyed by its spm id (a124.bNNNN), so its create, resume and
 * pause logs go to one page; clicks and exposures carry the full spm id (a124.bNNNN.cNNNN.dNNNN).
 * a, b and c are the page's create, resume and pause; d is a click and e an exposure.
 */
public final class FundSpmTracker {

    /** The business code of the fund pages' spm logs. */
    private static final String BIZ_CODE = "Fund";

    private FundSpmTracker() {
    }

    private static Object page(String pageSpm) {
        return pageSpm == null ? FundSpmTracker.class : pageSpm.intern();
    }

    public static void onPageCreate(String pageSpm) {
        SpmTracker.onPageCreate(page(pageSpm), pageSpm);
    }

    public static void onPageResume(String pageSpm) {
        SpmTracker.onPageResume(page(pageSpm), pageSpm);
    }

    public static void onPagePause(String pageSpm) {
        SpmTracker.onPagePause(page(pageSpm), pageSpm, BIZ_CODE, null);
    }

    public static void click(String spm) {
        SpmTracker.click(SpmTracker.getTopPage(), spm, BIZ_CODE);
    }

    public static void expose(String spm) {
        SpmTracker.expose(SpmTracker.getTopPage(), spm, BIZ_CODE);
    }

    public static void trackCreate(String pageSpm) {
        onPageCreate(pageSpm);
    }

    public static void trackResume(String pageSpm) {
        onPageResume(pageSpm);
    }

    public static void trackPause(String pageSpm) {
        onPagePause(pageSpm);
    }

    public static void trackClick(String spm) {
        click(spm);
    }

    public static void trackExposure(String spm) {
        expose(spm);
    }

    /** A click with extra parameters (such as the coupon's ob_id and ob_type). */
    public static void trackWithParams(String spm, Map<String, String> params) {
        SpmTracker.click(SpmTracker.getTopPage(), spm, BIZ_CODE, params);
    }

    public static void a(String pageSpm) {
        onPageCreate(pageSpm);
    }

    public static void b(String pageSpm) {
        onPageResume(pageSpm);
    }

    public static void c(String pageSpm) {
        onPagePause(pageSpm);
    }

    public static void d(String spm) {
        click(spm);
    }

    public static void e(String spm) {
        expose(spm);
    }
}
