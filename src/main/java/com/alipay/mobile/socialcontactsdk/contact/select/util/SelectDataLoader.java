/*
 * Background loader for the select page's main data. It loads the original selection once, then
 * the page's data, and passes the page's boolean result back to onLoadDataFinish. The page is held
 * weakly and is skipped when it is gone or finishing.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

import java.lang.ref.WeakReference;

public class SelectDataLoader extends SocialLoader {
    public static ChangeQuickRedirect quickRedirect;
    private WeakReference<BaseSelectActivity> activityRef;
    /**
     * Set on the first background run of this loader instance, so later reloads skip
     * loadOriginSelected.
     */
    private boolean loadStarted;

    public SelectDataLoader(BaseSelectActivity baseSelectActivity) {
        this.activityRef = new WeakReference<>(baseSelectActivity);
    }

    @Override
    public Object loadInBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "loadInBackground()", new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        BaseSelectActivity baseSelectActivity = this.activityRef.get();
        if (baseSelectActivity == null || baseSelectActivity.isFinishing()) {
            // A missing or finishing page yields false without loading; onFinish then drops that
            // result because the same check fails there too.
            return false;
        }
        // the origin selection is loaded only on the first run
        if (!this.loadStarted) {
            this.loadStarted = true;
            baseSelectActivity.loadOriginSelected();
        }
        // On the first run, loadOriginSelected finishes before this call on the same thread.
        return Boolean.valueOf(baseSelectActivity.loadDataInBackground());
    }

    @Override
    public void onFinish(Object obj) {
        Boolean bool = (Boolean) obj;
        if (PatchProxy.proxy(new Object[]{bool}, this, quickRedirect, false, "onFinish(java.lang.Boolean)", new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        BaseSelectActivity baseSelectActivity = this.activityRef.get();
        if (baseSelectActivity == null || baseSelectActivity.isFinishing()) {
            return;
        }
        baseSelectActivity.onLoadDataFinish(bool.booleanValue());
    }
}
