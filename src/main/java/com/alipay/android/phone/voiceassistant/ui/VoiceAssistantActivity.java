/*
 * Runs the voice assistant screen. onCreate reads the launch intent into a SearchRequest2, builds
 * the view controllers, binds them to the BotController search engine and starts a recognition
 * session. It then shows either the tips panel or the welcome path, depending on the entrance.
 * Pressing and releasing the voice view drives the recognizer through recordListener. Results,
 * events and errors come back through sessionListener, which updates the views and cancels the
 * pending timeout. Three shared flags tie the callbacks together: busy marks an active recording,
 * needsRefresh makes onResume reset the views and onPause clear the tips, and idle decides whether
 * a network error card clears the result list.
 */
package com.alipay.android.phone.voiceassistant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.bot.BotController;
import com.alipay.android.phone.voiceassistant.bot.CdpSpaceCache;
import com.alipay.android.phone.voiceassistant.bot.RecognitionRunner;
import com.alipay.android.phone.voiceassistant.bot.RecognitionStageListener;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.bot.SpaceInfoFetcher;
import com.alipay.android.phone.voiceassistant.core.callback.SearchCallback;
import com.alipay.android.phone.voiceassistant.engine.config.ImageCacheManager;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;
import com.alipay.android.phone.voiceassistant.core.task.BackgroundTasks;
import com.alipay.android.phone.voiceassistant.core.util.ResultStatus2;
import com.alipay.android.phone.voiceassistant.core.util.SearchDispatcher;
import com.alipay.android.phone.voiceassistant.core.util.SearchLogger;
import com.alipay.android.phone.voiceassistant.c.ImageLoader2;
import com.alipay.mobile.common.adapter.RigorousNetworkConnReceiver;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.multimedia.widget.APMGifView;
import com.alipay.voiceassistant.view.AntAnimController;
import com.alipay.voiceassistant.view.FilterBarController;
import com.alipay.voiceassistant.view.FloatingTipController;
import com.alipay.voiceassistant.view.HelpPanel;
import com.alipay.voiceassistant.view.ListViewController;
import com.alipay.voiceassistant.view.PermissionHelper2;
import com.alipay.voiceassistant.view.TipsPanel;
import com.alipay.voiceassistant.view.TipsPanelTask;
import com.alipay.voiceassistant.view.VoiceInputListener;
import com.alipay.voiceassistant.view.VoiceViewController;
import com.alipay.voiceassistant.view.VoiceViewLoadingTask;
import com.alipay.voiceassistant.view.VoiceViewPermissionTask;
import com.alipay.voiceassistant.view.VoiceViewStartTask;
import com.alipay.voiceassistant.view.WelcomePanel;
import com.alipay.voiceassistant.view.WelcomePanelTask;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

public class VoiceAssistantActivity extends BaseActivity {

    /**
     * Created and registered in onCreate, then unregistered and set to null in onDestroy.
     */
    private NetworkConnectListener networkListener;

    /**
     * Created lazily by the first requestPermissions call, which onCreate makes, and then reused
     * for every request and for onRequestPermissionsResult.
     */
    private PermissionHelper2 permissionChecker;

    /**
     * Key of the 15 s timeout scheduled in setLoadingState(true). The event, result, finish,
     * error, no-sound and no-permission callbacks and onPause remove it, so TimeOutTask fires only
     * if none of those came first.
     */
    private final String timeOutTaskId = "task-time-out";

    /**
     * Assigned only in onSessionReady. While it is null, onPress starts no recording and busy
     * stays false.
     */
    private RecognitionRunner recognizer;

    private SearchRequest2 voiceRequest;

    /**
     * Read from the "closeHelper" extra, which defaults to false, and handed to HelpPanel.
     */
    private boolean closeHelper;

    /**
     * Set after a recording, error or no-sound result leaves stale output on screen. onResume then
     * resets the voice view and engine and reshows tips, and onPause clears the tips panel. The
     * event, permission, cancel and network-loss paths clear it.
     */
    private boolean needsRefresh;

    /**
     * Taken from the "hotWordKey" extra. It names the preferences file that holds cached tips and
     * is the key under which tips are saved in CdpSpaceCache.
     */
    private String hotWord;

    /**
     * Package-private, like voiceView and floatingTip, so the static TimeOutTask can reach it
     * through its activity reference.
     */
    BotController voiceSession;

    VoiceViewController voiceView;

    private HelpPanel helperView;

    FloatingTipController floatingTip;

    private TipsPanel tipsPanel;

    private ListViewController resultList;

    private FilterBarController filterBar;

    private WelcomePanel welcomePanel;

    private AntAnimController antAnim;

    private SearchDispatcher tracker;    // insert a tracker listener to voiceRequest

    /**
     * Time of the last release. A press or a valid release less than 500 ms after it counts as too
     * fast.
     */
    private long lastEventTime = 0;
    /**
     * Time of the last press. Example: with the last release long past, a press at 2000 and a
     * valid release at 2600 gives 600 < 1000, so the recording is cancelled and the too-short tip
     * is shown.
     */
    private long lastRecordTime = 0;

    /**
     * Set true by the event, finished and ready-result callbacks, and set false by each press that
     * starts recording. The network-loss handler passes it as clearList to showErrorTips.
     */
    private boolean idle = false;

    /**
     * Also reached from onCreate when the intent cannot be read. The log line follows the base
     * finish.
     */
    @Override
    public void finish() {
        super.finish();
        LogCatLog.i("speech", "*# finish #*");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(VoiceAssistantResources.LayoutResources.voice_assistant);

        // Initialized before anything schedules UI tasks. onDestroy disposes it on every path,
        // including the early return.
        ThreadHandler.getInstance().init(this);

        // Any exception while reading the extras or building the request finishes the activity and
        // returns before any controller exists. That is why onDestroy checks tipsPanel for null.
        try {
            Intent intent = getIntent();
            hotWord = intent.getStringExtra("hotWordKey");
            closeHelper = intent.getBooleanExtra("closeHelper", false);

            voiceRequest = new SearchRequest2(intent);
            ImageCacheManager.init(SearchLogger.getLogger(), voiceRequest.entrance);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
            finish();
            return;
        }

        String entrance = voiceRequest.entrance;

        // enable help panel
        helperView = new HelpPanel(this, closeHelper, helperListener, voiceRequest);

        // floating tip
        floatingTip = new FloatingTipController(findViewById(VoiceAssistantResources.IdResources.floating_tip));

        voiceView = new VoiceViewController(
                findViewById(VoiceAssistantResources.IdResources.voice_view_parent),
                recordListener, floatingTip);

        resultList = new ListViewController(
                findViewById(VoiceAssistantResources.IdResources.listview_parent), voiceRequest);

        // init tips controller
        tipsPanel = new TipsPanel(findViewById(VoiceAssistantResources.IdResources.tips_panel2));

        // init welcome panel
        welcomePanel = new WelcomePanel(this,
                (ViewGroup) findViewById(VoiceAssistantResources.IdResources.welcome_bn_container));

        antAnim = new AntAnimController((APMGifView) findViewById(VoiceAssistantResources.IdResources.ant_anim));
        filterBar = new FilterBarController(findViewById(VoiceAssistantResources.IdResources.filter_bar),
                voiceRequest);

        // start voice session
        voiceSession = BotController.getInstance(this).init(sessionListener, voiceRequest);
        // Hands the result list and filter bar to the engine that the callbacks below drive
        // through showResult, showEvent and showLoading.
        voiceSession.getSearchEngine().bind(resultList, filterBar, null);

        // Fills the static ResultStatus2 texts from this activity's resources before recognition
        // starts.
        ResultStatus2.setNoResultText(getString(VoiceAssistantResources.StringResources.no_result));
        ResultStatus2.noContactText = getString(VoiceAssistantResources.StringResources.no_contact);
        ResultStatus2.openAppText = getString(VoiceAssistantResources.StringResources.open_app);
        ResultStatus2.netErrorText = getString(VoiceAssistantResources.StringResources.net_error);

        // The prepared runner arrives later through recognizeListener.onSessionReady. The next
        // call, requestPermissions(true), asks only for contacts, with force set.
        voiceSession.startRecognition(recognizeListener);

        // check permission
        requestPermissions(true);

        // register network receiver
        networkListener = new NetworkConnectListener(getApplicationContext());
        // Stays registered for the activity's whole lifetime.
        networkListener.register();

        antAnim.reset();

        // Tips path: the lorrezo and transfer entrances, or whenever
        // ImageCacheManager.isSuppressed(). This is the only place hidden becomes false, which
        // later picks showTips over sendWelcome.
        if ("speech_lorrezo".equalsIgnoreCase(entrance) || "transfer".equalsIgnoreCase(entrance)
                || ImageCacheManager.isSuppressed()) {
            // init tips panel
            tipsPanel.hidden = false;
            // The panel keeps the hot word, and its title, body and five tip views are looked up
            // from its own root. Indexes 0 to 4 of tips are written.
            tipsPanel.hotWord = hotWord;
            tipsPanel.root.setVisibility(View.VISIBLE);
            tipsPanel.title = (APTextView) tipsPanel.root.findViewById(VoiceAssistantResources.IdResources.tips_title);
            tipsPanel.body = tipsPanel.root.findViewById(VoiceAssistantResources.IdResources.tips_body);
            tipsPanel.tips[0] = (APTextView) tipsPanel.body.findViewById(VoiceAssistantResources.IdResources.tips0);
            tipsPanel.tips[1] = (APTextView) tipsPanel.body.findViewById(VoiceAssistantResources.IdResources.tips1);
            tipsPanel.tips[2] = (APTextView) tipsPanel.body.findViewById(VoiceAssistantResources.IdResources.tips2);
            tipsPanel.tips[3] = (APTextView) tipsPanel.body.findViewById(VoiceAssistantResources.IdResources.tips3);
            tipsPanel.tips[4] = (APTextView) tipsPanel.body.findViewById(VoiceAssistantResources.IdResources.tips4);
            CdpSpaceCache spaceCache = CdpSpaceCache.getInstance();
            Resources resources = tipsPanel.root.getResources();
            // Example: entrance "Transfer" matches case-insensitively and picks tips_str_transfer.
            // An entrance matching neither name reaches this branch only because isSuppressed()
            // was true, and gets the general tips_string.
            String defaultTips = "speech_lorrezo".equalsIgnoreCase(entrance)
                    ? resources.getString(VoiceAssistantResources.StringResources.tips_str_o2o)
                    : "transfer".equalsIgnoreCase(entrance)
                    ? resources.getString(VoiceAssistantResources.StringResources.tips_str_transfer)
                    : resources.getString(VoiceAssistantResources.StringResources.tips_string);
            // The panel's listener is attached to the shared cache before tips are saved and
            // fetched, so updates reported through the cache go to this panel.
            spaceCache.listener = tipsPanel.tipsListener;
            // prefer the tips cached for this hot word
            String cachedTips = SharedPreferencesManager.getInstance(
                    AlipayApplication.getInstance().getApplicationContext(),
                    "voice_assistant_" + hotWord).getString("tips", null);
            // A non-empty "tips" value in the preferences file "voice_assistant_" plus hotWord
            // wins over the entrance default. A missing or empty value falls back to defaultTips.
            if (!TextUtils.isEmpty(cachedTips)) {
                spaceCache.saveTips(hotWord, cachedTips);
            } else {
                spaceCache.saveTips(hotWord, defaultTips);
            }
            // load tips in the background
            BackgroundExecutor.execute(new SpaceInfoFetcher(spaceCache, hotWord));
            // SpaceInfoFetcher runs on BackgroundExecutor. The listener is also called directly
            // with null, so the panel updates once right away instead of only after the fetch.
            tipsPanel.tipsListener.onSpaceUpdated(null);
        } else {
            // show welcome
            if (ImageCacheManager.shouldShowWelcome()) {
                // Welcome buttons appear only when ImageCacheManager allows it.
                welcomePanel.show(true);
            }

            // On the non-tips path, the source key and value are recorded in the request's
            // actionSrcMap.
            voiceRequest.actionSrcMap.put(ImageCacheManager.sourceKey, ImageCacheManager.sourceValue);
        }

        // When hidden is still set, the bot sends its welcome; otherwise the tips are scheduled.
        if (tipsPanel.hidden) {
            BotController.getInstance(this).sendWelcome();
        } else {
            showTips();
        }

        // init tracker
        tracker = new SearchDispatcher(this, voiceRequest);
        // The tracker is stored as the request's context before start().
        voiceRequest.context = tracker;
        tracker.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null tipsPanel means onCreate returned early and the controllers were never built, so
        // only the ThreadHandler is disposed.
        if (tipsPanel == null) {
            ThreadHandler.getInstance().dispose();
            return;
        }
        tipsPanel.clear();
        // Stops the runner and drops its client reference.
        if (recognizer != null) {
            recognizer.stop();
            recognizer.client = null;
        }

        if (networkListener != null) {
            networkListener.unregister();
            networkListener = null;
        }

        antAnim.dispose();
        resultList.dispose();
        filterBar.dispose();
        // Clears the shared cache's tips for the request's entrance, then releases the
        // BotController tied to this activity.
        CdpSpaceCache.getInstance().clearTips(voiceRequest.entrance);
        BotController.release(this);
        ThreadHandler.getInstance().dispose();

        ImageLoader2.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back while the help panel is showing only hides it. super.onKeyDown is skipped and false
        // is returned, so this press never reaches the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && helperView.showing) {
            // close the help panel
            helperView.hide();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending timeout, so TimeOutTask cannot fire while the screen is paused.
        ThreadHandler.getInstance().removeUiTask(timeOutTaskId);
        if (needsRefresh) {
            tipsPanel.clear();
        }
        // The runner is marked cancelled before cancel(), the same order the invalid-release path
        // uses.
        if (recognizer != null) {
            recognizer.setCancelled(true);
            recognizer.cancel();
        }
        floatingTip.setTipVisible(false);
        // Returns the view to idle and clears busy, so move and start callbacks are ignored until
        // the next press.
        voiceView.showIdle(voiceSession.getSearchEngine());
        voiceSession.busy = false;

        tracker.pause();
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissionChecker is non-null here because every request goes through
        // requestPermissions, which creates it first.
        permissionChecker.handleResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only when a recording or error set needsRefresh. It resets the voice view and
        // engine, clears the flag, then shows tips or restores the result views.
        if (needsRefresh) {
            voiceView.resetView(voiceSession.getSearchEngine());
            needsRefresh = false;
            voiceSession.getSearchEngine().reset();
            showTips();
        }

        // While the request's resultFlag is set, the bot's callback is sent again on every resume.
        if (voiceRequest != null && voiceRequest.resultFlag) {
            voiceSession.sendCallBack();
        }

        voiceSession.getSearchEngine().resume();

        tracker.resume();
    }

    /**
     * show tips when the search engine is ready, otherwise restore the result views
     */
    private void showTips() {
        // A ready engine hides the results and filter bar. A not-ready engine gets the result list
        // back with the tips cleared instead.
        if (voiceSession.getSearchEngine().isReady()) {
            antAnim.reset();
            resultList.setVisible(false);
            filterBar.setVisible(false);
            if (!tipsPanel.hidden) {
                tipsPanel.setVisible(true);
                // Removing "task-tips" first drops tasks queued by an earlier call. The panel task
                // and title run now, the body after 200 ms, and the roll after 5000 ms, but only
                // when pageCount is 2 or more.
                ThreadHandler.getInstance().removeUiTask("task-tips");
                ThreadHandler.getInstance().addUiTask(new TipsPanelTask(tipsPanel));
                ThreadHandler.getInstance().addUiTask("task-tips", tipsPanel.titleTask);
                ThreadHandler.getInstance().addUiTask("task-tips", tipsPanel.bodyTask, 200);
                // rotate the tips when there is more than one page
                if (tipsPanel.pageCount > 1) {
                    ThreadHandler.getInstance().addUiTask("task-tips", tipsPanel.rollTask, 5000);
                }
            }
        } else {
            resetViews();
        }
    }

    /**
     * Builds an ErrorTips card marked noHistory. Title and description are read only for positive
     * resource ids, so passing 0 leaves that field unset. clearList goes straight to showResult.
     */
    private void showErrorTips(int titleResId, int descResId, boolean clearList) {
        tipsPanel.clear();
        antAnim.showError();
        resultList.setVisible(true);
        filterBar.setVisible(true);

        // show error tips card
        GlobalSearchModel m = new GlobalSearchModel();
        m.ext.put("noHistory", "true");
        m.templateId = TemplateIds.ErrorTips.value;
        if (titleResId > 0) {
            m.name = getString(titleResId);
        }
        if (descResId > 0) {
            m.desc = getString(descResId);
        }

        voiceSession.getSearchEngine().showResult(m, clearList, null);
    }

    /**
     * With force set, only READ_CONTACTS is requested, with force. Otherwise RECORD_AUDIO and
     * READ_CONTACTS are requested without force. onCreate passes true, and each accepted press
     * passes false.
     */
    private void requestPermissions(boolean force) {
        if (permissionChecker == null) {
            permissionChecker = new PermissionHelper2(this, voiceRequest, permissionListener);
        }
        if (force) {
            permissionChecker.request(new String[] {"android.permission.READ_CONTACTS"}, force);
        } else {
            permissionChecker.request(new String[] {
                    "android.permission.RECORD_AUDIO", "android.permission.READ_CONTACTS"
            }, false);
        }
    }

    /**
     * Called before an event or result is rendered, so the tips and animation give way to the
     * list.
     */
    private void resetViews() {
        resultList.setVisible(true);
        tipsPanel.clear();
        antAnim.reset();
    }

    /**
     * The true branch shows engine loading, replaces any queued "showLoading" task, starts the
     * animation, blocks help and arms the 15 × 1000 = 15000 ms timeout. false only re-enables
     * help. A long valid release passes busy, so no timeout is armed when no recording started.
     */
    private void setLoadingState(boolean value) {
        if (value) {
            LogCatLog.d("speechResult", "show loading");
            voiceSession.getSearchEngine().showLoading();
            ThreadHandler.getInstance().removeUiTask("showLoading");
            ThreadHandler.getInstance().addUiTask("showLoading", new VoiceViewLoadingTask(voiceView));
            antAnim.startAnimation();
            // prohibit help click
            helperView.setEnabled(false);

            ThreadHandler.getInstance().addUiTask(timeOutTaskId, new TimeOutTask(this), 15 * 1000);
        } else {
            // allow help click
            helperView.setEnabled(true);
        }
    }

    /**
     * Acts only when onPress set busy. It clears the cancel flag, schedules the start animation,
     * blocks help and shows the listening tip.
     */
    private void onRecognitionStarted() {
        if (voiceSession.busy) {
            recognizer.setCancelled(false);
            ThreadHandler.getInstance().addUiTask(new VoiceViewStartTask(voiceView));
            // prohibit help click
            helperView.setEnabled(false);
            floatingTip.showListeningTip();
        }
    }

    RecognitionStageListener recognizeListener = new RecognitionStageListener() {

        @Override
        public void onSessionReady(RecognitionRunner prepared) {
            // The only assignment of recognizer. This runs for the session started in onCreate and
            // for any restarted by TimeOutTask.
            recognizer = prepared;
            voiceView.showReady();
        }

        @Override
        public void onStartRecording(NlsClient client) {
            super.onStartRecording(client);
            LogCatLog.i("speech", "*# onStartRecognizing #*");
            onRecognitionStarted();
        }

        @Override
        public void onVoiceVolume(int volume) {
            LogCatLog.d("voices", "int volume : " + volume);
            voiceView.volumeView.setVolume(volume);
        }

        @Override
        public void onCancelled() {
            // reset listener state, allow click
            helperView.setEnabled(true);
            // Re-enables help and shows the error view. Clearing needsRefresh keeps the next
            // onResume from resetting the screen.
            voiceView.showError(voiceSession.getSearchEngine());
            needsRefresh = false;
        }

    };

    private VoiceInputListener recordListener = new VoiceInputListener() {

        @Override
        public void onPress() {
            antAnim.setState("ant_listening");
            tracker.trackPress();
            // Example: a release at 10000 and a press at 10300 gives 300 < 500, so only the
            // too-much tip shows and nothing records, though lastRecordTime is still updated.
            if (System.currentTimeMillis() - lastEventTime < 500) {
                // pressed again too soon after the last release
                floatingTip.showTip(VoiceAssistantResources.StringResources.click_too_much);
                lastRecordTime = System.currentTimeMillis();
            } else {
                // Otherwise permissions are requested on each press. With a runner ready,
                // recording starts, the engine resets, busy and needsRefresh are set and idle is
                // cleared.
                requestPermissions(false);
                // do recognition
                if (recognizer != null) {
                    recognizer.start();
                    voiceSession.getSearchEngine().reset();
                    needsRefresh = true;
                    voiceSession.busy = true;
                    idle = false;
                }
                lastRecordTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onRelease(boolean valid) {
            antAnim.setState("ant_default");
            // Every release returns the view and tip to idle.
            voiceView.showIdle(voiceSession.getSearchEngine());
            floatingTip.setTipVisible(false);
            if (valid) {
                tracker.trackSuccess();

                // Checks run in order: within 500 ms of the last release, cancel with cancelled
                // true; then within 1000 ms of the press, show the too-short tip and cancel with
                // cancelled false; otherwise show loading and stop(), which delivers the
                // recording.
                if (System.currentTimeMillis() - lastEventTime < 500) {
                    // released too soon after the last release, cancel only
                    recognizer.setCancelled(true);
                    recognizer.cancel();
                    helperView.setEnabled(true);
                } else if (System.currentTimeMillis() - lastRecordTime < 1000) {
                    // recording too short
                    floatingTip.showTip(VoiceAssistantResources.StringResources.error_record_to_short);
                    recognizer.setCancelled(false);
                    recognizer.cancel();
                    helperView.setEnabled(true);
                } else {
                    setLoadingState(voiceSession.busy);
                    recognizer.setCancelled(false);
                    recognizer.stop();
                }

                needsRefresh = true;
            } else {
                tracker.trackFailure();
                // cancel engine due to invalid actions
                recognizer.setCancelled(true);
                recognizer.cancel();
                floatingTip.setTipVisible(false);
                helperView.setEnabled(true);
                voiceSession.getSearchEngine().reset();
                if (voiceSession.busy) {
                    showTips();
                    needsRefresh = true;
                }
            }
            // Every release ends busy and stamps lastEventTime, which the next press and release
            // compare against.
            voiceSession.busy = false;
            antAnim.reset();
            lastEventTime = System.currentTimeMillis();
        }

        @Override
        public void onMove(boolean moveOut) {
            // moveOut reaches the tip only during an active recording.
            if (voiceSession.busy) {
                floatingTip.updateTip(moveOut);
            }
        }

    };

    private final SearchCallback sessionListener = new SearchCallback() {

        @Override
        public void onStart() {
            setLoadingState(true);
        }

        @Override
        public void onError(int errCode) {
            // Every error cancels the timeout, idles the view, shows the error animation and
            // re-enables help.
            ThreadHandler.getInstance().removeUiTask(timeOutTaskId);
            floatingTip.setTipVisible(false);
            voiceView.showIdle(voiceSession.getSearchEngine());
            antAnim.showError();
            helperView.setEnabled(true);

            int tip = 0;
            // Codes 0 to 4 map to the system, recognition, recording, connection-limit and timeout
            // tips, so 3 shows connection_limit. Any other code leaves tip at 0, and no tip is
            // shown.
            switch (errCode) {
                case 0:
                    tip = VoiceAssistantResources.StringResources.system_error;
                    break;
                case 1:
                    tip = VoiceAssistantResources.StringResources.recognize_error;
                    break;
                case 2:
                    tip = VoiceAssistantResources.StringResources.recording_error;
                    break;
                case 3:
                    tip = VoiceAssistantResources.StringResources.connection_limit;
                    break;
                case 4:
                    tip = VoiceAssistantResources.StringResources.requset_timeout;
                    break;
                default:
                    break;
            }
            if (tip > 0) {
                floatingTip.showTip(tip);
            }
            // Makes the next onResume restore the tips.
            needsRefresh = true;
        }

        @Override
        public void onEvent(SearchResult2 opt) {
            ThreadHandler.getInstance().removeUiTask(timeOutTaskId);

            floatingTip.setTipVisible(false);
            voiceView.showIdle(voiceSession.getSearchEngine());

            // The welcome path needs the panel already shown, its container visible and the event
            // "EVENT_WELCOME". The panel gets the engine's busyState, and WelcomePanelTask runs on
            // BackgroundTasks. Any other event is rendered by the engine after resetViews.
            if (welcomePanel.shown && welcomePanel.container.getVisibility() == View.VISIBLE
                    && "EVENT_WELCOME".equals(opt.event)) {
                welcomePanel.pendingBusy = voiceSession.getSearchEngine().busyState;
                BackgroundTasks.execute(new WelcomePanelTask(welcomePanel, opt));
            } else {
                resetViews();
                voiceSession.getSearchEngine().showEvent(opt);
            }

            // reset listen state, publish result and clear flag
            needsRefresh = false;
            idle = true;

        }

        @Override
        public void onNoPermission() {
            // Cancels the timeout, replaces any queued "onNoPermission" task and resets the view.
            // It then shows a long toast and a permission error card that clears the list.
            ThreadHandler.getInstance().removeUiTask(timeOutTaskId);
            ThreadHandler.getInstance().removeUiTask("onNoPermission");
            ThreadHandler.getInstance().addUiTask("onNoPermission", new VoiceViewPermissionTask(voiceView));
            voiceView.resetView(voiceSession.getSearchEngine());
            helperView.setEnabled(true);
            Toast.makeText(
                    getApplication(),
                    getString(VoiceAssistantResources.StringResources.error_no_premission),
                    Toast.LENGTH_LONG).show();
            showErrorTips(VoiceAssistantResources.StringResources.no_permission,
                    VoiceAssistantResources.StringResources.no_permission_desc, true);
            needsRefresh = false;
        }

        @Override
        public void onResult(GlobalSearchModel result, boolean reset, String keyword) {
            // The engine is reset only when reset is true. The result is appended with clearList
            // false. Unlike onResultReady, this leaves idle, needsRefresh, the voice view and the
            // help state untouched.
            ThreadHandler.getInstance().removeUiTask(timeOutTaskId);

            if (reset) {
                voiceSession.getSearchEngine().reset();
            }

            welcomePanel.hide();
            resetViews();
            voiceSession.getSearchEngine().showResult(result, false, keyword);
        }

        @Override
        public void onNoSound() {
            // Clears the timeout and the view, shows the no-sound tip and sets needsRefresh, so
            // the tips come back on resume.
            ThreadHandler.getInstance().removeUiTask(timeOutTaskId);
            voiceView.resetView(voiceSession.getSearchEngine());
            floatingTip.setTipVisible(false);
            helperView.setEnabled(true);
            floatingTip.showTip(VoiceAssistantResources.StringResources.error_no_sound);
            needsRefresh = true;
        }

        @Override
        public void onFinished() {
            // Ends a session without a result: the timeout is dropped, the view goes idle, help is
            // re-enabled and idle is set.
            ThreadHandler.getInstance().removeUiTask(timeOutTaskId);

            floatingTip.setTipVisible(false);
            voiceView.showIdle(voiceSession.getSearchEngine());
            helperView.setEnabled(true);
            idle = true;
            antAnim.reset();
        }

        @Override
        public void onResultReady(GlobalSearchModel result, boolean reset, String keyword) {
            // Unlike onResult, this does not reset the engine here. needsRefresh = reset instead
            // makes the next onResume reset the engine and show tips.
            ThreadHandler.getInstance().removeUiTask(timeOutTaskId);

            floatingTip.setTipVisible(false);
            voiceView.showIdle(voiceSession.getSearchEngine());
            helperView.setEnabled(true);
            idle = true;

            welcomePanel.hide();
            resetViews();
            voiceSession.getSearchEngine().showResult(result, false, keyword);

            needsRefresh = reset;
        }

    };

    private PermissionHelper2.PermissionCallback permissionListener = new PermissionHelper2.PermissionCallback() {
        @Override
        public void onRefused(List<String> permission) {
            // A refusal is only logged; no view changes follow.
            LogCatLog.i("speech", "*# permissionCheckListener，onRefuse #*");
        }
    };

    private HelpPanel.Listener helperListener = new HelpPanel.Listener() {
        @Override
        public void onHelpClosed() {
            // Closing help returns the voice view to idle and ends any busy state.
            voiceView.showIdle(voiceSession.getSearchEngine());
            floatingTip.setTipVisible(false);
            voiceSession.busy = false;
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy. Its handler runs with the activity's
     * fields.
     */
    public class NetworkConnectListener extends RigorousNetworkConnReceiver {
        public NetworkConnectListener(Context context) {
            super(context);
        }

        @Override
        public void onReceivee(Context context, Intent intent) {
            // On loss of network, help is re-enabled and the recognizer is cancelled and marked.
            // The error view and a no-network card follow, and that card clears the list only when
            // idle is true.
            if (!SearchLogger.isNetworkAvailable(context)) {
                needsRefresh = false;
                // allow help click
                helperView.setEnabled(true);

                if (recognizer != null) {
                    recognizer.cancel();
                    recognizer.setCancelled(true);
                }
                voiceView.showError(voiceSession.getSearchEngine());
                showErrorTips(VoiceAssistantResources.StringResources.no_network,
                        VoiceAssistantResources.StringResources.no_network_desc, idle);
            } else {
                // With network back, tips or result views are restored and the voice view shows
                // ready.
                LogCatLog.e("speech", "有网络");
                showTips();
                voiceView.showReady();
            }
        }
    }

    /**
     * Queued by setLoadingState(true) for 15 s unless a callback or onPause removes it first.
     * run() starts a new recognition through recognizeListener, which hands over the runner via
     * onSessionReady. It then resets the voice view and shows the timeout tip.
     */
    static final class TimeOutTask implements Runnable {

        final VoiceAssistantActivity activity;

        TimeOutTask(VoiceAssistantActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.voiceSession.startRecognition(activity.recognizeListener);
            activity.voiceView.resetView(activity.voiceSession.getSearchEngine());
            LogCatLog.e("speech", "超时啦，客户端自动掐断了！！");
            activity.floatingTip.showTip(VoiceAssistantResources.StringResources.requset_timeout);
        }

    }
}
