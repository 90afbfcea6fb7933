/*
 * Starts on the recent page and opens the contact page when header 32 is tapped. templateType is
 * read from args inside start rather than in the constructor. start must therefore run before
 * startContact for the type 1 settings to apply.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

public class SelectTemplateRC extends BaseSelectTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 until start runs. getInt also returns 0 when template_type is missing.
     */
    private int templateType;

    private SelectTemplateRC(Bundle bundle) {
        super(bundle);
    }

    static SelectTemplateRC fromBundle(Bundle bundle) {
        SelectTemplateRC selectTemplateRC;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, SelectTemplateRC.class);
        if (proxyResult.isSupported) {
            selectTemplateRC = (SelectTemplateRC) proxyResult.result;
        } else {
            selectTemplateRC = new SelectTemplateRC(bundle);
        }
        return selectTemplateRC;
    }

    @Override
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            this.templateType = this.args.getInt("template_type");
            // The recent bundle is built from args alone; no activity is involved.
            startRecentActivity(genRecentBundle(this.args));
            SocialLogger.info("select", "RC模版start");
        }
    }

    @Override
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        // Only header 32 is handled; every other id is ignored.
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, changeQuickRedirect, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported && i == 32) {
            startContact(baseSelectActivity);
        }
    }

    @Override
    public final int getSelectType() {
        // A fixed value.
        return 6;
    }

    @Override
    public final void startContact(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startContact(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle contactBundle = genContactBundle(this.args, baseSelectActivity);
            // Type 1 adds a localized contact title and callback on top; any other value leaves
            // the generated bundle as is.
            if (this.templateType == 1) {
                contactBundle.putString("c_title", baseSelectActivity.getString(R.string.title_contact));
                contactBundle.putBoolean("callback_on_top", true);
            }
            startContactActivity(contactBundle);
        }
    }
}
