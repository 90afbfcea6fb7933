/*
 * Reads typed values from the app's ConfigService and lets callers subscribe to later changes of
 * those config keys. Each scalar getter fetches the raw string by key and parses it. The overloads
 * taking a field parse the value as a JSON object through getJSONObject and read one field from
 * it; failures are logged, reported through ErrorReporter and turned into the caller's default.
 * The overloads taking a SyncReceiverListener read the value first, then store the listener in
 * listenerMap and its key in keys under the listenerMap lock. The single instance registers
 * syncListener with ConfigService, which asks getKeys for the keys to watch and calls
 * onSyncReceiver to forward each push to the listeners stored for that key.
 */
package com.alipay.mobile.personalbase.config;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialConfigManager {
    /**
     * Handed to every PatchProxy.proxy call in this class; when that call reports isSupported, its
     * result is returned and the method body is skipped. The anonymous syncListener has its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SocialConfigManager instance = null;

    /**
     * Looked up once in the constructor and used by every getter; all values come from its
     * getConfig.
     */
    private ConfigService configService;

    /**
     * Maps "configKey@listenerHashCode" to the listener, so key "foo" and a listener whose
     * hashCode is 42 give "foo@42". This object is also the lock for every change to both this map
     * and keys.
     */
    private Map<String, SyncReceiverListener> listenerMap;

    /** 配置变更通知*/
    private List<String> keys;

    /**
     * Registered with ConfigService once, in the constructor, and it is the only path from config
     * pushes to the listeners stored here.
     */
    private ConfigService.SyncReceiverListener syncListener = new ConfigService.SyncReceiverListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public List<String> getKeys() {
            
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getKeys()", new Class[0], List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
            // Returns the keys list object itself rather than a copy, read under the same lock
            // that guards its updates.
            List<String> currentKeys = null;
            synchronized (SocialConfigManager.this.listenerMap) {
                currentKeys = SocialConfigManager.this.keys;
            }
            return currentKeys;
            
            
        }

        @Override
        public void onSyncReceiver(String configKey, String configValue) {
            
            if (PatchProxy.proxy(new Object[]{configKey, configValue}, this, changeQuickRedirect, false, "onSyncReceiver(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            String str = "pb_cfg";
            SocialLogger.info("pb_cfg", "onSyncReceiver，准备获取线程锁...");
            // The lock is held for the whole scan, including each onReceive call, so registration
            // and unregistration on other threads wait until every matching listener has run. The
            // map is being iterated here, so a listener that registers or unregisters from inside
            // onReceive on this thread would change it in the middle of the scan.
            synchronized (SocialConfigManager.this.listenerMap) {
                SocialLogger.info(str, "onSyncReceiver，获取到线程锁");
                Iterator it = SocialConfigManager.this.listenerMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Appending "@" keeps prefixes apart: a push for "foo" reaches "foo@42" but
                    // not "foobar@42". Listeners get the raw config string, not a parsed JSON
                    // field, even if they subscribed through a field getter.
                    if (key.startsWith(configKey + "@")) {
                        SocialConfigManager.this.listenerMap.get(key).onReceive(configKey, configValue);
                    }
                }
            }
            str = "pb_cfg";
            SocialLogger.info(str, "onSyncReceiver，释放锁");
                }
    };
    
    
    

    /**
     * Builds the extra-data map passed to ErrorReporter: a single "exception" entry that holds the
     * full printed stack trace of e.
     */
    private Map<String, String> getExceptionStringMap2(Exception e) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, "getExceptionStringMap(java.lang.Exception)", new Class[]{Exception.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> treatment = new HashMap<String, String>();
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        treatment.put("exception", sw.getBuffer().toString());
        return treatment;
        
        
    }
    /**
     * Callers must already hold the listenerMap lock, because keys and listenerMap are both
     * changed here without taking it. A key enters keys only once. Registering the same listener
     * object for the same key again overwrites its existing entry instead of adding a second one.
     * A null listener is ignored.
     */
    private void addToObserverMap2(String key, SyncReceiverListener listener) {
        if (!PatchProxy.proxy(new Object[]{key, listener}, this, changeQuickRedirect, false, "addToObserverMap(java.lang.String,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, SyncReceiverListener.class}, Void.TYPE).isSupported && listener != null) {
            if (!this.keys.contains(key)) {
                this.keys.add(key);
            }
            this.listenerMap.put(key + "@" + listener.hashCode(), listener);
        }
    }
    /**
     * listenerMap and keys are set before registerSyncReceiverListener, so a callback that arrives
     * at once finds them ready. syncListener is already non-null because field initializers run
     * before the constructor body. If the framework returns no ConfigService, the register call
     * throws NullPointerException.
     */
    private SocialConfigManager() {
        this.listenerMap = new HashMap();
        this.keys = new ArrayList();
        this.configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        this.configService.registerSyncReceiverListener(this.syncListener);
    }

    /**
     * Double-checked locking: the outer test skips the class lock once the instance exists, and
     * the inner test stops two racing threads from each constructing one and each registering
     * syncListener.
     */
    public static SocialConfigManager getInstance() {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], SocialConfigManager.class);
        if (proxyResult.isSupported) {
            return (SocialConfigManager) proxyResult.result;
        }
        if (instance == null) {
            synchronized (SocialConfigManager.class) {
                if (instance == null) {
                    instance = new SocialConfigManager();
                }
            }
        }
        return instance;
        
        
    }

    /**
     * Reads one boolean field from the key's JSON object value. A missing key, an empty value or
     * text that is not a JSON object makes getJSONObject return null, and defaultValue is
     * returned.
     */
    public boolean getBoolean(String configKey, String field, boolean defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configKey, field, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "getBoolean(java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        JSONObject jsonObject = getJSONObject(configKey);
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // optBoolean also returns defaultValue when the field is absent or is neither a
            // boolean nor a "true"/"false" string.
            return jsonObject.optBoolean(field, defaultValue);
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getBoolean2] Key: ").append(configKey).append(", value: ").append(jsonObject.toString()).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
            
            
        }
        return defaultValue;
    }

    /**
     * The value is read before the listener is stored, so the result reflects the config at call
     * time. The listener only hears later pushes for configKey as a whole, not for this field
     * alone.
     */
    public boolean getBoolean(String configKey, String field, boolean defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configKey, field, new Byte(defaultValue ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "getBoolean(java.lang.String,java.lang.String,boolean,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, String.class, Boolean.TYPE, SyncReceiverListener.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean ret = getBoolean(configKey, field, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(configKey, listener);
            }
        }
        return ret;
        
        
    }
    /**
     * Y and N are matched case-insensitively first. Any other non-empty value goes to
     * Boolean.parseBoolean, which gives true only for "true" in any case, so "yes" or "1" return
     * false rather than defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "getBoolean(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String value = null;
        try {
            value = this.configService.getConfig(key);
            // TextUtils.isEmpty is true for both null and "", so either returns defaultValue
            // without any logging.
            if (!TextUtils.isEmpty(value)) {
                if ("Y".equalsIgnoreCase(value)) {
                    return true;
                }
                if ("N".equalsIgnoreCase(value)) {
                    return false;
                }
                return Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getBoolean2] Key: ").append(key).append(", value: ").append(value).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return defaultValue;
        
        
    }
    /**
     * Same read-then-subscribe order as the other listener overloads; a null listener just returns
     * the value.
     */
    public boolean getBoolean(String key, boolean defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "getBoolean(java.lang.String,boolean,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, Boolean.TYPE, SyncReceiverListener.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean ret = getBoolean(key, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }

    /**
     * Non-empty text is parsed with Double.parseDouble. Text such as "abc" throws
     * NumberFormatException, which is logged, reported under code 100076 and answered with
     * defaultValue.
     */
    public double getDouble(String key, double defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Double(defaultValue)}, this, changeQuickRedirect, false, "getDouble(java.lang.String,double)", new Class[]{String.class, Double.TYPE}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        double d = defaultValue;
        String value = null;
        try {
            value = this.configService.getConfig(key);
            if (!TextUtils.isEmpty(value)) {
                return Double.parseDouble(value);
            }
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getDouble2] Key: ").append(key).append(", Value: ").append(value).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return d;
        
        
    }
    /**
     * Reads the whole key as a double, then subscribes the listener to that key.
     */
    public double getDouble(String key, double defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Double(defaultValue), listener}, this, changeQuickRedirect, false, "getDouble(java.lang.String,double,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, Double.TYPE, SyncReceiverListener.class}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        double ret = getDouble(key, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }
    /**
     * Null from getJSONObject returns defaultValue at once. Otherwise optDouble gives defaultValue
     * when the field is missing or cannot be read as a number.
     */
    public double getDouble(String key, String field, double defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, new Double(defaultValue)}, this, changeQuickRedirect, false, "getDouble(java.lang.String,java.lang.String,double)", new Class[]{String.class, String.class, Double.TYPE}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        double d = defaultValue;
        JSONObject jsonObject = getJSONObject(key);
        if (jsonObject == null) {
            return d;
        }
        try {
            return jsonObject.optDouble(field, defaultValue);
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getDouble2] Key: ").append(key).append(", Value: ").append(jsonObject.toString()).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
            
            
            
        }
        return d;
    }
    /**
     * Reads one field, but the stored listener is keyed by the whole config key.
     */
    public double getDouble(String key, String field, double defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, new Double(defaultValue), listener}, this, changeQuickRedirect, false, "getDouble(java.lang.String,java.lang.String,double,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, String.class, Double.TYPE, SyncReceiverListener.class}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        double ret = getDouble(key, field, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }

    /**
     * Integer.parseInt accepts only whole decimal text within int range, so "12.5" or "3000000000"
     * throw. The error is reported and defaultValue is returned.
     */
    public int getInt(String key, int defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, "getInt(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int value = defaultValue;
        String valueStr = null;
        try {
            valueStr = this.configService.getConfig(key);
            if (!TextUtils.isEmpty(valueStr)) {
                return Integer.parseInt(valueStr);
            }
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getInt2] Key: ").append(key).append(", value: ").append(valueStr).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return value;
        
        
    }
    
    /**
     * Same pattern as the other listener overloads, applied to getInt.
     */
    public int getInt(String key, int defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue), listener}, this, changeQuickRedirect, false, "getInt(java.lang.String,int,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, Integer.TYPE, SyncReceiverListener.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int ret = getInt(key, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }
    
    /**
     * optInt returns defaultValue for a missing field or one that is not numeric. A null JSON
     * object returns the default before any field lookup.
     */
    public int getInt(String key, String field, int defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, new Integer(defaultValue)}, this, changeQuickRedirect, false, "getInt(java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int d = defaultValue;
        JSONObject jsonObject = getJSONObject(key);
        if (jsonObject == null) {
            return d;
        }
        try {
            return jsonObject.optInt(field, defaultValue);
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getInt2] Key: ").append(key).append("，value: ").append(jsonObject.toString()).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return d;
    }

    /**
     * Delegates to the field overload, then registers under key.
     */
    public int getInt(String key, String field, int defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, new Integer(defaultValue), listener}, this, changeQuickRedirect, false, "getInt(java.lang.String,java.lang.String,int,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, String.class, Integer.TYPE, SyncReceiverListener.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int ret = getInt(key, field, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }

    /**
     * Returns null, not an empty array, when the value is missing, empty or not a valid JSON
     * array, so callers must check for null.
     */
    public JSONArray getJSONArray(String key) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getJSONArray(java.lang.String)", new Class[]{String.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }
        String value = null;
        try {
            value = this.configService.getConfig(key);
            if (!TextUtils.isEmpty(value)) {
                return new JSONArray(value);
            }
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getJSONArray] Key: ").append(key).append(", value: ").append(value).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return null;
        
        
    }

    /**
     * Shared parser behind every field overload. A value that parses as a JSON array rather than
     * an object, such as "[1,2]", throws inside the JSONObject constructor. It is reported and
     * yields null.
     */
    public JSONObject getJSONObject(String key) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getJSONObject(java.lang.String)", new Class[]{String.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        String value = null;
        try {
            value = this.configService.getConfig(key);
            if (!TextUtils.isEmpty(value)) {
                return new JSONObject(value);
            }
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getJSONObject] Key: ").append(key).append(", value: ").append(value).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return null;
        
        
    }
    /**
     * Long.parseLong rejects decimals like "1.0" and values beyond the 64-bit range. Either case
     * is reported and gives defaultValue.
     */
    public long getLong(String key, long defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, "getLong(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        long value = defaultValue;
        String valueStr = null;
        try {
            valueStr = this.configService.getConfig(key);
            if (!TextUtils.isEmpty(valueStr)) {
                return Long.parseLong(valueStr);
            }
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getLong2] Key: ").append(key).append("，value: ").append(valueStr).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return value;
        
        
    }
    
    /**
     * Same read-then-subscribe order as the other listener overloads, applied to getLong.
     */
    public long getLong(String key, long defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Long(defaultValue), listener}, this, changeQuickRedirect, false, "getLong(java.lang.String,long,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, Long.TYPE, SyncReceiverListener.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        long ret = getLong(key, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }
    
    /**
     * optLong falls back to defaultValue for a missing or non-numeric field; a null JSON object
     * returns the default directly.
     */
    public long getLong(String key, String field, long defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, new Long(defaultValue)}, this, changeQuickRedirect, false, "getLong(java.lang.String,java.lang.String,long)", new Class[]{String.class, String.class, Long.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        long d = defaultValue;
        JSONObject jsonObject = getJSONObject(key);
        if (jsonObject == null) {
            return d;
        }
        try {
            return jsonObject.optLong(field, defaultValue);
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getLong2] Key: ").append(key).append("，value: ").append(jsonObject.toString()).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
        }
        return d;
    }
    public long getLong(String key, String field, long defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, new Long(defaultValue), listener}, this, changeQuickRedirect, false, "getLong(java.lang.String,java.lang.String,long,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, String.class, Long.TYPE, SyncReceiverListener.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        long ret = getLong(key, field, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }

    /**
     * Unlike the numeric getters, this returns an empty string from ConfigService as it is; only
     * null falls back to defaultValue.
     */
    public String getString(String key, String defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "getString(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String str = defaultValue;
        try {
            String configStr = this.configService.getConfig(key);
            return configStr != null ? configStr : str;
        } catch (Exception e) {
            String warnStr = new StringBuilder("[getString2] Key: ").append(key).toString();
            SocialLogger.error("pb_cfg", warnStr, e);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100076", warnStr, getExceptionStringMap2(e));
            
            
        }
        return str;
    }
    
    /**
     * Returns the raw string read before the listener is stored.
     */
    public String getString(String key, String defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue, listener}, this, changeQuickRedirect, false, "getString(java.lang.String,java.lang.String,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, String.class, SyncReceiverListener.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String ret = getString(key, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }
    
    /**
     * No catch here, because getJSONObject already turns fetch and parse failures into null, and
     * optString returns defaultValue for a missing field.
     */
    public String getString(String key, String field, String defaultValue) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, defaultValue}, this, changeQuickRedirect, false, "getString(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String s = defaultValue;
        JSONObject jsonObject = getJSONObject(key);
        return jsonObject != null ? jsonObject.optString(field, defaultValue) : s;
    }

    public String getString(String key, String field, String defaultValue, SyncReceiverListener listener) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, field, defaultValue, listener}, this, changeQuickRedirect, false, "getString(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, String.class, String.class, SyncReceiverListener.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String ret = getString(key, field, defaultValue);
        if (listener != null) {
            synchronized (this.listenerMap) {
                addToObserverMap2(key, listener);
            }
        }
        return ret;
        
        
    }
    
    /**
     * Removes the entry under the same "key@hashCode" form that addToObserverMap2 built. It then
     * looks for any other listener still stored for the key and drops the key from keys only when
     * none is left, so getKeys stops reporting it. Example: with "foo@1" and "foo@2" stored,
     * removing the first leaves "foo@2", so "foo" stays. A null listener or a key not in keys does
     * nothing.
     */
    public void unregisterListener(String key, SyncReceiverListener listener) {
        boolean contain;
        if (!PatchProxy.proxy(new Object[]{key, listener}, this, changeQuickRedirect, false, "unregisterListener(java.lang.String,com.alipay.mobile.personalbase.config.SocialConfigManager$SyncReceiverListener)", new Class[]{String.class, SyncReceiverListener.class}, Void.TYPE).isSupported) {
            if (listener != null && this.keys.contains(key)) {
                synchronized (this.listenerMap) {
                    this.listenerMap.remove(key + "@" + listener.hashCode());
                    Iterator it = this.listenerMap.keySet().iterator();
                    contain = false;
                    while (it.hasNext()) {
                        if (((String) it.next()).startsWith(key + "@")) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        this.keys.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Callback for subscribers; onSyncReceiver passes it the pushed config key and that key's new
     * raw string value.
     */
    public interface SyncReceiverListener {
        void onReceive(String str, String str2);
    }
}
