/*
 * Holds the friend-tab type filters in static lists. initConfigData fills filterTypeList with
 * ConfigUtil's configured types minus the default excluded types. It sets excludedTypeList to the
 * defaults plus those remaining types. It rebuilds both lists only on the first call or when
 * forceReload is true, so they stay null until then. CopyOnWriteArrayList lets other threads
 * iterate the lists while they are replaced.
 */
package com.alipay.mobile.socialwidget.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.ConfigUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewFriendTabConfig {
    // Hot-patch hook: when a patch is installed, PatchProxy runs it instead of the method body
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Integer> filterTypeList;

    /**
     * These defaults are filled in the static block; they are always removed from the filter list
     * and always included in the excluded list.
     */
    public static List<Integer> defaultExcludedTypes = new CopyOnWriteArrayList<>();
    public static List<Integer> excludedTypeList;

    static{
        defaultExcludedTypes.add(Integer.valueOf(-4));
        defaultExcludedTypes.add(Integer.valueOf(67));
        defaultExcludedTypes.add(Integer.valueOf(103));
    }
    public static void initConfigData(boolean forceReload){
        // The boolean argument is boxed as a Byte, 1 or 0, for PatchProxy.
        if (PatchProxy.proxy(new Object[]{new Byte(forceReload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "initConfigData(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if(filterTypeList == null || forceReload){
            // New lists are assigned rather than cleared, so a reader that still holds the old
            // list keeps an unchanged copy.
            filterTypeList = new CopyOnWriteArrayList<>();
            filterTypeList.addAll(ConfigUtil.getFriendTabFilterTypeList());
            // removeAll drops every occurrence; for example, config [-4, 5, 67, 9] leaves [5, 9],
            // and excludedTypeList becomes [-4, 67, 103, 5, 9].
            filterTypeList.removeAll(defaultExcludedTypes);
            excludedTypeList = new CopyOnWriteArrayList<>();
            excludedTypeList.addAll(defaultExcludedTypes);
            excludedTypeList.addAll(filterTypeList);
            SocialLogger.info("wd","bannerlist" + defaultExcludedTypes.toString() + " excluedelist + " + excludedTypeList + " needReload " + forceReload);
        }
    }
}
