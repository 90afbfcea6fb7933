/*
 * Keeps one shared holder of the pass detail cache and the pass list cache, and passes save, load
 * and delete calls through to them. Both caches are built once, on the first getInstance call, and
 * reset drops the holder so that the next call builds new ones. A separate "list needs refresh"
 * flag is kept on disk under a key that starts with the current user ID. Callers use the public
 * listCache field directly for list operations that have no wrapper here.
 */
package com.alipay.mobile.alipassapp.biz.cache;

import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;

/**
 * 提供Pass状态的缓存管理
 */
public final class PassCacheManager {

    /**
     * Created lazily by getInstance and cleared by reset.
     */
    private static PassCacheManager instance = null;
    
    public ListCache<SimplePassListResult, PassListInfoDTO> listCache;
    private PassInfoCache<PassInfoResult> passInfoCache;

    private PassCacheManager() {

        passInfoCache = new PassInfoCacheImpl();
        listCache = new PassListCache();

    }

    public static PassCacheManager getInstance() {

        // The holder is built only when none exists yet, so every caller shares the same two cache
        // objects until reset is called.
        if (instance == null) {
            instance = new PassCacheManager();
        }

        return instance;
    }

    /**
     * 设置票列表是否需要刷新
     */
    public static void setListNeedRefresh(boolean needRefresh) {
    	// The flag is stored under a key made of the user ID followed by a fixed suffix, so each
    	// account has its own flag.
    	DiskCacheHelper.writeToDisk(new Boolean(needRefresh), AlipassHelper.getUserId() + "kb_list_need_refresh");
    }
    
    /**
     * 票列表是否需要获取最新的数据
     */
    public static boolean isListNeedRefresh() {
    	Boolean isNeedFresh = DiskCacheHelper.readFromCache(Boolean.class, AlipassHelper.getUserId() + "kb_list_need_refresh");
    	// When nothing has been stored yet, or the read fails, the method treats the list as not
    	// needing a refresh.
    	return isNeedFresh != null ? isNeedFresh : false;
    }
    
    public static void reset() {
        // The next getInstance call creates new cache objects.
        instance = null;
    }

    public final void savePassInfo(PassInfoResult passInfo) {
        passInfoCache.savePassInfo(passInfo);
    }

    public final boolean saveList(SimplePassListResult list) {
        return listCache.saveList(list);
    }

    public final boolean deleteListPass(String passId) {
        return listCache.deleteListPass(passId);
    }

    public final PassInfoResult getPassInfo(String passId) {
        return passInfoCache.loadPassInfo(passId);
    }

    public final void removePassInfo(String passId) {
        passInfoCache.removePassInfo(passId);
    }

}
