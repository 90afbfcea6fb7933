package com.alipay.mobile.nfc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.IApplicationInstaller;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nfc.R;

/**
 * The app a card needs (the extra "APP_ID"): 201 under "UPGRADE" when it is not installed, 202 when
 * it needs an update. Its button installs the app through the app manager; once installed the page
 * closes.
 */
public class NFCAppDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "NFC/AppDetail";

    private static final int UPGRADE = 202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_app_detail);
        final String appId = getIntent().getStringExtra("APP_ID");
        boolean upgrade = getIntent().getIntExtra("UPGRADE", 201) == UPGRADE;
        LoggerFactory.getTraceLogger().debug(TAG, "appId: " + appId + ", upgrade: " + upgrade);

        APTitleBar titleBar = (APTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(getString(R.string.app_detail_title));
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_app_detail_tip)).setText(upgrade ? R.string.app_detail_upgrade
                : R.string.app_detail_install);
        final Button action = (Button) findViewById(R.id.btn_app_detail_action);
        action.setText(upgrade ? R.string.app_upgrade : R.string.app_install);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManageService appManageService = findServiceByInterface(AppManageService.class.getName());
                if (appManageService == null) {
                    return;
                }
                action.setEnabled(false);
                appManageService.installApplication(appId, new IApplicationInstaller.IApplicationInstallCallback() {
                    @Override
                    public void installed(final boolean success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoggerFactory.getTraceLogger().debug(TAG, "installed: " + success);
                                if (success) {
                                    finish();
                                } else {
                                    action.setEnabled(true);
                                }
                            }
                        });
                    }
                }, null);
            }
        });
    }
}
