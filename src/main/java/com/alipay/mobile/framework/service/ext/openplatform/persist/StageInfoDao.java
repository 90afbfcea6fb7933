/*
 * Persists per-user, per-stage app information in StageInfoEntity rows, looked up by the pair
 * (userId, stageCode). The app list is kept as JSON text in the appStageShow column.
 * getAppStageInfo parses that text back into AppStageInfo objects, and saveAppStageInfo merges an
 * incoming list into it. savePreStageInfoEntity inserts a whole entity only when no row exists,
 * while saveStageInfoEntity replaces or inserts one. Every method passes its query to the
 * inherited excute helper through a DaoExcutor callback and uses only the first matching row.
 */
package com.alipay.mobile.framework.service.ext.openplatform.persist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageInfoEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阶段信息相关数据库操作
 */
public class StageInfoDao extends DaoTemplate{
    private static final String TAG = "StageInfoDao";
    private static StageInfoDao instance = new StageInfoDao();
    private StageInfoDao() {}

    /**
     * Returns the shared instance, creating it only if the static field is null.
     */
    public static StageInfoDao getDao() {
        if (instance == null) {
            instance = new StageInfoDao();
        }
        return instance;
    }

    /**
     * 获取特定阶段的应用信息
     *
     * @param userId
     * @param stageCode
     */
    public List<AppStageInfo> getAppStageInfo(final String userId, final String stageCode) {
        List<AppStageInfo> appStageInfos = new ArrayList<AppStageInfo>();
        StageInfoEntity entity = excute(new DaoExcutor() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                QueryBuilder<StageInfoEntity, Integer> builder = helper.getStageInfoEntityDao().queryBuilder();
                builder.where().eq("userId", userId).and().eq("stageCode", stageCode);
                return (StageInfoEntity) builder.queryForFirst();
            }
        });
        // A missing row, an empty appStageShow or text that fails to parse all leave the empty
        // list from above as the result.
        if (entity != null && !TextUtils.isEmpty(entity.getAppStageShow())) {
            String appStageShow = entity.getAppStageShow();
            try {
                appStageInfos = JSON.parseArray(appStageShow, AppStageInfo.class);
            } catch (Exception e) {
                appStageInfos = new ArrayList<AppStageInfo>();
            }
        }
        return appStageInfos;
    }

    /**
     * 保存阶段的应用信息，有则合并更新，无则新增
     *
     * @param userId
     * @param stageCode
     * @param stageName
     * @param appStageInfos
     */
    public void saveAppStageInfo(final String userId, final String stageCode, final String stageName,
                                 final List<AppStageInfo> appStageInfos) {
        // appStageInfos must not be null, because its size is read here before any database work.
        LogCatLog.d(TAG, "userId :" + userId + "appStageInfos.size=" + appStageInfos.size());
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageInfoEntity, Integer> stageInfoDao = helper.getStageInfoEntityDao();
                QueryBuilder<StageInfoEntity, Integer> builder = stageInfoDao
                        .queryBuilder();
                builder.where().eq("userId", userId).and().eq("stageCode", stageCode);
                StageInfoEntity stageInfoEntity = builder.queryForFirst();
                // For an existing row the lists are merged by appId rather than overwritten, so
                // stored apps absent from the new list survive.
                if (stageInfoEntity != null) {
                    String appStageShow = stageInfoEntity.getAppStageShow();
                    List<AppStageInfo> appStageList;
                    try {
                        appStageList = JSON.parseArray(appStageShow, AppStageInfo.class);
                    } catch (Exception e) {
                        appStageList = new ArrayList<AppStageInfo>();
                    }
                    // Keeps the merge loops below from iterating a null list.
                    if (appStageList == null) {
                        appStageList = new ArrayList<AppStageInfo>();
                    }
                    // The map is keyed by appId, so a later entry with the same appId replaces an
                    // earlier one, and stored entries without an appId drop out of the saved
                    // result.
                    Map<String, AppStageInfo> appStageMap = new HashMap<String, AppStageInfo>();
                    for(AppStageInfo item : appStageList) {
                        if(item != null && !TextUtils.isEmpty(item.appId)) {
                            appStageMap.put(item.appId, item);
                        }
                    }

                    // Example: stored [A(preIconUrl=x), B] merged with incoming [A(preIconUrl=y),
                    // C(gray), D] gives A (incoming data with preIconUrl kept as x), B and D. C is
                    // skipped because it is gray and not yet stored.
                    for(AppStageInfo item : appStageInfos) {
                        if(item != null && !TextUtils.isEmpty(item.appId)) {
                            if(appStageMap.containsKey(item.appId)) {//数据库中已存在，更新信息
                                // The stored preIconUrl is written into the caller's incoming
                                // object, and that object then replaces the stored entry.
                                item.preIconUrl = appStageMap.get(item.appId).preIconUrl;
                                appStageMap.put(item.appId, item);
                            } else {
                                if(!item.isGray) {//非灰度直接加入数据库
                                    appStageMap.put(item.appId, item);
                                }
                            }
                        }
                    }

                    // Entries come out in HashMap key order, so the saved list's order does not
                    // follow either input list.
                    List<AppStageInfo> uniList = new ArrayList<AppStageInfo>();
                    for(String key : appStageMap.keySet()) {
                        uniList.add(appStageMap.get(key));
                    }
                    stageInfoEntity.setAppStageShow(JSONArray.toJSONString(uniList));
                    stageInfoDao.update(stageInfoEntity);
                } else {
                    // With no row yet, the incoming list is stored exactly as given, without the
                    // gray filter or appId checks of the merge path; stageName is written only on
                    // this path.
                    stageInfoEntity = new StageInfoEntity();
                    stageInfoEntity.setUserId(userId);
                    stageInfoEntity.setStageCode(stageCode);
                    stageInfoEntity.setStageName(stageName);
                    stageInfoEntity.setAppStageShow(JSONArray.toJSONString(appStageInfos));
                    stageInfoDao.create(stageInfoEntity);
                }
                return null;
            }
        });
    }

    /**
     * 保存阶段流水信息实体，仅当数据库没有的情况下新增
     *
     * @param entity
     */
    public void savePreStageInfoEntity(final StageInfoEntity entity) {
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageInfoEntity, Integer> stageInfoDao = helper.getStageInfoEntityDao();
                QueryBuilder<StageInfoEntity, Integer> builder = stageInfoDao.queryBuilder();
                // Insert-only: an existing row for the same userId and stageCode is left
                // unchanged, and the passed entity is not saved.
                builder.where().eq("userId", entity.getUserId()).and().eq("stageCode", entity.getStageCode());
                StageInfoEntity stageInfoEntity = builder.queryForFirst();
                if (stageInfoEntity == null) {
                    stageInfoDao.create(entity);
                    LogCatLog.d(TAG, " savePreStageInfoEntity userId :" + entity.getUserId() + " ,stagecode=" + entity.getStageCode());
                }
                return null;
            }
        });
    }

    /**
     * 保存阶段流水信息实体，有则更新，无则新增
     *
     * @param entity
     */
    public void saveStageInfoEntity(final StageInfoEntity entity) {
        LogCatLog.d(TAG, "userId :" + entity.getUserId() + " ,stagecode=" + entity.getStageCode());
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageInfoEntity, Integer> stageInfoDao = helper.getStageInfoEntityDao();
                QueryBuilder<StageInfoEntity, Integer> builder = stageInfoDao.queryBuilder();
                builder.where().eq("userId", entity.getUserId()).and().eq("stageCode", entity.getStageCode());
                StageInfoEntity stageInfoEntity = builder.queryForFirst();
                if (stageInfoEntity != null) {
                    // Copying the stored id makes update target the existing row, and every column
                    // of that row then takes the passed entity's values.
                    entity.setId(stageInfoEntity.getId());
                    stageInfoDao.update(entity);
                } else {
                    stageInfoDao.create(entity);
                }
                return null;
            }
        });
    }


}
