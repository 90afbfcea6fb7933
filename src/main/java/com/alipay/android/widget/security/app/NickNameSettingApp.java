package com.alipay.android.widget.security.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.widget.security.ui.NickNameSettingActivity_;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The nickname setting app (app id 20000141, which the nickname service's goToSetNickname and the
 * chat's set-nickname prompt start): it opens the nickname page with the start's params as the
 * page's extras (NICKNAME_SOURCE_KEY, the current nickname).
 */
public class NickNameSettingApp extends ActivityApplication {

    private Bundle extras;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected void onStart() {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
                NickNameSettingActivity_.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        getMicroApplicationContext().startActivity(this, intent);
    }

    @Override
    protected void onRestart(Bundle extras) {
        this.extras = extras;
        onStart();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle extras) {
    }
}
