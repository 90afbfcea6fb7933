package com.alipay.mobile.framework.service.ext.openplatform.persist;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The apps of the app center, one row per app id (the app's data kept as JSON). */
public class AppDao extends DaoTemplate {

    private static AppDao instance = new AppDao();

    /** A stored app: its id and its data. */
    @DatabaseTable(tableName = "app_entity")
    public static class AppRow {
        @DatabaseField(id = true)
        String appId;

        @DatabaseField
        String json;

        AppEntity toEntity() {
            return JSON.parseObject(json, AppEntity.class);
        }
    }

    private AppDao() {
    }

    public static AppDao getDao() {
        return instance;
    }

    public List<AppEntity> getAllApps() {
        return excute(new DaoExcutor<List<AppEntity>>() {
            @Override
            public List<AppEntity> excute(AppDbHelper helper) throws SQLException {
                List<AppEntity> apps = new ArrayList<AppEntity>();
                for (AppRow row : helper.getAppRowDao().queryForAll()) {
                    apps.add(row.toEntity());
                }
                return apps;
            }
        });
    }

    /** The app, or null when it is not stored. */
    public AppEntity getAppByAppId(final String appId) {
        return excute(new DaoExcutor<AppEntity>() {
            @Override
            public AppEntity excute(AppDbHelper helper) throws SQLException {
                AppRow row = appId == null ? null : helper.getAppRowDao().queryForId(appId);
                return row == null ? null : row.toEntity();
            }
        });
    }

    /** The stored apps of the shows, in their order (apps not stored are left out). */
    public List<AppEntity> getAppListByAppShows(final List<AppStageInfo> appShows) {
        return excute(new DaoExcutor<List<AppEntity>>() {
            @Override
            public List<AppEntity> excute(AppDbHelper helper) throws SQLException {
                List<AppEntity> apps = new ArrayList<AppEntity>();
                Dao<AppRow, String> dao = helper.getAppRowDao();
                for (AppStageInfo show : appShows) {
                    AppRow row = show == null || show.appId == null ? null : dao.queryForId(show.appId);
                    if (row != null) {
                        apps.add(row.toEntity());
                    }
                }
                return apps;
            }
        });
    }

    public void saveOrUpdateAppEntity(AppEntity entity) {
        List<AppEntity> entities = new ArrayList<AppEntity>();
        entities.add(entity);
        save(entities, true);
    }

    public void saveOrUpdateAppEntitys(List<AppEntity> entities) {
        save(entities, true);
    }

    /** Stores the preset apps that are not stored yet (what the server sent stays). */
    public void savePreAppEntitys(List<AppEntity> entities) {
        save(entities, false);
    }

    private void save(final List<AppEntity> entities, final boolean replace) {
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<AppRow, String> dao = helper.getAppRowDao();
                for (AppEntity entity : entities) {
                    if (entity == null || entity.getAppId() == null
                            || (!replace && dao.idExists(entity.getAppId()))) {
                        continue;
                    }
                    AppRow row = new AppRow();
                    row.appId = entity.getAppId();
                    row.json = JSON.toJSONString(entity);
                    dao.createOrUpdate(row);
                }
                return null;
            }
        });
    }
}
