/*
 * Keeps one shared cache of category blocks keyed by block id, so each request can send the id and
 * md5 of every cached block and fill in blocks that come back with no data. getCacheMd5 loads or
 * creates that cache and must run before dealMd5 uses it. saveToFile writes the cache to its file
 * and destroy drops it from memory.
 */
package com.lorrezo.android.o2ohome.category;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.BlockCache;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.FileHelper;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.CacheBlockMd5;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;
import com.alipay.mobilecsa.common.service.rpc.request.category.BlockMd5Info;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 品类页md5缓存
 */
public class CategoryMd5 {
    /**
     * Shared by the request, the response handling and the IO write task; volatile so an
     * assignment made on one thread is seen by the others.
     */
    static volatile CacheBlockMd5 mCache;

    private static String getCacheKey() {
        return BlockCache.getCacheKey(CategoryMd5.class.getName());
    }

    /**
     * A block with null or empty data takes the data of the cached block with the same id; a block
     * that has data replaces that cached entry, so the next request sends its new md5.
     */
    public static void dealMd5(BlockDetailInfo blockInfo) {
        JSONObject data = blockInfo.data;
        if (data == null || data.isEmpty()) {
            blockInfo.data = mCache.mBlocks.get(blockInfo.id).data;
        } else {
            mCache.mBlocks.put(blockInfo.id, blockInfo);
        }
    }

    public static void destroy() {
        mCache = null;
    }

    /**
     * Loads the cache from its file only when none is in memory, and falls back to an empty cache,
     * which gives an empty list.
     */
    public static List<BlockMd5Info> getCacheMd5() {
        if (mCache == null) {
            mCache = FileHelper.syncRead(CacheBlockMd5.class, getCacheKey());
        }
        if (mCache == null) {
            mCache = new CacheBlockMd5();
        }
        List<BlockMd5Info> list = new ArrayList<>();
        BlockMd5Info item;
        for (Map.Entry<String, BlockDetailInfo> entry : mCache.mBlocks.entrySet()) {
            item = new BlockMd5Info();
            item.blockId = entry.getKey();
            item.blockMd5 = entry.getValue().md5;
            list.add(item);
        }
        return list;
    }

    /**
     * The write runs later on an IO executor and saves whatever mCache holds at that moment.
     */
    public static void saveToFile() {
        TaskScheduleService task = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        task.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                FileHelper.syncWrite(mCache, getCacheKey());
            }
        });
    }
}
