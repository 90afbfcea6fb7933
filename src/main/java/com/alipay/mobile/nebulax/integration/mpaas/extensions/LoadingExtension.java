/*
 * Shows and hides a loading indicator for a Page, using either the page's own LoadingView or a
 * dialog on the activity. showLoading reads text, delay, autoHide and cancelable from the JSON
 * parameters. hideLoading then uses the sourceId and the stored autoHide and tinyApp flags to
 * decide whether to dismiss. Those flags are written by the latest show and read by the next hide,
 * so one instance carries state between the calls. The page start and finish callbacks reuse the
 * same show and hide path through the weakly held page given to setNode.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.ui.H5LoadingDialog;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.biz.LoadingPoint;
import com.alipay.mobile.nebulax.app.ui.loading.LoadingView;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageStartedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;

public class LoadingExtension implements LoadingPoint, PageFinishedPoint, PageStartedPoint, NodeAware<Page> {

    private static final String TAG = "LoadingExtension";

    /**
     * Created on the first dialog show with that call's activity, then reused by every later show,
     * even when a later call passes a different activity.
     */
    H5LoadingDialog loadingDialog;

    /**
     * Holds the pending delayed task that shows the dialog; hideSimpleLoading removes it, so a
     * hide that arrives before the delay ends keeps the dialog from appearing.
     */
    private Runnable hideTask;

    private boolean autoHide;

    private boolean tinyApp;

    private WeakReference<Page> pageRef;

    /**
     * Keeps at most the first 20 characters, so a 25-character text becomes its first 20; null or
     * empty text falls back to the localized default loading text.
     */
    private String getTitleString(String title) {
        if (!TextUtils.isEmpty(title) && title.length() > 20) {
            title = title.substring(0, 20);
        }
        if (TextUtils.isEmpty(title)) {
            title = H5Environment.getResources().getString(R.string.h5_loading_txt);
        }
        return title;
    }

    private void showSimpleLoading(final Activity context, final JSONObject param, final String sourceId) {
        final String title = getTitleString(H5Utils.getString(param, "text"));
        final int delay = H5Utils.getInt(param, "delay");
        // Only this dialog path writes tinyApp, so after a view-based show the flag still holds
        // the value from the last dialog show.
        tinyApp = H5Utils.getBoolean(param, "isTinyApp", false);
        autoHide = H5Utils.getBoolean(param, "autoHide", getDefaultAutoHide(sourceId));
        final boolean canceledOnTouchOutside = H5Utils.getBoolean(param, "cancelable", true);
        NXLogger.d(TAG, "showLoading [title] " + title + " [delay] " + delay + " autoHide:" + autoHide);
        if (loadingDialog == null) {
            loadingDialog = new H5LoadingDialog(context);
        }
        // Cancels any pending show and dismisses a visible dialog before reconfiguring, so
        // repeated showLoading calls leave at most one scheduled show.
        hideSimpleLoading();
        loadingDialog.setCancelable(canceledOnTouchOutside);
        // With cancelable true the back key can dismiss the dialog, but a touch outside it never
        // does.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(title);
        // 按传入的delay延迟显示loading
        hideTask = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs because the delay can outlast the activity; an
                // exception from show is logged and not rethrown.
                if (context != null && !context.isFinishing()) {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                        NXLogger.e("showLoading fail", e);
                    }
                }
            }
        };
        ExecutorUtils.runOnMain(hideTask, delay);
    }

    private boolean enableLoadingView(Page page, Context context) {
        boolean enable = false;
        // A null context or a disabled config selects the dialog path; a transparent or
        // tiny-webview start also selects the dialog.
        if (context != null && NebulaUtil.enableShowLoadingViewConfig()) {
            Bundle startParams = page.getStartParams();
            enable = !isTransparent(startParams) && !Nebula.isTinyWebView(page.getStartParams());
        }
        return enable;
    }

    private boolean getDefaultAutoHide(String sourceId) {
        // For example "native_map" gives true and "" gives false, unless the config value is
        // "yes", which makes every default true.
        boolean autoHide = sourceId != null && sourceId.startsWith("native_");
        if ("yes".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("h5_showLoading_defaultAutoHide"))) {
            autoHide = true;
        }
        return autoHide;
    }

    private boolean isTransparent(Bundle startParams) {
        return H5Utils.getBoolean(startParams, "transparent", false);
    }

    private void showViewLoading(Page page, JSONObject param, final String sourceId) {
        LoadingView loadingView = page.getPageContext().getLoadingView();
        if (loadingView != null) {
            String title = getTitleString(H5Utils.getString(param, "text"));
            int delay = H5Utils.getInt(param, "delay");
            autoHide = H5Utils.getBoolean(param, "autoHide", getDefaultAutoHide(sourceId));
            boolean cancelAble = H5Utils.getBoolean(param, "cancelable", true);
            hideViewLoading(page);
            loadingView.show(title, delay, cancelAble);
        }
    }

    @Override
    public void showLoading(Page page, String sourceId, JSONObject param) {
        // Requires the app context's underlying Context to be an Activity, since the cast is
        // unconditional.
        Activity context = (Activity) page.getPageContext().getAppContext().getContext();
        if (enableLoadingView(page, context)) {
            showViewLoading(page, param, sourceId);
        } else {
            showSimpleLoading(context, param, sourceId);
        }
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void hideLoading(Page page, String sourceId) {
        Activity context = (Activity) page.getPageContext().getAppContext().getContext();
        // A hide with a "native_" sourceId is ignored unless the last show set autoHide. For
        // example, showing with "native_a" and no autoHide key defaults it to true, so
        // hideLoading(page, "native_a") then dismisses.
        if (sourceId != null && sourceId.startsWith("native_") && !autoHide) {
            return;
        }
        // For tiny apps every hide depends on autoHide; for other apps any hide that got past the
        // check above dismisses.
        if (tinyApp) {
            NXLogger.d(TAG, "hide autoHide:" + autoHide);
            if (autoHide) {
                hide(page, context);
            }
        } else {
            hide(page, context);
        }
    }

    private void hideSimpleLoading() {
        if (hideTask != null) {
            ExecutorUtils.removeOnMain(hideTask);
            hideTask = null;
        }
        if (loadingDialog != null) {
            NXLogger.d(TAG, "dialog.isShowing():" + loadingDialog.isShowing() + loadingDialog);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            NXLogger.d(TAG, "hideLoading");
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {
                NXLogger.e(TAG, "dismiss exception");
            }
        }
    }

    private void hideViewLoading(Page page) {
        LoadingView loadingView = page.getPageContext().getLoadingView();
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    private void hide(Page page, Context context) {
        // The view-or-dialog choice is made again at hide time, so if the config or context
        // changed after the show, the other indicator is the one dismissed.
        if (enableLoadingView(page, context)) {
            hideViewLoading(page);
        } else {
            hideSimpleLoading();
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override public void onPageFinish(PageFinishedContext context) {
        if (pageRef != null && pageRef.get() != null) {
            // An empty sourceId skips the "native_" check, so only tinyApp and autoHide decide
            // whether the page-finish hide takes effect.
            hideLoading(pageRef.get(), "");
        }
    }

    @Override public void onStarted(String url) {
        if (pageRef != null && pageRef.get() != null) {
            Page page = pageRef.get();
            // Loading on page start happens only when the start params set showLoading; empty JSON
            // gives the default text and the sourceId-based autoHide default.
            if (H5Utils.getBoolean(page.getStartParams(), "showLoading", false)) {
                showLoading(page, "", new JSONObject());
            }
        }
    }

    @Override public void setNode(WeakReference<Page> pageWeakReference) {
        // Held weakly; both page callbacks do nothing once the page has been collected.
        pageRef = pageWeakReference;
    }
}
