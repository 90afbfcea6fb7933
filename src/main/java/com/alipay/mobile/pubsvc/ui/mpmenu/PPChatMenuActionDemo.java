package com.alipay.mobile.pubsvc.ui.mpmenu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.LogAgent;
import com.alipay.publiccore.core.model.account.ButtonObject;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PPChatMenuActionDemo implements PPChatMenuBar.OnMenuClickListener {
    private Context context;
    private PPChatMenuBar menuBar;
    private String publicId;
    private String publicName;
    private JSONObject menuData;
    private String shopId;

    /**
     * publicId and publicName come from optString, so a missing key gives an empty string, not
     * null; the full menuData is kept so openPPChat can forward it encoded.
     */
    public PPChatMenuActionDemo(Context context, PPChatMenuBar menuBar, JSONObject menuData, String shopId) {
        this.context = context;
        this.menuBar = menuBar;
        this.publicId = menuData.optString("publicId");
        this.publicName = menuData.optString("publicName");
        this.menuData = menuData;
        this.shopId = shopId;
    }

    /** 打开schemeUri **/
    private String openSchemeUri(String actionParam, Bundle menuInfo) {
        // Dispatches a scheme URI after filling in the account id and merging menu info into its
        // query; the null guard keeps the placeholder substitution from writing "null" into the
        // URI.
        String publicId = this.publicId;
        if (publicId == null) {
            publicId = "";
        }
        // Every occurrence of the placeholder is replaced, and the substituted string is both the
        // value of BILL_REF_URL and the method's return value.
        if (actionParam.contains("#publicId#")) {
            actionParam = actionParam.replaceAll("#publicId#", publicId);
        }
        try {
            Uri uri = Uri.parse(actionParam);
            // Records only when actionType is exactly "ShowRecords"; this flag also decides
            // whether click_menu is forwarded below.
            boolean flag = StringUtils.equals("ShowRecords", uri.getQueryParameter("actionType"));
            if (flag) {//ShowRecords时附带原始url
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("BILL_REF_URL", actionParam);
                uri = builder.build();
            }

            if (menuInfo.size() > 0) {
                Uri.Builder builder = uri.buildUpon();
                for (String key : menuInfo.keySet()) {
                    // A key is added only if the URI has no non-blank value for it, so the URI's
                    // own parameters win; click_menu passes only for ShowRecords. Example:
                    // menuInfo {click_menu=Orders} with no ShowRecords appends nothing; with
                    // ShowRecords and no click_menu in the URI it appends click_menu=Orders.
                    if ((flag || !TextUtils.equals(key, "click_menu")) && StringUtils.isBlank(uri.getQueryParameter(key))) {//url中包含该参数，则丢弃该参数
                        builder.appendQueryParameter(key, menuInfo.getString(key));
                    }
                }
                uri = builder.build();
            }

            SchemeService serviceByInterface = (SchemeService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            // For this appId the calling thread waits 1.5 seconds before the URI is dispatched;
            // other appIds go straight through.
            if ("10000111".equals(uri.getQueryParameter("appId"))) {
                LoggerFactory.getTraceLogger().info("menutrace", "10000111, sleep");
                try {
                    Thread.sleep(1500L);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("StackTrace", e);
                }
            } else {
                LoggerFactory.getTraceLogger().info("menutrace", "10000111, pass");
            }

            serviceByInterface.process(uri);
        } catch (Exception e2) {
            LoggerFactory.getTraceLogger().error("StackTrace", e2);
        }
        // Returns the placeholder-substituted string, not the final URI with appended parameters;
        // the click handler ignores it.
        return actionParam;
    }

    /**
     * Shows a one-button alert whose text is the resource message formatted with the phone number;
     * the button only dismisses it.
     */
    private static void showTelAlert(Context context, String tel) {
        ExtViewUtil.simpleAlert(context, String.format(context.getString(ResourceIds.StringRes2.pub_tel_cannot_msg), tel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void openPPChat(boolean showLife, boolean invokeMenu, String actionType, String actionParam, String name) {
        LogCatLog.i("menubar", "go to ppchat");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("alipays://").append("platformapi/startapp?appId=");
        stringBuilder.append("20000042");
        stringBuilder.append("&publicId=").append(this.publicId);
        stringBuilder.append("&publicName=").append(this.publicName);
        stringBuilder.append("&showChat=").append(showLife);
        stringBuilder.append("&shopId=").append(this.shopId);
        stringBuilder.append("&menuAction=").append(invokeMenu);
        // The menu JSON and action fields are URL-encoded because they can hold characters that
        // would break the query, while the id, name and shop id are appended as they are.
        stringBuilder.append("&menuData=").append(URLEncoder.encode(this.menuData.toString()));
        stringBuilder.append("&sourceId=merchant_menu");
        if (invokeMenu) {
            stringBuilder.append("&actionType=").append(URLEncoder.encode(actionType));
            stringBuilder.append("&actionParam=").append(URLEncoder.encode(actionParam));
            stringBuilder.append("&name=").append(URLEncoder.encode(name));
        }
        SchemeService serviceByInterface = (SchemeService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        serviceByInterface.process(Uri.parse(stringBuilder.toString()));
    }

    /**
     * Runs the clicked button's action, then logs the click with its one-based position; a null
     * button does nothing and is not logged.
     */
    @Override
    public void onMenuItemClick(ButtonObject button, boolean internal, int index) {
        String schemeUri;
        if (button != null) {
            Bundle menuInfo = new Bundle();
            menuInfo.putString("click_menu", button.name);
            Context context = this.context;
            String actionType = button.actionType;
            String actionParam = button.actionParam;
            // Despite its name this holds the button name, which becomes the name parameter when
            // the action is forwarded to the chat app.
            schemeUri = button.name;
            // If either actionParam or actionType is empty, no action runs, but the click is still
            // logged below.
            if (!(TextUtils.isEmpty(actionParam) || TextUtils.isEmpty(actionType))) {
                String url;
                url = actionParam;
                boolean isSchemeUrl = url.startsWith("alipays://");//是否是scheme
                boolean httpChannel = !isSchemeUrl && (url.startsWith("http://") || url.startsWith("https://"));
                if (isSchemeUrl) {
                    openSchemeUri(actionParam, menuInfo);
                } else if (httpChannel) {
                    ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    // The smart toolbar defaults to on when no ConfigService is found; otherwise
                    // it is on only when the config value equals "yes" ignoring case.
                    boolean z = true;
                    if (configService != null) {
                        z = "yes".equalsIgnoreCase(configService.getConfig("ppchat_smart_toolbar"));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("u", actionParam);
                    bundle.putBoolean("pe", true);
                    bundle.putBoolean("le", true);
                    bundle.putString("publicId", this.publicId);
                    bundle.putBoolean("show_option_menu", true);
                    bundle.putBoolean("smartToolBar", z);
                    bundle.putBoolean("showProgress", true);
                    bundle.putString("rt", "false");
                    bundle.putString("dt", this.publicName);
                    // JSON body without outer braces; the next line wraps it and swaps the
                    // PUBLICID token for the account id, and the user id is inserted as the token
                    // value.
                    url = "\"extern_channel\":\"alipay\",\"create_channel\":\"AC0003000000030000\",\"public_id\":\"PUBLICID\",\"token\":\"" + UserIdUtil.getUserId() + "\",\"create_access_channel\":{\"access_channel\":\"APP\",\"term_equip_type\":\"UNKNOW\",\"app_type\":\"ALIPAYPUBLIC\",\"term_tech\":\"UNKNOW\"},\"pay_access_channel\":{\"access_channel\":\"APP\",\"term_equip_type\":\"UNKNOW\",\"app_type\":\"ALIPAYPUBLIC\",\"term_tech\":\"UNKNOW\"}";
                    bundle.putString("sc", StringUtils.replace("{" + url + "}", "PUBLICID", this.publicId));
                    bundle.putString("bizScenario", "ppchat");
                    bundle.putString("CDP_H5_PARAM", "publicplatform");//add a tag info
                    // If the H5 service is unavailable, the page is not opened and nothing is
                    // reported to the user.
                    H5Service h5Service = (H5Service)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
                    if (h5Service != null) {
                        H5Bundle h5Bundle = new H5Bundle();
                        h5Bundle.setParams(bundle);
                        h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), h5Bundle);
                    }
                } else if (actionType.equals("tel")) {//call phone
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Devices with no phone radio get the alert instead of a dialer.
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                        showTelAlert(context, actionParam);
                    } else {
                        try {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + actionParam));
                            // The value is Intent.FLAG_ACTIVITY_NEW_TASK, which Android needs when
                            // an activity is started from a context that may not be an Activity.
                            intent.addFlags(268435456);
                            MicroApplicationContext microApplicationService = AlipayApplication.getInstance().getMicroApplicationContext();
                            microApplicationService.startExtActivity(microApplicationService.findTopRunningApp(), intent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            showTelAlert(context, actionParam);
                            LoggerFactory.getTraceLogger().error("StackTrace", activityNotFoundException);
                        }
                    }
                } else {
                    // Unrecognized actions are handed to the chat app with invokeMenu true, so it
                    // can run the action itself.
                    this.openPPChat(false, true, actionType, actionParam, schemeUri);
                }
            }
            // internal selects which log event and report variant is used; both report index + 1
            // as the position.
            if (internal) {
                LogAgent.UC_FWC_150604_13(this.publicId, actionParam, button.name, this.shopId, this.shopId);
                LifeLogUtil.reportMenuClick(index + 1, this.publicId, button.name, button.actionType, button.actionParam, "", "");
            } else {
                LogAgent.UC_FWC_150604_14(this.publicId, actionParam, button.name, this.shopId, this.shopId);
                LifeLogUtil.reportMenuClickWithFlag(index + 1, this.publicId, button.name, button.actionType, button.actionParam, true, "", "");
            }
        }
    }

    /**
     * Only logs opening a sub-menu; no action runs here.
     */
    @Override
    public void onPopMenu(ButtonObject button, int index) {
        LogAgent.UC_FWC_150604_15(this.publicId, button.actionType, button.name, this.shopId, this.shopId);
        LifeLogUtil.reportMenuClick(index + 1, this.publicId, button.name, button.actionType, button.actionParam, "", "");
    }

    /**
     * Opens the chat view with no menu action, then re-enables the menu bar and logs the switch.
     */
    @Override
    public void onSwitchChat() {
        this.openPPChat(true, false, null, null, null);

        this.menuBar.setMenuEnable();

        LogAgent.UC_FWC_150604_12(this.publicId, this.shopId);

        LogCatLog.i("menubar", "set menu bar enable");
    }
}
