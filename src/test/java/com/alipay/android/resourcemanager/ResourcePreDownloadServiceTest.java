package com.alipay.android.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alipay.android.resourcemanager.api.ResourcePreDownloadService;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pre-download service, found by its interface, loads the tasks that a resource sync stored;
 * a page discards one of them, and its status reads as not downloaded, with the path where the
 * file would be saved. A resource message of the sync, for the biz the module registered at
 * start, stores its task.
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

    @Test
    public void syncedResourceMessageStoresItsTask() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        String url = "A*resource/synced-banner";
        SharedPreferences tasks = context.getApplicationContext().getSharedPreferences("resource_task", Context.MODE_PRIVATE);
        assertNull(tasks.getString(url, null));

        // the sync's message, as its dispatcher hands it to the callback of the message's biz
        ISyncCallback callback = SyncCallbackRegistry.getBizCallback("RESOURCE-PRELOAD-NOTIFY");
        assertNotNull(callback);
        String model = "[{\"business\":\"banner\",\"resType\":\"img\",\"downloadUrl\":\"" + url + "\","
                + "\"expireTime\":\"" + (System.currentTimeMillis() + 86400000L) + "\",\"md5\":\"0123\"}]";
        String payload = "{\"operation\":\"start\",\"data\":" + JSON.toJSONString(model) + "}";
        SyncMessage message = new SyncMessage();
        message.biz = "RESOURCE-PRELOAD-NOTIFY";
        message.id = "r1";
        message.msgData = "[{\"mk\":\"1\",\"pl\":" + JSON.toJSONString(payload) + "}]";
        callback.onReceiveMessage(message);

        String stored = Await.value("the stored task", () -> tasks.getString(url, null));
        assertNotNull(stored);
        SyncMsgModel task = JSON.parseObject(stored, SyncMsgModel.class);
        assertEquals("banner", task.business);
        assertEquals("img", task.resType);
        assertEquals("wifi", task.netType);
    }
}
