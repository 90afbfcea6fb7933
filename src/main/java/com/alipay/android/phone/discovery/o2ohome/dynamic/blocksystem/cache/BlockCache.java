/*
 * Keeps the home page's block caches: the last main page response, a supply cache of blocks keyed
 * by blockId, per-city copies of degradable blocks, and sub-block data, all stored through
 * FileHelper under keys prefixed with the product version. loadDiskCacheInWorker runs
 * initLoadCache once under the mLoadCache lock, which rebuilds models and MistItems for the cached
 * page; the result then goes to a weakly held DiskCacheNotify. For a fresh main response,
 * dealWithBlock fills data-less blocks from the supply cache, replaces or removes degraded blocks,
 * saves degradable ones and merges cached sub-blocks into blocks without a blockId. All instances
 * share the static state.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeDynamicModel;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.ServiceCardUtil;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.SubBlockData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.CacheBlockMd5;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BlockCache {

    /**
     * 对主RPC返回Block列表的一次操作：替换、移除或空Block
     */
    public static class BlockOP implements Comparable<BlockOP> {
        /**
         * The op values set the sort order in compareTo: REPLACE (2) sorts first, EMPTY (3) next
         * and REMOVE (999) last, so every replacement lands at its index before any removal shifts
         * the list.
         */
        public static final int REMOVE = 999;
        public static final int REPLACE = 2;
        public static final int EMPTY = 3;
        public BlockDetailInfo data;
        public int op;
        /**
         * Index into result.blocks when the op was built, before any op is applied; it stays valid
         * because the sorted ops apply removals last and from the highest index down.
         */
        public int pos;

        @Override
        public int compareTo(BlockOP another) {
            if (this.op != another.op) {
                return this.op - another.op;
            }
            // 同类操作按位置倒序，移除时不影响后续下标
            return another.pos - this.pos;
        }
    }

    /**
     * Name of the SharedPreferences file that MainCacheTag uses.
     */
    public static final String sMainCacheTag = "O2OHome.BlockCache.sMainCacheTag";
    private static final String mainPageClassName = MainPageData.class.getName();
    private static final String blockDetailClassName = BlockDetailInfo.class.getName();
    private static final String cacheBlockMd5ClassName = CacheBlockMd5.class.getName();

    /**
     * Replaced by the copy on disk in initLoadCache when one exists, and written back to disk by
     * dealWithBlock whenever dealWithBlockMD5InWorker changes it.
     */
    public static CacheBlockMd5 mSuppliedCache = new CacheBlockMd5();

    /**
     * Turns true once initLoadCache has run and is not reset here, so later loads reuse
     * mDiskCache; it is also the monitor that keeps loading to one thread at a time.
     */
    public static AtomicBoolean mLoadCache = new AtomicBoolean(false);
    /**
     * Null when nothing was stored, reading failed, or the disable-once switch dropped it.
     */
    public static MainPageData mDiskCache;

    /**
     * Nanoseconds the latest cache-loading task waited in the executor queue before it started.
     */
    public static long threadEclipseTime;
    /**
     * Weak, so this static does not keep a callback alive; each loadDiskCacheInWorker call
     * replaces the previous one.
     */
    private static WeakReference<DiskCacheNotify> diskCacheNotifyRef;

    /**
     * Returns the argument with the larger _cache_time, and ties go to input; if either is null,
     * the other is returned. Example: input at 100 and cache at 200 returns cache. A missing or
     * non-numeric time makes parsing throw, and then input wins. In the degrade loop, input is the
     * best block found so far.
     */
    private static BlockDetailInfo pickNewerBlock(BlockDetailInfo input, BlockDetailInfo cache) {
        BlockDetailInfo result = cache;
        if (input != null) {
            if (cache == null) {
                result = input;
            } else {
                try {
                    String inputTime = input.data.getString("_cache_time");
                    String cacheTime = cache.data.getString("_cache_time");
                    if (Long.parseLong(cacheTime) > Long.parseLong(inputTime)) {
                        result = cache;
                    } else {
                        result = input;
                    }
                } catch (Exception e) {
                    O2OLog.getInstance().error("MIST-Home", "This Should Never Happen." + e.getMessage());
                    result = input;
                }

            }
        }
        return result;
    }

    /**
     * 清除缓存中各Model的MistItem
     */
    public static void cleanMistItem() {
        // Does nothing before the first load has finished or when no page was cached.
        if (mLoadCache.get() && mDiskCache != null) {
            for (HomeDynamicModel model : mDiskCache.validModels) {
                model.mistItem = null;
            }
        }
    }

    /**
     * 获取默认文件缓存的Key
     *
     * @param tags Key的各部分
     * @return getCacheKey
     */
    public static String getCacheKey(String... tags) {
        // 跟随版本号变化
        StringBuilder sb = new StringBuilder(LoggerFactory.getLogContext().getProductVersion());
        // Joins the parts with underscores after the version. For example, version V with tags
        // DegradeBlock, b1 and c1 gives V_DegradeBlock_b1_c1; with no tags, the key is the version
        // alone.
        for (String tag : tags) {
            sb.append("_").append(tag);
        }
        return sb.toString();
    }

    /**
     * 获取lbs 缓存过期时间
     * @return 默认3天
     */
    public static long getLbsCacheExpires() {
        // Config O2O_HOME_LBS_CACHE_EXPIRES overrides the default as a whole number of days. For
        // example, "7" gives 604800000 ms, and a value that does not parse leaves the default.
        long expires = TimeUnit.DAYS.toMillis(3);
        ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
        if (configService != null) {
            String expiresDays = configService.getConfig("O2O_HOME_LBS_CACHE_EXPIRES");
            if (!TextUtils.isEmpty(expiresDays)) {
                try {
                    int length = Integer.parseInt(expiresDays);
                    expires = TimeUnit.DAYS.toMillis(length);
                } catch (NumberFormatException e) {
                    O2OLog.getInstance().error("MIST-Home", e);
                }
            }
        }
        return expires;
    }

    /**
     * 同步加载磁盘缓存
     */
    public static void initLoadCache() {
        // Must be called while holding the mLoadCache monitor, because notifyAll below requires
        // it; loadDiskCacheInWorker calls it inside synchronized (mLoadCache).
        O2OLog.getInstance().debug("MIST-Home", "start to load Cache. ");

        HomeTemplateCache.init();
        O2OLog.getInstance().debug("MIST-Home", "init template Cache. ");

        // Parses the raw JSON that asyncWriteMainPageInWorker stored back into MainPageData.
        mDiskCache = FileHelper.syncRead(MainPageData.class, getCacheKey(mainPageClassName));
        if (mDiskCache != null) {
            List<HomeDynamicModel> tempModels = new ArrayList<HomeDynamicModel>();
            List<TemplateModel> templateModelList = new ArrayList<TemplateModel>();
            mDiskCache.initEnv();
            // fetchModels fills templateModelList and tempModels from the cached page; validModels
            // is then cleared and refilled only from tempModels.
            HomeBlockDealer.fetchModels(mDiskCache, templateModelList, tempModels);
            boolean checkAndDownloadTemplate = MistCore.getInstance().
                checkLocalTemplates(AlipayApplication.getInstance().getApplicationContext(),
                    mDiskCache.mMistEnv, templateModelList);
            // If checkLocalTemplates returns false, validModels stays empty and the cached page
            // has no models to show.
            mDiskCache.validModels.clear();
            if (checkAndDownloadTemplate) {
                for (TemplateModel model : templateModelList) {
                    // Each template gets its unique key from BlockSystem before any MistItem is
                    // built from it.
                    model.setBlockUniqueKey(BlockSystem.calculateUniqueKey(model));
                }
                Application context = AlipayApplication.getInstance().getApplicationContext();
                for (HomeDynamicModel model : tempModels) {
                    // Only cross-platform templates get a prebuilt MistItem. Shared data is merged
                    // into bizData first, overwriting equal keys, so the item is built with it.
                    if (model.templateModel != null && model.templateModel.isCrossplatform()) {
                        for (Map.Entry<String, Object> stringObjectEntry : model.mShareData.entrySet()) {
                            model.bizData.put(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                        }
                        MistItem oldItem = new MistItem(context, mDiskCache.mMistEnv, model.templateModel.getImplement(),
                            model.bizData);
                        oldItem.buildDisplayNode();
                        model.mistItem = oldItem;
                    }
                    mDiskCache.validModels.add(model);// don't check template model
                }
            }
        }

        // Flagged only after the models are rebuilt; threads waiting on mLoadCache are then woken.
        // compareAndSet leaves the flag true if it is already set.
        mLoadCache.compareAndSet(false, true);
        mLoadCache.notifyAll();
        O2OLog.getInstance().debug("MIST-Home", "initLoadCache " + (mDiskCache != null));

        // If nothing is stored, the in-memory mSuppliedCache is kept as it is.
        CacheBlockMd5 blockMap = FileHelper.syncRead(CacheBlockMd5.class, getCacheKey(cacheBlockMd5ClassName));
        if (blockMap != null) {
            mSuppliedCache = blockMap;
        }
        ServiceCardUtil.updateLocalNeedCard();
    }

    /**
     * totalRequestJson 写disk cache
     *
     * @param totalRequestJson 缓存数据
     */
    public void asyncWriteMainPageInWorker(final String totalRequestJson) {
        // Runs on the IO executor; the main-cache tag is set after the write call returns, so
        // hasMainCache reports true from then on.
        FileHelper.asyncRunnable(new Runnable() {
            @Override
            public void run() {
                FileHelper.syncWriteString(totalRequestJson, getCacheKey(mainPageClassName));
                MainCacheTag.setMainCacheTrue();
            }
        });
    }

    /**
     * 处理主RPC返回Block数据
     * 1.处理主RPC返回的降级数据
     * 2.处理主RPC返回的supply部分相关子Block
     * 3.查看子Block缓存，并添加到主RPC所返回数据中
     *
     * @param result 主RPC返回数据
     * @return 处理降级后的主RPC数据Json
     */
    public String dealWithBlock(MainPageData result) {

        boolean mustUpdateSupplyRPCCache = false;
        // Blocks without a blockId are held here with no pos and are filled from the sub-block
        // cache after the JSON is built.
        List<BlockOP> emptyBlocks = new ArrayList<BlockOP>(); // find Supplied Blocks
        List<BlockOP> operations = new ArrayList<BlockOP>();
        for (int i = 0, size = result.blocks.size(); i < size; i++) {
            BlockDetailInfo b = result.blocks.get(i);
            if (TextUtils.isEmpty(b.blockId)) {
                BlockOP op = new BlockOP();
                op.op = BlockOP.EMPTY;
                op.data = b;
                emptyBlocks.add(op);
            } else {
                // Only blocks that carry an md5 take part in the supply cache.
                if (!TextUtils.isEmpty(b.md5)) {
                    // The method comes first in the || test, so it still runs for every later
                    // block after the flag has turned true.
                    if (dealWithBlockMD5InWorker(b) || mustUpdateSupplyRPCCache) {
                        mustUpdateSupplyRPCCache = true;
                    }
                }
                // pos is i, the block's index before any op is applied; null leaves the block
                // untouched.
                final BlockOP op = dealWithDegradeBlockInWorker(b, result.cityInfo.cityId, i);
                if (op != null) {
                    operations.add(op);
                }
            }
        }
        // One async write saves the whole supply cache, however many blocks changed it.
        if (mustUpdateSupplyRPCCache) {
            // this must be async
            FileHelper.asyncRunnable(new Runnable() {
                @Override
                public void run() {
                    FileHelper.syncWrite(mSuppliedCache, getCacheKey(cacheBlockMd5ClassName));
                }
            });
        }

        if (operations.size() > 0) {
            // Every REPLACE is applied before any REMOVE, and removals go from the highest index
            // down, so each pos still refers to the block it was built for.
            Collections.sort(operations);
            for (BlockOP op : operations) {
                if (op.op == BlockOP.REMOVE) {
                    result.blocks.remove(op.pos);
                } else if (op.op == BlockOP.REPLACE) {
                    result.blocks.set(op.pos, op.data);
                }
            }
        }
        // Serialized after the degrade ops but before cached sub-blocks are merged. The returned
        // JSON therefore keeps the empty blocks as received, while result itself gets the merged
        // data.
        final String resultJson = FileHelper.toJSON(result);
        for (BlockOP b : emptyBlocks) {
            BlockDetailInfo empty = b.data;
            // Keyed by the block's id, because its blockId is empty here.
            result._subModules.put(empty.id, empty);
            // The template type serves as the urlKey part of the sub-block cache key.
            SubBlockData syncReadUrlCache = syncReadBlockCache(result.cityInfo.cityId, empty.id, result.templateType);
            if (syncReadUrlCache != null) {
                O2OLog.getInstance().debug("MIST-Home", "Add Cache To Main RPC, " + empty.id);
                // Cached templates overwrite main-response templates that have the same key.
                result.blockTemplates.putAll(syncReadUrlCache.blockTemplates);
                JSONObject data = syncReadUrlCache.blockData.data;
                if (data != null) {
                    data.put("_from_cache", true);// 添加缓存标记，跟当前时间无关
                }
                BlockConstants.copyBlock(syncReadUrlCache.blockData, empty);
            }
        }
        return resultJson;
    }

    /**
     * 子Block 数据缓存更新
     *
     * @param block 子Bolck
     * @return true 更新缓存数据
     */
    public boolean dealWithBlockMD5InWorker(BlockDetailInfo block) {
        // Returns true only when a block with data is new to the supply cache or has an md5 that
        // differs from its cached entry; filling a block from the cache returns false.
        boolean updateSuppliedCache = false;
        String blockMd5 = block.md5;
        String blockId = block.blockId;
        JSONObject blockData = block.data;
        if (!TextUtils.isEmpty(blockMd5) && !TextUtils.isEmpty(blockId)) {
            // A block with data is the source: it replaces the cached entry when the md5 differs
            // or no entry exists.
            if (blockData != null && !blockData.isEmpty()) {// has data
                BlockDetailInfo supplyCache = mSuppliedCache.mBlocks.get(blockId);
                if (supplyCache == null || !TextUtils.equals(blockMd5, supplyCache.md5)) {
                    O2OLog.getInstance().debug("MIST-Home", "BlockCache.updateSuppliedCache " + blockId);
                    // The block object itself is stored, not a copy of its fields.
                    mSuppliedCache.mBlocks.put(blockId, block);// update Cache 广撒网
                    updateSuppliedCache = true;
                }
            } else {
                //  mainRPC blocks 命中缓存
                if (mSuppliedCache.mBlocks.containsKey(blockId)) {
                    BlockDetailInfo supplyCache = mSuppliedCache.mBlocks.get(blockId);
                    // A block sent without data is filled only when the cached md5 matches and the
                    // cached data is non-empty; otherwise it stays empty.
                    if (supplyCache != null && TextUtils.equals(supplyCache.md5, blockMd5)) {
                        JSONObject cacheData = supplyCache.data;
                        if (cacheData != null && !cacheData.isEmpty()) {
                            O2OLog.getInstance().debug("MIST-Home", "supplyMissingData for " + blockId);
                            // block.data now refers to the same JSONObject as the cache entry.
                            block.data = cacheData;// 广撒网数据 supply no data Block
                        }
                    }
                }
            }
        }
        return updateSuppliedCache;
    }

    /**
     * 降级Block数据的处理与缓存
     *
     * @param blockId 主RPC返回的Block
     * @param cityID  城市ID
     * @param pos     Block在列表中的位置
     * @return 需要对Block列表执行的操作，无需操作时为null
     */
    public BlockOP dealWithDegradeBlockInWorker(BlockDetailInfo blockId, String cityID, int pos) {
        // Only DEGRADED blocks yield an op. CAN_DEGRADE blocks are stamped and saved and null is
        // returned, as for any other degradeInfo.
        BlockOP op = null;
        if ("DEGRADED".equalsIgnoreCase(blockId.degradeInfo)) {
            BlockDetailInfo cacheBlock = null;
            String key = blockId.blockId;
            if (!TextUtils.isEmpty(key)) {
                String[] splits = null;
                // A blockId may list several ids separated by ';', and each is looked up under its
                // own key for this city. For example, a;b reads V_DegradeBlock_a_c1 and
                // V_DegradeBlock_b_c1.
                if (key.contains(";")) {
                    splits = key.split(";");
                } else {
                    splits = new String[]{key};
                }
                for (String string : splits) {
                    // The copy with the newest _cache_time across all ids wins.
                    cacheBlock = pickNewerBlock(cacheBlock, FileHelper.syncRead(BlockDetailInfo.class, BlockCache.getCacheKey("DegradeBlock", string, cityID)));
                }
                boolean result = false;
                if (cacheBlock != null) {
                    result = true;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("CITY_ID", cityID);
                map.put("PAGE", "HOME_MRP");
                map.put("REASON_CODE", "mrp_degrade");
                map.put("cache", result ? "true" : "false");
                // Every DEGRADED block with a non-empty blockId is reported, with cache telling
                // whether a saved copy was found.
                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_HOME_MRP_FAILED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_MRP_FAILED.value, map);
                if (cacheBlock != null) {
                    JSONObject data = cacheBlock.data;
                    if (data != null) {
                        data.put("_from_cache", true);// 添加缓存标记，跟当前时间无关
                    }
                    O2OLog.getInstance().debug("MIST-Home", "degrade block " + key);
                } else {// no cache...
                    O2OLog.getInstance().debug("MIST-Home", "can't find degrade block " + key);
                    cacheBlock = null;
                }
            }
            // An empty blockId skips the lookup and leaves cacheBlock null, so that block is
            // removed as well.
            if (cacheBlock == null) {
                // disable this block...
                op = new BlockOP();
                op.op = BlockOP.REMOVE;
                op.pos = pos;
            } else {
                op = new BlockOP();
                op.op = BlockOP.REPLACE;
                op.pos = pos;
                op.data = cacheBlock;
            }
        } else if ("CAN_DEGRADE".equalsIgnoreCase(blockId.degradeInfo)) {
            if (blockId.data == null) {
                blockId.data = new JSONObject();
            }
            // This save time is what pickNewerBlock compares when the block is degraded later.
            blockId.data.put("_cache_time", System.currentTimeMillis());
            O2OLog.getInstance().debug("MIST-Home", "cacheDegradableBlock " + blockId.blockId);
            // this must be async
            FileHelper.asyncRunnable(new Runnable() {
                @Override
                public void run() {
                    String key = blockId.blockId;
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }

                    // The same block is written once under each id in a ';' list, so a lookup by
                    // any of those ids finds it.
                    if (key.contains(";")) {
                        String[] splits = key.split(";");
                        for (String string : splits) {
                            FileHelper.syncWrite(blockId,
                                BlockCache.getCacheKey("DegradeBlock", string, cityID));
                        }
                    } else {
                        FileHelper.syncWrite(blockId, BlockCache.getCacheKey("DegradeBlock", key, cityID));
                        return;
                    }
                }
            });
        }
        return op;
    }

    /**
     * 获取缓存中各block的Md5
     *
     * @return block Md5
     */
    public Map<String, String> getBlockMd5s() {
        // Built fresh from mSuppliedCache on each call as a new HashMap, so callers can change it
        // without touching the cache.
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, BlockDetailInfo> stringStringEntry : mSuppliedCache.mBlocks.entrySet()) {
            map.put(stringStringEntry.getKey(), stringStringEntry.getValue().md5);
        }
        return map;
    }

    /**
     * 在线程池中加载磁盘缓存，完成后通知diskCacheNotify
     *
     * @param diskCacheNotify 缓存读取结果回调
     */
    public void loadDiskCacheInWorker(DiskCacheNotify diskCacheNotify) {
        // Because the field is static, the newest caller replaces any earlier callback; a callback
        // that is collected before loading ends gets no result.
        BlockCache.diskCacheNotifyRef = new WeakReference<DiskCacheNotify>(diskCacheNotify);

        // 从线程池获取线程
        O2OLog.getInstance().debug("MIST-Home", "submit cache thread.");
        final long submitTime = System.nanoTime();
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayUtils
                .findServiceByInterface(TaskScheduleService.class);
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY).execute(
            new Runnable() {
                @Override
                public void run() {
                    O2OLog.getInstance().debug("MIST-Home", "start loading cache thread. ");
                    // 线程池等待时间
                    threadEclipseTime = System.nanoTime() - submitTime;
                    // 检查缓存线程时间，大于5秒埋点
                    CacheReporter.checkCacheWaitTime(threadEclipseTime);
                    // 加锁
                    synchronized (mLoadCache) {
                        // Under the lock, only the first task runs initLoadCache; later tasks
                        // reuse mDiskCache.
                        if (!mLoadCache.get()) {
                            // 初始化缓存
                            initLoadCache();
                        }
                        O2OLog.getInstance().debug("MIST-Home", "loading cache finish. "+(mDiskCache != null));
                        boolean disableCache = false;
                        ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
                        if (configService == null) {
                            disableCache = false;
                        } else {
                            // Each distinct config value clears the stored main page once. With
                            // value A, the first run clears it and stores A; later runs with A
                            // keep the cache; changing the value to B clears it again.
                            String disableOnlyOnceKey = configService.getConfig("O2O_HOME_DISABLE_CACHE_ONCE");
                            if (TextUtils.isEmpty(disableOnlyOnceKey)) {
                                disableCache = false;
                            } else {
                                // 每个配置值只清理一次缓存
                                SharedPreferences sharedPreferences = AlipayApplication.getInstance().getApplicationContext().
                                    getSharedPreferences("O2OHome.disable.cache", Context.MODE_PRIVATE);
                                if (TextUtils.equals(disableOnlyOnceKey, sharedPreferences.getString("once", ""))) {
                                    disableCache = false;
                                } else {
                                    // 去掉主页面数据的disk cache
                                    FileHelper.removeFromCache(getCacheKey(mainPageClassName));
                                    sharedPreferences.edit().putString("once", disableOnlyOnceKey).apply();
                                    disableCache = true;
                                }
                            }
                        }
                        if (disableCache) {
                            O2OLog.getInstance().error("MIST-Home", "disable cache.");
                            // Only the in-memory copy is dropped here. mLoadCache stays true, so
                            // later loads in this process skip initLoadCache and also see null.
                            mDiskCache = null;
                        }
                        // 设置数据
                        final DiskCacheNotify notify = diskCacheNotifyRef.get();
                        if (notify != null) {
                            // Called on the worker thread, still under the lock, before
                            // readResult.
                            notify.onReadingCache(mDiskCache);
                            // fetchMillis counts only the time from posting until the main-thread
                            // task runs; readResult reads mDiskCache at that moment.
                            final long time = SystemClock.uptimeMillis();
                            notify.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (notify != null) {
                                        long fetchMillis = SystemClock.uptimeMillis() - time;
                                        notify.readResult(mDiskCache, fetchMillis);
                                    }
                                }
                            });
                        }
                    }
                }
            });
    }

    public void removeBlockCache(String urlKey, String blockId, String cityId) {
        FileHelper.removeFromCache(getCacheKey(blockDetailClassName, blockId, urlKey, cityId));
    }

    /**
     * The key order blockId, cityId, urlKey matches syncWriteBlockCache, which takes the id from
     * block.blockData.id.
     */
    public SubBlockData syncReadBlockCache(String cityId, String blockId, String urlKey) {
        return FileHelper.syncRead(SubBlockData.class, getCacheKey(blockDetailClassName, blockId, cityId, urlKey));
    }

    /**
     * 子Block数据存储
     *
     * @param cityId 城市ID
     * @param block  子Block数据
     * @param urlKey 缓存Key的一部分
     */
    public void syncWriteBlockCache(String cityId, SubBlockData block, String urlKey) {
        // blockData must be non-null, because its id becomes the block part of the key.
        FileHelper.syncWrite(block, getCacheKey(blockDetailClassName, block.blockData.id, cityId, urlKey));
    }

    public static class MainCacheTag {

        /**
         * Computed once when the class loads; the version prefix means a new version starts with
         * no main-cache tag.
         */
        private static final String cacheTagKey = LoggerFactory.getLogContext().getProductVersion() + "O2OHome_has_Cache";

        /**
         * Only tells whether a main page was written under this version; it does not read the
         * cache.
         */
        public static boolean hasMainCache() {
            Application context = AlipayApplication.getInstance().getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences(sMainCacheTag, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(cacheTagKey, false);
        }

        public static void setMainCacheTrue() {
            Application context = AlipayApplication.getInstance().getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences(sMainCacheTag, Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(cacheTagKey, true).apply();
        }
    }

    /**
     * onReadingCache runs on the loading thread, while readResult is only reached through postMain
     * and receives the delay in ms.
     */
    public interface DiskCacheNotify {
        void postMain(Runnable runnable);

        void readResult(MainPageData mDiskCache, long fetchMillis);

        void onReadingCache(MainPageData mDiskCache);
    }

}
