/*
 * Opens the balance micro-application's screens from a 'path' entry in its start bundle. onCreate
 * and onRestart store the bundle, and onStart routes on the path. Two values start list activities
 * by Intent, and 'auth' sends a quota upgrade RPC and shows its result in an alert. Any other
 * value opens a BirdNest template page unless one is already on top. UpgradeResultRpcRunnable is
 * the RPC body used by the 'auth' branch.
 */
package com.alipay.mobile.accountdetail.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.birdnest.BirdNestService;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.accountdetail.ui.DealListActivity_;
import com.alipay.mobile.accountdetail.ui.PointListActivity_;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobilewealth.biz.service.gw.api.account.AccountOperationManager;
import com.alipay.mobilewealth.biz.service.gw.request.account.AccountQuotaUpgradeReq;
import com.alipay.mobilewealth.biz.service.gw.result.account.AccountQuotaUpgradeResult;

import java.lang.ref.WeakReference;

public class AccountDetailApp extends ActivityApplication {
    public static final String PATH_KEY = "path";
    public static final String PATH_JFB = "point";
    public static final String PATH_DETAILLIST = "detaillist";
    public static final String PATH_COUPON = "coupon";
    public static final String PATH_COUPON_DETAIL = "couponDetail";
    public static final String PATH_COUPON_ID_KEY = "couponId";
    protected String pagePath;
    protected Bundle params;

    public static class UpgradeResultRpcRunnable implements RpcRunnable {
        /**
         * Expects element 0 to be the AccountQuotaUpgradeReq passed to RpcRunner.start in onStart;
         * any other type fails the cast.
         */
        public Object execute(Object[] paramArrayOfObject) {
            AccountOperationManager localAccountAndMemberManager = MicroServiceUtil
                    .getRpcProxy(AccountOperationManager.class);
            return localAccountAndMemberManager.increaseQuota((AccountQuotaUpgradeReq) paramArrayOfObject[0]);
        }
    }

    public String getEntryClassName() {
        return null;
    }

    protected void onCreate(Bundle paramBundle) {
        // 设置应用参数
        this.params = paramBundle;
    }

    protected void onDestroy(Bundle paramBundle) {

    }

    /**
     * Replacing params before onStart lets a restart switch to a new path; pagePath is overwritten
     * only when the new bundle is non-null.
     */
    protected void onRestart(Bundle paramBundle) {
        this.params = paramBundle;
        onStart();
    }

    protected void onStart() {


        // With no bundle, an empty one is created so the 'auth' branch can read levels without
        // null checks. pagePath then keeps its previous value, null on first start, which leads to
        // the template branch.
        if (this.params != null) {
            this.pagePath = this.params.getString("path");
        } else {
            this.params = new Bundle();
        }
        LoggerFactory.getTraceLogger().debug("balance", "path=" + this.pagePath + ",params=" + this.params);
        Intent localIntent = null;
        // These literals equal PATH_JFB and PATH_DETAILLIST; only these two branches set
        // localIntent.
        if ("point".equals(this.pagePath)) {
            localIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(), PointListActivity_.class);
        } else if ("detaillist".equals(this.pagePath)) {
            localIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
                    DealListActivity_.class);
        } else if ("auth".equals(this.pagePath)) {
            // The RPC subscriber takes an ActivityResponsable: first this app's top activity, then
            // the framework-wide top activity, and null if neither qualifies.
            Activity localActivity = getTopActivity();
            ActivityResponsable localActivityResponsable = null;
            if ((localActivity != null) && ((localActivity instanceof ActivityResponsable))) {
                localActivityResponsable = (ActivityResponsable) localActivity;
            }
            WeakReference<?> localWeakReference = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getTopActivity();
            if ((localActivityResponsable == null) && (localWeakReference != null)
                    && ((localWeakReference.get() instanceof ActivityResponsable))) {
                localActivityResponsable = (ActivityResponsable) localWeakReference.get();
            }
            RpcSubscriber localRpcSubscriber = new RpcSubscriber(localActivityResponsable) {
                protected final void onSuccess(Object paramAnonymousObject) {
                    AccountQuotaUpgradeResult localAccountQuotaUpgradeResult = (AccountQuotaUpgradeResult) paramAnonymousObject;
                    String str1 = LauncherApplicationAgent.getInstance().getBundleContext()
                            .getResourcesByBundle("android-phone-wallet-balance")
                            .getString(R.string.complete);
                    String str2 = localAccountQuotaUpgradeResult.successTips;
                    String str3 = localAccountQuotaUpgradeResult.quotaDesc;
                    DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface paramAnonymousDialogInterface,
                                                  int paramAnonymous2Int) {
                            // Destroys the whole micro-application only when
                            // getActiveActivityCount is zero or less, so a tap while its screens
                            // are still open leaves them running.
                            if (AccountDetailApp.this.getActiveActivityCount() <= 0) {
                                AccountDetailApp.this.destroy(AccountDetailApp.this.params);
                            }
                        }
                    };
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .Alert(str2, str3, str1, local1, null, null);
                }
            };
            RpcRunConfig localRpcRunConfig = RpcRunConfig.createFullGetConfig();
            // Overrides the preset from createFullGetConfig so that content is not auto-hidden
            // while the RPC runs.
            localRpcRunConfig.autoHideContentOnRun = false;
            AccountQuotaUpgradeReq localAccountQuotaUpgradeReq = new AccountQuotaUpgradeReq();
            // Levels come from the 'currentlevel' and 'targetlevel' keys and are null when absent,
            // e.g. after a start with no bundle.
            localAccountQuotaUpgradeReq.lastLevel = this.params.getString("currentlevel");
            localAccountQuotaUpgradeReq.targetLevel = this.params.getString("targetlevel");
            new RpcRunner(localRpcRunConfig, new UpgradeResultRpcRunnable(), localRpcSubscriber)
                    .start(localAccountQuotaUpgradeReq);
        } else if ((getTopActivity() != null) && (getTopActivity().getClass().getName().indexOf("BNTplActivity") > 0)) {
            // 模板页面已在栈顶，不再重复打开
        } else {
            // Default route: the title comes from the balance bundle's resources, and the template
            // id, title, owning bundle and title-bar color travel to BirdNest in one Bundle.
            String title = LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-balance").getString(R.string.accountdetail_balance);
            Bundle localBundle1 = new Bundle();
            localBundle1.putString("tplId", "WALLET-Balance@WealthAccountHome");
            localBundle1.putString("defaultTitle", title);
            localBundle1.putString("bundle_a", "android-phone-wallet-balance");
            localBundle1.putString("titlebar_bg_color", "#1B82D2");

            // APM 阶段埋点
            MainLinkRecorder localRecorder = MainLinkRecorder.getInstance();
            // The link record is initialised before its launch phase starts, and both calls use
            // the same LINK_BALANCE key.
            localRecorder.initLinkRecord("LINK_BALANCE");
            localRecorder.startLinkRecordPhase("LINK_BALANCE", "PHASE_BALANCE_LAUNCH");

            // Passes this app as owner of the full page; this branch starts its UI itself and
            // leaves localIntent null.
            MicroServiceUtil.getMicroService(BirdNestService.class).createFullPageWithParams(this, localBundle1);
        }
        // Only 'point' and 'detaillist' reach this; the activity is started through the
        // micro-application context with this app as its owner.
        if (localIntent != null)
            getMicroApplicationContext().startActivity(this, localIntent);
    }

    protected void onStop() {

    }
}
