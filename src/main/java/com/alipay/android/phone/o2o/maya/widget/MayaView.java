/*
 * Hosts a web page, created asynchronously through an H5Adapter, as a pop-up layer above the host
 * screen, plus an overlay layer that draws images over host views chosen by a Selector. Loading
 * starts once both setH5Adapter and loadConfig have run, in either order; onViewCreated then
 * attaches the page and registers this view as its JS listener. The page drives everything else
 * through onJsApi: show, hide, close, config changes and view operations. Showing needs a resumed
 * activity, a web view and one of auto-show, an explicit trigger or onNativeReady; mH5Ready
 * remembers a pending request so a later resume or native-ready call can complete it. Timestamps
 * for each stage feed BehavorUtil.openPage logs, and close resets this state and notifies
 * listeners.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.o2o.maya.Config;
import com.alipay.android.phone.o2o.maya.H5Adapter;
import com.alipay.android.phone.o2o.maya.Selector;
import com.alipay.android.phone.o2o.maya.drawable.AvatarDrawable;
import com.alipay.android.phone.o2o.maya.util.BehavorUtil;
import com.alipay.android.phone.o2o.maya.util.LG;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MayaView extends FrameLayout implements H5Adapter.JsListener, H5Adapter.ViewListener {
    /**
     * Empty sub-interface of MayaViewListener; addListener accepts any MayaViewListener, so
     * implementing this adds nothing beyond the parent's callbacks.
     */
    public interface Listener extends MayaViewListener {
    }

    private static final String TAG = "MayaView";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SUCCESS = "success";

    /**
     * Load time limits in milliseconds that isTimeout picks by network class, from 5 s on Wi-Fi up
     * to 30 s on slow mobile.
     */
    private static final int TIMEOUT_WIFI = 5 * 1000;
    private static final int TIMEOUT_4G = 10 * 1000;
    private static final int TIMEOUT_3G = 20 * 1000;
    private static final int TIMEOUT_2G = 30 * 1000;

    /**
     * Active configuration; null means nothing is loaded, and most paths check it before acting.
     * loadConfig sets it and close clears it.
     */
    Config mConfig;
    /**
     * Lets show proceed without a trigger or native readiness; set by loadConfig and cleared by
     * close.
     */
    private boolean mAutoShow = false;
    /**
     * Set by onNativeReady and not cleared by close, so it stays true for later configs on the
     * same view.
     */
    private boolean mNativeReady = false;
    /**
     * True once the page has asked to be shown through show(); cleared by hide and close, and read
     * by onActivityResumed and onNativeReady to retry the display.
     */
    private boolean mH5Ready = false;
    private boolean mHasShown = false;
    /**
     * Starts true, so a view created while its activity is already running can show before any
     * resume callback.
     */
    private boolean mActivityResumed = true;
    /**
     * Time the current web view load started; Long.MIN_VALUE means no load is pending, which makes
     * isTimeout return false.
     */
    private long mLoadStartTime = Long.MIN_VALUE;

    H5Adapter mAdapter;
    private Context mContext;
    private PenetrateFrameLayout mPenetrateFrameLayout;
    View mWebView;

    /**
     * Created on the first addListener and set to null by close after it notifies, so listeners
     * must be added again for the next use.
     */
    private List<MayaViewListener> mListeners;
    private MayaOverlay mOverlayLayout;
    private Selector mSelector;
    /**
     * Chooses how tracked images are drawn: as AvatarDrawables bound to each view, or as children
     * of the shared MayaOverlay.
     */
    private boolean mViewOverlay = false;
    private List<AvatarDrawable> mViewOverlayDrawables;

    /**
     * Installed on whichever descendant takes focus, so back keys reaching the web view also reach
     * this view.
     */
    private View.OnKeyListener mOnKeyListener = new MayaViewKeyListener(this);
    private String mMatchedUri;

    /**
     * Scratch buffers for getLocationOnScreen, reused to avoid allocation; being static they are
     * shared by every instance, so their contents are only meaningful right after the call that
     * fills them.
     */
    private static final int[] TmpLocation = new int[2];
    private static final int[] TmpLocation2 = new int[2];

    /**
     * Stage timestamps, with Long.MIN_VALUE meaning the stage has not happened. A "< 0" test
     * records each stage once, and a "> 0" test guards each duration so that a missing stage logs
     * 0 instead of a huge difference.
     */
    private long mTime_VALID = Long.MIN_VALUE;
    private long mTime_CREATE_SUCCESS = Long.MIN_VALUE;
    private long mTime_DISPLAY = Long.MIN_VALUE;
    private long mTime_DISPLAYED = Long.MIN_VALUE;

    public MayaView(Context context) {
        this(context, null, 0);
    }

    public MayaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Focusable in touch mode so that key events such as back reach onKeyDown. The
     * PenetrateFrameLayout is added here and later receives the web view; the overlay is inserted
     * below it at index 0.
     */
    public MayaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        mPenetrateFrameLayout = new PenetrateFrameLayout(context);
        addView(mPenetrateFrameLayout);
    }

    /**
     * Reads the "kb_maya_MyImageView" switch. Only an explicit "no" (any case) disables
     * MyImageView for the close button; a missing ConfigService or any other value keeps it
     * enabled.
     */
    private boolean enableUse() {
        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            if ("no".equalsIgnoreCase(configService.getConfig("kb_maya_MyImageView"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies only the keys present, so {"closeOnBack":true} changes closeOnBack and leaves the
     * other fields as they are. The modal threshold is also pushed to the PenetrateFrameLayout so
     * it takes effect at once. Does nothing when no config is active.
     */
    private void updateConfig(JSONObject config) {
        if (mConfig != null && config != null) {
            Float modalThreshold = config.getFloat("modalThreshold");
            if (modalThreshold != null) {
                mConfig.modalThreshold = modalThreshold.floatValue();
                mPenetrateFrameLayout.setModalThreshold(modalThreshold.floatValue());
            }
            Boolean continuously = config.getBoolean("continuously");
            if (continuously != null) {
                mConfig.continuously = continuously.booleanValue();
            }
            Boolean closeOnBack = config.getBoolean("closeOnBack");
            if (closeOnBack != null) {
                mConfig.closeOnBack = closeOnBack.booleanValue();
            }
        }
    }

    /**
     * Takes overrides from the URL's "maya" query parameter, which holds a JSON object such as
     * {"continuously":true}. Parse errors are logged and the config stays as it was.
     */
    private void updateConfig(String url) {
        if (mConfig != null) {
            Uri uri = Uri.parse(url);
            String config = uri.getQueryParameter("maya");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject json = JSONObject.parseObject(config);
                    if (json != null) {
                        updateConfig(json);
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, e);
                }
            }
        }
    }

    /**
     * Expects params.params to be an array of task objects. In sync mode every entry yields one
     * result in order, including an empty object for entries that do not convert, so results[i]
     * matches task i; two tasks give two results. In async mode each result is sent to the page
     * under its callback event instead, and unknown operations, which have no callback, send
     * nothing. Overall success is true once the array is non-empty; each task's own success sits
     * in its result.
     */
    private void operateViews(boolean sync, JSONObject params, JSONObject retJSON) {
        JSONArray operationTasks = params == null ? null : params.getJSONArray("params");
        if (operationTasks == null || operationTasks.isEmpty()) {
            retJSON.put(KEY_SUCCESS, false);
            retJSON.put(KEY_MESSAGE, "Empty parmas.");
        } else {
            JSONArray results = null;
            if (sync) {
                results = new JSONArray();
            }
            for (int i = 0; i < operationTasks.size(); ++i) {
                JSONObject json = operationTasks.getJSONObject(i);
                OperationTask task = JSON.toJavaObject(json, OperationTask.class);
                if (task != null) {
                    JSONObject ret = new JSONObject();
                    // Echoes the task's groupId so the page can match a result or callback to its
                    // request.
                    ret.put("groupId", task.groupId);
                    String callback = executeOperationTask(task, ret);
                    if (results != null) {
                        results.add(ret);
                    } else if (!TextUtils.isEmpty(callback)) {
                        mAdapter.sendToWeb(mWebView, callback, ret, null);
                    }
                } else {
                    if (results != null) {
                        results.add(new JSONObject());
                    }
                }
            }
            if (results != null) {
                retJSON.put("results", results);
            }
            retJSON.put(KEY_SUCCESS, true);
        }
    }

    /**
     * Maps operationName to its handler and to the event name used for async replies. An unknown
     * name writes a failure message and returns null, as does a null task.
     */
    private String executeOperationTask(OperationTask task, JSONObject retJSON) {
        String callback = null;
        if (task != null) {
            if ("track".equals(task.operationName)) {
                trackView(task, retJSON);
                callback = "Maya.Task.Track";
            } else if ("untrack".equals(task.operationName)) {
                untrackView(task, retJSON);
                callback = "Maya.Task.Untrack";
            } else if ("mirror".equals(task.operationName)) {
                mirrorView(task, retJSON);
                callback = "Maya.Task.Mirror";
            } else if ("unmirror".equals(task.operationName)) {
                unmirrorView(task, retJSON);
                callback = "Maya.Task.Unmirror";
            } else if ("info".equals(task.operationName)) {
                infoView(task, retJSON);
                callback = "Maya.Task.Info";
            } else if ("mayaTrack".equals(task.operationName)) {
                mayaTrackView(task, retJSON);
                callback = "Maya.Task.MayaTrack";
            } else if ("mayaUntrack".equals(task.operationName)) {
                mayaUntrackView(task, retJSON);
                callback = "Maya.Task.MayaUntrack";
            } else if (retJSON != null) {
                String oName = task.operationName == null ? "null" : task.operationName;
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, new StringBuilder("Unknown operationName: ").append(oName).toString());
            }
        }
        return callback;
    }

    /**
     * The order matters: the web view is destroyed before logging, and the log still reads
     * mConfig, which is cleared only near the end. The log id is MAYA_CLOSE if the page was shown,
     * MAYA_CLOSE_NO_NEED if the page closed itself before showing (internal), and
     * MAYA_CLOSE_NOT_DISPLAYED otherwise. Durations run from the display and valid stages, or are
     * 0 if those never happened.
     */
    private boolean close(boolean internal) {
        LG.i("o2omaya", new StringBuilder(TAG).append(": ").append(hashCode()).append(", close").toString());
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(MayaView.this);
        }

        removeCloseView();
        if (mWebView != null) {
            removeView(mWebView);
            if (mAdapter != null) {
                // Unregisters this view before destroying the page so no further JS calls reach
                // onJsApi.
                mAdapter.setJsListener(mWebView, null);
                mAdapter.destroy(mWebView);
            }
            mWebView = null;
        }

        if (mConfig != null) {
            long time = System.currentTimeMillis();
            String logId = hasShown() ? "MAYA_CLOSE" : internal ? "MAYA_CLOSE_NO_NEED"
                : "MAYA_CLOSE_NOT_DISPLAYED";
            BehavorUtil.openPage(logId, mConfig.objectId, mConfig.url, mMatchedUri,
                mTime_DISPLAYED > 0 ? (time - mTime_DISPLAYED) : 0,
                mTime_VALID > 0 ? (time - mTime_VALID) : 0);
        }
        mH5Ready = false;
        mAutoShow = false;
        // Reset only after hasShown() has been read for the log id above.
        mHasShown = false;
        // Tracked images are released in whichever mode they were created; AvatarDrawables are
        // unbound and their image loads cleared.
        if (mViewOverlay) {
            if (mViewOverlayDrawables != null) {
                for (AvatarDrawable drawable : mViewOverlayDrawables) {
                    drawable.setView(null);
                    drawable.loadUrl(null);
                }
                mViewOverlayDrawables.clear();
            }
        } else {
            if (mOverlayLayout != null) {
                mOverlayLayout.removeAllViews();
            }
        }
        setVisibility(View.INVISIBLE);
        // Listeners are notified with the view already invisible and detached, then dropped.
        if (mListeners != null) {
            for(MayaViewListener listener : mListeners) {
                listener.onClose(MayaView.this);
            }
            mListeners = null;
        }
        mConfig = null;
        mLoadStartTime = Long.MIN_VALUE;
        mAdapter.onClosed(mWebView);
        mTime_DISPLAYED = Long.MIN_VALUE;
        mTime_DISPLAY = Long.MIN_VALUE;
        mTime_CREATE_SUCCESS = Long.MIN_VALUE;
        mTime_VALID = Long.MIN_VALUE;
        return true;
    }

    /**
     * Created lazily on first use and cached; the margin is computed only then. The top margin is
     * the visible window top minus this view's screen y. For example, a 72 px status bar with this
     * view at y=0 gives 72, while a view already at y=72 gives 0. Index 0 places the overlay
     * beneath the PenetrateFrameLayout in drawing order.
     */
    private MayaOverlay getOverlayLayout() {
        if (mOverlayLayout == null) {
            mOverlayLayout = new MayaOverlay(getContext());
            Rect windowVisibleDisplayFrame = new Rect();
            getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
            getLocationOnScreen(TmpLocation);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Align the overlay with the top of the visible window frame
            layoutParams.topMargin = windowVisibleDisplayFrame.top - TmpLocation[1];
            addView(mOverlayLayout, 0, layoutParams);
        }
        return mOverlayLayout;
    }

    /**
     * Needs a selector and an image URL, and fails otherwise. One click listener is shared by all
     * matched views and reports eventName "clicked" with the task's groupId.
     */
    void trackView(OperationTask task, JSONObject retJSON) {
        if (TextUtils.isEmpty(task.selector) || task.operation == null
            || task.operation.params == null
            || TextUtils.isEmpty(task.operation.params.imageUrl)) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, "Invalid arguments!");
            }
            return;
        }

        List<View> views = selectViews(task.selector);
        if (views == null || views.isEmpty()) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, "No view been found by selector: \"" + task.selector + "\"");
            }
            return;
        }

        String imageUrl = task.operation.params.imageUrl;
        ImageView.ScaleType scaleType = task.operation.getScaleType();
        float modalThreshold = task.operation.modalThreshold;
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(task.groupId)) {
            jsonObject.put("groupId", task.groupId);
        }
        jsonObject.put("eventName", "clicked");
        TrackClickListener clickListener = new TrackClickListener(this, jsonObject);
        // In drawable mode each matched view gets its own AvatarDrawable, kept in
        // mViewOverlayDrawables so untrack and close can release it.
        if (mViewOverlay) {
            if (mViewOverlayDrawables == null) {
                mViewOverlayDrawables = new ArrayList<AvatarDrawable>();
            }

            for (View view : views) {
                AvatarDrawable drawable = new AvatarDrawable(modalThreshold);
                drawable.setView(view);
                drawable.setScaleType(scaleType);
                drawable.loadUrl(imageUrl);
                mViewOverlayDrawables.add(drawable);
            }
        } else {
            MayaOverlay overlay = getOverlayLayout();
            for (View view : views) {
                overlay.trackForView(view, imageUrl, scaleType, modalThreshold, clickListener);
            }
        }

        if (retJSON != null) {
            retJSON.put(KEY_SUCCESS, true);
        }
    }

    /**
     * Untracking when nothing has been tracked yet counts as success, since there is nothing to
     * remove.
     */
    void untrackView(OperationTask task, JSONObject retJSON) {
        if (TextUtils.isEmpty(task.selector)) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, "Invalid arguments or no view has been tracked.");
            }
            return;
        }

        if (mViewOverlay) {
            if (mViewOverlayDrawables == null) {
                if (retJSON != null) {
                    retJSON.put(KEY_SUCCESS, true);
                }
                return;
            }

            List<View> views = selectViews(task.selector);
            if (views != null && !views.isEmpty()) {
                for (View view : views) {
                    // A view may carry several drawables from repeated tracks, so the whole list
                    // is scanned and every match is removed through the iterator.
                    Iterator<AvatarDrawable> iterator = mViewOverlayDrawables.iterator();
                    while (iterator.hasNext()) {
                        AvatarDrawable drawable = iterator.next();
                        if (drawable.getView() == view) {
                            drawable.setView(null);
                            drawable.loadUrl(null);
                            iterator.remove();
                        }
                    }
                }
                if (retJSON != null) {
                    retJSON.put(KEY_SUCCESS, true);
                }
            } else {
                if (retJSON != null) {
                    retJSON.put(KEY_SUCCESS, false);
                    retJSON.put(KEY_MESSAGE, "No view been found by selector: \"" + task.selector + "\"");
                }
            }
        } else {
            if (mOverlayLayout == null) {
                if (retJSON != null) {
                    retJSON.put(KEY_SUCCESS, true);
                }
                return;
            }

            List<View> views = selectViews(task.selector);
            if (views != null && !views.isEmpty()) {
                for (View view : views) {
                    mOverlayLayout.untrackForView(view);
                }
                if (retJSON != null) {
                    retJSON.put(KEY_SUCCESS, true);
                }
            } else {
                if (retJSON != null) {
                    retJSON.put(KEY_SUCCESS, false);
                    retJSON.put(KEY_MESSAGE, "No view been found by selector: \"" + task.selector + "\"");
                }
            }
        }
    }

    /**
     * Creates the overlay if needed and asks it to mirror each matched view.
     */
    void mirrorView(OperationTask task, JSONObject retJSON) {
        if (TextUtils.isEmpty(task.selector)) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, "Invalid arguments!");
            }
            return;
        }

        List<View> views = selectViews(task.selector);
        if (views == null || views.isEmpty()) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, "No view been found by selector: \"" + task.selector + "\"");
            }
            return;
        }

        MayaOverlay overlay = getOverlayLayout();
        for (View view : views) {
            overlay.mirrorForView(view);
        }

        if (retJSON != null) {
            retJSON.put(KEY_SUCCESS, true);
        }
    }

    /**
     * With no overlay nothing can be mirrored, so this returns success without running the
     * selector.
     */
    void unmirrorView(OperationTask task, JSONObject retJSON) {
        if (TextUtils.isEmpty(task.selector)) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, "Invalid arguments!");
            }
            return;
        }

        if (mOverlayLayout == null) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, true);
            }
            return;
        }

        List<View> views = selectViews(task.selector);
        if (views == null || views.isEmpty()) {
            if (retJSON != null) {
                retJSON.put(KEY_SUCCESS, false);
                retJSON.put(KEY_MESSAGE, "No view been found by selector: \"" + task.selector + "\"");
            }
            return;
        }

        for (View view : views) {
            mOverlayLayout.unmirrorForView(view);
        }
        if (retJSON != null) {
            retJSON.put(KEY_SUCCESS, true);
        }
    }

    /**
     * The result object is the only output, so with no retJSON nothing is done.
     */
    void infoView(OperationTask task, JSONObject retJSON) {
        if (retJSON == null) {
            return;
        }
        if (TextUtils.isEmpty(task.selector)) {
            retJSON.put(KEY_SUCCESS, false);
            retJSON.put(KEY_MESSAGE, "Invalid arguments!");
            return;
        }

        List<View> views = selectViews(task.selector);
        if (views == null || views.isEmpty()) {
            retJSON.put(KEY_SUCCESS, false);
            retJSON.put(KEY_MESSAGE, "No view been found by selector: \"" + task.selector + "\"");
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // Positions are relative to this view. With this view at (0,72) on screen and a match at
        // (20,300), the entry gets x=20, y=228. Entries follow the selector's order.
        getLocationOnScreen(TmpLocation);
        for (View view : views) {
            view.getLocationOnScreen(TmpLocation2);
            JSONObject viewJSON = new JSONObject();
            viewJSON.put("x", TmpLocation2[0] - TmpLocation[0]);
            viewJSON.put("y", TmpLocation2[1] - TmpLocation[1]);
            viewJSON.put("width", view.getWidth());
            viewJSON.put("height", view.getHeight());
            jsonArray.add(viewJSON);
        }
        retJSON.put(KEY_SUCCESS, true);
        retJSON.put("datas", jsonArray);
    }

    /**
     * The Selector is rooted at this view's parent, built on first use and cached, so later calls
     * keep that first parent. When there is no ViewGroup parent it returns null, which callers
     * treat as no match.
     */
    private List<View> selectViews(String selector) {
        if (mSelector == null) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                mSelector = new Selector((ViewGroup) parent);
            }
        }
        return mSelector == null ? null : mSelector.select(selector);
    }

    void mayaTrackView(OperationTask task, JSONObject retJSON) {

    }

    void mayaUntrackView(OperationTask task, JSONObject retJSON) {

    }

    /**
     * The close button is added to the activity's content view, not to this view, so it must be
     * removed separately.
     */
    private ImageView closeIamgeview;

    /**
     * Reads the "closeButton" object from the given JSON; show false removes any existing button.
     * An empty imageUrl falls back to a default image. The button is added only when the context
     * is an Activity, and the old one is removed first so repeated calls never stack buttons.
     * Errors are logged, not thrown.
     */
    public void addCloseView(final JSONObject hostJson) {
        JSONObject json = H5Utils.getJSONObject(hostJson, "closeButton", null);
        boolean show = H5Utils.getBoolean(json, "show", false);
        String imageUrl = H5Utils.getString(json, "imageUrl");
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "https://gw.alicdn.com/tfs/TB1mB2rJ29TBuNjy0FcXXbeiFXa-114-63.png";
            }
            if (show) {
                if (mContext != null && mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    removeCloseView();
                    if (enableUse()) {
                        closeIamgeview = new MyImageView(this, activity);
                    } else {
                        closeIamgeview = new ImageView(activity);
                    }
                    closeIamgeview.setAdjustViewBounds(true);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        MultimediaImageService service = (MultimediaImageService) H5Utils.findServiceByInterface(MultimediaImageService.class.getName());
                        if (service != null) {
                            service.loadImage(imageUrl, closeIamgeview, null, "MayaView");
                        }
                    }
                    // Size and margins are raw pixels with no density scaling: 130x70, aligned
                    // right, 90 from the top and 25 from the right edge.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(130, 70, Gravity.RIGHT);
                    layoutParams.setMargins(0, 90, 25, 0);
                    activity.addContentView(closeIamgeview, layoutParams);
                    closeIamgeview.setOnClickListener(new CloseClickListener(this));
                }
            } else {
                removeCloseView();
            }
        } catch (Throwable t) {
            H5Log.e(TAG, t);
        }
    }

    /**
     * If the button is already detached, getParent returns null and the resulting exception is
     * caught and logged.
     */
    private void removeCloseView() {
        if (closeIamgeview != null) {
            try {
                ((ViewGroup) closeIamgeview.getParent()).removeView(closeIamgeview);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
    }

    /**
     * Duplicates are allowed; a listener added twice receives each callback twice.
     */
    public void addListener(MayaViewListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<MayaViewListener>();
        }
        mListeners.add(listener);
    }

    /**
     * Undoes requestChildFocus by removing the key listener from the child losing focus.
     */
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        if (child != null) {
            child.setOnKeyListener(null);
        }
    }

    /**
     * An external close, so when the page was never shown it is logged as
     * MAYA_CLOSE_NOT_DISPLAYED.
     */
    public boolean close() {
        return close(false);
    }

    public Config getConfig() {
        return mConfig;
    }

    public boolean hasShown() {
        return mHasShown;
    }

    /**
     * Clears mH5Ready so a later activity resume does not show the page again. Listeners and the
     * adapter are told only when the view was actually visible. The result is always true.
     */
    public boolean hide() {
        LG.i("o2omaya", new StringBuilder(TAG).append(": ").append(hashCode()).append(", hide").toString());
        mH5Ready = false;
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
            if (mListeners != null) {
                for(MayaViewListener listener : mListeners) {
                    listener.onHidden(MayaView.this);
                }
            }
            mAdapter.onHidden(mWebView);
        }
        return true;
    }

    /**
     * False while no load is pending. Otherwise the elapsed time is compared with the limit for
     * the current network. For example, 12000 ms on NETWORK_MOBILE_FAST exceeds the 10000 ms limit
     * and returns true, and an unknown network uses the 20 s limit.
     */
    public boolean isTimeout() {
        boolean isTimeout = false;
        if (mLoadStartTime != Long.MIN_VALUE) {
            long time = System.currentTimeMillis() - mLoadStartTime;
            // The allowed loading time depends on the current network quality
            H5NetworkUtil.Network network = H5NetworkUtil.getInstance().getNetworkType();
            if (network == null) {
                isTimeout = time > TIMEOUT_3G;
            } else {
                switch (network) {
                    case NETWORK_WIFI:
                        isTimeout = time > TIMEOUT_WIFI;
                        break;
                    case NETWORK_MOBILE_FAST:
                        isTimeout = time > TIMEOUT_4G;
                        break;
                    case NETWORK_MOBILE_MIDDLE:
                        isTimeout = time > TIMEOUT_3G;
                        break;
                    case NETWORK_MOBILE_SLOW:
                        isTimeout = time > TIMEOUT_2G;
                        break;
                    default:
                        isTimeout = time > TIMEOUT_3G;
                        break;
                }
            }
        }
        return isTimeout;
    }

    /**
     * An equal config is ignored so a repeat call does not restart loading. A clone is stored so
     * updateConfig changes do not touch the caller's object; if cloning is unsupported the
     * caller's object is shared. The context must be an Activity for the load to start, and with
     * no adapter yet, setH5Adapter starts it later.
     */
    public void loadConfig(Config config, boolean autoShow) {
        LG.i("o2omaya", new StringBuilder(TAG).append(": ").append(hashCode()).
            append(", loadConfig, config: ").append(config == null ? "null" : JSON.toJSONString(config)).toString());
        if (mConfig != null && mConfig.equals(config)) {
            return;
        }
        mAutoShow = autoShow;
        mHasShown = false;
        if (config == null) {
            mConfig = null;
        } else {
            try {
                mConfig = config.clone();
            } catch (CloneNotSupportedException cne) {
                mConfig = config;
            }
        }
        if (mConfig != null && !TextUtils.isEmpty(mConfig.url)) {
            updateConfig(mConfig.url);
            mPenetrateFrameLayout.setModalThreshold(mConfig.modalThreshold);
            // MAYA_VALID is logged once per lifecycle; close resets mTime_VALID.
            if (mTime_VALID < 0) {
                mTime_VALID = System.currentTimeMillis();
                BehavorUtil.openPage("MAYA_VALID", mConfig.objectId,
                    mConfig.url, mMatchedUri);
            }
            if (mAdapter != null) {
                mAdapter.createWebViewAsync((Activity) getContext(), mConfig.url, MayaView.this);
                mLoadStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Ignores other activities, so only pausing the hosting activity blocks show().
     */
    public void onActivityPaused(Activity context) {
        if (context == getContext()) {
            mActivityResumed = false;
        }
    }

    /**
     * Completes a display the page requested while the activity was paused; show(false) still
     * needs auto-show or native readiness.
     */
    public void onActivityResumed(Activity context) {
        if (context == getContext() && !mActivityResumed) {
            mActivityResumed = true;
            if (mH5Ready) {
                show(false);
            }
        }
    }

    protected void onBackPressed() {
        close();
    }

    /**
     * Dispatches JS calls from the page and returns a JSON result with "success" for known
     * actions. maya_display and O2O_POP_SHOW record the display stage once. O2O_POP_SHOW calls
     * show(true), which skips the auto-show and native-ready conditions. A postO2ONotification
     * with any other name returns an object with no "success" key. maya_updateConfig applies a
     * closeButton change even without a config, yet reports false in that case.
     */
    @Override
    public JSONObject onJsApi(String action, JSONObject params) {
        LG.i("o2omaya", new StringBuilder(TAG).append(": ").append(hashCode()).
            append(", onJsApi method: ").append(action).
            append(", params: ").append(params == null ? "null" : params).toString());
        JSONObject retJSON = new JSONObject();
        if ("maya_display".equals(action)) {
            if (mTime_DISPLAY < 0) {
                mTime_DISPLAY = System.currentTimeMillis();
                BehavorUtil.openPage("MAYA_H5_DISPLAY", mConfig.objectId,
                    mConfig.url, mMatchedUri,
                    mTime_CREATE_SUCCESS > 0 ? (mTime_DISPLAY - mTime_CREATE_SUCCESS) : 0,
                    mTime_VALID > 0 ? (mTime_DISPLAY - mTime_VALID) : 0);
            }
            retJSON.put(KEY_SUCCESS, show(false));
        } else if ("maya_hide".equals(action)) {
            retJSON.put(KEY_SUCCESS, hide());
        } else if ("maya_close".equals(action)) {
            retJSON.put(KEY_SUCCESS, close(true));
        } else if ("maya_embedded".equals(action)) {
            retJSON.put(KEY_SUCCESS, true);
        } else if ("maya_setModalThreshold".equals(action)) {
            Float modalThreshold = params == null ? null : params.getFloat("modalThreshold");
            if (modalThreshold == null) {
                retJSON.put(KEY_SUCCESS, false);
            } else {
                if (mConfig != null) {
                    mConfig.modalThreshold = modalThreshold.floatValue();
                }
                mPenetrateFrameLayout.setModalThreshold(modalThreshold.floatValue());
                retJSON.put(KEY_SUCCESS, true);
            }
        } else if ("maya_updateConfig".equals(action)) {
            if (params != null) {
                if (params.containsKey("closeButton")) {
                    addCloseView(params);
                }

            }
            if (mConfig == null) {
                retJSON.put(KEY_SUCCESS, false);
            } else {
                updateConfig(params);
                retJSON.put(KEY_SUCCESS, true);
            }
        } else if ("maya_syncOperateViews".equals(action)) {
            operateViews(true, params, retJSON);
        } else if ("maya_operateViews".equals(action)) {
            operateViews(false, params, retJSON);
        } else if ("postO2ONotification".equals(action)) {
            String name = params == null ? null : params.getString("name");
            if ("O2O_POP_SHOW".equals(name)) {
                if (mTime_DISPLAY < 0) {
                    mTime_DISPLAY = System.currentTimeMillis();
                    BehavorUtil.openPage("MAYA_H5_DISPLAY", mConfig.objectId,
                        mConfig.url, mMatchedUri,
                        mTime_CREATE_SUCCESS > 0 ? (mTime_DISPLAY - mTime_CREATE_SUCCESS) : 0,
                        mTime_VALID > 0 ? (mTime_DISPLAY - mTime_VALID) : 0);
                }
                retJSON.put(KEY_SUCCESS, show(true));
            } else if ("O2O_POP_CLOSE".equals(name)) {
                retJSON.put(KEY_SUCCESS, close(true));
            }
        } else {
            retJSON.put(KEY_SUCCESS, false);
        }
        LG.i("o2omaya", "onJsApi result: " + retJSON);
        return retJSON;
    }

    /**
     * Back is tracked on key down only when the config asks to close on back, so that onKeyUp can
     * see a complete, uncanceled press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && mConfig != null && mConfig.closeOnBack) {
            event.startTracking();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && mConfig != null && mConfig.closeOnBack) {
            // Closes only for a tracked press that was not canceled; other back releases go to the
            // default handling.
            if (event.isTracking() && !event.isCanceled()) {
                onBackPressed();
                result = true;
            } else {
                result = super.onKeyUp(keyCode, event);
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Shows the page if it had already asked to be shown and a web view exists. Unlike show, this
     * path does not check whether the activity is resumed.
     */
    public void onNativeReady() {
        LG.i("o2omaya", new StringBuilder(TAG).append(": ").append(hashCode()).append(", onNativeReady").toString());
        mNativeReady = true;
        if (mH5Ready && mWebView != null && getVisibility() != VISIBLE) {
            bringToFront();
            setVisibility(VISIBLE);
            requestFocus();
            mHasShown = true;
            mLoadStartTime = Long.MIN_VALUE;
            mAdapter.onDisplayed(mWebView);
            if (mTime_DISPLAYED < 0) {
                mTime_DISPLAYED = System.currentTimeMillis();
                BehavorUtil.openPage("MAYA_DISPLAYED", mConfig.objectId,
                    mConfig.url, mMatchedUri,
                    mTime_DISPLAY > 0 ? (mTime_DISPLAYED - mTime_DISPLAY) : 0,
                    mTime_VALID > 0 ? (mTime_DISPLAYED - mTime_VALID) : 0);
            }
            if (mListeners != null) {
                for(MayaViewListener listener : mListeners) {
                    listener.onShown(MayaView.this);
                }
            }
        }
    }

    /**
     * Receives only touches that no child consumed and passes them to the overlay; returns false
     * when there is no overlay so the event keeps going.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mOverlayLayout == null ? false : mOverlayLayout.dispatchTouchEvent(event);
    }

    /**
     * Called back by createWebViewAsync. If the config was cleared while loading, the view is
     * stored first so close destroys it. Any earlier web view is torn down before the new one
     * replaces it. A null view logs MAYA_CREATE_ERROR and closes; otherwise the page is attached,
     * focused and registered for JS calls. Both logged durations run from the valid stage.
     */
    @Override
    public void onViewCreated(View view) {
        LG.i("o2omaya", new StringBuilder("MayaView onViewCreated, view: ").
            append(view == null ? "null" : view).append(", mConfig: ").
            append(mConfig == null ? "null" : JSON.toJSONString(mConfig)).toString());
        if (mConfig == null) {
            mWebView = view;
            LG.w("o2omaya", new StringBuilder("MayaView onViewCreated, view: ")
                .append(view == null ? "null" : view).append(", mConfig: null, close MayaView.").toString());
            close();
            return;
        }
        if (mWebView != null) {
            removeView(mWebView);
            if (mAdapter != null) {
                mAdapter.setJsListener(mWebView, null);
                mAdapter.destroy(mWebView);
            }
            mWebView = null;
        }
        mWebView = view;
        long time = System.currentTimeMillis();
        long duration = mTime_VALID > 0 ? (time - mTime_VALID) : 0;
        if (mWebView == null) {
            BehavorUtil.openPage("MAYA_CREATE_ERROR", mConfig.objectId,
                mConfig.url, mMatchedUri, duration, duration);
            LG.w("o2omaya", new StringBuilder("MayaView onViewCreated, view: null, mConfig:")
                .append(mConfig == null ? "null" : JSON.toJSONString(mConfig))
                .append(", close MayaView.").toString());
            close();
        } else {
            mTime_CREATE_SUCCESS = time;
            BehavorUtil.openPage("MAYA_CREATE_SUCCESS", mConfig.objectId,
                mConfig.url, mMatchedUri, duration, duration);
            mPenetrateFrameLayout.addView(mWebView);
            mWebView.requestFocus();
            if (mAdapter != null) {
                mAdapter.setJsListener(mWebView, MayaView.this);
            }
        }
    }

    public void removeListener(MayaViewListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Attaches the back-key listener to the newly focused descendant; clearChildFocus removes it.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (focused != null) {
            focused.setOnKeyListener(mOnKeyListener);
        }
    }

    /**
     * The adapter can be set once; any later call throws, even with null. If a config with a URL
     * is already loaded, creation starts here; the context must be an Activity.
     */
    public void setH5Adapter(H5Adapter adapter) {
        LG.i("o2omaya", new StringBuilder(TAG).append(": ").append(hashCode()).
            append(", setH5Adapter, adapter: ").append(adapter == null ? "null" : adapter).toString());
        if (mAdapter != null) {
            throw new IllegalStateException("H5Adapter can not be changed.");
        }

        mAdapter = adapter;
        if (mAdapter != null && mConfig != null && !TextUtils.isEmpty(mConfig.url)) {
            mAdapter.createWebViewAsync((Activity) getContext(), mConfig.url, MayaView.this);
            mLoadStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Included in every lifecycle log entry.
     */
    public void setMatchedUri(String matchedUri) {
        mMatchedUri = matchedUri;
    }

    /**
     * True when there is no config or the config does not ask to stay open across stops.
     */
    public boolean shouldCloseOnStop() {
        return mConfig == null || !mConfig.continuously;
    }

    /**
     * Always records that the page wants to be shown. The view appears only if the activity is
     * resumed, a web view exists, the view is not already visible, and auto-show, the trigger or
     * native readiness allows it. For example, with all three false this returns false but keeps
     * mH5Ready, so a later onNativeReady shows the page. An already visible view returns true, and
     * displaying clears mLoadStartTime so isTimeout turns false.
     */
    public boolean show(boolean trigger) {
        LG.i("o2omaya", new StringBuilder(TAG).append(": ").append(hashCode()).
            append(", show, force: ").append(trigger).
            append(", mActivityResumed: ").append(mActivityResumed).
            append(", mAutoShow: ").append(mAutoShow).
            append(", mNativeReady: ").append(mNativeReady).toString());

        mH5Ready = true;
        boolean actualShown = false;
        if (mActivityResumed && (mAutoShow || trigger || mNativeReady)
                        && mWebView != null && getVisibility() != VISIBLE) {
            bringToFront();
            setVisibility(VISIBLE);
            requestFocus();
            mHasShown = true;
            mLoadStartTime = Long.MIN_VALUE;
            mAdapter.onDisplayed(mWebView);
            actualShown = true;
            if (mTime_DISPLAYED < 0) {
                mTime_DISPLAYED = System.currentTimeMillis();
                BehavorUtil.openPage("MAYA_DISPLAYED", mConfig.objectId,
                    mConfig.url, mMatchedUri,
                    mTime_DISPLAY > 0 ? (mTime_DISPLAYED - mTime_DISPLAY) : 0,
                    mTime_VALID > 0 ? (mTime_DISPLAYED - mTime_VALID) : 0);
            }
            if (mListeners != null) {
                for(MayaViewListener listener : mListeners) {
                    listener.onShown(MayaView.this);
                }
            }
        } else if (getVisibility() == VISIBLE) {
            actualShown = true;
        }

        return actualShown;
    }
}
