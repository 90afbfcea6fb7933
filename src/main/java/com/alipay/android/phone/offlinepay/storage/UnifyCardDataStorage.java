/*
 * Caches per-user card data in two places: encrypted files under the app files directory, and a
 * static in-memory map keyed first by a hashed per-user directory name and then by card type.
 * Reads go through getCardDataContent, which loads the file and mirrors its content into memory.
 * Saves update memory first and then write the file, and deletes clear both. The static helpers
 * and the instance methods share the same map.
 */
package com.alipay.android.phone.offlinepay.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardIdentify;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.storage.file.EncryptFileUtils;
import com.alipay.android.phone.offlinepay.storage.file.FileUtils;
import com.alipay.android.phone.offlinepay.storage.utils.MD5;
import com.alipay.android.phone.offlinepay.util.ProfileUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

/**
 * 卡信息缓存
 *
 */
public class UnifyCardDataStorage {
    private static final String  TAG             = "offlinecode.unify"; //日志前缀
    /**
     * Only the outer map is concurrent. The per-user maps are plain LinkedHashMaps created in
     * refreshMemCache.
     */
    private static Map<String, Map<String, String>> cardDataByUser   = new ConcurrentHashMap<>();    //内存缓存，第一个key：用户数据目录名，第二个key：卡类型

    /**
     * Removes the card from the current user's cache and deletes its file. If there is no user id,
     * getCardDataDirName throws and the error is only logged, so nothing is removed.
     */
    public static void deleteCardData(Context app, String cardType) {
        try {
            String cardDataDirName = getCardDataDirName(app);
            Map<String,String> userCardData= cardDataByUser.get(cardDataDirName);
            if(userCardData!=null){
                userCardData.remove(cardType);
            }

            FileUtils.delete(UnifyCardDataStorage.getCardDataPath(app, cardType));
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
        }
    }

    /**
     * Returns the entry iterated last in the current user's cache. The per-user map is a LinkedHashMap
     * in insertion order, and a save moves its card to the end. Returns null when nothing is cached.
     */
    public static UnifyCardData getLatestCardData(){
        Context app=LauncherApplicationAgent.getInstance().getApplicationContext();
        Map.Entry<String, String> lastCard = null;
        // This throws when the user id is empty, because this method does not catch it.
        String cardDataDirName= getCardDataDirName(app);
        // Only refreshMemCache fills the map, on reads and saves made since the process started,
        // so a card that is on disk but has not been touched yet is not considered.
        if(!cardDataByUser.isEmpty()&&!TextUtils.isEmpty(cardDataDirName)){
            Map<String, String> userCards = cardDataByUser.get(cardDataDirName);
            if(userCards==null){
                return null;
            }
            // Walks the whole entry set because a LinkedHashMap gives no direct access to its last
            // entry.
            Iterator<Map.Entry<String, String>> iterator = userCards.entrySet().iterator();
            while(iterator.hasNext()){
                lastCard= iterator.next();
            }
            if(lastCard!=null){
                String lastCardContent= lastCard.getValue();
                if(lastCardContent!=null){
                    return UnifyCardData.parse(lastCardContent);
                }
            }
        }
        return null;
    }

    /**
     * @param cardType 业务类型
     */
    private static String getCardDataPath(Context app, String cardType) {
        // The path is the files directory, then the per-user directory name, then the card type as
        // the file name; getCardDataContent and saveCardData build the same layout.
        String cdp = app.getFilesDir().getAbsolutePath() + File.separator + getCardDataDirName(app) + File.separator + cardType;
        LogUtils.info(TAG,"UnifyCardDataStorage::getCardDataPath > cdp:"+cdp);
        return cdp;
    }

    private String getCardDataPath(Context app, UnifyCardIdentify identify) {
        return getCardDataPath(app, identify.getCardType());
    }

    /**
     * SneakyThrows lets this throw the checked Exception without declaring it, so an empty user id
     * aborts any caller that does not catch Throwable.
     */
    @SneakyThrows
    private static String getCardDataDirName(Context app) {
        String userId = ProfileUtil.getUserId(app);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.info(TAG, "CardDataStorage::getDefautlCodeKey > user id empty!");
            throw new Exception("user id empty!");
        }
        return "unify_offlinepay_data_" + MD5.getHexDigest(userId);
    }

    public void deleteCardData(Context app, UnifyCardIdentify identify) {
        try {
            removeMemCache(app,identify);
            FileUtils.delete(getCardDataPath(app, identify));
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
        }
    }

    /**
     * A mismatch is reported only when the identify carries a card number that differs from the
     * stored one; an empty card number in the identify matches any stored card.
     */
    private boolean isUnmatch(UnifyCardIdentify identify, UnifyCardData cardData) {
        if (!TextUtils.isEmpty(identify.getCardNo())) {
            if (!TextUtils.equals(identify.getCardNo(), cardData.getCardNo())) {
                LogUtils.info(TAG, "UnifyCardDataStorage::isUnmatch > true");
                return true;
            }
        }

        return false;
    }

    public UnifyCardData getCardData(Context app, UnifyCardIdentify identify) {
        LogUtils.info(TAG, "UnifyCardDataStorage::getCardData > " + identify);
        // Without a card type there is no file name to read, so null is returned before any disk
        // access.
        if (TextUtils.isEmpty(identify.getCardType())) {
            return null;
        }
        // Reading also refreshes the memory cache, so empty content read back removes this card
        // type from the cache.
        UnifyCardData cardData = UnifyCardData.parse(getCardDataContent(app, identify));

        if (cardData != null) {
            // Bad data is removed from both disk and memory, so the next read does not return it
            // again.
            if (cardData.isIllegal() || isUnmatch(identify, cardData)) {
                deleteCardData(app, identify);
                return null;
            }
        }
        return cardData;
    }

    private String getCardDataContent(Context app, UnifyCardIdentify identify) {
        String cdp = app.getFilesDir().getAbsolutePath() +File.separator +getCardDataDirName(app) + File.separator + identify.getCardType();
        LogUtils.info(TAG,"UnifyCardDataStorage::getCardDataContent > cdp:"+cdp);
        String content = EncryptFileUtils.read(cdp);
        refreshMemCache(getCardDataDirName(app), identify.getCardType(), content);
        return content;
    }

    public void saveCardData(Context app, UnifyCardData cardData) {
        saveCardData(app, cardData, false);
    }


    public void saveCardData(Context app, UnifyCardData cardData, boolean sync) {
        LogUtils.info(TAG, "UnifyCardDataStorage::saveCardData > start");
        String cardDataDirName = getCardDataDirName(app);
        String cardType = cardData.getCardType();
        String fullPath = app.getFilesDir().getAbsolutePath() + File.separator + cardDataDirName + File.separator + cardType;
        String carDataContent = cardData.serializeJson();

        // Removing the card first makes the following put append it at the end of the
        // LinkedHashMap; a plain put on an existing key would keep its old position. For example,
        // with A then B cached, saving A gives B then A, so getLatestCardData returns A.
        Map<String, String> savedCards = cardDataByUser.get(cardDataDirName);
        if (savedCards != null) {
            savedCards.remove(cardType);
        }
        // The cache is updated before the file write, so memory already holds the new content if
        // the write throws.
        refreshMemCache(cardDataDirName,cardType,carDataContent);
        EncryptFileUtils.write(fullPath, carDataContent);
    }

    private void refreshMemCache(String cardDataDirName,String cardType,String carDataContent){
        if (cardDataByUser == null) {
            LogUtils.info(TAG, "UnifyCardDataStorage::getCardDataContent > cardDataByUser null!");
            cardDataByUser = new HashMap<String, Map<String, String>>();
        }
        Map<String, String> cards = cardDataByUser.get(cardDataDirName);
        if (cards == null) {
            LogUtils.info(TAG, "UnifyCardDataStorage::getCardDataContent > cards null!");
            cards = new LinkedHashMap<String, String>();
            cardDataByUser.put(cardDataDirName, cards);
        }

        // Empty content means there is no stored data, so the entry is dropped rather than cached
        // as empty.
        if(TextUtils.isEmpty(carDataContent)){
            cards.remove(cardType);
        }else{
            cards.put(cardType, carDataContent);
        }

    }

    /**
     * Used by the instance deleteCardData; an empty user id makes getCardDataDirName throw here,
     * and that caller catches and logs it.
     */
    private void removeMemCache(Context app,UnifyCardIdentify identify){
        String cardDataDirName = getCardDataDirName(app);
        String cardType = identify.getCardType();

        Map<String,String> userCardData= cardDataByUser.get(cardDataDirName);
        if(userCardData != null){
            userCardData.remove(cardType);
        }
    }

}
