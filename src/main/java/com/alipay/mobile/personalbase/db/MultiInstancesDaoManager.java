package com.alipay.mobile.personalbase.db;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Daos of one entity class for many tables. Reading a class's annotations into a table config
 * is slow, so while the cache is on (loadCachedDatabaseConfig) each class's config is read once
 * and copied for every table name; clearConfig turns the cache off and drops it.
 */
public class MultiInstancesDaoManager {
    private static final MultiInstancesDaoManager INSTANCE = new MultiInstancesDaoManager();

    private final Map<Class<?>, DatabaseTableConfig<?>> configs = new ConcurrentHashMap<Class<?>, DatabaseTableConfig<?>>();
    private volatile boolean cacheOn;

    /** A dao with the table config it was made from. */
    public static class DaoInfo<T> {
        private final Dao<T, ?> dao;
        private final DatabaseTableConfig<T> config;

        DaoInfo(Dao<T, ?> dao, DatabaseTableConfig<T> config) {
            this.dao = dao;
            this.config = config;
        }

        public Dao<T, ?> getDao() {
            return dao;
        }

        public DatabaseTableConfig<T> getConfig() {
            return config;
        }
    }

    public static MultiInstancesDaoManager getInstance() {
        return INSTANCE;
    }

    public void clearConfig() {
        cacheOn = false;
        configs.clear();
    }

    public boolean isConfigEmpty() {
        return configs.isEmpty();
    }

    public void loadCachedDatabaseConfig() {
        cacheOn = true;
    }

    @SuppressWarnings("unchecked")
    public <T> DaoInfo<T> getDaoInfo(ConnectionSource connectionSource, Class<T> clazz, String tableName) throws SQLException {
        DatabaseTableConfig<T> classConfig = cacheOn ? (DatabaseTableConfig<T>) configs.get(clazz) : null;
        if (classConfig == null) {
            classConfig = DatabaseTableConfig.fromClass(connectionSource, clazz);
            if (cacheOn) {
                configs.put(clazz, classConfig);
            }
        }
        DatabaseTableConfig<T> config = new DatabaseTableConfig<T>(clazz, tableName, classConfig.getFieldConfigs());
        Dao<T, ?> dao = createDao(connectionSource, config);
        return new DaoInfo<T>(dao, config);
    }

    public static <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource, DatabaseTableConfig<T> config) throws SQLException {
        D dao = DaoManager.createDao(connectionSource, config);
        // ORMLite also keeps the dao under its entity class and hands it back for any later table
        DaoManager.unregisterDao(connectionSource, dao);
        return dao;
    }

    /** The CREATE statements of the config's table; none when they can't be made. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> getCreateTableStatements(Dao<?, ?> dao, ConnectionSource connectionSource, DatabaseTableConfig<?> config) {
        try {
            return TableUtils.getCreateTableStatements(connectionSource, (DatabaseTableConfig) config);
        } catch (SQLException e) {
            SocialLogger.error("pb", e);
            return Collections.emptyList();
        }
    }
}
