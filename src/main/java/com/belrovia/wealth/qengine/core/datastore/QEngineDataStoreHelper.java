/*
 * Maps a platform code and a numeric data-type code to a newly built data store for that platform.
 * Each call constructs a new store object, and nothing is cached or shared between calls. Type
 * codes 1, 2, 3, 4 and 7 exist for both platforms, and 8 only for Alipay. Any other code yields
 * null, so callers must handle a null store.
 */
package com.belrovia.wealth.qengine.core.datastore;

import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipayBidAskLevelStore;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipaySecuInfoStore;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipaySnapShotExtStore;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipaySnapShotStore;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipayTicksStore;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipayTrendStore;
import com.belrovia.wealth.qengine.core.datastore.fortune.QEngineFortuneBidAskLevelStore;
import com.belrovia.wealth.qengine.core.datastore.fortune.QEngineFortuneSecuInfoStore;
import com.belrovia.wealth.qengine.core.datastore.fortune.QEngineFortuneSnapShotExtStore;
import com.belrovia.wealth.qengine.core.datastore.fortune.QEngineFortuneSnapShotStore;
import com.belrovia.wealth.qengine.core.datastore.fortune.QEngineFortuneTicksStore;

public class QEngineDataStoreHelper {
    public final static int QENGINE_DATASTORE_PLATFORM_FORTUNE = 0;
    public final static int QENGINE_DATASTORE_PLATFORM_ALIPAY = 1;
    /**
     * Declared as the Alipay platform, but the one-argument lookup below calls the Alipay factory
     * directly rather than reading this value.
     */
    public static final int CURRENT_DATASTORE_PLATFORM = QENGINE_DATASTORE_PLATFORM_ALIPAY;

    /**
     * Codes that match no case fall through with dataStore still null, and that null is what gets
     * returned.
     */
    private static QEngineIDataStore getAlipayQEngineDataStore(int type) {
        QEngineIDataStore dataStore = null;
        switch (type) {
            case 1 :
                dataStore = new QEngineAlipaySnapShotStore();
                break;
            case 2 :
                dataStore = new QEngineAlipaySecuInfoStore();
                break;
            case 3 :
                dataStore = new QEngineAlipaySnapShotExtStore();
                break;
            case 4 :
                dataStore = new QEngineAlipayBidAskLevelStore();
                break;
            case 7 :
                dataStore = new QEngineAlipayTicksStore();
                break;
            case 8 :
                dataStore = new QEngineAlipayTrendStore();
                break;
        }
        return dataStore;
    }

    /**
     * This switch has no case 8, so getQEngineDataStoreWithDataType(0, 8) returns null while (1,
     * 8) returns an Alipay trend store.
     */
    private static QEngineIDataStore getFortuneQEngineDataStore(int type) {
        QEngineIDataStore dataStore = null;
        switch (type) {
            case 1 :
                dataStore = new QEngineFortuneSnapShotStore();
                break;
            case 2 :
                dataStore = new QEngineFortuneSecuInfoStore() ;
                break;
            case 3 :
                dataStore = new QEngineFortuneSnapShotExtStore();
                break;
            case 4 :
                dataStore = new QEngineFortuneBidAskLevelStore();
                break;
            case 7 :
                dataStore = new QEngineFortuneTicksStore();
                break;
        }
        return dataStore;
    }

    /**
     * Ignores CURRENT_DATASTORE_PLATFORM and always uses the Alipay factory, so it behaves the
     * same as getQEngineDataStoreWithDataType(1, type).
     */
    public static QEngineIDataStore getQEngineDataStoreWithDataType(int type) {
        return getAlipayQEngineDataStore(type);
    }

    public static QEngineIDataStore getQEngineDataStoreWithDataType(int platform, int type) {
        QEngineIDataStore dataStore = null;
        // Any platform other than 0 or 1 takes the else branch and is served by the Fortune
        // stores; for example platform 2 with type 1 yields a new QEngineFortuneSnapShotStore.
        if (platform == QENGINE_DATASTORE_PLATFORM_FORTUNE) {
            dataStore = getFortuneQEngineDataStore(type);
        } else if (platform == QENGINE_DATASTORE_PLATFORM_ALIPAY) {
            dataStore = getAlipayQEngineDataStore(type) ;
        } else {
            dataStore = getFortuneQEngineDataStore(type);
        }
        return dataStore;
    }
}
