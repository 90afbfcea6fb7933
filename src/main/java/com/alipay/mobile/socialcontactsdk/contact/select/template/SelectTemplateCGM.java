/*
 * Sets up a selection flow that opens the contact page first and can then move on to a group page
 * and a group member page. Each step builds a page bundle from the shared args with a base-class
 * helper, adjusts it, and launches the page. The only state of its own is templateType, which is
 * read once at construction. When templateType equals 1, every step adds further flags; any other
 * value passes the generated bundles through unchanged.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

public class SelectTemplateCGM extends BaseSelectTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read in the constructor with a default of -1 when template_type is absent, so only an
     * explicit 1 enables the extra flags.
     */
    private int templateType;

    private SelectTemplateCGM(Bundle bundle) {
        super(bundle);
        this.templateType = bundle.getInt("template_type", -1);
    }

    /**
     * Builds the template from the launch bundle, unless PatchProxy reports the call as supported;
     * in that case its result is returned and the constructor never runs.
     */
    static SelectTemplateCGM fromBundle(Bundle bundle) {
        SelectTemplateCGM selectTemplateCGM;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, SelectTemplateCGM.class);
        if (proxyResult.isSupported) {
            selectTemplateCGM = (SelectTemplateCGM) proxyResult.result;
        } else {
            selectTemplateCGM = new SelectTemplateCGM(bundle);
        }
        return selectTemplateCGM;
    }

    @Override
    public final void start() {
        // Each override first asks PatchProxy, and a supported result skips the whole body.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("select", "CGM模版start");
            // No activity is passed here, unlike the later steps, which receive the current select
            // page.
            Bundle contactBundle = genContactBundle(this.args, null);
            // With type 1 the contact page becomes multi-select, uses data source 2 and page type
            // 2, and calls back on top. These values override anything genContactBundle copied
            // from args.
            if (this.templateType == 1) {
                contactBundle.putBoolean("callback_on_top", true);
                contactBundle.putBoolean("c_multi_select", true);
                contactBundle.putInt("c_data_source", 2);
                contactBundle.putInt("page_type", 2);
            }
            startContactActivity(contactBundle);
        }
    }

    @Override
    public final void startGroup(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle groupBundle = genGroupBundle(this.args, baseSelectActivity);
            // Type 1 forces single selection with page type 3 and a localized title. The title
            // lookup needs a non-null activity.
            if (this.templateType == 1) {
                groupBundle.putBoolean("g_multi_select", false);
                groupBundle.putString("g_title", baseSelectActivity.getString(R.string.title_select_chatroom));
                groupBundle.putInt("page_type", 3);
            }
            startGroupActivity(groupBundle);
        }
    }

    @Override
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        // The header id i is ignored, so any header tap opens the group page.
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, changeQuickRedirect, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            startGroup(baseSelectActivity);
        }
    }

    @Override
    public final int getSelectType() {
        // A fixed value that does not depend on templateType.
        return 5;
    }

    @Override
    public final void startGroupMember(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startGroupMember(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle groupMemberBundle = genGroupMemberBundle(this.args, baseSelectActivity);
            // Type 1 turns on multi-select, select-all, the index and search on the member page.
            // It also asks for group info in the callback and sets callback on top.
            if (this.templateType == 1) {
                groupMemberBundle.putBoolean("m_multi_select", true);
                groupMemberBundle.putBoolean("m_show_select_all", true);
                groupMemberBundle.putBoolean("m_callback_group_info", true);
                groupMemberBundle.putBoolean("callback_on_top", true);
                groupMemberBundle.putBoolean("m_with_index", true);
                groupMemberBundle.putBoolean("m_with_search", true);
            }
            startGroupMemberActivity(groupMemberBundle);
        }
    }
}
