/*
 * Fragment whose whole content is a single FlowTipView showing a tip message with a click action.
 * initWithAction stores the message and listener, and onCreateView passes the call to
 * createErrorView. createErrorView builds the view on first use, gives it those two values and
 * keeps it in flowTipView. Because the view is cached, later onCreateView calls return the same
 * instance, so initWithAction must run before the first one for its values to appear.
 */
package com.alipay.mobile.redenvelope.proguard.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.envelope.ui.FlowTipView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class FlowTipFragment extends Fragment {
    /**
     * Every PatchProxy call in this class passes this field.
     */
    public static ChangeQuickRedirect patchRedirect;
    public View.OnClickListener onClickListener;
    public String tipMessage;
    public FlowTipView flowTipView;

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        return createErrorView(layoutInflater, viewGroup, bundle);
    }

    private View createErrorView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "createErrorView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // The tip and listener are applied only when the view is first built, so changing them
        // afterwards does not update an existing view.
        if (this.flowTipView == null) {
            this.flowTipView = new FlowTipView(layoutInflater.getContext());
            this.flowTipView.setType(21);
            if (this.flowTipView != null) {
                this.flowTipView.setTips(this.tipMessage, this.onClickListener);
            }
        }
        return this.flowTipView;
    }

    /** The tip and the action (a retry) that the view shows once it is created. */
    public final void initWithAction(String tip, View.OnClickListener listener) {
        this.tipMessage = tip;
        this.onClickListener = listener;
    }
}
