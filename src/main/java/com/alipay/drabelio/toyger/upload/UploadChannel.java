package com.alipay.drabelio.toyger.upload;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;

/**
 * Sends what a face check collected to the server: the behaviour log alone, the face picture, or
 * the pictures of the nine poses, each with the log.
 */
public abstract class UploadChannel {
    public abstract void uploadBehaviourLog(BisBehavLog log, String logContentSig, String publicKey);

    public abstract void uploadFaceInfo(UploadContent faceInfo, BisBehavLog log, String contentSig, String publicKey);

    public abstract void uploadNineShoot(UploadContent ninePoseInfo, BisBehavLog log, String logContentSig,
                                         String publicKey);
}
