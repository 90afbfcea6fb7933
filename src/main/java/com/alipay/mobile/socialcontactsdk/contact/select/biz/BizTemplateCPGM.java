/*
 * Starts a friends relation selection and routes list-header taps to either the mobile-contacts
 * page or the group page, and a group-member page can also be opened. fromBundle is the only way
 * to create an instance. Each launch method starts from a Bundle that the base template builds
 * from the same stored args, then adds fixed page settings before opening the page. start always
 * uses relation operator 1 and data source 2. The group page gets page type 3, and the
 * group-member page gets a default title.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate;

public class BizTemplateCPGM extends BaseSelectTemplate {
    public static ChangeQuickRedirect redirectTarget;

    private BizTemplateCPGM(Bundle args) {
        super(args);
    }

    public static BizTemplateCPGM fromBundle(Bundle args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, null, redirectTarget, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, BizTemplateCPGM.class);
        if (proxyResult.isSupported) {
            return (BizTemplateCPGM) proxyResult.result;
        }
        return new BizTemplateCPGM(args);
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "start()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("select", "BizTemplateCPGM \u6a21\u7248start");
            Bundle contactArgs = genContactBundle(this.args, null);
            contactArgs.putString("relation_text", this.args.getString("relation_text", ""));
            contactArgs.putString("relation_query_id", this.args.getString("relation_query_id", ""));
            // These are fixed regardless of args: operator 1, page type 1 and data source 2.
            contactArgs.putInt("relation_operator", 1);
            contactArgs.putInt("page_type", 1);
            contactArgs.putInt("c_data_source", 2);
            startActivity(FriendsRelationSelectActivity.class, contactArgs);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void startGroup(BaseSelectActivity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, redirectTarget, false, "startGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle bundle = genGroupBundle(this.args, activity);
            // The group page gets page type 3, unlike the page type 1 given to the contact page in
            // start.
            bundle.putInt("page_type", 3);
            startGroupActivity(bundle);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void jumpByHeader(BaseSelectActivity activity, int headType) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(headType)}, this, redirectTarget, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Type 128 opens the mobile page and type 1 opens the group page; any other type does
            // nothing.
            if (headType == 128) {
                startMobile(activity);
            } else if (headType == 1) {
                startGroup(activity);
            }
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final int getSelectType() {
        return 14;
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void startMobile(BaseSelectActivity activity) {
        boolean z = false;
        if (!PatchProxy.proxy(new Object[]{activity}, this, redirectTarget, false, "startMobile(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle mobileBundle = genMobileBundle(this.args, activity);
            // Single-select mode sets callback_on_top to true, including a Bundle with no
            // "mob_multi_select" key; multi-select sets it to false.
            if (!mobileBundle.getBoolean("mob_multi_select")) {
                z = true;
            }
            mobileBundle.putBoolean("callback_on_top", z);
            startMobileActivity(mobileBundle);
        }
    }

    @Override // com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate
    public final void startGroupMember(BaseSelectActivity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, redirectTarget, false, "startGroupMember(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            // Built from the same stored args and the calling activity, as the other launch
            // methods do.
            Bundle b = genGroupMemberBundle(this.args, activity);
            // The localized default title is used only when the Bundle has no "m_title" key at
            // all; a key that is present with a null or empty value is kept as is.
            if (!b.containsKey("m_title")) {
                b.putString("m_title", activity.getString(R.string.select_group_member));
            }
            startGroupMemberActivity(b);
        }
    }
}
