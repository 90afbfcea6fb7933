/*
 * Runs the home page of the envelope flow. On create, it logs a page-open behaviour record, starts
 * the main-link timing record for the home phase, sets the activity_home layout, and adds a
 * HomeFragment to the home container unless one is already there. Page-queue handling and
 * lifecycle come from EnvelopeBaseActivity. getPageName is not overridden, so the base class skips
 * its SpmTracker page create, pause and resume calls. The status bar uses the action bar
 * background colour.
 */
package com.alipay.android.phone.discovery.envelope;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public class HomeActivity extends EnvelopeBaseActivity implements ActivityStatusBarSupport {
    public static ChangeQuickRedirect changeQuickRedirect3;

    @Override
    public int getStatusBarColor() {
        PatchProxyResult retProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, "getStatusBarColor()", new Class[0], Integer.TYPE);
        if (retProxy.isSupported) {
            return ((Integer) retProxy.result).intValue();
        }
        else {
            return this.getResources().getColor(ResourceIds.ColorRes2.bg_action_bar);
        }
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect3, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            // Page-open behaviour log for the home page
            if (!PatchProxy.proxy(new Object[0], null, RedEnvelopeLogger.quickRedirect, true, "ucffc121801()", new Class[0], Void.TYPE).isSupported) {
                Behavor behavor = new RedEnvelopeLogger.EnvelopeBehavor();
                behavor.setUserCaseID("UC-FFC-1218-01");
                behavor.setAppID("88886666");
                behavor.setSeedID("couponPage");
                LoggerFactory.getBehavorLogger().openPage(behavor);
            }
            // The link record is initialised before its start phase is recorded, and both use the
            // same link name.
            MainLinkRecorder.getInstance().initLinkRecord("LINK_PERSONAL_REDEVELOPE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PERSONAL_REDEVELOPE", "PHASE_START_REDEVELOPE_HOME");
            // super.onCreate has already run the base class's page-queue handling before this
            // layout is set.
            this.setContentView(ResourceIds.LayoutRes2.activity_home);
            // After recreation, the fragment manager has already restored a fragment in this
            // container. The null check keeps a second HomeFragment from being added on top of it.
            if (this.getSupportFragmentManager().findFragmentById(ResourceIds.IdRes2.home) == null) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.add(ResourceIds.IdRes2.home, new HomeFragment());
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect3, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            this.dismissProgressDialog();
        }
    }
}
