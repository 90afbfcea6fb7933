/*
 * Background loader that runs the select page's search and hands the resulting Cursor back to that
 * page. The page is held through a weak reference, and both steps check that it still exists and
 * is not finishing. If it is gone or finishing, no search runs and any delivered cursor is closed
 * here.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.util;

import android.database.Cursor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

import java.lang.ref.WeakReference;

public class SearchDataLoader extends SocialLoader {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Weak, so a pending load does not keep a closed page in memory.
     */
    private WeakReference<BaseSelectActivity> activityRef;

    public SearchDataLoader(BaseSelectActivity baseSelectActivity) {
        this.activityRef = new WeakReference<>(baseSelectActivity);
    }

    @Override
    public Object loadInBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "loadInBackground()", new Class[0], Cursor.class);
        if (proxy.isSupported) {
            return (Cursor) proxy.result;
        }
        BaseSelectActivity baseSelectActivity = this.activityRef.get();
        return (baseSelectActivity == null || baseSelectActivity.isFinishing()) ? null : baseSelectActivity.searchDataInBackground();
    }

    @Override
    public void onFinish(Object obj) {
        Cursor cursor = (Cursor) obj;
        if (PatchProxy.proxy(new Object[]{cursor}, this, quickRedirect, false, "onFinish(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        BaseSelectActivity baseSelectActivity = this.activityRef.get();
        if (baseSelectActivity == null || baseSelectActivity.isFinishing()) {
            // No page will take this cursor, so it is closed here to release it.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return;
        }
        baseSelectActivity.onSearchDataFinish(cursor);
    }
}
