/*
 * Receives the outcome of the short-code request started by HomeFragment.commitCode and turns it
 * into UI on that fragment. onStart shows a progress dialog. onSuccess either follows the returned
 * URL through startScheme or shows a notice, and onFaild shows a busy notice only for state 2.
 * onFinally hides the dialog and makes the home content visible. HomeFragment.onDestroy detaches
 * this callback from its task through clearCallback.
 */
package com.alipay.android.phone.discovery.envelope;

import android.text.TextUtils;
import android.util.TypedValue;

import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.giftprod.biz.front.models.ShortCodeEnterRequest;
import com.alipay.giftprod.biz.front.models.ShortCodeEnterResponse;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.redenvelope.proguard.async.TaskCallback;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;

public final class PasscodeRequestCallback implements TaskCallback {

    public static ChangeQuickRedirect patchRedirect;
    final HomeFragment fragment;

    PasscodeRequestCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onStart()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // getBaseActivity is null once the fragment is detached, in which case no dialog is shown.
        BaseFragmentActivity activity = fragment.getBaseActivity();
        if (activity != null) {
            activity.showProgressDialog("");
        }
    }



    @Override
    public void onFaild(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, "onFaild(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Only failure state 2 produces a notice; other states return without any message.
        if (state != 2) {
            return;
        }
        // The notice needs a live activity, so a fragment that was detached or an activity that is
        // closing while the request ran gets no message.
        if (fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        EnvelopeUiUtil.showNotice(fragment.getActivity(), fragment.getString(R.string.system_busy_try_later));
    }

    @Override
    public void onSuccess(Object request, Object response) {
        ShortCodeEnterRequest redPacketRequest = (ShortCodeEnterRequest) request;
        ShortCodeEnterResponse redPacketResponse = (ShortCodeEnterResponse) response;

        if (PatchProxy.proxy(new Object[]{redPacketRequest, redPacketResponse}, this, patchRedirect, false,
                "onSuccess(com.alipay.giftprod.biz.front.models.ShortCodeEnterRequest,com.alipay.giftprod.biz.front.models.ShortCodeEnterResponse)",
                new Class[]{ShortCodeEnterRequest.class, ShortCodeEnterResponse.class}, void.class).isSupported) {
            return;
        }

        // A null response gets the same busy message that onFaild shows for state 2.
        if (redPacketResponse == null) {
            if (fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            EnvelopeUiUtil.showNotice(fragment.getActivity(), fragment.getString(R.string.system_busy_try_later));
        } else if (redPacketResponse.success && StringUtils.isNotBlank(redPacketResponse.url)) {
            fragment.startScheme(redPacketResponse.url, redPacketResponse.prodCode);
            //发送成功，清空口令和重置字体
            fragment.codeInput.setText("");
            // The input goes back to codeTextSize, the same default that resizeText applies to
            // empty text.
            fragment.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.codeTextSize);
        } else {
            // HelpPageOpener.handleResponse gets the first chance at a failed response; when it
            // returns true, no notice is shown.
            if (HelpPageOpener.handleResponse(fragment.getActivity(), redPacketResponse)) {
                return;
            }
            if (fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // The server's resultView text is preferred, and an empty one falls back to the
            // generic busy message.
            String alert = TextUtils.isEmpty(redPacketResponse.resultView) ? fragment.getString(R.string.system_busy_try_later) : redPacketResponse.resultView;
            EnvelopeUiUtil.showNotice(fragment.getActivity(), alert);
        }
    }

    @Override
    public void onFinally() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onFinally()", new Class[0],
                void.class).isSupported) {
            return;
        }
        BaseFragmentActivity activity = fragment.getBaseActivity();
        // Nothing is dismissed or shown once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Showing the content matters when the page opened with a passcode, because
        // initWithPassCode leaves it for this call.
        activity.dismissProgressDialog();

        // show current
        fragment.showHomeContent();
    }
}
