/*
 * Starts a selection flow on the external contact page instead of the regular contact page. From
 * there, header taps reach the contact page or the group page, and a group member page is also
 * reachable. start builds the external contact bundle inline: it takes the common bundle, copies
 * the e_ keys from args, forces callback on top, and launches ExternalContactSelectActivity. Each
 * later step regenerates its bundle from the same args and sets callback_on_top explicitly, so the
 * values in args never decide it.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.ExternalContactSelectActivity;

public class SelectTemplateECGM extends BaseSelectTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SelectTemplateECGM(Bundle bundle) {
        super(bundle);
    }

    static SelectTemplateECGM fromBundle(Bundle bundle) {
        SelectTemplateECGM selectTemplateECGM;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, SelectTemplateECGM.class);
        if (proxyResult.isSupported) {
            selectTemplateECGM = (SelectTemplateECGM) proxyResult.result;
        } else {
            selectTemplateECGM = new SelectTemplateECGM(bundle);
        }
        return selectTemplateECGM;
    }

    @Override
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            Bundle args = this.args;
            // builds the external contact page bundle from the template arguments
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args, null}, null, BaseSelectTemplate.changeQuickRedirect, true, "genExternalContactBundle(android.os.Bundle,com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{Bundle.class, BaseSelectActivity.class}, Bundle.class);
            Bundle externalContactBundle;
            // If PatchProxy supports the builder call, its bundle is used as is. Otherwise the
            // common bundle receives the listed e_ keys from args through the base-class copy
            // helpers, which take key, source and target in that order.
            if (proxyResult.isSupported) {
                externalContactBundle = (Bundle) proxyResult.result;
            } else {
                externalContactBundle = BaseSelectTemplate.genCommonBundle(args, null);
                BaseSelectTemplate.copyInt("e_header", args, externalContactBundle);
                BaseSelectTemplate.copyString("e_title", args, externalContactBundle);
                BaseSelectTemplate.copyBoolean("e_multi_select", args, externalContactBundle);
                BaseSelectTemplate.copyString("e_generic_btn_text", args, externalContactBundle);
                BaseSelectTemplate.copyString("e_empty_text", args, externalContactBundle);
                BaseSelectTemplate.copyString("e_section_text", args, externalContactBundle);
                BaseSelectTemplate.copyInt("e_show_user_list", args, externalContactBundle);
            }
            // Set after either branch, so a bundle that came from the proxy also calls back on
            // top.
            externalContactBundle.putBoolean("callback_on_top", true);
            // The launch has its own proxy check against the base class redirect field. A
            // supported result skips only the launch; the log line below still runs.
            if (!PatchProxy.proxy(new Object[]{externalContactBundle}, this, BaseSelectTemplate.changeQuickRedirect, false, "startExternalContactActivity(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                startActivity(ExternalContactSelectActivity.class, externalContactBundle);
            }
            SocialLogger.info("select", "ECGM模版start");
        }
    }

    @Override
    public final void startGroup(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle groupBundle = genGroupBundle(this.args, baseSelectActivity);
            // The title is always the localized chat room string, with page type 3 and no callback
            // on top, overriding whatever args held.
            groupBundle.putString("g_title", baseSelectActivity.getString(R.string.title_select_chatroom));
            groupBundle.putInt("page_type", 3);
            groupBundle.putBoolean("callback_on_top", false);
            startGroupActivity(groupBundle);
        }
    }

    @Override
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, changeQuickRedirect, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Header 64 opens the contact page and header 1 opens the group page; other ids are
            // ignored.
            if (i == 64) {
                startContact(baseSelectActivity);
            } else if (i == 1) {
                startGroup(baseSelectActivity);
            }
        }
    }

    @Override
    public final int getSelectType() {
        // A fixed value.
        return 13;
    }

    @Override
    public final void startGroupMember(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startGroupMember(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle groupMemberBundle = genGroupMemberBundle(this.args, baseSelectActivity);
            // The member page always calls back on top.
            groupMemberBundle.putBoolean("callback_on_top", true);
            startGroupMemberActivity(groupMemberBundle);
        }
    }

    @Override
    public final void startContact(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startContact(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            // Unlike the external page in start, this bundle is built with the current activity
            // and always calls back on top.
            Bundle contactBundle = genContactBundle(this.args, baseSelectActivity);
            contactBundle.putBoolean("callback_on_top", true);
            startContactActivity(contactBundle);
        }
    }
}
