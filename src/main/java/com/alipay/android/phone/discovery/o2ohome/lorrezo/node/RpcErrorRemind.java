/*
 * Shows RPC failures either as a toast or as an error panel inflated once and added to a parent
 * view. showErrorRemind sorts the error code into network, overflow or other cases, and changeView
 * picks a toast over the panel. The panel is created on first need by ensureViewAdded and kept
 * until removeFromParent, after which the next error creates it again. Each panel shows a retry
 * action wired to the caller's listener.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.framework.app.ui.DialogHelper;

public class RpcErrorRemind {
    private final Context context;
    private ViewGroup parentView;
    private LinearLayout remindLayout = null;
    private AUNetErrorView errorView;
    private ViewGroup.MarginLayoutParams layoutParams;

    /**
     * Builds full-size RelativeLayout params placed below the view with ruleId, so the panel fills
     * the area under it; these rules apply only in a RelativeLayout parent.
     */
    public RpcErrorRemind(Context context, ViewGroup parentView, int ruleId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, ruleId);
        this.context = context;
        this.parentView = parentView;
        this.layoutParams = params;
    }

    public RpcErrorRemind(Context context, ViewGroup parentView, ViewGroup.MarginLayoutParams layoutParams) {
        this.context = context;
        this.parentView = parentView;
        this.layoutParams = layoutParams;
    }

    private static void showToast(Context context, String text) {
        // An Activity context goes through DialogHelper; any other context uses a plain Toast.
        if (context instanceof Activity) {
            DialogHelper dialogHelper = new DialogHelper((Activity) context);
            dialogHelper.toast(text, Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 错误提醒添加结构
     *
     * @return 错误视图是否可用
     */
    private boolean ensureViewAdded() {
        // Inflates with a null root, so the stored layoutParams are applied by hand; with no
        // parent nothing is created and the result is false.
        if (remindLayout == null && parentView != null) {
            remindLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_flowtip_home, null);
            remindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消耗掉点击,防止穿透
                }
            });
            errorView = (AUNetErrorView) remindLayout.findViewById(R.id.flowtip_view);
            errorView.setButtonBottom(true);
            remindLayout.setLayoutParams(layoutParams);
            parentView.addView(remindLayout);
        }
        // True once the panel exists, so later calls reuse the same views.
        return errorView != null;
    }

    public void removeFromParent() {
        if (remindLayout != null) {
            parentView.removeView(remindLayout);
        }
        // Cleared so the next error shown inflates and adds a fresh panel.
        errorView = null;
        remindLayout = null;
    }

    /**
     * 显示错误提示
     */
    public void showErrorRemind(int errorCode,
            String errorMessage, boolean changeView, View.OnClickListener listener) {
        // Network errors use a fixed message and ignore errorMessage.
        if (RpcExecutor.isNetworkException(errorCode)) {
            String errMsg = context.getString(R.string.flow_network_error);
            if (changeView) {
                // 以toast形式提示
                showToast(context, errMsg);
            } else if (ensureViewAdded()) {
                errorView.resetNetErrorType(16);
                errorView.setTips(errMsg);
                errorView.setAction(context.getString(R.string.flow_try_again),
                        listener);
                remindLayout.setVisibility(View.VISIBLE);
            }
        } else if (RpcExecutor.isOverflowException(errorCode)) {
            // Overflow errors show nothing when changeView is set, as this case has no toast.
            if (!changeView && ensureViewAdded()) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = context.getString(R.string.kb_exceed_limit);
                }
                errorView
                        .resetNetErrorType(19);
                errorView.setTips(errorMessage);
                errorView.setSubTips(context
                        .getString(com.alipay.mobile.antui.R.string.limit_rpc_subtitle));
                errorView.setAction(context.getString(R.string.flow_try_again),
                        listener);
                remindLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Other errors fall back to a default message when none is given, for both the toast
            // and the panel.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = context.getString(R.string.flow_network_default);
            }
            if (changeView) {
                // 以toast形式提示
                showToast(context, errorMessage);
            } else if (ensureViewAdded()) {
                errorView.resetNetErrorType(17);
                errorView.setTips(errorMessage);
                errorView.setAction(context.getString(R.string.flow_try_again),
                        listener);
                remindLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
