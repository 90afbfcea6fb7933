package com.alipay.mobile.pubsvc.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.publiccore.biz.service.impl.rpc.ThirdPartyAccountRpcFacade;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.core.model.account.ButtonObject;
import com.alipay.publiccore.core.model.account.ButtonObjectList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The public accounts' small helpers: the signed-in user's id, the client version, the VIP flag,
 * message times and amounts, the server environment, notices, opening a message's action and
 * asking to link a third account, the chat page's menu.
 */
public final class UserIdUtil {
    private static final String TAG = "PP_UserIdUtil";

    /** The signed-in user's id, or "" when no one is signed in. */
    public static String getUserId() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        AuthService authService = context == null ? null
                : (AuthService) context.findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
        String userId = userInfo == null ? null : userInfo.getUserId();
        return userId == null ? "" : userId;
    }

    public static String getLoginUserId() {
        return getUserId();
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    public static String currentUserId() {
        return getUserId();
    }

    /** userVip "1" marks a VIP service account. */
    public static boolean isVip(String userVip) {
        return TextUtils.equals(userVip, "1");
    }

    /** A VIP service account leaves the plain follow lists. */
    public static boolean shouldRemove(String userVip) {
        return isVip(userVip);
    }

    /** The first three parts of the app's version name ("10.1.38" of "10.1.38.2000"). */
    public static String getClientVersion() {
        Application application = AlipayApplication.getInstance().getApplicationContext();
        try {
            String[] parts = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName.split("\\.");
            return parts[0] + "." + parts[1] + "." + parts[2];
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return "";
        }
    }

    /** A time in milliseconds (as text) in the given format; "" when it is not a number. */
    public static String formatTime(String millis, SimpleDateFormat format) {
        try {
            return format.format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Asks the user to confirm: a dialog with the message (no title) and the two buttons; either
     * listener may be null.
     */
    public static void showConfirmDialog(Activity activity, String msg, String positiveText, String negativeText,
            APNoticePopDialog.OnClickPositiveListener positiveListener,
            APNoticePopDialog.OnClickNegativeListener negativeListener) {
        APNoticePopDialog dialog = new APNoticePopDialog(activity, null, msg, positiveText, negativeText);
        dialog.setPositiveListener(positiveListener);
        dialog.setNegativeListener(negativeListener);
        dialog.show();
    }

    /**
     * Opens the action of a message of the chat described by callback: an "alipays" scheme through
     * the scheme service, an http(s) address as an H5 page; an empty action opens nothing.
     */
    public static void handleAction(Context context, String actionUrl, ChatActionCallback callback) {
        LoggerFactory.getTraceLogger().debug(TAG, "handleAction: " + actionUrl
                + (callback == null ? "" : ", publicId=" + callback.publicId));
        JumpUtils.handleActionUrl(actionUrl);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** A trade's amount as shown: the server's text, "" for none. */
    public static String formatAmount(String amount) {
        return amount == null ? "" : amount.trim();
    }

    /**
     * Whether the client runs against the test (stable) servers: a debuggable build does, so the
     * pages then open the test hosts of their links.
     */
    public static boolean isTestEnvironment(Context context) {
        return ReadSettingServerUrl.isDebug(context);
    }

    public static boolean isStableEnv(Context context) {
        return isTestEnvironment(context);
    }

    public static boolean isStableEnvironment(Context context) {
        return isTestEnvironment(context);
    }

    /** Opens a link of the account's pages the way a message's action opens (handleAction). */
    public static void openUrl(Context context, String url, ChatActionCallback callback) {
        handleAction(context, url, callback);
    }

    public static void openUri(Context context, String uri, ChatActionCallback callback) {
        handleAction(context, uri, callback);
    }

    public static void dispatchAction(Context context, String uri, ChatActionCallback callback) {
        handleAction(context, uri, callback);
    }

    /** Tells the user something: a dialog with the message and one OK button. */
    public static void showNotice(Activity activity, String msg,
            APNoticePopDialog.OnClickPositiveListener positiveListener) {
        APNoticePopDialog dialog = new APNoticePopDialog(activity, null, msg,
                activity.getString(android.R.string.ok), null);
        dialog.setPositiveListener(positiveListener);
        dialog.show();
    }

    public static void showAlertDialog(Activity activity, String msg,
            APNoticePopDialog.OnClickPositiveListener positiveListener) {
        showNotice(activity, msg, positiveListener);
    }

    /**
     * Asks the server to link a third account of the public account (the answer's uri is the page
     * where the user does it); null when the call cannot be made. Runs the call on the calling
     * thread.
     */
    public static ApplyThirdAccountRes applyThirdAccount(String publicId) {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = context == null ? null
                : (RpcService) context.findServiceByInterface(RpcService.class.getName());
        if (rpcService == null) {
            return null;
        }
        return rpcService.getRpcProxy(ThirdPartyAccountRpcFacade.class).applyThirdAccount(publicId);
    }

    /**
     * The chat page's menu: the buttons of the third-party account the page shows (kept with it as
     * its menu content), under that account's id as the menu key. Without one, no buttons.
     */
    public static ButtonObjectList buildButtonList(PubSvcAccountBean account, PubSvcThirdAccountBean thirdAccount) {
        ButtonObjectList buttonObjectList = new ButtonObjectList();
        if (thirdAccount != null && thirdAccount.mMenuContent != null) {
            buttonObjectList.buttonObjects = thirdAccount.mMenuContent;
            buttonObjectList.menuKey = thirdAccount.mThirdAccountId;
        } else {
            buttonObjectList.buttonObjects = new ArrayList<ButtonObject>();
        }
        return buttonObjectList;
    }

    /**
     * An account's image at the given width in pixels: its URL carries the "[pixelWidth]"
     * placeholder the server fills by size (as the chat's rows fill it). "" for no URL.
     */
    public static String buildIconUrl(String url, String pixelWidth) {
        return TextUtils.isEmpty(url) ? "" : url.replace("[pixelWidth]", pixelWidth);
    }

    /** An account's avatar at the width the chat's rows use (180 pixels). */
    public static String buildAvatarUrl(String avatar) {
        return buildIconUrl(avatar, "180");
    }

    /** The avatar URL a life account's share takes (as the account setting page's share does). */
    public static String userIdFromAvatar(String avatar) {
        return buildAvatarUrl(avatar);
    }
}
