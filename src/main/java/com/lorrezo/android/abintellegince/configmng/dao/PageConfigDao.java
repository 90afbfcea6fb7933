/*
 * The persistence contract for PageConfigDO rows: bulk delete, row count, lookup per user, and
 * insert-or-update that reports success.
 */
package com.lorrezo.android.abintellegince.configmng.dao;

import com.lorrezo.android.abintellegince.model.PageConfigDO;

import java.util.List;

public interface PageConfigDao {

    int deleteAll();

    int getTotalConfigCount();

    List queryConfigByPageId(String pageId, String userId);

    boolean saveOrUpdate(PageConfigDO pageConfigDO);
}
