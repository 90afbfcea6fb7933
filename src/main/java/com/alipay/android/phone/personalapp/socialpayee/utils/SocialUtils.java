/*
 * Static helpers for the payee collection screens, with no shared state besides a log tag. Several
 * methods branch on a batch query result's batchType string (AA_COLLECT, BILL_AVG_COLLECT,
 * GENERAL_COLLECT, SUPPORT_COLLECT) to pick memo text, list tips, share titles, icons and log
 * source tags, and each handles a different subset of those types. Other methods turn
 * payment-channel data from a cashier JSON result or a consult response into PayChannelInfo,
 * format amounts and relative time labels, record behavior logs, and launch other apps. openScheme
 * is the shared exit for both the alert's confirm button and certify schema handling.
 */
package com.alipay.android.phone.personalapp.socialpayee.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.model.PayChannelInfo;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfo;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfoQueryResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobileprod.biz.transfer.dto.ConsultBizChannelResp;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SocialUtils {
    /**
     * Tag for trace logs; only openProfileApp uses it, while the other methods log under the
     * literal "SocialUtils".
     */
    private static final String LOG_TAG = SocialUtils.class.getSimpleName();

    /**
     * Builds the batch memo line and colors the amount or amounts within it. It returns null when
     * batchType matches none of the handled types, so callers must allow for that. The two
     * AA-style types share one template taking item count, total and per-person amount,
     * SUPPORT_COLLECT shows only the total, and GENERAL_COLLECT shows the per-person amount and
     * item count.
     */
    public static SpannableString createMemoText(Context context, BatchDetailInfoQueryResult result) {
        SpannableString retText = null;
        if (("AA_COLLECT".equalsIgnoreCase(result.batchType)) || ("BILL_AVG_COLLECT".equalsIgnoreCase(result.batchType))) {
            String totalAmount = result.payAmountTotal;
            String singleAmount = result.payAmountSingle;
            String memo = String.format(context.getResources().getString(R.string.social_detail_memo_aa), new Object[] { result.showitemsTotal, totalAmount, singleAmount });
            retText = new SpannableString(memo);
            // Span positions come from searching the formatted text for each amount string, so
            // each span lands on the first occurrence of that string in the rendered template.
            int totalStart = memo.indexOf(totalAmount);
            int singleStart = memo.indexOf(singleAmount);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
            // amount is not colored.
            retText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.social_link_textColor)), totalStart, totalStart + totalAmount.length(), 33);
            retText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.social_link_textColor)), singleStart, singleStart + singleAmount.length(), 33);
        } else if ("SUPPORT_COLLECT".equalsIgnoreCase(result.batchType)) {
            String totalAmount = result.payAmountTotal;
            String memo = String.format(context.getResources().getString(R.string.social_detail_memo_support), new Object[] { totalAmount });
            retText = new SpannableString(memo);
            int amountStart = memo.indexOf(totalAmount);
            retText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.social_link_textColor)), amountStart, amountStart + totalAmount.length(), 33);
        } else if ("GENERAL_COLLECT".equalsIgnoreCase(result.batchType)) {
            String singleAmount = result.payAmountSingle;
            String memo = String.format(context.getResources().getString(R.string.social_detail_memo_activity), new Object[] { singleAmount, result.showitemsTotal });
            retText = new SpannableString(memo);
            int amountStart = memo.indexOf(singleAmount);
            retText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.social_link_textColor)), amountStart, amountStart + singleAmount.length(), 33);
        }
        return retText;
    }

    /**
     * 解析收银台支付结果中的渠道信息
     *
     * @param paramResult 收银台支付结果
     * @return 渠道信息，结果为空时返回 null
     */
    public static PayChannelInfo parseChannelInfo(PhoneCashierPaymentResult paramResult) {
        // ret stays null when the result is unparseable or is not a JSON object. The catch below
        // keeps whatever was already assigned, so a failure while reading cardInfo returns an
        // object that holds the top-level channel fields but no card fields.
        PayChannelInfo ret = null;
        try {
            JSONObject resultJson = JSON.parseObject(paramResult.getResult());
            if (resultJson == null) {
                ret = null;
            } else {
                ret = new PayChannelInfo();
                ret.channelType = (resultJson.getString("channelType"));
                ret.channelTypeName = resultJson.getString("channelName");
                ret.assignedChannel = resultJson.getString("assignedChannel");
                ret.availableLimit = resultJson.getString("availableAmount");
                // cardInfo is itself a JSON string nested inside the result, so it needs a second
                // parse; an empty or missing value leaves the bank and card fields null.
                String cardInfo = resultJson.getString("cardInfo");
                if (!TextUtils.isEmpty(cardInfo)) {
                    JSONObject cardJson = JSON.parseObject(cardInfo);
                    if (cardJson != null) {
                        ret.bankName = cardJson.getString("bankName");
                        // The card's "cardNo" value is stored as-is in cardLast4No; nothing here
                        // cuts it to four digits.
                        ret.cardLast4No = cardJson.getString("cardNo");

                        ret.instId = cardJson.getString("instId");
                        ret.signId = cardJson.getString("signId");
                        ret.userName = cardJson.getString("userName");
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialUtils", e);
        }
        return ret;
    }

    /**
     * Maps the consult response field by field, turning holderName into userName and carrying over
     * needBindNewCard and extInfos, which parseChannelInfo never sets. Nothing here catches
     * exceptions, so a null resp throws NullPointerException.
     */
    public static PayChannelInfo toChannelInfo(ConsultBizChannelResp resp) {
        PayChannelInfo channelInfo = new PayChannelInfo();
        channelInfo.assignedChannel = resp.assignedChannel;
        channelInfo.availableLimit = resp.availableLimit;
        channelInfo.bankName = resp.bankName;
        channelInfo.cardLast4No = resp.cardLast4No;
        channelInfo.channelType = resp.channelType;
        channelInfo.instId = resp.instId;
        channelInfo.channelTypeName = resp.channelTypeName;
        channelInfo.needBindNewCard = resp.needBindNewCard;
        channelInfo.signId = resp.signId;
        channelInfo.userName = resp.holderName;
        channelInfo.extInfos = resp.extInfos;
        return channelInfo;
    }

    /**
     * 获取要显示的时间
     *
     * @param context    上下文
     * @param nowMillis  当前时间（毫秒）
     * @param timeMillis 要显示的时间（毫秒）
     * @return 显示用的时间文本
     */
    public static String formatTimeLabel(Context context, long nowMillis, long timeMillis) {
        // Calendar field numbers used below are 1 YEAR, 3 WEEK_OF_YEAR, 6 DAY_OF_YEAR, 7
        // DAY_OF_WEEK (1 is Sunday) and 11 HOUR_OF_DAY. Both calendars use the default time zone
        // and locale.
        Calendar nowCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowMillis);
        timeCalendar.setTimeInMillis(timeMillis);
        int sameYear = 0;
        int sameWeek = 0;
        int sameDay = 0;
        if (nowCalendar.get(1) == timeCalendar.get(1)) {
            sameYear = 1;
        }
        if (sameYear != 0) {
            int nowWeek = nowCalendar.get(3);
            int timeWeek = timeCalendar.get(3);
            int nowWeekOfYear = nowWeek;
            int nowDayOfWeek = nowCalendar.get(7);
            // Where the locale's week starts on Sunday, a Sunday counts as the previous week, so
            // weeks run Monday to Sunday as in a Monday-first locale. Both sides get the same shift.
            if (nowDayOfWeek == 1 && nowCalendar.getFirstDayOfWeek() == 1) {
                nowWeekOfYear--;
            }
            int timeWeekOfYear = timeWeek;
            int timeDayOfWeek = timeCalendar.get(7);
            if (timeDayOfWeek == 1 && timeCalendar.getFirstDayOfWeek() == 1) {
                timeWeekOfYear--;
            }
            // Equal week numbers alone are not enough, since WEEK_OF_YEAR can wrap near the year's
            // edges, so the two days of year must also be less than seven apart. sameWeek is only
            // computed within one calendar year and stays 0 otherwise.
            sameWeek = (nowWeekOfYear == timeWeekOfYear && Math.abs(nowCalendar.get(6) - timeCalendar.get(6)) < 7) ? 1 : 0;
        }
        // sameDay needs both the same year and the same day of year. For example, a time of 09:05
        // this morning seen at noon gives the time_today label followed by "09:05".
        if ((sameYear != 0) && (nowCalendar.get(6) == timeCalendar.get(6))) {
            sameDay = 1;
        }
        int wantHour = timeCalendar.get(11);

        String wantFormat = "HH:mm";
        SimpleDateFormat dateFormat = null;
        // Checks run in a fixed order: same day first, then any future time, then the past cases.
        // A future time on a later day therefore never gets a weekday or yesterday label.
        if (sameDay != 0) {
            dateFormat = new SimpleDateFormat(wantFormat);
            return context.getString(R.string.time_today) + " " + dateFormat.format(timeCalendar.getTime());
        } else if (timeMillis > nowMillis) {
            if (sameYear != 0) {
                wantFormat = context.getString(R.string.time_future1) + " " + wantFormat;
            } else {
                wantFormat = context.getString(R.string.time_future2) + " " + wantFormat;
            }
            dateFormat = new SimpleDateFormat(wantFormat);
            return dateFormat.format(timeCalendar.getTime());
        } else {
            // For past times in the same year, diff is the plain day count between the two dates.
            int timeDayOfYear = timeCalendar.get(6);
            int nowDayOfYear = nowCalendar.get(6);
            int diff = nowDayOfYear - timeDayOfYear;
            // A time more than one calendar year back goes straight to the time_future2 pattern,
            // while exactly one year back recomputes diff across the year boundary.
            if (sameYear == 0) {
                if (nowCalendar.get(1) - timeCalendar.get(1) > 1) {
                    wantFormat = context.getString(R.string.time_future2) + " " + wantFormat;
                    dateFormat = new SimpleDateFormat(wantFormat);
                    return dateFormat.format(timeCalendar.getTime());
                } else {
                    int maximum = timeCalendar.getActualMaximum(6);
                    int nowY1 = timeCalendar.get(6);
                    // diff counts the days left in the earlier year plus the days into the current
                    // one. For example, a time on Dec 31 of a 365-day year (day 365) seen on Jan 1
                    // (day 1) gives 365 - 365 + 1 = 1, which is labelled yesterday. Seen on Jan 3
                    // it gives 3, and since sameWeek is 0 across years, the label uses the
                    // time_future2 pattern.
                    diff = maximum - nowY1 + nowDayOfYear;
                }
            }
            // A diff of 1 is labelled yesterday before the weekday branch is tried, so yesterday
            // wins even when both days fall in the same week.
            if (diff == 1) {
                dateFormat = new SimpleDateFormat(wantFormat);
                return context.getString(R.string.time_yesterday) + " " + dateFormat.format(timeCalendar.getTime());
            } else if (sameWeek != 0) {
                String dayLabel = "";
                switch (timeCalendar.get(7)) {
                    case 1:
                        dayLabel = context.getString(R.string.days_Sunday);
                        break;
                    case 2:
                        dayLabel = context.getString(R.string.days_Monday);
                        break;
                    case 3:
                        dayLabel = context.getString(R.string.days_Tuesday);
                        break;
                    case 4:
                        dayLabel = context.getString(R.string.days_Wednesday);
                        break;
                    case 5:
                        dayLabel = context.getString(R.string.days_Thursday);
                        break;
                    case 6:
                        dayLabel = context.getString(R.string.days_Friday);
                        break;
                    case 7:
                        dayLabel = context.getString(R.string.days_Saturday);
                }
                // dayLabel is prepended with no separator, so the space that divides weekday and
                // time is placed inside the pattern.
                wantFormat = " " + wantFormat;
                dateFormat = new SimpleDateFormat(wantFormat);
                return dayLabel + dateFormat.format(timeCalendar.getTime());
            } else {
                // Older past dates land here, using the time_future1 pattern within the same year
                // and time_future2 for the previous year.
                if (sameYear != 0) {
                    wantFormat = context.getString(R.string.time_future1) + " " + wantFormat;
                } else {
                    wantFormat = context.getString(R.string.time_future2) + " " + wantFormat;
                }
                dateFormat = new SimpleDateFormat(wantFormat);
                return dateFormat.format(timeCalendar.getTime());
            }
        }
    }

    /**
     * Maps batchType to a source tag. Unlike toSourceTag, any unmatched type, BILL_AVG_COLLECT
     * included, falls back to "by_aa_batch" rather than an empty string.
     */
    public static String getBatchSource(BatchDetailInfoQueryResult result) {
        String source = "";
        String batchType = result.batchType;
        if ("AA_COLLECT".equalsIgnoreCase(batchType)) {
            source = "by_aa_batch";
        } else if ("GENERAL_COLLECT".equalsIgnoreCase(batchType)) {
            source = "by_activity_collect";
        } else if ("SUPPORT_COLLECT".equalsIgnoreCase(batchType)) {
            source = "by_emergency_collect";
        } else {
            source = "by_aa_batch";
        }
        return source;
    }

    public static String formatAmount(String amount) {
        try {
            double value = Double.parseDouble(amount);
            amount = String.format("%1.2f", new Object[]{Double.valueOf(value)});
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("", e);
        }
        return amount;
    }

    /**
     * Records a click for a transfer action under a fixed seed ID; logTransferEntryClick does the
     * same with a different seed ID.
     */
    public static void logTransferClick() {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a215.b2214.c4890.d7648");
        behavor.setBehaviourPro("Transfer");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Shows a two-button alert with an empty title, where confirming opens apUrl through
     * openScheme. The cancel button gets a null listener, so nothing in this method runs on
     * cancel.
     */
    public static void showGoCompletingAlert(String text, final String apUrl, SocialBaseActivity activity) {
        String title = "";
        String okBtn = activity.getResources().getString(R.string.go_completing);
        String cancelBtn = activity.getResources().getString(R.string.cancel);
        activity.alert(title, text, okBtn, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                openScheme(apUrl);
            }
        }, cancelBtn, null);
    }

    public static void openProfileApp(String sourceAppId, String userId, String loginId) {
        // Both IDs must be non-empty, or the method does nothing. The profile page is requested
        // with these parameters and with key_hide_transfer set to false.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(loginId)) {
            Bundle params = new Bundle();
            params.putString("actionType", "profile");
            params.putString("userId", userId);
            params.putString("source", "by_group_collect");
            params.putString("loginId", loginId);

            params.putBoolean("key_hide_transfer", false);
            try {
                // Starts app 20000186 with sourceAppId as the caller. A load failure is logged and
                // swallowed, not reported back.
                AlipayApplication.getInstance().getMicroApplicationContext().startApp(sourceAppId, "20000186", params);
            } catch (AppLoadException e) {
                LoggerFactory.getTraceLogger().error(LOG_TAG, e);
            }
        }
    }

    /**
     * 判断是否是该成员的批次
     *
     * @param paramBatchDetailInfoQueryResult 批次详情
     * @param account                         成员的用户 ID
     * @return 该成员在批次中且状态不是 NOTICE 时返回 true
     */
    public static boolean isUserInBatch(BatchDetailInfoQueryResult paramBatchDetailInfoQueryResult, String account) {
        // SUPPORT_COLLECT batches return false before any other check. The result is dereferenced
        // here, so the first parameter must be non-null.
        if ("SUPPORT_COLLECT".equalsIgnoreCase(paramBatchDetailInfoQueryResult.batchType)) {
            return false;
        } else if ((paramBatchDetailInfoQueryResult == null) || (TextUtils.isEmpty(account))) {
            return false;
        } else {
            List<BatchDetailInfo> list = paramBatchDetailInfoQueryResult.detailList;
            if ((list == null) || (list.isEmpty())) {
                return false;
            }
            for (BatchDetailInfo info : list) {
                // Matches userId case-insensitively and skips entries whose status is NOTICE,
                // returning true at the first entry that qualifies. Each entry's userId must be
                // non-null, since equalsIgnoreCase is called on it.
                if ((info != null) && (info.userId.equalsIgnoreCase(account)) && !"NOTICE".equalsIgnoreCase(info.status)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Chooses a tip template by batchType. AA_COLLECT switches to the completed wording when
     * batchStatus is SUCCESS in any case, so batchStatus must be non-null for AA batches. Every
     * template takes successItemsTotal and successAmountTotal, and the amount is then colored.
     */
    public static SpannableString createListTipText(Context context, BatchDetailInfoQueryResult result) {
        String batchType = result.batchType;
        String tipText = "";
        String successAmount = result.successAmountTotal;
        if ("GENERAL_COLLECT".equalsIgnoreCase(batchType)) {
            tipText = String.format(context.getString(R.string.social_detail_list_tip_activity), new Object[]{result.successItemsTotal, successAmount});
        } else if ("AA_COLLECT".equalsIgnoreCase(batchType)) {
            if (result.batchStatus.equalsIgnoreCase("SUCCESS")) {
                tipText = String.format(context.getString(R.string.social_detail_list_tip_aa_complete), new Object[]{result.successItemsTotal, successAmount});
            } else {
                tipText = String.format(context.getString(R.string.social_detail_list_tip_aa), new Object[]{result.successItemsTotal, successAmount});
            }
        } else if ("BILL_AVG_COLLECT".equalsIgnoreCase(batchType)) {
            tipText = String.format(context.getString(R.string.social_detail_list_tip_avg), new Object[]{result.successItemsTotal, successAmount});
        } else if ("SUPPORT_COLLECT".equalsIgnoreCase(batchType)) {
            tipText = String.format(context.getString(R.string.social_detail_list_tip_support), new Object[]{result.successItemsTotal, successAmount});
        }
        SpannableString spannable = new SpannableString(tipText);
        // The amount is located by text search, as in createMemoText; successAmountTotal must be
        // non-null, since its length is read.
        int amountStart = tipText.indexOf(successAmount);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.social_link_textColor)), amountStart, amountStart + successAmount.length(), 33);
        return spannable;
    }

    /**
     * 自动规整金额类型的值
     * 具体规则如下：
     * 1）传入null或空串 返回 null
     * 2）300.3返回300.30
     * 3）230返回230.00
     * 4）230.31返回230.31
     * 5）.33返回0.33
     * 6）230.34333返回230.34
     * 7）230.2556返回230.25
     *
     * @param value 金额字符串
     * @return 保留两位小数的金额字符串
     */
    public static String normalizeAmount(String value) {
        // Cuts the fraction to two digits rather than rounding, so "230.2556" becomes "230.25". A
        // null is treated as empty and returns null, as does a blank string after trimming.
        if (value == null) {
            value = "";
        }
        StringBuilder valueBuilder = new StringBuilder();
        String retValue = value.trim();
        if ((retValue == null) || ("".equals(retValue))) {
            return null;
        }
        // A leading dot gets a zero prefix before the split, so ".33" becomes "0.33" and a lone
        // "." becomes "0." and then "0.00".
        if (retValue.startsWith(".")) {
            retValue = "0" + retValue;
        }
        if (!retValue.contains(".")) {
            return valueBuilder.append(retValue).append(".").append("00").toString();
        }
        // split drops trailing empty strings, so "5." yields one part and becomes "5.00". Input
        // with two or more dots, such as "1.2.3", yields three or more parts and returns null. No
        // digit check is made, so non-numeric text passes through: "abc" gives "abc.00".
        String[] array = retValue.split("\\.");
        if (array.length == 2) {
            if (array[1].length() == 1) {
                return valueBuilder.append(array[0]).append(".").append(array[1]).append("0").toString();
            }
            if (array[1].length() == 2) {
                return retValue;
            }
            if (array[1].length() > 2) {
                return valueBuilder.append(array[0]).append(".").append(array[1].substring(0, 2)).toString();
            }
        } else if (array.length == 1) {
            return valueBuilder.append(array[0]).append(".").append("00").toString();
        }
        return null;
    }

    /**
     * Same as logTransferClick except for its own seed ID.
     */
    public static void logTransferEntryClick() {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a215.b2214.c4889.d7647");
        behavor.setBehaviourPro("Transfer");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Builds the share title from a type label and an amount. AA_COLLECT and GENERAL_COLLECT use
     * the per-person amount and SUPPORT_COLLECT the total. Any other type, BILL_AVG_COLLECT
     * included, formats the title with two empty strings.
     */
    public static String buildShareTitle(Context context, BatchDetailInfoQueryResult result) {
        String shareType = "";
        String amount = "";
        String batchType = result.batchType;
        if ("AA_COLLECT".equalsIgnoreCase(batchType)) {
            shareType = context.getResources().getString(R.string.social_share_aa);
            amount = result.payAmountSingle;
        } else if ("GENERAL_COLLECT".equalsIgnoreCase(batchType)) {
            shareType = context.getResources().getString(R.string.social_share_ac);
            amount = result.payAmountSingle;
        } else if ("SUPPORT_COLLECT".equalsIgnoreCase(batchType)) {
            shareType = context.getResources().getString(R.string.social_share_sos);
            amount = result.payAmountTotal;
        }
        return String.format(context.getResources().getString(R.string.social_share_title1), new Object[]{shareType, amount});
    }

    /**
     * Starts app 20000067 from app 20000244, passing a page address, a title and two flag values
     * in the bundle; any failure is only logged.
     */
    public static void openGroupTransferPage() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://pages.example/p/f/group-transfer/index.html");
            bundle.putString("dt", "多人转账");
            bundle.putString("st", "YES");
            bundle.putString("sb", "NO");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000244", "20000067", bundle);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialUtils", e);
        }
    }

    /**
     * The three shareLinkAddFriends loggers differ only in user case ID and seed ID. param1
     * carries the batch type as a source tag, which is empty for types toSourceTag does not map.
     */
    public static void logShareLinkAddFriendsClick(String type) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialTransfer");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-HB-2016-34");
        behavor.setAppID("20000215");
        behavor.setSeedID("HB2016-shareLinkAddFriendsClick");
        behavor.setParam1(toSourceTag(type));
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Returns null for BILL_AVG_COLLECT or any unknown type, so callers that set the icon must
     * allow for null.
     */
    public static Drawable getBatchIcon(Context context, BatchDetailInfoQueryResult result) {
        Drawable drawable = null;
        String batchType = result.batchType;
        if ("AA_COLLECT".equalsIgnoreCase(batchType)) {
            drawable = context.getResources().getDrawable(R.drawable.social_icon_aa_entry);
        } else if ("GENERAL_COLLECT".equalsIgnoreCase(batchType)) {
            drawable = context.getResources().getDrawable(R.drawable.socila_icon_activity_entry);
        } else if ("SUPPORT_COLLECT".equalsIgnoreCase(batchType)) {
            drawable = context.getResources().getDrawable(R.drawable.socila_icon_sos_entry);
        }
        return drawable;
    }

    public static void logShareLinkAddFriendsSelect(String type) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-HB-2016-35");
        behavor.setBehaviourPro("SocialTransfer");
        behavor.setLoggerLevel(1);
        behavor.setAppID("20000215");
        behavor.setSeedID("HB2016-shareLinkAddFriendsSelect");
        behavor.setParam1(toSourceTag(type));
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logShareLinkAddFriendsDelete(String type) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialTransfer");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-HB-2016-36");
        behavor.setAppID("20000215");
        behavor.setSeedID("HB2016-shareLinkAddFriendsDelete");
        behavor.setParam1(toSourceTag(type));
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Reported through event with a null first argument, not through click like the other loggers
     * here.
     */
    public static void logAddNewFriend(String type) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialTransfer");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-HB-2016-47");
        behavor.setAppID("20000215");
        behavor.setSeedID("addNewFriend");
        behavor.setParam1(toSourceTag(type));
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * Returns true only when the JSON has type "certify" and a non-empty extInfo.schema that was
     * passed to openScheme without throwing. Empty input, malformed JSON or any exception gives
     * false.
     */
    public static boolean handleCertifySchema(String schemaInfo) {
        boolean isHandled = false;
        if (!TextUtils.isEmpty(schemaInfo)) {
            try {
                JSONObject schemaObj = JSON.parseObject(schemaInfo);
                if (schemaObj != null) {
                    String type = schemaObj.getString("type");
                    String schema = null;
                    if (TextUtils.equals("certify", type)) {
                        JSONObject extInfo = schemaObj.getJSONObject("extInfo");
                        if (extInfo != null) {
                            schema = extInfo.getString("schema");
                        }
                        if (!TextUtils.isEmpty(schema)) {
                            openScheme(schema);
                            isHandled = true;
                        }
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialUtils", e);
            }
        }
        return isHandled;
    }

    /**
     * Any unmatched type, including BILL_AVG_COLLECT and null, maps to an empty string.
     */
    private static String toSourceTag(String type) {
        return "AA_COLLECT".equalsIgnoreCase(type) ?
                "by_aa_batch" :
                "GENERAL_COLLECT".equalsIgnoreCase(type) ?
                        "by_activity_collect" :
                        "SUPPORT_COLLECT".equalsIgnoreCase(type) ?
                                "by_emergency_collect" :
                                "";
    }

    private static void openScheme(String schemaUrl) {
        // Plain web URLs are opened through the H5 container app
        if (!schemaUrl.startsWith("alipays")) {
            // The whole URL is URL-encoded as the url parameter of a scheme that opens app
            // 20000067. The prefix test is case-sensitive, and schemaUrl must be non-null.
            schemaUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(schemaUrl);
        }
        // The scheme service is looked up by interface name on every call and then given the final
        // URI to dispatch.
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        schemeService.process(Uri.parse(schemaUrl));
    }

}
