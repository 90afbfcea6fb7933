/*
 * Customizes the RPC error view for search: it keeps the view it creates so that view's visibility
 * can be checked, and uses that check so a business error is not shown over one already displayed.
 */
package com.alipay.android.phone.discovery.o2o.search.rpc;

import android.app.Activity;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;

public class SearchRpcUiProcessor extends RpcUiProcessor {
    private AUNetErrorView errorView;

    public SearchRpcUiProcessor(Activity activity, Runnable retryRunnable) {
        super(activity);
        super.setRetryRunnable(retryRunnable);
    }

    @Override
    protected AUNetErrorView createAuFlowTipView() {
        this.errorView = super.createAuFlowTipView();
        this.errorView.setIsSimpleType(false);
        this.errorView.setButtonBottom(true);
        return this.errorView;
    }

    public boolean isErrorViewVisible() {
        ViewGroup parent = null;
        if (this.errorView != null)
            parent = (ViewGroup)this.errorView.getParent();

        // Visible means the error view's parent has visibility 0 (View.VISIBLE); before the view
        // is created or attached this is false.
        return parent != null ? parent.getVisibility() == 0 : false;
    }

    @Override
    public void setFlowTipHolderId(int holderId) {
        // Non-positive holder ids are ignored, so the previous holder stays in effect.
        if (holderId > 0)
            super.setFlowTipHolderId(holderId);
    }

    public void showBizErrorView(boolean show, String message) {
        // Passing false hides nothing; the call then does nothing.
        if ((show) && (!this.isErrorViewVisible()))
            this.showWarn(message, null);
    }
}
