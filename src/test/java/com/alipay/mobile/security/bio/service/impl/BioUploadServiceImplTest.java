package com.alipay.mobile.security.bio.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson;
import com.alipay.drabelio.toyger.upload.UploadChannelByPb;
import com.alipay.drabelio.toyger.upload.UploadContent;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.api.BioDetectorBuilder;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A capture upload through the bio kit's manager (as the card plugin makes it): the toyger channel
 * hands the page to the kit's upload service, which sends it to the bis upload gateway and tells the
 * page's callback the code; with no answer from the server the callback hears null.
 */
@RunWith(RobolectricTestRunner.class)
public class BioUploadServiceImplTest {

    @Test
    public void aCaptureUploadReachesTheCallback() throws Exception {
        Application app = (Application) LauncherApplicationAgent.getInstance().getApplicationContext();
        BioDetectorBuilder.create(app, null);
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        List<BioUploadResult> heard = new CopyOnWriteArrayList<BioUploadResult>();
        manager.getBioService(BioUploadService.class).addCallBack(heard::add);
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        String publicKey = Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), Base64.DEFAULT);
        BisJson.BisBehavLog log = new BisJson.BisBehavLog();
        log.behavCommon = new BisJson.BisBehavCommon();
        log.behavTask = new ArrayList<BisJson.BisBehavTask>();
        log.behavToken = new BisJson.BisBehavToken();
        log.clientInfo = new BisJson.BisClientInfo();
        UploadChannelByPb channel = new UploadChannelByPb(manager);

        channel.uploadFaceInfo(new UploadContent(new byte[]{1}, new byte[]{2}, false), log, "bis-token", publicKey);
        Await.until("the first upload's answer", () -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertNull(heard.get(0));

        File answer = new File(app.getFilesDir(), "rpc-data/alipay.customer.bis.upload.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write("{\"retCode\":\"1001\",\"retMessage\":\"ok\"}".getBytes("UTF-8"));
        }
        channel.uploadFaceInfo(new UploadContent(new byte[]{1}, new byte[]{2}, false), log, "bis-token", publicKey);
        Await.until("the second upload's answer", () -> heard.size() >= 2);
        assertEquals(1001, heard.get(1).productRetCode);
        assertEquals("ok", heard.get(1).subMsg);
    }
}
