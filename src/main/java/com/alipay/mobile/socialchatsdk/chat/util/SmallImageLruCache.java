/*
 * Keeps small images in memory as encoded byte arrays in one process-wide LRU cache, and converts
 * between Bitmap and bytes. getInstance builds the singleton lazily, with a byte budget of one
 * thirty-second of the heap limit. release discards the singleton, so the next getInstance starts
 * empty. Callers store bytes with save or put and read them back through get, which decodes a
 * Bitmap on every hit. Each cache method first checks lruCache, which is null when construction
 * failed, and then returns null, false or nothing.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.io.ByteArrayOutputStream;

public class SmallImageLruCache {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Singleton guarded by the synchronized static getInstance and release.
     */
    private static SmallImageLruCache instance;

    /**
     * Values are compressed image bytes, not Bitmaps. The budget therefore counts encoded size,
     * and each read decodes a new Bitmap.
     */
    private LruCache<String, byte[]> lruCache;

    private TraceLogger logger;

    /**
     * Byte budget given at construction. trimToSize shrinks the cache's contents but leaves this
     * value unchanged.
     */
    private long memoryMaxSize = 0l;


    /**
     * 初始化内存缓存大小为应用可用内存的 1/32
     */
    private SmallImageLruCache() {
        // A 256 MB heap limit gives an 8 MB budget.
        initDiskLruCache(Runtime.getRuntime().maxMemory() / 32);
    }

    /**
     * 初始化内存缓存
     * @param memorySize
     */
    private SmallImageLruCache(long memorySize) {
        initDiskLruCache(memorySize);
    }

    /**
     * 初始化内存缓存
     * @param memorySize
     */
    private void initDiskLruCache(long memorySize) {
        if (PatchProxy.proxy(new Object[]{new Long(memorySize)}, this, changeQuickRedirect, false, "initDiskLruCache(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger = LoggerFactory.getTraceLogger();
        this.memoryMaxSize = memorySize;
        try {
            // The long budget is narrowed to int. The default of one thirty-second of the heap
            // stays within the int range for heap limits below 64 GB.
            lruCache = new LruCache<String, byte[]>((int)memorySize) {
                @Override
                public int sizeOf(String key, byte[] value) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "sizeOf(java.lang.String,byte[])", new Class[]{String.class, byte[].class}, Integer.TYPE);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                    // Measuring each entry by array length makes the capacity a byte count: three
                    // 1 MB entries fill 3 MB of the budget.
                    if (value != null) {
                        return value.length;
                    }

                    // Reached only for a null value, where the base class default counts the entry
                    // as 1.
                    return super.sizeOf(key, value);

                }
            };
        }catch (Exception e){
            // On failure lruCache stays null, and every cache method below treats that as an
            // unusable cache.
            logger.error("ch",e);
            lruCache = null;
        }
    }

    public synchronized static SmallImageLruCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], SmallImageLruCache.class);
        if (result.isSupported) {
            return (SmallImageLruCache) result.result;
        }

        // Created on first use. Later calls return the same instance until release is called.
        if (instance == null) {
            instance = new SmallImageLruCache();
        }
        return instance;
    }

    public synchronized static void release(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "release()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(instance != null) {
            // close only logs, so the entries go away only when the dropped instance is no longer
            // referenced.
            instance.close();
            instance = null;
        }
    }

    /**
     * 把Bitmap 转换成Bytes
     * @param bm
     * @return Bytes
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect, false, "Bitmap2Bytes(android.graphics.Bitmap)", new Class[]{Bitmap.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        } else if (bm == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output, and
            // transparency is kept.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] data = baos.toByteArray();
            return data;
        }
    }

    /**
     * 把Bytes 转换成Bitmap
     * @param btyes
     * @return Bimap
     */
    public Bitmap Bytes2Bimap(byte[] btyes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{btyes}, this, changeQuickRedirect, false, "Bytes2Bimap(byte[])", new Class[]{byte[].class}, Bitmap.class);
        if(result.isSupported) {
            return (Bitmap) result.result;
        } else if (btyes == null){
            return null;
        } else if (btyes.length != 0) {
            try{
                return BitmapFactory.decodeByteArray(btyes, 0, btyes.length);
            }catch(Throwable e) {
                logger.error("ch", e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 根据图片资源 byte数组   返回指定大小的Bimap
     * @param btyes
     * @param size   []{width,height}
     * @return Bimap
     */
    public Bitmap Bytes2BimapFor(byte[] btyes,int[] size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{btyes, size}, this, changeQuickRedirect, false, "Bytes2BimapFor(byte[],int[])", new Class[]{byte[].class, int[].class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if(btyes == null || size == null){
            return null;
        }else if(btyes.length == 0){
            return null;
        }else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, which halves the intermediate
            // bitmap compared with ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap defaultBitmap = BitmapFactory.decodeByteArray(btyes, 0, btyes.length , options);
            // 数据无法解码为图片
            if (defaultBitmap == null) {
                return null;
            }
            int bitmapHeight = defaultBitmap.getHeight();
            int bitmapWidth = defaultBitmap.getWidth();
            Matrix matrix = new Matrix();
            // Each scale factor is target size over source size. A 200x100 image with size {50,
            // 50} gets 0.25 and 0.5 and comes out 50x50, so the aspect ratio is not kept.
            float xScale = (float)size[0] / (float)bitmapWidth;
            float yScale = (float)size[1] / (float)bitmapHeight;
            matrix.postScale(xScale, yScale);
            // The final true turns on filtering for the scaled copy.
            return Bitmap.createBitmap(defaultBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
    }

	public void clear() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clear()", new Class[0], Void.TYPE).isSupported) {
			return;
		} else if(lruCache != null) {
			// Drops every entry but keeps the cache and its budget, unlike release, which discards
			// the whole instance.
			lruCache.evictAll();
		}
	}

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
		logger.debug("ch", "close smallImageLruCache");
    }

    /**
     * 缓存是否存在key为参数的对象
     * @param key
     * @return
     */
    public boolean containsKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "containsKey(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (lruCache == null){
            return false;
        } else if(TextUtils.isEmpty(key)) {
            return false;
        } else {
            // Uses get rather than a plain lookup, so a positive check also marks the entry as
            // most recently used.
            return lruCache.get(key) != null;
        }
    }

    /**
     * 从内存缓存获取图片
     * @param key
     * @return
     */
    public Bitmap get(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "get(java.lang.String)", new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        } else if (lruCache == null) {
            logger.error("ch", "mLruCache == null || mDiskLruCache == null");
            return null;
        } else if (TextUtils.isEmpty(key)) {
            logger.error("ch", "图片path不应为null");
            return null;
        } else {
            byte[] bytes = lruCache.get(key);
            // A hit is decoded on each call: callers get a new Bitmap each time, and the cached
            // bytes are unchanged.
            return bytes != null ? Bytes2Bimap(bytes) : null;
        }
    }


    /**
     * 获取应用版本号
     * @param context
     * @return versionCode
     */
    public int getAppVersion(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "getAppVersion(android.content.Context)", new Class[]{Context.class}, Integer.TYPE);
        if(result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            this.logger.error("ch", e);
            // Falls back to 1 when the package is not found.
            return 1;
        }
    }

    public String getDiskCacheDir(String uniqueName) {
        return "";
    }

    /**
     * 获取内存缓存大小
     * @return 缓存占用内存
     */
    public long getMemoryMaxSize() {
        return memoryMaxSize;
    }

    /**
     * 保存单个图片资源
     * @param key
     * @param value
     * @return
     */
    public boolean put(String key, byte[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "put(java.lang.String,byte[])", new Class[]{String.class, byte[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if(lruCache != null) {
            // LruCache throws on a null key or value. A put replaces any entry with the same key
            // and may evict least recently used entries until the total fits the budget.
            lruCache.put(key, value);
            return true;
        } else {
            return false;
        }
    }

    public byte[] remove(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "remove(java.lang.String)", new Class[]{String.class}, byte[].class);
        if(result.isSupported) {
            return (byte[]) result.result;
        } else {
            // Returns the removed bytes. It returns null for an empty key, a missing cache or an
            // absent entry.
            return !TextUtils.isEmpty(key) && lruCache != null ? lruCache.remove(key) : null;
        }
    }

    /**
     * 缓存类操作方法.
     * @param key
     * @param value
     * @return
     */
    public boolean save(String key, byte[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "save(java.lang.String,byte[])", new Class[]{String.class, byte[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (lruCache == null) {
            logger.error("ch", "mLruCache == null");
            return false;
        }

        // Null keys, null values and empty arrays are not stored, since put would throw on the
        // nulls.
        boolean canCache = key != null && value != null && value.length > 0;
        if (canCache) {
           if (value != null) {
               put(key, value);
           } else {
                 this.logger.verbose("ch", key + "保存到内存缓存失败");
           }
        }
        this.logger.verbose("ch", key + "保存到文件缓存失败");
        return false;
    }

    /**
     * 设置缓存大小
     * @param size
     */
    public void trimToSize(int size) {
        if(PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "trimToSize(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            if (lruCache != null) {
                // Evicts least recently used entries until the total byte size is at most size. A
                // size of 0 empties the cache.
                lruCache.trimToSize(size);
            }
        }
    }
}
