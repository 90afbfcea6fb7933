/*
 * Singleton that records audio for H5 identity verification. checkPermissionAndStartRecord
 * requests RECORD_AUDIO, then acts on the actionInfo "intent": checkNoise, startRecord,
 * cancelRecord or stopRecord. Each recording gets a StartRecordAndUpload callback, which replies
 * to pages through sendStatus and logs behavior events. The static recordIdle flag is claimed by a
 * start and set back to true by the record finish, cancel and error callbacks, or when starting
 * throws. Some final statuses are deferred: the callback stores a RecordContextListener, and the
 * later cancel or stop call runs it with its own page context.
 */
package com.alipay.mobile.verifyidentity.alipay.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.SecurityRequireException;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.permission.H5PermissionCallback;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.log.behavior.VerifyLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音能力封装
 */
public class VoiceVerifyIdentity {
    /**
     * Looked up again on every granted request; it is null only when that lookup returns null, in
     * which case cancel replies "failed" and stop replies "error".
     */
    MultimediaAudioService audioService;
    
    /**
     * recordStartTime is stamped in beginRecord and recordEndTime on each stop request; their
     * difference drives the timerOut check.
     */
    Long recordStartTime, recordEndTime;
    
    static final String logTag = VoiceVerifyIdentity.class.getSimpleName();
    
    /**
     * minSec and maxSec are seconds and are multiplied by 1000 before use; onUploadMaxTime goes to
     * setTimeout unchanged; dbLevel is the noise threshold passed to checkNoise recordings.
     */
    int minSec, maxSec, onUploadMaxTime,dbLevel;
   
    /**
     * Lets a recording callback hold back a status until a later bridge call supplies the page
     * context to reply to.
     */
    interface RecordContextListener {
        void setContext(H5BridgeContext h5PageEngine);
    }
    
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VoiceVerifyIdentity instance = null;
    /**
     * Replaced by each setRecordContextListener call but never reset here, so a later cancel or
     * stop runs whichever listener was stored last.
     */
    RecordContextListener contextListener;
    
    /**
     * The start time is taken before the service call, so the stop branch's elapsed time is
     * measured from here.
     */
    private void beginRecord(APAudioInfo apAudioInfo, APAudioRecordUploadCallback apAudioRecordUploadCallback) {
        recordStartTime = SystemClock.elapsedRealtime();
        if (this.audioService != null) {
            this.audioService.startRecord(apAudioInfo, apAudioRecordUploadCallback, "security_verifyid");
        }

    }
    
    /**
     * With minSec 3 and maxSec 60, the recorder gets limits of 3000 and 60000 ms. The threshold is
     * 0 because only checkNoise compares amplitudes.
     */
    private void prepareAndStartRecord(String action,H5BridgeContext context) {
        APAudioInfo apAudioInfo = new APAudioInfo();
        apAudioInfo.setBizType("security_verifyid");
        apAudioInfo.setTimeout(onUploadMaxTime);
        apAudioInfo.setRecordMinTime(minSec*1000);
        apAudioInfo.setRecordMaxTime(maxSec*1000);
        apAudioInfo.setSkipRecordPermissionTimeout(true);
        try {
            beginRecord(apAudioInfo,new StartRecordAndUpload(action, context,0));
        } catch (SecurityRequireException e) {
            VerifyLogCat.e(logTag,e);
            // No recording callback will fire after this exception, so the idle flag must be
            // released here or every later start would be refused.
            recordIdle.set(true);
            sendStatus("failed",context);
        }
    }
    // true while no recording is in progress
    static AtomicBoolean recordIdle = new AtomicBoolean(true);
  
    /**
     * One instance per recording. bridgeContext is the page that started it; uploadBridgeContext
     * is filled in only when the stored listener runs after onRecordFinished, and the upload
     * result is sent to it.
     */
    public class StartRecordAndUpload implements APAudioRecordUploadCallback{
        H5BridgeContext uploadBridgeContext;
        private H5BridgeContext bridgeContext ;
        private String action;
        private Long uploadStartTime,uploadEndTime;
        /**
         * result begins as "pass" and becomes "failed" once any amplitude reaches the threshold;
         * later quiet readings do not reset it.
         */
        private String result="pass",status = "success",noiseValue;
        private int threshold;
        public StartRecordAndUpload(String action,H5BridgeContext context,int threshold){
            this.action = action;
            this.bridgeContext = context;
            this.threshold = threshold;
        }
        @Override
        public void onRecordProgressUpdate(APAudioInfo apAudioInfo, int percent) {
        }
        @Override
        public void onUploadStart(APAudioInfo apAudioInfo) {
            // Paired with uploadEndTime in onUploadFinished to report how long the upload took.
            uploadStartTime = SystemClock.elapsedRealtime();
            if ("startRecord".equals(this.action)) {
             VerifyLogCat.i(logTag, "onUpload start: " + apAudioInfo.getPath());
             logBehavior("UC-MobileIC-20180424-3",action,"onUploadStart","");
            }
        }
        
        @Override
        public void onUploadFinished(APAudioUploadRsp apAudioUploadRsp) {
            uploadEndTime = SystemClock.elapsedRealtime();
            if ("startRecord".equals(this.action)) {
                JSONObject jsonObject;
                String cloudId = apAudioUploadRsp.getAudioInfo().getCloudId();
                Map<String,Object> param = new HashMap<String, Object>();
                // An empty cloudId is reported as "onUploadFailed", but status keeps its current
                // value.
                if (!TextUtils.isEmpty(cloudId)) {
                    param.put("status",status );
                    param.put("cloudId", cloudId);
                    jsonObject =  new JSONObject(param);
                } else{
                    param.put("status",status );
                    param.put("cloudId", "onUploadFailed");
                    jsonObject =  new JSONObject(param);
                }
                
                VerifyLogCat.e(logTag, jsonObject.toJSONString());
                // If no stop or cancel call has run the stored listener before the upload ends,
                // this context is still null and the result is only logged.
                if (this.uploadBridgeContext != null) {
                    this.uploadBridgeContext.sendBridgeResult(jsonObject);
                }
                Map<String,String> param1 = new HashMap<String, String>();
                param1.put("action", action);
                // For example, an upload start at 1000 ms and an end at 3500 ms log an
                // onUploadTime of "2500".
                param1.put("onUploadTime", String.valueOf(uploadEndTime - uploadStartTime));
                param1.put("status", "onUploadStop");
                param1.put("result", status);
                VerifyLogger.getInstance().eventBehavior("UC-MobileIC-20180424-4", "", "", "", param1);
                VerifyLogCat.i(logTag, "onUpload finished: " + cloudId);
            }
        }
        @Override
        public void onUploadError(APAudioUploadRsp apAudioUploadRsp) {
            if ("startRecord".equals(this.action)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", "error");
                if(uploadBridgeContext != null){
                    uploadBridgeContext.sendBridgeResult(jsonObject);
                }
                
                VerifyLogCat.i(logTag, "onUpload error: " + apAudioUploadRsp.getMsg());
                logBehavior("UC-MobileIC-20180424-4",action,"onUploadStop",String.valueOf(apAudioUploadRsp.getRetCode()));
            }
        }
        @Override
        public void onRecordAmplitudeChange(APAudioInfo apAudioInfo, int amplitude) {
            if ("checkNoise".equals(this.action) ) {
                // Decibel-style value 10·log10(amplitude). An amplitude of 1000 gives 30.0, which
                // with a threshold of 25 sets result to "failed" and noiseValue to "30.00". An
                // amplitude of 0 gives negative infinity and never reaches the threshold.
                double noise = (Math.log10(amplitude))*10;
                if( noise >= threshold){
                    result = "failed";
                    noiseValue = String.format("%.2f", noise);
                }
            }
            VerifyLogCat.i(logTag, action+threshold+"....."+amplitude+"......"+(Math.log10(amplitude))*10);
        }
        @Override
        public void onRecordCancel(APAudioInfo apAudioInfo) {
            VerifyLogCat.i(logTag, this.action + ":onRecordCancel");
            // The "success" for a cancel is held back and sent to the page whose cancelRecord call
            // runs the stored listener.
            setRecordContextListener(new RecordContextListener() {
                @Override
                public void setContext(H5BridgeContext pageContext) {
                    VoiceVerifyIdentity.sendStatus("success",pageContext);
                }
            });
            logBehavior("UC-MobileIC-20180424-2",action,"onCancel","success");
            recordIdle.set(true);
        }
        @Override
        public void onRecordError(APAudioRecordRsp apAudioRecordRsp) {
            if (apAudioRecordRsp != null) {
                
                // The starting page gets an immediate reply: code 108 sends "unauthorized", every
                // other code sends "failed".
                if(apAudioRecordRsp.getRetCode() == 108){
                    sendStatus("unauthorized", bridgeContext);
                }else {
                    sendStatus("failed", bridgeContext);
                }
                
                // The deferred reply to the next cancel or stop page depends on the code: 101
                // gives "failed", 108 gives "unauthorized", and any other code gives "success". A
                // null response sends nothing but still frees the recorder.
                if(apAudioRecordRsp.getRetCode() == 101 ){
                    setRecordContextListener(new RecordContextListener() {
                        @Override
                        public void setContext(H5BridgeContext pageContext) {
                            sendStatus("failed",pageContext);
                        }
                    });
                }else if (apAudioRecordRsp.getRetCode() == 108) {
                    setRecordContextListener(new RecordContextListener() {
                        @Override
                        public void setContext(H5BridgeContext pageContext) {
                            sendStatus("unauthorized",pageContext);
                        }
                    });
                }else {
                    setRecordContextListener(new RecordContextListener() {
                        @Override
                        public void setContext(H5BridgeContext pageContext) {
                            sendStatus("success",pageContext);
                        }
                    });
                }
                logBehavior("UC-MobileIC-20180424-2",action,"onStop",String.valueOf(apAudioRecordRsp.getRetCode()));
                VerifyLogCat.i(logTag, "onRecord error: " + apAudioRecordRsp.getMsg());
            }
            recordIdle.set(true);
        }
        @Override
        public void onRecordFinished(APAudioInfo apAudioInfo) {
            VerifyLogCat.i(logTag, this.action + ":onRecordFinished");
            // A finished startRecord sends nothing yet. The listener later records the stopping
            // page's context and replies there, so the upload result follows to that same page.
            if("startRecord".equals(this.action)){
                status = "success";
                setRecordContextListener(new RecordContextListener() {
                    @Override
                    public void setContext(H5BridgeContext pageContext) {
                        uploadBridgeContext = pageContext;
                        sendStatus(status,pageContext);
                    }
                });
                logBehavior("UC-MobileIC-20180424-2",action,"onStop",status);
            }
            
            if("checkNoise".equals(this.action)){
                // checkNoise replies straight to the starting page with "pass" or "failed".
                // noiseValue stays null in the log when no reading reached the threshold.
                sendStatus(result, bridgeContext); 
                Map<String,String> param = new HashMap<String, String>();
                param.put("action", action);
                param.put("status", "onStop");
                param.put("noiseValue", noiseValue);
                param.put("result", result);
                VerifyLogger.getInstance().eventBehavior("UC-MobileIC-20180424-2", "", "", "", param);
            }
           
            recordIdle.set(true);
           
        }
        @Override
        public void onRecordStart(APAudioInfo apAudioInfo) {
            // Only startRecord tells the page the recording began; checkNoise only logs it.
            if("startRecord".equals(this.action)){
                sendStatus("start", bridgeContext);
            }
            VerifyLogCat.i(logTag, this.action + "onRecord onStart");
            logBehavior("UC-MobileIC-20180424-1",action,"onStart","");
        }
      
    }
    static void logBehavior(String behaveId,String action,String status,String result){
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("action", action);
        hashMap.put("status", status);
        hashMap.put("result", result);
        VerifyLogger.getInstance().eventBehavior(behaveId, "", "", "", hashMap);  
    }
    
    /**
     * Replies with a one-field object such as {"status":"failed"}.
     */
    static void sendStatus(String status,H5BridgeContext context){
        JSONObject object = new JSONObject();
        object.put("status", status);
        context.sendBridgeResult(object);
    }
    
    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static VoiceVerifyIdentity getInstance( ) {
        if(instance == null){
            synchronized (VoiceVerifyIdentity.class) {
                if(instance == null){
                    instance  = new VoiceVerifyIdentity();
                }
            }  
        }
        return instance; 
    }
    
    public void checkPermissionAndStartRecord(final H5BridgeContext context,final H5Event event){
        final String[] permissions = {"android.permission.RECORD_AUDIO"};
        // Every intent first needs the record permission; a denial answers "unauthorized" whatever
        // the intent was.
        H5Utils.requestPermissions(event.getActivity(), permissions, new H5PermissionCallback() {
            @Override
            public void onRequestPermissionsResult(boolean result) {
                if(result){
                    JSONObject eventParam = event.getParam(); 
                    audioService = (MultimediaAudioService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .getExtServiceByInterface(MultimediaAudioService.class.getName());   
                    JSONObject param = JSON.parseObject(eventParam.getString("actionInfo"));
                    String action = param.getString("intent");
                    if ("checkNoise".equals(action)) {
                        // duration is in seconds; 5 becomes a 5000 ms maximum. No minimum time or
                        // upload timeout is set for noise checks.
                        int duration = param.getInteger("duration");
                        VerifyLogCat.i(logTag, String.valueOf(duration));
                        dbLevel = param.getInteger("dbLevel");
                        // getAndSet returns the previous value, so true means the recorder was
                        // idle and is now claimed. When it is busy, the page gets "failed" and the
                        // current recording continues.
                        if(recordIdle.getAndSet(false)) {
                            APAudioInfo apAudioInfo = new APAudioInfo();
                            apAudioInfo.setBizType("security_verifyid");
                            apAudioInfo.setRecordMaxTime(duration*1000);
                            apAudioInfo.setSkipRecordPermissionTimeout(true);
                            try {
                                beginRecord(apAudioInfo,new StartRecordAndUpload(action, context,dbLevel));
                            } catch (SecurityRequireException e) {
                                VerifyLogCat.e(logTag,e);
                                recordIdle.set(true);
                                sendStatus("failed",context);
                            }
                        }else {
                           sendStatus("failed",context);
                        }
                        
                    }else if ("startRecord".equals(action)) {
                        minSec = param.getInteger("minSec");
                        maxSec = param.getInteger("maxSec");
                        onUploadMaxTime = param.getInteger("onUploadMaxTime");
                        // Unlike checkNoise, a busy recorder does not block a startRecord: the
                        // current recording is stopped and a new one started, while the flag stays
                        // false.
                        if (recordIdle.getAndSet(false)) {
                            prepareAndStartRecord(action,context); 
                        }else {
                            if(audioService != null){
                                audioService.stopRecord();
                            }
                            prepareAndStartRecord(action,context);
                        }
                    }else if ("cancelRecord".equals(action)) {
                        // Any reply to the cancelling page comes only from the stored listener,
                        // which may belong to an earlier recording or be absent.
                        if(audioService != null){
                            audioService.cancelRecord();
                            if(contextListener != null){
                                contextListener.setContext(context);
                            }
                        }else{
                            sendStatus("failed",context);
                            logBehavior("UC-MobileIC-20180424-2", "startRecord", "onCancel","failed");
                        }
                    }else if ("stopRecord".equals(action)) {
                        // Taken before stopRecord so the elapsed check compares against the time
                        // the stop was requested.
                        recordEndTime = SystemClock.elapsedRealtime();
                        VerifyLogCat.e(logTag,""+recordEndTime);
                        if(audioService != null){
                            audioService.stopRecord();
                            // Skipped while no start has set recordStartTime. With maxSec 60,
                            // an elapsed time of 61000 ms sends "timerOut", and the stored
                            // listener may then send another status.
                            if( recordStartTime != null && recordEndTime - recordStartTime > maxSec*1000){
                                sendStatus("timerOut",context);
                                logBehavior("UC-MobileIC-20180424-2", "startRecord", "stopRecord","timerOut");
                            }
                            // The stored listener is what lets a finished startRecord learn this
                            // page's context and later deliver its upload result here.
                            if(contextListener != null){
                                contextListener.setContext(context);
                            }
                        }else{
                            sendStatus("error",context);
                        }
                    }
                }else {
                    sendStatus("unauthorized",context);
                    // Logged under "checkNoise" for any denied intent.
                    logBehavior("UC-MobileIC-20180424-1", "checkNoise", "unauthorized","");
                }
            }
        });
    }
    
    /**
     * Replaces any earlier listener, so only the latest deferred status can be delivered.
     */
    public void setRecordContextListener(RecordContextListener contextListener) {
        this.contextListener = contextListener;
    }
   
}
