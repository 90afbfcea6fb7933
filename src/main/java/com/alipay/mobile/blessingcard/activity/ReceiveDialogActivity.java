/*
 * Shows the dialog for receiving a blessing card. onCreate checks that the event is still on and
 * that an intent exists, stores source and prizeType, and reads a country code from the last known
 * location. It then either shows ReceiveCardDialog straight from the intent extras or, when a card
 * id is present, first runs the acceptCheck RPC. AcceptInfoSubscriber turns that RPC result into
 * onResultRefresh or a finish. The dialog reports back through onSuccess and onFail, and the
 * overridden finish records the close so onDestroy can send the close notice.
 */
package com.alipay.mobile.blessingcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuAcceptCardCheckReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardCheckResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuGiveCardReceiverVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.component.Router;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.util.ShareUtils;
import com.alipay.mobile.blessingcard.view.dialog.BaseDialog;
import com.alipay.mobile.blessingcard.view.dialog.ReceiveCardDialog;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;

import java.util.List;

/**
 * 领取弹窗
 */
public class ReceiveDialogActivity extends BcBaseFragmentActivity implements BaseDialog.DialogCallback {
    public static ChangeQuickRedirect instantRunRedirect;
    /**
     * Filled once by getLocation in onCreate, before either dialog path, so that showDialog can
     * put it into the extras. It is the empty string when no code was found or the lookup is
     * turned off.
     */
    private String countryCode;
    private boolean isOpFinish = false;
    /**
     * True when the activity is rebuilt from saved state and an old ReceiveCardDialog was found
     * and removed; showDialog passes it on to the new dialog.
     */
    private boolean isRepeat = false;
    private String prizeType;
    private String source;

    /**
     * Runs the acceptCheck call of WufuRpc. params[0] is the request that requestAcceptInfo gives
     * as the last argument to RpcRunner.run.
     */
    private static class RequestAcceptInfoRunnable implements RpcRunnable {
        public static ChangeQuickRedirect instantRunRedirect;

        private RequestAcceptInfoRunnable() {
        }

        public Object execute(Object... params) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, instantRunRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuAcceptCardCheckResPB.class);
            if (proxyResult.isSupported) {
                return (WufuAcceptCardCheckResPB) proxyResult.result;
            }
            return ((WufuRpc) MicroServiceUtil.getRpcProxy(WufuRpc.class)).acceptCheck((WufuAcceptCardCheckReqPB) params[0]);
        }
    }

    /**
     * 领取校验结果回调
     */
    private static class AcceptInfoSubscriber extends BcRpcSubscriber {
        public static ChangeQuickRedirect instantRunRedirect;
        /**
         * Holds the activity directly, so each callback checks or finishes that same instance.
         */
        private final ReceiveDialogActivity activity;

        AcceptInfoSubscriber(ReceiveDialogActivity activity, String bizType) {
            super(activity, bizType);
            this.activity = activity;
        }

        @Override
        public void onFail(Object result) {
            WufuAcceptCardCheckResPB res = (WufuAcceptCardCheckResPB) result;
            if (!PatchProxy.proxy(new Object[]{res}, this, instantRunRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardCheckResPB)", new Class[]{WufuAcceptCardCheckResPB.class}, Void.TYPE).isSupported) {
                // A response that arrives after the activity began finishing is only logged, so no
                // dialog is shown on a closing screen.
                if (activity.isFinishing()) {
                    LogCatUtil.warn("BlessingCard_RCD_activity", "requestAcceptInfo() onFail: activity is finishing");
                } else if (res == null || res.cardModelVo == null) {
                    super.onFail(res);
                    activity.finish();
                } else {
                    activity.onResultRefresh(res);
                    ShareUtils.mockChatMessage(res.chatMockMsg, true);
                }
            }
        }

        @Override
        public void onSuccess(Object result) {
            WufuAcceptCardCheckResPB res = (WufuAcceptCardCheckResPB) result;
            if (!PatchProxy.proxy(new Object[]{res}, this, instantRunRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardCheckResPB)", new Class[]{WufuAcceptCardCheckResPB.class}, Void.TYPE).isSupported) {
                activity.onResultRefresh(res);
                ShareUtils.mockChatMessage(res.chatMockMsg, true);
            }
        }

        @Override
        public void onException(Exception e, RpcTask task) {
            if (!PatchProxy.proxy(new Object[]{e, task}, this, instantRunRedirect, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[]{Exception.class, RpcTask.class}, Void.TYPE).isSupported) {
                // After the base subscriber handles the exception, the activity is finished so the
                // screen does not stay open with no dialog.
                super.onException(e, task);
                activity.finish();
            }
        }
    }

    @Override
    public final void onFail() {
        // Only logs: a dialog failure does not finish the activity.
        if (!PatchProxy.proxy(new Object[]{null}, this, instantRunRedirect, false, "onFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity onFail");
        }
    }

    @Override
    public final void onSuccess(BaseDialog base) {
        if (!PatchProxy.proxy(new Object[]{base}, this, instantRunRedirect, false, "onSuccess(com.alipay.mobile.blessingcard.view.dialog.BaseDialog)", new Class[]{BaseDialog.class}, Void.TYPE).isSupported) {
            LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity onSuccess");
            // If dismissing throws, notifyCardReceived is skipped too, but finish still runs after
            // the catch.
            try {
                base.dismissAllowingStateLoss();
                CommonUtil.notifyCardReceived(this.source, this.prizeType);
            } catch (Exception e) {
                LogCatUtil.error("BlessingCard_RCD_activity", "dismissAllowingStateLoss error: " + e.getMessage());
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, instantRunRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity onCreate savedInstanceState=" + (savedInstanceState == null ? "null" : "!=null"));
            // On recreation, super.onCreate restores the old ReceiveCardDialog. It is removed here
            // because the flow below shows a new one, and isRepeat records that this happened.
            if (savedInstanceState != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReceiveCardDialog.class.getSimpleName());
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(fragment);
                    // commitAllowingStateLoss lets the removal commit even after state has been
                    // saved, where a plain commit would throw.
                    fragmentTransaction.commitAllowingStateLoss();
                    this.isRepeat = true;
                }
            }
            requestWindowFeature(1);
            // Each early exit sends the close notice before finishing; the event-over case also
            // calls handleEmpathyUrl.
            if (Router.isActivityOver()) {
                LogCatUtil.warn("BlessingCard_RCD_activity", "activity is end");
                CommonUtil.notifyCardDialogClose();
                CommonUtil.handleEmpathyUrl();
                finish();
                return;
            }
            Intent intent = getIntent();
            if (intent == null) {
                LogCatUtil.error("BlessingCard_RCD_activity", "need input param but no found, finish activity");
                CommonUtil.notifyCardDialogClose();
                finish();
                return;
            }
            this.source = intent.getStringExtra("source");
            this.prizeType = intent.getStringExtra("prizeType");
            // The source "ar_fu" switches to the ArReceiveDialogTheme style; any other source
            // keeps the default theme.
            if (TextUtils.equals(this.source, "ar_fu")) {
                LogCatUtil.info("BlessingCard_RCD_activity", "bizType:" + this.source);
                setTheme(R.style.ArReceiveDialogTheme);
            }
            this.countryCode = getLocation();
            String cardId = null;
            String senderUserId = null;
            String receiverType = null;
            // If reading these extras throws, the failure is logged and the ids stay null, which
            // sends the flow to the no-RPC path below.
            try {
                cardId = intent.getStringExtra("cId");
                senderUserId = intent.getStringExtra("sUid");
                receiverType = intent.getStringExtra("rtype");
            } catch (Exception e) {
                LogCatUtil.warn("BlessingCard_RCD_activity", e);
            }
            // With no card id, the dialog is built from the intent extras alone with a null
            // receiver list. A fresh Bundle stands in for missing extras because showDialog writes
            // into it. A non-empty id starts the RPC, and the dialog waits for its result.
            if (TextUtils.isEmpty(cardId)) {
                Bundle extras = intent.getExtras();
                showDialog(extras != null ? extras : new Bundle(), null);
            } else {
                requestAcceptInfo(cardId, senderUserId, receiverType);
            }
        }
    }

    /**
     * Writes country_code into the given bundle, so the bundle must not be null. The receiver list
     * and isRepeat are set as fields on the dialog. The fragment tag is the simple class name that
     * onCreate searches for on recreation.
     */
    final void showDialog(Bundle extras, List<WufuGiveCardReceiverVoPB> receiverVos) {
        if (!PatchProxy.proxy(new Object[]{extras, receiverVos}, this, instantRunRedirect, false, "showDialog(android.os.Bundle,java.util.List)", new Class[]{Bundle.class, List.class}, Void.TYPE).isSupported) {
            extras.putString("country_code", this.countryCode);
            ReceiveCardDialog f = ReceiveCardDialog.newInstance2(extras);
            f.dialogCallback = this;
            f.isRepeat = this.isRepeat;
            f.receiverList = receiverVos;
            setFinishOnTouchOutside(false);
            f.show(getSupportFragmentManager(), f.getClass().getSimpleName());
        }
    }

    /**
     * Builds the acceptCheck request from the card id, sender id and receiver type, plus the
     * template and description versions held by ConfigDataManager. The subscriber is created with
     * bizType "fu" and reports back to this activity.
     */
    private void requestAcceptInfo(String wufuId, String ownerId, String receiverType) {
        if (!PatchProxy.proxy(new Object[]{wufuId, ownerId, receiverType}, this, instantRunRedirect, false, "requestAcceptInfo(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            WufuAcceptCardCheckReqPB req = new WufuAcceptCardCheckReqPB();
            req.cardId = wufuId;
            req.senderUserId = ownerId;
            req.receiverType = receiverType;
            req.cardTemplateVersion = ConfigDataManager.getInstance().getCardTemplatesVersion();
            req.cardDescVersion = ConfigDataManager.getInstance().getCardDescVersion();
            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
            RpcRunner.run(config, new RequestAcceptInfoRunnable(), new AcceptInfoSubscriber(this, "fu"), req);
        }
    }

    private void onResultRefresh(WufuAcceptCardCheckResPB res) {
        if (!PatchProxy.proxy(new Object[]{res}, this, instantRunRedirect, false, "onResultRefresh(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardCheckResPB)", new Class[]{WufuAcceptCardCheckResPB.class}, Void.TYPE).isSupported) {
            if (res == null) {
                finish();
            } else if (res.cardModelVo != null) {
                Bundle extras = null;
                try {
                    // Starts from the launching intent's extras, so the dialog still gets source,
                    // prizeType and any other extras alongside the response fields.
                    extras = getIntent().getExtras();
                } catch (Exception e) {
                    LogCatUtil.error("BlessingCard_RCD_activity", "get extras error!");
                }
                if (extras == null) {
                    extras = new Bundle();
                }
                // The result code maps to receiveResultDesc: "1000" gives 1, "5149" gives 2, and
                // anything else, null included, gives 3. For example, "5150" gives 3 and also sets
                // reSend to true below.
                int receiveResultDesc = TextUtils.equals(res.code, "1000") ? 1 : TextUtils.equals(res.code, "5149") ? 2 : 3;
                if (TextUtils.equals(res.code, "5150")) {
                    extras.putBoolean("reSend", true);
                }
                // The card model reaches the dialog as its serialized bytes, Base64-encoded with
                // default flags, under the key cardJson; resultView goes under receiveResultCode.
                String encodeToString = Base64.encodeToString(res.cardModelVo.toByteArray(), 0);
                extras.putInt("receiveResultDesc", receiveResultDesc);
                extras.putString("receiveResultCode", res.resultView);
                extras.putString("cardJson", encodeToString);
                LogCatUtil.info("BlessingCard_RCD_activity", encodeToString);
                showDialog(extras, res.receiverVos);
            } else {
                LogCatUtil.error("BlessingCard_RCD_activity", "rpc response success=true but blessingCards is null");
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity onDestroy isrRpeat=" + this.isRepeat + " isOpFinish=" + this.isOpFinish);
            // Only finish sets isOpFinish, so a destroy without a finish call, such as a
            // configuration change, does not report the dialog as closed.
            if (this.isOpFinish) {
                CommonUtil.notifyCardDialogClose();
            }
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity onPause");
        }
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            // The flag is set before super.finish so that onDestroy sees it. Result code 500 is
            // set on every finish, and overridePendingTransition(0, 0) right after finishing turns
            // off the exit animation.
            this.isOpFinish = true;
            LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity finish");
            setResult(500);
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    private String getLocation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "getLocation()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The configured locationFuTimeout is treated as seconds and multiplied by 1000 to give
        // the cache interval in milliseconds; for example, "600" gives 600000. An empty or
        // unparsable value gives 7200000. Zero or a negative value returns "" without asking the
        // location service.
        LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity getLocation");
        long locationFuTimeout = 0;
        String timeout = ConfigDataManager.getInstance().locationFuTimeout();
        if (!TextUtils.isEmpty(timeout)) {
            try {
                locationFuTimeout = Long.parseLong(timeout) * 1000;
            } catch (Throwable th) {
                LogCatLog.e("BlessingCard_RCD_activity", th);
                locationFuTimeout = 7200000;
            }
        } else {
            locationFuTimeout = 7200000;
        }
        if (locationFuTimeout <= 0) {
            return "";
        }
        LBSLocationManagerService lbsLocationManagerService2 = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("fuka");
        request.setNeedAddress(true);
        request.setReGeoLevel(2);
        request.setCacheTimeInterval(locationFuTimeout);
        LBSLocation location = lbsLocationManagerService2.getLastKnownLocation(request);
        String countryCode2 = "";
        // A missing location or a missing reverse-geocode result leaves the code as the empty
        // string.
        if (location != null && location.getReGeocodeResult() != null) {
            countryCode2 = location.getReGeocodeResult().getCountryCode();
        }
        LogCatUtil.info("BlessingCard_RCD_activity", "ReceiveDialogActivity getLocation countryCode:" + countryCode2);
        return countryCode2;
    }
}
