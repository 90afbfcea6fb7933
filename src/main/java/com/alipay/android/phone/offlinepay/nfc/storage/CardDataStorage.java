/*
 * Keeps each user's card records as one JSON object, keyed by card identify with serialized card
 * data as values. That object is persisted as a string in the security guard dynamic store under
 * the user's store key. getCardMapByUser loads it and caches it in memory per user. Reads parse
 * entries into CardData and drop illegal ones, while writes change the cached object and then
 * write the whole object back through saveCardMapByUser.
 */
package com.alipay.android.phone.offlinepay.nfc.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.model.CardData;
import com.alipay.android.phone.offlinepay.nfc.model.CardIdentify;
import com.alipay.android.phone.offlinepay.util.SecurityGuardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CardDataStorage {

    final static String TAG = "offlinecode.nfc";

    private static CardDataStorage      instance     = null;
    /**
     * In-memory cache from user store key to that user's card map, created lazily and filled by
     * getCardMapByUser or saveCardMapByUser.
     */
    private        Map<String, JSONObject> cardDataByUser = null;

    /** none-public constructor. **/
    private CardDataStorage() {
    }

    /** get instance of CardDataStorage. **/
    public static CardDataStorage getInstance() {
        // Created on the first call and reused afterwards, so its cache is shared by every caller.
        if (instance == null) {
            instance = new CardDataStorage();
        }
        return instance;
    }

    /** get CardData from CardDataByCard. **/
    private String getCardDataByCard(Context context,String cardIdentify) {
        // Returns null when the user has no map or the identify is empty, and an empty string when
        // the map has no entry for the identify.
        String cardData = null;
        JSONObject cardDataByCard = this.getCardMapByUser(context);
        try {
            if (cardDataByCard != null) {
                if (!TextUtils.isEmpty(cardIdentify)) {
                    cardData = cardDataByCard.optString(cardIdentify, "");
                    if (TextUtils.isEmpty(cardData)) {
                        LogNfcUtils.info(TAG, "CardDataStorage::getCardDataByCard > find cardDataByCard is empty!");
                    }
                } else {
                    LogNfcUtils.info(TAG, "CardDataStorage::getCardDataByCard > indexKey is empty!");
                }
            }
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, e);
        }
        return cardData;
    }

    /** save CardData in CardDataByCard. **/
    private void saveCardDataByCard(Context context,String cardIdentify, String cardDataStr) {
        JSONObject cardDataByCard = this.getCardMapByUser(context);
        if (cardDataByCard == null) {
            cardDataByCard = new JSONObject();
        }
        try {
            // The map is the cached object returned by getCardMapByUser, so this put already
            // changes the cache before it is persisted.
            cardDataByCard.put(cardIdentify, cardDataStr);
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, e);
        }
        this.saveCardMapByUser(context, cardDataByCard);
    }

    private void saveCardMapByUser(Context context,JSONObject cardDataByCard) {
        String user = SecurityGuardUtils.getStoreKeyByContext(context);
        if (this.cardDataByUser == null) {
            this.cardDataByUser = new HashMap<String, JSONObject>();
        }
        // The cache is updated before the store write, so if putString throws, the in-memory copy
        // still holds the new map for this process.
        this.cardDataByUser.put(user, cardDataByCard);
        IDynamicDataStoreComponent dynamicDataStoreComp = SecurityGuardUtils.getDynamicStore(context);
        try {
            dynamicDataStoreComp.putString(user, cardDataByCard.toString());
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, e);
        }
    }

    /** clear User's Data. **/
    public void clearCardByUser(Context context) {
        String user = SecurityGuardUtils.getStoreKeyByContext(context);
        if (this.cardDataByUser != null) {
            this.cardDataByUser.remove(user);
        }
        IDynamicDataStoreComponent dynamicDataStoreComp = SecurityGuardUtils.getDynamicStore(context);
        try {
            dynamicDataStoreComp.removeString(user);
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, e);
        }
    }

    /** clear User's Card Data. **/
    public void clearCardDataByCard(Context context,CardIdentify cardIdentify) {
        // cardIdentify must not be null; when the user has no stored map, nothing is removed and
        // nothing is written.
        String indexKey = cardIdentify.getIdentify();
        JSONObject cardDataByCard = this.getCardMapByUser(context);
        if (cardDataByCard != null) {
            cardDataByCard.remove(indexKey);
            this.saveCardMapByUser(context, cardDataByCard);
        }
    }

    /** get Card Data by CardIndex.**/
    public CardData getCardData(Context context,CardIdentify cardIdentify) {
        // A null identify becomes an empty key, for which getCardDataByCard returns null without
        // reading any entry; records that parse but are illegal are reported as absent.
        String cardIndex = cardIdentify == null ? "" : cardIdentify.getIdentify();
        CardData cardData = CardData.parse(this.getCardDataByCard(context, cardIndex));
        if(cardData != null && cardData.isIllegal()) {
            cardData = null;
        }
        return cardData;
    }

    /** return All Cards Data **/
    public List<CardData> getCardDataList(Context context) {
        List<CardData> cardDataList = new ArrayList<CardData>();
        JSONObject cardDataObj = this.getCardMapByUser(context);
        if (cardDataObj != null) {
            Iterator<String> iterator = cardDataObj.keys(); // keys are card identifies
            while (iterator.hasNext()) {
                String key = iterator.next();
                String dataStr = cardDataObj.optString(key,"");
                CardData cardData = CardData.parse(dataStr);
                // Entries that fail to parse or are illegal are skipped and logged, so the list
                // can be shorter than the key count, and it is empty when the user has no map.
                if (cardData != null && !cardData.isIllegal()) {
                    cardDataList.add(cardData);
                } else {
                    LogNfcUtils.info(TAG, "CardDataStorage::getCardDataList > cardData:" + cardData);
                }
            }
        }
        return cardDataList;
    }

    public JSONObject getCardMapByUser(Context context) {
        if (this.cardDataByUser == null) {
            this.cardDataByUser = new HashMap<String, JSONObject>();
        }
        String user = SecurityGuardUtils.getStoreKeyByContext(context);
        // Only a missing user key triggers a store read; an empty or invalid stored string caches
        // nothing, so this call returns null and the next one reads the store again.
        if (!this.cardDataByUser.containsKey(user)) {
            IDynamicDataStoreComponent dynamicDataStoreComp = SecurityGuardUtils.getDynamicStore(context);
            try {
                String cardDataStr = dynamicDataStoreComp.getString(user);
                if (!TextUtils.isEmpty(cardDataStr)) {
                    JSONObject cardDataUserObj = null;
                    try {
                        cardDataUserObj = new JSONObject(cardDataStr);
                        this.cardDataByUser.put(user, cardDataUserObj);
                    } catch (Throwable e) {
                        LogNfcUtils.error(TAG, e);
                    }
                }
            } catch (Throwable e) {
                LogNfcUtils.error(TAG, e);
            }
        }
        // Returns the cached object itself, so callers that change it change the cache.
        return this.cardDataByUser.get(user);
    }

    public void saveCardData(Context context,CardData cardData) {
        // cardData must not be null; its identify becomes the key and its serialized JSON the
        // value, replacing any earlier entry for that card.
        this.saveCardDataByCard(context, cardData.getIdentify(), cardData.serializeJson());
    }

}
