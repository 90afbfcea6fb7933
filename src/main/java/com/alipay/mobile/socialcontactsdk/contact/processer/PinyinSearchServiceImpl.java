/*
 * Answers single-character pinyin lookups from the ZiResource instance. It also counts
 * loadPinyinLib calls against releasePinyinLib calls, and clears that instance when the count
 * drops back to zero.
 */
package com.alipay.mobile.socialcontactsdk.contact.processer;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.search.ZiResource;
import com.alipay.mobile.personalbase.service.PinyinSearchService;

public class PinyinSearchServiceImpl extends PinyinSearchService {
    /**
     * When this is set and PatchProxy reports a call as supported, the proxy's result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Number of loadPinyinLib calls not yet released
    private static int refCount = 0;

    @Override
	public String[] getPinyinStringArray(char ch) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Character(ch)}, this, changeQuickRedirect, false, "getPinyinStringArray(char)", new Class[]{Character.TYPE}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // Looks the character up in the current ZiResource instance.
        return ZiResource.getInstance().getZiStringArray(ch);
    }

    @Override
	public void loadPinyinLib() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadPinyinLib()", new Class[0], Void.TYPE).isSupported) {
            synchronized (this) {
                // The counter changes under the instance lock, and getInstance is called only
                // after the lock is released.
                refCount++;
            }
            // The result is discarded, so the call serves only to obtain the instance.
            ZiResource.getInstance();
        }
    }

    @Override
	public void releasePinyinLib() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "releasePinyinLib()", new Class[0], Void.TYPE).isSupported) {
            synchronized (this) {
                refCount--;
                // Example: two loads and one release leave the count at 1 and return here. A
                // second release brings it to 0 and falls through to clear.
                if (refCount != 0) {
                    return;
                }
            }
            // Clearing runs after the lock has been released.
            ZiResource.clearInstance();
        }
    }
}
