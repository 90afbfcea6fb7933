package com.lorrezo.android.mist.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/**
 * The script of a template-driven page: the host starts it with the page's intent and itself
 * (initScript), then asks it for the page's view; the page is tracked under the script's monitor
 * id and parameters.
 */
public abstract class AbstractMistPageScript {
    /** The page's host; set by initScript. */
    public IMistPageProvider mProvider;

    public void initScript(Intent intent, IMistPageProvider provider) {
        mProvider = provider;
    }

    /** The page's view (after initScript). */
    public abstract View inflateView(Context context);

    /** The page's tracking id. */
    public abstract String getMonitorId();

    /** The page's tracking parameters. */
    public abstract HashMap<String, String> getMonitorExtParam();
}
