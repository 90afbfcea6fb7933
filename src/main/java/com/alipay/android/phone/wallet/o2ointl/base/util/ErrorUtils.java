/*
 * Turns an error type or an O2oError into what an error display needs (a toast icon, a message and
 * a view type for an AUNetErrorView), then shows it as a toast or in that view. Type -2000 gets
 * the network message, the exception icon and view type 16; type 1002 shows no toast and maps to
 * view type 19; any other type keeps its own message, or the default message when that is empty,
 * and view type 18. A null context or view leads to empty strings and nothing shown.
 */
package com.alipay.android.phone.wallet.o2ointl.base.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Toast;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.widget.SimpleToast;

public class ErrorUtils {
    private ErrorUtils() {

    }

    private static Context getViewContext(View v) {
        return v != null ? v.getContext() : null;
    }

    private static String getStringById(Context context, int id) {
        // A null context gives an empty string instead of throwing, so a caller with a null view
        // still gets a usable value.
        return context != null ? context.getString(id) : "";
    }

    private static String getViewStringById(View v, int id) {
        return getStringById(getViewContext(v), id);
    }

    private static void showToast(Context context, int iconId, CharSequence text, int duration) {
        if (context != null) {
            SimpleToast.makeToast(context, iconId, text, duration).show();
        }
    }

    // -2000: network error
    public static int getErrorIcon(int errorType) {
        // Any other type, and a null error, gives 0, which showToast passes on as the icon id.
        return errorType == -2000 ? com.alipay.mobile.ui.R.drawable.simple_toast_exception : 0;
    }

    public static int getErrorIcon(O2oError error) {
        return error == null ? 0 : getErrorIcon(error.errorType);
    }

    /**
     * Type -2000 always replaces the given message with the network string; any other type keeps
     * the given message unless it is null or empty, so type 500 with "" gives the default message.
     */
    public static String getErrorMessage(Context context, int errorType, String errorMessage) {
        String message = errorMessage;

        switch (errorType) {
            case -2000:
                message = getStringById(context, R.string.intl_common_flow_network_error);
                break;

            default:
                if (TextUtils.isEmpty(errorMessage)) {
                    message = getStringById(context, R.string.intl_common_error_message_default);
                }
                break;
        }

        return message;
    }

    public static String getErrorMessage(Context context, O2oError error) {
        // A null error gives the default message rather than null.
        return error == null ? getStringById(context, R.string.intl_common_error_message_default)
                : getErrorMessage(context, error.errorType, error.errorMessage);
    }

    public static int getFlowTipViewType(int errorType) {
        // Unlisted types keep 18: -2000 gives 16, 1002 gives 19, and 500 stays 18.
        int viewType = 18;

        switch(errorType){
            case -2000:
                viewType = 16;
                break;

            case 1002:
                viewType = 19;
                break;

            default:
                break;
        }

        return viewType;
    }

    public static int getFlowTipViewType(O2oError error) {
        return error == null ? 18 : getFlowTipViewType(error.errorType);
    }

    /**
     * Searches from the activity's decor view, so the inflated stub is found anywhere in the
     * window; a null activity or window passes null on, and the result is null.
     */
    public static AUNetErrorView loadFlowTipView(Activity activity, ViewStub stub) {
        View decorView = null;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                decorView = window.getDecorView();
            }
        }
        return loadFlowTipView(decorView, stub);
    }

    /**
     * Inflates the stub at most once: a later call finds the view by the stub's inflated id
     * instead of inflating it again, which an already inflated ViewStub cannot do. Returns null
     * when either argument is null or the view is not an AUNetErrorView.
     */
    public static AUNetErrorView loadFlowTipView(View flowTipView, ViewStub stub) {
        if (flowTipView != null && stub != null) {
            View stubView = flowTipView.findViewById(stub.getInflatedId());
            if (stubView == null) {
                stubView = stub.inflate();
            }

            return stubView instanceof AUNetErrorView ? (AUNetErrorView) stubView : null;
        }

        return null;
    }

    public static boolean shouldShowError(int errorType) {
        // Only type 1002 is suppressed.
        return errorType != 1002;
    }

    public static boolean shouldShowError(O2oError error) {
        // A null error counts as showable, so toast(Context, O2oError) still shows the default
        // message.
        return error == null || shouldShowError(error.errorType);
    }

    public static void showBusinessError(AUNetErrorView alertView, O2oError error, int errorMessageResId) {
        showBusinessError(alertView, error, getViewStringById(alertView, errorMessageResId));
    }

    public static void showBusinessError(AUNetErrorView alertView, O2oError error, String errorMessage) {
        // A non-empty message from the error wins over the given fallback; either way the view
        // gets type 18 and no action button.
        String message = error != null && !TextUtils.isEmpty(error.errorMessage) ? error.errorMessage : errorMessage;
        showError(alertView, message, 18, null);
    }

    public static void showEmpty(AUNetErrorView alertView) {
        showEmpty(alertView, R.string.intl_common_error_message_default);
    }

    public static void showEmpty(AUNetErrorView alertView, int emptyMessageResId) {
        showEmpty(alertView, getViewStringById(alertView, emptyMessageResId));
    }

    public static void showEmpty(AUNetErrorView alertView, String emptyMessage) {
        // View type 17 with no action button.
        showError(alertView, emptyMessage, 17, null);
    }

    public static void showError(AUNetErrorView alertView, O2oError error, View.OnClickListener listener) {
        // For example, a null error gives the default message and type 18; the retry button
        // appears only when a listener is given.
        Context context = getViewContext(alertView);
        String message = getErrorMessage(context, error);
        int viewType = getFlowTipViewType(error);
        showError(alertView, message, viewType, listener);
    }

    /**
     * Unlike the listener variant, this one always removes the action and shows the given
     * drawable.
     */
    public static void showError(AUNetErrorView alertView, String errorMessage, int viewType, int drawableId) {
        if (alertView != null) {
            alertView.resetNetErrorType(viewType);
            alertView.setTips(errorMessage);
            alertView.getImageView().setImageResource(drawableId);
            alertView.setNoAction();
        }
    }

    public static void showError(AUNetErrorView alertView, String errorMessage, int viewType, View.OnClickListener listener) {
        if (alertView != null) {
            alertView.resetNetErrorType(viewType);
            alertView.setTips(errorMessage);
            if (listener == null) {
                alertView.setNoAction();
            } else {
                // The retry label is resolved through the view's own context.
                alertView.setAction(getViewStringById(alertView, R.string.intl_common_flow_try_again), listener);
            }
        }
    }

    public static void showError(AUNetErrorView alertView, String errorMessage, O2oError error, View.OnClickListener listener) {
        // An error code of "SHOP_NOT_FOUND" overrides the type: it forces view type 20, the
        // search-empty image and no action, even when a listener is passed. Any other error,
        // including null, gets its view type from getFlowTipViewType.
        if (error != null && "SHOP_NOT_FOUND".equals(error.errorCode)) {
            // 门店不存在
            int viewType = 20;
            showError(alertView, errorMessage, viewType, R.drawable.search_empty);
        } else {
            int viewType = getFlowTipViewType(error);
            showError(alertView, errorMessage, viewType, listener);
        }
    }

    public static void toast(Context context, int errorMessageResId) {
        toast(context, errorMessageResId, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, int errorMessageResId, int duration) {
        // The resource is resolved with the same context, so a null context gives an empty string
        // and showToast then shows nothing.
        toast(context, getStringById(context, errorMessageResId), duration);
    }

    public static void toast(Context context, int errorType, String errorMessage) {
        // For example, type -2000 shows the network text with the exception icon whatever message
        // was passed, and type 1002 shows nothing.
        if (shouldShowError(errorType)) {
            int icon = getErrorIcon(errorType);
            String message = getErrorMessage(context, errorType, errorMessage);
            showToast(context, icon, message, Toast.LENGTH_SHORT);
        }
    }

    public static void toast(Context context, O2oError error) {
        if (shouldShowError(error)) {
            int icon = getErrorIcon(error);
            String message = getErrorMessage(context, error);
            showToast(context, icon, message, Toast.LENGTH_SHORT);
        }
    }

    public static void toast(Context context, String errorMessage) {
        toast(context, errorMessage, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, String errorMessage, int duration) {
        // Shows the text as given and with no icon, even when it is empty.
        showToast(context, 0, errorMessage, duration);
    }

    public static void toastNetworkError(Context context) {
        // The empty message is replaced by the network string in getErrorMessage, so callers need
        // no text of their own.
        toast(context, -2000, "");
    }
}
