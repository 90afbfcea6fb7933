/*
 * Shows the real-name certification prompt and starts certification when the user confirms.
 * onCreateView builds rootView; onViewCreated then makes a RealNameController for the host
 * activity, fills the header, description and tip texts and the title from string arguments, and
 * gives the confirm button a ConfirmClickListener carrying a CertifyCallback. The listener calls
 * controller.goRealNameCertifyApp, and the callback writes back into the package-private certified
 * field, which onResume resets. The host must be an EnvelopeBaseContentActivity, because it is
 * cast to that type both for the controller and for setting the title.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class RealNameCertifyFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "RealNameCertifyFragment";
    private String contentTitle;
    private TextView contentTitleView;
    /**
     * Package-private so CertifyCallback can set it; it stays true after a reported success until
     * the next onResume.
     */
    boolean certified;
    private Button confirmButton;
    /**
     * Package-private so ConfirmClickListener can read it on each click; it is replaced every time
     * the view is built.
     */
    RealNameController controller;
    private View headerView;
    protected View rootView;

    private View findChildView(int id) {
        // A hotfix patch, when present, supplies the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return this.rootView != null ? this.rootView.findViewById(id) : null;
    }

    /**
     * The cast throws ClassCastException if the fragment is placed in any other kind of activity.
     */
    private EnvelopeBaseContentActivity getBaseActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getEnvelopeBaseContentActivity()", new Class[0], EnvelopeBaseContentActivity.class);
        if (result.isSupported) {
            return (EnvelopeBaseContentActivity) result.result;
        }
        return (EnvelopeBaseContentActivity) getActivity();
    }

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
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            int resId = ResourceIds.LayoutRes.real_name_certify;
            if (resId > 0) {
                rootView = inflater.inflate(resId, container, false);
            }
        }
        // Logged on every view creation, including when the fragment's view is rebuilt after it
        // returns from the back stack.
        RedEnvelopeLogger.ucffc122414();
        return rootView;
    }

    @Override
    public final void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // Clears the flag on the first resume after CertifyCallback sets it.
            if (this.certified) {
                this.certified = false;
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
                // A new controller replaces any earlier one each time the view is built, wrapping
                // the activity returned by getBaseActivity.
                this.controller = new RealNameController(getBaseActivity());
                this.contentTitle = getStringArg("contentTitle");
                this.headerView = findChildView(ResourceIds.IdRes.header);
                this.contentTitleView = (TextView) findChildView(ResourceIds.IdRes.content_title_tv);
                // The header and the content title are shown or hidden together: an empty or
                // missing contentTitle hides both with GONE, freeing their space.
                if (TextUtils.isEmpty(this.contentTitle)) {
                    this.headerView.setVisibility(View.GONE);
                    this.contentTitleView.setVisibility(View.GONE);
                } else {
                    this.headerView.setVisibility(View.VISIBLE);
                    this.contentTitleView.setVisibility(View.VISIBLE);
                    this.contentTitleView.setText(this.contentTitle);
                }
                // One callback instance goes to the listener and is reused for every click on this
                // view.
                CertifyCallback callback = new CertifyCallback(this);
                this.confirmButton = (Button) findChildView(ResourceIds.IdRes.confirm_btn);
                this.confirmButton.setOnClickListener(new ConfirmClickListener(this, callback));
                EnvelopeUiUtil.logArguments(TAG, getArguments());
                String title = getStringArg("title");
                String contentTitle = getStringArg("contentTitle");
                String subContentTitle = getStringArg("subContentTitle");
                String bottomContent = getStringArg("bottomContent");
                String showBottomDesc = getStringArg("showBottomDesc");
                if (StringUtils.isNotEmpty(contentTitle)) {
                    ((TextView) findChildView(ResourceIds.IdRes.content_title_tv)).setText(contentTitle);
                }
                if (StringUtils.isNotEmpty(subContentTitle)) {
                    ((TextView) findChildView(ResourceIds.IdRes.desc_tv)).setText(subContentTitle);
                }
                if (StringUtils.isNotEmpty(bottomContent)) {
                    ((TextView) findChildView(ResourceIds.IdRes.tip_tv)).setText(bottomContent);
                }
                // The tip text is already set above, so with showBottomDesc "false" the text is
                // applied but tip_tv is INVISIBLE and keeps its space; any other value leaves it
                // shown.
                if (StringUtils.equals("false", showBottomDesc)) {
                    findChildView(ResourceIds.IdRes.tip_tv).setVisibility(View.INVISIBLE);
                }
                // Falls back to the coupon_detail string when no title argument is given, so the
                // title bar is set on either branch.
                if (StringUtils.isNotEmpty(title)) {
                    getBaseActivity().setTitleText(title);
                } else {
                    getBaseActivity().setTitleText(getActivity().getString(ResourceIds.StringRes.coupon_detail));
                }
            }
        }
    }
}
