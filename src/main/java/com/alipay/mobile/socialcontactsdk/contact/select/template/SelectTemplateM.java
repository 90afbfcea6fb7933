/*
 * Goes straight to the group member page, built from args with no activity. The select type it
 * reports depends on whether args request multi-select.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class SelectTemplateM extends BaseSelectTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SelectTemplateM(Bundle bundle) {
        super(bundle);
    }

    static BaseSelectTemplate fromBundle(Bundle bundle) {
        BaseSelectTemplate baseSelectTemplate;
        // The declared return type is the base class, so a proxy result of any template subtype is
        // accepted.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, BaseSelectTemplate.class);
        if (proxyResult.isSupported) {
            baseSelectTemplate = (BaseSelectTemplate) proxyResult.result;
        } else {
            baseSelectTemplate = new SelectTemplateM(bundle);
        }
        return baseSelectTemplate;
    }

    @Override
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            startGroupMemberActivity(genGroupMemberBundle(this.args, null));
            SocialLogger.info("select", "M模版start");
        }
    }

    @Override
    public final int getSelectType() {
        // Unlike the fixed-value overrides, this one is routed through PatchProxy first.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSelectType()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A missing m_multi_select reads as false, so the default is 3 and only an explicit true
        // gives 4.
        if (this.args.getBoolean("m_multi_select")) {
            return 4;
        }
        return 3;
    }
}
