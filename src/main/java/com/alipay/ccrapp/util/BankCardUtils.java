/*
 * Stateless static helpers that turn card, bank and bill data objects into view state, amount
 * strings and page URLs, with no fields shared between calls. Amount text is cleaned by
 * stripNonNumeric inside getRepayAmount, padded by getFormattedAmount, and grouped by
 * formatThousands; bindInputBox passes the padded input on to BillQueryListener.onQuery. Bank
 * logos come from a bundled asset when no URL is given, otherwise asynchronously from the
 * multimedia image service, and bindCardHeader uses that path. ConfigService values pick the H5
 * page bases in buildH5Url and decide whether showInputReminder adds rows. Methods that touch
 * views must run on the UI thread, as Android requires.
 */
package com.alipay.ccrapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.ccrapp.ResourceIds.ColorIds;
import com.alipay.ccrapp.ResourceIds.DimenIds;
import com.alipay.ccrapp.ResourceIds.StringIds;
import com.alipay.ccrapp.adapter.InstallmentListAdapter;
import com.alipay.ccrapp.bean.InstallmentH5Url;
import com.alipay.ccrapp.image.ImageDisplayer;
import com.alipay.ccrapp.image.ImageLoader2;
import com.alipay.ccrapp.enums.QueryType;
import com.alipay.ccrapp.misc.ClickableLinkSpan;
import com.alipay.ccrapp.ui.callback.BillQueryListener;
import com.alipay.ccrapp.widget.BankCardHeaderView;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.ccrprod.biz.shared.vo.BillInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.LinkInfo;
import com.alipay.ccrprod.biz.shared.vo.OrderInfo;
import com.alipay.ccrprod.biz.shared.vo.UserCardInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobileprod.biz.shared.ccr.domain.CCRBankAndCardBin;
import com.support.throwable.ErrorReporter2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankCardUtils {

    /**
     * Converts dp to pixels and adds half a pixel in the direction of the sign, so a later (int)
     * cast rounds to nearest instead of toward zero. With density 2.0: 10.3 dp gives 20.6 + 0.5 =
     * 21.1, which casts to 21; -10.3 dp gives -21.1, which casts to -21.
     */
    public static float dpToPx(Context context, float dpValue) {
        float f = 1.0f;
        float displayDensity = context.getResources().getDisplayMetrics().density;
        if (dpValue < 0.0f) {
            f = -1.0f;
        }
        return (f * 0.5f) + (displayDensity * dpValue);
    }


    /**
     * Picks a day of the month in 1..27. It first tries the last two characters of repayDate, then
     * the numeric billDate, then today's date, and caps the result at 27.
     */
    public static int getRepayDay(String repayDate, String billDate) {
        int repayDay = -1;
        try {
            // the day before the repay date; day 1 wraps to 27
            if (!TextUtils.isEmpty(repayDate) && repayDate.length() > 2) {
                // Only the trailing two characters are read, so a value ending in "15" gives 15
                // before the decrement, and one ending in "01" gives 1.
                String day = repayDate.substring(repayDate.length() - 2);
                repayDay = Integer.parseInt(day);
                if (repayDay == 1) {
                    repayDay = 27;
                } else {
                    repayDay--;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
            // A parse failure resets to -1 so that the fallback below runs. So does a trailing
            // "00", which parses to 0 and is then decremented to -1.
            repayDay = -1;
        }
        // Any value not above zero is replaced: a billDate of "30" becomes 30 here and is then
        // capped to 27 below.
        if (repayDay <= 0) {
            if (!TextUtils.isEmpty(billDate)) {
                repayDay = Integer.valueOf(billDate);
            } else {
                Calendar calendar = Calendar.getInstance();
                repayDay = calendar.get(Calendar.DATE);
            }
        }
        if (repayDay > 27) {
            repayDay = 27;
        }
        return repayDay;
    }


    /**
     * Decodes the bundled asset "BANK_<bankMark>.png" and falls back to "BANK_default.png". It
     * returns null only when both decodes fail.
     */
    public static Bitmap loadBankLogo(Context context, String bankMark) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The decode density is set from the screen metrics read just above, with scaling left
        // enabled.
        options.inDensity = dm.densityDpi;
        options.inScaled = true;
        try (InputStream in = context.getApplicationContext().getAssets().open("BANK_" + bankMark + ".png")) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
        // decodeStream can also return null without throwing, so the fallback is chosen by the
        // bitmap value, not by the exception.
        if (bitmap == null) {
            try (InputStream in = context.getApplicationContext().getAssets().open("BANK_default.png")) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                ErrorLogger.logException(e);
            }
        }
        return bitmap;
    }

    /**
     * Strips <tag1>…</tag1> and <tag2>…</tag2> markers from text, then colours each tagged
     * segment. tag1 segments also get 1.2× size. For "Pay <b>100</b> by <i>5th</i>" with tags "b"
     * and "i", the text becomes "Pay 100 by 5th" with "100" in color1 and "5th" in color2.
     */
    public static SpannableString highlightText(TextView tv, String text, String tag1, String tag2, int color1, int color2) {
        List<String> keys1 = new ArrayList<String>();
        List<String> keys2 = new ArrayList<String>();
        String txt = text;
        if (!TextUtils.isEmpty(tag1)) {
            txt = extractTagged(txt, tag1, keys1);
        }
        if (!TextUtils.isEmpty(tag2)) {
            txt = extractTagged(txt, tag2, keys2);
            // The tag1 keys were captured while tag2 markers were still inside them. Stripping
            // those markers here lets the keys match the final text, so "<b>x<i>y</i></b>" yields
            // the key "xy".
            for (int i = 0; i < keys1.size(); i++) {
                keys1.set(i, extractTagged(keys1.get(i), tag2, new ArrayList<String>()));
            }
        }
        SpannableString ss = new SpannableString(txt);
        if (!ListUtil.isEmpty(keys1)) {
            for (String key : keys1) {
                // indexOf finds the first occurrence, so a key that appears twice colours only its
                // first place in the text.
                int index = txt.indexOf(key);
                ss.setSpan(new ForegroundColorSpan(color1), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(1.2f), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!ListUtil.isEmpty(keys2)) {
            for (String key : keys2) {
                int index = txt.indexOf(key);
                ss.setSpan(new ForegroundColorSpan(color2), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The spannable is both set on the view and returned, so callers can reuse it.
        tv.setText(ss);
        return ss;
    }

    /**
     * Adds the inner text of every non-greedy <tag>…</tag> match to content, in order, and returns
     * the string with the markers removed and the inner text kept. A regex failure is logged and
     * the string is returned unreplaced.
     */
    private static String extractTagged(String string, String tag, List<String> content) {
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(tag)) {
            try {
                String openTag = "<" + tag + ">";
                String closeTag = "</" + tag + ">";
                // The tag text is joined into the regex as it is, without quoting.
                Pattern pattern = Pattern.compile(openTag + "(.*?)" + closeTag);
                Matcher matcher = pattern.matcher(string);
                while (matcher.find()) {
                    content.add(matcher.group(1));
                }
                string = string.replaceAll(openTag + "(.*?)" + closeTag, "$1");
            } catch (Exception  e) {
                LoggerFactory.getTraceLogger().warn("ccr", e);
            }
        }
        return string;
    }

    /**
     * Rewrites a response in place. A resultStatus of 100 forces success to true. When
     * followAction is empty, memo becomes resultView and any showType other than 1 becomes 0. null
     * is passed through.
     */
    public static BaseRespVO normalizeRespVO(BaseRespVO respVO) {
        if (respVO != null && respVO.resultStatus == 100) {
            respVO.success = true;
        }
        if (respVO != null && TextUtils.isEmpty(respVO.followAction)) {
            respVO.resultView = respVO.memo;
            if (respVO.showType != 1) {
                respVO.showType = 0;
            }
        }
        return respVO;
    }

    /**
     * Returns the first APTitleBar found under the window's content view, or null when the
     * activity is null, finishing or has no decor view.
     */
    public static APTitleBar findTitleBar(Activity ca) {
        APTitleBar titlebar = null;
        if (ca != null && !ca.isFinishing() && ca.getWindow() != null && ca.getWindow().getDecorView() != null) {
            View contentView = ca.getWindow().getDecorView().findViewById(android.R.id.content);
            titlebar = findTitleBarIn(contentView);
        }
        return titlebar;
    }

    /**
     * Searches depth-first in pre-order: the view itself first, then each child subtree from index
     * 0. The first match wins.
     */
    private static APTitleBar findTitleBarIn(View view) {
        if (view instanceof APTitleBar) {
            return (APTitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                APTitleBar titleBar = findTitleBarIn(parent.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing card, a missing userCardInfo or a null cardId all give "".
     */
    public static String getCardId(CreditCardInfo creditCardInfo) {
        String cardId = "";
        if (creditCardInfo != null) {
            if (creditCardInfo.userCardInfo != null) {
                if (creditCardInfo.userCardInfo.cardId != null) {
                    cardId = creditCardInfo.userCardInfo.cardId;
                }
            }
        }
        return cardId;
    }

    /**
     * Prefers the intent's "repayAmount" extra, reduced to digits, '.' and '-'. It falls back to
     * billInfo.cardDetailInputAmount only when the extra is missing or empty. The result is never
     * null.
     */
    public static String getRepayAmount(CreditCardInfo creditCardInfo, Intent intent) {
        String result = "";
        try {
            String repayAmount = "";
            
            if (intent.getExtras() != null) {
                repayAmount = intent.getExtras().getString("repayAmount");
            }
            // For example, "¥1,234.50" is reduced to "1234.50" before parsing.
            if (!TextUtils.isEmpty(repayAmount)) {
                repayAmount = stripNonNumeric(repayAmount);
            }
            if (!TextUtils.isEmpty(repayAmount)) {
                float repayF = Float.parseFloat(repayAmount);
                // A parsed value below 0.001 (zero or negative, for example "-5") gives "" and
                // does not fall back to the card's stored amount.
                if (repayF < 0.001) {
                    result = "";
                } else {
                    result = repayAmount;
                }
            } else if (creditCardInfo != null && creditCardInfo.billInfo != null
                    && !TextUtils.isEmpty(creditCardInfo.billInfo.cardDetailInputAmount)) {
                result = creditCardInfo.billInfo.cardDetailInputAmount;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ccr", e);
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Pads the input box text to two decimals where it is short enough. "" is returned as is, zero
     * or unparseable text gives "0.00", ".5" gives "0.50", "12." gives "12.00", "12.5" gives
     * "12.50" and "123" gives "123.00".
     */
    public static String getFormattedAmount(APInputBox inputBox) {
        String inputAmount = inputBox.getInputedText();
        if (!TextUtils.isEmpty(inputAmount)) {
            float floatAmount = 0.0f;
            try {
                floatAmount = Float.valueOf(inputAmount);
                // Values within 0.001 of zero, such as "0" or "0.0001", collapse to "0.00" before
                // any padding.
                if (floatAmount > -0.001 && floatAmount < 0.001) {
                    return "0.00";
                }
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().error("ccr", e);
                return "0.00";
            }

            // A leading dot is prefixed with "0" so that later index checks see a whole-number
            // part.
            if (inputAmount.startsWith(".") && inputAmount.length() > 1) {
                inputAmount = "0" + inputAmount;
            }
            if (".".equals(inputAmount)) {
                inputAmount = "0.00";
            }
            if (inputAmount.endsWith(".")) {
                // A trailing dot becomes ".00" only while the text has at most 8 characters.
                // Longer text such as "123456789." drops the dot instead.
                if (inputAmount.length() <= 8) {
                    inputAmount += "00";
                } else {
                    inputAmount = inputAmount.substring(0, inputAmount.length() - 1);
                }
            }
            // Exactly one digit after the dot gets a trailing zero. Text with no dot gets ".00"
            // only up to 7 characters, so "12345678" is returned unchanged.
            if (inputAmount.indexOf(".") != -1 && inputAmount.indexOf(".") == inputAmount.length() - 2) {
                inputAmount += "0";
            } else if (inputAmount.indexOf(".") == -1 && inputAmount.length() <= 7) {
                inputAmount += ".00";
            }
        }
        return inputAmount;
    }

    /**
     * Inserts comma separators every three digits in the whole-number part and keeps any sign and
     * fraction. Errors leave the input as it was, and null returns null.
     */
    public static String formatThousands(String s) {
        String result = s;
        if (s != null) {
            try {
                boolean isMinus = false;
                if (result.startsWith("-")) {
                    isMinus = true;
                    // A lone "-" is returned at once, because there are no digits to group.
                    if (result.length() > 1) {
                        result = result.substring(1);
                    } else {
                        return result;
                    }
                }
                StringBuilder sb = new StringBuilder();
                int ds = result.indexOf(".");
                // With a dot present, grouping covers only the ds characters before it.
                // "1234567.89" has ds = 7, 7 % 3 = 1, so the parts are "1", ",234", ",567" and
                // then ".89", giving "1,234,567.89".
                if (ds != -1) {
                    // Three or fewer whole digits, as in "123.45", need no separator and are left
                    // alone.
                    if (ds > 3) {
                        sb.append(result.substring(0, ds % 3));
                        for (int i = ds % 3; i < ds; i += 3) {
                            // When the leading group is empty (the digit count is a multiple of
                            // 3), the first chunk is written without a comma. This keeps "123456"
                            // as "123,456" rather than ",123,456".
                            if (sb.length() > 0) {
                                sb.append(",").append(result.substring(i, i + 3));
                            } else {
                                sb.append(result.substring(i, i + 3));
                            }
                        }
                        sb.append(result.substring(ds, result.length()));
                        result = sb.toString();
                    }
                } else if (result.length() > 3) {

                    int len = result.length();
                    sb.append(result.substring(0, len % 3));
                    for (int i = len % 3; i < len; i += 3) {
                        if (sb.length() > 0) {
                            sb.append(",").append(result.substring(i, i + 3));
                        } else {
                            sb.append(result.substring(i, i + 3));
                        }
                    }
                    result = sb.toString();
                }
                // The sign removed at the start is restored after grouping, so "-1234" gives
                // "-1,234".
                if (isMinus) {
                    result = "-" + result;
                }
            } catch (Exception  e) {
                LoggerFactory.getTraceLogger().warn("ccr", e);
            }
        }
        return result;
    }

    /**
     * Builds a relative H5 page URL with query parameters for "index", "list", "result" or
     * "bocModal". The base path comes from the "installment_h5_url" config JSON when it is
     * present, otherwise from a fixed path. An unknown page returns "".
     */
    public static String buildH5Url(String page, CreditCardInfo creditCardInfo) {
        if (TextUtils.isEmpty(page) || creditCardInfo == null) {
            // Returns null when the page name is empty or there is no card. The cases below also
            // return null when the data objects they need are missing.
            return null;
        }
        ConfigService configService = (ConfigService) LauncherApplicationAgent
                .getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(
                        ConfigService.class.getName());
        String config = configService.getConfig("installment_h5_url");
        String baseUrl = "";
        try {
            InstallmentH5Url h5Url = null;
            BillInfo billInfo = creditCardInfo.billInfo;
            BankInfo bankInfo = creditCardInfo.bankInfo;
            OrderInfo orderInfo = creditCardInfo.orderInfo;
            UserCardInfo userCardInfo = creditCardInfo.userCardInfo;
            if (!TextUtils.isEmpty(config)) {
                // When parsing succeeds the base path comes from the config object. When the
                // config is empty, the fixed fallbacks in each case are used.
                h5Url = JSON.parseObject(config, InstallmentH5Url.class);
            }
            switch (page) {
                case "index":
                    if (h5Url == null) {
                        baseUrl = "/www/index.html";
                    } else {
                        baseUrl = h5Url.getIndexUrl();
                    }
                    if (billInfo == null || bankInfo == null
                            || creditCardInfo.userCardInfo == null) {
                        return null;
                    }
                    String cardId = creditCardInfo.userCardInfo.cardId;
                    String recommendInstalAmount = billInfo.recommendInstalAmount;
                    String bankMark = bankInfo.bankMark;
                    // Parameter values are joined as they are, so a null field appears as the text
                    // "null" in the URL.
                    baseUrl = baseUrl + "?cardId=" + cardId + "&amount=" + recommendInstalAmount + "&bankMark=" + bankMark;
                    break;
                case "list":
                    if (h5Url == null) {
                        baseUrl = "/www/list.html";
                    } else {
                        baseUrl = h5Url.getListUrl();
                    }
                    if (userCardInfo == null || bankInfo == null) {
                        return null;
                    }
                    baseUrl = baseUrl + "?cardId=" + userCardInfo.cardId + "&bankMark=" + bankInfo.bankMark;
                    break;
                case "result":
                    if (h5Url == null) {
                        baseUrl = "/www/result.html";
                    } else {
                        baseUrl = h5Url.getResultUrl();
                    }
                    if (bankInfo == null) {
                        return null;
                    }
                    // The result page tolerates a missing order and sends an empty applyFlowId
                    // instead of returning null.
                    String applyFlowId = orderInfo == null ? "" : orderInfo.applyInstalFlowId;
                    baseUrl = baseUrl + "?applyFlowId=" + applyFlowId + "&bankMark=" + bankInfo.bankMark;
                    break;
                case "bocModal":
                    if (h5Url == null) {
                        baseUrl = "/www/bocModal.html";
                    } else {
                        baseUrl = h5Url.getBocModalUrl();
                    }
                    if (billInfo == null || bankInfo == null
                            || creditCardInfo.userCardInfo == null) {
                        return null;
                    }
                    baseUrl = baseUrl + "?cardId=" + creditCardInfo.userCardInfo.cardId + "&amount=" + billInfo.recommendInstalAmount + "&bankMark=" + bankInfo.bankMark;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception is reported and whatever baseUrl held at that point is returned, which
            // may be "" or a bare base path.
            ErrorReporter2.report(e);
        }
        return baseUrl;
    }

    /**
     * 获取OptionModel的key，为null返回空字符串
     */
    public static String optKey(JSONObject optionModel) {
        // "" covers both a null model and a model without a "key" entry.
        String key = "";
        if (optionModel != null) {
            if (optionModel.has("key")) {
                key = optionModel.optString("key");
            }
        }
        return key;
    }

    /**
     * Reads the bundled "ccr/local_card_bin.json" array in 4096-byte chunks and maps each object's
     * bankMark, bankName and bin into CCRBankAndCardBin. The result is never null. A read or parse
     * failure gives an empty list, and an entry that is not an object is skipped.
     */
    public static List<CCRBankAndCardBin> loadCardBins(Context context) throws IOException {
        List<CCRBankAndCardBin> result = new ArrayList<CCRBankAndCardBin>();
        String fileName = "ccr" + File.separator + "local_card_bin.json";
        InputStream is = null;
        String json = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            int c = 0;
            while ((c = is.read(data)) != -1) {
                sb.write(data, 0, c);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            json = sb.toString();
        } catch (IOException e1) {
            ErrorLogger.logException(e1);
        } finally {
            if (is != null) {
                // close runs in finally, and its IOException is the one the method declares.
                is.close();
            }
        }
        JSONArray array = null;
        if (json != null) {
            try {
                array = new JSONArray(json);
            } catch (JSONException e) {
                ErrorLogger.logException(e);
            }
            if (array != null) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    try {
                        JSONObject object = array.getJSONObject(i);
                        CCRBankAndCardBin icb = new CCRBankAndCardBin();
                        // optString turns a missing field into "" rather than throwing, so partial
                        // entries are still added.
                        icb.bankMark = object.optString("bankMark");
                        icb.bankName = object.optString("bankName");
                        icb.bin = object.optString("bin");
                        result.add(icb);
                    } catch (JSONException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Destroys the running micro app with id "09999999", if there is one, and then starts the app
     * with id "20000003". A load failure is only logged.
     */
    public static void openHomeApp() {
        try {
            MicroApplication microApp = AlipayApplication.getInstance().getMicroApplicationContext()
                    .findAppById("09999999");
            if (microApp != null) {
                microApp.destroy(null);
            }
            JumpUtil.startApp(null, "20000003");
        } catch (AppLoadException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Keeps only '0'-'9', '.' and '-' in their original order, so "¥1,000.00" gives "1000.00".
     * Empty input gives null, and the result can be "" when nothing survives.
     */
    private static String stripNonNumeric(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        try {
            final int len = string.length();
            final char[] val = new char[len];
            int count = 0;
            for (int i = 0; i < len; i++) {
                char c = string.charAt(i);
                if ((c >= '0' && c <= '9') || c == '.' || c == '-') {
                    val[count++] = c;
                }
            }
            string = new String(val, 0, count);
        } catch (Exception expt) {
            string = null;
        }
        return string;
    }

    /**
     * Rebuilds the container with up to two tappable rows: the total still due and the minimum
     * still due. Each row's subtitle is a formula built from string resources. Each row gets a
     * ListItemClickListener that carries the input box, the item list, the row index, the listener
     * and the detail response.
     */
    public static void showInputReminder(Activity activity, ViewGroup container, APInputBox inputBox,
                                         CreditCardInfo creditCardInfo, BillQueryListener billQueryListener,
            GetCreditCardDetailRespVO detailVO) {
        ConfigService configService  = (ConfigService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String disableReminder = configService.getConfig("CreditCard_Disable_Input_Reminder");
        // Rows are built only when the config value is exactly "false" in any letter case. A
        // missing value or any other text returns early and leaves the container untouched.
        boolean disable = "false".equalsIgnoreCase(disableReminder);
        if (!disable) {
            return;
        }
        // Old rows are cleared before the amounts are checked, so a card with nothing due ends up
        // with an empty, hidden container.
        container.removeAllViews();

        String unpaid = "";
        String minUnpaid = "";
        if (creditCardInfo.billInfo != null) {
            unpaid = creditCardInfo.billInfo.unpaid;
            minUnpaid = creditCardInfo.billInfo.minUnpaid;
        }
        boolean hasTotalDue = isPositiveAmount(unpaid);
        boolean hasMinDue = isPositiveAmount(minUnpaid);
        // Both amounts must fail isPositiveAmount for the container to be hidden. When only one
        // passes, only that row is shown.
        if (!hasTotalDue && !hasMinDue) {
            container.setVisibility(View.GONE);
            return;
        }
        List<InstallmentListAdapter.InstallmentItem> items = new ArrayList<InstallmentListAdapter.InstallmentItem>();
        if (hasTotalDue) {
            InstallmentListAdapter.InstallmentItem item = new InstallmentListAdapter.InstallmentItem();
            item.amount = unpaid;
            item.title = activity.getString(StringIds.total_due);
            String formula = activity.getString(StringIds.rmb_bill)
                    + " - " + activity.getString(StringIds.amount_paid);
            item.subtitle = "(=" + formula + ")";
            items.add(item);
        }
        if (hasMinDue) {
            InstallmentListAdapter.InstallmentItem item = new InstallmentListAdapter.InstallmentItem();
            item.amount = minUnpaid;
            item.title = activity.getString(StringIds.min_due);
            String formula = activity.getString(StringIds.min_amount)
                    + " - " + activity.getString(StringIds.amount_paid);
            item.subtitle = "(=" + formula + ")";
            items.add(item);
        }
        InstallmentListAdapter adapter = new InstallmentListAdapter(activity, items);
        for (int i = 0; i < items.size(); i++) {
            // The adapter is used only as a row factory: getView is called with no convertView for
            // each index, and the rows are added straight to the container instead of a list view.
            View subView = adapter.getView(i, null, container);
            subView.setOnClickListener(new ListItemClickListener(inputBox, items, i, billQueryListener,
                    detailVO));
            container.addView(subView);
        }
    }

    /**
     * True only for text that parses to a double above zero. Common zero spellings are rejected
     * before parsing, and negative or unparseable text gives false, the latter also being logged.
     */
    private static boolean isPositiveAmount(String s) {
        boolean result = false;
        if (!TextUtils.isEmpty(s) && !"0".equals(s) && !"0.0".equals(s) && !"0.00".equals(s)
                && !"0.000".equals(s) && !".0".equals(s)) {
            try {
                double d = Double.parseDouble(s);
                result = d > 0;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("ccr", e);
            }
        }
        return result;
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard up if the user forced it open.
        int flags = InputMethodManager.HIDE_NOT_ALWAYS;
        imm.hideSoftInputFromWindow(windowToken, flags);
    }

    /**
     * Does nothing for a null bank. Otherwise it uses the bank's logoUrl, with bankMark as the
     * local fallback key.
     */
    public static void showBankLogo(Context context, View logoView, BankInfo bankInfo) {
        if (bankInfo == null) {
            return;
        }
        loadLogo(context, logoView, bankInfo.logoUrl, bankInfo.bankMark);
    }

    /**
     * With no URL, the bundled asset bitmap is set synchronously. With a URL, loading is handed to
     * the multimedia image service, and the drawable is applied later in the callback. Only
     * ImageView and APAbsTableView targets are updated; other views are ignored.
     */
    public static void loadLogo(Context context, final View target, String logoUrl, String bankMark) {
        if (TextUtils.isEmpty(logoUrl)) {
            Bitmap b = loadBankLogo(context, bankMark);
            if (target instanceof ImageView) {
                ((ImageView) target).setImageBitmap(b);
            } else if (target instanceof APAbsTableView) {
                ((APAbsTableView) target).setLeftImage(b);
            }
            return;
        }
        ImageLoader2.ImageLoadCallback imageLoadCallback = new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable) {
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageDrawable(drawable);
                } else if (target instanceof APAbsTableView) {
                    ((APAbsTableView) target).setLeftImage(drawable);
                }
            }
        };
        ImageDisplayer imageDisplayer = new ImageDisplayer(imageLoadCallback);
        MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        // When the image service cannot be found, no request is made and the target keeps whatever
        // image it already had.
        if (imageService != null) {
            APImageLoadRequest reqId = new APImageLoadRequest();
            reqId.path = logoUrl;
            reqId.displayer = imageDisplayer;
            imageService.loadImage(reqId);
        }
    }

    /**
     * Shows prefix + suffix text in which the suffix is coloured and, when tapped, opens the given
     * schema through JumpUtil.processSchema.
     */
    public static void setDeductSettingLink(Context context, TextView textView, final String schema) {
        String prefix = context.getString(StringIds.deduct_order_setting_prefix);
        String suffix = context.getString(StringIds.deduct_order_setting_postfix);
        String configValue = prefix + suffix;
        final SpannableString ss = new SpannableString(configValue);
        // indexOf finds the suffix's first occurrence, which lies in the prefix if the prefix
        // happens to contain the suffix text.
        int linkIndex = configValue.indexOf(suffix);
        // Opaque colour: the alpha byte is FF.
        int linkColor = 0xFF00AAEE;
        ss.setSpan(new ForegroundColorSpan(linkColor), linkIndex, linkIndex + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        ss.setSpan(new ClickableLinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.processSchema(schema);
            }
        }), linkIndex, linkIndex + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is set again after the click span is added, so the view holds the spannable
        // that contains both spans.
        textView.setText(ss);
        MovementMethod mMethod = textView.getMovementMethod();
        // Parsed as "no movement method, or (not a LinkMovementMethod and links clickable)".
        // Installing LinkMovementMethod is what routes touches on the text to the click span.
        if ((mMethod == null) || !(mMethod instanceof LinkMovementMethod) && textView.getLinksClickable()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Fills the header with bank name, logo, holder name, card tail and an optional remark, and
     * sets the right-hand view visibility. Missing bank or card info leaves those parts as they
     * were.
     */
    public static void bindCardHeader(Context context, BankCardHeaderView headerView, CreditCardInfo creditCardInfo, boolean enableRight) {
        headerView.setMinimumHeight((int) context.getResources().getDimension(DimenIds.ccr_bank_bill_info_header_height));
        BankInfo bankInfo = null;
        UserCardInfo userCardInfo = null;
        if (creditCardInfo != null) {
            bankInfo = creditCardInfo.bankInfo;
            userCardInfo = creditCardInfo.userCardInfo;
        }
        // 银行信息
        if (bankInfo != null) {
            // A blank bank name keeps whatever text the left view already had.
            if (!StringUtils.isBlank(bankInfo.bankName)) {
                headerView.getLeftTextView().setText(bankInfo.bankName);
            }
            View logoImageView = headerView.getLogoImageView();
            showBankLogo(context, logoImageView, bankInfo);
            if (!TextUtils.isEmpty(bankInfo.bankMark)) {
                // The logo is requested twice: once through showBankLogo into the logo view, then
                // through BankLogoLoader for the header when bankMark is set.
                BankLogoLoader.load(bankInfo.bankMark, headerView, 0);
            }
        }

        // 信用卡信息
        if (userCardInfo != null) {
            bindCardHolder(context, userCardInfo, headerView.getNameTextView(), headerView.getSeparatorTextView(), headerView.getTailTextView());
            TextView remarkTextView = headerView.getRemarkTextView();
            // The remark is shown only when the header allows remarks and the card has one.
            // Otherwise it is set to GONE, so no stale remark remains.
            if (headerView.isShowRemark() && !TextUtils.isEmpty(creditCardInfo.userCardInfo.cardRemark)) {
                remarkTextView.setVisibility(View.VISIBLE);
                remarkTextView.setText(creditCardInfo.userCardInfo.cardRemark);
            } else {
                remarkTextView.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the right view's layout space when it is disabled, so the header
            // does not reflow.
            headerView.setRightViewVisibility(enableRight ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * An empty first value never matches, even when both are empty. Otherwise values match when
     * they are equal, or when they are equal after each #…# stretch is collapsed to "##". For
     * example, "Pay #100# now" and "Pay #200# now" both become "Pay ## now".
     */
    public static boolean isSameAmount(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return false;
        } else if (TextUtils.equals(first, second)) {
            return true;
        } else {
            String firstFlatten = stripHashSegments(first);
            // A null second value ends up as null after the logged exception in stripHashSegments,
            // so the comparison gives false.
            String secondFlatten = stripHashSegments(second);
            return TextUtils.equals(firstFlatten, secondFlatten);
        }
    }

    /**
     * With both holder name and tail, it shows "name | <tail label><tail>". If either is missing,
     * the raw values are shown and the separator is cleared and made INVISIBLE. A null card
     * changes nothing.
     */
    public static void bindCardHolder(Context context, UserCardInfo card, TextView name, TextView operator, TextView tail) {
        if (card != null) {
            if (!TextUtils.isEmpty(card.holderName) && !TextUtils.isEmpty(card.tail)) {
                name.setText(card.holderName);
                operator.setText(" | ");
                tail.setText(context.getString(StringIds.ccr_tail) + card.tail);
            } else {
                name.setText(card.holderName);
                tail.setText(card.tail);
                operator.setText("");
                operator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Replaces the key listener so that only the characters '0' to '9' are accepted.
     * TYPE_CLASS_PHONE makes the soft keyboard show a phone-style pad.
     */
    public static void restrictToDigits(EditText editText) {
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
                return numberChars;
            }
        });
    }

    /**
     * Makes the view visible, clickable and focusable and attaches ClickListeners.noOp, so taps
     * are taken by the view itself.
     */
    public static void makeClickable(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setOnClickListener(ClickListeners.noOp);
    }

    /**
     * Shows the bank bulletin in warning colour, or hides the view when there is none. Drawables
     * and the click listener are cleared so that no earlier binding carries over. creditCardInfo
     * must be non-null.
     */
    public static void bindBulletin(TextView txtBulletin, CreditCardInfo creditCardInfo, BaseActivity activity) {
        if (creditCardInfo.bankInfo == null || TextUtils.isEmpty(creditCardInfo.bankInfo.bulletin)) {
            txtBulletin.setVisibility(View.GONE);
            return;
        }
        txtBulletin.setVisibility(View.VISIBLE);
        txtBulletin.setText(creditCardInfo.bankInfo.bulletin);
        Resources resources = activity.getResources();
        int color = resources.getColor(ColorIds.text_warn);
        txtBulletin.setTextColor(color);
        txtBulletin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        txtBulletin.setOnClickListener(null);
    }

    /**
     * With a message, it shows a two-button alert whose confirm button opens a fixed alipays
     * schema and whose cancel button has no listener. With an empty message, it only logs a
     * warning and shows nothing.
     */
    public static void showRealNameAlert(ActivityResponsable responsable, String message) {
        if (!TextUtils.isEmpty(message)) {
            String title = ResourceTextHelper.getString(StringIds.verify_now);
            String cancel = ResourceTextHelper.getString(StringIds.ccr_cancel);
            responsable.alert("", message, title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JumpUtil.processSchema("alipays://platformapi/startApp?appId=20000038&bizCode=huankuan");
                }
            }, cancel, null);
        } else {
            ErrorLogger.logWarning("应弹窗提示实名认证,服务端文案为空");
        }
    }

    /**
     * Shows the message, with its # markers unwrapped, in an alert with a confirm button that runs
     * afterClick. The second button takes its label from linkInfo.name; it opens linkInfo.link and
     * then runs afterClick. An empty message shows nothing.
     */
    public static void showAlertWithLink(BaseActivity activity, String message, LinkInfo linkInfo,
                                         final Runnable afterClick) {
        String linkText = "";
        String buttonText = "";
        if (linkInfo != null) {
            linkText = linkInfo.link;
            buttonText = linkInfo.name;
        }

        DialogInterface.OnClickListener onLinkClicked = null;
        // With no link text, the second button gets a null listener and does nothing beyond
        // closing.
        if (!TextUtils.isEmpty(linkText)) {
            final String link = linkText;
            onLinkClicked = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JumpUtil.processSchema(link);
                    if (afterClick != null) {
                        afterClick.run();
                    }
                }
            };
        }
        if (!TextUtils.isEmpty(message)) {
            activity.alert("", unwrapHashes(message), activity.getString(StringIds.ccr_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (afterClick != null) {
                        afterClick.run();
                    }
                }
            }, buttonText, onLinkClicked);
        }
    }

    /**
     * Greedy match without DOTALL: on each line, only the first and last '#' are removed. "Due
     * #100# by #5th#" becomes "Due 100# by #5th".
     */
    private static String unwrapHashes(String s) {
        try {
            s = s.replaceAll("#(.*)#", "$1");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return s;
    }

    /**
     * Greedily replaces everything from the first to the last '#' on a line with "##". On failure,
     * including null input, it logs and returns the input.
     */
    private static String stripHashSegments(String s) {
        try {
            return s.replaceAll("#.*#", "##");
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return s;
        }
    }

    /**
     * Type ALL is supported when either the instant or the email bill query is supported. A null
     * bank is always false.
     */
    public static boolean supportsQuery(QueryType type, BankInfo bank) {
        boolean support = false;
        if (bank != null) {
            switch (type) {
                case QUERY_TYPE_ALL:
                    support = bank.supportInstBillQuery || bank.supportEmailBillQuery;
                    break;
                case QUERY_TYPE_BANK:
                    support = bank.supportInstBillQuery;
                    break;
                case QUERY_TYPE_EMAIL:
                    support = bank.supportEmailBillQuery;
                    break;
            }
        }
        return support;
    }

    /**
     * Mirrors supportsQuery using the card's opened flags. For ALL, either opened query is enough;
     * a null card gives false.
     */
    public static boolean hasOpenedQuery(QueryType type, UserCardInfo userCard) {
        boolean opened = false;
        if (userCard != null) {
            switch (type) {
                case QUERY_TYPE_ALL:
                    opened = userCard.openedInstBillQuery || userCard.openedEmailBillQuery;
                    break;
                case QUERY_TYPE_BANK:
                    opened = userCard.openedInstBillQuery;
                    break;
                case QUERY_TYPE_EMAIL:
                    opened = userCard.openedEmailBillQuery;
                    break;
            }
        }
        return opened;
    }

    /**
     * Compares card ids through getCardId, so two cards without ids, or two null cards, both
     * reduce to "" and count as the same.
     */
    public static boolean isSameCard(CreditCardInfo first, CreditCardInfo second) {
        return TextUtils.equals(getCardId(first), getCardId(second));
    }

    /**
     * True only when the card has autoDeductInfo with a non-empty deductId.
     */
    public static boolean hasAutoDeduct(UserCardInfo userCardInfo) {
        return userCardInfo != null && userCardInfo.autoDeductInfo != null
                && !TextUtils.isEmpty(userCardInfo.autoDeductInfo.deductId);
    }

    /**
     * Puts the text into the box, clearing it when the text is empty, and sets a single-space
     * hint. It then reports the padded amount from getFormattedAmount to the listener with false
     * as the last argument. Nothing happens for a null box.
     */
    public static void bindInputBox(APButtonInputBox inputBox, String inputedText,
            BillQueryListener billQueryListener, GetCreditCardDetailRespVO detailVO) {
        if (inputBox != null) {
            if (!TextUtils.isEmpty(inputedText)) {
                inputBox.setText(inputedText);
            } else {
                inputBox.setText("");
            }
            inputBox.setHint(" ");
            if (billQueryListener != null) {
                billQueryListener.onQuery(detailVO, getFormattedAmount(inputBox), false);
            }
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the app's own ApplicationInfo. Any lookup failure is logged and
     * gives false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return debuggable;
    }

    /**
     * Uses costControlQuotaDesc as the hint, kept to one line and ellipsized at the end so long
     * text is truncated. Without it, the hint becomes "". creditCardInfo must be non-null.
     */
    public static void bindQuotaHint(APInputBox inputBox, CreditCardInfo creditCardInfo) {
        if (creditCardInfo.userCardInfo == null || TextUtils.isEmpty(creditCardInfo.userCardInfo.costControlQuotaDesc)) {
            inputBox.setHint("");
        } else {
            inputBox.getEtContent().setSingleLine(true);
            inputBox.getEtContent().setEllipsize(TextUtils.TruncateAt.END);
            inputBox.setHint(creditCardInfo.userCardInfo.costControlQuotaDesc);
        }
    }

    /**
     * True only for the five resultStatus values listed; null is false.
     */
    public static boolean isSpecialResult(BaseRespVO result) {
        if (result == null) {
            return false;
        }
        return result.resultStatus == 1291 || result.resultStatus == 1292 || result.resultStatus == 1293 || result.resultStatus == 1294 ||
                result.resultStatus == 1295;
    }

    /**
     * Requires card and bank data, bank support for instant bill query, and an active auto
     * deduction via hasAutoDeduct.
     */
    public static boolean isInstallmentEligible(CreditCardInfo creditCardInfo) {
        return creditCardInfo != null && creditCardInfo.userCardInfo != null && creditCardInfo.bankInfo != null
                && creditCardInfo.bankInfo.supportInstBillQuery
                && hasAutoDeduct(creditCardInfo.userCardInfo);
    }

    /**
     * Parses the text as a BigDecimal and compares it with BigDecimal.ZERO. null and unparseable
     * text give false.
     */
    public static boolean isZeroAmount(String amount) {
        if (amount == null) {
            return false;
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(amount);
            return bigDecimal.equals(BigDecimal.ZERO);
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public static void bindNameInput(APInputBox inputBox, String inputText) {
        // setFilters replaces any existing filters. Since TextView applies filters inside setText,
        // text longer than 10 characters is cut to 10.
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(10)};
        inputBox.getInputName().setFilters(inputFilter);
        inputBox.getInputName().setText(inputText);
    }

    /**
     * Returns day labels for 1 through day, in order, using the fixed format; day 3 gives three
     * labels, for 1, 2 and 3. Zero gives an empty array.
     */
    public static String[] buildDayOptions(int day) {
        String[] position = new String[day];
        for (int i = 1; i <= day; i++) {
            position[i - 1] = String.format("每月%d日", i);
        }
        return position;
    }

    /**
     * Today's day of the month, capped at 28, so the 31st gives 28.
     */
    public static int getClampedBillDay() {
        Calendar calendar = Calendar.getInstance();
        int billDay = calendar.get(Calendar.DATE);
        billDay = billDay > 28 ? 28 : billDay;
        return billDay;
    }

    public static void limitTextLength(TextView item) {
        // Replaces the view's filters with a 20-character limit, which also trims text set later.
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(20)};
        item.setFilters(inputFilter);
    }

    /**
     * Starts app "20000067" with cn as the "url" extra. A non-empty dt is added together with
     * fixed "st", "sb" and "rt" flags. A launch failure is logged.
     */
    public static void openWebApp(String cn, String dt) {
        Bundle bundle = new Bundle();
        bundle.putString("url", cn);
        if (!TextUtils.isEmpty(dt)) {
            bundle.putString("dt", dt);
            bundle.putString("st", "YES");
            bundle.putString("sb", "NO");
            bundle.putString("rt", "NO");
        }
        try {
            JumpUtil.startApp(bundle, "20000067");
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error("", e);
        }
    }
}
