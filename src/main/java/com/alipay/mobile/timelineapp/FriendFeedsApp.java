/*
 * Opens a friend feeds list screen whenever this micro-application starts or restarts with an
 * "actionType" of "list" in its bundle. onCreate keeps the launch bundle and reads the
 * "STLine_Version" config to choose between the new and old feeds activity. onStart reuses that
 * stored bundle, while onRestart uses the bundle it is given. A null bundle or any other action
 * type starts nothing, and onDestroy drops the stored bundle.
 */
package com.alipay.mobile.timelineapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.friendfeeds.ui.FriendFeedsActivity_;
import com.alipay.mobile.friendfeeds.ui.NewFriendFeedsActivity_;
import com.alipay.mobile.personalbase.config.SocialConfigManager;

public class FriendFeedsApp extends ActivityApplication {
    private Bundle savedBundle;
    /**
     * The default is overwritten in onCreate, so this is true only when the config value is
     * exactly "true"; a missing key yields "" and selects the old screen.
     */
    private boolean useNewUi = true;

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onCreate");
        this.savedBundle = bundle;
        // The config is read only here, so a changed value affects routing only after the
        // application is created again.
        this.useNewUi = TextUtils.equals(SocialConfigManager.getInstance().getString("STLine_Version", ""), "true");
    }

    @Override
    protected void onRestart(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onRestart");
        // The new bundle is used directly and is not stored, so a later onStart still sees the
        // original launch bundle.
        launchFeedsActivity(bundle);
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().debug("_tm", "friendfeedapp onStart");
        // After onDestroy this is null, so nothing is launched.
        launchFeedsActivity(this.savedBundle);
    }

    @Override
    protected void onStop() {
        LoggerFactory.getTraceLogger().debug("tm", "onStop");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_TimeLineAppApp", "onDestroy");
        this.savedBundle = null;
    }

    // Opens the new or old feeds list screen when the action type is "list".
    private void launchFeedsActivity(Bundle bundle) {
        if (bundle != null) {
            String string = bundle.getString("actionType");
            LoggerFactory.getTraceLogger().debug("tm", "actionType --- " + string);
            if (TextUtils.equals(string, "list")) {
                if (this.useNewUi) {
                    Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), NewFriendFeedsActivity_.class);
                    // Every extra from the incoming bundle, including "actionType", is forwarded
                    // to the feeds screen.
                    intent.putExtras(bundle);
                    intent.setFlags(67108864);
                    getMicroApplicationContext().startActivity(this, intent);
                    // Returning here keeps the old screen from also being started.
                    return;
                }
                Intent intent2 = new Intent(getMicroApplicationContext().getApplicationContext(), FriendFeedsActivity_.class);
                intent2.putExtras(bundle);
                intent2.setFlags(67108864);
                getMicroApplicationContext().startActivity(this, intent2);
            }
        }
    }

    @Override
    public String getEntryClassName() {
        return null;
    }
}
