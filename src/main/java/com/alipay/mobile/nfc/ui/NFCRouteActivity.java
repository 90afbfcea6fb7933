/*
 * Routes an incoming NFC tag intent to a business processor and then closes itself. The first
 * launch and any later intent take the same path: read the "nfcparam" bundle, have
 * NFCBizProcessorManager pick an NfcType and a matching NFCBizProcessor, hand the bundle to that
 * processor and finish. If no processor is found, the activity stays open on its start-up layout.
 * The back key finishes the activity, exits the micro-application context or kills the process,
 * depending on which context is present.
 */
package com.alipay.mobile.nfc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nfc.R;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessor;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessorManager;
import com.alipay.mobile.nfc.info.NfcType;
import com.alipay.mobile.nfc.strategy.NfcStrategy;

public class NFCRouteActivity extends BaseFragmentActivity {
    private static String TAG = "NFC/Route";

    /**
     * Resolved again from the parameters of every new intent, replacing the previous value.
     */
    NfcType nfcType;

    /**
     * Processor chosen for nfcType; it is null when the manager has none, and then the activity is
     * not finished.
     */
    NFCBizProcessor proc;

    private Bundle mParam;

    /**
     * Built lazily on the first showUploadDialog call and reused after that, so its buttons are
     * set up only once.
     */
    private AlertDialog uploadDialog;

    private void cancleUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    /**
     * Both branches call finish(); the check only picks which debug line is logged, depending on
     * whether the context exists and finds app "20000001".
     */
    private void finishWithCheck() {
        if (mMicroApplicationContext != null && mMicroApplicationContext.findAppById("20000001") != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "finishWithCheck - inside");
            finish();
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "finishWithCheck - outside");
            finish();
        }
    }

    private void initTitleBar() {
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.titleBar);

        // The title bar back button goes through onBackPressed and not through onBackKeyDown, so
        // it never takes the exit or kill paths.
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * There are three outcomes: if app "20000001" is found, only this activity finishes; if the
     * context is present but the app is absent, the whole micro-application context exits; if
     * there is no context, the process kills itself and exits with status 10.
     */
    final void onBackKeyDown() {
        if (mMicroApplicationContext != null) {
            if (mMicroApplicationContext.findAppById("20000001") != null) {
                finish();
            } else {
                mMicroApplicationContext.exit();
            }
        } else {
            // The native crash handler is told about the exit before the process is killed.
            NativeCrashHandlerApi.onExit();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    private void showUploadDialog() {
        // Nothing is shown when the strategy disables business jumps.
        if (NfcStrategy.businessJumpEnable()) {
            if (null == uploadDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog cannot be cancelled, so the user must pick a button; confirm also
                // finishes the activity, while cancel only closes the dialog.
                builder.setMessage("该卡暂时无法识别，是否愿意上报卡类型信息，以支持我们后续优化?").setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int id) {
                                finish();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                uploadDialog = builder.create();
            }
            uploadDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoggerFactory.getTraceLogger().info(TAG, "onCreate - create nfc activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_start_up);
        initTitleBar();
        // Sending the launching intent through onNewIntent keeps one routing path; it runs after
        // the layout and title bar are set, so they exist if no processor is found.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoggerFactory.getTraceLogger().info(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by onBackKeyDown and is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoggerFactory.getTraceLogger().info(TAG, "onNewIntent: " + intent);

        // 重置isPrevent标记
        mApp.setIsPrevent(false);

        // The bundle may be null if the intent lacks this extra, and it is passed on unchanged to
        // both the manager and the processor.
        mParam = intent.getBundleExtra("nfcparam");

        // 根据intent选择对应的NFCBizProcessor
        nfcType = NFCBizProcessorManager.getInstance().loadNfcType(mParam);
        // The processor lookup depends on the type resolved just above, so these two calls must
        // stay in this order.
        proc = NFCBizProcessorManager.getInstance().loadBizProcessor(nfcType);

        // The type is set on the processor before the tag parameters are handed to it, and the
        // activity finishes only after that hand-off.
        if (null != proc) {
            proc.setNfcType(nfcType);
            proc.onNewTag(mParam);
            finishWithCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LoggerFactory.getTraceLogger().info(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoggerFactory.getTraceLogger().info(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoggerFactory.getTraceLogger().info(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoggerFactory.getTraceLogger().info(TAG, "onStop");
    }

}
