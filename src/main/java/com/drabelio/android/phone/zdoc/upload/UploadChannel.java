package com.drabelio.android.phone.zdoc.upload;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.drabelio.toyger.upload.UploadContent;

/** Sends a captured page with the run's behaviour log to the server. */
public abstract class UploadChannel {
    /**
     * @param content the page's encrypted image and its key
     * @param remoteEnv whether the server is the remote (not the local test) one
     */
    public abstract void uploadPaperInfo(UploadContent content, BisBehavLog log, String bisToken,
                                         String publicKey, boolean remoteEnv);
}
