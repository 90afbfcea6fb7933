package com.alipay.mobile.forerunner.db;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.forerunner.db.info.CountInfo;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * The event counter keeps its counts in its own database (an ORMLite helper over the encrypted
 * SQLite library): counts of one event and parameters add up in one row.
 */
@RunWith(RobolectricTestRunner.class)
public class CounterManagerTest {

    @Test
    public void countsOfAnEventAddUpInOneRow() throws Exception {
        HashMap<String, String> ext = new HashMap<String, String>();
        ext.put("page", "home");
        CounterManager manager = CounterManager.getInstance();
        manager.doAddCount("open", 2, ext);
        manager.doAddCount("open", 3, ext);
        manager.doAddCount("close", 1, null);

        Dao<CountInfo, String> dao = CounterDataHelper.getInstance(
                LoggerFactory.getLogContext().getApplicationContext()).getCounterModelDao();
        List<CountInfo> open = dao.queryForEq("eventId", "open");
        assertEquals(1, open.size());
        assertEquals(5, open.get(0).getCount());
        assertEquals(2, dao.countOf());
    }
}
