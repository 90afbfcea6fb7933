/*
 * Starts on the recent page, where header 64 leads to the contact page and header 1 to the group
 * page. templateType is read in start, and it decides both the reported select type and how the
 * contact and group pages are configured. Any call made before start therefore sees 0 and takes
 * the default paths.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

public class SelectTemplateRCG extends BaseSelectTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 until start assigns it from args; a missing key also gives 0.
     */
    private int templateType;

    private SelectTemplateRCG(Bundle bundle) {
        super(bundle);
    }

    static SelectTemplateRCG fromBundle(Bundle bundle) {
        SelectTemplateRCG selectTemplateRCG;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, SelectTemplateRCG.class);
        if (proxyResult.isSupported) {
            selectTemplateRCG = (SelectTemplateRCG) proxyResult.result;
        } else {
            selectTemplateRCG = new SelectTemplateRCG(bundle);
        }
        return selectTemplateRCG;
    }

    @Override
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            this.templateType = this.args.getInt("template_type");
            startRecentActivity(genRecentBundle(this.args));
            SocialLogger.info("select", "RCG模版start");
        }
    }

    @Override
    public final void startGroup(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startGroup(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle groupBundle = genGroupBundle(this.args, baseSelectActivity);
            if (this.templateType == 1) {
                // Type 1 gives the group page page type 4 with no callback on top.
                groupBundle.putInt("page_type", 4);
                groupBundle.putBoolean("callback_on_top", false);
            }
            startGroupActivity(groupBundle);
        }
    }

    @Override
    public final void jumpByHeader(BaseSelectActivity baseSelectActivity, int i) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, new Integer(i)}, this, changeQuickRedirect, false, "jumpByHeader(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,int)", new Class[]{BaseSelectActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (i == 64) {
                startContact(baseSelectActivity);
            } else if (i == 1) {
                startGroup(baseSelectActivity);
            }
        }
    }

    @Override
    public final int getSelectType() {
        int i;
        // Type 1 gives 7. Any other value, including 0 before start runs, gives 11. This method
        // does not consult PatchProxy.
        switch (this.templateType) {
            case 1:
                i = 7;
                break;
            default:
                i = 11;
                break;
        }
        return i;
    }

    @Override
    public final void startContact(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, changeQuickRedirect, false, "startContact(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Bundle contactBundle = genContactBundle(this.args, baseSelectActivity);
            // Type 1 mirrors the group page settings: page type 4 and no callback on top.
            if (this.templateType == 1) {
                contactBundle.putInt("page_type", 4);
                contactBundle.putBoolean("callback_on_top", false);
            } else if (this.templateType == 2 && baseSelectActivity != null) {
                baseSelectActivity.getSelectedAccounts().clear();
                baseSelectActivity.getSelectedGroups().clear();
            }
            startContactActivity(contactBundle);
        }
    }
}
