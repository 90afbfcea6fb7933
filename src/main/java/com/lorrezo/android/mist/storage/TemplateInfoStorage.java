/*
 * Reads and writes TemplateInfo rows through the helper for the business code's database file.
 * Every failure is logged and turned into a null result or false. Saves stamp the primary key and
 * the operate time on the objects passed in, and then create or replace the row. That timestamp is
 * what getLatestTemplate orders by.
 */
package com.lorrezo.android.mist.storage;

import com.j256.ormlite.dao.Dao;
import com.lorrezo.android.mist.util.KbdLog;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DB存取模板<p/>
 * 这个Storage缺陷是多个DB operation共享了同一个锁．
 */
public class TemplateInfoStorage {
    /**
     * This static lock is shared by both database files, so work on the social database also waits
     * for work on the main one.
     */
    private static final Object lock = new Object();

    public static TemplateInfo getLatestTemplate(String bizCode, String templateId) {
        synchronized (lock) {
            TemplateInfo templateInfo = null;
            try {
                Dao<TemplateInfo, String> templateDao = MistDbHelper.getInstance(bizCode).getTemplateDao();
                // Rows are ordered newest first by lastOperateTime, so "latest" means most
                // recently saved, not the highest version; null means no row or a query failure.
                templateInfo = templateDao.queryBuilder().orderBy("lastOperateTime", false)
                        .limit(1L).where().eq("templateId", templateId).queryForFirst();
            } catch (SQLException e) {
                KbdLog.e("TemplateInfoStorage.getLatestTemplate [" + templateId + "] fail.", e);
            }
            return templateInfo;
        }
    }

    public static TemplateInfo getTemplate(String bizCode, String templateId, String templateVersion, String clientVersion) {
        TemplateInfo templateInfo = null;
        synchronized (lock) {
            try {
                Dao<TemplateInfo, String> templateDao = MistDbHelper.getInstance(bizCode).getTemplateDao();
                // The key comes from generateId, so on the social database the clientVersion
                // argument has no effect on which row is found.
                templateInfo = templateDao.queryForId(MistDbHelper.getInstance(bizCode)
                        .generateId(templateId, templateVersion, clientVersion));
            } catch (SQLException e) {
                KbdLog.e("TemplateInfoStorage.getTemplate [" + templateId + "," + templateVersion + "] fail.", e);
            }
            return templateInfo;
        }
    }

    public static boolean syncSaveTemplate(String bizCode, TemplateInfo templateInfo) {
        synchronized (lock) {
            boolean success = true;
            try {
                Dao<TemplateInfo, String> templateDao = MistDbHelper.getInstance(bizCode).getTemplateDao();
                // The id is overwritten from templateId, version and clientVersion, so saving the
                // same triple again replaces the existing row.
                templateInfo.id = MistDbHelper.getInstance(bizCode)
                        .generateId(templateInfo.templateId, templateInfo.version, templateInfo.clientVersion);
                templateInfo.lastOperateTime = System.currentTimeMillis();
                templateDao.createOrUpdate(templateInfo);
            } catch (Exception e) {
                success = false;
                KbdLog.e("TemplateInfoStorage.syncSaveTemplate [" + templateInfo.templateId + "," + templateInfo.version + "] fail.", e);
            }

            return success;
        }
    }

    public static boolean syncSaveTemplateList(final String bizCode, final List<TemplateInfo> templateInfoList) {
        synchronized (lock) {
            boolean success = true;
            try {
                final Dao dao = MistDbHelper.getInstance(bizCode).getTemplateDao();
                // All rows go through one callBatchTasks call, and an exception for any row makes
                // the whole method return false.
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (TemplateInfo templateInfo : templateInfoList) {
                            templateInfo.id = MistDbHelper.getInstance(bizCode)
                                    .generateId(templateInfo.templateId, templateInfo.version, templateInfo.clientVersion);
                            // Each row gets its own timestamp, so rows saved within the same
                            // millisecond tie when getLatestTemplate orders them.
                            templateInfo.lastOperateTime = System.currentTimeMillis();
                            dao.createOrUpdate(templateInfo);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                KbdLog.e("TemplateInfoStorage.syncSaveTemplateList fail.", e);
                success = false;
            }
            return success;
        }
    }
}
