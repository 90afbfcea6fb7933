/*
 * Keeps rendered-template models in memory and persists them as JSON strings in a private
 * SharedPreferences file, through a single enum instance. Three maps hold default templates,
 * cached single templates and cached template lists; a fourth maps transformer types to config
 * info. Cache reads, writes and clears first pass the key through tryUserKey, which folds the user
 * id into the key when the matching config is user sensitive, so each user gets separate entries.
 * Lookups try memory, then disk, and record the disk result in memory. getCurrentTemplate falls
 * back to the default template. Config info should be registered before templates are cached or
 * read, because the key depends on it.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.TransformerTemplateListToRenderModel;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.transformer.util.CacheUtils;

public enum TransformerTemplateStorage {
    INSTANCE;

    private static final String TAG = "TransformerTemplateStorage";
    private static final String SHARE_PREFERENCE_NAME = "TransformerTemplateStorage";

    /**
     * Keyed by the raw disk-cache tag and never user-compounded. It is filled only by
     * setDefaultTemplate and is never written to disk.
     */
    private ArrayMap<String, TransformerTemplateToRenderModel> mDefaultTemplateList;
    /**
     * The in-memory mirror of single templates on disk, keyed by the possibly user-compounded key.
     */
    private ArrayMap<String, TransformerTemplateToRenderModel> mCachedTemplateList;
    /**
     * Holds list models. Their keys share one SharedPreferences namespace with single templates.
     */
    private ArrayMap<String, TransformerTemplateListToRenderModel> mCachedTemplateListList;
    // transformerType ---> configInfo
    private ArrayMap<String, TransformerConfigInfo> mConfigInfoList;

    /**
     * Opened once in the constructor, yet every disk method still checks it for null before use.
     */
    private SharedPreferences mSharedPreference;

    TransformerTemplateStorage() {
        mDefaultTemplateList = new ArrayMap<String, TransformerTemplateToRenderModel>();
        mCachedTemplateList = new ArrayMap<String, TransformerTemplateToRenderModel>();
        mCachedTemplateListList = new ArrayMap<String, TransformerTemplateListToRenderModel>();
        mConfigInfoList = new ArrayMap<String, TransformerConfigInfo>();
        // The preference file is opened when INSTANCE is first touched, so the launcher agent and
        // its application context must be available by then.
        mSharedPreference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A disk result is stored in memory even when it is null. Since get then returns null again, a
     * later call retries the disk.
     */
    private TransformerTemplateToRenderModel getCachedTemplate(TransformerTagIdentity identifier) {
        String strTag = identifier.getDiskCacheTag();
        strTag = tryUserKey(strTag);
        TransformerTemplateToRenderModel ret = mCachedTemplateList.get(strTag);
        if (null != ret) {
            TFLogger.info(TAG, strTag + ", return model from cache list");
        } else {
            ret = getModelFromDiskCache(strTag, TransformerTemplateToRenderModel.class);
            mCachedTemplateList.put(strTag, ret);
        }
        return ret;
    }

    private TransformerTemplateToRenderModel getDefaultTemplate(TransformerTagIdentity identifier) {
        return mDefaultTemplateList.get(identifier.getDiskCacheTag());
    }

    /**
     * Returns null when the entry is missing, empty or unparsable. On a parse failure the stored
     * string is overwritten with fastjson's "null", which later parses to null instead of throwing
     * again.
     */
    private <T> T getModelFromDiskCache(String key, Class<T> type) {
        T ret = null;
        if (null != mSharedPreference) {
            String strValue = mSharedPreference.getString(key, "");
            if (TextUtils.isEmpty(strValue)) {
                TFLogger.info(TAG, key + ", get model, but json str is null");
            } else {
                TFLogger.info(TAG, key + ", get model from disk sp : " + strValue);
                try {
                    ret = JSON.parseObject(strValue, type);
                } catch (Exception e) {
                    putModelToDiskCache(key, null);
                    TFLogger.info(TAG, key + ", json parse exception: " + e.toString());
                    TFLogger.info(TAG, key + "get : shared preference is null");
                }
            }
        } else {
            TFLogger.info(TAG, key + "get : shared preference is null");
        }
        return ret;
    }

    /**
     * mConfigInfoList is keyed by transformer type, so only a key equal to a registered type whose
     * config is user sensitive counts.
     */
    private boolean isUserSensitive(String key) {
        return mConfigInfoList.get(key) != null && mConfigInfoList.get(key).isTemplateUserSensitive();
    }

    /**
     * Writes asynchronously with apply(), whereas clearTemplateFromDiskCache uses the synchronous
     * commit().
     */
    private void putModelToDiskCache(String key, Object model) {
        String strJson = JSON.toJSONString(model);
        if (null != mSharedPreference) {
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putString(key, strJson);
            editor.apply();
            TFLogger.info(TAG, key + ", put model to disk sp : " + strJson);
        } else {
            TFLogger.info(TAG, key + ", put : shared preference is null");
        }
    }

    /**
     * If type "T" is registered with a user-sensitive config, the key becomes
     * CacheUtils.compoundUserKey("T", userId); otherwise it is returned unchanged. Sensitive
     * configs need a non-null getUserInfo().
     */
    private String tryUserKey(String key) {
        if (isUserSensitive(key)) {
            key = CacheUtils.compoundUserKey(key, mConfigInfoList.get(key).getUserInfo().getUserId());
            TFLogger.debug(TAG, "user sensitive: " + key);
        }
        return key;
    }

    /**
     * 添加 初始框架配置信息
     *
     * @param transformerType 框架类型
     * @param tagSet          框架配置信息
     */
    public final void addTransformerConfigInfo(String transformerType, TransformerConfigInfo tagSet) {
        mConfigInfoList.put(transformerType, tagSet);
    }

    /**
     * 缓存 模板
     */
    public final void cacheListTemplate(String key, TransformerTemplateListToRenderModel model) {
        // Memory and disk are written under the same adjusted key, so getCachedListTemplate must
        // be given the same raw key to find the model.
        key = tryUserKey(key);
        mCachedTemplateListList.put(key, model);
        putModelToDiskCache(key, model);
    }

    /**
     * 缓存 模板
     *
     * @param model 模板对象
     */
    public final void cacheTemplate(TransformerTagIdentity identifier, TransformerTemplateToRenderModel model) {
        // This is the raw tag before user adjustment, the same form getDefaultTemplate uses.
        final String strTag = identifier.getDiskCacheTag();
        TFLogger.info("TemplateTrace1","strTag");
        String key = tryUserKey(strTag);
        TFLogger.info("TemplateTrace1","tryUserKey: " +  key);
        // Needs a non-null model with a non-null cells list. The first cell's sticky flag is
        // logged only when there are at least two cells.
        if (model.cells.size() > 1){
            TFLogger.info("TemplateTrace1","cells 0 sticky: " +  model.cells.get(0).sticky);
        }
        mCachedTemplateList.put(key, model);
        putModelToDiskCache(key, model);
    }

    /**
     * Removes only the disk entry. Any model already loaded into mCachedTemplateList or
     * mCachedTemplateListList under this key stays and is still returned.
     */
    @SuppressLint("ApplySharedPref")
    final public void clearTemplateFromDiskCache(String key) {
        // A null or empty key is ignored.
        if (!TextUtils.isEmpty(key)) {
            key = tryUserKey(key);
            if (mSharedPreference != null) {
                if (mSharedPreference.contains(key)) {
                    SharedPreferences.Editor editor = mSharedPreference.edit();
                    editor.remove(key);
                    editor.commit();
                    TFLogger.debug(TAG, "clear template disk cache success");
                } else {
                    TFLogger.debug(TAG, "no " + key + " to clear");
                }
            } else {
                TFLogger.debug(TAG, "clear template, but sp is null");
            }
        }
    }

    /**
     * 获取本地缓存模板
     *
     * @return 模板对象
     */
    public final TransformerTemplateListToRenderModel getCachedListTemplate(String key) {
        // Adjusts the key first, then checks memory before falling back to disk, as
        // getCachedTemplate does for single templates.
        key = tryUserKey(key);
        TransformerTemplateListToRenderModel ret = mCachedTemplateListList.get(key);
        if (null != ret) {
            TFLogger.info(TAG, key + ", return model from cache list");
        } else {
            ret = getModelFromDiskCache(key, TransformerTemplateListToRenderModel.class);
            mCachedTemplateListList.put(key, ret);
        }
        return ret;
    }

    /**
     * 获取当前模板
     * 优先获取 缓存模板，其次使用 初始模板
     *
     * @return 模板对象
     */
    public final TransformerTemplateToRenderModel getCurrentTemplate(TransformerTagIdentity identifier) {
        // Lookup order is the user-adjusted cache (memory, then disk), then the default from
        // setDefaultTemplate. The result is null when neither exists.
        String strTag = identifier.getDiskCacheTag();
        TransformerTemplateToRenderModel ret = getCachedTemplate(identifier);
        if (null == ret) {
            ret = getDefaultTemplate(identifier);
            if (null != ret) {
                TFLogger.info(TAG, strTag + ", cache template is null, uses initial template, lastModified is : " + ret.lastModified);
            } else {
                TFLogger.info(TAG, strTag + ", cache template is null, initial template is null too");
            }
        }
        return ret;
    }

    /**
     * Once the type is removed, tryUserKey stops compounding its key, so later calls address the
     * plain key.
     */
    public final void removeTransformerConfigInfo(String transformerType) {
        if (null != mConfigInfoList && mConfigInfoList.containsKey(transformerType)) {
            mConfigInfoList.remove(transformerType);
        }
    }

    /**
     * 初始化 框架使用模板
     *
     * @param model 模板对象
     */
    public final void setDefaultTemplate(TransformerTagIdentity identifier, TransformerTemplateToRenderModel model) {
        // Stored under the raw tag, in memory only, so it must be set again after each process
        // start.
        mDefaultTemplateList.put(identifier.getDiskCacheTag(), model);
    }
}
