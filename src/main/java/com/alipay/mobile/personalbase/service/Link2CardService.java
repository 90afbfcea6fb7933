/*
 * Abstract service that queries card info for a link described by a Bundle, delivers the result to
 * a callback, and saves card info; its lifecycle hooks only log.
 */
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;

public abstract class Link2CardService extends ExternalService {
    /**
     * Key names declared next to queryLinkInfo, whose request arrives as a Bundle; the code here
     * does not read them itself.
     */
    public static final String PARAM_KEY_NATIVE_CARDINFO = "nativeCardInfo";
    public static final String PARAM_KEY_QUERY_LINK = "queryLink";
    public static final String PARAM_KEY_QUERY_LINK_SOURCE = "linkSource";
    public static final String PARAM_KEY_QUERY_TYPE = "queryType";
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Link2CardQueryCallBack {
        void onQueryLinkResult(Link2CardInfo link2CardInfo);
    }

    public abstract void queryLinkInfo(Bundle bundle, Link2CardQueryCallBack link2CardQueryCallBack);

    public abstract void saveLinkInfo(Link2CardInfo link2CardInfo);

    /**
     * The log runs only when PatchProxy does not report the call as handled; onDestroy follows the
     * same pattern.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "Link2CardService onCreate");
        }
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "Link2CardService onDestroy");
        }
    }
}
