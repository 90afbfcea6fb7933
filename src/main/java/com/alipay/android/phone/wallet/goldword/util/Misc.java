/*
 * Static helpers over the mobile framework context. They find services, open URLs and schemes,
 * read the current user and server time, and start activities on the top running app, plus a few
 * display and text helpers. openUrl sends a link either to openH5, which wraps an http URL in an
 * app-launch scheme, or to processScheme, which parses the link and hands it to the scheme
 * service. Every service lookup goes through findServiceByInterface with the interface's class
 * name.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.net.URLEncoder;

public class Misc {
    private static Logger logger = Logger.forClass(Misc.class);

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
     * example, density 2.75 and 10 dp give 27.5 + 0.5 = 28.
     */
    public static int dpToPx(int dp) {
        return (int) (
                LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDisplayMetrics().density
                        * dp + 0.5);
    }

    public static <T> T getRpcProxy(Class<T> serviceClass) {
        return findService(RpcService.class).getRpcProxy(serviceClass);
    }

    /**
     * Null or empty URLs are ignored. The URL is percent-encoded as UTF-8 and appended as the url
     * parameter of a fixed launch scheme. Any failure is logged, not thrown.
     */
    public static void openH5(String h5Url) {
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        try {
            String url = "alipays://platformapi/startapp?appId=20000067&showTitleBar=YES&showToolBar=NO&url="
                    + URLEncoder.encode(h5Url, "UTF-8");
            processScheme(url);
        } catch (Exception e) {
            logger.error("openH5 occurs error:");
            logger.error(e);
        }
    }

    /**
     * Empty input is ignored. A parse exception or a null Uri is only logged, so the scheme
     * service receives only a successfully parsed Uri.
     */
    public static void processScheme(String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return;
        }
        SchemeService schemeService = (SchemeService) (AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName()));
        Uri uri = null;
        try {
            uri = Uri.parse(schemeUrl);
        } catch (Exception e) {
            logger.error("parse url exception." + e.getMessage());
            return;
        }
        if (uri == null) {
            logger.error("load url intercepted for failed to parse url.");
        } else {
            schemeService.process(uri);
        }
    }

    /**
     * Returns null when there is no user info, whereas getUserId returns an empty string in that
     * case, so callers must check for the right value.
     */
    public static String getCurrentUserId() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(
                AlipayApplication.getInstance().getMicroApplicationContext());
        return userInfo != null ? userInfo.getUserId() : null;
    }

    public static <T extends ExternalService> T findExternalService(Class<T> clazz) {
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(clazz.getName());
    }

    public static int getScreenWidth() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static <T extends MicroService> T findService(Class<T> clazz) {
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(clazz.getName());
    }

    public static String getUserId() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(context);
        return userInfo != null ? userInfo.getUserId() : "";
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public static void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityOnTopApp(cls, intent);
    }

    /**
     * Does nothing, silently, if there is no top running app, micro context or application
     * context. Otherwise the intent is bound to cls using the application context.
     */
    public static void startActivityOnTopApp(Class<?> cls, Intent intent) {
        MicroApplication topApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findTopRunningApp();
        if (topApp != null) {
            MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (microAppContext != null) {
                Application context = microAppContext.getApplicationContext();
                if (context != null) {
                    intent.setClass(context, cls);
                    microAppContext.startActivity(topApp, intent);
                }
            }
        }
    }

    public static MicroApplicationContext getMicroContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static long getServerTime() {
        return ((TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TimeService.class.getName())).getServerTime();
    }

    /**
     * Any URL starting with "http", which includes https, goes through the H5 wrapper. Every other
     * non-empty string is treated as a scheme.
     */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            openH5(url);
        } else {
            processScheme(url);
        }
    }

    /**
     * Returns without change for a null view, null text or negative width. The text is shortened
     * to fit the width, using the view's own paint and ellipsize mode.
     */
    public static void setEllipsizedText(TextView tv, String originText, int expectWidth) {
        if (tv == null || originText == null || expectWidth < 0) {
            return;
        }
        final CharSequence ellipsizeText = TextUtils.ellipsize(originText, tv.getPaint(),
                expectWidth,
                tv.getEllipsize());
        // Both branches set the text. The check only chooses the shortened version when
        // ellipsizing actually changed it.
        if (!TextUtils.equals(ellipsizeText, originText)) {
            tv.setText(ellipsizeText);
        } else {
            tv.setText(originText);
        }
    }

    /**
     * Left-pads the lowercase hex digits to at least four. For example, 0x41 gives "0x0041", while
     * 0x1F600 gives "0x1f600" unpadded. A negative value yields eight digits.
     */
    public static String toPaddedHex(int codePoint) {
        final String hexString = Integer.toHexString(codePoint);
        final int strLen = hexString.length();
        String padded = "0x";
        for (int i = 4 - strLen; i > 0; --i) {
            padded = padded + "0";
        }
        padded = padded + hexString;
        return padded;
    }

    /**
     * Reverses toPaddedHex: only text starting with lowercase "0x" is decoded, so "0x0041" gives
     * "A" and anything else gives null. Malformed hex throws NumberFormatException, and an invalid
     * code point throws IllegalArgumentException.
     */
    public static String decodeHexCodePoint(String text) {
        if (!TextUtils.isEmpty(text) && text.startsWith("0x")) {
            final Integer codePoint = Integer.decode(text);
            return new String(Character.toChars(codePoint));
        }
        return null;
    }

    /**
     * Logs screen width and height in pixels, and the density, as three separate info lines.
     */
    public static void logScreenMetrics() {
        final Resources res = LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
        logger.info("screen width:" + res.getDisplayMetrics().widthPixels);
        logger.info("screen height:" + res.getDisplayMetrics().heightPixels);
        logger.info("screen density:" + res.getDisplayMetrics().density);
    }
}
