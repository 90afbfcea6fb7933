/*
 * Drives one face-capture attempt and its uploads. The constructor picks an action task from the
 * remote config's action-mode list, indexed by the retry count. doAction feeds each camera frame
 * to the nine-shoot collector and, while the task runs, to the task service. When no tasks are
 * left, it posts message 5 to the handler. It then starts an UploadRunnable thread, or posts
 * message 4 if no task kept a frame of enough quality. uploadFaceInfo keeps its request in
 * gwRequest so retryUpload can resend it, while the nine-shoot path builds a separate monitor
 * request from a copied verify info.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisClientInfo;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceImage;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;
import com.alipay.mobile.security.bio.config.Constant;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioTaskService;
import com.alipay.mobile.security.bio.service.local.apsecurity.ApSecurityService;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.SubTask;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceRpcChannel;
import com.alipay.mobile.security.faceauth.FaceRpcGwRequest;
import com.alipay.mobile.security.faceauth.FaceRpcService;
import com.alipay.mobile.security.faceauth.InvokeType;
import com.alipay.mobile.security.faceauth.UserVerifyInfo;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleCallBack;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TaskManager {

    private BioServiceManager serviceManager;
    private FaceCircle faceCircle;
    private BioTaskService taskService;
    FaceRpcService rpcService;
    private RecordExtService recordService;
    private Handler handler;
    FaceRemoteConfig remoteConfig;
    private Context context;
    private BioAppDescription appDescription;
    FaceCircleCallBack callBack;
    /**
     * Collects frames from every doAction call, for the monitor upload built by getMineShoot.
     */
    NineShootManager nineShootManager;
    /**
     * Last request built by uploadFaceInfo; retryUpload re-queues this same object, so it stays
     * null until the first upload.
     */
    FaceRpcGwRequest gwRequest;
    /**
     * Snapshot of the callback's verify ids taken in uploadNineShoot; the monitor request's log
     * and content are built from it.
     */
    UserVerifyInfo nineShootVerifyInfo;
    /**
     * Index into the config's action-mode list and the retry value written into the behaviour log;
     * only the no-argument resetTask increments it.
     */
    private int retryTime = 0;
    /**
     * Gates doAction: set by resetTask(ActionMode), cleared by stopTask or when the last task
     * finishes.
     */
    private boolean taskRunning = false;
    /**
     * Set when the last task finishes in doAction and cleared by the no-argument resetTask after
     * the new task has started.
     */
    private boolean inUploadProcess;
    /**
     * Lets uploadNineShoot start its thread at most once per TaskManager; nothing here resets it.
     */
    private boolean uploadStarted;

    /**
     * Services are looked up once here, and remoteConfig and appDescription come from the
     * callback, so callBack must be non-null. The first task is built with retryTime 0, that is,
     * from the first entry of the action-mode list.
     */
    public TaskManager(BioServiceManager serviceManager, FaceCircle faceCircle, Handler handler, FaceCircleCallBack callBack) {
        this.serviceManager = serviceManager;
        this.faceCircle = faceCircle;
        this.taskService = (BioTaskService) this.serviceManager.getBioService(BioTaskService.class);
        this.rpcService = (FaceRpcService)this.serviceManager.getBioService(FaceRpcService.class);
        this.recordService = (RecordExtService) this.serviceManager.getBioService(RecordExtService.class);
        this.handler = handler;
        this.remoteConfig = callBack.getRemoteConfig();
        this.context = serviceManager.getBioApplicationContext();
        this.appDescription = callBack.getAppDescription();
        this.callBack = callBack;
        nineShootManager = new NineShootManager(serviceManager, callBack);
        resetTask(getActionMode2(remoteConfig));
    }


    public int getRetryTime() {
        return retryTime;
    }

    /**
     * True while the retries made so far are below the configured retry limit; with a limit of 2
     * it is true for retryTime 0 and 1 and false from 2.
     */
    public boolean isPassRetryTime() {
        return retryTime < remoteConfig.getColl().getRetry();
    }

    /**
     * Destroys and clears the current tasks before adding the new one, so the service holds just
     * the task for this attempt. initAndBegin then starts it, and setting taskRunning lets
     * doAction begin forwarding frames.
     */
    public void resetTask(ActionMode actMode) {
        destroyTask();
        taskService.clearTask();

        ActionTask task = null;
        switch (actMode) {
            case ONLYFACE:
                task = new SelectFaceTask(this.serviceManager, this.faceCircle, this.handler, remoteConfig);
                break;
            case SELFFACE:
                task = new AlipayDetectTask(this.serviceManager, this.faceCircle, this.handler, remoteConfig);
                break;
            case FPPFACE:
                task = new YSDetectTask(this.serviceManager, this.faceCircle, this.handler, remoteConfig);
                break;
            default:
                break;
        }

        taskService.addTask(task);
        taskService.initAndBegin();
        taskRunning = true;
    }

    /**
     * Reads the entry at index retryTime: "6" gives ONLYFACE, "7" SELFFACE and "8" FPPFACE. Any
     * other value, or a retry count past the end of the list, falls back to SELFFACE. With a list
     * of ["6","8"], the first attempt is ONLYFACE, the first retry FPPFACE, and SELFFACE applies
     * from the second retry on.
     */
    private ActionMode getActionMode2(FaceRemoteConfig config) {
        ActionMode actMode = ActionMode.SELFFACE;
        if (retryTime < config.getColl().getActionMode().length) {
            String actStr = config.getColl().getActionMode()[retryTime];
            if ("6".equals(actStr)) {
                actMode = ActionMode.ONLYFACE;
            } else if ("7".equals(actStr)) {
                actMode = ActionMode.SELFFACE;
            } else if ("8".equals(actStr)) {
                actMode = ActionMode.FPPFACE;
            }
        }
        return actMode;
    }

    /**
     * Clears taskRunning first so doAction stops forwarding frames, then stops each task; the cast
     * requires every task in the service to be a BaseTask.
     */
    public void stopTask() {
        this.taskRunning = false;
        List<SubTask> tasks = taskService.getTasks();
        for(SubTask st : tasks) {
            ((BaseTask)st).stop();
        }
    }

    /**
     * Destroys each task but leaves it in the task service; resetTask and destroy call clearTask
     * afterwards to empty the list.
     */
    public void destroyTask() {
        List<SubTask> tasks = taskService.getTasks();
        for(SubTask st : tasks) {
            ((BaseTask)st).destroy();
        }
    }

    /**
     * Every frame goes to the nine-shoot collector, even after the task is done or stopped; only
     * while taskRunning is it also passed to the task service.
     */
    public void doAction(ActionFrame af) {
        // Save Nine Slice
        nineShootManager.shootFaceFrame(af);
        if (taskService != null && taskRunning) {
            taskService.action(af);
            if (taskService.getLeftTaskCount() == 0) {
                // Cleared at once so later frames are not fed to a finished task; inUploadProcess
                // marks that the attempt has moved on to upload.
                this.taskRunning = false;
                this.inUploadProcess = true;

                this.handler.sendEmptyMessage(5);

                // The upload runs on its own thread, off the thread delivering frames; without a
                // good enough frame, message 4 goes to the handler and no request is built.
                if (isHasSuitableImage()) {
                    new Thread(new UploadRunnable(this)).start();
                } else {
                    this.handler.sendEmptyMessage(4);
                }
            }
        }
    }

    /**
     * Scans action tasks in order and stops at the first whose quality frame reaches the
     * configured minimum (inclusive). It logs that frame's parameters and the upload start, and
     * stamps the upload start time. Qualities that fell short are logged only when no task passes:
     * with a minimum of 70 and qualities 60 then 80, the second task passes and the 60 is never
     * logged. retryUpload calls this again, so these records repeat on each retry.
     */
    public boolean isHasSuitableImage() {
        boolean isSuit = false;
        Vector picScores = new Vector();
        List<SubTask> tasks = taskService.getTasks();
        for (SubTask task : tasks) {
            BioLog.i("SubTask:");
            if (task instanceof ActionTask) {
                ActionTask at = (ActionTask)task;
                FaceFrame frame = at.getQualityFrame();
                if (frame != null && frame.getFaceQuality() >= remoteConfig.getUpload().getMinquality()) {
                    Map param = FaceFrameUtil.getFaceParam(frame);
                    recordService.write(RecordExtAction.RECORD_BIG_PIC_SLICE, param);
                    Map param2 = new HashMap<String, String>();
                    param2.put("vidcnt", "" + at.getVidcnt());
                    param2.put("faceQuality", "" + frame.getFaceQuality());
                    recordService.write(RecordExtAction.RECORD_UPLOAD_START, param2);
                    TimeRecord.getInstance().setUploadStartTime(System.currentTimeMillis());
                    isSuit = true;
                    break;
                } else {
                    if (frame != null) {
                        picScores.add("" + frame.getFaceQuality());
                    }
                }
            }
        }

        if (!isSuit) {
            Map param3 = new HashMap<String, String>();
            param3.put("picscore", picScores.toString());
            recordService.write(RecordExtAction.RECORD_UPLOAD_AVARRIABLE, param3);
        }

        return isSuit;
    }

    public boolean isInUploadProcess() {
        return this.inUploadProcess;
    }

    /**
     * Starts the next attempt: retryTime is incremented before the mode is chosen, so the next
     * action-mode entry is used and later records carry the new retry id.
     */
    public void resetTask() {
        retryTime ++;
        BioLog.i("mRetryTime: " + retryTime);
        if (null != recordService) {
            recordService.setRetryID("" + retryTime);
        }
        resetTask(getActionMode2(remoteConfig));
        this.inUploadProcess = false;
    }

    /**
     * Re-checks the tasks' quality frames and re-queues the request kept from uploadFaceInfo,
     * resetting only its channel from the current flag; the log and content are not rebuilt.
     * Nothing is sent if no upload was built yet, and message 4 is posted if no frame qualifies.
     */
    public void retryUpload() {
        if (isHasSuitableImage()) {
            if (rpcService != null && gwRequest != null) {
                if (Constant.ENABLE_PBMODEL) {
                    gwRequest.faceRpcChannel = FaceRpcChannel.PB;
                } else {
                    gwRequest.faceRpcChannel = FaceRpcChannel.JSON;
                }
                rpcService.addGwRequest(gwRequest);
            }
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Destroys the tasks before dropping the task service, since destroyTask reads the task list
     * from it. All references are nulled afterwards, so methods here that use them without a check
     * must not run after destroy.
     */
    public void destroy() {
        destroyTask();

        if (taskService != null) {
            taskService.clearTask();
            taskService = null;
        }
        this.serviceManager = null;
        this.faceCircle = null;
        this.rpcService = null;
        this.handler = null;
        this.remoteConfig = null;
        this.context = null;
        this.appDescription = null;
        this.callBack = null;
        if (nineShootManager != null) {
            nineShootManager.destroy();
            nineShootManager = null;
        }
        recordService = null;
    }

    /**
     * Reads one of two public-key asset files as a string: env 0 selects the first and any other
     * value the second. On an IllegalStateException or IllegalArgumentException, the error is
     * logged and an empty string is returned.
     */
    final String loadPublicKey(FaceRemoteConfig config){
        String keytmp = "";
        try {
            BioLog.i("PublicKey:" + config.getEnv());
            byte[] key = null;
            if(config!=null && config.getEnv() == 0){
                key = FileUtil.getAssetsData(context, "bid-log-key-public.key");

            } else {
                key = FileUtil.getAssetsData(context, "bid-log-key-public_t.key");
            }
            keytmp = new String(key);
        } catch (IllegalStateException e) {
            BioLog.e(e.toString());
        } catch (IllegalArgumentException e) {
            BioLog.e(e.toString());
        }
        return keytmp;
    }

    /**
     * Assembles the behaviour log from these sources: fixed client details with the device model
     * and OS release, the verify-info ids, the app description's token, action and type, and the
     * behaviour record of each task that has one. The retry field carries the current retryTime,
     * and tasks are read at call time, so the log reflects the current attempt.
     */
    private BisBehavLog buildBehavLog(UserVerifyInfo verifyInfo, InvokeType type) {
        BisBehavLog bisBehavLog = new BisBehavLog();
        BisClientInfo clientInfo = new BisClientInfo();
        clientInfo.setClientVer("2.7.0");
        clientInfo.setModel(Build.MODEL);
        clientInfo.setOs("android");
        clientInfo.setOsVer(Build.VERSION.RELEASE);
        BisBehavToken token = new BisBehavToken();
        token.setApdid(verifyInfo.apdid);
        ApSecurityService apSecurityService = (ApSecurityService) this.serviceManager.getBioService(ApSecurityService.class);
        // The device token is added only when the security service is registered.
        if (apSecurityService != null) {
            token.setApdidToken(apSecurityService.getApDidToken());
        }
        token.setBehid(verifyInfo.behid);
        if (this.appDescription != null) {
            token.setToken(this.appDescription.getBistoken());
            // Bio action 991 is sent as sample mode 302 and 992 as 303.
            if (this.appDescription.getBioAction() == 991) {
                token.setSampleMode(302);
            } else if (this.appDescription.getBioAction() == 992) {
                token.setSampleMode(303);
            } else {
                token.setSampleMode(this.appDescription.getBioAction());
            }
            token.setType(this.appDescription.getBioType());
            token.setBizid(this.appDescription.getBistoken());
        }
        token.setUid(verifyInfo.userid);
        token.setVtoken(verifyInfo.vtoken);
        token.setVerifyid(verifyInfo.verifyid);
        BisBehavCommon common = new BisBehavCommon();
        common.setInvtp(type.toString());
        common.setTm("");
        common.setRetry("" + retryTime);
        // An empty list is sent when the task service has been released or no task has behaviour
        // info.
        List<BisBehavTask> bisBehavTaskList = new ArrayList<BisBehavTask>();
        if (taskService != null) {
            List<SubTask> tasks = taskService.getTasks();
            for (final SubTask task : tasks) {
                final BaseTask baseTask = (BaseTask) task;
                if (null != baseTask && baseTask.isHasBeHaviorInfo()) {
                    BisBehavTask bisBehavTask = baseTask.getBisBehavTask();
                    bisBehavTaskList.add(bisBehavTask);
                }
            }
        }
        bisBehavLog.setBehavCommon(common);
        bisBehavLog.setBehavTask(bisBehavTaskList);
        bisBehavLog.setBehavToken(token);
        bisBehavLog.setClientInfo(clientInfo);
        BioLog.i("bisBehavLog:" + JSON.toJSONString(bisBehavLog));
        return bisBehavLog;
    }



    /**
     * Builds the upload content from the first action task's pose, quality and action frames.
     */
    public BisFaceUploadContent getFaceUploadContent (UserVerifyInfo verifyInfo) {
        // The sample mode passed to every image encode is bistoken read through StringUtil.getInt
        // with 6 as its second argument, or 0 when verifyInfo is null.
        int bizSampleMode = 0;
        if (verifyInfo != null){
            bizSampleMode = StringUtil.getInt(verifyInfo.bistoken, 6);
        }
        BisFaceUploadContent content = new BisFaceUploadContent();
        content.panoImage = new BisFaceImage();
        content.monitorImages = new ArrayList<BisFaceImage>();
        content.aliveImages = new ArrayList<BisFaceImage>();
        content.actionImages = new ArrayList<BisFaceImage>();
        BisFaceImage aliveImage;
        List<SubTask> tasks = taskService.getTasks();
        // Only the first ActionTask is used, because the break leaves the loop after it; with no
        // action task, the content has empty lists and a blank pano image.
        for (SubTask task : tasks) {
            if (task instanceof ActionTask) {
                ActionTask at = (ActionTask) task;
                FaceFrame quality = at.getQualityFrame();
                FaceFrame actionImage = at.getActionFrame();
                FaceFrame poseImage = at.getPoseFrame();
                // Pose frames are sent only for AlipayDetectTask and go into actionImages ahead of
                // the action frame, marked with taskidx -1.
                if (task instanceof AlipayDetectTask && remoteConfig.getColl().isUploadPoseOkPic() &&  poseImage != null) {
                    BioLog.i("aliveImage===pose");
                    aliveImage = buildPoseFaceImage(poseImage, bizSampleMode);
                    if (aliveImage != null) {
                        content.actionImages.add(aliveImage);
                    }
                }

                // The quality frame is encoded twice: unscaled with 80 and 640 for the pano image,
                // and scaled with 100 and 200 for the alive list. A failed pano encode assigns
                // null to panoImage here.
                if (remoteConfig.getColl().isUploadBigPic() && quality != null) {
                    BioLog.i("aliveImage===pano");
                    aliveImage = buildFaceImage(quality, false, 80, 640, bizSampleMode);
                    content.panoImage = aliveImage;
                }
                if (remoteConfig.getColl().isUploadBestPic() && quality != null) {
                    BioLog.i("aliveImage===quality");
                    aliveImage = buildFaceImage(quality, true, 100, 200, bizSampleMode);
                    if (aliveImage != null) {
                        content.aliveImages.add(aliveImage);
                    }
                }
                if (remoteConfig.getColl().isUploadLivePic() && actionImage != null) {
                    BioLog.i("aliveImage===action");
                    aliveImage = buildFaceImage(actionImage, true, 70, 200, bizSampleMode);
                    if (aliveImage != null) {
                        content.actionImages.add(aliveImage);
                    }
                }
                break;
            }
        }
        return content;
    }

    /**
     * Crops and encodes the frame through getImageData, whose rect argument supplies the position
     * and size stored in the image. The bytes are Base64 encoded with URL_SAFE only, so the text
     * is padded and line-wrapped. Any exception from getImageData is swallowed, and it yields
     * null, as a null frame or null data does; taskidx is always 0.
     */
    private static BisFaceImage buildFaceImage(FaceFrame faceFrame, boolean scaled, int quality, int size, int bizSampleMode) {
        if (faceFrame != null) {
            Rect rect = new Rect();
            byte[] croped = null;
            try {
                croped = faceFrame.getImageData(rect, scaled, quality, size, true, true, bizSampleMode);
            }catch (Exception e){
            }
            if (croped != null) {
                String content = Base64.encodeToString(croped, Base64.URL_SAFE);
                BisFaceImage bisFaceImage = new BisFaceImage();
                bisFaceImage.content = content;
                bisFaceImage.taskidx = 0;
                bisFaceImage.quality = (int) faceFrame.getFaceQuality();
                bisFaceImage.rectx = rect.left;
                bisFaceImage.recty = rect.top;
                bisFaceImage.height = rect.height();
                bisFaceImage.width = rect.width();
                return bisFaceImage;
            }
        }
        return null;
    }

    /**
     * Same as buildFaceImage with scaled true, 70 and 200, except that taskidx is -1, which sets
     * pose images apart from the 0 of every other image.
     */
    private static BisFaceImage buildPoseFaceImage(FaceFrame faceFrame, int bizSampleMode) {
        if (faceFrame != null) {
            Rect rect = new Rect();
            byte[] croped = null;
            try {
                croped = faceFrame.getImageData(rect, true, 70, 200, true, true, bizSampleMode);
            }catch (Exception e){
            }
            if (croped != null) {
                String content = Base64.encodeToString(croped, Base64.URL_SAFE);
                BisFaceImage bisFaceImage = new BisFaceImage();
                bisFaceImage.content = content;
                bisFaceImage.taskidx = -1;
                bisFaceImage.quality = (int) faceFrame.getFaceQuality();
                bisFaceImage.rectx = rect.left;
                bisFaceImage.recty = rect.top;
                bisFaceImage.height = rect.height();
                bisFaceImage.width = rect.width();
                return bisFaceImage;
            }
        }
        return null;
    }

    /**
     * Builds a fresh request and stores it in gwRequest before queuing it, so retryUpload can
     * resend the same object later. The log and content both read callBack and taskService, so
     * this must run before destroy.
     */
    public void uploadFaceInfo() {
        if (rpcService != null) {
            gwRequest = new FaceRpcGwRequest();
            if (Constant.ENABLE_PBMODEL) {
                gwRequest.faceRpcChannel = FaceRpcChannel.PB;
            } else {
                gwRequest.faceRpcChannel = FaceRpcChannel.JSON;
            }
            gwRequest.publicKey = loadPublicKey(remoteConfig);
            gwRequest.bisBehavLog = buildBehavLog(callBack.getUserVerifyInfo(), InvokeType.NORMAL);
            gwRequest.bisFaceUploadContent = getFaceUploadContent(callBack.getUserVerifyInfo());
            rpcService.addGwRequest(gwRequest);
        }
    }

    /**
     * Copies the callback's verify ids field by field into nineShootVerifyInfo on the calling
     * thread, before the upload thread starts; without a callback the copy keeps its defaults.
     * Later calls do nothing, since uploadStarted stays true.
     */
    public void uploadNineShoot() {
        if (!uploadStarted) {
            uploadStarted = true;
            nineShootVerifyInfo = new UserVerifyInfo();
            if (callBack != null) {
                nineShootVerifyInfo.actid = callBack.getUserVerifyInfo().actid;
                nineShootVerifyInfo.apdid = callBack.getUserVerifyInfo().apdid;
                nineShootVerifyInfo.appid = callBack.getUserVerifyInfo().appid;
                nineShootVerifyInfo.behid = callBack.getUserVerifyInfo().behid;
                nineShootVerifyInfo.bistoken = callBack.getUserVerifyInfo().bistoken;
                nineShootVerifyInfo.sceid = callBack.getUserVerifyInfo().sceid;
                nineShootVerifyInfo.userid = callBack.getUserVerifyInfo().userid;
                nineShootVerifyInfo.verifyid = callBack.getUserVerifyInfo().verifyid;
                nineShootVerifyInfo.vtoken = callBack.getUserVerifyInfo().vtoken;
            }
            new Thread(new NineShootUploadRunnable(this)).start();
        }
    }

    // Sends the collected nine-shoot frames as a monitor request, if the shoot manager wants an upload.
    void sendNineShootRequest() {
        if (rpcService != null && nineShootManager != null && nineShootManager.isNeedUpload()) {
            // A local request keeps the main gwRequest intact for retryUpload.
            FaceRpcGwRequest gwRequest = new FaceRpcGwRequest();
            gwRequest.isNineShoot = true;
            if (Constant.ENABLE_PBMODEL) {
                gwRequest.faceRpcChannel = FaceRpcChannel.PB;
            } else {
                gwRequest.faceRpcChannel = FaceRpcChannel.JSON;
            }
            gwRequest.publicKey = loadPublicKey(remoteConfig);
            // Without the callback the request is still queued, but with no behaviour log or
            // content set.
            if (callBack != null) {
                gwRequest.bisBehavLog = buildBehavLog(nineShootVerifyInfo, InvokeType.MONITOR);
                gwRequest.bisFaceUploadContent = getMineShoot(nineShootVerifyInfo);
            }
            if (rpcService != null) {
                rpcService.addGwRequest(gwRequest);
            }
        }
    }

    /**
     * Encodes each non-null frame from the shoot manager, unscaled with 80 and 320, into
     * monitorImages in list order, skipping frames that fail to encode. The pano image goes out
     * with empty content, and the alive and action lists stay empty.
     */
    public BisFaceUploadContent getMineShoot(UserVerifyInfo verifyInfo){
        int bizSampleMode = 0;
        if (verifyInfo != null){
            bizSampleMode = StringUtil.getInt(verifyInfo.bistoken, 6);
        }
        BisFaceUploadContent content = new BisFaceUploadContent();
        content.panoImage = new BisFaceImage();
        content.panoImage.content = "";
        content.monitorImages = new ArrayList<BisFaceImage>();
        content.aliveImages = new ArrayList<BisFaceImage>();
        content.actionImages = new ArrayList<BisFaceImage>();
        if (nineShootManager != null) {
            List<FaceFrame> ninelist = nineShootManager.getShootList();
            for (FaceFrame faceFrame : ninelist) {
                if (faceFrame != null) {
                    BisFaceImage actionImage = buildFaceImage(faceFrame, false, 80, 320, bizSampleMode);
                    BioLog.i("aliveImage===monitor");
                    if (actionImage != null) {
                        content.monitorImages.add(actionImage);
                    }
                }
            }
        }
        return content;
    }
}
