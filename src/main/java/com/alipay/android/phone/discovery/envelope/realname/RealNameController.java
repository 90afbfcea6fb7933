/*
 * Decides whether the red-envelope flows must pause for real-name verification, and drives the
 * steps that follow. The two check methods read the signed-in user's certified flag. One loads
 * RealNameAuthFragment into a FragmentHostActivity; the other shows a certify question whose
 * buttons are CertifyConfirmClickListener and CertifyCancelClickListener. Confirming calls
 * goRealNameCertifyApp, which registers RealNameCertifyReceiver on the local broadcast manager and
 * starts the certify app. The receiver unregisters on the first certified broadcast and reports
 * success or failure to its CertifyCallback, while receiverRegistered keeps registration and
 * unregistration paired.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.FragmentHostActivity;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.redenvelope.proguard.callback.RealNameCallback;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class RealNameController {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Weak, so the controller does not keep the activity alive; its users check get() before
     * acting on the activity.
     */
    public WeakReference<BaseFragmentActivity> activityRef;
    /**
     * One receiver per controller; whether it is currently registered is tracked by
     * receiverRegistered.
     */
    RealNameCertifyReceiver certifyReceiver;
    /**
     * Public switch for both check methods: while it is false they return false and never prompt.
     * The constructor sets it true.
     */
    public boolean enabled;
    /**
     * True while certifyReceiver is registered. It is set before registerReceiver and cleared
     * before unregisterReceiver, so a second register or unregister is skipped.
     */
    boolean receiverRegistered;

    /**
     * Turns the certified broadcast into a CertifyCallback call. It unregisters through the
     * controller on the first certified broadcast, so goRealNameCertifyApp must register again
     * before another one is heard.
     */
    public static class RealNameCertifyReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;
        private static JoinPoint.StaticPart onReceiveStaticPart;
        private static String tag = "RealNameCertifyReceiver";
        /**
         * Replaced by goRealNameCertifyApp when the receiver is reused. It may be null, in which
         * case the result is dropped.
         */
        private CertifyCallback callback;
        private RealNameController controller;

        static {
            // Builds, once, the static join point that onReceive hands to the aspect center on
            // each call. If the redirect handles this step, the join point stays null.
            if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
                Factory factory = new Factory("RealNameController.java", RealNameCertifyReceiver.class);
                onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.discovery.envelope.realname.RealNameController$RealNameCertifyReceiver", "android.content.Context:android.content.Intent", "paramContext:intent", "", "void"), 236);
            }
        }

        public RealNameCertifyReceiver(RealNameController controller, CertifyCallback callback) {
            this.controller = controller;
            this.callback = callback;
        }

        // Body of onReceive, run through the aspect closure.
        static final void handleCertifyBroadcast(RealNameCertifyReceiver receiver, Intent intent) {
            receiver.controller.activityRef.get();
            // Only the certified action is handled; any other action falls through with no effect.
            if (intent.getAction().equals("com.alipay.security.namecertified")) {
                RealNameController controller = receiver.controller;
                // Unregistering comes first, so a missing callback below cannot leave the receiver
                // registered. The receiverRegistered check stops a second unregister.
                if (!PatchProxy.proxy(new Object[0], controller, RealNameController.patchRedirect, false, "unRegisterRealNameCertfiedReceiver()", new Class[0], Void.TYPE).isSupported && controller.receiverRegistered && controller.certifyReceiver != null) {
                    controller.receiverRegistered = false;
                    controller.getLocalBroadcastManager().unregisterReceiver(controller.certifyReceiver);
                }
                // A missing isCertified extra counts as not certified, so it takes the failure
                // path.
                Boolean certified = intent.getBooleanExtra("isCertified", false);
                new StringBuilder("SECURITY_NAME_CERTIFIED complete. result = ").append(certified);
                if (certified.booleanValue()) {
                    if (receiver.callback != null) {
                        receiver.callback.onCertified();
                        return;
                    }
                    return;
                }
                if (receiver.callback != null) {
                    // Failure is reported with an empty message, because the broadcast carries no
                    // reason.
                    receiver.callback.onCertifyFailed("");
                }
            }
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
            AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
            Object[] closureArgs = {this, context, intent, joinPoint};
            // The closure's argument array holds, in order, this receiver, the context, the intent
            // and the join point.
            aspectCenter.doAspect(new RealNameReceiverClosure(closureArgs).linkClosureAndJoinPoint(69648));
        }
    }

    /**
     * Outcome of the certify app, delivered by RealNameCertifyReceiver.
     */
    public interface CertifyCallback {
        void onCertified();

        void onCertifyFailed(String str);
    }

    /**
     * Outcome of the real-name auth page; onAuthSuccess and onAuthFail are reached through the
     * adapter in loadRealNameAuthFragment.
     */
    public interface Callback {
        void onAuthFail(String str);

        boolean isDismissOnBack();

        boolean isShowLoading();

        void onAuthSuccess();
    }

    public interface FragmentLoadCallback {
    }

    /**
     * Checks start enabled; certifyReceiver is created later, by goRealNameCertifyApp.
     */
    public RealNameController(BaseFragmentActivity baseActivity) {
        this.activityRef = new WeakReference<>(baseActivity);
        this.enabled = true;
    }

    /**
     * Does nothing unless the activity is still alive and is a FragmentHostActivity. A cleared
     * reference reads as null and fails the instanceof test, so no fragment is loaded.
     */
    private void loadFragment(Fragment fragment, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{fragment, bundle, null}, this, patchRedirect, false, "loadFragment(android.support.v4.app.Fragment,android.os.Bundle,com.alipay.android.phone.discovery.envelope.realname.RealNameController$FragmentLoadCallback)", new Class[]{Fragment.class, Bundle.class, FragmentLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        BaseFragmentActivity baseFragmentActivity = this.activityRef.get();
        if (baseFragmentActivity instanceof FragmentHostActivity) {
            ((FragmentHostActivity) baseFragmentActivity).loadFragment(fragment, bundle);
        }
    }

    /**
     * Built from the application context, so each call yields the same process-wide instance and
     * register and unregister meet the same manager.
     */
    final LocalBroadcastManager getLocalBroadcastManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getLocalBroadcastManager()", new Class[0], LocalBroadcastManager.class);
        return proxy.isSupported ? (LocalBroadcastManager) proxy.result : LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
    }

    /**
     * Loads RealNameCertifyFragment only when EnvelopeUiUtil.isActivityValid accepts the current
     * activity; otherwise it returns quietly.
     */
    public final void loadRealNameCertifyFragment(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle, null}, this, patchRedirect, false, "loadRealNameCertifyFragment(android.os.Bundle,com.alipay.android.phone.discovery.envelope.realname.RealNameController$FragmentLoadCallback)", new Class[]{Bundle.class, FragmentLoadCallback.class}, Void.TYPE).isSupported || !EnvelopeUiUtil.isActivityValid(this.activityRef.get())) {
            return;
        }
        loadFragment(new RealNameCertifyFragment(), bundle);
    }

    /**
     * Adapts the fragment's boolean result to Callback: true calls onAuthSuccess, and false calls
     * onAuthFail with the fragment's message. callback is used without a null check, so callers
     * pass a real one.
     */
    public final void loadRealNameAuthFragment(Bundle bundle, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{bundle, callback, null}, this, patchRedirect, false, "loadRealNameAuthFragment(android.os.Bundle,com.alipay.android.phone.discovery.envelope.realname.RealNameController$Callback,com.alipay.android.phone.discovery.envelope.realname.RealNameController$FragmentLoadCallback)", new Class[]{Bundle.class, Callback.class, FragmentLoadCallback.class}, Void.TYPE).isSupported || !EnvelopeUiUtil.isActivityValid(this.activityRef.get())) {
            return;
        }
        RealNameAuthFragment realNameAuthFragment = new RealNameAuthFragment();
        realNameAuthFragment.resultCallback = new RealNameCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.alipay.mobile.redenvelope.proguard.callback.RealNameCallback
            public final void onResult(boolean z, String str) {
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, patchRedirect, false, "onResult(boolean,java.lang.String)", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (z) {
                    callback.onAuthSuccess();
                } else {
                    callback.onAuthFail(str);
                }
            }
        };
        loadFragment(realNameAuthFragment, bundle);
    }

    /**
     * Starts the certify app, first registering certifyReceiver for the certified broadcast if the
     * activity still exists. With no activity, no receiver is set up and certifyCallback never
     * hears the result, yet the app still starts.
     */
    public final void goRealNameCertifyApp(final CertifyCallback certifyCallback) {
        if (PatchProxy.proxy(new Object[]{certifyCallback}, this, patchRedirect, false, "goRealNameCertifyApp(com.alipay.android.phone.discovery.envelope.realname.RealNameController$CertifyCallback)", new Class[]{CertifyCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the redirect handles the registration step, registration is skipped and only the
        // app is started below.
        if (!PatchProxy.proxy(new Object[]{certifyCallback}, this, patchRedirect, false, "registerRealNameCertfiedReceiver(com.alipay.android.phone.discovery.envelope.realname.RealNameController$CertifyCallback)", new Class[]{CertifyCallback.class}, Void.TYPE).isSupported) {
            if (this.activityRef.get() != null) {
                // The receiver is created once and then reused. A later call replaces its callback
                // with the one passed in.
                if (this.certifyReceiver == null) {
                    this.certifyReceiver = new RealNameCertifyReceiver(this, certifyCallback);
                } else {
                    this.certifyReceiver.callback = certifyCallback;
                }
                // Registration happens only once. Example: two confirms before any broadcast leave
                // one registration, and only the second callback hears the result.
                if (!this.receiverRegistered) {
                    this.receiverRegistered = true;
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.alipay.security.namecertified");
                    getLocalBroadcastManager().registerReceiver(this.certifyReceiver, intentFilter);
                }
            }
            // The bizCode extra goes along to the started app; both branches start the same app
            // with the same bundle.
            Bundle bundle = new Bundle();
            bundle.putString("bizCode", "chunjiehongbao");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000038", bundle);
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("bizCode", "chunjiehongbao");
        AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000038", bundle2);
    }

    /**
     * Opens RealNameHostActivity for a result with request code 173. target picks the page (auth,
     * realname, certify or bindphone), and the host finishes with result 0, 1 or 10. bundle must
     * not be null, since target is put into it.
     */
    public final void startRealNameActivity(String str, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{str, bundle}, this, patchRedirect, false, "startRealNameActivity(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        bundle.putString("target", str);
        ActivityNavigator.startActivityForResult(RealNameHostActivity.class, 173, bundle);
    }

    /**
     * Before a received envelope's detail: a user whose account is not real-name certified ("Y")
     * gets the real-name page first, and the callback resumes the flow. True when that page took
     * over.
     */
    public final boolean checkReceiveRealName(Bundle bundle, Callback callback) {
        // Example: the controller is enabled, user info is present and isCertified is "N", so the
        // auth fragment loads and true is returned. Missing user info, or "y" in either case,
        // returns false with no prompt.
        com.alipay.mobile.framework.service.ext.security.bean.UserInfo userInfo = com.alipay.mobile.common.helper.UserInfoHelper.getInstance()
                .getUserInfo(com.alipay.mobile.framework.AlipayApplication.getInstance().getMicroApplicationContext());
        if (!this.enabled || userInfo == null || "Y".equalsIgnoreCase(userInfo.getIsCertified())) {
            return false;
        }
        loadRealNameAuthFragment(bundle, callback);
        return true;
    }

    /**
     * After a failed send: a payer whose account is not real-name certified is asked to certify
     * (confirm starts the certify app, CertifyConfirmClickListener; cancel only logs, CertifyCancelClickListener). True when the
     * question was shown.
     */
    public final boolean checkSendRealNameCertify(com.alipay.giftprod.common.service.facade.result.CommonResult result, CertifyCallback callback) {
        BaseFragmentActivity activity = this.activityRef.get();
        com.alipay.mobile.framework.service.ext.security.bean.UserInfo userInfo = com.alipay.mobile.common.helper.UserInfoHelper.getInstance()
                .getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        // result is only checked for null; its content does not change the choice. A finishing or
        // cleared activity gets no dialog, so false is returned and the caller carries on.
        if (!this.enabled || result == null || activity == null || activity.isFinishing() || userInfo == null
                || "Y".equalsIgnoreCase(userInfo.getIsCertified())) {
            return false;
        }
        // The alert has an empty title, the send tip as its message, a certify-now button and the
        // system cancel button.
        activity.alert("", activity.getString(ResourceIds.StringRes.real_name_certify_send_tip),
                activity.getString(ResourceIds.StringRes.certify_immediately), new CertifyConfirmClickListener(this),
                activity.getString(android.R.string.cancel), new CertifyCancelClickListener(this));
        return true;
    }
}
