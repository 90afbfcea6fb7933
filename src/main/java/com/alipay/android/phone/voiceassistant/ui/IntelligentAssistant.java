/*
 * Voice-search screen. onCreate builds the UI controllers from the launch Intent, binds them to
 * the BotController's search engine and starts recognition, and nlsListener.onReady then hands
 * over the RecognitionRunner that later starts, stops and cancels go through. Presses and releases
 * on the voice input drive recordingListener, which sets assistantController.busy and, on a valid
 * release, stops recording and schedules a TimeOutTask under taskTimeOutKey. Each outcome in
 * recognitionCallback removes that task and updates the panels. needsRefresh, written along these
 * paths, is read in onResume to reset the input and the engine, and network loss cancels
 * recognition and shows an error.
 */
package com.alipay.android.phone.voiceassistant.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources.IdResources;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources.StringResources;
import com.alipay.android.phone.voiceassistant.c.ImageLoader2;
import com.alipay.android.phone.voiceassistant.bot.BotController;
import com.alipay.android.phone.voiceassistant.bot.CdpSpaceCache;
import com.alipay.android.phone.voiceassistant.bot.RecognitionRunner;
import com.alipay.android.phone.voiceassistant.bot.RecognitionStageListener;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.speech.cache.ImageCacheManager;
import com.alipay.android.phone.voiceassistant.speech.callback.SearchCallback;
import com.alipay.android.phone.voiceassistant.speech.result.SearchResult2;
import com.alipay.android.phone.voiceassistant.speech.search.FlyBirdDataHolder;
import com.alipay.android.phone.voiceassistant.speech.search.SearchResultCallback;
import com.alipay.android.phone.voiceassistant.speech.util.ResultStatus2;
import com.alipay.android.phone.voiceassistant.speech.util.SearchDispatcher;
import com.alipay.android.phone.voiceassistant.speech.util.SearchLogger;
import com.alipay.mobile.common.adapter.RigorousNetworkConnReceiver;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.multimedia.widget.APMGifView;
import com.alipay.voiceassistant.widget.AntAnimController;
import com.alipay.voiceassistant.widget.FilterBarController;
import com.alipay.voiceassistant.widget.FloatingTipController;
import com.alipay.voiceassistant.widget.ListViewController;
import com.alipay.voiceassistant.widget.PermissionHelper2;
import com.alipay.voiceassistant.widget.VoiceInputListener;
import com.alipay.voiceassistant.widget.VoiceInputView;
import com.alipay.voiceassistant.widget.VoiceStateListener;

import java.util.List;

public class IntelligentAssistant extends BaseActivity implements SearchResultCallback {
    /**
     * Null until nlsListener.onReady delivers it. Uses here check for null, except
     * onStartRecording, which relies on busy; this class sets busy to true only alongside a
     * non-null recognizer.
     */
    private RecognitionRunner recognizer;

    FloatingTipController floatingTip;

    VoiceInputView voiceInputView;

    /**
     * Holds the time of the last release, written at the end of onRecordEnd and compared against
     * the 500 ms limits on the next press and release.
     */
    private long lastStartTime = 0;

    /**
     * Written whenever a press is handled in onRecordStart, in both branches, so onRecordEnd
     * measures the hold time against it.
     */
    private long lastStopTime = 0;

    private FilterBarController filterBar;

    private PermissionHelper2 permissionHelper;

    /**
     * Key under which TimeOutTask is scheduled on ThreadHandler; callbacks that end a recognition
     * remove the task by this key.
     */
    private final String taskTimeOutKey = "task-time-out";

    private SearchRequest2 intentParams;

    /**
     * Marks the input and search engine for a reset the next time the screen resumes; onResume
     * consumes it and clears it.
     */
    private boolean needsRefresh = false;

    private View backButton;

    private SearchDispatcher voiceSession;

    private AntAnimController antAnimation;

    private ListViewController listPanel;

    private VoiceInputListener recordingListener = new VoiceInputListener() {

        @Override
        public final void onRecordStart() {
            antAnimation.play("ant_listening");
            voiceSession.onRecordStart();
            // a press too soon after the previous release is rejected
            if (System.currentTimeMillis() - lastStartTime < 500) {
                floatingTip.showTip(VoiceAssistantResources.StringResources.click_too_much);
                // A rejected press still counts as a start for the hold-time check in onRecordEnd.
                lastStopTime = System.currentTimeMillis();
            } else {
                // An accepted press asks for RECORD_AUDIO, plus READ_CONTACTS when the input view
                // wants it. Recording only starts if the recognizer is ready, and busy then tells
                // the other callbacks a recording is live.
                requestPermissions(false);
                if (recognizer != null) {
                    recognizer.start();
                    assistantController.getSearchEngine().reset();
                    needsRefresh = true;
                    assistantController.busy = true;
                }
                lastStopTime = System.currentTimeMillis();
            }

        }

        @Override
        public final void onCancelStateChanged(boolean cancel) {
            // Cancel feedback is only shown while a recording started by onRecordStart is live.
            if (assistantController.busy) {
                floatingTip.setCancelState(cancel);
            }
        }

        @Override
        public final void onRecordEnd(boolean canOperate) {
            antAnimation.play("ant_default");
            voiceInputView.finishRecording(assistantController.getSearchEngine());
            floatingTip.setShowing(false);
            if (canOperate) {
                voiceSession.onRecordFinish();
                // lastStartTime still holds the previous release here, so a release within 500 ms
                // of it (the case of a rejected rapid press) is cancelled without a tip.
                if (System.currentTimeMillis() - lastStartTime < 500) {
                    cancelRecognition(true);
                } else if (System.currentTimeMillis() - lastStopTime < 1000) {
                    floatingTip.showTip(VoiceAssistantResources.StringResources.error_record_to_short);
                    cancelRecognition(false);
                } else {
                    // Loading and the 15000 ms timeout only apply if the press actually started
                    // the recognizer. A later result, error or cancel removes the timeout.
                    if (assistantController.busy) {
                        voiceInputView
                            .showLoading(assistantController.getSearchEngine());
                        antAnimation.playLoading();
                        ThreadHandler.getInstance().addUiTask(taskTimeOutKey, new TimeOutTask(IntelligentAssistant.this),
                            15000);
                    }
                    if (recognizer != null) {
                        // The cancelled flag is cleared before stop, the opposite of what
                        // cancelRecognition(true) does for the other branches.
                        recognizer.setCancelled(false);
                        recognizer.stop();
                    }
                }
                needsRefresh = true;
            } else {
                // With canOperate false the recording is abandoned, and needsRefresh is only set
                // if a recording had really started.
                voiceSession.onRecordCancel();
                cancelRecognition(true);
                floatingTip.setShowing(false);
                assistantController.getSearchEngine().reset();
                if (assistantController.busy) {
                    needsRefresh = true;
                }
            }
            // busy is cleared on every release, so onStartRecording and onCancelStateChanged
            // ignore events that arrive afterwards. lastStartTime then records this release.
            assistantController.busy = false;
            antAnimation.reset();
            lastStartTime = System.currentTimeMillis();
        }
    };

    private VoiceStateListener inputWatcher = new VoiceStateListener() {

        @Override
        public final void onIdle() {
            antAnimation.play("ant_default");
        }

        @Override
        public final void onVolumeChanged(int volume) {
            // Any positive level switches to the listening animation; zero or below returns to
            // default.
            if (volume > 0) {
                antAnimation.play("ant_listening");
            } else {
                antAnimation.play("ant_default");
            }
        }
    };

    BotController assistantController;

    private final SearchCallback recognitionCallback = new SearchCallback() {

        @Override
        public final void onRecognitionStart() {
            voiceInputView.showLoading(assistantController.getSearchEngine());
            antAnimation.playLoading();
            // Arms the same 15000 ms timeout under taskTimeOutKey as a valid voice release does.
            ThreadHandler.getInstance().addUiTask(taskTimeOutKey, new TimeOutTask(IntelligentAssistant.this),
                15000);
            filterBar.setShowing(false);
            voiceInputView.onSearchStarted();
        }

        @Override
        public final void onError(int code) {
            ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
            floatingTip.setShowing(false);
            voiceInputView.finishRecording(assistantController.getSearchEngine());
            antAnimation.playError();
            // Codes 0 to 4 map to tips. Any other code leaves stringRes at 0, so no tip is shown,
            // but needsRefresh is still set.
            int stringRes = 0;
            switch(code) {
                case 0:
                    stringRes = VoiceAssistantResources.StringResources.system_error;
                    break;
                case 2:
                    stringRes = VoiceAssistantResources.StringResources.recording_error;
                    break;
                case 4:
                    stringRes = VoiceAssistantResources.StringResources.requset_timeout;
                    break;
                case 1:
                    stringRes = VoiceAssistantResources.StringResources.recognize_error;
                    break;
                case 3:
                    stringRes = VoiceAssistantResources.StringResources.connection_limit;
                    break;
            }
            if (stringRes > 0) {
                floatingTip.showTip(stringRes);
            }
            needsRefresh = true;
        }

        @Override
        public final void onModelResult(GlobalSearchModel model, boolean shouldClose, String keyWord) {
            ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
            // Unlike onResult, this leaves the recording view and needsRefresh unchanged.
            // shouldClose resets the engine before the model is shown.
            if (shouldClose) {
                assistantController.getSearchEngine().reset();
            }
            listPanel.setShowing(true);
            antAnimation.reset();
            assistantController.getSearchEngine().showModel(model, false, keyWord);
        }

        @Override
        public final void onResult(SearchResult2 result) {
            ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
            voiceInputView.finishRecording(assistantController.getSearchEngine());
            floatingTip.setShowing(false);
            listPanel.setShowing(true);
            antAnimation.reset();
            assistantController.getSearchEngine().showResult(result);
            voiceInputView.showResult(result);
            // A delivered result is kept when the screen resumes, because onResume only resets
            // while needsRefresh is true.
            needsRefresh = false;
        }

        @Override
        public final void onCancel() {
            ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
            floatingTip.setShowing(false);
            voiceInputView.finishRecording(assistantController.getSearchEngine());
            antAnimation.reset();
        }

        @Override
        public final void onFinalModelResult(GlobalSearchModel model, boolean cancelRequest, String keyWord) {
            ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
            floatingTip.setShowing(false);
            voiceInputView.finishRecording(assistantController.getSearchEngine());
            // A cancelled request marks the screen for a reset on the next resume; otherwise the
            // model shown here stays.
            needsRefresh = cancelRequest;
            listPanel.setShowing(true);
            antAnimation.reset();
            assistantController.getSearchEngine().showModel(model, false, keyWord);
        }

        @Override
        public final void onNoSound() {
            ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
            voiceInputView.resetInput(assistantController.getSearchEngine());
            floatingTip.setShowing(false);
            floatingTip.showTip(VoiceAssistantResources.StringResources.error_no_sound);
            needsRefresh = true;
        }

        @Override
        public final void onNoPermission() {
            ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
            Toast.makeText(getApplication(),
                getString(VoiceAssistantResources.StringResources.error_no_premission),
                Toast.LENGTH_LONG).show();
            voiceInputView.showError(VoiceAssistantResources.StringResources.error_no_premission,
                assistantController.getSearchEngine());
            // Keeps the permission error visible instead of letting onResume reset it.
            needsRefresh = false;
        }
    };

    private NetworkConnectListener networkListener;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    RecognitionStageListener nlsListener = new RecognitionStageListener() {
        @Override
        public final void onReady(RecognitionRunner asrService) {
            // This is the only place the recognizer is set, and input is enabled only once it
            // exists.
            recognizer = asrService;
            voiceInputView.enableInput(assistantController.getSearchEngine());
        }

        @Override
        public final void onStartRecording(NlsClient nlsClient) {
            super.onStartRecording(nlsClient);
            LogCatLog.i("speech", "*# onStartRecognizing #*");
            // Only reacts while the press that started recognition is still held, because busy is
            // cleared on release.
            if (assistantController.busy) {
                recognizer.setCancelled(false);
                voiceInputView.onRecordingStarted();
                floatingTip.showRecording();
            }
        }

        @Override
        public final void onInitFailed() {
            voiceInputView.showError(0, assistantController.getSearchEngine());
            needsRefresh = false;
        }

        @Override
        public final void onVoiceVolume(int i) {
            voiceInputView.volumeView.updateVolume(i);
        }
    };

    private PermissionHelper2.PermissionCallback permissionCallback = new PermissionHelper2.PermissionCallback() {
        @Override
        public void onResult(List<String> perms) {
            boolean result = false;
            // result ends true only if RECORD_AUDIO appears in perms. An empty list leaves it
            // false, and nothing happens.
            for (String perm : perms) {
                result = Manifest.permission.RECORD_AUDIO.equals(perm);
                if (result) {
                    break;
                }
            }
            if (result) {
                voiceInputView.onRecordPermissionResult();
            }
        }
    };

    @Override
    public final void onSearchResult(FlyBirdDataHolder dataHolder, List<GlobalSearchModel> resultList,
        String rawJson, boolean host, String keyWord) {
        // results for a keyword that no longer matches the input are dropped
        if (keyWord != null && voiceInputView.inputText != null) {
            // Example: a result for "taxi" that arrives after the field has changed to "tax" is
            // ignored, and the field is trimmed before comparing. If either keyWord or inputText
            // is null, the result is applied.
            if (!keyWord.equals(voiceInputView.inputText.getText().toString().trim())) {
                return;
            }
        }
        filterBar.update(dataHolder, resultList, rawJson, host, keyWord);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SearchLogger.onPageBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(VoiceAssistantResources.LayoutResources.activity_intelligent);
        // ThreadHandler is initialized before any UI task, including the timeouts, can be posted
        // to it.
        ThreadHandler.getInstance().init(this);
        try {
            Intent intent = getIntent();
            // A bad Intent finishes the activity before any controller is built, which is why
            // onDestroy checks them for null.
            intentParams = new SearchRequest2(intent);
            ImageCacheManager.init(SearchLogger.getContext(), intentParams.bizType);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
            finish();
            return;
        }
        backButton = findViewById(IdResources.back);
        listPanel = new ListViewController(findViewById(IdResources.listview_parent), intentParams);
        floatingTip = new FloatingTipController(findViewById(IdResources.floating_tip));
        antAnimation = new AntAnimController((APMGifView) findViewById(IdResources.ant_anim));
        filterBar = new FilterBarController(findViewById(IdResources.filter_bar),
            intentParams);
        voiceInputView = new VoiceInputView(findViewById(IdResources.voice_input_view),
            recordingListener, inputWatcher, floatingTip, intentParams.bizType);

        backButton.setOnClickListener(backClickListener);
        // The search engine is bound to the list panel, this callback and the input view before
        // recognition starts or any search runs.
        assistantController = BotController.getInstance(this).init(recognitionCallback, intentParams);
        assistantController.getSearchEngine().bind(listPanel, this, voiceInputView);

        // Fills ResultStatus2's shared texts from this activity's string resources.
        ResultStatus2.setNoResultText(getString(StringResources.no_result));
        ResultStatus2.noContactText = getString(StringResources.no_contact);
        ResultStatus2.openAppText = getString(StringResources.open_app);
        ResultStatus2.netErrorText = getString(StringResources.net_error);
        // The recognizer is delivered through nlsListener.onReady.
        assistantController.startRecognition(nlsListener);
        // At creation only READ_CONTACTS is requested; RECORD_AUDIO is requested on each accepted
        // press.
        requestPermissions(true);
        networkListener = new NetworkConnectListener(this);
        networkListener.register();
        antAnimation.reset();
        // A query the engine already holds is searched right away when no recording is in
        // progress.
        if (!assistantController.busy && assistantController.getSearchEngine().hasQuery()) {
            antAnimation.reset();
            filterBar.setShowing(false);
            assistantController.performSearch();
        }
        // The dispatcher is created last and stored on intentParams. recordingListener, onPause
        // and onResume call into it.
        voiceSession = new SearchDispatcher(this, intentParams);
        intentParams.dispatcher = voiceSession;
        voiceSession.start();
    }

    private void requestPermissions(boolean contact) {
        // Created once and reused, so onRequestPermissionsResult always reaches the helper that
        // made the request.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper2(this, intentParams, permissionCallback);
        }
        String[] perms;
        // contact is true from onCreate, which asks only for READ_CONTACTS. It is false from a
        // press, which asks for RECORD_AUDIO, plus READ_CONTACTS when the input view sets
        // requestContacts.
        if (contact) {
            perms = new String[] {Manifest.permission.READ_CONTACTS};
        } else {
            if (voiceInputView.requestContacts) {
                perms = new String[] {Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_CONTACTS};
            } else {
                perms = new String[] {Manifest.permission.RECORD_AUDIO};
            }
        }
        permissionHelper.request(perms, contact);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the runner and clears its listener reference.
        if (recognizer != null) {
            recognizer.stop();
            recognizer.listener = null;
        }
        if (networkListener != null) {
            networkListener.unregister();
            networkListener = null;
        }
        // filterBar is built after listPanel and antAnimation, so a non-null filterBar means all
        // three exist. All are null when onCreate returned early.
        if (filterBar != null) {
            antAnimation.dispose();
            listPanel.dispose();
            filterBar.dispose();
        }
        if (intentParams != null) {
            CdpSpaceCache.getInstance().clearTips(intentParams.bizType);
        }
        // Shared singletons are released last, after the controllers that used them have been
        // disposed.
        BotController.release(this);
        ThreadHandler.getInstance().dispose();
        ImageLoader2.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops the pending timeout and cancels any recording. busy is cleared
        // so later recognizer events are ignored.
        ThreadHandler.getInstance().removeUiTask(taskTimeOutKey);
        cancelRecognition(true);
        floatingTip.setShowing(false);
        voiceInputView.finishRecording(assistantController.getSearchEngine());
        assistantController.busy = false;
        voiceSession.pause();
    }

    /** Sets the cancelled flag, then cancels. Does nothing while recognizer is null (set in nlsListener.onReady). */
    private void cancelRecognition(boolean cancelled) {
        if (recognizer != null) {
            recognizer.setCancelled(cancelled);
            recognizer.cancel();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // The helper handles the result first, then the framework.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a silent recording sets needsRefresh in onNoSound, so returning to the screen
        // resets the input and the engine. A shown result had already cleared the flag, so it is
        // kept.
        if (needsRefresh) {
            voiceInputView.resetInput(assistantController.getSearchEngine());
            assistantController.getSearchEngine().restore();
            needsRefresh = false;
            assistantController.getSearchEngine().reset();
        }
        if (intentParams != null) {
            // autoSearch re-runs the search on every resume, independently of needsRefresh.
            if (intentParams.autoSearch) {
                assistantController.refreshSearch();
            }
        }
        assistantController.getSearchEngine().onResume();
        voiceSession.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public class NetworkConnectListener extends RigorousNetworkConnReceiver {
        public NetworkConnectListener(Context context) {
            super(context);
        }

        @Override
        public void onReceivee(Context context, Intent intent) {
            // Losing the network cancels recognition, shows the error and clears needsRefresh so
            // onResume does not reset the error away; regaining the network re-enables input.
            if (!SearchLogger.isNetworkAvailable(context)) {
                needsRefresh = false;
                if (recognizer != null) {
                    recognizer.cancel();
                    recognizer.setCancelled(true);
                }
                voiceInputView.showError(VoiceAssistantResources.StringResources.no_network,
                    assistantController.getSearchEngine());
            } else {
                LogCatLog.e("speech", "有网络");
                voiceInputView.enableInput(assistantController.getSearchEngine());
            }

        }
    }
}
