/*
 * Transparent trampoline activity that forwards a desktop-shortcut VIEW intent to SchemeService
 * and then closes. onCreate accepts the intent only when its action is ACTION_VIEW and the
 * fromDesktop extra is true. It then reports the uri to LiteProcessApi, passes it to
 * SchemeService.process and shows a progress dialog; any other intent finishes the activity at
 * once. onPause finishes an accepted activity, so it closes as soon as another screen covers it.
 */
package com.alipay.mobile.framework.service.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.liteprocess.LiteProcessApi;

/**
 * Scheme启动Activity.
 */
public class SchemeStartActivity extends BaseActivity {
    public static final String SCHEME_PREFIX = "alipaylite://platformapi/startapp?appId=";

    /**
     * Set from the intent extra in onCreate; onPause reads it to decide whether to finish.
     */
    private boolean fromDesktop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Intent intent = getIntent();

        // 只接受桌面快捷方式启动
        try {
            // A null intent makes this throw; the catch logs it and fromDesktop stays false, which
            // sends onCreate to finish.
            fromDesktop = intent.getBooleanExtra("fromDesktop", false);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SchemeStartActivity", Log.getStackTraceString(e));
        }
        if(intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_VIEW)
                && fromDesktop) {
            final MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            Uri intentUri = intent.getData();

            if(intentUri != null) {
                LiteProcessApi.onSchemeStart(intentUri.toString());
            }
            SchemeService schemeService = (SchemeService) microAppContext.findServiceByInterface(SchemeService.class.getName());
            // The uri is null when the intent has no data; only the LiteProcessApi call is skipped
            // in that case.
            schemeService.process(intentUri);
            showProgressDialog("");
            LoggerFactory.getTraceLogger().debug("SchemeStartActivity", "onCreate " + intentUri);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoggerFactory.getTraceLogger().debug("SchemeStartActivity", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();

        LoggerFactory.getTraceLogger().debug("SchemeStartActivity", "onPause");

        if(fromDesktop) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LoggerFactory.getTraceLogger().debug("SchemeStartActivity", "onStop");
    }
}
