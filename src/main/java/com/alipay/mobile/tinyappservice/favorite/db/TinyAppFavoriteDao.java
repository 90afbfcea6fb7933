/*
 * Keeps a per-user table of favorited mini apps in a local ORMLite database in step with a remote
 * keep service reached through RpcService proxies. Each write method (addFavorite, addTop,
 * removeFavorite, removeTop) first calls its matching RPC method, then runs one transaction whose
 * body depends on the RPC's boolean. On success the rows just take the new state. On failure the
 * change is still written locally but flagged with is_favorite_local or is_top_local.
 * updateAllFavoriteInfoWithUserId replaces a user's rows with the server's list, and the read
 * helpers filter by user_id, app_id and is_favorite.
 */
package com.alipay.mobile.tinyappservice.favorite.db;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.minicenter.common.service.rpc.EntryStringString;
import com.alipay.minicenter.common.service.rpc.MapStringString;
import com.alipay.minicenter.common.service.rpc.api.MiniAppKeepAddRpcService;
import com.alipay.minicenter.common.service.rpc.api.MiniAppKeepCancelRpcService;
import com.alipay.minicenter.common.service.rpc.api.MiniAppKeepQueryRpcService;
import com.alipay.minicenter.common.service.rpc.api.MiniAppKeepRpcService;
import com.alipay.minicenter.common.service.rpc.request.MiniAppKeepQueryRequestPB;
import com.alipay.minicenter.common.service.rpc.request.MiniAppKeepRequestPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepInfoPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepOperationResultPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepQueryResultPB;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@Keep
public class TinyAppFavoriteDao {

    private static final String TAG = "TinyAppFavoriteDao";
    /**
     * Passed to PatchProxy.proxy at the top of every method. When the returned PatchProxyResult
     * has isSupported set, the method returns that result and skips its own body. The anonymous
     * Callables declare their own field of the same name and check it the same way inside call().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only for its connection source, from which each write method builds a fresh
     * TransactionManager.
     */
    private TinyAppDatabaseHelper mHelper;
    /**
     * Every local read and write goes through this Dao, filtering rows by the user_id, app_id,
     * is_favorite and is_favorite_local columns.
     */
    private Dao<TinyAppFavoriteBean, Integer> favoriteDao;

    /**
     * On an exception both fields are left null and only a log line is written, so later calls
     * reach a null mHelper or favoriteDao.
     */
    public TinyAppFavoriteDao(Context context) {
        try {
            mHelper = TinyAppDatabaseHelper.getInstance(context);
            favoriteDao = mHelper.getDao();
        } catch (Exception e) {
            H5Log.e(TAG, "init dao failed");
        }
    }

    /**
     * Parses the text between the first '{' and the first '}', splits it on commas and then each
     * piece on colons, and keeps only pieces that yield exactly two parts. For example,
     * "{a:1,b:2}" gives entries a→1 and b→2, "{a:1:2}" yields no entry, and "{a: 1}" keeps the
     * value " 1" with its space because nothing is trimmed. Quotes are kept too, so a JSON-style
     * "{\"a\":\"1\"}" gives the key "\"a\"".
     */
    private MapStringString convertStringToMapStringString(String extraInfo){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extraInfo}, this, changeQuickRedirect, false,
            "convertStringToMapStringString(java.lang.String)", new Class[]{String.class}, MapStringString.class);
        if (proxyResult.isSupported) {
            return (MapStringString) proxyResult.result;
        }
        // A null or empty string returns null, so the request's extraInfo field is left null.
        if (TextUtils.isEmpty(extraInfo)) return null;
        // Without both braces in order, substring receives a negative or reversed range and
        // throws. The catch below turns that into a null result instead of failing the RPC call.
        try {
            String[] mapStr = extraInfo.substring(extraInfo.indexOf("{")+1,extraInfo.indexOf("}")).split(",");
            MapStringString msstr = new MapStringString();
            List<EntryStringString> entries = new ArrayList<EntryStringString>();
            for(int i =0; i<mapStr.length;i++){
                String[] key = mapStr[i].split(":");
                if (key.length ==2 && key[0] != null && key[1]!= null){
                    EntryStringString ss = new EntryStringString();
                    ss.key = key[0];
                    ss.value = key[1];
                    entries.add(ss);
                }
            }
            msstr.entries = entries;
            return msstr;
        } catch (Exception e) {
            H5Log.d("parse extraInfo failed:"+e);
            return null;
        }
    }

    /**
     * Copies only appId, name, iconUrl and isTop from the server record. Any other field of the
     * new TinyAppFavoriteInfo keeps its default value.
     */
    private TinyAppFavoriteInfo convertToAppInfo(MiniAppKeepInfoPB resInfoPB) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resInfoPB}, this,
            changeQuickRedirect, false, "convertToAppInfo(com.alipay.minicenter.common.service.rpc.result.MiniAppKeepInfoPB)",
            new Class[]{MiniAppKeepInfoPB.class}, TinyAppFavoriteInfo.class);
        if (proxyResult.isSupported) {
            return (TinyAppFavoriteInfo) proxyResult.result;
        }

        TinyAppFavoriteInfo appInfo = new TinyAppFavoriteInfo();
        appInfo.appId = resInfoPB.appId;
        appInfo.name = resInfoPB.name;
        appInfo.iconUrl = resInfoPB.iconUrl;
        appInfo.isTop = resInfoPB.isTop;
        return appInfo;
    }

    /**
     * The condition is added to the builder's own where clause, so callers can ignore the returned
     * Where and still run the builder's delete or update with this filter in place.
     */
    private <T, S> Where<T, S> getWhereWithIds(StatementBuilder<T, S> statementBuilder, String userId, String appId)
        throws SQLException {
        PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{statementBuilder, userId, appId}, this, changeQuickRedirect, false,
            "getWhereWithIds(com.j256.ormlite.stmt.StatementBuilder,java.lang.String,java.lang.String)",
            new Class[]{StatementBuilder.class, String.class, String.class},
            Where.class);
        if (proxyResult.isSupported) {
            return (Where) proxyResult.result;
        }

        return statementBuilder.where().eq("user_id", userId).and()
            .eq("app_id", appId);
    }

    /**
     * The caller supplies the beans to store, and they are not checked against appIds. On RPC
     * success they are created as given. On RPC failure each bean is first flagged
     * is_favorite_local with update_time set to now. Returns false if the transaction throws.
     */
    public boolean addFavorite(final String userId, final JSONArray appIds, final String bizType,
                               final String extraInfo, final List<TinyAppFavoriteBean> beans) {

        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appIds, bizType, extraInfo, beans}, this,
            changeQuickRedirect, false,
            "addFavorite(java.lang.String,com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String,java.util.List)",
            new Class[]{String.class, JSONArray.class, String.class, String.class, List.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // callInTransaction rolls back on an exception, so either every bean of the batch is
        // created or none is.
        TransactionManager transactionManager = new TransactionManager(mHelper.getConnectionSource());

        // The RPC runs first, outside any transaction, and its boolean alone picks which of the
        // two transactions runs.
        if (addFavoriteRpc(appIds, userId, bizType, extraInfo)) {
            Callable<Boolean> result0 = new Callable<Boolean>(){

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }

                    // A bean is created once per list entry with no lookup for an existing user_id
                    // and app_id row.
                    for (int i = 0; i < beans.size(); i++) {
                        favoriteDao.create(beans.get(i));
                    }
                    return true;
                }
            };
            try {
                result = transactionManager.callInTransaction(result0).booleanValue();
            } catch (SQLException e) {
                H5Log.d(TAG, "create beans failed " + e);
            }

        } else {
            Callable<Boolean> result1 = new Callable<Boolean>() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }
                    for (int i = 0; i < beans.size(); i++) {
                        TinyAppFavoriteBean bean = beans.get(i);
                        // The is_favorite_local flag keeps this row out of the count in
                        // isExceedMaxFavoriteSize, which counts only rows with is_favorite_local
                        // false.
                        bean.setIs_favorite_local(true);
                        bean.setUpdate_time(System.currentTimeMillis());
                        favoriteDao.create(bean);
                    }
                    return true;
                }
            };
            try {
                result = transactionManager.callInTransaction(result1).booleanValue();
            } catch (Exception e) {
                H5Log.d(TAG, "create beans failed" + e);
            }
        }

        return result;
    }

    /**
     * Every appIds element is cast to String before the try, so a null appIds or a non-String
     * element throws to the caller. Only the RPC call itself is guarded. Returns true only when
     * the response exists and its success field is true. A null response, a null success or an
     * exception all give false.
     */
    public boolean addFavoriteRpc(JSONArray appIds, String userId, String bizType, String extraInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appIds, userId, bizType, extraInfo}, this,
            changeQuickRedirect, false,
            "addFavoriteRpc(com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String,java.lang.String)",
            new Class[]{JSONArray.class, String.class, String.class, String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean success = false;
        MiniAppKeepAddRpcService keepAddRpcService = ((RpcService) H5Utils
            .findServiceByInterface(RpcService.class.getName()))
            .getRpcProxy(MiniAppKeepAddRpcService.class);
        MiniAppKeepRequestPB keepRequestPB = new MiniAppKeepRequestPB();
        keepRequestPB.userId = userId;
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < appIds.size(); i++) {
            ids.add((String) appIds.get(i));
        }
        keepRequestPB.appIds = ids;
        keepRequestPB.bizType = bizType;
        keepRequestPB.extraInfo = convertStringToMapStringString(extraInfo);
        try {
            MiniAppKeepOperationResultPB resultPB = keepAddRpcService.addKeep(keepRequestPB);
            if (resultPB == null) {
                H5Log.d(TAG, "add2Favorite...resultPB is null: " + appIds);
                return false;
            }
            // success is a boxed field here, and the null check stops a null value from being
            // unboxed.
            if(resultPB.success != null){
                success = resultPB.success;
            }
        } catch (Exception e) {
            H5Log.d(TAG, "add favorite rpc failed" + e);
        }

        return success;
    }

    /**
     * Builds the same request as addFavoriteRpc but sends it to addTop on MiniAppKeepRpcService. A
     * null success field would unbox to a NullPointerException, and the catch turns that into
     * false.
     */
    public boolean addTinyAppTopRpc(JSONArray appIds, String userId, String bizType, String extraInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appIds, userId, bizType, extraInfo}, this,
            changeQuickRedirect, false,
            "addTinyAppTopRpc(com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String,java.lang.String)",
            new Class[]{JSONArray.class, String.class, String.class, String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean success = false;
        MiniAppKeepRpcService keepRpcService = ((RpcService) H5Utils
            .findServiceByInterface(RpcService.class.getName()))
            .getRpcProxy(MiniAppKeepRpcService.class);

        MiniAppKeepRequestPB keepRequestPB = new MiniAppKeepRequestPB();
        keepRequestPB.userId = userId;
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < appIds.size(); i++) {
            ids.add((String) appIds.get(i));
        }
        keepRequestPB.appIds = ids;
        keepRequestPB.bizType = bizType;
        keepRequestPB.extraInfo = convertStringToMapStringString(extraInfo);
        try {
            MiniAppKeepOperationResultPB resultPB = keepRpcService.addTop(keepRequestPB);
            if (resultPB == null) {
                H5Log.d(TAG, "add app top...resultPB is null:" + appIds);
                return false;
            }
            success = resultPB.success;
        } catch (Exception e) {
            H5Log.d(TAG, "add favorite top rpc failed" + e);
        }

        return success;
    }

    /**
     * Each appId is rewritten by loading its first row, changing the bean in memory, deleting
     * every row for that user and app, and creating the bean again. Duplicate rows for the pair
     * therefore collapse to one. If an appId has no row, queryForFirst returns null, the setter
     * throws, the whole transaction rolls back, and false is returned.
     */
    public boolean addTop(final String userId, final JSONArray appIds, String bizType, String extraInfo){
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appIds, bizType, extraInfo}, this,
            changeQuickRedirect, false,
            "addTop(java.lang.String,com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String)",
            new Class[]{String.class, JSONArray.class, String.class, String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // One manager serves whichever branch runs. Both branches update every listed app together
        // or none of them.
        TransactionManager transactionManager = new TransactionManager(mHelper.getConnectionSource());
        // Server accepted: the row is marked is_top with a fresh update_time.
        if (addTinyAppTopRpc(appIds, userId, bizType, extraInfo)) {
            Callable<Boolean> result0 = new Callable<Boolean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }

                    for (int i = 0; i < appIds.size(); i++) {
                        String appId = (String) appIds.get(i);
                        QueryBuilder<TinyAppFavoriteBean, Integer> queryBuilder = favoriteDao.queryBuilder();
                        queryBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        TinyAppFavoriteBean bean = queryBuilder.queryForFirst();
                        bean.setIs_top(true);
                        bean.setUpdate_time(System.currentTimeMillis());
                        // The delete runs after the bean is read and changed, because the
                        // in-memory bean is the only copy that gets created again.
                        DeleteBuilder<TinyAppFavoriteBean, Integer> deleteBuilder = favoriteDao.deleteBuilder();
                        deleteBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        deleteBuilder.delete();
                        favoriteDao.create(bean);
                    }
                    return true;
                }
            };
            try {
                result = transactionManager.callInTransaction(result0).booleanValue();
            } catch (Exception e) {
                H5Log.d(TAG, "add top update db failed" + e);
            }

        } else {
            // The RPC failed, but the row still becomes is_top. is_top_local is also set so the
            // row records that this top state was written only locally.
            Callable<Boolean> result1 = new Callable<Boolean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }

                    for (int i = 0; i < appIds.size(); i++) {
                        String appId = (String) appIds.get(i);
                        QueryBuilder<TinyAppFavoriteBean, Integer> queryBuilder = favoriteDao.queryBuilder();
                        queryBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        TinyAppFavoriteBean bean = queryBuilder.queryForFirst();
                        bean.setIs_top(true);
                        bean.setIs_top_local(true);
                        bean.setUpdate_time(System.currentTimeMillis());
                        DeleteBuilder<TinyAppFavoriteBean, Integer> deleteBuilder = favoriteDao.deleteBuilder();
                        deleteBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        deleteBuilder.delete();
                        favoriteDao.create(bean);
                    }
                    return true;
                }
            };
            try {
                result = transactionManager.callInTransaction(result1).booleanValue();
            } catch (Exception e) {
                H5Log.d(TAG, "add top update db failed" + e);
            }
        }

        return result;
    }

    /**
     * Returns every row with is_favorite true, including rows created under the local flag after a
     * failed add. Returns an empty list when there are none, and null on an SQLException.
     */
    public List<TinyAppFavoriteBean> getAllFavoriteApp(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
            "getAllFavoriteApp(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        QueryBuilder<TinyAppFavoriteBean, Integer> queryBuilder = favoriteDao.queryBuilder();
        try {
            queryBuilder.where().eq("user_id", userId).and()
                .eq("is_favorite", true);
            return queryBuilder.query();
        } catch (SQLException e) {
            H5Log.e(TAG, "getAllFavorite app failed" + e);
            return null;
        }
    }

    /**
     * Sends a query request with no fields set and maps each returned MiniAppKeepInfoPB through
     * convertToAppInfo, keeping server order. Returns null on a null response or any exception. A
     * response whose list is null gives an empty list, and updateAllFavoriteInfoWithUserId treats
     * that empty list differently from null.
     */
    public List<TinyAppFavoriteInfo> getAllFavoriteTinyAppsRpc() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
            "getAllFavoriteTinyAppsRpc()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        List<TinyAppFavoriteInfo> infoList = null;
        MiniAppKeepRpcService keepRpcService = ((RpcService) H5Utils
            .findServiceByInterface(RpcService.class.getName()))
            .getRpcProxy(MiniAppKeepRpcService.class);
        MiniAppKeepQueryRequestPB keepRequestPB = new MiniAppKeepQueryRequestPB();
        try {
            MiniAppKeepQueryResultPB resultPB = keepRpcService.queryKeep(keepRequestPB);
            if (resultPB == null) {
                H5Log.d(TAG, "get all keep all ...resultPB is null");
                return null;
            }

            infoList = new ArrayList<>();
            if (resultPB.keepMiniAppInfoResultList != null) {
                for (int i = 0; i < resultPB.keepMiniAppInfoResultList.size(); i++) {
                    MiniAppKeepInfoPB appInfo = resultPB.keepMiniAppInfoResultList.get(i);
                    infoList.add(this.convertToAppInfo(appInfo));
                }
            }
        } catch (Exception e) {
             H5Log.d("get All Favorite App info Failed:" + e);
             infoList = null;
        }

        return infoList;
    }

    /**
     * 根据userId和appId获取收藏信息
     *
     * @param userId 用户id
     * @param appId  appId
     */
    public TinyAppFavoriteBean getFavoriteAppById(String userId, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appId}, this, changeQuickRedirect, false,
            "getFavoriteAppById(java.lang.String,java.lang.String)",
            new Class[]{String.class, String.class}, TinyAppFavoriteBean.class);
        if (proxyResult.isSupported) {
            return (TinyAppFavoriteBean) proxyResult.result;
        }

        // No is_favorite filter is applied. A row that removeFavorite's failure branch left with
        // is_favorite false is still returned here. Returns null when no row matches or the query
        // throws.
        QueryBuilder<TinyAppFavoriteBean, Integer> queryBuilder = favoriteDao.queryBuilder();
        try {
            queryBuilder.where().eq("user_id", userId).and()
                .eq("app_id", appId);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            H5Log.d(TAG, "getFavoriteAppById failed: " + e);
        }
        return null;
    }

    /**
     * Zero serves both as "no value yet" and as the result when the user has no favorite rows or
     * the query failed. For times 500, 300 and 800 the minimum moves 500 → 300 and stays 300.
     */
    public long getLastMinimumUpdateTime(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
            "getLastMinimumUpdateTime(java.lang.String)", new Class[]{String.class},
            long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        List<TinyAppFavoriteBean> favoriteBeans = getAllFavoriteApp(userId);
        long minimum = 0L;
        if (favoriteBeans != null) {
            for (int i = 0; i < favoriteBeans.size(); i++) {
                TinyAppFavoriteBean bean = favoriteBeans.get(i);
                long updateTime = bean.getUpdate_time();
                // A stored time of zero resets the minimum, and the next row then replaces it. For
                // example, times 300, 0 and 800 give 300 → 0 → 800, so 800 is returned.
                if (updateTime < minimum || minimum == 0) {
                    minimum = updateTime;
                }
            }
        }
        return minimum;
    }

    /**
     * Adds the number of requested ids to the count of server-confirmed favorites, which are rows
     * with is_favorite true and is_favorite_local false. Ids already favorited are counted again.
     * For example, with maxSize 10, eight stored rows and three ids give 11 and return true, while
     * two ids give 10 and return false.
     */
    public boolean isExceedMaxFavoriteSize(String userId, JSONArray appIds, int maxSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appIds, maxSize}, this,
            changeQuickRedirect, false,
            "isExceedMaxFavoriteSize(java.lang.String,com.alibaba.fastjson.JSONArray,int)",
            new Class[]{String.class, JSONArray.class, int.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        QueryBuilder<TinyAppFavoriteBean, Integer> queryBuilder = favoriteDao.queryBuilder();
        int favoriteNum = 0;
        try {
            queryBuilder.where().eq("user_id", userId).and()
                .eq("is_favorite", true).and()
                .eq("is_favorite_local", false);
            favoriteNum = queryBuilder.query().size() + appIds.size();
        } catch (SQLException e) {
            // A failed count reports "not exceeded", so the caller goes ahead with the add.
            return false;
        }

        if (favoriteNum > maxSize) {
            return true;
        }
        return false;
    }

    /**
     * Sends only the appId, with no userId. Any exception, including one from unboxing a null
     * hasKeep, is swallowed and the method returns false, the same as "not kept".
     */
    public boolean queryIsFavoriteRpc(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false,
            "queryIsFavoriteRpc(java.lang.String)", new Class[]{String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean isKeep = false;
        MiniAppKeepQueryRpcService keepQueryService = ((RpcService) H5Utils
            .findServiceByInterface(RpcService.class.getName()))
            .getRpcProxy(MiniAppKeepQueryRpcService.class);
        MiniAppKeepQueryRequestPB keepQueryRequest = new MiniAppKeepQueryRequestPB();
        keepQueryRequest.appId = appId;
        try {
            MiniAppKeepQueryResultPB resultPB = keepQueryService.isKeep(keepQueryRequest);
            if (resultPB == null) {
                H5Log.d(TAG, "query is favorite ... resultPB is null");
                return false;
            }
            isKeep = resultPB.hasKeep;
        } catch (Exception e) {
        }
        return isKeep;
    }

    /**
     * On RPC success the matching rows are deleted. On failure they are kept but set to
     * is_favorite false, is_favorite_local true and a fresh update_time. The app then drops out of
     * getAllFavoriteApp while its row can still be read through getFavoriteAppById.
     */
    public boolean removeFavorite(final String userId, final JSONArray appIds, String bizType, String extraInfo) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appIds, bizType, extraInfo}, this,
            changeQuickRedirect, false,
            "removeFavorite(java.lang.String,com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String)",
            new Class[]{String.class, JSONArray.class, String.class, String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        TransactionManager transactionManager = new TransactionManager(mHelper.getConnectionSource());

        if (removeFavoriteRpc(appIds, userId, bizType, extraInfo)) {
            Callable<Boolean> result0 = new Callable<Boolean>(){

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }

                    for (int i = 0; i < appIds.size(); i++) {
                        DeleteBuilder<TinyAppFavoriteBean, Integer> deleteBuilder = favoriteDao.deleteBuilder();
                        String appId = (String) appIds.get(i);
                        // The returned Where is ignored because the clause is already attached to
                        // deleteBuilder. Without this call the delete would have no filter.
                        getWhereWithIds(deleteBuilder, userId, appId);
                        deleteBuilder.delete();
                    }
                    return true;
                }
            };

            try {
                result = transactionManager.callInTransaction(result0).booleanValue();
            } catch (Exception e) {
                H5Log.d(TAG, "rpc success remove favorite failed " + e);
            }
        } else {
            Callable<Boolean> result1 = new Callable<Boolean>() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }

                    for (int i = 0; i < appIds.size(); i++) {
                        String appId = (String) appIds.get(i);
                        // A new UpdateBuilder is made for each appId so that its where clause
                        // holds only that app's condition.
                        UpdateBuilder<TinyAppFavoriteBean, Integer> updateBuilder = favoriteDao.updateBuilder();
                        updateBuilder.updateColumnValue("is_favorite_local",
                            true);
                        updateBuilder.updateColumnValue("is_favorite", false);
                        updateBuilder.updateColumnValue("update_time",
                            System.currentTimeMillis());
                        getWhereWithIds(updateBuilder, userId, appId);
                        updateBuilder.update();
                    }

                    return true;
                }
            };

            try {
                result = transactionManager.callInTransaction(result1).booleanValue();
            } catch (Exception e) {
                H5Log.d(TAG, "rpc failed remove favorite update " + e);
            }
        }
        return result;
    }

    /**
     * Builds the same request as addFavoriteRpc and sends it to cancelKeep. Casting the appIds
     * elements and looking up the service happen before the try, so a failure there throws to the
     * caller.
     */
    public boolean removeFavoriteRpc(JSONArray appIds, String userId, String bizType, String extraInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appIds, userId, bizType, extraInfo}, this,
            changeQuickRedirect, false,
            "removeFavoriteRpc(com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String,java.lang.String)",
            new Class[]{JSONArray.class, String.class, String.class, String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean success = false;
        MiniAppKeepCancelRpcService keepCancelRpcService = ((RpcService) H5Utils.findServiceByInterface(
            RpcService.class.getName()))
            .getRpcProxy(MiniAppKeepCancelRpcService.class);

        MiniAppKeepRequestPB keepRequestPB = new MiniAppKeepRequestPB();
        keepRequestPB.userId = userId;
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < appIds.size(); i++) {
            ids.add((String) appIds.get(i));
        }
        keepRequestPB.appIds = ids;
        keepRequestPB.bizType = bizType;
        keepRequestPB.extraInfo = convertStringToMapStringString(extraInfo);

        try {
            MiniAppKeepOperationResultPB resultPB = keepCancelRpcService.cancelKeep(keepRequestPB);
            if (resultPB == null) {
                H5Log.d(TAG, "cancelKeepFavorite...resultPB is null:" + ids);
                return false;
            }
            success = resultPB.success;
        } catch (Exception e) {
            H5Log.d(TAG, "remove favorite rpc failed" + e);
        }

        return success;
    }

    /**
     * The response and its success field are read with no null check. A null response or a null
     * success raises an exception inside the try, and the catch turns it into false.
     */
    public boolean removeTinyAppTopRpc(JSONArray appIds, String userId, String bizType, String extraInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appIds, userId, bizType, extraInfo}, this,
            changeQuickRedirect, false,
            "removeTinyAppTopRpc(com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String,java.lang.String)",
            new Class[]{JSONArray.class, String.class, String.class, String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean result = false;
        MiniAppKeepRpcService keepRpcService = ((RpcService) H5Utils
            .findServiceByInterface(RpcService.class.getName()))
            .getRpcProxy(MiniAppKeepRpcService.class);

        MiniAppKeepRequestPB keepRequestPB = new MiniAppKeepRequestPB();
        keepRequestPB.userId = userId;
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < appIds.size(); i++) {
            ids.add((String) appIds.get(i));
        }
        keepRequestPB.appIds = ids;
        keepRequestPB.bizType = bizType;
        keepRequestPB.extraInfo = convertStringToMapStringString(extraInfo);
        try {
            result = keepRpcService.cancelTop(keepRequestPB).success;
        } catch (Exception e) {
            H5Log.d(TAG, "remove favorite top rpc failed" + e);
        }
        return result;
    }

    /**
     * Same shape as addTop, setting is_top to false instead. An appId with no stored row makes the
     * setter throw on the null bean, which rolls back the transaction and returns false.
     */
    public boolean removeTop(String userId, JSONArray appIds, String bizType, String extraInfo) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appIds, bizType, extraInfo}, this,
            changeQuickRedirect, false,
            "removeTop(java.lang.String,com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String)",
            new Class[]{String.class, JSONArray.class, String.class, String.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        TransactionManager transactionManager = new TransactionManager(mHelper.getConnectionSource());
        if (removeTinyAppTopRpc(appIds, userId, bizType, extraInfo)) {
            Callable<Boolean> result0 = new Callable<Boolean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }

                    // Server accepted: the row is rewritten with is_top false and a fresh
                    // update_time.
                    for (int i = 0; i < appIds.size(); i++) {
                        String appId = (String) appIds.get(i);
                        QueryBuilder<TinyAppFavoriteBean, Integer> queryBuilder = favoriteDao.queryBuilder();
                        queryBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        TinyAppFavoriteBean bean = queryBuilder.queryForFirst();
                        bean.setIs_top(false);
                        bean.setUpdate_time(System.currentTimeMillis());

                        // The delete comes after the read, so the changed bean in memory is the
                        // only copy that is created again.
                        DeleteBuilder<TinyAppFavoriteBean, Integer> deleteBuilder = favoriteDao.deleteBuilder();
                        deleteBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        deleteBuilder.delete();
                        favoriteDao.create(bean);
                    }

                    return true;
                }
            };
            try {
                result = transactionManager.callInTransaction(result0).booleanValue();
            } catch (Exception e) {
                H5Log.d(TAG, "remove top update builder failed" + e);
            }
        } else {
            // The RPC failed, yet the row is still written with is_top false. is_top_local is set
            // to true to record that this change is only local.
            Callable<Boolean> result1 = new Callable<Boolean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Boolean call() throws Exception {
                    PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                        false, "call()", new Class[0], Boolean.class);
                    if (callResult.isSupported) {
                        return (Boolean) callResult.result;
                    }

                    for (int i = 0; i < appIds.size(); i++) {
                        String appId = (String) appIds.get(i);
                        QueryBuilder<TinyAppFavoriteBean, Integer> queryBuilder = favoriteDao.queryBuilder();
                        queryBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        TinyAppFavoriteBean bean = queryBuilder.queryForFirst();
                        bean.setIs_top(false);
                        bean.setIs_top_local(true);
                        bean.setUpdate_time(System.currentTimeMillis());

                        DeleteBuilder<TinyAppFavoriteBean, Integer> deleteBuilder = favoriteDao.deleteBuilder();
                        deleteBuilder.where().eq("user_id", userId).and()
                            .eq("app_id", appId);
                        deleteBuilder.delete();
                        favoriteDao.create(bean);
                    }
                    return true;
                }
            };

            try {
                result = transactionManager.callInTransaction(result1).booleanValue();
            } catch (Exception e) {
                H5Log.d(TAG, "rpc failed remove top update builder failed" + e);
            }
        }
        return result;
    }

    /**
     * The server list is fetched before any database work, and a null list returns false with no
     * change to the table. An empty list is not null, so it deletes all of the user's rows and
     * creates none. Rows written under the local flags are deleted as well.
     */
    public boolean updateAllFavoriteInfoWithUserId(final String userId){
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
            "updateAllFavoriteInfoWithUserId(java.lang.String)",
            new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        final List<TinyAppFavoriteInfo> favoriteInfos = getAllFavoriteTinyAppsRpc();
        if (favoriteInfos == null) {
            return false;
        }
        TransactionManager transactionManager = new TransactionManager(mHelper.getConnectionSource());
        Callable<Boolean> result0 = new Callable<Boolean>() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final Boolean call() throws Exception {
                PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect,
                    false, "call()", new Class[0], Boolean.class);
                if (callResult.isSupported) {
                    return (Boolean) callResult.result;
                }

                int cnt = 0;
                // The delete filters on user_id only, so every row for this user is removed,
                // whatever its favorite or top flags.
                DeleteBuilder<TinyAppFavoriteBean, Integer> deleteBuilder = favoriteDao.deleteBuilder();
                deleteBuilder.where().eq("user_id", userId);
                int deleteNum = deleteBuilder.delete();
                H5Log.d(TAG, "update sql datbase delete bean numbers = " + deleteNum);
                // Rows are created from the last server entry to the first, so creation order is
                // the reverse of server order.
                for (int i = favoriteInfos.size() - 1; i >= 0; i--) {
                    TinyAppFavoriteBean bean = new TinyAppFavoriteBean(favoriteInfos.get(i), userId);
                    favoriteDao.create(bean);
                    cnt++;
                }
                H5Log.d(TAG, "update sql database create bean numbers = " + cnt);
                return true;
            }
        };
        try {
            // The delete and the creates share one transaction. If any create throws, the delete
            // is rolled back too and the previous rows stay in place.
            result = transactionManager.callInTransaction(result0).booleanValue();
        } catch (SQLException e) {
            H5Log.e(TAG, "update favorite database failed" + e);
        }

        return result;
    }
}
