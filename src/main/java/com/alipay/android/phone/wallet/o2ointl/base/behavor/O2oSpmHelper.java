/*
 * Variant of the common tracker that reports clicks, exposures, slides and page lifecycle to
 * SpmTracker instead of the behaviour logger. Each instance method builds a Behavor and passes
 * only its seed id, behaviour product and ext params, together with a page object run through
 * convertPage. convertPage swaps the wallet's launcher activity for the overseas tab's widget
 * group. Static helpers tag views with seed ids, using the same formats as the base class. The
 * param1 to param3 setters are kept but deprecated; those params never reach the SpmTracker calls
 * made here.
 */
package com.alipay.android.phone.wallet.o2ointl.base.behavor;

import android.annotation.SuppressLint;
import android.view.View;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class O2oSpmHelper<T extends O2oSpmHelper> extends O2oCommonTrackHelper<T> {

    public O2oSpmHelper(String pageId) {
        super(pageId);
    }

    public static void clearViewSpmTag(View view) {
        SpmTracker.clearViewSpmTag(view);
    }

    public static Object convertPage(Object page) {
        // A null page passes through unchanged; the no-argument click, exposure and slide rely on
        // this.
        if (page != null) {
            if (CommonUtils.isDebug) {
                LogCatLog.d(TAG, "convertPage page:" + page.getClass().getName());
            }
            // Matched by exact class name, so subclasses of that activity are not converted. The
            // page is also left as it is when no launcher view getter is registered.
            if (page.getClass().getName().equals("com.eg.android.AlipayGphone.AlipayLogin")) {
                IBaseWidgetGroup.TabLauncherViewGetter tabLauncherViewGetter = IBaseWidgetGroup.getTabLauncherViewGetter();
                if (tabLauncherViewGetter != null) {
                    page = tabLauncherViewGetter.getWidgetGroup(OVERSEAS_APP_ID);
                }
            }
        }
        return page;
    }

    public static String getMiniPageId(Object page) {
        return SpmTracker.getMiniPageId(convertPage(page));
    }

    public static O2oSpmHelper newHelper() {
        // Helper with a null page id.
        return newHelper(null);
    }

    public static O2oSpmHelper newHelper(String helper) {
        return new O2oSpmHelper(helper);
    }

    public static void onPageDestroy(Object page) {
        SpmTracker.onPageDestroy(page);
    }

    public static void setViewSpmTag(View view, String seedId) {
        // Defaults force to false.
        setViewSpmTag(view, seedId, false);
    }

    public static void setViewSpmTag(View view, String seedId, boolean force) {
        SpmTracker.setViewSpmTag(view, seedId, force);
    }

    @SuppressLint("DefaultLocale")
    public static void setViewSpmTag_N(View view, String prefix, int hashCode) {
        // Despite the parameter name, this is just the "prefix.N" seed format. Example: ("item",
        // 7) gives "item.7".
        String seedId = buildSeedID__X$N(prefix, hashCode);
        SpmTracker.setViewSpmTag(view, seedId);
    }

    @SuppressLint("DefaultLocale")
    public static void setViewSpmTag_N_N(View view, String prefix, int m, int n) {
        String seedId = buildSeedID__X_M$N(prefix, m, n);

        SpmTracker.setViewSpmTag(view, seedId);
    }

    @Override
    public void click() {
        // Sends a null page to SpmTracker.
        click(null);
    }


    public void click(Object page) {
        Behavor behavor = build();
        SpmTracker.click(convertPage(page), behavor.getSeedID(), behavor.getBehaviourPro(), behavor.getExtParams());
    }

    @Override
    public void exposure() {
        // Overridden so exposure goes to SpmTracker rather than through event("exposure") to the
        // behaviour logger.
        exposure(null);
    }

    public void exposure(Object page) {
        Behavor behavor = build();
        SpmTracker.expose(convertPage(page), behavor.getSeedID(), behavor.getBehaviourPro(), behavor.getExtParams());
    }

    public void onPageCreate(Object page) {
        Behavor behavor = build();
        SpmTracker.onPageCreate(convertPage(page), behavor.getSeedID());
    }

    public void onPagePause(Object page, String extraInfo) {
        Behavor behavor = build();
        // The only call here that forwards the caller's extraInfo.
        SpmTracker.onPagePause(convertPage(page), behavor.getSeedID(), behavor.getBehaviourPro(), behavor.getExtParams(), extraInfo);
    }

    public void onPageResume(Object page) {
        Behavor behavor = build();
        SpmTracker.onPageResume(convertPage(page), behavor.getSeedID());
    }

    @Deprecated
    @Override
    public T setParam1(String param1) {
        // Still stored in the builder, but no SpmTracker call in this class reads param1 to
        // param3.
        return super.setParam1(param1);
    }

    @Deprecated
    @Override
    public T setParam2(String param2) {
        return super.setParam2(param2);
    }

    @Deprecated
    @Override
    public T setParam3(String param3) {
        return super.setParam3(param3);
    }

    @Deprecated
    @Override
    public T setParams(String param1, String param2, String param3) {
        return super.setParams(param1, param2, param3);
    }
    //设置seedId
    public void setViewSpmTag(View view) {
        // Uses the seed id built from the current state, without forcing.
        setViewSpmTag(view, getSeedID());
    }


    public void slide() {
        // Replaces the builder's own slide, so the event goes to SpmTracker with no page.
        slide(null);
    }

    public void slide(Object page) {
        Behavor behavor = build();
        SpmTracker.slide(convertPage(page), behavor.getSeedID(), behavor.getBehaviourPro(), behavor.getExtParams());
    }
}
