package com.drabelio.android.phone.zdoc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadItem;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.drabelio.android.phone.zdoc.R;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;
import com.drabelio.android.phone.zdoc.ui.UIState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The zdoc check screen, started by the bio kit with a scan-mode config, opens the capture page;
 * when its camera surface comes, the page starts the doc service on the stand-in engine, and the
 * first preview frame comes back from the engine as "no document", which the page records.
 */
@RunWith(RobolectricTestRunner.class)
public class ZdocCaptureTest {

    @Test
    public void capturePageStartsTheDocServiceAndScans() throws Exception {
        Application app = (Application) LauncherApplicationAgent.getInstance().getApplicationContext();
        // the host's bio kit: the zdoc record service and an upload service
        final ZdocRecordService records = new ZdocRecordService();
        final BioUploadService upload = new BioUploadService() {
            public void upload(BioUploadItem item) {
            }

            public void addCallBack(BioUploadCallBack callBack) {
            }
        };
        new BioServiceManager(app) {
            public Object getBioService(String name) {
                return name.equals(ZdocRecordService.class.getName()) ? records
                        : name.equals(BioUploadService.class.getName()) ? upload : null;
            }
        };
        BioAppDescription description = new BioAppDescription();
        description.setBistoken("bis-token");
        description.setExtProperty(Collections.singletonMap("publicKey", "key"));
        description.setCfg("{\"captureMode\":1,\"modules\":[{\"coll\":{\"docType\":\"IDCARD\",\"pageNo\":1,"
                + "\"uiType\":1,\"algoType\":\"idcard\",\"scanTimeout\":30,\"retryLimit\":3},\"algorithm\":{}}]}");
        Intent start = new Intent(app, FalconCardNativeActivity.class);
        start.putExtra(BioFragmentContainer.EXTRA_APP_DESCRIPTION, JSON.toJSONString(description));
        FalconCardNativeActivity check = Robolectric.buildActivity(FalconCardNativeActivity.class, start).setup().get();

        Intent capture = Await.startedActivity(ZdocCaptureActivity.class);
        assertEquals(ZdocCaptureActivity.class.getName(), capture.getComponent().getClassName());
        ZdocCaptureActivity page = Robolectric.buildActivity(ZdocCaptureActivity.class, capture).setup().get();
        assertEquals(UIState.CAPTURE, page.uiState);

        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        page.surfaceCreated(((SurfaceView) page.findViewById(R.id.surface)).getHolder());
        assertNotNull(page.docService);

        Field cameraField = page.mCameraManager.getClass().getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(page.mCameraManager);
        shadowOf(camera).invokePreviewCallback(new byte[page.mCameraManager.previewSize.x * page.mCameraManager.previewSize.y * 3 / 2]);
        Await.until("the prompt type 1", () -> page.lastPromptType == 1);
        assertEquals(1, page.lastPromptType);
        assertTrue(page.pendingChecks.contains("doc_nodetect"));
        // scanning goes on: the next preview frame goes to the engine too, and its state is recorded again
        shadowOf(camera).invokePreviewCallback(new byte[page.mCameraManager.previewSize.x * page.mCameraManager.previewSize.y * 3 / 2]);
        Await.until("the second frame's state", () -> page.pendingChecks.size() == 2);
        assertEquals("doc_nodetect", page.pendingChecks.get(1));
    }
}
