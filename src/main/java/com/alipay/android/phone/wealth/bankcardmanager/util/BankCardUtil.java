/*
 * Static helpers for the bank card screens: unit and locale conversion, string joining and text
 * spans, dialogs and date pickers, opening an address in a map app, and fetching card details from
 * the ccdc card-check service. The two fetch methods build a service URL from the configured ccdc
 * address and hand it to executeRequest, which blocks on the platform HTTP transport and parses
 * the body as JSON. Resources are read through the bundle named in bundleName or through a given
 * Context. Most failures are logged and turned into empty strings or nulls.
 */
package com.alipay.android.phone.wealth.bankcardmanager.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.component.ClickableString;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.YearMonthPickerDialog;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.HttpTransportSevice;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardUtil {
    private static String bundleName = "android-phone-wallet-bankcard";

    /**
     * Scales by the display density without rounding, e.g. 10 dp at density 3.0 gives 30.0 px.
     */
    public static float dipToPx(float dpValue) {
        DisplayMetrics displayMetrics = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        return dpValue * displayMetrics.density;
    }

    /**
     * Reads the string from this bundle's own resources; any failure is logged with its stack
     * trace and yields an empty string.
     */
    private static String getBundleString(int res) {
        String ret = "";
        try {
            ret = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleName).getString(res);
        } catch (Exception e) {
            BankCardLog.logStackTrace(e);
        }
        return ret;
    }

    /**
     * Joins the non-empty items with the separator.
     */
    public static String joinNonEmpty(String sep, String... list) {
        // The first pass packs the non-empty items to the front of temp and leaves nulls after
        // them, so the second pass can stop at the first empty slot.
        String[] temp = new String[list.length];
        int index = 0;
        for (String item : list) {
            if (!TextUtils.isEmpty(item)) {
                temp[index++] = item;
            }
        }

        String result = "";
        for (int i = 0; i < temp.length; i++) {
            if (TextUtils.isEmpty(temp[i])) {
                break;
            }

            // A separator is added only when another item follows; e.g. sep ", " with ("a", "",
            // "b") packs to [a, b, null] and yields "a, b", while no non-empty items yield "".
            if (i == temp.length - 1 || TextUtils.isEmpty(temp[i + 1])) {
                result += temp[i];
                break;
            }

            result = result + temp[i] + sep;
        }
        return result;
    }

    public static Locale getAlipayLocale() {
        Locale locale = null;
        // Flag values 2 and 3 both map to Taiwan and 4 maps to English; 1 and any unlisted flag
        // fall back to China.
        switch(LocaleHelper.getInstance().getAlipayLocaleFlag()) {
            case 1:
            default:
                locale = Locale.CHINA;
                break;
            case 2:
                locale = Locale.TAIWAN;
                break;
            case 3:
                locale = Locale.TAIWAN;
                break;
            case 4:
                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }

    public static void openMap(Context context, String addr) {
        try {
            if (!TextUtils.isEmpty(addr)) {
                MicroApplicationContext appContext = AlipayApplication.getInstance().getMicroApplicationContext();
                // The framework's top activity, when present, replaces the passed context; if that
                // reference is already cleared, context becomes null and nothing opens.
                if (appContext.getTopActivity() != null) {
                    context = appContext.getTopActivity().get();
                }

                if (context != null) {
                    // The address is URI-encoded into a geo query with zero coordinates, so the
                    // map app searches by the text alone.
                    Uri uriData = Uri.parse("geo:0,0?q=" + Uri.encode(addr));
                    Intent intentOpenBrowser = new Intent("android.intent.action.VIEW", uriData);
                    // The new-task flag lets startActivity work even when the context is not an
                    // activity.
                    intentOpenBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ResolveInfo> resolveInfoList = context.getPackageManager()
                            .queryIntentActivities(intentOpenBrowser, 0);
                    // When no installed app handles the geo intent, a toast and a monitor report
                    // take the place of the launch; exceptions anywhere in this method are only
                    // logged.
                    if (resolveInfoList.size() <= 0) {
                        appContext.Toast(getBundleString(R.string.no_map_hint), 0);
                        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BANKCARD", "BIZ_BANKCARD_LOCATION_FAILED", "100", null);
                    } else {
                        context.startActivity(intentOpenBrowser);
                    }
                }
            }
        } catch (Exception e) {
            BankCardLog.logStackTrace(e);
        }
    }

    public static void showNoticeDialog(Context context, String s, String s1) {
        String bt = context.getString(R.string.knew);
        new AUNoticeDialog(context, s, s1, bt, "").show();
    }

    public static void setHighlightText(TextView tv, String s, String keymsg, int color) {
        SpannableString span = new SpannableString(s);
        // Only the first occurrence of keymsg is coloured; if it is absent, the plain text is
        // shown.
        int keyStart = s.indexOf(keymsg);
        if (keyStart < 0) {
            tv.setText(s);
        } else {
            span.setSpan(new ForegroundColorSpan(color), keyStart, keymsg.length() + keyStart, 33);
            tv.setText(span);
        }
    }

    public static void setClickableText(TextView tv, String content, String key, int color, View.OnClickListener onClickListener) {
        tv.setHighlightColor(0);
        SpannableString ss = new SpannableString(content);
        int index = content.indexOf(key);
        ss.setSpan(new ForegroundColorSpan(color), index, index + key.length(), 33);
        tv.setText(ss);
        // The colour span and the clickable span cover the same key range, and the text is set
        // again so the view shows both.
        ss.setSpan(new ClickableString(onClickListener), index, index + key.length(), 33);
        tv.setText(ss);
        MovementMethod m = tv.getMovementMethod();
        // Clickable spans react to taps only under LinkMovementMethod, so it is installed when not
        // already present and only if the view allows clickable links.
        if ((m == null || !(m instanceof LinkMovementMethod)) && tv.getLinksClickable()) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void showYearMonthPicker(APButtonInputBox dateField, Context mContext,
                                           String startDate, String endDate, SelectDateCallback callback) {
        YearMonthPickerDialog datePickerDialog =
                new YearMonthPickerDialog(mContext.getString(R.string.new_express_cc_date), mContext);
        datePickerDialog.mPositiveLabel = mContext.getString(R.string.ensure);
        datePickerDialog.mNegativeLabel = mContext.getString(R.string.cancel);
        datePickerDialog.setPositiveListener(new DatePickerPositiveListener(datePickerDialog, callback, dateField, mContext));
        datePickerDialog.setNegativeListener(new DatePickerNegativeListener());
        // A non-empty startDate switches the picker to a start-and-end range, both parsed with
        // Integer.valueOf, so endDate must then hold an integer too. Otherwise the picker opens on
        // the current date.
        if (startDate != null && startDate.length() > 0) {
            datePickerDialog.setStartPickDate(Integer.valueOf(startDate), Integer.valueOf(endDate));
        } else {
            datePickerDialog.setCurrentDate();
        }
        datePickerDialog.show();
    }

    public static void bindDatePicker(APButtonInputBox field, String title, Context mContext, String mCurrentDate, String max, SelectDateCallback callback) {
        if (field == null || field.getVisibility() != View.VISIBLE) {
            return;
        }
        // The text box is made non-focusable so a tap reaches the click listener instead of
        // starting text entry.
        field.getEtContent().setFocusable(false);
        field.getEtContent().setFocusableInTouchMode(false);
        if (title != null) {
            field.getEtContent().setHint(title);
        }
        field.getEtContent().setOnClickListener(new DatePickerFieldClickListener(field, mContext, mCurrentDate, max, callback));
        field.getLastImgButton().setOnClickListener(new DatePickerIconClickListener(mContext));
        // Without a title the default choose-date hint is used; a given title becomes the hint
        // instead.
        if (title == null) {
            field.getEtContent().setHint(mContext.getString(R.string.new_express_please_choose_cc_date));
        }
    }

    public static void showAlert(ActivityResponsable responsable, String title, String msg, String positiveButton, String negativeButton) {
        // No listener is attached to either button.
        responsable.alert(title, msg, positiveButton, null, negativeButton, null);
    }

    public static boolean containsAlphabet(String s) {
        boolean b = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                // Returns true when the text holds at least one ASCII letter; empty or null input
                // stays false, and every call logs the input and the result.
                b = s.matches(".*[a-zA-Z]+.*");
            }catch(Exception e){
                LoggerFactory.getTraceLogger().warn("bankcard", e);
            }
        }

        LoggerFactory.getTraceLogger().info("bankcard",
                String.format("containAlphabet(%s)=%s", new Object[] { s, b ? "true" : "false" }));
        return b;
    }

    /**
     * 调用ccdc，返回卡信息
     */
    public static JSONObject fetchCardInfo(String cardNo) {
        // The ccdc base address is normalised before the file name is added. One ending in "/"
        // gets the name appended. One ending in "json" has its last path segment replaced, e.g.
        // ".../card/old.json" becomes ".../card/validateAndCacheCardInfo.json". Anything else gets
        // "/" plus the name.
        String ccdcService = ReadSettingServerUrl.getCcdcURL(AlipayApplication
                .getInstance().getApplicationContext());

        if (ccdcService.endsWith("/")) {
            ccdcService += "validateAndCacheCardInfo.json";
        } else if (ccdcService.endsWith("json")) {
            ccdcService = ccdcService.substring(0, ccdcService.lastIndexOf("/")) +
                    "/validateAndCacheCardInfo.json";
        } else {
            ccdcService += "/validateAndCacheCardInfo.json";
        }

        // The card number is URI-encoded as the last query parameter, and the result is null
        // whenever the request or parsing fails.
        return executeRequest(ccdcService + "?_input_charset=utf-8&cardBinCheck=true&cardNo=" + Uri.encode(cardNo));
    }

    public static JSONObject fetchCardBinInfo(String cardNo) {
        // Builds the URL the same way as fetchCardInfo, but for validateCardBinInfo.json.
        String ccdcService = ReadSettingServerUrl.getCcdcURL(AlipayApplication
                .getInstance().getApplicationContext());

        if (ccdcService.endsWith("/")) {
            ccdcService += "validateCardBinInfo.json";
        } else if (ccdcService.endsWith("json")) {
            ccdcService = ccdcService.substring(0, ccdcService.lastIndexOf("/")) +
                    "/validateCardBinInfo.json";
        } else {
            ccdcService += "/validateCardBinInfo.json";
        }

        return executeRequest(ccdcService + "?_input_charset=utf-8&cardBinCheck=true&cardNo=" + Uri.encode(cardNo));
    }

    /**
     * Maps the three known upper-case brand codes to display names; any other value, including
     * null or lower case, gives an empty string.
     */
    public static String toCardBrandName(String org) {
        if (TextUtils.equals(org, "VISA")) {
            return "VISA";
        } else if (TextUtils.equals(org, "MASTERCARD")) {
            return "MasterCard";
        } else if (TextUtils.equals(org, "JCB")) {
            return "JCB";
        } else {
            return "";
        }
    }

    private static JSONObject executeRequest(String url) {
        HttpTransportSevice httpTransportSevice = (HttpTransportSevice) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(HttpTransportSevice.class.getName());

        Future<Response> future = httpTransportSevice.execute(new HttpUrlRequest(url));

        try {
            // future.get() blocks the calling thread until the transport completes.
            Response response = future.get();
            // A null response, malformed JSON, interruption or a failed execution all end in null;
            // the body is decoded with the platform default charset.
            if (response == null) {
                return null;
            } else {
                BankCardLog.logDebug("resp:" + new String(response.getResData()));
                return new JSONObject(new String(response.getResData()));
            }
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().error("BankCardUtil", e.getMessage(), e);
        } catch (InterruptedException e) {
            LoggerFactory.getTraceLogger().error("BankCardUtil", e.getMessage(), e);
        } catch (ExecutionException e) {
            LoggerFactory.getTraceLogger().error("BankCardUtil", e.getMessage(), e);
        }
        return null;
    }
}
