package com.alipay.mobile.alipassapp.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.SuitableStoresActivity_;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.v2.PassDetailActivity;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The pass app (app id 20000021): opens the pass page its start names. The local-life app hands
 * it a pass's shop list as target "availableShop" with the pass's start parameters (passId,
 * templateId, taxiUrl, longitude, latitude ...), which go to the usable shops page as they are.
 * A start that names a pass (p, its id) opens that pass's detail page (PassDetailActivity); one
 * that names no page (no target, no pass) opens the pass list (OffersEntryActivity).
 */
public class AlipassApp extends ActivityApplication {
    public static final String APP_ID = "20000021";

    private final AppLogger logger = AppLogger.getLogger(AlipassApp.class);
    private Bundle params;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.params = bundle;
    }

    @Override
    protected void onStart() {
        route();
    }

    @Override
    protected void onRestart(Bundle bundle) {
        this.params = bundle;
        route();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private void route() {
        String target = params == null ? null : params.getString("target");
        if ("availableShop".equals(target)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
                    SuitableStoresActivity_.class);
            intent.putExtras(params);
            getMicroApplicationContext().startActivity(this, intent);
        } else if (target == null && params != null && params.getString("p") != null) {
            // a pass link (a=kbrd from the local-life app, a comment message's b=c) names the pass
            // as p, in the comment's form "<passId>|<source>": the pass's detail page
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
                    PassDetailActivity.class);
            intent.putExtras(params);
            intent.putExtra("p", params.getString("p").split("\\|")[0]);
            getMicroApplicationContext().startActivity(this, intent);
        } else if (target == null) {
            // a start that names no page (as the home's card collection entry starts it) opens the
            // pass list
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
                    OffersEntryActivity.class);
            if (params != null) {
                intent.putExtras(params);
            }
            getMicroApplicationContext().startActivity(this, intent);
        } else {
            logger.warn("no pass page for this start: " + params);
        }
    }
}
