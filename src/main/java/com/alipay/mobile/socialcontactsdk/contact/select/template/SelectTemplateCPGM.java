/*
 * Drives a flow that starts on the contact page and, from a header tap, branches to a mobile page
 * or a group page. A group member page is also reachable. Every step builds its bundle from the
 * shared args, and each adjustment here applies unconditionally, since no template type is read.
 * The mobile step sets callback on top only for single select, and the member step fills in a
 * default title.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

public class SelectTemplateCPGM extends BaseSelectTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SelectTemplateCPGM(Bundle bundle) {
        super(bundle);
    }

    static SelectTemplateCPGM fromBundle(Bundle bundle) {
        SelectTemplateCPGM selectTemplateCPGM;
        // Returns the PatchProxy result when it is supported; otherwise it constructs a new
        // instance.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, SelectTemplateCPGM.class);
        if (proxyResult.isSupported) {
            selectTemplateCPGM = (SelectTemplateCPGM) proxyResult.result;
        } else {
            selectTemplateCPGM = new SelectTemplateCPGM(bundle);
        }
        return selectTemplateCPGM;
    }

    @Override
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("select", "CPGM模版start");
            Bundle contactBundle = genContactBundle(this.args, null);
            // Page type 2 is always set and overrides any value copied from args.
            contactBundle.putInt("page_type", 2);
            startContactActivity(contactBundle);
        }
    }

    @Override
    public final void startGroup(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle groupBundle = genGroupBundle(this.args, baseSelectActivity);
            // Page type 3 is always set on the group page.
            groupBundle.putInt("page_type", 3);
            startGroupActivity(groupBundle);
        }
    }

    @Override
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, changeQuickRedirect, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Header 128 opens the mobile page and header 1 opens the group page; any other id
            // does nothing.
            if (i == 128) {
                startMobile(baseSelectActivity);
            } else if (i == 1) {
                startGroup(baseSelectActivity);
            }
        }
    }

    @Override
    public final int getSelectType() {
        // A fixed value.
        return 14;
    }

    @Override
    public final void startMobile(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startMobile(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle mobileBundle = genMobileBundle(this.args, baseSelectActivity);
            // Same rule as for any mobile page: a missing mob_multi_select reads as false, which
            // turns callback on top on.
            mobileBundle.putBoolean("callback_on_top", !mobileBundle.getBoolean("mob_multi_select"));
            startMobileActivity(mobileBundle);
        }
    }

    @Override
    public final void startGroupMember(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startGroupMember(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle groupMemberBundle = genGroupMemberBundle(this.args, baseSelectActivity);
            // A title already in the generated bundle is kept, and the localized default fills in
            // only when the key is absent. A key stored with a null value still counts as present
            // and suppresses the default.
            if (!groupMemberBundle.containsKey("m_title")) {
                groupMemberBundle.putString("m_title", baseSelectActivity.getString(R.string.select_group_member));
            }
            startGroupMemberActivity(groupMemberBundle);
        }
    }
}
