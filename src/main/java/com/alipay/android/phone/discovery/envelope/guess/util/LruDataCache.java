/*
 * A size-bounded map from url to CacheData that holds at most 10 entries. put2 replaces an
 * existing url without eviction; when a new url pushes the size past the limit, it removes the
 * entry with the smallest lastAccess and returns it, and every other path returns null. put2 never
 * sets lastAccess itself, so recency depends entirely on values stored in the CacheData objects.
 * Like put2, the eviction step first offers its work to PatchProxy.proxy.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LruDataCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int                 maxSize;
    final Map<String, CacheData>      cache;

    public LruDataCache() {
        super();
        // The limit is fixed at 10, so eviction happens when an 11th distinct url is added.
        maxSize = 10;
        cache = new HashMap<String, CacheData>();
    }

    public final CacheData put2(String url, CacheData data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url,data},
            this, changeQuickRedirect, false,
            "put(java.lang.String,com.alipay.android.phone.discovery.envelope.guess.util.CacheData)",
            new Class[]{String.class, CacheData.class},  CacheData.class);
        if(proxyResult.isSupported){
            return ((CacheData)proxyResult.result);
        }else{
       
           // Null or empty urls are not stored and evict nothing.
           if(TextUtils.isEmpty(url)) {
                return null;
           }
           // For an existing key the value is replaced, the size is unchanged and nothing is
           // evicted; a key mapped to null counts as absent here and takes the new-entry path.
           if(cache.get(url) !=null)
           {
               cache.put(url,data);
               return null;
           }
    		   
            // Add element
            cache.put(url, data);

            // Reached max size?
            if (cache.size() > maxSize) {
                // remove least recently element from cache
           	 PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[]{},
           			 this, changeQuickRedirect, false, "trimToMax()",
           			 new Class[]{},  CacheData.class);
           			if(proxyResult2.isSupported){
           			    return ((CacheData)proxyResult2.result);
           			}else{
           				
           				if (cache.size() <= maxSize) {
           					return null;
           				}
           		        // A linear scan for the smallest lastAccess, seeded with the first entry.
           		        // Ties keep whichever came first in HashMap order, which is unspecified,
           		        // and the entry just added can itself be the one removed.
           		        Iterator<Map.Entry<String, CacheData>> iter = cache.entrySet().iterator();
           		        Map.Entry<String, CacheData> lastEntry = iter.next();
           		        long lastAccess = lastEntry.getValue().lastAccess;
           		        String lastFilePath = lastEntry.getKey();
           		        CacheData entry = null;
           		        while (iter.hasNext()) {
           		        	lastEntry = iter.next();
           		        	entry = lastEntry.getValue();
           		            if (entry.lastAccess < lastAccess) {
           		            	lastAccess = entry.lastAccess;
           		            	lastFilePath = lastEntry.getKey();
           		            }
           		        }
           		        // The evicted entry is handed back to the caller.
           		        entry = cache.remove(lastFilePath);
           		        return entry;
           				
           				
           			}         	 
            }
        }
        return null;
    }


}
