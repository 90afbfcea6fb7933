/*
 * Base for share-token dialog pages. onCreate reads the share extras into protected fields and
 * inflates the subclass layout. It then checks whether the two chat app packages are installed,
 * passes those flags to the subclass's initViews, fills trackParams and records a page exposure.
 * Subclasses call openChatApp to launch a chat app by explicit component, falling back to a
 * component read from the shareTokenIntent config. They call handleShareAction to report a button
 * code to the service callback and finish. The fields are shared state: parseIntentExtras writes
 * them, and subclasses read them while building views and tracking clicks.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.sharetoken.ShareTokenR;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShareParentActivity extends BaseShareTokenActivity {
    
    /**
     * The empty defaults hold only until parseIntentExtras, which replaces each of them with null
     * when its extra is absent.
     */
    protected String shareTitle = "";
    protected String             shareContent = "";
    protected String             shareToken   = "";
    /**
     * Stays "0" unless the intent carries a channel extra; subclasses pick the button layout by
     * its value.
     */
    protected String             channel      = "0";                        // 0 default
    /**
     * One map lives for the whole page; click listeners read it at click time, so entries added
     * after initViews still reach their tracking calls.
     */
    protected Map<String, String> trackParams  = new HashMap<String, String>();
    protected String            searchCode;
    protected String            shareBizType;
    protected String            closeText;

    protected abstract int getLayoutId();

    /**
     * Returns true only for a non-empty name found in the installed package list, checking each
     * entry in turn; an empty name, a failed query or a null list all give false.
     */
    private boolean isPackageInstalled(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pack = LauncherApplicationAgent.getInstance().getPackageManager();
            List<PackageInfo> packages = null;
            try {
                //noinspection deprecation
                packages = pack.getInstalledPackages(0);
            } catch (Exception e) {
                // A failing query is reported as a monitor event with code 1004 and treated as not
                // installed.
                LoggerFactory.getMonitorLogger().mtBizReport("ShareToken", "parse_installed_package",
                    "1004", null);
                return false;
            }
            if (packages == null) {
                return false;
            }
            for (int i = 0; i < packages.size(); i++) {
                if (packageName.equals(packages.get(i).packageName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 打开微信或者QQ的方法
     * 
     * @param packageName
     * @param actionName
     * @param type
     *            0：qq， 1:微信
     * @return
     */
    protected final Boolean openChatApp(String packageName, String actionName, int type) {
        // First tries the given explicit component; FLAG_ACTIVITY_NEW_TASK is needed because the
        // launch goes through the application context rather than an activity.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, actionName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            TokenUtil.getAppContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            TokenLog.logError("ShareParentActivity", "exception", e);
            // Fallback: when the shareTokenIntent config is set, it is a JSON object holding
            // alternative package and class names for each app.
            String shareTokenIntentStr = TokenUtil.getConfig("shareTokenIntent", null);
            TokenLog.logDebug("ShareParentActivity", "shareTokenIntent:" + shareTokenIntentStr);
            Intent newIntent = null;
            if (!TextUtils.isEmpty(shareTokenIntentStr)) {
                JSONObject shareTokenIntentObj = JSON.parseObject(shareTokenIntentStr);
                if (shareTokenIntentObj != null) {
                    String newPackage = "";
                    String newClass = "";
                    // Type 1 reads the WX keys and type 0 the QQ keys; any other type leaves both
                    // names empty, so no fallback intent is built.
                    if (type == 1) {
                        newPackage = shareTokenIntentObj.getString("WXPackageName");
                        newClass = shareTokenIntentObj.getString("WXclassName");
                    }

                    if (type == 0) {
                        newPackage = shareTokenIntentObj.getString("QQPackageName");
                        newClass = shareTokenIntentObj.getString("QQclassName");
                    }
                    TokenLog.logDebug("ShareParentActivity", "packageName:" + newPackage + " className:" + newClass);

                    // Both names must be present; a config holding only one of them gives no
                    // fallback, and the method returns false.
                    if (!TextUtils.isEmpty(newPackage) && !TextUtils.isEmpty(newClass)) {
                        newIntent = new Intent();
                        newIntent.setComponent(new ComponentName(newPackage, newClass));
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }

            if (newIntent != null) {
                // The fallback starts from this activity instead of the application context.
                startActivity(newIntent);
                return true;
            }
        }

        // Reached only when the first launch failed and no usable fallback exists.
        return false;
    }

    /**
     * Looks up the service on every call, invokes the callback if one is set, then clears it. A
     * second click before the page closes therefore finds no callback and only requests finish
     * again.
     */
    protected final void handleShareAction(int action) {
        ShareTokenService service = (ShareTokenService)LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
        ShareTokenService.SendShareTokenActivityCallback callback = service.getSendShareTokenActivityCallback();
        if (callback != null) {
            callback.onAction(action);
        }
        service.setSendShareTokenActivityCallback(null);
        finish();
    }
    
    protected void parseIntentExtras(Intent intent) {
        // Only a present channel extra overrides the "0" default; every other field is overwritten
        // even when its extra is absent, and then becomes null.
        if (intent.hasExtra("channel")) {
            channel = intent.getStringExtra("channel");
        }
        shareTitle = intent.getStringExtra("extra_share_title");
        shareContent = intent.getStringExtra("extra_share_content");
        shareToken = intent.getStringExtra("extra_share_token");
        searchCode = intent.getStringExtra("extra_share_searchcode");
        shareBizType = intent.getStringExtra("extra_share_biztype");
        closeText = intent.getStringExtra("extra_share_closetext");
        // A missing or empty close text falls back to the konw string resource.
        closeText = TextUtils.isEmpty(closeText) ? getString(ShareTokenR.StringRes2.konw) : closeText;
        TokenLog.logDebug("ShareParentActivity", "title:" + shareTitle + " content:" + shareContent
                                                 + " channel:" + channel + " token:" + shareToken);
    }
    
    protected abstract void initViews(boolean weChatInstalled, boolean qqInstalled);
    
    protected abstract String getSpmPageId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TokenLog.logDebug("ShareParentActivity", "onCreate");
        // The intent is parsed before the layout and initViews because initViews reads the title,
        // content, channel and closeText; with a null intent the field defaults stay.
        Intent intent = getIntent();
        if (intent != null) {
            parseIntentExtras(intent);
        }
        setContentView(getLayoutId());
        // Each check scans the whole installed package list for a fixed package name.
        boolean weChatInstalled = isPackageInstalled("com.tencent.mm");
        boolean qqInstalled = isPackageInstalled("com.tencent.mobileqq");
        initViews(weChatInstalled, qqInstalled);
        // Tracking params are added after initViews but before exposure; only non-empty values are
        // put, so absent keys are left out of every tracking event.
        if (!TextUtils.isEmpty(shareBizType)) {
            trackParams.put("bizType", shareBizType);
        }
        if (!TextUtils.isEmpty(shareToken)) {
            trackParams.put("token", shareToken);
        }
        if (!TextUtils.isEmpty(searchCode)) {
            trackParams.put("searchCode", searchCode);
        }
        // Exposure uses the subclass page id and the same trackParams map that click events use
        // later.
        SpmTracker.expose(this, getSpmPageId(), "SocialChat", trackParams);
    }

    /** The woven startActivity call of this page (ShareParentActivityClosure). */
    static void startActivityFromParent(ShareParentActivity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** The woven startActivity call on the app's context (ShareParentContextClosure). */
    static void startActivityWithContext(android.content.Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** The woven getInstalledPackages call (ShareParentPackageClosure). */
    static List<PackageInfo> getInstalledPackages(PackageManager packageManager, int flags) {
        // Passes the flags straight through; isPackageInstalled calls the PackageManager itself
        // with flags 0 rather than going through this helper.
        return packageManager.getInstalledPackages(flags);
    }
}
