/*
 * Turns the template_id string of a launch bundle into the matching template, whose fromBundle
 * receives the whole bundle. It returns null when the bundle is null, when template_id is missing,
 * or when the id matches none of the listed values, so callers must handle null.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectConstants;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.BizTemplateCG;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.BizTemplateCP;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.BizTemplateCPGM;
import com.alipay.mobile.socialcontactsdk.contact.select.rank.RankTemplateC;

public final class TemplateFactory implements SelectConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BaseSelectTemplate genTemplate(Bundle bundle) {
        BaseSelectTemplate baseSelectTemplate;
        BaseSelectTemplate template = null;
        // A supported PatchProxy result replaces the whole lookup, and its value is returned even
        // if the bundle is null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, "genTemplate(android.os.Bundle)", new Class[]{Bundle.class}, BaseSelectTemplate.class);
        if (proxyResult.isSupported) {
            baseSelectTemplate = (BaseSelectTemplate) proxyResult.result;
        } else if (bundle != null) {
            // TextUtils.equals treats null as unequal to every literal, so a missing id falls
            // through all the tests and leaves template null.
            String string = bundle.getString("template_id");
            // Ids are compared exactly and case-sensitively. Because every literal differs, the
            // order of the tests does not change the result; for example, "cg_biz" never matches
            // "cg".
            if (TextUtils.equals(string, "cg")) {
                template = SelectTemplateCG.fromBundle(bundle);
            } else if (TextUtils.equals(string, "cgm")) {
                template = SelectTemplateCGM.fromBundle(bundle);
            } else if (TextUtils.equals(string, "c")) {
                template = SelectTemplateC.fromBundle(bundle);
            } else if (TextUtils.equals(string, "m")) {
                template = SelectTemplateM.fromBundle(bundle);
            } else if (TextUtils.equals(string, "cg_biz")) {
                template = BizTemplateCG.fromBundle(bundle);
            } else if (TextUtils.equals(string, "rc")) {
                template = SelectTemplateRC.fromBundle(bundle);
            } else if (TextUtils.equals(string, "rcg")) {
                template = SelectTemplateRCG.fromBundle(bundle);
            } else if (TextUtils.equals(string, "ecgm")) {
                template = SelectTemplateECGM.fromBundle(bundle);
            } else if (TextUtils.equals(string, "cpgm")) {
                template = SelectTemplateCPGM.fromBundle(bundle);
            } else if (TextUtils.equals(string, "cpgm_biz")) {
                template = BizTemplateCPGM.fromBundle(bundle);
            } else if (TextUtils.equals(string, "cp")) {
                template = SelectTemplateCP.fromBundle(bundle);
            } else if (TextUtils.equals(string, "cp_biz")) {
                template = BizTemplateCP.fromBundle(bundle);
            } else if (TextUtils.equals(string, "c_rank")) {
                template = RankTemplateC.fromBundle(bundle);
            }
            baseSelectTemplate = template;
        } else {
            // A null bundle yields null without reading any key.
            baseSelectTemplate = null;
        }
        return baseSelectTemplate;
    }
}
