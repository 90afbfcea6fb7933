package com.alipay.mobile.security.faceauth.model.rpc;

import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;

/**
 * An upload of the face check's content as JSON, with the key it is encrypted for; only the
 * behaviour (isOnlyBehavior) tells no one of its answer.
 */
public class JsonUploadRequest extends Request {
    public String publicKey;
    public boolean isOnlyBehavior;
    public BisBehavLog mBisBehavLog;
    public BisFaceUploadContent mBisFaceUploadContent;
}
