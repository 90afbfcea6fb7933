/*
 * Bridges the web page's speech-recognition actions to the app's voice input service. handleEvent
 * routes each action: startSpeech binds the service and starts recognition 200 ms later on the
 * main thread; stopSpeech and cancelSpeech end it; isSpeechAvailable reports readiness. The
 * running flag and the cached voiceService are shared by these calls and by the recognition
 * listener. The listener sends each outcome to the page as a "speechRecognizer" event. A page
 * resume drops the cached service and binds it again, so results go to the newest bridge context.
 */
package com.alipay.mobile.nebulabiz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.voice.RecognizeListenerSupprot;
import com.alipay.mobile.framework.service.voice.VoiceInputService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;

public class H5SpeechPlugin extends H5SimplePlugin {
    public static final String TAG = "H5SpeechPlugin";
    private VoiceInputService voiceService;
    public static final String START_SPEECH = "startSpeech";
    public static final String STOP_SPEECH = "stopSpeech";
    public static final String IS_SPEECH_AVAILABLE = "isSpeechAvailable";
    public static final String CANCEL_SPEECH = "cancelSpeech";


    /**
     * Set when recognition starts and cleared on stop, cancel or any result; a second start while
     * it is set does nothing.
     */
    private boolean running = false;

    /**
     * Stays null until the first startSpeech call, and onSpeechResult drops every result while it
     * is null.
     */
    private H5Event h5Event;

    /**
     * Result codes the service passes to onRecognizingResult; each is mapped to a web-side error
     * number in the switch below.
     */
    public static final int SUCCESS = 0;
    public static final int RECOGNIZE_ERROR = 1;
    public static final int RECORDING_ERROR = 2;
    public static final int USER_CANCEL = 3;
    public static final int NOTHING = 4;

    /**
     * Answers error 12 when there are no params or androidKey is empty, for example
     * {"androidKey":""}.
     */
    private void startSpeech(final H5Event event, final H5BridgeContext bridgeContext) {
        this.h5Event = event;

        JSONObject param = event.getParam();
        if(param == null){
            bridgeContext.sendBridgeResult("error", 12);
            return;
        }
        final String androidKey = H5Utils.getString(param, "androidKey");

        if (TextUtils.isEmpty(androidKey)) {
            bridgeContext.sendBridgeResult("error", 12);
        }else{
            // init service.
            bindSpeechService(bridgeContext);
            // Starting is posted 200 ms later on the main looper, after bindSpeechService has set
            // voiceService; the checks inside run only when the task fires.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    H5Log.d(TAG, "RecognizeStart");
                    if (running) {
                        return;
                    }
                    // Error 3 means no VoiceInputService could be found; error 10 means
                    // RecognizeStart returned false.
                    if (voiceService == null) {
                        bridgeContext.sendBridgeResult("error", 3);
                    }else{
                        if (!voiceService.RecognizeStart(androidKey)) {
                            bridgeContext.sendBridgeResult("error", 10);
                        } else {
                            running = true;
                            playSoundOn();
                            bridgeContext.sendBridgeResult("success", "true");
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * Does nothing when the service was never bound; the page still gets success from handleEvent.
     */
    private void stopSpeech(){
        if (voiceService != null ) {
            voiceService.RecognizeStop();
            running = false;
        }
    }

    private void isSpeechAvailable(final H5BridgeContext bridgeContext){
        bindSpeechService(bridgeContext);
        // The service is bound first, so the check can succeed even on the first call of a page.
        bridgeContext.sendBridgeResult("success", voiceService != null && voiceService.isServiceAvailable());
    }

    private void cancelSpeech(){
        H5Log.d(TAG, "cancelSpeech");
        if (voiceService != null ) {
            voiceService.RecognizeCancel();
            running = false;
        }
    }

    // on speech finish.
    private void onSpeechResult(String key, Object result, H5BridgeContext bridgeContext) {
        if (h5Event == null) {
            return;
        }

        JSONObject data = new JSONObject();
        data.put(key, result);
        JSONObject resultObj = new JSONObject();
        resultObj.put("data",data);
        if (bridgeContext != null) {
            bridgeContext.sendToWeb("speechRecognizer", resultObj, null);
        }
    }

    /**
     * Same shape as the other overload, with "uid" set to voiceDataId when that id is not empty.
     */
    private void onSpeechResult(String key, Object result, String voiceDataId, H5BridgeContext bridgeContext) {
        if (h5Event == null) {
            return;
        }

        JSONObject data = new JSONObject();
        data.put(key, result);
        if (!TextUtils.isEmpty(voiceDataId)) {
            data.put("uid", voiceDataId);
        }
        JSONObject resultObj = new JSONObject();
        resultObj.put("data",data);
        if (bridgeContext != null) {
            bridgeContext.sendToWeb("speechRecognizer", resultObj, null);
        }
    }

    /**
     * Binds only when voiceService is null, so the listener keeps the bridgeContext of the call
     * that first bound it; interceptEvent clears the field to rebind with a newer context.
     */
    private void bindSpeechService(final H5BridgeContext bridgeContext) {
        if (voiceService == null) {
            voiceService = (VoiceInputService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .getExtServiceByInterface(VoiceInputService.class.getName());
            if (voiceService != null) {
                voiceService.RecognizeInit(new RecognizeListenerSupprot() {

                    @Override
                    public void onServiceStatChanged(boolean isServiceReady,
                                                     boolean isServiceAvailable) {
                        H5Log.d(TAG, "onServiceStatChanged " + isServiceReady + " "
                                + isServiceAvailable);
                    }

                    // 返回语音识别结果
                    @Override
                    public void onRecognizingResult(int resultCode, String result,
                                                    HashMap<String, Object> rpcData) {
                        // Cleared before the switch, so a new start is allowed after any result
                        // code, including unknown ones.
                        running = false;
                        switch (resultCode) {
                            case SUCCESS:
                                playSoundOff();
                                H5Log.d(TAG, "onRecognizingResult SUCCESS result=" + result);
                                // With no voiceDataId the plain overload is used; a voiceDataId
                                // that is not a String throws ClassCastException, which is logged,
                                // and then no result reaches the page.
                                if (rpcData.get("voiceDataId") == null) {
                                    onSpeechResult("result", result, bridgeContext);
                                }else{
                                    try{
                                        onSpeechResult("result", result, (String)rpcData.get("voiceDataId"), bridgeContext);
                                    }catch(ClassCastException e){
                                        H5Log.e(TAG, "exception detail", e);
                                    }
                                }

                                break;
                            case RECOGNIZE_ERROR: // 识别异常
                                playSoundError();
                                H5Log.d(TAG, "onRecognizingResult RECOGNIZE_ERROR");
                                onSpeechResult("error", 20, bridgeContext);
                                break;
                            case RECORDING_ERROR: // 录音异常
                                playSoundError();
                                H5Log.d(TAG, "onRecognizingResult RECORDING_ERROR");
                                onSpeechResult("error", 21, bridgeContext);
                                break;
                            // The only failure that plays no error sound.
                            case USER_CANCEL: // 用户手动关闭语音服务
                                H5Log.d(TAG, "onRecognizingResult USER_CANCEL");
                                onSpeechResult("error", 23, bridgeContext);
                                break;
                            case NOTHING: // 用户没说话
                                playSoundError();
                                H5Log.d(TAG, "onRecognizingResult NOTHING");
                                onSpeechResult("error", 22, bridgeContext);
                                break;
                            // Unknown codes are only logged; the page gets no event.
                            default:
                                H5Log.d(TAG, "error");
                        }

                    }
                });
            }
        }
    }

    // 播放结束音效
    private void playSoundOff() {
        if (voiceService != null) {
            voiceService.playSoundOff();
        }
    }

    // 播放开始音效
    private void playSoundOn() {
        if (voiceService != null) {
            voiceService.playSoundOn();
        }
    }

    // 报错提示
    private void playSoundError() {
        if (voiceService != null) {
            voiceService.playSoundError();
        }
    }


    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (START_SPEECH.equals(action)) {
            H5Log.d(TAG, "startSpeech");
            startSpeech(event, bridgeContext);
        } else if(STOP_SPEECH.equals(action)){
            H5Log.d(TAG, "stopSpeech");
            stopSpeech();
            bridgeContext.sendBridgeResult("success", "true");
        } else if(IS_SPEECH_AVAILABLE.equals(action)){
            H5Log.d(TAG, "isSpeechAvailable");
            isSpeechAvailable(bridgeContext);
        } else if(CANCEL_SPEECH.equals(action)){
            H5Log.d(TAG, "cancelSpeech");
            cancelSpeech();
            bridgeContext.sendBridgeResult("success", "true");
        } else if("h5PageResume".equals(action)){
            // Returning false leaves h5PageResume to other handlers; its work is done in
            // interceptEvent.
            return false;
        }
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Dropping the cached service forces bindSpeechService to fetch it again and to register a
        // listener tied to this context.
        if ("h5PageResume".equals(event.getAction())) {
            voiceService = null;
            bindSpeechService(context);
        }
        // Returns false every time, so the event is never consumed here.
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(START_SPEECH);
        filter.addAction(STOP_SPEECH);
        filter.addAction(IS_SPEECH_AVAILABLE);
        filter.addAction(CANCEL_SPEECH);
        //进入H5页面时启动服务，防止服务在离开H5页面时异常了
        filter.addAction("h5PageResume");
    }

    @Override
    public void onRelease() {
        stopSpeech();
        // Cleared after stopping so that a later bind fetches the service again.
        voiceService = null;
    }
}
