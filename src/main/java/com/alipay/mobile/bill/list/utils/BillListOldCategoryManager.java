/*
 * Supplies the list of old-style bill categories, preferring cached JSON held by a
 * BillCacheManager and falling back to the category.json asset bundled with the app. getCategories
 * reads the cache string and parses it with fastjson into OldCategoryModel objects. It keeps only
 * entries with at least one button and, if nothing survives and the caller allows it, returns the
 * asset list instead. queryCategories and refreshCategories pass this manager and the caller's
 * listener to tasks run through BackgroundExecutor, so results come back through the listener
 * interfaces rather than as return values. The public loading flag starts false, and no code here
 * changes it.
 */
package com.alipay.mobile.bill.list.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 读取category.json文件，使用fastjson的list
 * 获取赋值管理
 */
public class BillListOldCategoryManager {

    private Context context;
    public boolean loading;

    BillCacheManager cacheManager;

    public BillListOldCategoryManager(Context context) {
        this.context = context;
        loading = false;
        // Every instance is built with the same fixed cache name, so they all look up the same
        // cached entry.
        cacheManager = new BillCacheManager("BILL_OLD_CATEGORY_CACHE_10.1.10");
    }

    /**
     * Reads the whole category.json asset line by line into one string, dropping line breaks,
     * which JSON tolerates, then parses it as an array of OldCategoryModel. Any failure, such as a
     * missing asset or malformed JSON, is logged and yields an empty list. The reader is closed in
     * the finally block either way. Unlike getCategories, no button filter is applied to this
     * list.
     */
    private List<OldCategoryModel> loadCategoriesFromAssets() {
        List<OldCategoryModel> res = new ArrayList();
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            InputStream is = context.getAssets().open("category.json");
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            LogCatLog.d("billapp", "内置内容:" + sb.toString());
            if (StringUtils.isNotEmpty(sb.toString())) {
                LogCatLog.d("billapp", "内置内容转json:" + JSONArray.parseArray(sb.toString(), OldCategoryModel.class) + "  内置内容转json长度:" + JSONArray.parseArray(sb.toString(), OldCategoryModel.class).size());
                res.addAll(JSONArray.parseArray(sb.toString(), OldCategoryModel.class));
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        // Debug logging of the first parsed entry only; it does not change the returned list.
        if (res.size() > 0) {
            LogCatLog.d("billapp", "内置内容对象:" + res.get(0));
            LogCatLog.d("billapp", "内置内容对象button:" + res.get(0).buttons);
            LogCatLog.d("billapp", "内置内容对象link:" + res.get(0).links);
            LogCatLog.d("billapp", "内置内容对象:" + "maxQueryTimeSpan" + res.get(0).maxQueryTimeSpan);
        }
        return res;
    }

    /**
     * 使用fastjson解析缓存中的分类数据，只保留带按钮的分类
     */
    @NonNull
    public final List<OldCategoryModel> getCategories(boolean loadFromAssets) {
        List<OldCategoryModel> res = new ArrayList();
        List<OldCategoryModel> categoryModels = new ArrayList();

        try {
            // A missing or empty cache string leaves categoryModels empty. A parse error throws
            // before addAll, so after the catch the list is also empty.
            String cache = cacheManager.getCache(new CategoryCacheCallback(this));
            if (StringUtils.isNotEmpty(cache)) {
                categoryModels.addAll(JSONArray.parseArray(cache, OldCategoryModel.class));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("billapp", "category data error!");
            res.clear();
        }

        filterCategories(res, categoryModels);

        // Example: a cache of three categories where none has buttons leaves res empty, so with
        // loadFromAssets true the unfiltered asset list is returned; with false the empty list is
        // returned.
        if (res.size() == 0 && loadFromAssets) {//如果筛选过后结果为空则加载assets目录的category.json文件
            return loadCategoriesFromAssets();
        } else
            return res;
    }

    /**
     * Appends to res, in their original order, only the categories whose buttons list is non-null
     * and has at least one entry.
     */
    private void filterCategories(List<OldCategoryModel> res, List<OldCategoryModel> categoryModels) {
        if (categoryModels.size() > 0) {
            for (OldCategoryModel category : categoryModels) {
                if (category.buttons != null && category.buttons.size() > 0) {
                    res.add(category);
                }
            }
        }
    }

    /**
     * Returns at once; the lookup and the call to the listener happen inside CategoryQueryTask on
     * the executor.
     */
    public final void queryCategories(QueryCategoryListener callback) {
        BackgroundExecutor.execute(new CategoryQueryTask(this, callback));
    }

    /**
     * Returns at once; CategoryRefreshTask does the work on the executor and reports through the
     * QueryRefreshListener.
     */
    public final void refreshCategories(QueryRefreshListener callback) {
        BackgroundExecutor.execute(new CategoryRefreshTask(this, callback));
    }


    public interface QueryCategoryListener {

        void onCategoriesLoaded(@Nullable List<OldCategoryModel> models);
    }

    public interface QueryRefreshListener {

        void onRefresh(boolean success, boolean hasChanged, boolean fromCache);
    }

}
