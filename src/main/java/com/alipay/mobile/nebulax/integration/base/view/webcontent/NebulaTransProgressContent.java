/*
 * Shows a loading screen in place of a page's web view, then swaps the web view in once loading
 * ends. The constructor inflates a progress bar and a close text. It posts two delayed tasks on a
 * main-thread Handler: the spinner after 300 ms, and the close control after a configurable delay
 * that defaults to 2000 ms. setContent, onPageFinish, onProgressChanged at 100 and onReceivedError
 * all call showWebView2. That method acts only once a content view is set and the page is marked
 * finished, so the calls may arrive in either order. The swap cancels the pending tasks, clears
 * the layout and adds the page's web view at full size.
 */
package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.ui.DecorView;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

public class NebulaTransProgressContent implements DecorView {
    /**
     * Config key read by getShowCloseDelay; its value is parsed as a decimal millisecond count.
     */
    public static final String KEY_SHOW_CLOSE_DELAY = "h5_showCloseDelay";
    public static final String TAG = "NebulaXInt:TransProgressContent";
    /**
     * Milliseconds; the same value that getShowCloseDelay falls back to.
     */
    public static final int DEFAULT_SHOW_CLOSE_DELAY = 2000;
    public static ChangeQuickRedirect changeQuickRedirect;
    private INebulaPage page;
    private Context context;
    private RelativeLayout rootLayout;
    private TextView closeView;
    private ProgressBar progressBar;
    private Handler handler;
    private View contentView;
    /**
     * Set once the web view has been added, so that later finish, progress or error calls do not
     * add it again.
     */
    private boolean webViewAdded;
    /**
     * Becomes true on page finish, progress 100 or an error, and is never reset to false.
     */
    private boolean pageFinished;
    /**
     * Reveals the close control when loading outlasts getShowCloseDelay. showWebView2 removes this
     * task if the page is ready first.
     */
    Runnable showCloseRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                NebulaTransProgressContent.this.closeView.setVisibility(View.VISIBLE);
            }
        }
    };
    Runnable showProgressRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                // The spinner drawable is sized to 26 dp square through dip2px before it is set as
                // the indeterminate drawable. The bar becomes visible only when this task runs,
                // 300 ms after construction, unless the swap came first.
                Drawable drawabled = NebulaTransProgressContent.this.context.getResources().getDrawable(R.drawable.h5_title_bar_progress);
                drawabled.setBounds(0, 0, H5Utils.dip2px(NebulaTransProgressContent.this.context, 26), H5Utils.dip2px(NebulaTransProgressContent.this.context, 26));
                NebulaTransProgressContent.this.progressBar.setIndeterminateDrawable(drawabled);
                NebulaTransProgressContent.this.progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    private int getShowCloseDelay() {
        int delay;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5ShowCloseDelay()", new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A missing or empty config value yields 2000. A non-numeric value such as "abc" makes
        // parseInt throw; the error is logged and 2000 is returned. "5000" yields 5000.
        String delayStr = H5Environment.getConfig(KEY_SHOW_CLOSE_DELAY);
        try {
            if (TextUtils.isEmpty(delayStr)) {
                delay = 2000;
            } else {
                delay = Integer.parseInt(delayStr);
            }
        } catch (Exception e) {
            H5Log.e(TAG, "exception detail.", e);
            delay = 2000;
        }
        return delay;
    }

    NebulaTransProgressContent(Context context2) {
        this.context = context2;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            this.rootLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.h5_trans_progress_content, null);
            this.progressBar = (ProgressBar) this.rootLayout.findViewById(R.id.h5_progress_pb);
            this.closeView = (TextView) this.rootLayout.findViewById(R.id.h5_close_tv);
            // Sends "h5PageClose" through the stored page, so setPage must have run before the
            // close control, visible only after the delay, can be clicked.
            this.closeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        NebulaTransProgressContent.this.page.sendEvent("h5PageClose", null);
                    }
                }
            });
            // A main-looper Handler keeps both delayed tasks on the UI thread. showWebView2 later
            // removes their callbacks from this same handler.
            this.handler = new Handler(Looper.getMainLooper());
            this.handler.postDelayed(this.showProgressRunnable, 300);
            this.handler.postDelayed(this.showCloseRunnable, (long) getShowCloseDelay());
            // Both flags start false, so the web view waits for both a content view and a finish
            // signal.
            this.webViewAdded = false;
            this.pageFinished = false;
        }
    }

    private void showWebView2() {
        // Example: setContent arrives first while pageFinished is false, so this returns. A later
        // onProgressChanged with 100 sets the flag, both checks pass and the web view is added.
        // The view added is the page's getWebView view; contentView is only checked for being
        // non-null.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showWebView()", new Class[0], Void.TYPE).isSupported && this.pageFinished && this.contentView != null) {
            if (this.webViewAdded) {
                H5Log.d(TAG, "alreadyAddView return");
                return;
            }
            // The flag is set before the views change, so any further call returns at the check
            // above. Removing the pending tasks keeps the spinner and close control from appearing
            // after the swap. removeAllViews drops them from the layout if they already appeared.
            this.webViewAdded = true;
            this.handler.removeCallbacks(this.showProgressRunnable);
            this.handler.removeCallbacks(this.showCloseRunnable);
            this.rootLayout.removeAllViews();
            this.rootLayout.addView(this.page.getWebView().getView(), new RelativeLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    public View getDecorView() {
        return this.rootLayout;
    }

    @Override
    public void setPage(Page p) {
        if (!PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, "setPage(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, Void.TYPE).isSupported) {
            this.page = (INebulaPage) p;
            // With a "backgroundColor" start param, the loading root takes that color and the
            // page's own view is set to 0, a fully transparent color. Requires a non-null page.
            if (p.getStartParams().containsKey("backgroundColor")) {
                this.rootLayout.setBackgroundColor(H5Utils.getInt(p.getStartParams(), "backgroundColor"));
                p.getNXView().getView().setBackgroundColor(0);
            }
        }
    }

    @Override
    public void setContent(View contentView2) {
        if (!PatchProxy.proxy(new Object[]{contentView2}, this, changeQuickRedirect, false, "setContent(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // Stores the view and attempts the swap, which waits if the page has not finished yet.
            this.contentView = contentView2;
            showWebView2();
        }
    }

    public void onPageFinish(PageFinishedContext context2) {
        if (!PatchProxy.proxy(new Object[]{context2}, this, changeQuickRedirect, false, "onPageFinish(com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext)", new Class[]{PageFinishedContext.class}, Void.TYPE).isSupported) {
            this.pageFinished = true;
            showWebView2();
        }
    }

    public void onProgressChanged(String url, int progress) {
        // Only a progress of exactly 100 counts as finished; lower values are ignored.
        if (!PatchProxy.proxy(new Object[]{url, new Integer(progress)}, this, changeQuickRedirect, false, "onProgressChanged(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && progress == 100) {
            this.pageFinished = true;
            showWebView2();
        }
    }

    public void onReceivedError(JSONObject error) {
        if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, "onReceivedError(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            // An error counts as a finished load, so the spinner does not stay up after a failed
            // load.
            this.pageFinished = true;
            showWebView2();
        }
    }
}
