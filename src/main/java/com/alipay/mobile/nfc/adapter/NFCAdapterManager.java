package com.alipay.mobile.nfc.adapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tag adapters by name: "NDEF" for tags carrying NDEF messages, "PBOC" for cards read over
 * IsoDep.
 */
public class NFCAdapterManager {

    private static NFCAdapterManager sInstance;

    private final Map<String, NFCAdapter> adapters = new ConcurrentHashMap<String, NFCAdapter>();

    private NFCAdapterManager() {
        adapters.put("NDEF", new NFCNdefTagAdapter());
        adapters.put("PBOC", new NFCPbocAdapter());
    }

    public static synchronized NFCAdapterManager getInstance() {
        if (sInstance == null) {
            sInstance = new NFCAdapterManager();
        }
        return sInstance;
    }

    /** The adapter of that name, or null. */
    public NFCAdapter getAdapter(String name) {
        return name == null ? null : adapters.get(name);
    }
}
