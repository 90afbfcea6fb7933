/*
 * Runs a card-claim flow for a calling app on a background thread and then relaunches the caller's
 * activity with the outcome. receiveCard parses the caller's JSON, registers local-broadcast
 * receivers and opens a web page through a scheme URL. It then blocks on RECEIVE_CARD_LOCK until a
 * receiver copies a matching callback into a shared result Bundle. When the jump-back switch is
 * on, a native callback can instead ask the user through a pop bar whether to return before
 * releasing that wait. Both receivers accept only broadcasts whose insPassBack equals the caller's
 * value, and each unregisters both when it releases the wait.
 */
package com.alipay.android.phone.buscode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.buscode.config.InsideSwitchConfig;
import com.alipay.android.phone.buscode.model.ReceiveCardBizData;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.antui.pop.AUPopBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领卡
 */
public class BusCodeReceiveCard {

    /**
     * Monitor shared by startReceiveCard, which waits on it, and both broadcast receivers, which
     * notify it once a matching callback has filled the result Bundle.
     */
    final Object RECEIVE_CARD_LOCK = new Object();

    /**
     * The claim page path, already filled in and encoded, is substituted as the url parameter of
     * this scheme.
     */
    static final String SCHEME_FORMAT      = "alipays://platformapi/startapp?appId=60000098&url=%s";

    /**
     * Placeholders are replaced by formatReceiveCardScheme; the existing %3D and %26 escapes
     * become %253D and %2526 after the outer encode there.
     */
    static final String SCHEME_URL         = "/www/offline_qrcode.html?cardType={{KEY1}}&insPassBack={{KEY2}}&notificationName={{KEY3}}&source=ALIPAY_INSIDE&__webview_options__=snapshot%3Dno%26transparentTitle%3Dauto%26canPullDown%3DNO";

    /**
     * Action of the broadcast from the web page; registerReceiveCardMessage listens for it.
     */
    static final String MESSAGE_CALLBACK_RESULT = "NEBULANOTIFY_com.alipay.mobile.offlinepay.RECEIVE_CARD_CALLBACK";

    /**
     * Passed to the page as notificationName so it can broadcast this action back;
     * registerNativeReceiveCardMessage listens for it.
     */
    static final String MESSAGE_NATIVE_CALLBACK_RESULT = "com.alipay.mobile.offlinepay.NATIVE_RECEIVE_CARD_CALLBACK";

    static final String RES_PARAMS_CARDTYPE = "cardType";

    static final String RES_PARAMS_APPNAME = "appName";

    /**
     * Bundle key in showAUPopBar holding which pop bar button was pressed; missing means not
     * accepted.
     */
    static final String KEY_ACCEPT     = "accept";

    /**
     * Delivers the pop bar choice from showAUPopBar's background task, so onFinish runs off the UI
     * thread.
     */
    interface IAUPopBarCallback {
        /**
         * 处理结果回调
         */
        void onFinish(boolean accept);
    }

    /**
     * Each value is encoded once on its own, then the whole path is encoded again, so a cardType
     * of "A B" becomes A%20B and then A%2520B in the final scheme.
     */
    private String formatReceiveCardScheme(String cardType, String insPassBack) {
        return String.format(SCHEME_FORMAT, Uri.encode(SCHEME_URL.replace("{{KEY1}}", Uri.encode(cardType))
                .replace("{{KEY2}}", Uri.encode(insPassBack)).replace("{{KEY3}}", Uri.encode(MESSAGE_NATIVE_CALLBACK_RESULT))));
    }

    /**
     * Starts the caller's named activity with the receive result nested under receiveResult, plus
     * insideFlag and the caller's insPassBack so it can match the reply.
     */
    private void notifyAuthFinish(Context context, String insPkg, String insAction,
                                  final Bundle result, String insPassBack) {
        Intent intent = new Intent();
        // Needed because the context given here may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(insPkg, insAction);

        Bundle bundle = new Bundle();
        bundle.putBoolean("insideFlag", true);
        bundle.putBundle("receiveResult", result);
        bundle.putString("insPassBack", insPassBack);
        intent.putExtras(bundle);

        LoggerFactory.getTraceLogger().info("buscode", "BusCodeReceiveCard::notifyAuthFinish");

        context.startActivity(intent);
    }

    /**
     * An empty or malformed string throws JSONException, which receiveCard handles; missing keys
     * come back as empty strings from optString.
     */
    private ReceiveCardBizData parseInsBizData(String insBizData) throws JSONException {
        JSONObject jsonObject = new JSONObject(insBizData);
        ReceiveCardBizData bizData = new ReceiveCardBizData();
        bizData.cardType = jsonObject.optString("cardType");
        bizData.appName = jsonObject.optString("appName");
        return bizData;
    }

    /**
     * 领卡入口
     */
    final void receiveCardAction(Context context, Bundle params) throws JSONException {
        LoggerFactory.getTraceLogger().info("buscode", "BusCodeReceiveCard::receiveCardAction > params ::" + params);
        String insBizData = params.getString("insBizData", "");
        String insPkg = params.getString("insPkg", "");
        String insAction = params.getString("insAction", "");
        String insPassBack = params.getString("insPassBack", "");

        // Blocks this thread until a callback releases RECEIVE_CARD_LOCK, and only then relaunches
        // the caller.
        Bundle receiveResult = startReceiveCard(context, parseInsBizData(insBizData), insPassBack);
        notifyAuthFinish(context, insPkg, insAction, receiveResult, insPassBack);
    }

    /**
     * Kept as a field so the native receiver can also unregister it.
     */
    private BroadcastReceiver mMessageReceiver;

    /**
     * Null unless the jump-back switch was on when startReceiveCard ran; the web receiver checks
     * for that before unregistering it.
     */
    BroadcastReceiver mMessageNativeReceiver;

    /**
     * Registers a receiver for the page's native callback; on a matching insPassBack it shows the
     * pop bar and releases the waiting thread only if the user accepts.
     */
    private void registerNativeReceiveCardMessage(final Context context, final ReceiveCardBizData bizData,
                                                  final String insPassBack, final Bundle result){

        mMessageNativeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {

                final Bundle extras = intent.getExtras();

                if (extras != null) {

                    String receivedPassBack = extras.getString("insPassBack", "");
                    // Added to the broadcast extras before the insPassBack check, so it reaches
                    // the result only through the accept path below.
                    extras.putString("result","success");
                    if (TextUtils.equals(insPassBack, receivedPassBack)) {
                        //ask the user whether to return to the calling app
						IAUPopBarCallback auPopBarCallback = new IAUPopBarCallback() {
                            @Override
                            public void onFinish(boolean accept) {
                                // On decline or timeout nothing is copied or released, so
                                // startReceiveCard keeps waiting for the web callback on the other
                                // receiver.
                                if (!accept) {
                                    LoggerFactory.getTraceLogger().info("inside", "auPopBar:: get accept=false.");
                                    return;
                                } else {
                                    LoggerFactory.getTraceLogger().info("inside", "auPopBar:: get accept=true.");
                                }
                                // Copies into the Bundle that startReceiveCard returns; this
                                // happens before the notify so the woken thread sees the data.
                                result.putAll(extras);
                                //safe release
                                synchronized (RECEIVE_CARD_LOCK) {
                                    RECEIVE_CARD_LOCK.notifyAll();
                                }
                                //unregister
                                try {
                                    // Both receivers are removed so a later broadcast from either
                                    // path cannot write into a result that has already been
                                    // returned.
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageNativeReceiver);
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
                                } catch (Throwable e) {
                                    LoggerFactory.getTraceLogger().print("buscode", e);
                                }
                            }
                        };

                        try {
                            // Returns at once; the callback runs later on another thread after the
                            // user answers or the wait times out.
                            showAUPopBar(bizData.appName, auPopBarCallback);
                        } catch (Throwable throwable) {
                            LoggerFactory.getTraceLogger().error("inside",throwable);
                        }

                    } else {
                        LoggerFactory.getTraceLogger().error("buscode",
                                "insPassBack unmatch for native: " + insPassBack + "," + receivedPassBack);
                    }
                }
            }
        };

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(MESSAGE_NATIVE_CALLBACK_RESULT);
        LocalBroadcastManager
            .getInstance(context).registerReceiver(mMessageNativeReceiver, localIntentFilter);
    }

    /**
     * Registers a receiver for the web page's callback; a matching insPassBack copies all extras
     * into the result, and a null-extras broadcast still releases the wait with an empty result.
     */
    private void registerReceiveCardMessage(final Context context, final String insPassBack,
                                            final Bundle result) {
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    String receivedPassBack = extras.getString("insPassBack", "");
                    if (TextUtils.equals(insPassBack, receivedPassBack)) {
                        result.putAll(extras);
                    } else {
                        LoggerFactory.getTraceLogger().error("buscode",
                                "insPassBack unmatch: " + insPassBack + "," + receivedPassBack);
                        // A mismatched passBack leaves the receiver registered and the wait
                        // unreleased, so only the expected reply ends the flow.
                        return;
                    }
                }
                //safe release
                synchronized (RECEIVE_CARD_LOCK) {
                    RECEIVE_CARD_LOCK.notifyAll();
                }
                //unregister
                try {
                    // Here this is the web receiver itself; the native one is also removed if it
                    // was registered.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (mMessageNativeReceiver != null) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageNativeReceiver);
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().print("buscode", e);
                }
            }
        };

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(MESSAGE_CALLBACK_RESULT);
        LocalBroadcastManager
            .getInstance(context).registerReceiver(mMessageReceiver, localIntentFilter);
    }

    /**
     * 执行弹出topBar
     */
    final void showAUPopBar(String appName, final IAUPopBarCallback auPopBarCallback) {

        // Holds the clicked choice, written on the UI thread by the button listeners and read by
        // the background task after its wait.
        final Bundle bundle = new Bundle();

        // Local monitor that the button listeners notify to cut short the background task's
        // 30-second wait.
        final Object lock = new Object();

        appName = (appName == null ? "" : appName);

        final Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getTopActivity().get();

        // With no activity to attach to, the pop bar is skipped and the result is reported as
        // declined.
        if (activity == null) {
            //top activity null
            LoggerFactory.getTraceLogger().error("inside", "auPopBar::topView null.");
            auPopBarCallback.onFinish(false);
            return;
        }

        final AUPopBar popBar = new AUPopBar(activity);
        popBar.setTipsText("领卡成功，是否返回" + appName + "？");
        popBar.setRightBottonText("立即返回");

        popBar.getRightBotton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerFactory.getTraceLogger().info("inside", "auPopBar::right button.");
                try {
                    popBar.disappearAction();
                    // Stored before the notify so the woken background task reads true rather than
                    // the default.
                    bundle.putBoolean(KEY_ACCEPT, true);
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("inside", e);
                }
            }
        });

        popBar.getCancleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerFactory.getTraceLogger().info("inside", "auPopBar::cancel button.");
                try {
                    popBar.disappearAction();
                    bundle.putBoolean(KEY_ACCEPT, false);
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("inside", e);
                }
            }
        });
        // Colors are ARGB: a partly transparent black bar and an opaque blue button.
        popBar.setPopBarColor(0x88000000);
        popBar.getRightBotton().setBackgroundColor(0xFF108EE9);

        // The wait below must not run on the UI thread, since the button clicks that end it are
        // handled there.
        TaskController.run(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                popBar.show();
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("inside", e);
                            }
                        }
                    });

                    // Waits up to 30000 ms for a button click; on timeout accept stays unset.
                    synchronized (lock) {
                        try {
                            //wait auPopBar is closed
                            lock.wait(30000);
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error("inside", e);
                        }
                    }
                    LoggerFactory.getTraceLogger().info("inside", "auPopBar::lock release.");
                    // Hides the bar again on the UI thread so it also goes away after a timeout
                    // when no button was pressed.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                popBar.disappearAction();
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("inside", e);
                            }
                        }
                    });

                    // Defaults to false, so a timeout or missing click counts as declined.
                    boolean accept = bundle.getBoolean(KEY_ACCEPT, false);
                    LoggerFactory.getTraceLogger().info("inside", "auPopBar::accept=" + accept);

                    auPopBarCallback.onFinish(accept);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("inside", e);
                }
            }
        });
    }

    /**
     * Looks up the scheme service from the micro-application context and hands it the parsed URI
     * to open the page.
     */
    private void startProcessScheme(String scheme) {
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        schemeService.process(Uri.parse(scheme));
    }

    /**
     * start the receive card page and wait for its callback
     * @return the redirect info, to forward to the ins
     */
    private Bundle startReceiveCard(Context context, ReceiveCardBizData bizData, String insPassBack) {

        // Shared with both receivers, which fill it before releasing RECEIVE_CARD_LOCK.
        Bundle result = new Bundle();

        // Receivers are registered before the page opens so its callback broadcast cannot arrive
        // unheard.
        registerReceiveCardMessage(context, insPassBack, result);

        // The native pop bar path is added only when this switch is on; otherwise only the web
        // callback can release the wait.
        if (InsideSwitchConfig.enableReceiveCardJumpBack()) {
            registerNativeReceiveCardMessage(context, bizData, insPassBack, result);
        }

        String scheme = formatReceiveCardScheme(bizData.cardType, insPassBack);
        //start receive card process
        startProcessScheme(scheme);
        //wait for the receive card callback
        synchronized (RECEIVE_CARD_LOCK) {
            try {
                // Waits with no timeout; this thread stays blocked until one of the receivers
                // notifies.
                RECEIVE_CARD_LOCK.wait();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("buscode", e);
            }

        }
        return result;
    }

    /**
     * Entry point; runs the whole flow on a TaskController thread because it blocks until the
     * claim page replies.
     */
    public void receiveCard(final Context context, final Bundle params) {
        TaskController.run(new Runnable() {

            @Override
            public void run() {
                try {
                    receiveCardAction(context, params);
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().error("buscode", e);
                    try {
                        notifyAuthFinish(context, params.getString("insPkg", ""), params.getString("insAction", ""),
                                new Bundle(), params.getString("insPassBack", ""));
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("buscode", t);
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("buscode", e);
                }
            }
        });
    }
}
