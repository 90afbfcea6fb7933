package com.alipay.android.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alipay.android.resourcemanager.api.ResourcePreDownloadService;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pre-download service, found by its interface, loads the tasks that a resource sync stored;
 * a page discards one of them, and its status reads as not downloaded, with the path where the
 * file would be saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePreDownloadServiceTest {

    @Test
    public void storedTaskIsDiscardedAndReportsItsSavePath() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        String cid = "A*resource/test-package-1";

        // a task as the resource sync keeps it, by its download url
        SyncMsgModel stored = new SyncMsgModel();
        stored.business = "testBiz";
        stored.resType = "file";
        stored.downloadUrl = cid;
        stored.netType = "wifi";
        stored.purgeTime = "0";
        SharedPreferences tasks = context.getApplicationContext().getSharedPreferences("resource_task", Context.MODE_PRIVATE);
        tasks.edit().putString(cid, JSON.toJSONString(stored)).commit();

        ResourcePreDownloadService service = (ResourcePreDownloadService)
                context.findServiceByInterface(ResourcePreDownloadService.class.getName());
        assertNotNull(service);

        service.discardResourcePreDownloadTask(cid);
        SyncMsgModel discarded = JSON.parseObject(tasks.getString(cid, null), SyncMsgModel.class);
        assertEquals("testBiz", discarded.business);
        assertTrue(discarded.localStatus.isDiscard);

        Pair<Boolean, String> status = service.queryResourcePreDownloadStatus(cid);
        assertFalse(status.first);
        assertNotNull(status.second);
        assertTrue(status.second, status.second.endsWith("A*resource-test-package-1"));
    }
}
