/*
 * Base for the city-card NFC pages. onCreate registers the page in the shared NfcSessionManager
 * stack and lets the subclass build its views through loadView. It then checks the NFC permission
 * and three device and wallet conditions before passing the launch Intent to handleIntent. A
 * permission granted at once and one granted later through onRequestPermissionsResult both end in
 * doCreateWithCheckingPermissions. Subclasses opt into NFC foreground dispatch by returning true
 * from shouldForegroundDispatch.
 */
package com.alipay.mobile.citycard.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Window;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.routing.NfcServiceHolder;
import com.alipay.mobile.citycard.activity.routing.NfcServiceLocator;
import com.alipay.mobile.citycard.util.NoNfcFeatureDialogRunnable;
import com.alipay.mobile.citycard.util.NfcDisabledDialogRunnable;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.citycard.util.nfc.NfcEnvironmentUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nfc.NFCResponsable;
import com.googlecode.androidannotations.annotations.EActivity;

import java.lang.ref.SoftReference;

@SuppressLint("Override")
@EActivity
public abstract class BaseCityCardActivity extends BaseFragmentActivity implements CityCardHost, NFCResponsable {

    private static final String LOG_TAG = "CityCard/BaseCityCardActivity";
    /**
     * Request code passed to requestPermissions in onCreate; onRequestPermissionsResult acts only
     * when the returned code equals it, and other codes just fall through to super.
     */
    private static final int ACCESS_REQUEST_PERMISSIONS = 32;

    public boolean nfcEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and before the setContentView done in loadView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        NfcSessionManager sessionManager = NfcSessionManager.getInstance();
        LogCatLog.d("CityCard/CityCardActivityManager", "push nfc activity into stack" + sessionManager.activityStack.size());
        synchronized (sessionManager) {
            // Entries are SoftReferences, so a page the system has collected leaves a null behind,
            // which onDestroy cleans up; the push holds the manager's lock because onDestroy edits
            // the same stack.
            sessionManager.activityStack.push(new SoftReference<>(this));
        }
        // Views are built before the permission check so that handleIntent, which may run right
        // after in doCreateWithCheckingPermissions, finds them in place.
        loadView();
        LogCatLog.w(LOG_TAG, "doCreateWithCheckingPermissions");
        String[] permissions = {"android.permission.NFC"};
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            doCreateWithCheckingPermissions();
        } else {
            // This call does not wait for the user; onCreate returns here and the checks resume in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, ACCESS_REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onResume() {
        LogCatLog.d(LOG_TAG, "onResume");
        super.onResume();
        // Foreground dispatch stays off unless a subclass overrides shouldForegroundDispatch, and
        // a null NFC service is skipped; onPause mirrors this, so dispatch is active only while
        // the page is resumed.
        if (shouldForegroundDispatch()) {
            NfcServiceHolder nsLocator = NfcServiceLocator.getInstance();
            if (nsLocator.nfcService != null) {
                nsLocator.nfcService.enableForegroundDispatch(this);
            }
        }
    }

    @Override
    public void onPause() {
        LogCatLog.d(LOG_TAG, "onPause");
        super.onPause();
        if (shouldForegroundDispatch()) {
            NfcServiceHolder nsLocator = NfcServiceLocator.getInstance();
            if (nsLocator.nfcService != null) {
                nsLocator.nfcService.disableForegroundDispatch(this);
            }
        }
    }

    /**
     * 检查NFC芯片、系统NFC开关和钱包NFC开关，全部满足时处理启动Intent；
     */
    private void doCreateWithCheckingPermissions() {
        LogCatLog.w(LOG_TAG, "doOnCreate called, permission granted");
        LogCatLog.d(LOG_TAG, "checkNfcEnvironment");
        // The checks form an else-if chain, so at most one failure dialog appears. For example, a
        // device with NFC hardware but the system switch off gets only the
        // NfcDisabledDialogRunnable, and flag stays false, so handleIntent is not called here.
        boolean flag = true;
        if (!NfcEnvironmentUtil.hasNfcFeature(mMicroApplicationContext.getApplicationContext())) {
            LogCatLog.d(LOG_TAG, "no nfc feature");
            LogAgentUtil2.logClick(LogAgentSeedEnum.SEED_NO_NFC_FEATURE);
            flag = false;
            PaymentCallbackAdapter paymentcalllback = new PaymentCallbackAdapter(this);
            InstallDialogClickListener installdialogcalllback = new InstallDialogClickListener(this);
            (new Handler(getMainLooper())).post(new NoNfcFeatureDialogRunnable(this, paymentcalllback, installdialogcalllback));
        }
        else if (!NfcEnvironmentUtil.isNfcEnabled(mMicroApplicationContext))
        {
            LogCatLog.d(LOG_TAG, "nfc disabled");
            flag = false;
            OpenNfcSettingsListener opennfcsettinglistener = new OpenNfcSettingsListener(this);
            ConnectionBssidCompareClosure connectionbssidcompareclosure = new ConnectionBssidCompareClosure(this);
            (new Handler(getMainLooper())).post(new NfcDisabledDialogRunnable(this, opennfcsettinglistener, connectionbssidcompareclosure));
        }
        else
        if (!NfcEnvironmentUtil.isAlipayNfcEnabled(mMicroApplicationContext))
        {
            LogCatLog.d(LOG_TAG, "alipay wallet nfc swith disabled");
            flag = false;
            CancelAlipayNfcListener cancelalipaynfclistener = new CancelAlipayNfcListener(this);
            EnableAlipayNfcListener enablealipaynfclistener = new EnableAlipayNfcListener(this);
            // In this case handleIntent is put off, not dropped: EnableAlipayNfcListener calls it
            // after turning the wallet switch on.
            alert(null, getResources().getString(CityCardResources.dialog_nfc_is_not_enable_in_wallet), getResources().getString(CityCardResources.dialog_open), enablealipaynfclistener, getResources().getString(CityCardResources.dialog_cancel), cancelalipaynfclistener, Boolean.valueOf(true));
        }
        if (flag)
        {
            handleIntent(getIntent());
        }
    }

    /**
     * Hook for subclasses. It runs with getIntent() once all checks pass, or from
     * EnableAlipayNfcListener.
     */
    protected synchronized void handleIntent(Intent intent) {
        // 默认行为是什么也不做。
    }

    @Override
    protected void onDestroy() {
        NfcSessionManager sessionManager = NfcSessionManager.getInstance();
        LogCatLog.i("CityCard/CityCardActivityManager", "pop nfc activity out of stack: " + sessionManager.activityStack.size());
        synchronized (sessionManager) {
            // 移除本页面以及已被回收的页面
            for (int index = sessionManager.activityStack.size() - 1; index >= 0; index--) {
                // Walks from the top down so that removing an entry does not shift the indices
                // still to be visited; a null host means the SoftReference was cleared.
                CityCardHost host = sessionManager.activityStack.get(index).get();
                if (host == null || host == this) {
                    sessionManager.activityStack.remove(index);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case ACCESS_REQUEST_PERMISSIONS: {
                // On grant, the same checks run as on the direct path in onCreate. On denial, a
                // dialog that cannot be cancelled is shown, and PermissionDeniedClickListener
                // handles its only button.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    doCreateWithCheckingPermissions();
                } else {
                    LogCatLog.w(LOG_TAG, "permissions denied, finish activity immediately");
                    int msg = CityCardResources.permission_no_nfc;
                    PermissionDeniedClickListener listener = new PermissionDeniedClickListener(this);
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage(msg)
                            .setPositiveButton(CityCardResources.dialog_ok, listener)
                            .create();
                    alertDialog.show();
                }
                break;
            }
            default: {
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public boolean shouldForegroundDispatch() {
        return false;
    }

    /**
     * Called from onCreate after super.onCreate and before any permission or NFC check; subclasses
     * set their content view here.
     */
    protected abstract void loadView();

    public void onNfcPrepared() {
    }

    @Override
    @SuppressLint("InlinedApi")
    public synchronized boolean onNfcEvent(Intent intent) {
        return false;
    }

    public final void onNfcDetected() {
        // runOnUiThread runs ScanResultsClosure at once when already on the UI thread, and
        // otherwise posts it there.
        runOnUiThread(new ScanResultsClosure(this));
    }
}
