/*
 * Turns a card-data request into a result Bundle for an offline payment code. The public
 * generateCode wraps doGenerateCode and turns every exception into a failure Bundle. In offline
 * mode, doGenerateCode uses the latest stored card data as it is. Otherwise it loads the card by
 * type and number and, through OfflineUpdateProvider, refreshes it synchronously when it is
 * expired or its generation limit is reached. It stops at the verification limit, and only then
 * builds the code with generateCodeImpl. A static flag shared by all instances keeps background
 * refreshes from overlapping.
 */
package com.alipay.android.phone.offlinepay.generate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.offlinepay.enums.OfflinepayErrorCodeEnum;
import com.alipay.android.phone.offlinepay.exception.IllegalParamException;
import com.alipay.android.phone.offlinepay.exception.OfflinePayException;
import com.alipay.android.phone.offlinepay.exception.ProtocolNotSupportException;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardIdentify;
import com.alipay.android.phone.offlinepay.generate.proxy.UnifyCardDataProxy;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.pipeline.SpmUtil;
import com.alipay.android.phone.offlinepay.protocol.ICodeProtocol;
import com.alipay.android.phone.offlinepay.protocol.ICodeProtocolV2;
import com.alipay.android.phone.offlinepay.protocol.ProtocolFactory;
import com.alipay.android.phone.offlinepay.request.OfflinepayGencodeRequest;
import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;
import com.alipay.android.phone.offlinepay.rpc.res.OfflineDataInfo;
import com.alipay.android.phone.offlinepay.storage.UnifyCardDataStorage;
import com.alipay.android.phone.offlinepay.util.ClientUtils;
import com.alipay.android.phone.offlinepay.util.CommonUtils;
import com.alipay.android.phone.offlinepay.util.GencodeResultBuildHelper;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtStringUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public class OfflineGenerateProvider {
    public static final  String  TAG                       = "offlinecode.unify";
    /**
     * Shared by every instance. It is true from the moment a background refresh is scheduled until
     * its task ends, and any updateCardDataAsync call made in that window returns without doing
     * anything.
     */
    private static       boolean isUpdatingCardDataAsync                 = false;
        
    /**
     * Only the exact config value "true" deletes the stored data for this card type; null or any
     * other value keeps it. It is called from the OfflinePayException and generic Throwable
     * branches of generateCode, not from the ProtocolNotSupportException branch.
     */
    private void deleteCardDataWhenError(Context context, String cardType) {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String config = configService.getConfig("DELETE_CARDDATA_IF_GENCODE_FAIL");
    
        if ("true".equals(config)) {
            UnifyCardDataStorage.deleteCardData(context, cardType);
        }
    }
    
    private Bundle doGenerateCode(Context context, OfflinepayGencodeRequest request) {
        Bundle bundle = null;
    
        // Offline mode skips the parameter checks, the expiry and limit checks, and any update. It
        // generates from whatever getLatestCardData returns, whatever card the request names.
        if (request.offlineMode) { // 离线支付，直接生成码
            UnifyCardData cardData = UnifyCardDataStorage.getLatestCardData();
        
            bundle = GencodeResultBuildHelper.buildSuccessResult(
                    "SUCCESS", 
                    cardData, 
                    generateCodeImpl(context, cardData), 
                    false, 
                    request.offlineMode);
        } else { // 要进行相关校验
            // Both identifiers are needed to look up stored data. The exception is caught by
            // generateCode, which turns it into a failure Bundle.
            if (TextUtils.isEmpty(request.getCardType()) || TextUtils.isEmpty(request.getCardNo())) {
                throw new IllegalParamException();
            }
        
            UnifyCardIdentify identify = new UnifyCardIdentify(request.getCardType(), request.getCardNo());
            // loadCardData logs any storage error and returns null, so the proxy may be built
            // around null data.
            UnifyCardData cardData = loadCardData(context, identify);
            OfflineUpdateProvider cardDataProvider = new OfflineUpdateProvider();
            UnifyCardDataProxy cardDataProxy = new UnifyCardDataProxy(cardData);
        
            boolean olgcodeExpired = cardDataProxy.isNeedUpdateCardData(); // 二维码是否过期
            // updateCount is 1 when a synchronous update runs here or in the generation-limit
            // branch. Only a value of 0 lets the finally block below schedule a background
            // refresh.
            int updateCount = olgcodeExpired? 1 : 0;
            boolean isFirstTime = false;
        
            // 数据过期（二维码过期）时同步更新
            if (olgcodeExpired) {
                LogUtils.info(TAG, "OfflineGenerateProvider::generateCode > isNeedUpdateCardData=true.");

                boolean forced = true;
                // The local named forced is passed as the withPrivateData argument. So this update
                // sends the private-data flag in its RPC, and a clean-card reply does not
                // broadcast a refresh event.
                OfflineUpdateProvider.Result updateResult = cardDataProvider.updateCardData(context, identify, request.getSource(), forced);
            
                String indicator = updateResult.indicator;
            
                // A failed expiry update throws rather than returning. generateCode then reports
                // it and may delete the stored card data.
                if (!updateResult.success) { // 失败指标
                    if (ExtStringUtil.isEmpty(indicator)) {
                        indicator = ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.CARD_UPDATE_FAILED);
                    }
                
                    throw new OfflinePayException(indicator);
                } else if (updateResult.cardData.getExpireTime() < ClientUtils.getServerTimeInSeconds()) { // 原本是成功指标，但发现服务器时间已过期
                    indicator = ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.CARD_UPDATE_FAILED);
                
                    throw new OfflinePayException(indicator);
                }
            
                LogUtils.info(TAG, "OfflineGenerateProvider::generateCode > 01 success");
                // refreshCardData merges the new data into the old object, resetting its
                // generation count, and saves it synchronously. Swapping it into the proxy lets
                // the limit check below see the fresh count, so no second RPC is made.
                cardData = cardDataProvider.refreshCardData(context, updateResult.cardData, cardData); // 开始在本地保存数据
                cardDataProxy.setCardData(cardData); // 下面的条件判断用，避免重复RPC
                // isFirstTime stays false unless this expiry update ran. It is passed into the
                // success Bundle.
                isFirstTime = cardData.isFirstTime();
            }
        
            // Unlike the expiry branch, a failure here returns a failure Bundle instead of
            // throwing. So generateCode neither deletes stored data nor records a failure event
            // for it, and the new data's expire time is not checked.
            if (cardDataProxy.isReachQrcodeOgTimes()) { // 超过二维码的生成上限
                LogUtils.info(TAG, "OfflineGenerateProvider::generateCode > isReachQrcodeOgTimes=true.");

                boolean forced = true;
                OfflineUpdateProvider.Result updateResult = cardDataProvider.updateCardData(context, identify, request.getSource(), forced);
                String indicator = updateResult.indicator;
                if (!updateResult.success) { // 失败指标
                    if (ExtStringUtil.isEmpty(indicator)) {
                        indicator = ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.CARD_UPDATE_FAILED);
                    }
                
                    return GencodeResultBuildHelper.buildFailedResult("FAILED", indicator);
                } else {
                    LogUtils.info(TAG, "OfflineGenerateProvider::generateCode > 02 success");
                }
            
                cardData = cardDataProvider.refreshCardData(context, updateResult.cardData, cardData);
                cardDataProxy.setCardData(cardData);
                updateCount = 1;
            }
        
            // 验证次数已超
            if (cardDataProxy.isReachQrcodeMgTimes()) {
                LogUtils.info(TAG, "OfflineGenerateProvider::generateCode > need verify");
            
                bundle = GencodeResultBuildHelper.buildFailedResult(
                        "FAILED",
                        OfflinepayErrorCodeEnum.NEED_VERIFY.getCode(),
                        OfflinepayErrorCodeEnum.NEED_VERIFY.getDesc());
            } else {
                // The catch only rethrows. The try exists so the finally block runs even when code
                // generation throws.
                try {
                    bundle = GencodeResultBuildHelper.buildSuccessResult(
                        "SUCCESS", 
                        cardData, 
                        generateCodeImpl(context, cardData, request.getExtParams()), 
                        isFirstTime);
                } catch (Exception e) {
                    throw e;
                } finally {
                    // 本次未同步更新过数据且为手动生成时，异步更新CardData
                    if (updateCount == 0 && request.isManualGencode()) {
                        updateCardDataAsync(context, identify, cardData, request.getSource());                
                    }
                }
            
            }
        }
    
        return bundle;
    }
    
    
    /**
     * Used by offline mode, which has no extra parameters to pass.
     */
    private String generateCodeImpl(Context context, UnifyCardData cardData) {
        return generateCodeImpl(context, cardData, null);
    }

    /**
     * Online-mode data returns the stored qrcode unchanged, without counting. Otherwise the
     * generation count goes up, the data is saved in the background, and a protocol chosen by the
     * data builds the code. With script data, the four script keys are put into the map passed in,
     * or into a new map if it is null.
     */
    private String generateCodeImpl(Context context, UnifyCardData cardData, Map<String, String> extParams) {
        String codeStr = null;
    
        UnifyCardDataProxy cardDataProxy = new UnifyCardDataProxy(cardData);
        OfflineDataInfo offlineData = cardData.getOfflineData();
    
        // 判断是否为在线模式
        if (cardDataProxy.isOnlineMode()) {
            LogUtils.info(TAG, "OfflineGenerateProvider::generateCodeImpl > isOnlineMode=true");
        
            codeStr = offlineData.qrcode;
        } else {
            String offlinedata = offlineData.offlineData;
            String privateKey = offlineData.privateKey;
            String rawData = offlineData.qrcode;
    
            // The count is raised and the save started before the protocol runs, so an attempt
            // counts even if generation then throws. The save does not hold up generation, and it
            // persists this same object.
            cardData.incGenerateTimes();
    
            LogUtils.info(TAG, "OfflineGenerateProvider::generateCodeImpl > before save.");
            saveCardData(context, cardData);
            LogUtils.info(TAG, "OfflineGenerateProvider::generateCodeImpl > after save.");
    
            ICodeProtocol protocol = null;
    
            // Script data always uses the protocol registered under "SCRIPT_PROTOCOL". Other data
            // looks up its protocol by certType.
            if (offlineData.useScript) {
                protocol = ProtocolFactory.getCodeProtocol("SCRIPT_PROTOCOL");
                if (extParams == null) {
                    extParams = new HashMap<String, String>();
                }
                extParams.put("scriptName", offlineData.scriptName);
                extParams.put("scriptType", offlineData.scriptType);
                extParams.put("certType", offlineData.certType);
                extParams.put("scriptMac", offlineData.scriptMac);
            } else {
                protocol = ProtocolFactory.getCodeProtocol(offlineData.certType);
            }
    
            // Only V2 protocols receive extParams, including the script keys. An older
            // ICodeProtocol gets just the three strings.
            if (protocol instanceof ICodeProtocolV2) {
                ICodeProtocolV2 protocolV2 = (ICodeProtocolV2) protocol;
                ICodeProtocolV2.GenerateCodeRequest request = new ICodeProtocolV2.GenerateCodeRequest();
                request.offlineData = offlinedata;
                request.privateKey = privateKey;
                request.qrCode = rawData;
                request.extParams = extParams;
                codeStr = protocolV2.generateCode(request);
            } else {
                codeStr = protocol.generateCode(offlinedata, privateKey, rawData);
            }
    
            LogUtils.info(TAG, "OfflineGenerateProvider::generateCodeImpl > after gen code.");
            // Only the length is logged, never the code text; null counts as 0.
            LogUtils.info(TAG, "gen code result length:" + (codeStr == null ? 0 : codeStr.length()));
        }
    
        return codeStr;
    }

    /**
     * Any Throwable from storage is logged and turned into null, so callers cannot tell a storage
     * error from an empty lookup.
     */
    private UnifyCardData loadCardData(Context context, UnifyCardIdentify cardIdentify) {
        UnifyCardDataStorage cardDataStorage = null;
        UnifyCardData cardData = null;

        try {
            cardDataStorage = new UnifyCardDataStorage();
            cardData = cardDataStorage.getCardData(context, cardIdentify);
        } catch (Throwable t) {
            LogUtils.error(TAG, t);
        }

        return cardData;
    }

    /**
     * The save runs on a background thread. Errors are logged and swallowed, so the caller never
     * learns that a save failed.
     */
    private void saveCardData(final Context context, final UnifyCardData cardData) {
        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.info(TAG, "OfflineGenerateProvider::saveCardData > aync start.");
                    UnifyCardDataStorage cardDataStorage = new UnifyCardDataStorage();
                    cardDataStorage.saveCardData(context, cardData);
                    LogUtils.info(TAG, "OfflineGenerateProvider::saveCardData > aync end.");
                } catch (Throwable t) {
                    LogUtils.error(TAG, t);
                }
            }
        });
    }

    /**
     * ProtocolNotSupportException is caught first, in its own branch, which records "protocolFail"
     * and keeps the stored data. The genCodeSuccess event is recorded whenever doGenerateCode
     * returns, including when it returns a NEED_VERIFY or generation-limit failure Bundle.
     */
    public Bundle generateCode(Context context, OfflinepayGencodeRequest request) {
        Bundle bundle = null;
        
        try {
            bundle = doGenerateCode(context, request);
        } catch (ProtocolNotSupportException e) {
            SpmUtil.exposure(context, "protocolFail", 
                new UnifyCardIdentify(request.getCardType(), request.getCardNo()).getJsonIdentify(), 
                "a56.b5664.c12425.d22769");
            
            // The full stack trace goes to the trace logger at info level, and only the error
            // indicator reaches the caller.
            Throwable tx = e;
            String error = Log.getStackTraceString(tx);
            LoggerFactory.getTraceLogger().info(TAG, "generate code error:" + error);
            
            return GencodeResultBuildHelper.buildFailedResult(
                    "FAILED",
                    e.getErrorIndicator());
        } catch (OfflinePayException e) {
            SpmUtil.exposure(context, "genCodeFail", JSON.toJSON(request).toString(), "a56.b5664.c12427.d22764");
            
            Throwable tx = e;
            String error = Log.getStackTraceString(tx);
            LoggerFactory.getTraceLogger().info(TAG, "generate code error:" + error);
            
            deleteCardDataWhenError(context, request.getCardType());

            return GencodeResultBuildHelper.buildFailedResult(
                    "FAILED",
                    e.getErrorIndicator());
        } catch (Throwable t) {
            SpmUtil.exposure(context, "clientGencodeError", JSON.toJSON(request).toString(), 
                    "a56.b5664.c12425.d22788");
            
            Throwable tx = (Throwable) t;
            String error = Log.getStackTraceString(tx);
            LoggerFactory.getTraceLogger().info(TAG, "generate code error:" + error);

            deleteCardDataWhenError(context, request.getCardType());

            // Errors that are not OfflinePayExceptions have no indicator of their own, so they are
            // all reported with the generic GENERATE_FAILED code and description.
            return GencodeResultBuildHelper.buildFailedResult(
                    "FAILED",
                    OfflinepayErrorCodeEnum.GENERATE_FAILED.getCode(),
                    OfflinepayErrorCodeEnum.GENERATE_FAILED.getDesc());
        }
    
        SpmUtil.exposure(context, "genCodeSuccess", JSON.toJSON(request).toString(), "a56.b5664.c12425.d22767");

        return bundle;
    }
    
    /**
     * Passes no extra info to the update RPC.
     */
    public void updateCardDataAsync(Context context, UnifyCardIdentify cardIdentify, UnifyCardData oldCardData, String outerId) {
        updateCardDataAsync(context, cardIdentify, oldCardData, outerId, null);
    }
    
    /**
     * The flag is checked and set on the calling thread before the task is queued, so a second
     * call arriving before the task ends is dropped. The update never sends the private-data flag,
     * and only a successful result is merged and saved; failures are just logged.
     */
    public void updateCardDataAsync(final Context context, final UnifyCardIdentify cardIdentify, final UnifyCardData oldCardData, final String outerId, final Map<String, String> extInfo) {
        // 已在更新过程时，不再做更新
        if (isUpdatingCardDataAsync) {
            return;
        }

        isUpdatingCardDataAsync = true;

        CommonUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    OfflineUpdateProvider cardDataProvider = new OfflineUpdateProvider();
                    OfflineUpdateProvider.Result updateResult = cardDataProvider.updateCardData(context, cardIdentify, outerId, false, extInfo);

                    if (updateResult.success) {
                        LogUtils.info(TAG, "OfflineGenerateProvider::updateCardDataAsync > success");
                        cardDataProvider.refreshCardData(context, updateResult.cardData, oldCardData);
                    }
                } catch (Throwable e) {
                    LogUtils.info(TAG, "OfflineGenerateProvider::updateCardDataAsync > fail");
                    LogUtils.error(TAG, e);
                }

                // This line sits outside the try/catch, so the flag is cleared even when the
                // update throws.
                isUpdatingCardDataAsync = false;
            }
        });
    }
}
