/*
 * Manages per-user stage view rows (StageViewEntity) keyed by userId and secondStageCode. Each row
 * holds an app order as JSON text, a time-limited app, a report flag and type, and refresh and
 * report times. Read methods return one row, its parsed app list, or all child rows of a parent
 * stage ordered by stageRank. Write methods look the row up first and then insert, update or merge
 * it. saveAppOrder and saveReportType also run handleTimeLimitApp on the row before updating it.
 * All database work goes through the inherited excute helper with a DaoExcutor callback.
 */
package com.alipay.mobile.framework.service.ext.openplatform.persist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StageViewDao extends DaoTemplate {
    private static final String TAG = "StageViewDao";
    private static StageViewDao instance = new StageViewDao();

    private StageViewDao() {
    }

    /**
     * Returns the shared instance, creating it only if the static field is null.
     */
    public static StageViewDao getDao() {
        if (instance == null) {
            instance = new StageViewDao();
        }
        return instance;
    }

    // 限时应用仅在其仍是应用列表最后一项时保留，否则清空
    private StageViewEntity handleTimeLimitApp(StageViewEntity entity, int reportType){
        // A reportType of 0 clears the time-limited app unconditionally, before any position
        // check.
        if(reportType == 0){
            entity.setTimeLimitApp("");
        }
        // With no time-limited app set there is nothing to check, and the entity is returned
        // unchanged.
        if(TextUtils.isEmpty(entity.getTimeLimitApp())){
            return entity;
        }
        String appListStr = entity.getAppList();
        // When the app list string is empty, the time-limited app is kept as it is.
        if(!TextUtils.isEmpty(appListStr)){
            List<String> appList = new ArrayList<String>();
            try {
                // If parsing throws, appList stays the empty list created above, so the check
                // below clears the time-limited app.
                appList = JSON.parseArray(appListStr, String.class);
            } catch (Exception e ){
                LogCatLog.d(TAG, "handleTimeLimitApp error: "+e.getMessage());
            }
            // Example: app list ["a","b","c"] with time-limited app "c" keeps it. With "b", or
            // after a reorder that moves "c" away from the end, it is cleared.
            if(appList == null || appList.isEmpty()
                    || !TextUtils.equals(appList.get(appList.size() - 1), entity.getTimeLimitApp())){
                entity.setTimeLimitApp("");
            }
        }
        // The entity is changed in place; callers ignore the return value and rely on that
        // mutation.
        return entity;
    }

    /**
     * 清空第二阶段的限时应用
     * @param userId
     * @param secondStageCode
     */
    public void clearTimeLimitApp(final String userId, final String secondStageCode){
        // Only an existing row is changed; nothing is created when no row matches.
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageViewEntity, Integer> stageViewDao = helper.getStageViewEntityDao();
                QueryBuilder<StageViewEntity, Integer> builder = stageViewDao
                        .queryBuilder();
                builder.where().eq("userId", userId)
                        .and().eq("secondStageCode", secondStageCode);
                StageViewEntity stageViewEntity = builder.queryForFirst();
                if (stageViewEntity != null) {
                    LogCatLog.d(TAG, "userId :" + userId + "clearTimeLimitApp");
                    stageViewEntity.setTimeLimitApp("");
                    stageViewDao.update(stageViewEntity);
                }
                return null;
            }
        });
    }

    public List<String> getAppListBySecStage(final String userId,
                                             final String secondStageCode) {
        List<String> appList = new ArrayList<String>();
        StageViewEntity stageViewEntity = getStageView(userId, secondStageCode);
        // A row without a parentStageCode yields an empty list even when it holds an app list.
        if (stageViewEntity == null || TextUtils.isEmpty(stageViewEntity.getParentStageCode())) {
            return appList;
        }
        // On a parse failure the error is logged and the empty list is returned.
        try {
            appList = JSON.parseArray(stageViewEntity.getAppList(),
                    String.class);
        } catch (Exception e) {
            LogCatLog.d(TAG, "getAppsForStage :parseArray error, secStageCode"
                    + secondStageCode);
        }
        return appList;
    }

    public StageViewEntity getStageView(final String userId,
                                        final String secondStageCode) {
        return excute(new DaoExcutor() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                QueryBuilder<StageViewEntity, Integer> builder = helper
                        .getStageViewEntityDao().queryBuilder();
                builder.where().eq("userId", userId).and()
                        .eq("secondStageCode", secondStageCode);
                return (StageViewEntity) builder.queryForFirst();
            }
        });
    }

    public List<StageViewEntity> getStagesByParentStageCode(final String userId,
                                                            final String parentStageCode) {
        return excute(new DaoExcutor() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                QueryBuilder<StageViewEntity, Integer> builder = helper
                        .getStageViewEntityDao().queryBuilder();
                // Children of one parent stage come back sorted by stageRank, lowest first.
                builder.orderBy("stageRank", true).where()
                        .eq("userId", userId)
                        .and().eq("parentStageCode", parentStageCode);
                return builder.query();
            }
        });
    }

    public void saveAppOrder(final String userId, final String secondStageCode, final List<String> resultList, final int reportType) {
        // Writes the new app order to an existing row and marks the row for reporting; no row is
        // created when none matches.
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageViewEntity, Integer> stageViewDao = helper.getStageViewEntityDao();
                QueryBuilder<StageViewEntity, Integer> builder = stageViewDao
                        .queryBuilder();
                builder.where().eq("userId", userId)
                        .and().eq("secondStageCode", secondStageCode);
                StageViewEntity stageViewEntity = builder.queryForFirst();
                if (stageViewEntity != null) {
                    // The new order is written before handleTimeLimitApp runs, so its last-item
                    // check sees the new list rather than the old one.
                    stageViewEntity.setAppList(JSONArray.toJSONString(resultList));
                    LogCatLog.d(TAG, "userId :" + userId + " setNeedReport:true !");
                    stageViewEntity.setNeedReport(true);
                    stageViewEntity.setReportType(reportType);
                    handleTimeLimitApp(stageViewEntity, reportType);
                    stageViewDao.update(stageViewEntity);
                }
                return null;
            }
        });
    }

    /**
     * 保存阶段视图信息实体，仅当数据库没有的情况下新增
     *
     * @param entity
     */
    public void savePreStageViewEntity(final StageViewEntity entity) {
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageViewEntity, Integer> stageViewDao = helper.getStageViewEntityDao();
                QueryBuilder<StageViewEntity, Integer> builder = stageViewDao
                        .queryBuilder();
                builder.where().eq("userId", entity.getUserId())
                        .and().eq("secondStageCode", entity.getSecondStageCode());
                StageViewEntity stageViewEntity = builder.queryForFirst();
                // New rows are inserted whole. For an existing row the passed entity's fields are
                // ignored, and only lastRefreshTime is reset to 0.
                if (stageViewEntity == null) {
                    LogCatLog.d(TAG, "savePreStageViewEntity create，userId :" + entity.getUserId()
                            + "secStageCode=" + entity.getSecondStageCode());
                    stageViewDao.create(entity);
                } else {
                    LogCatLog.d(TAG, "savePreStageViewEntity update，userId :" + entity.getUserId()
                            + "secStageCode=" + entity.getSecondStageCode());
                    // Zero is also the value saveStageViewEntity treats as unset, so a later save
                    // carrying lastRefreshTime 0 keeps this reset value.
                    stageViewEntity.setLastRefreshTime(0);
                    stageViewDao.update(stageViewEntity);
                }

                return null;
            }
        });
    }

    public void saveReportType(final String userId,
                               final String secondStageCode, final int reportType) {
        // Sets the same report flag and type as saveAppOrder but leaves the app list as stored.
        // handleTimeLimitApp then checks the time-limited app against that stored list.
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageViewEntity, Integer> stageViewDao = helper
                        .getStageViewEntityDao();
                QueryBuilder<StageViewEntity, Integer> builder = stageViewDao
                        .queryBuilder();
                builder.where().eq("userId", userId)
                        .and()
                        .eq("secondStageCode", secondStageCode);
                StageViewEntity stageViewEntity = builder.queryForFirst();
                if (stageViewEntity != null) {
                    LogCatLog.d(TAG, "userId :" + userId + " setNeedReport:true !");
                    stageViewEntity.setNeedReport(true);
                    stageViewEntity.setReportType(reportType);
                    handleTimeLimitApp(stageViewEntity, reportType);
                    stageViewDao.update(stageViewEntity);
                }
                return null;
            }
        });
    }

    /**
     * 保存阶段视图信息实体，有则更新，无则新增
     *
     * @param entity
     */
    public void saveStageViewEntity(final StageViewEntity entity) {
        LogCatLog.d(TAG, "userId :" + entity.getUserId() + "secStageCode=" + entity.getSecondStageCode());
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<StageViewEntity, Integer> stageViewDao = helper.getStageViewEntityDao();
                QueryBuilder<StageViewEntity, Integer> builder = stageViewDao
                        .queryBuilder();
                builder.where().eq("userId", entity.getUserId())
                        .and().eq("secondStageCode", entity.getSecondStageCode());
                StageViewEntity stageViewEntity = builder.queryForFirst();
                if (stageViewEntity != null) {
                    // Copying the stored id makes update overwrite that row. The checks below
                    // first fill any fields the caller left unset from the stored values.
                    entity.setId(stageViewEntity.getId());
                    // With ignoreOrder set, the caller's appList is replaced by the stored one, so
                    // the saved order survives.
                    if (entity.isIgnoreOrder()) {
                        entity.setAppList(stageViewEntity.getAppList());
                    }
                    if (TextUtils.isEmpty(entity.getDataVersion())) {
                        entity.setDataVersion(stageViewEntity.getDataVersion());
                    }
                    // Zero counts as unset for both times. For example, a caller passing
                    // lastRefreshTime 0 and lastReportTime 5 keeps the stored refresh time and
                    // writes 5.
                    if (entity.getLastRefreshTime() == 0) {
                        entity.setLastRefreshTime(stageViewEntity.getLastRefreshTime());
                    }
                    if (entity.getLastReportTime() == 0) {
                        entity.setLastReportTime(stageViewEntity.getLastReportTime());
                    }
                    // Fields not handled above, such as the time-limited app, the report flag and
                    // the report type, are written from the passed entity as they are.
                    stageViewDao.update(entity);
                } else {
                    stageViewDao.create(entity);
                }
                return null;
            }
        });
    }

}
