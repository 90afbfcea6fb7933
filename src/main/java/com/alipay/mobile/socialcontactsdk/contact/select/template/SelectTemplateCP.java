/*
 * Runs a flow that opens the contact page and, after a header tap, a mobile page. Both page
 * bundles are built from the shared args by base-class helpers. The class keeps no state beyond
 * those args, so its methods do not depend on call order.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

public class SelectTemplateCP extends BaseSelectTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SelectTemplateCP(Bundle bundle) {
        super(bundle);
    }

    static SelectTemplateCP fromBundle(Bundle bundle) {
        SelectTemplateCP selectTemplateCP;
        // Returns the PatchProxy result when it is supported; otherwise it constructs a new
        // instance from the bundle.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, SelectTemplateCP.class);
        if (proxyResult.isSupported) {
            selectTemplateCP = (SelectTemplateCP) proxyResult.result;
        } else {
            selectTemplateCP = new SelectTemplateCP(bundle);
        }
        return selectTemplateCP;
    }

    @Override
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("select", "CP模版start");
            // The contact bundle is built with a null activity and launched without changes.
            startContactActivity(genContactBundle(this.args, null));
        }
    }

    @Override
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        // Only header id 128 leads anywhere, and every other id is ignored. The id test comes
        // after the proxy test, so a supported proxy result wins whatever i is.
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, changeQuickRedirect, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported && i == 128) {
            startMobile(baseSelectActivity);
        }
    }

    @Override
    public final int getSelectType() {
        // A fixed value with no dependence on args.
        return 15;
    }

    @Override
    public final void startMobile(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startMobile(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle mobileBundle = genMobileBundle(this.args, baseSelectActivity);
            // The page calls back on top only in single-select mode. getBoolean returns false for
            // a missing key, so an absent mob_multi_select gives callback_on_top true.
            mobileBundle.putBoolean("callback_on_top", !mobileBundle.getBoolean("mob_multi_select"));
            startMobileActivity(mobileBundle);
        }
    }
}
