/*
 * Resolves configuration values by key from four layers: an in-memory store, a local cache
 * (SecurityCacheStorage), the platform ConfigService and built-in defaults. The constructor fixes,
 * for each known key, the fastjson type to parse into and a bit mask of the sources that may
 * supply it. get walks memory first, then reads cache and ConfigService together and picks one,
 * then falls back to built-in data, and keeps any non-null result in memory. init registers a
 * listener with ConfigService; pushed values are parsed, written through set and announced with
 * notifyChanged. The public getters near the end read single keys and either unwrap model fields
 * or turn switch strings into booleans.
 */
package com.alipay.mobile.blessingcard.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.blessingcard.component.ArrayQuery;
import com.alipay.mobile.blessingcard.component.IFieldGetter;
import com.alipay.mobile.blessingcard.model.ActivityResourceConfigModel;
import com.alipay.mobile.blessingcard.model.BaseConfigModel;
import com.alipay.mobile.blessingcard.model.CardDescConfigModel;
import com.alipay.mobile.blessingcard.model.CardTemplateConfigModel;
import com.alipay.mobile.blessingcard.model.GuaGuaTipsConfigModel;
import com.alipay.mobile.blessingcard.model.LotteryTimeKeyConfigModel;
import com.alipay.mobile.blessingcard.model.LotteryTimeValueConfigModel;
import com.alipay.mobile.blessingcard.model.NavigationTipsConfigModel;
import com.alipay.mobile.blessingcard.model.OneDayTipsConfigModel;
import com.alipay.mobile.blessingcard.model.ShareConfigModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton: the constructor is private and getInstance builds the one instance lazily, so the
 * memory layer, the listener and the watching flag are shared by every caller.
 */
public class ConfigDataManager extends BaseDataManager {
    /**
     * Static hook passed to PatchProxy.proxy at the top of most methods; when the returned
     * PatchProxyResult reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ConfigDataManager instance;
    /**
     * Maps each key to the type to parse into and its allowed sources. It is filled once in the
     * constructor and read by every lookup, by isDataFromSource and by the listener's getKeys. A
     * key missing here has no sources, so get returns null for it unless memory already holds a
     * value put there by set.
     */
    public Map<String, DataSourceDesc> dataSourceDescs;
    /**
     * Resolved lazily by getConfigServiceIfEmpty. It stays null while ServiceUtil finds no
     * ConfigService, and then config reads return null and watching cannot start.
     */
    private ConfigService configService;
    private BuildInDataStorage buildInDataStorage;
    /**
     * True only while syncReceiverListener is registered; it keeps start and stop from registering
     * or unregistering twice.
     */
    private boolean watching;
    /**
     * In-memory layer that get checks first. clear empties it, so after init every value is
     * resolved again from cache, ConfigService or built-in data.
     */
    private ReferenceStorage referenceStorage;
    /**
     * Persistent layer, read and written only for keys whose source mask has bit 4.
     */
    private SecurityCacheStorage securityCacheStorage;
    /**
     * Built once in the constructor so that the same object is passed to both register and
     * unregister.
     */
    private ConfigService.SyncReceiverListener syncReceiverListener;

    private ConfigDataManager() {
        this.watching = false;
        this.referenceStorage = new ReferenceStorage();
        this.securityCacheStorage = new SecurityCacheStorage();
        this.buildInDataStorage = new BuildInDataStorage();
        // Bit masks as used below: 7 allows built-in, ConfigService and cache; 5 allows built-in
        // and cache; 3 allows built-in and ConfigService with no cache. Keys typed String hold raw
        // switch strings.
        this.dataSourceDescs = new HashMap<String, DataSourceDesc>();
        // The empty anonymous subclasses capture the generic argument so fastjson can parse into
        // the full type. The two card keys are the only ones with 7, so only for them can cache
        // and ConfigService both supply a value that compareConfigData must choose between.
        this.dataSourceDescs.put("wufuCardTemplate19", new DataSourceDesc(new TypeReference<CardTemplateConfigModel>() {
        }, 7));
        this.dataSourceDescs.put("wufuCardDesc19", new DataSourceDesc(new TypeReference<CardDescConfigModel>() {
        }, 7));
        this.dataSourceDescs.put("lmacspkey19", new DataSourceDesc(new TypeReference<LotteryTimeKeyConfigModel>() {
        }, 3));
        this.dataSourceDescs.put("wufuDetail19", new DataSourceDesc(new TypeReference<ActivityResourceConfigModel>() {
        }, 3));
        this.dataSourceDescs.put("lmacshare19", new DataSourceDesc(new TypeReference<ShareConfigModel>() {
        }, 3));
        this.dataSourceDescs.put("wufuOneDayTips19", new DataSourceDesc(new TypeReference<OneDayTipsConfigModel>() {
        }, 3));
        this.dataSourceDescs.put("wufuNavigationTips19", new DataSourceDesc(new TypeReference<NavigationTipsConfigModel>() {
        }, 3));
        this.dataSourceDescs.put("guaGuaConfig19", new DataSourceDesc(new TypeReference<GuaGuaTipsConfigModel>() {
        }, 3));
        this.dataSourceDescs.put("huahuaShowHideStr19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        // 5 = 1 | 4, and 5 & 2 is 0, so get never reads lotteryTime from ConfigService. A pushed
        // lotteryTime value is still taken by onDataArrivedFromConfigService, which checks only
        // that the key is registered, and set then caches it because 5 & 4 is 4.
        this.dataSourceDescs.put("lotteryTime", new DataSourceDesc(new TypeReference<LotteryTimeValueConfigModel>() {
        }, 5));
        // String switches from here on use 3: with no cache, a switch comes from ConfigService,
        // else from built-in data, and the result then stays in memory until clear.
        this.dataSourceDescs.put("lottieDisableDevices_android_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("waiFuseDisable_android_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("waiLotteryDisable_android_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("receiveCardFireDisable_android_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("receiveCardHuaDisable_android_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("huaLotteryFireDisable_android_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("huaLotteryHuaDisable_android_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("viewPagerEdgeSwitch_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("viewPagerOffScreenLimitLower_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("cardFlipTipRotateSwitch_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("hardwareAccDisableDeviceSwitch_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("receiveCardDialogFullscreen_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("forPreTouCard_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("canScrapeNext_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("need_deal_leak_dialog_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        this.dataSourceDescs.put("locationTimeout_t19", new DataSourceDesc(new TypeReference<String>() {
        }, 3));
        // Listener that startWatchConfigService hands to ConfigService; it forwards each pushed
        // key and value into onDataArrivedFromConfigService.
        this.syncReceiverListener = new ConfigService.SyncReceiverListener() {
            // Separate patch hook for the listener's own two methods.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSyncReceiver(final String key, final String value) {
                if (PatchProxy.proxy(new Object[]{key, value}, this, quickRedirect, false, "onSyncReceiver(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // No lock is taken on this path; the parsed value goes straight to memory and, for
                // cache keys, to the cache.
                ConfigDataManager.this.onDataArrivedFromConfigService(key, value);
            }

            @Override
            public List<String> getKeys() {
                final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getKeys()", new Class[0], List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                // Copies every registered key into a new list, so the caller gets its own list
                // rather than a view of dataSourceDescs. onDataArrivedFromConfigService still
                // rejects any key that is not registered.
                final ArrayList<String> list = new ArrayList<String>();
                final Iterator<String> iterator = ConfigDataManager.this.dataSourceDescs.keySet().iterator();
                while (iterator.hasNext()) {
                    list.add(iterator.next());
                }
                return list;
            }
        };
    }

    /**
     * Parses a raw config string into T. typeReference wins when both are given; with neither,
     * nothing is parsed and null is returned. A parse exception is only logged and leaves null.
     * Example: a lotteryTime value fastjson cannot read gives null, checkDataValid accepts null,
     * and null comes back.
     */
    private <T> T parseConfigServiceData(final String key, final String value, final Class<T> clazz, final TypeReference<T> typeReference) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value, clazz, typeReference}, this, ConfigDataManager.quickRedirect, false, "parseConfigServiceData(java.lang.String,java.lang.String,java.lang.Class,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, String.class, Class.class, TypeReference.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Object parseObject = null;
        try {
            if (typeReference != null) {
                parseObject = JSON.parseObject(value, typeReference);
            } else if (clazz != null) {
                parseObject = JSON.parseObject(value, clazz);
            }
        } catch (Exception ex) {
            LogCatUtil.warn("BlessingCard", "parseConfigServiceData:解析失败:" + value);
        }
        // Null passes checkDataValid, so only a parsed BaseConfigModel whose isValid is false is
        // turned into null here; strings and other types always pass.
        final boolean dataValid = this.checkDataValid(parseObject);
        if (!dataValid) {
            LogCatUtil.warn("BlessingCard", "parseConfigServiceData checkDataValid(" + key + "):失败,为无效数据");
            parseObject = null;
        }
        return (T) parseObject;
    }

    /**
     * Entry for pushed values. Unregistered keys and empty values are dropped, so an empty push
     * never erases the value already held.
     */
    private void onDataArrivedFromConfigService(final String key, final String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, ConfigDataManager.quickRedirect, false, "onDataArrivedFromConfigService(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.dataSourceDescs.containsKey(key) && !TextUtils.isEmpty(value)) {
            this.onConfigServiceDataChanged(key, value);
        } else {
            LogCatUtil.error("BlessingCard", " config配置变更为空值，或者非福卡配置");
        }
    }

    private void onConfigServiceDataChanged(final String key, final String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, ConfigDataManager.quickRedirect, false, "onConfigServiceDataChanged(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // dataSourceDescs.get(key) cannot be null here because the caller checked containsKey. A
        // value that fails to parse or validate leaves memory and cache as they were, and no
        // listener is told.
        final Object data = this.parseConfigServiceData(key, value, null, this.dataSourceDescs.get(key).typeRef);
        if (data != null) {
            // set writes memory and, for bit-4 keys, the cache; notifyChanged then gets the raw
            // string, not the parsed object.
            this.set(key, data);
            this.notifyChanged(key, value);
        }
    }

    /**
     * Anything that is not a BaseConfigModel, including null and String, counts as valid; a
     * BaseConfigModel decides through its own isValid.
     */
    private boolean checkDataValid(final Object data) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, ConfigDataManager.quickRedirect, false, "checkDataValid(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return !(data instanceof BaseConfigModel) || ((BaseConfigModel) data).isValid();
    }

    /**
     * Tests whether the key's mask shares any bit with source. Example: wufuCardDesc19 has 7, and
     * 7 & 2 = 2 > 0 gives true; lotteryTime has 5, and 5 & 2 = 0 gives false. Unregistered keys
     * give false for every source.
     */
    private boolean isDataFromSource(final String key, final int source) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(source)}, this, ConfigDataManager.quickRedirect, false, "isDataFromSource(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return this.dataSourceDescs.containsKey(key) && (this.dataSourceDescs.get(key).source & source) > 0;
    }

    /**
     * Lazy singleton with double-checked locking: the outer check skips the lock once the instance
     * exists, and the inner check keeps two threads that both saw null from each building an
     * instance.
     */
    public static ConfigDataManager getInstance() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], null, ConfigDataManager.quickRedirect, true, "getInstance()", new Class[0], ConfigDataManager.class);
        if (result.isSupported) {
            return (ConfigDataManager) result.result;
        }
        if (ConfigDataManager.instance == null) {
            synchronized (ConfigDataManager.class) {
                if (ConfigDataManager.instance == null) {
                    ConfigDataManager.instance = new ConfigDataManager();
                }
            }
        }
        return ConfigDataManager.instance;
    }

    // Looks up memory first, then local cache / config service, then built-in data.
    private <T> T get(final String key, final Class<T> clazz, final TypeReference<T> typeReference) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key, clazz, typeReference}, this, ConfigDataManager.quickRedirect, false, "get(java.lang.String,java.lang.Class,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, Class.class, TypeReference.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // An exception from the memory store is logged, and the lookup goes on to the slower
        // sources rather than failing.
        Object data = null;
        try {
            data = this.referenceStorage.get(key);
            if (data != null) {
                LogCatUtil.info("BlessingCard", "ConfigDataManager get(" + key + "):from memory reference, value=" + data);
                return (T) data;
            }
        } catch (Exception ex) {
            LogCatUtil.warn("BlessingCard", ex);
        }
        // data is always null on reaching this point, since a non-null memory hit has already
        // returned.
        if (data == null) {
            try {
                data = this.getValidDataFromCacheOrConfig(key, clazz, typeReference);
            } catch (Exception ex2) {
                LogCatUtil.warn("BlessingCard", ex2);
            }
        }
        // Built-in data is used only when nothing else gave a value and the key has bit 1. It does
        // not pass through checkDataValid.
        if (data == null && this.isDataFromSource(key, 1)) {
            data = this.buildInDataStorage.getBuiltIn(key);
            LogCatUtil.info("BlessingCard", "ConfigDataManager get(" + key + "):from 预置数据, value=" + data);
        }
        // Whatever was found, from any source, is pinned in memory, so later calls return it
        // directly until set replaces it or clear empties memory. A null result is not stored, so
        // the next call searches again.
        this.syncToMemoryStorageIfValid(key, data);
        return (T) data;
    }

    /**
     * Reads the cache when the key has bit 4 and ConfigService when it has bit 2, then lets
     * compareConfigData choose. The cache tries clazz before typeReference, the reverse of
     * parseConfigServiceData, but getByClass and getByReference each pass only one of them, so the
     * order makes no difference there.
     */
    private <T> T getValidDataFromCacheOrConfig(final String key, final Class<T> clazz, final TypeReference<T> typeReference) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key, clazz, typeReference}, this, ConfigDataManager.quickRedirect, false, "getValidDataFromCacheOrConfig(java.lang.String,java.lang.Class,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, Class.class, TypeReference.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Object cacheData = null;
        if (this.isDataFromSource(key, 4)) {
            if (clazz != null) {
                cacheData = this.securityCacheStorage.getByClass(key, clazz);
            } else if (typeReference != null) {
                cacheData = this.securityCacheStorage.getByReference(key, typeReference);
            }
            // An invalid cached model is discarded so that a valid ConfigService value, or
            // built-in data, can win instead.
            if (!this.checkDataValid(cacheData)) {
                LogCatUtil.info("BlessingCard", "ConfigDataManager checkDataValid(" + key + "):cacheResult false, 无效数据");
                cacheData = null;
            }
        }
        Object configData = null;
        // A value from this path has already been validated inside parseConfigServiceData.
        if (this.isDataFromSource(key, 2)) {
            configData = this.getAndParseConfigServiceData(key, clazz, typeReference);
        }
        final Object data = this.compareConfigData(cacheData, configData);
        if (data != null) {
            // The source is told by identity: if compareConfigData returned the cache object, the
            // log names the cache even when both held equal content.
            LogCatUtil.info("BlessingCard", "ConfigDataManager get(" + key + "):from " + (data == configData ? "ConfigService" : "本地文件cache") + ",value=" + data);
        }
        return (T) data;
    }

    /**
     * Puts data into memory unless the very same object is already there. The test is by
     * reference, so an equal but distinct object replaces the stored one; null data is ignored.
     */
    private void syncToMemoryStorageIfValid(final String key, final Object data) {
        if (PatchProxy.proxy(new Object[]{key, data}, this, ConfigDataManager.quickRedirect, false, "syncToMemoryStorageIfValid(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null) {
            final Object value = this.referenceStorage.get(key);
            if (value == null || value != data) {
                LogCatUtil.info("BlessingCard", "ConfigDataManager.syncToMemoryStorageIfValid():" + key + ", " + data);
                this.referenceStorage.set(key, data);
            }
            else {
                LogCatUtil.info("BlessingCard", "ConfigDataManager.syncToMemoryStorageIfValid():" + key + ", " + data + ", has save data, no need put again");
            }
        }
    }

    /**
     * Registers the listener at most once per watch. If no ConfigService is found, watching stays
     * false and a later call tries again.
     */
    private synchronized void startWatchConfigService() {
        if (PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "startWatchConfigService()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.watching) {
            this.getConfigServiceIfEmpty();
            if (this.configService != null) {
                this.configService.registerSyncReceiverListener(this.syncReceiverListener);
                this.watching = true;
            }
        }
    }

    /**
     * Mirrors startWatchConfigService: it unregisters only while watching and clears the flag only
     * after a ConfigService was found.
     */
    private synchronized void stopWatchConfigService() {
        if (PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "stopWatchConfigService()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.watching) {
            this.getConfigServiceIfEmpty();
            if (this.configService != null) {
                this.configService.unregisterSyncReceiverListener(this.syncReceiverListener);
                this.watching = false;
            }
        }
    }

    /**
     * Looks up ConfigService through ServiceUtil on first need and keeps it. A failed lookup
     * leaves the field null and is retried on the next call.
     */
    private void getConfigServiceIfEmpty() {
        if (!PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getConfigServiceIfEmpty()", new Class[0], Void.TYPE).isSupported && this.configService == null) {
            this.configService = ServiceUtil.getServiceByInterface(ConfigService.class);
        }
    }

    /**
     * Resets, then watches. clear drops the listener and the memory layer, so a second init
     * registers once more and makes values resolve again. init, clear and the start and stop
     * methods all lock on the instance, and the nested calls reenter the same lock.
     */
    public final synchronized void init() {
        if (!PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            this.clear();
            this.startWatchConfigService();
        }
    }

    /**
     * Picks between a cached and a ConfigService value. When one is null the other is returned, or
     * null when both are; otherwise both are cast to BaseConfigModel and the config value wins
     * only when the cache compares lower. Example: cache.compareTo(config) of -1 returns config, 0
     * or more keeps the cache. Within get, only the two card keys with mask 7 can reach the cast.
     */
    public final <T> T compareConfigData(T cacheData, T configData) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheData, configData}, this, ConfigDataManager.quickRedirect, false, "compareConfigData(java.lang.Object,java.lang.Object)", new Class[]{Object.class, Object.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        if (cacheData == null || configData == null) {
            if (cacheData == null) {
                cacheData = configData;
            }
            return cacheData;
        }
        return (((BaseConfigModel) cacheData).compareTo((BaseConfigModel) configData) < 0) ? configData : cacheData;
    }

    /**
     * Typed read for generic types; it calls get with no Class, so get and the cache read use
     * typeReference.
     */
    @Override
    public final <T> T getByReference(final String key, final TypeReference<T> typeReference) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key, typeReference}, this, ConfigDataManager.quickRedirect, false, "get(java.lang.String,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, TypeReference.class}, Object.class);
        return result.isSupported ? (T) result.result : this.get(key, null, typeReference);
    }

    /**
     * Typed read for plain classes; it calls get with no TypeReference, so get and the cache read
     * use clazz.
     */
    @Override
    public final <T> T getByClass(final String key, final Class<T> clazz) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key, clazz}, this, ConfigDataManager.quickRedirect, false, "get(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
        return result.isSupported ? (T) result.result : this.get(key, clazz, null);
    }

    /**
     * Reads the raw string from ConfigService and parses it. A missing or empty string gives null
     * without any attempt to parse.
     */
    public final <T> T getAndParseConfigServiceData(final String key, final Class<T> clazz, final TypeReference<T> typeReference) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key, clazz, typeReference}, this, ConfigDataManager.quickRedirect, false, "getAndParseConfigServiceData(java.lang.String,java.lang.Class,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, Class.class, TypeReference.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        final String value = this.tryGetStringFromConfigService(key);
        return TextUtils.isEmpty(value) ? null : this.parseConfigServiceData(key, value, clazz, typeReference);
    }

    /**
     * Returns the raw ConfigService value, or null when no ConfigService is found. An empty value
     * is logged as a warning but still returned, and the caller treats it as absent.
     */
    private String tryGetStringFromConfigService(final String key) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, ConfigDataManager.quickRedirect, false, "tryGetStringFromConfigService(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        this.getConfigServiceIfEmpty();
        if (this.configService == null) {
            return null;
        }
        final String value = this.configService.getConfig(key);
        if (TextUtils.isEmpty(value)) {
            LogCatUtil.warn("BlessingCard", "getStringFromConfigService:key=" + key + ", 未获取到值");
        } else {
            LogCatUtil.info("BlessingCard", "getStringFromConfigService:key=" + key + ",value=" + value);
        }
        return value;
    }

    /**
     * Name this manager reports as its source; it is returned without asking PatchProxy.
     */
    @Override
    public final String getSourceName() {
        return "dataManagerConfig";
    }

    /**
     * Stores a value in memory and, for keys with bit 4, in the local cache. Null is ignored, so a
     * value cannot be erased this way. For keys with mask 3 the value lives only in memory and is
     * lost on clear.
     */
    @Override
    public final void set(final String key, final Object data) {
        if (!PatchProxy.proxy(new Object[]{key, data}, this, ConfigDataManager.quickRedirect, false, "set(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported && data != null) {
            LogCatUtil.info("BlessingCard", "ConfigDataManager.set:" + key + "," + data);
            this.syncToMemoryStorageIfValid(key, data);
            if (this.isDataFromSource(key, 4)) {
                this.securityCacheStorage.set(key, data);
            }
        }
    }

    /**
     * ArrayQuery.findFirst receives the template list, the wanted id and a getter that reads
     * cardTemplateId from each template. getCardTemplates may return null when no template model
     * is found, and that list is passed on as it is.
     */
    public final CardTemplateVoPB findCardTemplateByType(final String type) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, ConfigDataManager.quickRedirect, false, "findCardTemplateByType(java.lang.String)", new Class[]{String.class}, CardTemplateVoPB.class);
        if (result.isSupported) {
            return (CardTemplateVoPB) result.result;
        }
        return ArrayQuery.findFirst(this.getCardTemplates(), type, new IFieldGetter<CardTemplateVoPB, String>() {
            @Override
            public final String getField(final CardTemplateVoPB template) {
                return template.cardTemplateId;
            }
        });
    }

    /**
     * Unregisters the listener and empties the memory layer. The local cache is left as it is, so
     * cached values come back on the next get.
     */
    public final synchronized void clear() {
        if (!PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "clear()", new Class[0], Void.TYPE).isSupported) {
            this.stopWatchConfigService();
            if (this.referenceStorage != null) {
                this.referenceStorage.clear();
            }
        }
    }

    public final boolean isHardwareAccelerationDisable() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "isHardwareAccelerationDisable()", new Class[0], Boolean.TYPE);
        // CommonUtil.strToBoolean falls back to false, so this reports false while the switch is
        // absent.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : CommonUtil.strToBoolean(this.getString("hardwareAccDisableDeviceSwitch_t19"), false);
    }

    /**
     * Both lottery-time getters read the same model, which get resolves from built-in data or
     * cache and then serves from memory.
     */
    public final long getLotteryTimeLong() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getLotteryTimeLong()", new Class[0], Long.TYPE);
        return result.isSupported ? ((Long) result.result).longValue() : this.getLotteryTimeValueModel().lotteryTime;
    }

    public final LotteryTimeValueConfigModel getLotteryTimeValueModel() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getLotteryTimeValueModel()", new Class[0], LotteryTimeValueConfigModel.class);
        if (result.isSupported) {
            return (LotteryTimeValueConfigModel) result.result;
        }
        return (LotteryTimeValueConfigModel) this.getByReference("lotteryTime", this.dataSourceDescs.get("lotteryTime").typeRef);
    }

    public final long getHuaHuaLotteryTimeLong() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getHuaHuaLotteryTimeLong()", new Class[0], Long.TYPE);
        return result.isSupported ? ((Long) result.result).longValue() : this.getLotteryTimeValueModel().hh_lotteryTime;
    }

    /**
     * Unwraps models from the template config. If the lookup gives no model, or anything else
     * throws, the exception is logged and null is returned.
     */
    public final List<CardTemplateVoPB> getCardTemplates() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getCardTemplates()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<CardTemplateVoPB> list = null;
        try {
            list = ((CardTemplateConfigModel) this.getByReference("wufuCardTemplate19", this.dataSourceDescs.get("wufuCardTemplate19").typeRef)).models;
        } catch (Exception ex) {
            LogCatUtil.warn("BlessingCard", ex);
        }
        return list;
    }

    /**
     * Same pattern as getCardTemplates: the cardDesc field of the desc model, or null after any
     * exception is logged.
     */
    public final CardDescVoPB getCardDesc() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getCardDesc()", new Class[0], CardDescVoPB.class);
        if (result.isSupported) {
            return (CardDescVoPB) result.result;
        }
        CardDescVoPB cardDesc = null;
        try {
            cardDesc = ((CardDescConfigModel) this.getByReference("wufuCardDesc19", this.dataSourceDescs.get("wufuCardDesc19").typeRef)).cardDesc;
        } catch (Exception ex) {
            LogCatUtil.warn("BlessingCard", ex);
        }
        return cardDesc;
    }

    /**
     * Reads the ver field of the same model that getCardTemplates unwraps.
     */
    public final String getCardTemplatesVersion() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getCardTemplatesVersion()", new Class[0], String.class);
        return result.isSupported ? ((String) result.result) : ((CardTemplateConfigModel) this.getByReference("wufuCardTemplate19", this.dataSourceDescs.get("wufuCardTemplate19").typeRef)).ver;
    }

    /**
     * Reads the ver field of the same model that getCardDesc unwraps.
     */
    public final String getCardDescVersion() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getCardDescVersion()", new Class[0], String.class);
        return result.isSupported ? ((String) result.result) : ((CardDescConfigModel) this.getByReference("wufuCardDesc19", this.dataSourceDescs.get("wufuCardDesc19").typeRef)).ver;
    }

    public final ShareConfigModel getShareData() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getShareData()", new Class[0], ShareConfigModel.class);
        if (result.isSupported) {
            return (ShareConfigModel) result.result;
        }
        return (ShareConfigModel) this.getByReference("lmacshare19", this.dataSourceDescs.get("lmacshare19").typeRef);
    }

    public final ActivityResourceConfigModel getActivityResource() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getActivityResource()", new Class[0], ActivityResourceConfigModel.class);
        if (result.isSupported) {
            return (ActivityResourceConfigModel) result.result;
        }
        return (ActivityResourceConfigModel) this.getByReference("wufuDetail19", this.dataSourceDescs.get("wufuDetail19").typeRef);
    }

    /**
     * The scratch button's promotion texts, title and description: the day's tip
     * (wufuOneDayTips19) as the title, null when none is configured; the description is null (the
     * page's own scratch tip).
     */
    public final String[] getOneDayTipsConfig() {
        final OneDayTipsConfigModel tipsModel = (OneDayTipsConfigModel) this.getByReference("wufuOneDayTips19", this.dataSourceDescs.get("wufuOneDayTips19").typeRef);
        // isValid is checked again here because built-in and memory values reach the caller
        // without passing checkDataValid. Index 0 is the tip or null, and index 1 is always null.
        return new String[]{tipsModel != null && tipsModel.isValid() ? tipsModel.tips : null, null};
    }

    /** The navigation tip of the home page (wufuNavigationTips19), null when none or not valid. */
    public final NavigationTipsConfigModel getNavigationTips() {
        final NavigationTipsConfigModel tips = (NavigationTipsConfigModel) this.getByReference("wufuNavigationTips19", this.dataSourceDescs.get("wufuNavigationTips19").typeRef);
        // Same re-check as getOneDayTipsConfig, for values that came from built-in data or memory.
        return tips != null && tips.isValid() ? tips : null;
    }

    /** Whether the card pager keeps one page, not two, each side (switch viewPagerOffScreenLimitLower_t19, off when absent). */
    public final boolean isViewPagerOffScreenLimitLower() {
        return CommonUtil.strToBoolean(this.getString("viewPagerOffScreenLimitLower_t19"), false);
    }

    /** Whether the card pager shows its neighbours' edges (switch viewPagerEdgeSwitch_t19, on when absent). */
    public final boolean isViewPagerEdgeOpen() {
        return CommonUtil.strToBoolean(this.getString("viewPagerEdgeSwitch_t19"), true);
    }

    /**
     * Returns the guaGuaConfig19 model only when it is valid and its guaguaTime is strictly
     * greater than UserCardDataManager's getGuaGuaTipsResetTime. Example: guaguaTime 200 with a
     * reset time of 100 returns the model; a reset time of 200 returns null.
     */
    public final GuaGuaTipsConfigModel getGuaGuaTipsModel() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, ConfigDataManager.quickRedirect, false, "getGuaGuaTipsModel()", new Class[0], GuaGuaTipsConfigModel.class);
        if (result.isSupported) {
            return (GuaGuaTipsConfigModel) result.result;
        }
        final GuaGuaTipsConfigModel tipsModel = (GuaGuaTipsConfigModel) this.getByReference("guaGuaConfig19", this.dataSourceDescs.get("guaGuaConfig19").typeRef);
        if (tipsModel != null && tipsModel.isValid()) {
            if (tipsModel.guaguaTime > UserCardDataManager.getInstance().getGuaGuaTipsResetTime()) {
                return tipsModel;
            }
        }
        return null;
    }

    /** The forced pre-check of a touched card (switch forPreTouCard_t19, off when absent). */
    public final boolean forcePreTouCard() {
        return CommonUtil.strToBoolean(this.getString("forPreTouCard_t19"), false);
    }

    /** Whether the receive-card dialog takes the whole screen (switch receiveCardDialogFullscreen_t19, off when absent). */
    public final boolean isReceiveCardDialogFullscreen() {
        return CommonUtil.strToBoolean(this.getString("receiveCardDialogFullscreen_t19"), false);
    }

    /** How long, in seconds, the receive page's located country stays good (switch locationTimeout_t19); null when absent. */
    public final String locationFuTimeout() {
        return this.getString("locationTimeout_t19");
    }

    /** Whether dialogs get the leak fix on every level (switch need_deal_leak_dialog_t19, off when absent). */
    public final boolean needDealLeakDialog() {
        return CommonUtil.strToBoolean(this.getString("need_deal_leak_dialog_t19"), false);
    }

    /** The activity's end time (the activity resource config's taskEndTime); 0 when none is configured. */
    public final long getActivityOverTime() {
        final ActivityResourceConfigModel resource = this.getActivityResource();
        return resource == null ? 0 : resource.taskEndTime;
    }

    /**
     * Parses a decimal time string into a long, with Long.MIN_VALUE as the "no time" result.
     * Example: "1500" gives 1500. An empty or null string, one that StringUtils.isNumeric rejects,
     * or one too long for a long such as "99999999999999999999" (Long.valueOf throws and the catch
     * logs it) all give Long.MIN_VALUE.
     */
    public final long parseTimeLong(final String time) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, this, ConfigDataManager.quickRedirect, false, "parseTimeLong(java.lang.String)", new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (long) result.result;
        }
        long n = Long.MIN_VALUE;
        if (TextUtils.isEmpty(time)) {
            return n;
        }
        try {
            if (StringUtils.isNumeric(time)) {
                n = Long.valueOf(time);
            }
        }
        catch (Exception ex) {
            LogCatUtil.warn("BlessingCard", ex);
        }
        return n;
    }

    /**
     * Per-key descriptor stored in dataSourceDescs, holding the parse type and the source mask. It
     * is an inner, non-static class, so each instance keeps a reference to the enclosing manager.
     */
    public class DataSourceDesc
    {
        /**
         * Read by onConfigServiceDataChanged and by the typed getters, which pass it to
         * getByReference so that every layer parses into the same declared type.
         */
        public TypeReference<?> typeRef;
        // bit flags: 1 = built-in data, 2 = config service, 4 = local cache
        public int source;

        public DataSourceDesc(final TypeReference<?> typeRef, final int source) {
            this.typeRef = typeRef;
            this.source = source;
        }
    }
}
