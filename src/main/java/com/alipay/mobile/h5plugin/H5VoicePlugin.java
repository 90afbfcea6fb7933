/*
 * Connects three page actions to a speech client: startRealtimeASR streams speech recognition
 * results, stopRealtimeASR ends recording and can upload the captured audio, and startTTS
 * synthesizes text and plays it. Both start actions call init, which stops any running client and
 * builds a fresh request and client from the event parameters. For recognition, init runs on the
 * main thread after a 200 ms delay. Recognition results go to the page through a kept bridge
 * callback that can fire many times, while raw recorded samples pile up in mVoiceData for a
 * possible upload. Synthesized audio arrives in stages and is written to a 16 kHz mono PCM
 * AudioTrack that each synthesis start replaces.
 */
package com.alipay.mobile.h5plugin;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestContext;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.TimeZone;

public class H5VoicePlugin extends H5SimplePlugin {

    private static final String TAG = "H5VoicePlugin";

    private static final String START_REALTIME_ASR = "startRealtimeASR";

    private static final String STOP_REALTIME_ASR  = "stopRealtimeASR";

    private static final String START_TTS = "startTTS";

    /**
     * Recreated by each init call. It is null before the first start action and again after
     * onRelease, and stopRealTimeASR checks for that.
     */
    private NlsClient           mNlsClient = null;

    /**
     * Request built alongside the client in init; onRelease drops it.
     */
    private NlsRequest          mNlsRequest = null;

    //音频流字节数组
    private byte[]              mVoiceData = new byte[0];

    /**
     * Playback track for synthesized speech; stopAudioTrack releases it and nulls the field, and
     * startAudioTrack replaces it.
     */
    private AudioTrack          mAudioTrack;

    /**
     * Bridge context of the latest startRealtimeASR call, kept so each recognition callback can
     * send another result to the same page callback.
     */
    private H5BridgeContext     mAsrH5BridgeContext;

    /**
     * Bridge context of the latest startTTS call; it is answered once, when synthesis ends.
     */
    private H5BridgeContext     mTtsH5BridgeContext;

    /**
     * Writes the next synthesis chunk to the open track; any exception is logged and the chunk is
     * dropped, not passed to the callback.
     */
    private void appendAudioTrack(byte[] data) {
        try {
            mAudioTrack.write(data, 0, data.length);
        } catch (Exception e) {
            H5Log.e(TAG, "appendAudioTrack", e);
        }
    }

    private Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /**
     * Builds a new request and client from the page parameters: the user id from AuthService, the
     * app key, authorization when both authId and secret are present, the listener callbacks, and
     * the recording thresholds.
     */
    private void init(final JSONObject param) {
        NlsRequestProto nlsRequestProto = new NlsRequestProto();
        nlsRequestProto.setApp_id("all");
        nlsRequestProto.setDevice_timezone(TimeZone.getDefault().getID());
        //用户ID
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo != null){
            nlsRequestProto.setApp_user_id(userInfo.getUserId());
        }

        mNlsRequest = new NlsRequest(nlsRequestProto);

        // 定位信息
        NlsRequestContext.LocationInfo li = new NlsRequestContext.LocationInfo();
        mNlsRequest.setLocationInfo(li);

        mNlsRequest.setApp_key(H5Utils.getString(param, "appKey", ""));
        mNlsRequest.setAsr_sc("opu");
        mNlsRequest.setDs_type("dialogue");

        String authId = H5Utils.getString(param, "authId");
        String secret = H5Utils.getString(param, "secret");
        // Authorization is applied only when both values are non-empty; one value alone is
        // ignored.
        if (StringUtils.isNotEmpty(authId) && StringUtils.isNotEmpty(secret)) {
            mNlsRequest.authorize(authId, secret);
        }

        // The field is about to be overwritten, so this is the only point where an earlier started
        // client can still be stopped.
        if (mNlsClient != null && mNlsClient.isStarted()) {
            mNlsClient.stop();
        }
        mNlsClient = NlsClient.newInstance(getApplicationContext(),
            new NlsListener() {
                /**
                 * 实时语音识别回调
                 *
                 * @param statusCode
                 *            0为成功
                 * @param result
                 *            语音识别结果
                 */
                @Override
                public void onRecognizingResult(int statusCode, RecognizedResult result) {

                    // Results that arrive before any startRealtimeASR call have no page callback
                    // and are dropped.
                    if (mAsrH5BridgeContext == null) {
                        H5Log.e(TAG, "onRecognizingResult, bridgeContext is null");
                        return;
                    }

                    JSONObject jsonObject = new JSONObject();
                    // success is "yes" only when statusCode is 0, and the raw code is also passed
                    // on as resultCode.
                    jsonObject.put("success", statusCode == 0 ? "yes" : "no");
                    jsonObject.put("resultCode", statusCode);

                    if (result != null) {
                        //asr_out是json结构
                        JSONObject asrOutObj = JSONObject.parseObject(result.asr_out);
                        H5Log.d(TAG, "onRecognizingResult, asr_out :" + result.asr_out);

                        // statusCode is the inverse of finish: finish 0 gives 1, any other value
                        // gives 0. For example, asr_out {"finish":1,"result":"hi"} yields
                        // statusCode 0 and text "hi". When asr_out parses to null, only success
                        // and resultCode are sent.
                        if (asrOutObj != null) {
                            //asr_out中finish为0表示识别中
                            int finish = asrOutObj.getIntValue("finish");
                            //识别状态，1代表正在识别，0识别完成
                            int recognizeStatus = finish == 0 ? 1 : 0;
                            String text = asrOutObj.getString("result");
                            jsonObject.put("statusCode", recognizeStatus);
                            jsonObject.put("text", text);
                        }
                    }

                    H5Log.d(TAG, "onRecognizingResult, result: " + jsonObject);
                    // Keeps the page callback alive so later partial and final results reach the
                    // same callback.
                    mAsrH5BridgeContext.sendBridgeResultWithCallbackKept(jsonObject);
                }

                @Override
                public void onTtsResult(int status, byte[] audioData) {
                    // A start chunk creates a fresh track, middle chunks append to it, and the end
                    // closes it and answers the page once; null chunks are skipped.
                    switch (status) {
                        case 6: // 合成开始
                            if (audioData != null) {
                                startAudioTrack(audioData);
                            }

                            break;
                        case 7: // 合成中
                            if (audioData != null) {
                                appendAudioTrack(audioData);
                            }
                            break;
                        case 8: // 合成结束
                            ringTone();
                            stopAudioTrack();
                            // The notification sound and track shutdown happen even when there is
                            // no TTS bridge context to answer.
                            if (mTtsH5BridgeContext == null) {
                                H5Log.e(TAG, "onTtsResult, bridgeContext is null");
                                return;
                            }
                            mTtsH5BridgeContext.sendBridgeResult(new JSONObject());
                            break;
                        default:
                            break;
                    }

                }
            }, new StageListener() {
                /**
                 * 录音数据回调
                 *
                 * @param voices
                 *            本次返回的语音数据
                 * @param length
                 *            本次返回的语音数据长度
                 */
                @Override
                public void onVoiceData(short[] voices, int length) {
                    // The buffer grows by copying. Each 16-bit sample becomes two bytes, so length
                    // samples add length*2 bytes; for example, 1000 bytes held plus 320 samples
                    // gives a 1640-byte array.
                    byte[] data = new byte[mVoiceData.length + length * 2];
                    if (mVoiceData.length != 0) {
                        System.arraycopy(mVoiceData, 0, data, 0, mVoiceData.length);
                    }
                    // Only the first length samples are copied, even though toByteArray converts
                    // the whole voices array.
                    System.arraycopy(toByteArray(voices), 0, data, mVoiceData.length, length * 2);
                    mVoiceData = data;
                }
            }, mNlsRequest);

        mNlsClient.setHost("speechapi.example/websocket");
        // Each setting takes the page's value when it is given, otherwise the default shown here.
        mNlsClient.setRecordAutoStop(
            H5Utils.getBoolean(param, "recordAutoStop", true)) // 可选参数,是否开启语音检测（前静音检测和后静音检测总开关）
            .setMaxRecordTime(H5Utils.getInt(param, "maxRecordTime", 60000)) // 可选参数,上限
            .setMaxStallTime(H5Utils.getInt(param, "maxStallTime", 1500)) // 可选参数,后静音切除长度
            .setMinRecordTime(H5Utils.getInt(param, "minRecordTime", 60000)) // 可选参数,录音下限
            .setMinVoiceValueInterval(H5Utils.getInt(param, "minVoiceValueInterval", 200)) // 可选参数,判断是否静音数据窗口长度(ms)
            .setMinMuteValue(H5Utils.getInt(param, "minMuteValue", 400)) // 可选参数,判断是否静音阈值（绝对值）
            .setNoneEffectiveRecordTime(H5Utils.getInt(param, "noneEffectiveRecordTime", 1000));// 可选参数,前静音切除长度

        NlsClient.openLog(true);

        mNlsClient.checkService();// 检查服务合法性
    }

    private void ringTone() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), uri);
        rt.play();
    }

    /**
     * Replaces any existing track with a new streaming track at 16000 Hz, mono, 16-bit PCM, sized
     * to the platform minimum buffer. It starts playback and then writes the first chunk; failures
     * are logged, not thrown.
     */
    private void startAudioTrack(byte[] audioData) {
        try {
            stopAudioTrack();
            int bufSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
            mAudioTrack.write(audioData, 0, audioData.length);
        } catch (Exception e) {
            H5Log.e(TAG, "startAudioTrack", e);
        }
    }

    /*
    调用startRealtimeASR的可选参数
    recordAutoStop            <Boolean>
    maxRecordTime             <Number>
    maxStallTime              <Number>
    minRecordTime             <Number>
    minVoiceValueInterval     <Number>
    minMuteValue              <Number>
    noneEffectiveRecordTime   <Number>
    appKey                    <String>
    authId                    <String>
    secret                    <String>
    */
    private void startRealTimeASR(final H5Event h5Event, H5BridgeContext h5BridgeContext) {

        // Clears leftover playback and the previous recording, so a later upload holds only this
        // session's audio.
        stopAudioTrack();
        mVoiceData = new byte[0];

        // 动态申请录音权限
        Context context = getApplicationContext();
        String[] permissions = new String[] { Manifest.permission.RECORD_AUDIO };
        // A missing permission is requested, or only logged when a rationale should be shown. In
        // both cases the start below is still scheduled, without waiting for the user's answer.
        if (!PermissionUtils.hasSelfPermissions(context, permissions)) {
            if (PermissionUtils.shouldShowRequestPermissionRationale(h5Event.getActivity(), permissions)) {
                LogCatLog.d(TAG, "startRealTimeASR, apply permission fail, user has forbid permission");
            } else {
                PermissionUtils.requestPermissions(h5Event.getActivity(), permissions, 1);
                LogCatLog.d(TAG, "startRealTimeASR, apply permission");
            }
        }

        mAsrH5BridgeContext = h5BridgeContext;

        //在主线程延迟启动识别
        Handler mHandler = new Handler(Looper.getMainLooper());
        // init and start run on the main looper after 200 ms. A start failure is only logged, and
        // no result is sent to the page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init(h5Event.getParam());
                if (mNlsClient.isStarted()) {
                    H5Log.d(TAG, "startRealTimeASR, mNlsClient is started");
                } else {
                    if (!mNlsClient.start()) {
                        H5Log.d(TAG, "startRealTimeASR, start fail");
                    } else {
                        H5Log.d(TAG, "startRealTimeASR, start success");
                    }
                }
            }
        }, 200);

    }

   /*
    参数
    appKey                    <String>
    authId                    <String>
    secret                    <String>
    text                      <String>       合成文本
   */
    private void startTTS(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Unlike recognition, synthesis builds the client at once on the calling thread and posts
        // the request immediately; the page is answered only by the end-of-synthesis callback.
        init(h5Event.getParam());

        mTtsH5BridgeContext = h5BridgeContext;

        String text = H5Utils.getString(h5Event.getParam(), "text");

        mNlsClient.PostTtsRequest(text);
        H5Log.d(TAG, "startTTS, start success");
    }

    private void stopAudioTrack() {

        try {
            // Only a track in STATE_INITIALIZED is stopped and released; any other track is left
            // alone and the field keeps its reference.
            if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        } catch (Exception e) {
            H5Log.e(TAG, "stopAudioTrack", e);
        }
    }

    /**
     needUpload	<String>		是否需要上传语音，"T"为上传
     bizType	<String>		上传业务类型，默认security_verifyid
     */
    private void stopRealTimeASR(H5Event h5Event, final H5BridgeContext bridgeContext) {

        // Nothing was ever started, so the reply is success "no" and there is no upload.
        if (mNlsClient == null) {
            H5Log.d(TAG, "stopRealTimeASR, mNlsClient is null");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", "no");
            bridgeContext.sendBridgeResult(jsonObject);
            return;
        }

        if (mNlsClient.isStarted()) {
            H5Log.d(TAG, "stopRealTimeASR, success");
            mNlsClient.stop();
        } else {
            H5Log.d(TAG, "stopRealTimeASR, mNlsClient not start");
        }
        stopAudioTrack();

        final String needUpload = H5Utils.getString(h5Event.getParam(), "needUpload");
        // bizType defaults to security_verifyid when the page omits it.
        final String bizType =  H5Utils.getString(h5Event.getParam(), "bizType", "security_verifyid");

        //上传
        if (StringUtils.equals(needUpload, "T")) {
            // Upload happens only when needUpload is exactly "T". It sends the whole mVoiceData of
            // this session, and the page gets its reply from the upload callback, not immediately.
            APFileReq apFileReq = new APFileReq();
            apFileReq.setUploadData(mVoiceData);
            apFileReq.setBizType(bizType);
            MultimediaFileService multimediaFileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
            multimediaFileService.upLoad(apFileReq, new APFileUploadCallback() {
                @Override
                public void onUploadError(APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", "no");
                    // The failure reply passes the upload response's return code as resultCode.
                    jsonObject.put("resultCode", apFileUploadRsp.getRetCode());

                    H5Log.d(TAG, "stopRealTimeASR, onUploadError, result:" + jsonObject);
                    bridgeContext.sendBridgeResult(jsonObject);
                }

                @Override
                public void onUploadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                    JSONObject jsonObject = new JSONObject();
                    // The success reply gives the page the cloud id of the uploaded audio.
                    jsonObject.put("cloudId", apMultimediaTaskModel.getCloudId());
                    jsonObject.put("success", "yes");
                    H5Log.d(TAG, "stopRealTimeASR, onUploadFinished, result:" + jsonObject);
                    bridgeContext.sendBridgeResult(jsonObject);
                }

                @Override
                public void onUploadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {

                }

                @Override
                public void onUploadStart(APMultimediaTaskModel apMultimediaTaskModel) {

                }
            }, bizType);
        } else {
            // Without an upload, the page gets an empty object as acknowledgement.
            bridgeContext.sendBridgeResult(new JSONObject());
        }

    }

    /**
     * 音频数据转换，short按小端序转为字节
     */
    private byte[] toByteArray(short[] shortArray) {
        // Each sample is split into its low byte and then its high byte; for example, 0x1234
        // becomes 0x34, 0x12, and -1 becomes 0xFF, 0xFF.
        int count = shortArray.length;
        byte[] resultArray = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            int tmp = shortArray[i];
            resultArray[i * 2] = (byte) (tmp);
            resultArray[i * 2 + 1] = (byte) (tmp >> 8);
        }
        return resultArray;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Returns true only for the three actions registered in onPrepare; any other action is
        // left to other handlers.
        String action = event.getAction();
        if (START_REALTIME_ASR.equals(action)) {
            startRealTimeASR(event, bridgeContext);
            return true;
        } else if (STOP_REALTIME_ASR.equals(action)) {
            stopRealTimeASR(event, bridgeContext);
            return true;
        } else if (START_TTS.equals(action)) {
            startTTS(event, bridgeContext);
            return true;
        }

        return false;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction(START_REALTIME_ASR);
        h5EventFilter.addAction(STOP_REALTIME_ASR);
        h5EventFilter.addAction(START_TTS);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Stops a running client and playback, then drops both client and request, so a later
        // stopRealtimeASR sees a null client and replies success "no".
        if (mNlsClient != null && mNlsClient.isStarted()) {
            mNlsClient.stop();
        }
        stopAudioTrack();
        mNlsRequest = null;
        mNlsClient = null;
    }
}
