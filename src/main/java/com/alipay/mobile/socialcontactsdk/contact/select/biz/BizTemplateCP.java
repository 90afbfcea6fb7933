/*
 * Starts a friends-only relation selection from the caller's argument Bundle and handles the
 * mobile-contacts entry reached from its list header. fromBundle is the only way to create an
 * instance. start copies the relation settings into the base template's contact Bundle and always
 * opens FriendsRelationSelectActivity. A header tap of type 128 goes through startMobile to the
 * base template's mobile page.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate;

public class BizTemplateCP extends BaseSelectTemplate {
    public static ChangeQuickRedirect redirectTarget = null;

    private BizTemplateCP(Bundle bundle) {
        super(bundle);
    }

    /**
     * Passes the Bundle straight to the base template; unlike BizTemplateCG, no extra field is
     * read here.
     */
    public static BizTemplateCP fromBundle(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, redirectTarget, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, BizTemplateCP.class);
        if (proxyResult.isSupported) {
            return (BizTemplateCP) proxyResult.result;
        }
        return new BizTemplateCP(bundle);
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "start()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("select", "BizTemplateCP\u6a21\u7248start");
            Bundle contactBundle = genContactBundle(this.args, null);
            contactBundle.putString("relation_text", this.args.getString("relation_text", ""));
            contactBundle.putString("relation_query_id", this.args.getString("relation_query_id", ""));
            // Copied without defaults: a missing "relation_operator" becomes 0, a missing cache
            // flag becomes false, and a missing section text becomes a null string.
            contactBundle.putInt("relation_operator", this.args.getInt("relation_operator"));
            contactBundle.putBoolean("c_relation_show_local_cache", this.args.getBoolean("c_relation_show_local_cache"));
            contactBundle.putString("c_relation_front_section_text", this.args.getString("c_relation_front_section_text"));
            // Forced to 2 whatever the caller passed, matching the fixed
            // FriendsRelationSelectActivity target below.
            contactBundle.putInt("c_data_source", 2);
            startActivity(FriendsRelationSelectActivity.class, contactBundle);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        // Only header type 128 reacts; other types are ignored here, including 1, which the other
        // templates use for groups.
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, redirectTarget, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported && i == 128) {
            startMobile(baseSelectActivity);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void startMobile(BaseSelectActivity baseSelectActivity) {
        boolean z = false;
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, redirectTarget, false, "startMobile(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle mobileBundle = genMobileBundle(this.args, baseSelectActivity);
            // Callback-on-top is the inverse of multi-select. A single-select Bundle gets true,
            // and so does one without "mob_multi_select", which reads as false; a multi-select
            // Bundle gets false.
            if (!mobileBundle.getBoolean("mob_multi_select")) {
                z = true;
            }
            mobileBundle.putBoolean("callback_on_top", z);
            startMobileActivity(mobileBundle);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final int getSelectType() {
        return 16;
    }
}
