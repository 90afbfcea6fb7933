/*
 * Microapplication that opens the bus-code page as an activity each time it is started or
 * restarted. onCreate and onRestart store the launch bundle in launchExtras. launchBusCodePage
 * then copies that bundle into the intent and reports it as a behaviour event. Two config switches
 * choose the launch flags and whether the newer or older page class is opened.
 */
package com.alipay.android.phone.wallet.buscode;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.wallet.buscode.util.ConfigHelper2;
import com.alipay.android.phone.wallet.buscode.qrcode.BusCodeHomeActivity;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.Iterator;

/**
 * 公交码应用入口，启动时打开公交码页面。
 */
public class BusCodeApp extends ActivityApplication {
    /**
     * Latest launch parameters. It is null when the app was launched without any, and then nothing
     * is copied into the intent or logged.
     */
    private Bundle launchExtras;

    @Override
    public String getEntryClassName() {
        return null;
    }

    private void launchBusCodePage() {
        Intent intent = new Intent();
        if (this.launchExtras != null) {
            intent.putExtras(this.launchExtras);
            try {
                Behavor behavor = new Behavor();
                behavor.setSeedID("buscode_launchOptions");
                Iterator it = this.launchExtras.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Every extra becomes a string parameter of the event. A null value throws
                    // here, which ends the logging but not the launch, since the exception is
                    // swallowed below.
                    behavor.addExtParam(key, this.launchExtras.get(key).toString());
                }
                LoggerFactory.getBehavorLogger().event("event", behavor);
            } catch (Exception e) {
            }
        }
        ConfigService configService = (ConfigService) getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP，否则 FLAG_ACTIVITY_SINGLE_TOP
        if ("true".equalsIgnoreCase(configService.getConfig("buscode_use_single_task"))) {
            intent.addFlags(335544320);
        } else {
            intent.addFlags(536870912);
        }
        MicroApplicationContext microApplicationContext = getMicroApplicationContext();

        // Only the exact lowercase string true selects the new page. Unlike the flag switch above,
        // this comparison is case-sensitive.
        if ("true".equals(ConfigHelper2.getConfigService().getConfig("BUSCODE_USE_NEW_PAGE"))) {
            intent.setClass(microApplicationContext.getApplicationContext(), BusCodeHomeActivity.class);
        } else {
            intent.setClass(microApplicationContext.getApplicationContext(), BusCodeActivity.class);
        }
        microApplicationContext.startActivity(this, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.launchExtras = bundle;
    }

    @Override
    protected void onStart() {
        launchBusCodePage();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // A restart replaces the stored extras, even with null, so the page reopens with the
        // newest parameters rather than the ones from onCreate.
        this.launchExtras = bundle;
        launchBusCodePage();
    }
}
