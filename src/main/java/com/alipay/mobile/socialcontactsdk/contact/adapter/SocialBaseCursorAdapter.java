/*
 * Base for the cursor adapters here. changeCursor swaps in the new cursor at once and closes the
 * old one on the urgent executor, off the calling thread. notifyDataSetInvalidated logs any
 * exception from the framework instead of letting it reach the caller. Subclasses that call
 * swapCursor directly bypass the background close and get the old cursor back to close themselves.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;

/**
 * <p> 重写changeCursor方法，在子线程中关闭旧的cursor </p>
 */
public abstract class SocialBaseCursorAdapter extends CursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SocialBaseCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public SocialBaseCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    public SocialBaseCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public void changeCursor(final Cursor cursor) {
        Object[] args = new Object[1];
        args[0] = cursor;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "changeCursor(android.database.Cursor)", new Class[]
                {Cursor.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // swapCursor hands back the previous cursor without closing it; a null return means there
        // was none, so nothing is scheduled.
        final Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            // The close is queued on the executor and may run after changeCursor returns, while
            // the adapter already holds the new cursor.
            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    PatchProxyResult runProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (runProxyResult.isSupported) {
                        return;
                    }

                    oldCursor.close();
                }
            });
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "notifyDataSetInvalidated()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) return;

        // Exceptions from the superclass call are caught and logged under this tag, so a failing
        // invalidation does not propagate.
        try {
            super.notifyDataSetInvalidated();
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_SocialBaseCursorAdapter", e);
        }
    }

}
