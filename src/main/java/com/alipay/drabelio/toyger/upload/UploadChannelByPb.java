/*
 * Converts a behaviour log from its JSON-side model into the protobuf-side model and hands it to
 * the upload service obtained at construction, with optional content and signatures. Each public
 * upload method builds the protobuf log through getBisBehavLog, which fans out to one helper per
 * section (tasks, common, token, client info), and then serializes it into a BioUploadItem. The
 * three upload methods differ in which inputs they require, whether content is attached and
 * whether a server response is requested.
 */
package com.alipay.drabelio.toyger.upload;

import com.alipay.biometrics.common.proguard.INotProguard;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisClientInfo;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadItem;
import com.alipay.mobile.security.bio.service.BioUploadService;

import java.util.ArrayList;
import java.util.List;

public class UploadChannelByPb extends UploadChannel implements INotProguard {

    /**
     * Looked up once in the constructor and reused by every upload call.
     */
    private BioUploadService mBioUploadService;

    public UploadChannelByPb(BioServiceManager manager) {
        mBioUploadService = manager.getBioService(BioUploadService.class);
    }

    /**
     * Copies retry, tm and invtp; a null log yields an empty section with default values.
     */
    private BisBehavCommon getBisBehavCommon(BisBehavLog log) {
        BisBehavCommon behavCommon = new BisBehavCommon();
        if (null != log) {
            behavCommon.retry = log.behavCommon.retry;
            behavCommon.tm = log.behavCommon.tm;
            behavCommon.invtp = log.behavCommon.invtp;
        }
        return behavCommon;
    }

    private com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog
    getBisBehavLog(BisBehavLog log) {

        // With a null log the four sections stay unassigned; otherwise each section is built by
        // its own helper from the same source log.
        com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog behavLog
                                                  = new com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog();
        if (null != log) {
            behavLog.behavTask = getBisBehavTasks(log);
            behavLog.behavCommon = getBisBehavCommon(log);
            behavLog.behavToken = getBisBehavToken(log);
            behavLog.clientInfo = getBisClientInfo(log);
        }
        return behavLog;
    }

    private BisBehavTask
    getBisBehavTask(com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask task) {
        BisBehavTask pbBisBehavTask = new BisBehavTask();
        if (null != task) {
            pbBisBehavTask.name = task.name;
            pbBisBehavTask.idx = task.idx;
            pbBisBehavTask.dur = task.dur;
            pbBisBehavTask.quality = task.quality;
            pbBisBehavTask.extInfo = task.extInfo;
        }
        return pbBisBehavTask;
    }

    /**
     * Produces one converted task per source task, in the source list's order; a null log gives an
     * empty list.
     */
    private List< BisBehavTask > getBisBehavTasks(BisBehavLog log) {
        List< BisBehavTask > pbList = new ArrayList<>();
        if (null != log) {
            for (com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask task : log
                .getBehavTask()) {
                pbList.add(getBisBehavTask(task));
            }
        }
        return pbList;
    }

    private BisBehavToken getBisBehavToken(BisBehavLog log) {
        BisBehavToken behavToken = new BisBehavToken();
        if (null != log) {
            behavToken.verifyid = log.behavToken.verifyid;
            behavToken.vtoken = log.behavToken.vtoken;
            behavToken.uid = log.behavToken.uid;
            behavToken.type = log.behavToken.type;
            behavToken.bizid = log.behavToken.bizid;
            behavToken.apdid = log.behavToken.apdid;
            // appid is replaced by an empty string when null, so this field is never null; the
            // other token fields are copied as they are.
            behavToken.appid = log.behavToken.appid != null ? log.behavToken.appid : "";
            behavToken.behid = log.behavToken.behid;
            behavToken.sampleMode = log.behavToken.sampleMode;
            // token is filled from verifyid, so both fields carry the same value.
            behavToken.token = log.behavToken.verifyid;
        }
        return behavToken;
    }

    private BisClientInfo getBisClientInfo(BisBehavLog log) {
        BisClientInfo clientInfo = new BisClientInfo();
        if (null != log) {
            clientInfo.osVer = log.clientInfo.osVer;
            clientInfo.os = log.clientInfo.os;
            clientInfo.clientVer = log.clientInfo.clientVer;
            clientInfo.model = log.clientInfo.model;
        }
        return clientInfo;
    }

    @Override
    public void uploadBehaviourLog(BisBehavLog log, String logContentSig, String publicKey) {
        // A null log sends nothing; otherwise only the serialized log is uploaded, with no content
        // and no response requested.
        if (null == log) {
            return;
        }
        com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog behavLog = getBisBehavLog(log);
        final BioUploadItem item = new BioUploadItem();
        item.publicKey = publicKey;
        item.log = behavLog.toByteArray();
        item.bisToken = logContentSig;
        item.isNeedSendResponse = false;
        mBioUploadService.upload(item);
    }

    @Override
    public void uploadFaceInfo(UploadContent idCardInfo, BisBehavLog log, String contentSig,
                               String publicKey) {
        // Both the content and the log must be present, unlike in uploadNineShoot; of the three
        // upload methods, this is the only one that asks for a response.
        if (null == idCardInfo || null == log) {
            return;
        }
        com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog behavLog = getBisBehavLog(log);
        final BioUploadItem item = new BioUploadItem();
        item.publicKey = publicKey;
        item.content = idCardInfo.content;
        item.log = behavLog.toByteArray();
        item.isNeedSendResponse = true;
        // The caller's signature goes into bisToken, while the content's own signature goes into
        // contentSig.
        item.bisToken = contentSig;
        item.contentSig = idCardInfo.contentSig;
        mBioUploadService.upload(item);
    }

    @Override
    public void uploadNineShoot(UploadContent ninePoseInfo, BisBehavLog log, String logContentSig,
                                String publicKey) {
        if (null == ninePoseInfo) {
            return;
        }
        // log may be null here; getBisBehavLog then returns an empty message, and its serialized
        // bytes are still uploaded alongside the content.
        com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog behavLog = getBisBehavLog(log);
        final BioUploadItem item = new BioUploadItem();
        item.publicKey = publicKey;
        item.content = ninePoseInfo.content;
        item.log = behavLog.toByteArray();
        item.isNeedSendResponse = false;
        item.bisToken = logContentSig;
        item.contentSig = ninePoseInfo.contentSig;
        mBioUploadService.upload(item);
    }
}
