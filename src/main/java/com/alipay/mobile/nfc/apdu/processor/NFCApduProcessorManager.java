package com.alipay.mobile.nfc.apdu.processor;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Administer NFCApduProcessor and NFC Session.
 */
public class NFCApduProcessorManager {

    /**
     * Map of aid to APDU processor.
     */
    private final Map<String, NFCApduProcessor> apduProcessorMap;
    /**
     * Map of sessionId(aid) to session parameters bundle.
     */
    private final Map<String, Bundle> aidSessoinMap;

    /**
     * Created lazily under getInstance's class lock.
     */
    private static NFCApduProcessorManager sInstance;

    /**
     * Get singleton instance.
     * 
     * @return
     */
    public synchronized static NFCApduProcessorManager getInstance() {
        if (sInstance == null) {
            sInstance = new NFCApduProcessorManager();
        }
        return sInstance;
    }

    private NFCApduProcessorManager() {
        // Both maps are ConcurrentHashMaps, so a null aid, session id or processor throws
        // NullPointerException on put, get or remove.
        this.apduProcessorMap = new ConcurrentHashMap<String, NFCApduProcessor>();
        this.aidSessoinMap = new ConcurrentHashMap<String, Bundle>();
    }

    /**
     * The session id is the aid itself, so a second session for the same aid replaces the first
     * one's parameters.
     */
    private String genSessionId(String aid) {
        return aid;
    }

    /**
     * Create new NFC Session.
     * 
     * @param aid
     * @return sessionId.
     */
    public String createSession(String aid) {
        return createSession(aid, null);
    }

    /**
     * Create new NFC Session.
     * 
     * @param aid
     * @param initParams
     * @return sessionId.
     */
    public String createSession(String aid, Bundle initParams) {
        String sessionId = genSessionId(aid);
        // Null params are stored as an empty bundle, so getSessionParam returns non-null for any
        // created session.
        initParams = initParams == null ? new Bundle() : initParams;
        aidSessoinMap.put(sessionId, initParams);
        return sessionId;
    }

    /**
     * Get NFCApduProcessor by aid.
     * 
     * @param aid
     * @return NFCApduProcessor
     */
    public NFCApduProcessor getApduProcessor(String aid) {
        return apduProcessorMap.get(aid);
    }

    /**
     * Get session parameter.
     * 
     * @param sessionId
     * @return session parameter.
     */
    public Bundle getSessionParam(String sessionId) {
        return aidSessoinMap.get(sessionId);
    }

    /**
     * Register NFCApduProcessor by aid.
     * 
     * @param aid
     * @param apduProcessor
     */
    public void registerApduProcessor(String aid, NFCApduProcessor apduProcessor) {
        // Registering again for the same aid replaces the earlier processor.
        apduProcessorMap.put(aid, apduProcessor);
    }

    /**
     * Unregister NFCApduProcessor by aid.
     * 
     * @param aid
     */
    public void unregisterApduProcessor(String aid) {
        apduProcessorMap.remove(aid);
    }

}
