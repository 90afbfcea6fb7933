/*
 * Fetches fresh card data through an RPC and persists it. updateCardData records an exposure event
 * that depends on withPrivateData, then calls fetchCardData and wraps its data in a Result.
 * fetchCardData returns new data only for a "SUCCESS" response with a result; every other outcome
 * throws OfflinePayException, and a clean-card reply first deletes the stored card.
 * refreshCardData merges the new data into the old object and saves it synchronously.
 */
package com.alipay.android.phone.offlinepay.generate;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.enums.ClientErrorTypeEnum;
import com.alipay.android.phone.offlinepay.enums.OfflinepayErrorCodeEnum;
import com.alipay.android.phone.offlinepay.exception.OfflinePayException;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardIdentify;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.pipeline.SpmUtil;
import com.alipay.android.phone.offlinepay.rpc.ScardCenterRes;
import com.alipay.android.phone.offlinepay.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;
import com.alipay.android.phone.offlinepay.storage.UnifyCardDataStorage;
import com.alipay.android.phone.offlinepay.util.BroadcastUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * CardData更新
 */
public class OfflineUpdateProvider {
    /**
     * Same tag value as OfflineGenerateProvider, so both classes log under one tag.
     */
    static final String TAG = "offlinecode.unify";
    
    /**
     * Result is a non-static inner class, so it can only be created through an
     * OfflineUpdateProvider instance. success starts false, and toString shows only that flag.
     */
    public class Result {
        @Override
        public String toString() {
            return "success:" + success;
        }
        
        public boolean success = false;
        public UnifyCardData cardData;
        public String indicator;
    }
    
    /**
     * Sends no additional RPC parameters.
     */
    private UnifyCardData fetchCardData(Context context, UnifyCardIdentify cardIdentify, String bizSource, boolean withPrivateData) {
        return fetchCardData(context, cardIdentify, bizSource, withPrivateData, null);    
    }
    
    /**
     * Function: 封装了与RPC通讯的逻辑
     * @param additional 附加参数
     */
    private UnifyCardData fetchCardData(Context context, UnifyCardIdentify cardIdentify, String bizSource, boolean withPrivateData, Map<String, String> additional) {
        // A fresh wrapper is created on every call, and only its cardData field is filled from the
        // response.
        UnifyCardData cardData = new UnifyCardData();
        ScardCenterRpcProvider scardRpcProvider = new ScardCenterRpcProvider();
        ScardCenterRes scardRes = scardRpcProvider.queryCardData(context, cardIdentify.getCardType(), cardIdentify.getCardNo(), bizSource, withPrivateData, additional);   
        
        if (TextUtils.equals(scardRes.code, "SUCCESS")) { // 成功
            // A "SUCCESS" code with no result is treated as a system error: a failure event is
            // recorded and the method throws.
            if (scardRes.result == null) {
                SpmUtil.exposure(context, "queryCardDataFail", cardIdentify.getJsonIdentify(), "a56.b5664.c12425.d22768");
                
                String indicator = ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.SYSTEM_ERROR);
                throw new OfflinePayException(indicator);                
            }
            
            cardData.cardData = scardRes.getResult();
            // Runs only after the wrapper holds the new data, so the notify check sees the fetched
            // data.
            BroadcastUtil.openOnsitePayNotifyIfNeeded(context, cardData);
            
            return cardData;
        } else { // 失败
            // When the server asks for the card to be removed, the stored card is deleted. A
            // refresh event is broadcast only for non-private fetches, such as background
            // refreshes. The method still throws afterwards.
            if (scardRes.isCleanCard()) { // 移除卡
                LogUtils.info(TAG, "OfflineUpdateProvider::fetchCardData > clean card(by data):" + cardIdentify);
                
                SpmUtil.exposure(context, "queryCardDataFail", cardIdentify.getJsonIdentify(), "a56.b5664.c12425.d22768");

                UnifyCardDataStorage cardDataStorage = new UnifyCardDataStorage();
                cardDataStorage.deleteCardData(context, cardIdentify);
                if (!withPrivateData) {
                    BroadcastUtil.sendRefreshOfflinecodeEvent(context, cardIdentify.getCardType(), cardIdentify.getCardNo());
                }
            }
            
            LogUtils.info(TAG, "OfflineUpdateProvider::fetchCardData > queryCardData failed!");

            // The server's indicator is preferred. If it is empty, a CARD_UPDATE_FAILED indicator
            // of PAGE error type is built.
            String indicator = scardRes.getIndicator();
            if (ExtStringUtil.isEmpty(indicator)) {
                indicator = ErrorIndicator.buildClientErrorIndicator(
                    OfflinepayErrorCodeEnum.CARD_UPDATE_FAILED.getCode(),
                    OfflinepayErrorCodeEnum.CARD_UPDATE_FAILED.getDesc(),
                    ClientErrorTypeEnum.PAGE.getCode());
            }
            
            throw new OfflinePayException(indicator);
        }
    }
    
    public UnifyCardData refreshCardData(Context context, UnifyCardData newCardData, UnifyCardData oldCardData /*加在这，是为了重置生成次数*/) {
        // With old data, only its inner card data is replaced; its generation count is reset and
        // its update time refreshed, and its other state is kept. Without old data, the new
        // wrapper is stored as it is. Callers must use the returned object, since it may be either
        // one.
        if (oldCardData != null) {
            // 有旧数据，重置旧数据即可
            oldCardData.resetOgTimes();
            oldCardData.refreshUpdateTime();
            oldCardData.setCardData(newCardData.getCardData());
        } else { // 未曾有过旧数据，新数据作为全新的卡片
            oldCardData = newCardData;
        }
        
        try {
            UnifyCardDataStorage cardDataStorage = new UnifyCardDataStorage();
            cardDataStorage.saveCardData(context, oldCardData);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
            
            String indicator = ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.SYSTEM_ERROR);
            throw new OfflinePayException(indicator);
        }

        return oldCardData;
    }
    
    /**
     * Update CardData
     */
    public Result updateCardData(Context context, UnifyCardIdentify cardIdentify, String bizSource, boolean withPrivateData) {
        {
            // The event id tells private fetches (c16609) from non-private ones (c16610), with the
            // source and card type as parameters.
            Map<String, String> params = new HashMap<String, String>();
            params.put("chInfo", bizSource);
            params.put("Cardtype", cardIdentify.getCardType());
            
            if (withPrivateData) {
                // Update cardData call
                SpmUtil.exposure(context, "a56.b5664.c16609", params);
            } else {
                SpmUtil.exposure(context, "a56.b5664.c16610", params);
            }
        }
        
        Result result = new Result();
        // fetchCardData either returns data or throws. Its exceptions propagate out of this method
        // instead of becoming a failed Result, so callers must handle both.
        UnifyCardData cardData = fetchCardData(context, cardIdentify, bizSource, withPrivateData);
        
        if (cardData != null) {
            result.cardData = cardData;
            result.success = true;
        } else {
            result.success = false;
        }
        
        return result;
    }
    
    /**
     * Same as the four-argument form, except that the additional map is forwarded to the RPC; the
     * background refresh path calls this one.
     */
    public Result updateCardData(Context context, UnifyCardIdentify cardIdentify, String bizSource, boolean withPrivateData, Map<String, String> additional) {
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("chInfo", bizSource);
            params.put("Cardtype", cardIdentify.getCardType());
        
            if (withPrivateData) {
                // Update cardData call
                SpmUtil.exposure(context, "a56.b5664.c16609", params);
            } else {
                SpmUtil.exposure(context, "a56.b5664.c16610", params);
            }
        }
    
        Result result = new Result();
        UnifyCardData cardData = fetchCardData(context, cardIdentify, bizSource, withPrivateData, additional);
    
        if (cardData != null) {
            result.cardData = cardData;
            result.success = true;
        } else {
            result.success = false;
        }
    
        return result;
    }
}
