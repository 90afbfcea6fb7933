/*
 * Drives face and hand-gesture animations on an Ant3DView 3D engine view. The constructor builds a
 * pool of animation packages keyed by gesture id, from server config plus built-in presets.
 * showAnim picks a package with chooseFaceAnim and starts its load; the outcome returns through
 * the FaceParCallback methods and is posted to the main-thread handler. The loaded package becomes
 * an engine node, and the engine's reply arrives as a local broadcast in onReceiveBroadcast, which
 * reveals the scene or reports failure. startRender must run first to attach the view and register
 * the receiver, and stopRender detaches both.
 */
package com.alipay.mobile.scan.arplatform.app.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArFaceConfig;
import com.alipay.mobile.scan.arplatform.config.ArFacePresetParConfig;
import com.alipay.mobile.scan.arplatform.config.ArFaceShareConfig;
import com.alipay.mobile.scan.arplatform.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The face animation based on 3DEngine
 */
public class ArFaceAnimation implements ArFacePar.FaceParCallback {
    private static final String TAG = "ArFaceAnimation";
    private Context context = null;
    /**
     * Bound to the main looper, so load results, the delayed fu card task and the clear task all
     * run on the UI thread, whatever thread they came from.
     */
    private Handler handler = null;

    //FaceAnimation callback
    FaceAnimationCallback animCallback = null;

    //3D engine view
    private Ant3DView ant3DView = null;

    //receiver for Engine broadcast
    private BroadcastReceiver mReceiver = null;

    //par list for gesture
    private Map<String, List<ArFacePar>> parItems = new HashMap<String, List<ArFacePar>>();

    //animation type
    private FaceAnimType currAnimType = FaceAnimType.FaceAnimUnknown;

    //current par
    private ArFacePar currPar = null;

    //gesture id of the current par
    private String gestureId;

    //current scene node
    private String currSceneNode = null;
    //current face node
    private String currFaceNode = null;
    //face node for fu(card)
    private String currFucardNode = null;
    //gesture node, left side
    private String currGesLeftNode = null;
    //gesture node, right side
    private String currGesRightNode = null;
    //server config change
    private boolean enableGesture = false;
    //fix gesture track size
    private boolean fixGestureSize = false;

    //camera preview width and height
    private float cameraWidth;
    /**
     * Set by startRender and updateCameraPreviewSize, and used only by gestureTrack, where the
     * width also sets the fixed tracking box size.
     */
    private float cameraHeight;

    //begin to load node in the par
    private boolean beginNodeLoad = false;

    //fu card can be displayed when anim was loaded
    private boolean canShowFucard = false;

    //report error in only once
    private boolean errorReported = false;

    //js data
    private String jsData = null;
    //extra data for show anim
    private Object showAnimExtra = null;

    //preset par config
    private ArFacePresetParConfig parConfig = null;
    /**
     * Read by afterNodeLoadSuccess to decide whether the record button is shown.
     */
    private ArFaceShareConfig shareConfig = null;

    /**
     * Placeholder nodes: showAnim points the face and left-gesture node fields at these, so
     * tracking updates move the loading visuals until the real package nodes replace them.
     */
    private static final String NODE_LOADING_FACE = "loading_face";
    private static final String NODE_LOADING_GESTURE = "loading_gesture";

    private static final String EVENT_START_RENDER        = "startRender";
    private static final String EVENT_ENABLE_GESTURE      = "enableGesture";
    private static final String EVENT_START_ANIM          = "startAnim";
    private static final String EVENT_STOP_ANIM           = "stopAnim";
    private static final String EVENT_SHOW_GESTURE        = "showGesture";
    private static final String EVENT_HIDE_GESTURE        = "hideGesture";
    private static final String EVENT_SHOW_RECORD         = "showRecord";
    private static final String EVENT_HIDE_RECORD         = "hideRecord";
    private static final String EVENT_SHOW_TOAST          = "showToast";

    /**
     * Built-in packages that are always added under "five". Each pair is a package name and
     * whether it carries a fu card.
     */
    private static List<Pair<String, Boolean>> presetPar = null;
    static {
        presetPar = new ArrayList<Pair<String, Boolean>>();
        presetPar.add(new Pair<String, Boolean>("fiveHat0114", true));
        presetPar.add(new Pair<String, Boolean>("fiveDL0114", false));
    }

    /**
     * Reads every switch and config once from ArConfigManager, so later config changes are not
     * seen by this instance, except that startRender overwrites enableGesture.
     */
    public ArFaceAnimation(Context context) {
        this.context = context;

        handler = new Handler(Looper.getMainLooper());
        this.enableGesture = ArConfigManager.getInstance().gestureDetectSwitch();
        this.shareConfig = ArConfigManager.getInstance().getFaceShareSwitch();
        this.parConfig = ArConfigManager.getInstance().getFacePresetParConfig();
        this.fixGestureSize = ArConfigManager.getInstance().gestureTrackFixSize();

        ArFaceConfig faceConfig = ArConfigManager.getInstance().getArFaceConfig();

        //add par download anims to par list
        if (faceConfig != null && faceConfig.gestures != null && faceConfig.gestures.size() > 0) {
            ArFaceConfig.GestureInfo[] ginfoList = faceConfig.gestures.toArray(new ArFaceConfig.GestureInfo[faceConfig.gestures.size()]);
            for (ArFaceConfig.GestureInfo ginfo : ginfoList) {
                // A gesture entry is used only inside its time window and only with at least one
                // animation. Duplicate gesture ids overwrite earlier ones, because put replaces
                // the list.
                if (TimeUtils.matchTimestamp(ginfo.startTime, ginfo.stopTime) && ginfo.animations != null && ginfo.animations.size() > 0) {
                    List<ArFacePar> pars = new ArrayList<ArFacePar>();
                    for (ArFaceConfig.FaceAnimation anim : ginfo.animations) {
                        pars.add(new ArFacePar(ginfo.gestureId, false, anim.cloudId, anim.md5, anim.withFu));
                    }
                    parItems.put(ginfo.gestureId, pars);
                }
            }
        }

        //add preset pars to par list
        if (presetPar.size() > 0) {
            List<ArFacePar> pars = new ArrayList<ArFacePar>();
            for (Pair<String, Boolean> item : presetPar) {
                pars.add(new ArFacePar("five", true, item.first, null, item.second));
            }
            // If the downloaded config already has a "five" list, the presets are appended to it
            // rather than replacing the downloaded entries.
            List<ArFacePar> presetPars = parItems.get("five");
            if (presetPars != null) {
                presetPars.addAll(pars);
            } else {
                parItems.put("five", pars);
            }
        }

        // Created here, but only registered in startRender and unregistered in stopRender.
        mReceiver = new EngineEventReceiver(this);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Starts playback of the scene node and sets the engine UI for the current type. Record
     * visibility comes from shareConfig.main for FaceAnimMainFu and from shareConfig.other for
     * every other type. For FaceAnimMain, the string form of the showAnim extra goes to the engine
     * as toast text.
     */
    final void afterNodeLoadSuccess() {
        if (this.ant3DView != null) {
            //start to play
            this.ant3DView.onJsEvent(EVENT_START_ANIM, currSceneNode);

            //enable to show gesture
            if (enableGesture) {
                this.ant3DView.onJsEvent(EVENT_SHOW_GESTURE, "");
            }

            //show or hide record button
            boolean share = false;
            if (currAnimType == FaceAnimType.FaceAnimMainFu) {
                share = shareConfig.main;
            } else {
                share = shareConfig.other;
            }
            this.ant3DView.onJsEvent(share ? EVENT_SHOW_RECORD : EVENT_HIDE_RECORD, "");

            //show toast
            if (currAnimType == FaceAnimType.FaceAnimMain) {
                this.ant3DView.onJsEvent(EVENT_SHOW_TOAST, showAnimExtra == null ? "" : showAnimExtra.toString());
            }
        }
    }

    /**
     * Choose an animation in the par list to load according gesture id,
     *
     * @param gestureId fixed gesture, must be "five" if none gesture
     * @param withFu    filter fu(card) animation
     * @param preset    choose preset animation
     */
    private ArFacePar chooseFaceAnim(String gestureId, boolean withFu, boolean preset) {
        List<ArFacePar> pars;
        // With gestures enabled, only the requested gesture's list is searched, which may be null.
        // With gestures disabled, all lists are pooled, so any gesture's package can be picked.
        if (enableGesture) {
            pars = parItems.get(gestureId);
        } else {
            pars = new ArrayList<ArFacePar>();
            for (List<ArFacePar> items : parItems.values()) {
                pars.addAll(items);
            }
        }

        ArFacePar item = null;
        if (pars != null && pars.size() > 0) {
            List<ArFacePar> list = new ArrayList<ArFacePar>();
            for (ArFacePar par : pars) {
                // A package must match withFu. When a non-preset "five" pick is requested and
                // config enables presets for that fu kind, preset and downloaded packages are
                // mixed into one pool. Otherwise only packages whose preset flag equals the
                // request are kept.
                if (withFu == par.isWithFu()) {
                    if (!preset && parConfig != null && "five".equals(gestureId)
                            && (withFu && parConfig.enablePresetFu || !withFu && parConfig.enablePresetNoFu)) {
                        list.add(par);
                        continue;
                        //ignore preset filter
                    }

                    if (preset == par.isPreset()) {
                        list.add(par);
                    }
                }
            }

            if (list.size() > 0) {
                if (list.size() == 1) {
                    item = list.get(0);
                } else {
                    // Uniform random pick. For example, three candidates give nextInt(3), so each
                    // index 0 to 2 is equally likely.
                    item = list.get(new Random().nextInt(list.size()));
                }
            }
        }
        return item;
    }

    /**
     * Start to track a hand gesture
     */
    private void gestureTrack(String nodeName, int[] rect, boolean mirror) {
        // rect holds left, top, right, bottom in camera preview pixels. The engine maps it using
        // the stored preview size and the mirror flag.
        if (ant3DView != null) {
            float left = rect[0];
            float top = rect[1];
            float right = rect[2];
            float bottom = rect[3];
            // Replaces the detected box with a square of side cameraWidth/4 around the same
            // centre. Example: width 720 gives halfSize 90, so rect 100,200,300,400 with centre
            // 200,300 becomes 110,210,290,390.
            if (fixGestureSize) {
                float midx = (left + right) / 2;
                float midy = (top + bottom) / 2;
                float halfSize = this.cameraWidth / 8;
                left = midx - halfSize;
                right = midx + halfSize;
                top = midy - halfSize;
                bottom = midy + halfSize;
            }
            ant3DView.set2DTransform(nodeName, this.cameraWidth, this.cameraHeight,
                    left, top, right, bottom, mirror);
        }
    }

    /**
     * Load a face(gesture) animation
     *
     * @param gestureId fixed gesture, must be "five" if none gesture
     * @param withFu    filter fu(card) animation
     * @param preset    choose preset animation
     */
    private void loadFaceAnim(String gestureId, boolean withFu, boolean preset) {
        // Recorded so BuryPoint.renderFaceAnim can report which gesture was rendered.
        this.gestureId = gestureId;
        this.currPar = chooseFaceAnim(gestureId, withFu, preset);
        if (this.currPar == null) {
            Logger.d(TAG, "chooseFaceAnim return null");
            // Recursion is at most one level deep. A failed non-preset pick retries with presets
            // only, and a failed preset pick ends in onRenderFailed.
            if (preset) {
                //failed to show
                if (animCallback != null) {
                    animCallback.onRenderFailed();
                }
            } else {
                //retry, filter preset par
                loadFaceAnim(gestureId, withFu, true);
            }
        } else {
            Logger.d(TAG, "chooseFaceAnim return: " + this.currPar.getFileName());
            //start load par
            this.currPar.startLoad(this);
        }
    }

    /**
     * called when the par failed to load
     */
    final void onLoadFail(ArFacePar par, String reason) {
        Logger.e(TAG, "handleLoadParFail: " + reason);
        // The download error is reported before any retry, so a fallback that later succeeds still
        // leaves the failure recorded.
        AbnormalBuryPoint.reportFaceAnimDownloadError(par != null ? par.getFileName() : "");
        // Retries with presets only for the package still in use and not itself a preset. A stale
        // package or a failed preset goes straight to onRenderFailed.
        if (ant3DView != null && par == currPar && par != null && !par.isPreset()) {
            //retry, filter preset par
            loadFaceAnim(par.getGestureId(), par.isWithFu(), true);
        } else if (animCallback != null) {
            animCallback.onRenderFailed();
        }
    }

    /**
     * setup animation through 3d engine
     */
    final void onLoadSuccess(ArFacePar par, String currResourcePath, String par3dAsset, String jsData) {
        // Results for a package that is no longer current, for example after showAnim switched
        // type, are dropped here.
        if (ant3DView != null && par == currPar) {
            // Arms the ON_LOAD_NODE handler, which acts only on the first matching reply after
            // this point.
            beginNodeLoad = true;
            // The fu card becomes showable only once a fu-type package has loaded. This flag gates
            // every later showFuCard and ClearFuCardTask.
            if (currAnimType == FaceAnimType.FaceAnimMainFu) {
                canShowFucard = true;
            }

            // Held until the node is confirmed loaded, then run once and cleared in
            // onNodeLoadSuccess.
            this.jsData = jsData;
            //add par dir to res search path
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_FACE_ANIM", "PHASE_AR_FACE_ANIM_LOAD");
            // currResourcePath() is built from currPar, which the check above made equal to par,
            // so this is the package's own directory.
            ant3DView.addResSearchPath(currResourcePath());
            ant3DView.loadNode(par.getSceneNodeId(), currResourcePath, par3dAsset);
            Logger.d(TAG, "loadNode: " + par.getSceneNodeId() + ", " + currResourcePath + ", " + par3dAsset);
        }
    }

    /**
     * called when "ON_LOAD_NODE" true
     */
    private void onNodeLoadSuccess() {
        // Closes the timing phase opened in onLoadSuccess and commits the link record.
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_AR_FACE_ANIM", "PHASE_AR_FACE_ANIM_LOAD");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_AR_FACE_ANIM");
        //active scene node
        currSceneNode = currPar.getSceneNodeId();
        currFaceNode = currPar.getFaceNodeId();
        currFucardNode = currPar.getFucardNodeId();
        currGesLeftNode = currPar.getGestureLeftNodeId();
        currGesRightNode = currPar.getGestureRightNodeId();

        //show scene and hide other nodes
        if (ant3DView != null) {
            ant3DView.setVisible(currSceneNode, true);
            ant3DView.setVisible(NODE_LOADING_FACE, false);
            ant3DView.setVisible(NODE_LOADING_GESTURE, false);

            //execute js
            if (!TextUtils.isEmpty(jsData)) {
                ant3DView.executeJsData(jsData);
                jsData = null;
            }
        }

        // The fu card task is posted 200 ms after the scene is made visible.
        this.handler.postDelayed(new ShowFuCardTask(this), 200);
        BuryPoint.renderFaceAnim(gestureId, currSceneNode);
    }

    /**
     * called when engine send broadcast
     */
    final void onReceiveBroadcast(Context context, Intent intent) {
        if (ant3DView == null || intent == null) {
            return;
        }

        String name = intent.getStringExtra("name");
        String extra = intent.getStringExtra("extra");
        Logger.d(TAG, "onReceive() name:" + name + ", extra:" + extra);
        // extra has the form "node,result", for example "scene1,true", which gives targetNode
        // scene1 and ret "true".
        if ("ON_LOAD_NODE".equals(name)) {
            String[] parts = extra.split(",");
            String targetNode = parts[0];
            String ret = parts[1];
            //node load finish
            if (beginNodeLoad && currPar != null && TextUtils.equals(targetNode, currPar.getSceneNodeId())) {
                beginNodeLoad = false;
                if ("true".equals(ret)) {
                    onNodeLoadSuccess();
                } else {
                    Logger.e(TAG, "loadNode failed:" + targetNode);
                    AbnormalBuryPoint.reportFaceAnimLoadError(currPar != null ? currPar.getFileName() : "");
                    if (animCallback != null) {
                        animCallback.onRenderFailed();
                    }
                    //try to show card if needed
                    if (currAnimType == FaceAnimType.FaceAnimMainFu && canShowFucard && animCallback != null) {
                        canShowFucard = false;
                        animCallback.showFuCard();
                    }
                }
            }
        } else if ("showFuCard".equals(name)) {
            //trigger show fu card(from js)
            if (canShowFucard && animCallback != null) {
                canShowFucard = false;
                animCallback.showFuCard();
            }
        } else if ("fuCardAnim".equals(name)) {
            //render fu card
            if (currAnimType == FaceAnimType.FaceAnimMainFu && showAnimExtra != null) {
                ant3DView.setNodeBitmap(currFucardNode, (Bitmap) showAnimExtra);
                showAnimExtra = null;
            }
        } else if ("resetScan".equals(name)) {
            //clear current track and re-detect(from js)
            if (animCallback != null) {
                animCallback.resetFaceScan();
            }
        } else if ("RENDER_ERROR".equals(name) && "CREATE_EFFECT_FAILED".equals(extra)) {
            // errorReported limits this to one report and one onRenderFailed per showAnim, which
            // resets the flag.
            if (!errorReported && animCallback != null) {
                errorReported = true;
                AbnormalBuryPoint.reportFaceAnimShaderError(currPar != null ? currPar.getFileName() : "");
                animCallback.onRenderFailed();
                //try show card if new or share
                if (currAnimType == FaceAnimType.FaceAnimMainFu && canShowFucard && animCallback != null) {
                    canShowFucard = false;
                    animCallback.showFuCard();
                }
            }
        }
    }

    /**
     * Start handle animation I/O
     *
     * @param engineView  3D engine view
     * @param width       camera preview width
     * @param height      camera preview height
     * @param gestureFlag enable to show gesture (configured by server)
     */
    public void startRender(Ant3DView engineView, float width, float height, boolean gestureFlag) {
        Logger.d(TAG, "startRender");
        this.cameraWidth = width;
        this.cameraHeight = height;
        this.ant3DView = engineView;
        // Overrides the config switch read in the constructor, so the caller's flag decides
        // gesture matching in chooseFaceAnim.
        this.enableGesture = gestureFlag;

        //register engine message receiver
        IntentFilter filter = new IntentFilter("com.alipay.arplatform.ENGINE_EVENT");
        // The receiver should stay registered only between startRender and stopRender. Calling
        // startRender twice without stopRender registers it twice.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.mReceiver, filter);

        //run base js script
        if (parConfig != null && !TextUtils.isEmpty(parConfig.baseJsAdd)) {
            try {
                // The server supplies the base script as Base64 text. Any decode or execution
                // error is only logged, so rendering still starts.
                String js = new String(Base64.decode(parConfig.baseJsAdd.getBytes(), Base64.DEFAULT));
                if (!TextUtils.isEmpty(js)) {
                    if (ant3DView != null) {
                        ant3DView.executeJsData(js);
                    }
                    Logger.d(TAG, "startRender run js:" + js.length());
                }
            } catch (Throwable e) {
                Logger.d(TAG, "startRender run js error:" + e);
            }
        }

        if (ant3DView != null) {
            // Fallback size sent to the engine when the display metrics cannot be read.
            int screenWidth = 1080;
            int screenHeight = 1920;
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                manager.getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            } catch (Throwable ex) {
                Logger.e(TAG, "get screen size failed");
            }
            //enable gesture
            ant3DView.onJsEvent(EVENT_ENABLE_GESTURE, gestureFlag ? "true" : "false");
            //start render the effect
            ant3DView.onJsEvent(EVENT_START_RENDER, "{\"width\":" + screenWidth + ", \"height\":" + screenHeight + "}");
        }
    }

    /**
     * Stop handle all animation I/O request
     */
    public void stopRender() {
        Logger.d(TAG, "stopRender");
        // Clearing currPar and detaching the view makes any in-flight load result or broadcast a
        // no-op, through the null and identity checks elsewhere.
        this.currPar = null;
        this.currAnimType = FaceAnimType.FaceAnimUnknown;
        this.currFaceNode = null;
        this.currFucardNode = null;
        this.currGesLeftNode = null;
        this.currGesRightNode = null;
        this.ant3DView = null;

        //unregister engine broadcast receiver
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
    }

    /**
     * Update camera preview size when capturing
     */
    public void updateCameraPreviewSize(int width, int height) {
        this.cameraWidth = width;
        this.cameraHeight = height;
    }

    /**
     * Set or change the animation type
     *
     * @param extra data or object
     */
    public void showAnim(FaceAnimType type, Object extra) {
        Logger.d(TAG, "showAnim() type:" + type + ", extra:" + extra);

        // Repeating the current type does nothing. To reload the same type, clearAnim must first
        // reset it to FaceAnimUnknown.
        if (this.ant3DView != null && this.currAnimType != type) {
            this.currAnimType = type;
            this.showAnimExtra = extra;
            this.currPar = null;
            // Face and left-gesture tracking is shown on the loading placeholders until the
            // package nodes load. The right-hand node is cleared, so nothing is drawn there in the
            // meantime.
            this.currFaceNode = NODE_LOADING_FACE;
            this.currFucardNode = null;
            this.currGesLeftNode = NODE_LOADING_GESTURE;
            this.currGesRightNode = null;
            this.errorReported = false;

            String gestureId = "five";
            // FaceAnimUnknown loads nothing and only resets the state above. For FaceAnimGesture,
            // the extra must be the gesture id String.
            switch (currAnimType) {
                case FaceAnimMain:
                    loadFaceAnim(gestureId, false, false);
                    break;
                case FaceAnimMainFu:
                    loadFaceAnim(gestureId, true, false);
                    break;
                case FaceAnimGesture:
                    gestureId = (String) extra;
                    loadFaceAnim(gestureId, false, false);
                    break;
            }
        }
    }

    /**
     * Set face matrix
     */
    public void updateAnim(float[] matrix, int id, boolean scale) {
        Logger.d(TAG, "updateAnim()");
        // A null or empty currFaceNode, as after clearAnim or stopRender, skips the update.
        if (ant3DView != null && !TextUtils.isEmpty(currFaceNode)) {
            //mirror matrix
            float[] use = matrix;
            // When scale is true, the matrix is mirrored on X by the engine before use. The id
            // goes to setMarkerSize before the transform is applied.
            if (scale) {
                use = ant3DView.mirrorXMatrix(matrix);
            }

            ant3DView.setMarkerSize(id);
            ant3DView.setModelTransform(currFaceNode, use, 1);
            ant3DView.setVisible(currFaceNode, true);
        }
    }

    /**
     * Update gesture handle matrix
     */
    public void updateGesture(int[][] items, boolean mirror) {
        Logger.d(TAG, "updateGesture() currGesLeftNode: " + currGesLeftNode);
        if (ant3DView != null) {
            // items[0] drives the left node and items[1] the right node. Extra rectangles are
            // ignored.
            if (items.length > 0 && !TextUtils.isEmpty(currGesLeftNode)) {
                gestureTrack(currGesLeftNode, items[0], mirror);
                ant3DView.setVisible(currGesLeftNode, true);
            }
            if (items.length > 1 && !TextUtils.isEmpty(currGesRightNode)) {
                gestureTrack(currGesRightNode, items[1], mirror);
                ant3DView.setVisible(currGesRightNode, true);
            }

            // Once the real left node has replaced the placeholder, the loading gesture visual is
            // hidden on every update.
            if (!NODE_LOADING_GESTURE.equals(currGesLeftNode)) {
                ant3DView.setVisible(NODE_LOADING_GESTURE, false);
            }
        }
    }

    /**
     * Show hand gesture tip
     */
    public void showGesture() {
        Logger.d(TAG, "showGesture()");
        if (ant3DView != null) {
            ant3DView.onJsEvent(EVENT_SHOW_GESTURE, "");
        }
    }

    /**
     * Hide hand gesture tip
     */
    public void hideGesture() {
        Logger.d(TAG, "clearGesture()");
        if (ant3DView != null) {
            ant3DView.setVisible(NODE_LOADING_GESTURE, false);
            ant3DView.onJsEvent(EVENT_HIDE_GESTURE, "");
        }
    }

    /**
     * Hide the current animation
     */
    public void clearAnim() {
        Logger.d(TAG, "clearAnim() currFaceNode: " + currFaceNode);

        if (this.ant3DView != null) {
            this.ant3DView.setVisible(currSceneNode, false);
            this.ant3DView.setVisible(NODE_LOADING_FACE, false);

            //stop playing
            this.ant3DView.onJsEvent(EVENT_STOP_ANIM, this.currSceneNode);

            //Remove res search path
            this.ant3DView.removeResSearchPath(currResourcePath());
        }

        //hide gesture
        hideGesture();

        //clear fu card
        if (currAnimType == FaceAnimType.FaceAnimMainFu && canShowFucard && animCallback != null) {
            canShowFucard = false;
            handler.post(new ClearFuCardTask(this));
        }

        this.currPar = null;
        // Resetting the type to unknown lets the next showAnim call load again, even for the type
        // that was just shown.
        this.currAnimType = FaceAnimType.FaceAnimUnknown;
        this.showAnimExtra = null;

        this.jsData = null;
        this.currSceneNode = null;
        this.currFaceNode = null;
        this.currFucardNode = null;
    }

    /**
     * Get face animation resource path
     */
    public String currResourcePath() {
        // Returns the package's folder under ArFacePar.faceAnimRootDir(), or null when there is no
        // current package or it has no file name.
        if (currPar != null && !TextUtils.isEmpty(currPar.getFileName())) {
            return new File(ArFacePar.faceAnimRootDir(), currPar.getFileName()).getAbsolutePath();
        }
        return null;
    }

    /**
     * Get base par resource path
     */
    public String getBaseParPath() {
        return ArFacePar.extractFromAsset("base0118.par");
    }

    /**
     * Callback method when load par sucess
     *
     * @param par          ArFacePar object
     * @param path         3D resource search path
     * @param config       3D par config file
     * @param jsData       javascript data(run when loaded)
     */
    @Override
    public void handleLoadParSuccess(ArFacePar par, String path, String config, String jsData) {
        if (ant3DView != null) {
            // May be called off the main thread. The result is posted to the main looper and
            // dropped if no view is attached.
            handler.post(new LoadParSuccessTask(this, par, path, config, jsData));
        }
    }

    /**
     * Callback method if load par failed
     *
     * @param par    ArFacePar object
     * @param reason error string
     */
    @Override
    public void handleLoadParFail(ArFacePar par, String reason) {
        if (ant3DView != null) {
            // Like the success path, this posts to the main looper and is dropped when rendering
            // has stopped.
            handler.post(new LoadParFailTask(this, par, reason));
        }
    }

    /**
     * 回调主业务相关接口
     */
    public void setAnimCallback(FaceAnimationCallback callback) {
        animCallback = callback;
    }

    /**
     * Chosen by showAnim. It decides which packages chooseFaceAnim considers and how fu card and
     * share events behave.
     */
    public enum FaceAnimType {
        //reset to unknown
        FaceAnimUnknown,
        //five finger
        FaceAnimMain,
        //five finger + fu card
        FaceAnimMainFu,
        //gesture
        FaceAnimGesture,
    }

    /**
     * Implemented by the business screen. All three calls come from the main thread through this
     * class's handler or broadcast paths.
     */
    public static interface FaceAnimationCallback {
        void onRenderFailed();

        void showFuCard();

        void resetFaceScan();
    }
}
