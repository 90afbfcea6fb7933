package com.drabelio.android.phone.zdoc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.api.BioDetectorBuilder;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.drabelio.android.phone.zdoc.ui.UIState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPairGenerator;
import java.util.Collections;

/**
 * A page the doc engine ends a scan with goes from the capture page through the zdoc upload
 * channel to the bio kit's upload service; the served answer 1001 reaches the page's callback, which
 * ends the one-page run.
 */
@RunWith(RobolectricTestRunner.class)
public class ZdocUploadTest {

    @Test
    public void aScannedPageIsUploadedAndThePageHearsTheAnswer() throws Exception {
        Application app = (Application) LauncherApplicationAgent.getInstance().getApplicationContext();
        BioDetectorBuilder.create(app, null);
        File answer = new File(app.getFilesDir(), "rpc-data/alipay.customer.bis.upload.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write("{\"retCode\":\"1001\",\"retMessage\":\"ok\"}".getBytes("UTF-8"));
        }
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        BioAppDescription description = new BioAppDescription();
        description.setBistoken("bis-token");
        description.setExtProperty(Collections.singletonMap("publicKey",
                Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP)));
        description.setCfg("{\"captureMode\":1,\"modules\":[{\"coll\":{\"docType\":\"IDCARD\",\"pageNo\":1,"
                + "\"uiType\":1,\"algoType\":\"idcard\",\"scanTimeout\":30,\"retryLimit\":3},\"algorithm\":{}}]}");
        Intent start = new Intent(app, FalconCardNativeActivity.class);
        start.putExtra(BioFragmentContainer.EXTRA_APP_DESCRIPTION, JSON.toJSONString(description));
        FalconCardNativeActivity check = Robolectric.buildActivity(FalconCardNativeActivity.class, start).setup().get();
        ZdocCaptureActivity page = Robolectric.buildActivity(ZdocCaptureActivity.class,
                Await.startedActivity(ZdocCaptureActivity.class)).setup().get();
        // the doc engine ends the scan with the encrypted page and its key, as it tells the page's callback
        new InitCallback(page).onComplete(0, new byte[]{1}, new byte[]{2}, false);
        Await.until("the page finishing", () -> page.isFinishing());
        assertTrue(page.isFinishing());
        assertEquals(UIState.UPLOAD_END_SUCCESS, page.uiState);
    }
}
