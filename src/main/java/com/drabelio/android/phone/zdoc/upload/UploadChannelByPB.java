package com.drabelio.android.phone.zdoc.upload;

import com.alipay.biometrics.common.proguard.INotProguard;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.drabelio.toyger.upload.UploadChannelByPb;
import com.alipay.drabelio.toyger.upload.UploadContent;
import com.alipay.mobile.security.bio.service.BioServiceManager;

/**
 * The capture page's channel (made by reflection) over the bio kit's upload service: a page goes as
 * the face check's picture does, its content with the key signature and the log as protobuf, and the
 * answer is told to the service's callbacks. The kit's RPC service picks the server, so remoteEnv
 * changes nothing here.
 */
public class UploadChannelByPB extends UploadChannel implements INotProguard {

    private final UploadChannelByPb channel;

    public UploadChannelByPB(BioServiceManager manager) {
        channel = new UploadChannelByPb(manager);
    }

    @Override
    public void uploadPaperInfo(UploadContent content, BisBehavLog log, String bisToken, String publicKey,
                                boolean remoteEnv) {
        channel.uploadFaceInfo(content, log, bisToken, publicKey);
    }
}
