/*
 * Session-creation response that can also cache part of itself on the device. saveTitleDescOpened
 * writes the three display texts from extInfo and the opened flag to a preferences file named
 * "PAYEE_" plus a tag, and writes tipUrl to the shared "PAYEE" file. getResForTitleDescLocally,
 * isOpenedLocally and getTipUrlLocally read these back, so saving and reading must use the same
 * tag. The KEY_ constants serve both as extInfo keys and as preference keys, so the rebuilt
 * response answers the same getters as a network one.
 */
package com.alipay.transferprod.rpc.result;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.payee.util.stream.Maps;

import java.util.List;
import java.util.Map;

public class CreateSessionRes extends RPCResponse {

    /**
     * The string values, not the constant names, are the keys actually used in the map and in the
     * preference file.
     */
    static final String KEY_IMAGE_DOWN_DESC = "imageDownDesc";
    static final String KEY_MIDDLE_MERCHANT_NAME = "imageMiddleMerchantName";
    static final String KEY_MIDDLE_HIDDEN_NAME = "imageMiddleHiddenName";
    static final String KEY_OPENED = "opened";
    static final String KEY_TIP_URL = "tipUrl";

    public int userTypeForVendor;
    public String sessionId;
    public String redirectUrl;
    public String redirectText;
    public String qrCodeUrl;
    public String printQrCodeUrl;
    public List<SessionButtonVO> downList;
    public List<SessionButtonVO> rightList;
    public boolean opened;
    public boolean cifTag;
    public boolean merchantTag;
    public String showSignEntrance;
    public Map<String, String> extInfo;
    public String collectRecordPath;
    public String tipUrl;
    public String recordSubTitle;

    /**
     * Returns null until saveTitleDescOpened has stored a non-null tipUrl.
     */
    public static String getTipUrlLocally() {
        final SharedPreferences sharedPref = LauncherApplicationAgent
                .getInstance().getApplicationContext().getSharedPreferences("PAYEE", 0);
        return sharedPref.getString(KEY_TIP_URL, null);
    }

    /**
     * 保存最近一次网络获取到的  文案 和 是否开通服务 到本地
     */
    public void saveTitleDescOpened(String tag) {
        final Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        final String imageDownDesc = getImageDownDesc();
        final String imageMiddleMerchantName = getMiddleMerchantName();
        final String imageMiddleHiddenName = getMiddleHiddenName();
        final SharedPreferences sharedPref = application.getSharedPreferences("PAYEE_" + tag, 0);
        final SharedPreferences.Editor edit = sharedPref.edit();

        // Null texts are skipped rather than removed, so a value saved earlier stays in the file.
        if (imageDownDesc != null) {
            edit.putString(KEY_IMAGE_DOWN_DESC, imageDownDesc);
        }
        if (imageMiddleMerchantName != null) {
            edit.putString(KEY_MIDDLE_MERCHANT_NAME, imageMiddleMerchantName);
        }
        if (imageMiddleHiddenName != null) {
            edit.putString(KEY_MIDDLE_HIDDEN_NAME, imageMiddleHiddenName);
        }
        // Stored as the text "true" or "false"; isOpenedLocally parses it back.
        final String openedString = String.valueOf(opened);
        edit.putString(KEY_OPENED, openedString);

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();

        // Written even when tipUrl is null. A null putString removes the key, so getTipUrlLocally
        // then returns null.
        application.getSharedPreferences("PAYEE", 0).edit().putString(KEY_TIP_URL, tipUrl).apply();
    }


    /**
     * 读取本地保存的 文案
     *
     * @return CreateSessionRes with extInfo = {KEY_IMAGE_DOWN_DESC=xxx, KEY_MIDDLE_MERCHANT_NAME=xxx, KEY_MIDDLE_HIDDEN_NAME=xxx}
     */
    @NonNull
    public static CreateSessionRes getResForTitleDescLocally(String tag) {
        final Context context = AlipayApplication.getInstance().getApplicationContext();
        final SharedPreferences sharedPref = context.getSharedPreferences("PAYEE_" + tag, 0);

        // Only extInfo is filled. Every other field keeps its default; for example, opened stays
        // false whatever was saved.
        final CreateSessionRes createSessionRes = new CreateSessionRes();
        createSessionRes.extInfo = Maps.putEntries(Maps.newMap(),
                Maps.entry(KEY_IMAGE_DOWN_DESC, sharedPref.getString(KEY_IMAGE_DOWN_DESC, null)),
                Maps.entry(KEY_MIDDLE_MERCHANT_NAME, sharedPref.getString(KEY_MIDDLE_MERCHANT_NAME, null)),
                Maps.entry(KEY_MIDDLE_HIDDEN_NAME, sharedPref.getString(KEY_MIDDLE_HIDDEN_NAME, null)));
        return createSessionRes;
    }

    /**
     * Null when extInfo is null or lacks the key; the other two getters behave the same way.
     */
    @Nullable
    public String getImageDownDesc() {
        return extInfo == null ? null : extInfo.get(KEY_IMAGE_DOWN_DESC);
    }

    @Nullable
    public String getMiddleMerchantName() {
        return extInfo == null ? null : extInfo.get(KEY_MIDDLE_MERCHANT_NAME);
    }

    @Nullable
    public String getMiddleHiddenName() {
        return extInfo == null ? null : extInfo.get(KEY_MIDDLE_HIDDEN_NAME);
    }

    /**
     * @return Boolean or null, calling '==' on this result will auto un-boxing it, so if it's null, crash!
     */
    public static Boolean isOpenedLocally(String tag) {
        final Context context = AlipayApplication.getInstance().getApplicationContext();
        final SharedPreferences sharedPref = context.getSharedPreferences("PAYEE_" + tag, 0);
        final String openedString = sharedPref.getString(KEY_OPENED, null);
        // Parsing ignores case, so "TRUE" gives true, and any other stored text gives false. A
        // null return means nothing was ever saved under this tag.
        return openedString != null ? Boolean.parseBoolean(openedString) : null;
    }

    /**
     * userTypeForVendor and recordSubTitle are not included. The parent's text follows the closing
     * brace.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CreateSessionRes{");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", redirectUrl='").append(redirectUrl).append('\'');
        sb.append(", redirectText='").append(redirectText).append('\'');
        sb.append(", qrCodeUrl='").append(qrCodeUrl).append('\'');
        sb.append(", printQrCodeUrl='").append(printQrCodeUrl).append('\'');
        sb.append(", downList=").append(downList);
        sb.append(", rightList=").append(rightList);
        sb.append(", opened=").append(opened);
        sb.append(", cifTag=").append(cifTag);
        sb.append(", merchantTag=").append(merchantTag);
        sb.append(", showSignEntrance=").append(showSignEntrance);
        sb.append(", collectRecordPath='").append(collectRecordPath).append('\'');
        sb.append(", tipUrl='").append(tipUrl).append('\'');
        sb.append(", extInfo=").append(extInfo);
        sb.append("} ").append(super.toString());
        return sb.toString();
    }
}
