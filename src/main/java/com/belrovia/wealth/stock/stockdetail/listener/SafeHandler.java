package com.belrovia.wealth.stock.stockdetail.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The main-thread handler of a stock page (its lazy loading and cells post to it). It holds its
 * page only weakly, so pending work does not keep a closed page alive, and drops the work once the
 * page is gone or finishing.
 */
public class SafeHandler extends Handler {

    private final WeakReference<Context> page;

    public SafeHandler(Context page) {
        super(Looper.getMainLooper());
        this.page = new WeakReference<Context>(page);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Context context = page.get();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
