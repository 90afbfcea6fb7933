package com.drabelio.android.phone.zdoc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.api.BioDetector;
import com.alipay.mobile.security.bio.api.BioDetectorBuilder;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bio kit's own service manager serves the document module's record service (its meta info),
 * so the zdoc check screen records its start and opens the capture page.
 */
@RunWith(RobolectricTestRunner.class)
public class ZdocMetaInfoTest {

    @Test
    public void bioKitServesTheRecordServiceToTheCheckScreen() {
        Application app = (Application) LauncherApplicationAgent.getInstance().getApplicationContext();
        BioDetector detector = BioDetectorBuilder.create(app, null);
        assertNotNull(detector.getServiceManager().getBioService(ZdocRecordService.class));
        BioAppDescription description = new BioAppDescription();
        description.setBistoken("bis-token");
        description.setCfg("{\"captureMode\":1,\"modules\":[{\"coll\":{\"docType\":\"IDCARD\",\"pageNo\":1}}]}");
        Intent start = new Intent(app, FalconCardNativeActivity.class);
        start.putExtra(BioFragmentContainer.EXTRA_APP_DESCRIPTION, JSON.toJSONString(description));
        FalconCardNativeActivity check = Robolectric.buildActivity(FalconCardNativeActivity.class, start).setup().get();

        Intent capture = Await.startedActivity(ZdocCaptureActivity.class);
        assertEquals(ZdocCaptureActivity.class.getName(), capture.getComponent().getClassName());
        detector.destroy();
    }
}
