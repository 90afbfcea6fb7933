/*
 * Launches the contact-selection flow by turning the caller's argument Bundle into the Bundle for
 * a relation-select page and choosing which page to open. An instance is created only through
 * fromBundle, which reads the template type once. start then builds on the base template's contact
 * Bundle. The header and group methods send a header tap of type 1 to the base template's group
 * page.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate;

public class BizTemplateCG extends BaseSelectTemplate {
    public static ChangeQuickRedirect redirectTarget = null;
    /**
     * Read once at construction, and only its equality with "has_sticky_or_origin_data" matters; a
     * missing key gives null, which start handles like any other value.
     */
    private final String templateType;

    private BizTemplateCG(Bundle bundle) {
        super(bundle);
        this.templateType = bundle.getString("template_type");
    }

    public static BizTemplateCG fromBundle(Bundle bundle) {
        // When the patch proxy reports the call as supported, its result is returned and no new
        // instance is made.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, redirectTarget, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, BizTemplateCG.class);
        if (proxyResult.isSupported) {
            return (BizTemplateCG) proxyResult.result;
        }
        return new BizTemplateCG(bundle);
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "start()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("select", "BizTemplateCG \u6a21\u7248start");
            Bundle contactBundle = genContactBundle(this.args, null);
            contactBundle.putString("relation_text", this.args.getString("relation_text", ""));
            contactBundle.putString("relation_query_id", this.args.getString("relation_query_id", ""));
            // TextUtils.equals accepts a null templateType, so a Bundle without "template_type"
            // takes the else branch and gets operator 2.
            if (TextUtils.equals(this.templateType, "has_sticky_or_origin_data")) {
                contactBundle.putInt("relation_operator", 1);
            } else {
                contactBundle.putInt("relation_operator", 2);
            }
            // A missing "c_data_source" defaults to 2 and opens FriendsRelationSelectActivity; any
            // other value, for example 1, opens CombinedRelationSelectActivity.
            startActivity(this.args.getInt("c_data_source", 2) == 2 ? FriendsRelationSelectActivity.class : CombinedRelationSelectActivity.class, contactBundle);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void startGroup(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, redirectTarget, false, "startGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            startGroupActivity(genGroupBundle(this.args, baseSelectActivity));
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        // Only header type 1 is handled, by opening the group page; any other type does nothing,
        // and so does a call the patch proxy takes over.
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, redirectTarget, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported && i == 1) {
            startGroup(baseSelectActivity);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final int getSelectType() {
        return 9;
    }
}
