/*
 * Reads and writes one recent-list row per user, keeping the list of strings as JSON array text in
 * a single column. getRecentList finds the first row whose userId matches and parses that text.
 * saveRecentList serializes the list, then updates the matching row or inserts a new one. Both
 * methods run their database work through the inherited excute helper, passing it a DaoExcutor
 * callback that receives an AppDbHelper.
 */
package com.alipay.mobile.framework.service.ext.openplatform.persist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.service.ext.openplatform.domain.RecentListEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecentListDao extends DaoTemplate {
    private static RecentListDao instance = new RecentListDao();

    private RecentListDao() {}

    /**
     * Returns the shared instance, creating a new one only if the static field is null.
     */
    public static RecentListDao getDao() {
        if (instance == null) {
            instance = new RecentListDao();
        }
        return instance;
    }

    public List<String> getRecentList(final String userId) {
        List<String> recentList = new ArrayList<String>();
        RecentListEntity entity = excute(new DaoExcutor() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                QueryBuilder<RecentListEntity, Integer> builder = helper.getRecentListEntityDao()
                        .queryBuilder();
                builder.where().eq("userId", userId);
                return (RecentListEntity) builder.queryForFirst();
            }
        });
        // A missing row, an empty stored string or text that fails to parse all leave the empty
        // ArrayList created above as the result.
        if (entity != null && !TextUtils.isEmpty(entity.getRecentList())) {
            String recentListStr = entity.getRecentList();
            try {
                recentList = JSON.parseArray(recentListStr, String.class);
            } catch (Exception e) {
                recentList = new ArrayList<String>();
            }
        }
        return recentList;
    }
    
    public void saveRecentList(final String userId, final List<String> recentList) {
        // A null list is ignored, so it never erases a stored list; an empty list is stored as
        // "[]".
        if (recentList == null) {
            return;
        }

        final String resListStr = JSONArray.toJSONString(recentList);
        excute(new DaoExcutor<Object>() {
            @Override
            public Object excute(AppDbHelper helper) throws SQLException {
                Dao<RecentListEntity, Integer> recentListDao = helper
                        .getRecentListEntityDao();
                QueryBuilder<RecentListEntity, Integer> builder = recentListDao
                        .queryBuilder();
                builder.where().eq("userId", userId);
                RecentListEntity recentListEntity = builder.queryForFirst();
                // Only the first matching row is touched, and updating it in place keeps a single
                // row per user instead of adding another on each save.
                if (recentListEntity != null) {
                    recentListEntity.setRecentList(resListStr);
                    recentListDao.update(recentListEntity);
                } else {
                    recentListEntity = new RecentListEntity();
                    recentListEntity.setUserId(userId);
                    recentListEntity.setRecentList(resListStr);
                    recentListDao.create(recentListEntity);
                }
                return null;
            }
        });
    }
}
