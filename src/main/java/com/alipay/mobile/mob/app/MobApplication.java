/*
 * Routes a launch request to one of two in-app screens. onCreate builds a table from lowercase
 * keys to activity classes and keeps the launch bundle. onStart dispatches that bundle, and
 * onRestart dispatches the new bundle it receives. Dispatch uses bizType to pick the target and
 * Base64-decodes bizData when asked. It then starts the target with the data under the same
 * "bizData" extra, using the package of the current top activity.
 */
package com.alipay.mobile.mob.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.mob.components.goods.GoodsPurchaseActivity;
import com.alipay.mobile.mob.components.operation.OperationCodeActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * @Description: 公共业务类
 */
public class MobApplication extends ActivityApplication {

    private MicroApplicationContext appContext = null;
    /**
     * Kept from onCreate so that onStart, which gets no arguments, can dispatch it. A restart
     * passes its own bundle straight to dispatch and does not replace this one.
     */
    private Bundle launchBundle = null;
    private HashMap<String, Class> activityClasses = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appContext = getMicroApplicationContext();
        launchBundle = savedInstanceState;
        // Keys are lowercase to match the Locale.ROOT lowercasing in dispatch, so "Goods" and
        // "GOODS" both select the purchase screen.
        activityClasses = new HashMap();
        activityClasses.put("activity", OperationCodeActivity.class);
        activityClasses.put("goods", GoodsPurchaseActivity.class);
    }

    @Override
    protected void onStart() {
        dispatchBizIntent(launchBundle);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onRestart(Bundle savedInstanceState) {
        dispatchBizIntent(savedInstanceState);
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    private void dispatchBizIntent(Bundle bundle) {
        if(bundle != null) {
            String bizType = bundle.getString("bizType");
            String bizEncoding = bundle.getString("bizEncoding");
            String param = bundle.getString("bizData");
            // bizData is decoded only when bizEncoding equals "base64" in any letter case. A
            // missing or different encoding passes bizData through unchanged.
            if(bizEncoding != null && param != null && bizEncoding.equalsIgnoreCase("base64")) {
                // Flag 0 is Base64.DEFAULT. The decoded bytes become a String in the platform
                // default charset.
                param = new String(Base64.decode(param, 0));
            }
            // A missing bundle, a missing bizType or a key not in the table ends dispatch without
            // starting anything.
            if(bizType != null) {
                Class clz = activityClasses.get(bizType.toLowerCase(Locale.ROOT));
                if(clz != null) {
                    // The top activity only supplies the package name for the explicit intent. If
                    // its reference is already cleared, the request is dropped.
                    Activity current = (Activity)appContext.getTopActivity().get();
                    if(current != null) {
                        Intent intent = new Intent();
                        intent.setClassName(current.getApplicationContext().getPackageName(), clz.getName());
                        intent.putExtra("bizData", param);
                        appContext.startActivity(this, intent);
                    }
                }
            }
        }
    }
}
