/*
 * Keeps a singleton registry of NFC processors keyed by four-field patterns and picks one for a
 * scanned card. loadNfcType turns the intent Bundle into an NfcType through an NDEF or PBOC
 * adapter. getBaseBusinessProcessor keeps each registered entry whose fields all either equal the
 * card's fields, ignoring case, or are *. loadBizProcessor sorts those matches by their parsed
 * NfcType and returns the first. A separate uid-to-certificate whitelist is stored alongside for
 * callers to read.
 */
package com.alipay.mobile.nfc.biz.processor;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.nfc.adapter.NFCAdapterManager;
import com.alipay.mobile.nfc.info.NfcType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class NFCBizProcessorManager {
	
    private static String TAG = "NFC/BizProcessorManager";

    /**
     * Rows of {pattern, processor class name} read by registerBizProcessorStatic; with zero rows,
     * nothing is registered at construction.
     */
    private final String bizProcessorEntity[][] = new String[0][];

    /**
     * Orders entries by the NfcType parsed from each key, using NfcType.compareTo; registration
     * validates keys, so parse never returns null here.
     */
    private final Comparator<Entry<String, NFCBizProcessor>> bizProcComparator = new Comparator<Entry<String, NFCBizProcessor>>() {
	public int compare(Entry<String, NFCBizProcessor> e1, Entry<String, NFCBizProcessor> e2) {
	    return parse(e1.getKey()).compareTo(parse(e2.getKey()));
	}
    };

    /**
     * Lookups run on the route task's worker thread, while registration happens in
     * NfcApp.onCreate.
     */
    private final Map<String, NFCBizProcessor> nfcProcessorMap = new ConcurrentHashMap<String, NFCBizProcessor>();
    private final Map<String, String> whiteListMap = new ConcurrentHashMap<String, String>();
    
    private static NFCBizProcessorManager sInstance;

	private NFCBizProcessorManager() {

        registerBizProcessorStatic();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }

    }

    public static synchronized NFCBizProcessorManager getInstance() {
        if (sInstance == null) {
            sInstance = new NFCBizProcessorManager();
        }
        return sInstance;
    }
	
    /**
     * Returns null unless the string splits into exactly four parts; split drops trailing empty
     * parts, so "Tag#*#*#" yields three and is rejected, and so is a five-part string.
     */
    final NfcType parse(String typeConfig) {
        NfcType result = null;
        if (!TextUtils.isEmpty(typeConfig)) {
            String[] subTypes = typeConfig.split("#");
            if (subTypes.length == 4) {
                result = new NfcType(subTypes[0], subTypes[1], subTypes[2], subTypes[3]);
            }
        }
        return result;
    }
    
    private NfcType parseNfcType(Bundle bundle) {
        // Any NDEF message present selects the NDEF adapter; an absent or empty array falls back
        // to the PBOC adapter.
        Parcelable[] messages = bundle.getParcelableArray("android.nfc.extra.NDEF_MESSAGES");
        NfcType nfcType = null;
        if (messages != null && messages.length != 0) {
            nfcType = NFCAdapterManager.getInstance().getAdapter("NDEF")
                    .preLoad(bundle);
        } else {
           nfcType = NFCAdapterManager.getInstance().getAdapter("PBOC")
                    .preLoad(bundle);
        }
        return nfcType;
    }
    
    private void registerBizProcessorStatic() {
	for (String configArray[] : bizProcessorEntity) {
	    String type = configArray[0];
	    String clz = configArray[1];

	    try {
	    	Class<?> clazz = Class.forName(clz);
	    	// Needs a public no-arg constructor; any failure to load or create the class skips
	    	// that row silently.
	    	NFCBizProcessor nfcBizProcessor = (NFCBizProcessor) clazz.newInstance();
	    	registerBizProcessor(type, nfcBizProcessor);
	    } catch (Exception e) {

	    }
	}
    }

    public List<Entry<String, NFCBizProcessor>> getBaseBusinessProcessor(NfcType receivedType) {
	List<Entry<String, NFCBizProcessor>> matchedProcessorList = new ArrayList<Entry<String, NFCBizProcessor>>();

	// A null type matches nothing and yields an empty list.
	if (receivedType == null) {
	    return matchedProcessorList;
	}
	
	// find all matched processors
	for (Entry<String, NFCBizProcessor> processorEntry : nfcProcessorMap.entrySet()) {
	    new StringBuilder("processorEntry: ").append(processorEntry.getKey());
	    
	    String[] bizTypeFields = processorEntry.getKey().split("#");
	    if (bizTypeFields.length == 4) { // "#" sharp is a valid separator in
					     // BizType String.
		String registeredFilter = bizTypeFields[0];
		new StringBuilder("registered filter:").append(registeredFilter)
				.append(", matching filter:").append(receivedType.getFilterId());
		// A null field on the received type never matches through equalsIgnoreCase, so only a *
		// pattern accepts it.
		if (registeredFilter.equals("*") || registeredFilter.equalsIgnoreCase(receivedType.getFilterId())) {
		    
		    String registeredTech = bizTypeFields[1];
		    new StringBuilder("registered tech:").append(registeredTech)
				.append(", matching tech:").append(receivedType.getTechId());
		    if (registeredTech.equals("*") || registeredTech.equalsIgnoreCase(receivedType.getTechId())) {
			
			String registeredAID = bizTypeFields[2];
			new StringBuilder("registered AID:").append(registeredAID)
				.append(", matching AID:").append(receivedType.getAppId());
			if (registeredAID.equals("*") || registeredAID.equalsIgnoreCase(receivedType.getAppId())) {
			    
			    String registeredBiz = bizTypeFields[3];
			    new StringBuilder("registered biz:").append(registeredBiz)
				.append(", matching biz:").append(receivedType.getBizId());
			    // Example: a TRANS_CARD/IsoDep card with biz beijing matches both
			    // TRANS_CARD#IsoDep#*#beijing and TRANS_CARD#IsoDep#*#*, while Tag#*#*#* matches
			    // only when the filter is Tag.
			    if (registeredBiz.equals("*") || registeredBiz.equalsIgnoreCase(receivedType.getBizId())) {
				// match a valid pattern, put into the list
				matchedProcessorList.add(processorEntry);
				
				new StringBuilder("got a proc: ").append(processorEntry.getValue());
			    }
			}

		    }

		}

	    }
	}

	return matchedProcessorList;
    }
    
    public Map<String, String> getWhiteList() {
    	// Returns the live map, so callers see and can change entries directly.
    	return whiteListMap;
    }
    
    public NFCBizProcessor loadBizProcessor(Bundle bundle) {
    	NfcType nfcType = loadNfcType(bundle);
    	return loadBizProcessor(nfcType);
    }

    public NFCBizProcessor loadBizProcessor(NfcType nfcType) {

	// filtering available processors
	List<Entry<String, NFCBizProcessor>> matchedProcessorList = getBaseBusinessProcessor(nfcType);

	if ((matchedProcessorList == null) || matchedProcessorList.size() == 0) {
	    return null;
	}

	// Sorting the local list leaves the registry untouched; when several entries match, the
	// comparator alone decides which one wins.
	Collections.sort(matchedProcessorList, bizProcComparator);
	Entry<String, NFCBizProcessor> matchedEntry = matchedProcessorList.get(0);

	return matchedEntry.getValue();

    }
    
    public NfcType loadNfcType(Bundle bundle) {
        NfcType nfcType = null;
        // Every exception, such as one from a null Bundle, becomes a null result.
        try {
            nfcType = parseNfcType(bundle);
        } catch (Exception e) {
            return null;
        }
        return nfcType;
    }

    public void registerBizProcessor(String type, NFCBizProcessor bizProcessor) {
	// Rejects keys without exactly four # fields; a valid key that is already present is
	// overwritten.
	if (parse(type) == null) { // BizType String format check
	    throw new RuntimeException("invalid biz type value!");
	}
	nfcProcessorMap.put(type, bizProcessor);
    }
    
    public void registerWhiteList(String uid, String publicKeyCert) {
    	// An entry with an empty uid or certificate is silently ignored.
    	if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(publicKeyCert)) {
    		whiteListMap.put(uid, publicKeyCert);
    	}
    }

    public void unregisterBizProcessor(String type) {
	nfcProcessorMap.remove(type);
    }
    
    public void unregisterWhiteList(String uid) {
    	whiteListMap.remove(uid);
    }
}
