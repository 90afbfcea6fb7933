/*
 * Turns an Android Bundle of merchant-page arguments into one parameter object. convertIntent
 * reads each known key into a public field and also copies most values into a string map, which
 * getMayaParams returns. cityId and clientVersion are filled from helpers when the object is
 * built, whether or not a bundle is given. The ext value is kept two ways: parsed into a JSON map
 * on the field, and URL-encoded as raw text in the map.
 */
package com.alipay.android.phone.discovery.o2o.detail.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MerchantIntentParams implements Serializable {
    public static final String SHOP_ID = "shopId";
    public static final String MERCHANT_EXT = "ext";
    public static final String MERCHANT_EXT_LOG = "extLog";
    public static final String MERCHANT_FROM = "s";
    public static final String RECOMMEND_ID = "recommendId";
    public static final String MERCHANT_BIZ_SCENE = "bizScene";
    public static final String JUMP_BLOCK_ID = "j";
    public static final String MERCHANT_CODEID = "codeId";
    public static final String MERCHANT_TABLE_NO = "tableNo";
    public String shopId;
    /**
     * Both initializers run at each construction, so every instance carries the home district code
     * and client version of that moment, even one built from a null bundle.
     */
    public String cityId = CityHelper.getHomeDistrictCode();
    /**
     * -360 lies outside the valid range for latitude and longitude, and nothing in this class
     * assigns these fields.
     */
    public double localLatitude = -360D;
    public double localLongitude = -360D;
    public String clientVersion = AlipayUtils.getClientVersion();
    public String jumpBlockId;
    public Map ext;
    public String extLog;
    public String source;
    public String bizScene;
    public String recommendId;
    public String codeId;
    public String tableNo;
    /**
     * Filled only by convertIntent, whose put calls run whether or not the key exists, so entries
     * can hold null values.
     */
    private Map<String, String> mayaParams = new HashMap<>();

    public static class SOURCETYPE implements Serializable {
        public final static String PAYSUCCESS = "paysuccess";
        public final static String SCAN = "scan";
        public final static String POPEYE = "popeye";
    }

    /**
     * A null bundle gives an instance with only the field defaults and an empty map.
     */
    public static MerchantIntentParams convertIntent(Bundle bundle) {
        MerchantIntentParams tempIntent = new MerchantIntentParams();
        if (bundle != null) {
            tempIntent.shopId = bundle.getString(SHOP_ID);

            // Trimming happens only for a non-empty id, so "  123 " becomes "123" and null stays
            // null. The trimmed value is the one copied into the map.
            if (!TextUtils.isEmpty(tempIntent.shopId)) {
                tempIntent.shopId = tempIntent.shopId.trim();
            }

            tempIntent.mayaParams.put(SHOP_ID, tempIntent.shopId);

            tempIntent.recommendId = bundle.getString(RECOMMEND_ID);
            tempIntent.mayaParams.put(RECOMMEND_ID, tempIntent.recommendId);
            tempIntent.bizScene = bundle.getString(MERCHANT_BIZ_SCENE);
            tempIntent.mayaParams.put(MERCHANT_BIZ_SCENE, tempIntent.bizScene);

            tempIntent.codeId = bundle.getString(MERCHANT_CODEID);
            tempIntent.mayaParams.put(MERCHANT_CODEID, tempIntent.codeId);

            tempIntent.tableNo = bundle.getString(MERCHANT_TABLE_NO);
            tempIntent.mayaParams.put(MERCHANT_TABLE_NO, tempIntent.tableNo);

            tempIntent.source = bundle.getString(MERCHANT_FROM);
            // The value read under the short key "s" is stored in the map under "from".
            tempIntent.mayaParams.put("from", tempIntent.source);
            tempIntent.extLog = bundle.getString(MERCHANT_EXT_LOG);
            try {
                // A missing or empty extLog maps to "" rather than null. Otherwise the text is
                // URL-encoded, so "a b" becomes "a+b". The catch also stores "".
                tempIntent.mayaParams.put(MERCHANT_EXT_LOG, TextUtils.isEmpty(tempIntent.extLog) ? "" : URLEncoder.encode(tempIntent.extLog, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                tempIntent.mayaParams.put(MERCHANT_EXT_LOG, "");
            }

            String ext = bundle.getString(MERCHANT_EXT);
            // The field is reset first, so a missing or unparsable ext leaves null. A parse
            // failure is logged with the raw text and not rethrown.
            tempIntent.ext = null;
            if (!TextUtils.isEmpty(ext)) {
                try {
                    tempIntent.ext = JSONObject.parseObject(ext);
                } catch (Throwable e) {
                    tempIntent.ext = null;
                    O2OLog.getInstance().error("merchantIntentParams", String.format("parse ext (%s)params error:%s", ext,
                            e.getMessage()));
                }
            }
            try {
                // The map keeps the encoded raw text even when parsing above failed.
                tempIntent.mayaParams.put(MERCHANT_EXT, TextUtils.isEmpty(ext) ? "" : URLEncoder.encode(ext, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                tempIntent.mayaParams.put(MERCHANT_EXT, "");
            }

            // jumpBlockId is not copied into the map, and "_merchantName" goes only into the map,
            // with no field.
            tempIntent.jumpBlockId = bundle.getString(JUMP_BLOCK_ID);
            tempIntent.mayaParams.put("_merchantName", bundle.getString("_merchantName"));
        }
        return tempIntent;
    }

    /**
     * Returns the internal map itself, so changes made by a caller show up in later calls.
     */
    public Map<String,String> getMayaParams(){
        return mayaParams;
    }
}
