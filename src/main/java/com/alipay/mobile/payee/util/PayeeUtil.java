package com.alipay.mobile.payee.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Helpers of the payee pages: amounts, QR urls, the window, the network and the session retry. */
public final class PayeeUtil {

    private PayeeUtil() {
    }

    public static Resources getResources() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return true;
        }
    }

    /** A session is created only for a signed-in user. */
    public static boolean canCreateSession() {
        return UserInfoHelper.getInstance().getUserInfo(LauncherApplicationAgent.getInstance().getMicroApplicationContext()) != null;
    }

    /**
     * The tree knows no limit of the retries: the plainest answer, always retry (the page cancels
     * the retry when it goes, and requestSession still checks the network and the session).
     */
    public static boolean shouldRetryCreateSession() {
        return true;
    }

    /** The tree shows nothing that PayeeUtil keeps for a shown page, so a pause has nothing to end. */
    public static void handlePagePause() {
    }

    /** The code with the amount when one is set, else the code without. */
    public static String selectQrUrl(String withMoney, String noMoney) {
        return TextUtils.isEmpty(withMoney) ? noMoney : withMoney;
    }

    /** The tree gives no way to re-encrypt a code's url: the plainest one, the url stays as it is. */
    public static String encryptUrl(String url) {
        return url;
    }

    /** The screen stays on while the code shows. */
    public static void setupWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void restoreWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Two decimals: "13.5" gives "13.50"; text that is no number stays as it is. */
    public static String formatMoney(String money) {
        try {
            return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return money;
        }
    }

    /** The amount an input shows, without its group separators and spaces. */
    public static String parseMoney(String text) {
        return text == null ? "" : text.replace(",", "").replace(" ", "").trim();
    }

    public static String formatAmount(String text) {
        return parseMoney(text);
    }

    /** A positive amount of at most two decimals. */
    public static boolean isValidAmount(String amount) {
        try {
            BigDecimal value = new BigDecimal(amount);
            return value.signum() > 0 && value.scale() <= 2;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidMoney(String money) {
        return isValidAmount(money);
    }

    public static void recordReceiver(String receiverUserId) {
        LoggerFactory.getTraceLogger().info("PayeeUtil", "pay to " + receiverUserId);
    }
}
