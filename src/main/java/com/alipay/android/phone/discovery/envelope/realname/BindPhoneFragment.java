/*
 * Shows a prompt asking the user to bind a phone number and passes the binding outcome on to a
 * listener. onCreateView builds rootView, and onViewCreated then wires the bind_now button and
 * fills the content and tip texts from string arguments. A tap fetches BindPhoneService from the
 * framework's micro-application context and hands it this fragment as the BindPhoneCallBack. The
 * service later calls BindPhoneResult, which forwards the result and the host activity to
 * resultListener. Each method first offers its call to PatchProxy and skips its own body when a
 * patch handles it.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.BindPhoneCallBack;
import com.alipay.mobile.framework.service.ext.security.BindPhoneService;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class BindPhoneFragment extends Fragment implements View.OnClickListener, BindPhoneCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG2 = "BindPhoneFragment";
    /**
     * Public and set by the host; while it is null, a bind result reported by the service is
     * dropped.
     */
    public BindPhoneResultListener resultListener;
    /**
     * Holds the view built in onCreateView; findChildView searches only inside it and returns null
     * if it was never built.
     */
    protected View rootView;

    @Override
    public final void BindPhoneResult(boolean isSuccess) {
        // The boolean is boxed as a Byte (1 for true, 0 for false) for the patch argument array;
        // the listener runs only when no patch handled the call and a listener is set.
        if (!PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "BindPhoneResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.resultListener != null) {
            // getActivity() returns null if the fragment has been detached by the time the service
            // reports back, and that null is passed on unchanged.
            this.resultListener.onBindPhoneResult(getActivity(), isSuccess);
        }
    }

    @Override
    public final void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported
                && v.getId() == ResourceIds.IdRes.bind_now) {
            RedEnvelopeLogger.ucffc15010802();
            ((BindPhoneService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(BindPhoneService.class.getName())).bindPhone(this);
        }
    }

    private View findChildView(int id) {
        // A hotfix patch, when present, supplies the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return this.rootView != null ? this.rootView.findViewById(id) : null;
    }

    /**
     * Gives an empty string when the fragment has no arguments bundle, but Bundle.getString gives
     * null when the bundle lacks the key, so callers test the value through StringUtils.
     */
    private String getStringArg(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getStringParam(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String value = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            value = arguments.getString(key);
        }
        return value;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The base Fragment's onCreateView returns null, so in practice the layout below is what
        // gets inflated.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        RedEnvelopeLogger.ucffc15010801();
        if (rootView == null) {
            int resId = ResourceIds.LayoutRes.bind_phone_fragment;
            // A resource id of zero or less skips inflation, so the fragment then returns null and
            // has no UI.
            if (resId > 0) {
                rootView = inflater.inflate(resId, container, false);
            }
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // A second patch point covers all of the view wiring, so a patch can replace it while
            // the base onViewCreated above still runs.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
                EnvelopeUiUtil.logArguments(TAG2, getArguments());
                findChildView(ResourceIds.IdRes.bind_now).setOnClickListener(this);
                String contentTitle = getStringArg("subContentTitle");
                if (StringUtils.isNotEmpty(contentTitle)) {
                    ((TextView) findChildView(ResourceIds.IdRes.content)).setText(contentTitle);
                }
                String showBottomDesc = getStringArg("showBottomDesc");
                // Only the exact string "false" hides the tip. For example, showBottomDesc "false"
                // makes tip_tv INVISIBLE (it keeps its space) and returns, so bottomContent is
                // never read; a missing key or any other value leaves the tip shown.
                if (StringUtils.equals("false", showBottomDesc)) {
                    findChildView(ResourceIds.IdRes.tip_tv).setVisibility(View.INVISIBLE);
                    return;
                }
                String bottomContent = getStringArg("bottomContent");
                if (StringUtils.isNotEmpty(bottomContent)) {
                    ((TextView) findChildView(ResourceIds.IdRes.tip_tv)).setText(bottomContent);
                }
            }
        }
    }

    /**
     * Implemented by the host to learn whether binding succeeded; it receives whatever activity
     * the fragment is attached to when the service calls back.
     */
    public interface BindPhoneResultListener {
        void onBindPhoneResult(Activity activity, boolean isSuccess);
    }
}
