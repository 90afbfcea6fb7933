/*
 * Static helpers that flatten alert cards, render cards or tip tags into one debug string each and
 * send it to LoggerUtils under the caller's tag. Each card's labels are always written, but a
 * value, and the comma after it, appears only when the value is non-empty. Client-config labels
 * appear only when both configModelEntryPB and clientConfig are non-null.
 */
package com.alipay.android.widget.fh.datahelper;

import android.text.TextUtils;

import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;

import java.util.LinkedList;
import java.util.List;

public class LogHelper {
    /**
     * 数据中配置中心模版等的log
     */
    public static void setAlertLog(String tag,List<AlertCardModel> alertCardData) {
        // A null list throws at the for loop; an empty list logs just "alertCardData { }".
        StringBuilder builder = new StringBuilder();
        builder.append("alertCardData { ");
        // Cards have no separator of their own, so one card's last label runs straight into the
        // next card's "cardTypeId: ".
        for (AlertCardModel alertCardModel : alertCardData) {
            builder.append("cardTypeId: ");
            // Example: cardTypeId "A" with an empty alert gives "cardTypeId: A,alert: " followed
            // by the jsonResult label.
            if (!TextUtils.isEmpty(alertCardModel.cardTypeId)){
                builder.append(alertCardModel.cardTypeId).append(",");
            }
            builder.append("alert: ");
            if (!TextUtils.isEmpty(alertCardModel.alert)){
                builder.append(alertCardModel.alert).append(",");
            }
            builder.append("dataModelEntryPB.jsonResult: ");
            // The jsonResult label is written even when dataModelEntryPB is null; only its value
            // depends on the null check.
            if (alertCardModel.dataModelEntryPB != null && !TextUtils.isEmpty(alertCardModel.dataModelEntryPB.jsonResult)){
                builder.append(alertCardModel.dataModelEntryPB.jsonResult).append(",");
            }
            // Both levels must be non-null before any of the three clientConfig fields is read;
            // otherwise the whole config section, labels included, is left out.
            if (alertCardModel.configModelEntryPB != null && alertCardModel.configModelEntryPB.clientConfig != null){
                builder.append("configModelEntryPB.clientConfig.ext:");
                if (!TextUtils.isEmpty(alertCardModel.configModelEntryPB.clientConfig.ext)){
                    builder.append(alertCardModel.configModelEntryPB.clientConfig.ext).append(",");
                }
                builder.append("configModelEntryPB.clientConfig.styleScene:");
                if (!TextUtils.isEmpty(alertCardModel.configModelEntryPB.clientConfig.styleScene)){
                    builder.append(alertCardModel.configModelEntryPB.clientConfig.styleScene).append(",");
                }
                builder.append("configModelEntryPB.clientConfig.styleValue:");
                if (!TextUtils.isEmpty(alertCardModel.configModelEntryPB.clientConfig.styleValue)){
                    builder.append(alertCardModel.configModelEntryPB.clientConfig.styleValue).append(",");
                }
            }
        }
        builder.append("}");
        // One log call per list, however many cards it holds.
        LoggerUtils.logMessage(tag, builder.toString());
    }

    /**
     * 数据中卡片的log
     */
    public static void setCardLog(String tag,List<BaseCardModel> baseCardData) {
        // Same layout as setAlertLog, minus the jsonResult section, which BaseCardModel does not
        // get here.
        StringBuilder builder = new StringBuilder();
        builder.append("baseCardData { ");
        for (BaseCardModel baseCardModel : baseCardData) {
            builder.append("cardTypeId: ");
            if (!TextUtils.isEmpty(baseCardModel.cardTypeId)){
                builder.append(baseCardModel.cardTypeId).append(",");
            }
            builder.append("alert: ");
            if (!TextUtils.isEmpty(baseCardModel.alert)){
                builder.append(baseCardModel.alert).append(",");
            }
            // Same two-level null guard as in setAlertLog, so a card without a config contributes
            // only its cardTypeId and alert parts.
            if (baseCardModel.configModelEntryPB != null && baseCardModel.configModelEntryPB.clientConfig != null){
                builder.append("configModelEntryPB.clientConfig.ext:");
                if (!TextUtils.isEmpty(baseCardModel.configModelEntryPB.clientConfig.ext)){
                    builder.append(baseCardModel.configModelEntryPB.clientConfig.ext).append(",");
                }
                builder.append("configModelEntryPB.clientConfig.styleScene:");
                if (!TextUtils.isEmpty(baseCardModel.configModelEntryPB.clientConfig.styleScene)){
                    builder.append(baseCardModel.configModelEntryPB.clientConfig.styleScene).append(",");
                }
                builder.append("configModelEntryPB.clientConfig.styleValue:");
                if (!TextUtils.isEmpty(baseCardModel.configModelEntryPB.clientConfig.styleValue)){
                    builder.append(baseCardModel.configModelEntryPB.clientConfig.styleValue).append(",");
                }
            }
        }
        builder.append("}");
        LoggerUtils.logMessage(tag, builder.toString());
    }

    /**
     * 数据中tips的log
     */
    public static void setTipsLog(String tag,LinkedList<String> tipsTags) {
        // Unlike the card logs, this one has no closing brace and no emptiness check: a null entry
        // is appended as "null".
        StringBuilder builder = new StringBuilder();
        builder.append(" tipsTags: ");
        for (String tipsTag : tipsTags) {
            // Every tag, including the last, is followed by a comma; an empty list logs only "
            // tipsTags: ".
            builder.append(tipsTag).append(",");
        }
        LoggerUtils.logMessage(tag, builder.toString());
    }
}
