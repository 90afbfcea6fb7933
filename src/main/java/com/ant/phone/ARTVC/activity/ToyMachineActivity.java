/*
 * Shows remote video streams from a toy-machine streaming service beside a web page, with local
 * broadcasts driving the stream and the service's callbacks reported back to the page. onCreate
 * reads the launch extras into InputParams, measures the title bar, places the render frame as
 * screen percentages, loads the control page and registers CMDReceiver. Start, stop, camera-switch
 * and URL-fetch broadcasts arrive through CMDReceiver; start, stop and fetch lazily acquire the
 * service, which then calls this activity back as its listener. Those callbacks attach render
 * views as streams arrive and forward states, errors and network changes to the web view as JSON
 * events. onDestroy stops the stream, releases the web view, unregisters the receiver and restores
 * the previous crash handler.
 */
package com.ant.phone.ARTVC.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.enums.APScalingType;
import com.alipay.mobile.artvccore.api.service.APMultimediaToyMRTVCService;
import com.alipay.mobile.artvccore.api.widget.ARTVCView;
import com.alipay.mobile.artvccore.api.wwj.APToyMListener;
import com.alipay.mobile.artvccore.api.wwj.StreamerConfig;
import com.alipay.mobile.artvccore.api.wwj.StreamerErrorCode;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.ant.phone.ARTVC.utils.ARTVCExceptionHandler;
import com.ant.phone.ARTVC.utils.ARTVCUtils;
import com.ant.phone.ARTVC.widget.ARTVCWebView;
import com.ant.phone.ARTVC.widget.PercentFrameLayout;
import com.ant.phone.airecognize.api.R;

import java.util.Map;
import java.util.Set;

public class ToyMachineActivity extends BaseActivity implements APToyMListener {
    private static final String TAG = "ToyMachineActivity";
    /**
     * State value from onStateChanged that hides the render overlap view; the same value is
     * forwarded to the page like any other state.
     */
    public static final int CALL_STATE_FIRST_RENDE = 0xce;
    /**
     * Defaults for the render frame in percent: origin 0,0 and size 100 by 100, i.e. the whole
     * frame, used when no usable view size was passed in.
     */
    private static final int REMOTE_X = 0x00;
    private static final int REMOTE_Y = 0x00;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    private APMultimediaToyMRTVCService mToyMRTVCService;
    /**
     * Render view for the stream whose id contains "front"; it is the one placed in the layout
     * when the stream is added.
     */
    private ARTVCView mFrontRender;
    /**
     * Render view for every other stream; it is created and bound but only enters the layout
     * through switchToyMachineCamera.
     */
    private ARTVCView mSideRender;
    private APRelativeLayout mRenderOverlap;
    private PercentFrameLayout mRenderLayout;
    private APRelativeLayout mWebviewLayout = null;
    private ARTVCWebView mARTVCWebView;
    private InputParams mParams;
    private CMDReceiver mCmdReceiver = null;
    /**
     * Measured title bar height in pixels, set by initTitleBar and subtracted from the usable
     * height in initPosition; stays 0 if the bar is not visible.
     */
    private int barHeight = 0;
    /**
     * Time of the last accepted camera switch, used to drop switches that come within 500 ms of
     * it.
     */
    private long switchCameraTime = 0;
    /**
     * Crash handler in place before onCreate replaced it; onDestroy puts it back so the
     * replacement does not outlive this screen.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler;

    /**
     * Receives the command broadcasts registered in registeCmdReceiver and routes each action to
     * its handler; since it is registered with LocalBroadcastManager, only broadcasts sent inside
     * this process reach it.
     */
    class CMDReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            log("onReceive action=" + action);
            // Actions are compared ignoring case; a null or empty action, or one not listed, is
            // ignored.
            if (!TextUtils.isEmpty(action)) {
                if ("com.alipay.artvc.actions.startstream".equalsIgnoreCase(action)) {
                    startToyMachine(intent);
                } else if ("com.alipay.artvc.actions.stopstream".equalsIgnoreCase(action)) {
                    stopToyMachine();
                } else if ("com.alipay.artvc.actions.switchcamera".equalsIgnoreCase(action)) {
                    switchToyMachineCamera();
                } else if ("com.alipay.artvc.actions.fetchUrls".equalsIgnoreCase(action)) {
                    handleFetchUrls(intent);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The current default handler is saved before the swap so onDestroy can restore it.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new ARTVCExceptionHandler(this));

        // Parameters must be parsed first, because setThemeStyle, initTitleBar, initPosition and
        // initToyMWebview all read mParams.
        parseParamas();

        // Window features must be requested before setContentView, so the theme is applied first.
        setThemeStyle();

        setContentView(R.layout.wwj_layout);

        // The title bar is measured before the render view is positioned, since initPosition
        // subtracts barHeight.
        initTitleBar();

        initRenderView();

        initToyMWebview();

        registeCmdReceiver();
    }

    /**
     * Full screen (fullScreen == 1) drops the title and the status bar; in both modes the screen
     * is kept on while the stream is shown.
     */
    private void setThemeStyle() {
        if (mParams.fullScreen == 1) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void initTitleBar() {
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(mParams.title);
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The bar is measured with UNSPECIFIED specs because layout has not happened yet, so its
        // laid-out height would still be 0; measuring gives its wanted height now.
        if (titleBar.getVisibility() == View.VISIBLE) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            titleBar.measure(w, h);
            barHeight = titleBar.getMeasuredHeight();
            log("initTitleBar height=" + barHeight);
        }
    }

    /**
     * Views are looked up only once and kept, then the render frame is positioned.
     */
    private void initRenderView() {
        if (mRenderOverlap == null) {
            mRenderOverlap = (APRelativeLayout) findViewById(R.id.render_overlap);
        }
        if (mRenderLayout == null) {
            mRenderLayout = (PercentFrameLayout) findViewById(R.id.render_view_layout);
        }

        initPosition();
    }

    /**
     * Converts the requested view rectangle into integer percentages for PercentFrameLayout: x and
     * w relative to screen width, y and h relative to the screen height minus the title bar (and
     * minus the status bar when not full screen).
     */
    private void initPosition() {
        log("initPosition start");
        int x = REMOTE_X, y = REMOTE_Y, w = REMOTE_WIDTH, h = REMOTE_HEIGHT;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_w = dm.widthPixels;
        int screen_h = dm.heightPixels;
        int screen_nobar_h = screen_h - barHeight;
        if (mParams.fullScreen != 1) {
            screen_nobar_h -= ARTVCUtils.getSysStutusBarHeight();
        }
        log("initPosition  screen_w=" + screen_w + ";screen_h=" + screen_h + ";screen_nobar_h=" + screen_nobar_h);
        if (mParams != null) {
            final double PARAM_UNIT_COEF = 2.0;
            // A position is applied only when both width and height exceed 0.1; otherwise the
            // full-frame defaults are kept.
            if (Float.compare(mParams.viewPositionWidth, 0.1f) > 0 && Float.compare(mParams.viewPositionHeight, 0.1f) > 0) {
                // Each value is converted by ARTVCUtils.pt2px and then halved before becoming a
                // percentage.
                float param_x = ARTVCUtils.pt2px(mParams.viewPositionLeft) / (float) PARAM_UNIT_COEF;
                float param_y = ARTVCUtils.pt2px(mParams.viewPositionTop) / (float) PARAM_UNIT_COEF;
                float param_w = ARTVCUtils.pt2px(mParams.viewPositionWidth) / (float) PARAM_UNIT_COEF;
                float param_h = ARTVCUtils.pt2px(mParams.viewPositionHeight) / (float) PARAM_UNIT_COEF;
                log("initPosition  param_l=" + param_x + ";param_t=" + param_y + ";param_w=" + param_w + ";param_h=" + param_h);

                // Example: screen width 1080 and a halved left of 108 px give x = 10; a halved
                // width of 540 px gives w = 50. The casts truncate toward zero.
                x = (int) (param_x * 100f / screen_w);
                y = (int) (param_y * 100f / screen_nobar_h);
                w = (int) (param_w * 100f / screen_w);
                h = (int) (param_h * 100f / screen_nobar_h);

                // Keeps the frame inside the right edge: x = 30 with w = 80 becomes w = 70.
                if (x + w > 100) {
                    w = 100 - x;
                }
                // Widens a narrow frame so its right margin matches its left margin, centering it:
                // x = 10, w = 50 gives 10*2 + 50 = 70 < 100, so w becomes 80.
                if (x * 2 + w < 100) {
                    w = 100 - x * 2;
                }
                // Keeps the frame above the bottom edge; height is clipped but never widened like
                // the width.
                if (y + h > 100) {
                    h = 100 - y;
                }

            }
        }

        log("initPosition end x=" + x + ";y=" + y + ";w=" + w + ";h=" + h);
        mRenderLayout.setPosition(x, y, w, h);
        mRenderLayout.requestLayout();
    }

    private void initToyMWebview() {
        log("initToyMWebview start");
        if (mWebviewLayout == null) {
            mWebviewLayout = (APRelativeLayout) findViewById(R.id.wwj_h5_layout);
        }
        // The web view wrapper is created once inside the h5 layout and then loads the control
        // page URL from the launch extras.
        if (mARTVCWebView == null) {
            mARTVCWebView = new ARTVCWebView(ToyMachineActivity.this, mWebviewLayout, null, null);
        }

        mARTVCWebView.loadPage(mParams.url4H5Control);
        log("initToyMWebview end url=" + mParams.url4H5Control + ";timeout=" + mParams.timeout);
    }

    /**
     * Copies launch extras into mParams; when extras exist, a missing key yields null or 0 from
     * the Bundle getters and replaces the field defaults, such as timeout 60.
     */
    private void parseParamas() {
        if (mParams == null) {
            mParams = new InputParams();
        }
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mParams.title = args.getString(InputParams.KEY_TITLE);
            mParams.timeout = args.getInt(InputParams.KEY_TIMEOUT);
            mParams.fullScreen = args.getInt(InputParams.KEY_FULL_SCREEN);
            mParams.url4H5Control = args.getString(InputParams.KEY_URL_H5_CONTROL);
            mParams.viewPositionTop = args.getFloat(InputParams.KEY_REMOTE_VIEW_TOP);
            mParams.viewPositionLeft = args.getFloat(InputParams.KEY_REMOTE_VIEW_LEFT);
            mParams.viewPositionWidth = args.getFloat(InputParams.KEY_REMOTE_VIEW_WIDTH);
            mParams.viewPositionHeight = args.getFloat(InputParams.KEY_REMOTE_VIEW_HEIGHT);
            mParams.enableStats = args.getInt(InputParams.KEY_ENABLE_STATS);
        }

        log("parseParamas mParams=" + mParams.toString());
    }

    @Override
    public void onDestroy() {
        // The stream is stopped only if the service was acquired, i.e. a command has been
        // received.
        super.onDestroy();
        if (mToyMRTVCService != null) {
            mToyMRTVCService.stopStream();
        }
        if (mARTVCWebView != null) {
            mARTVCWebView.onDestroy();
            mARTVCWebView = null;
        }
        unregisteCmdReceiver();
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
    }

    /**
     * Error callback: the bundle's "scope" entry becomes the event scope, reason is sent as the
     * code and the scope argument as the error message.
     */
    public void onEvent(int reason, String scope, Bundle info) {
        log("onError code=" + reason + ";msg=" + scope);
        String ss = "";
        if (info != null) {
            ss = info.getString("scope");
        }
        notifyErrorHappened(ss, reason, scope);
    }

    /**
     * Maps the service status to the value sent to the page: 0 becomes 5, 1 stays 1, and any other
     * value becomes 0.
     */
    public void onNetworkChanged(int status) {

        log("onNetworkChanged status=" + status);
        if (status == 0) {
            notifyNetStatusChanged(5);
        } else if (status == 1) {
            notifyNetStatusChanged(1);
        } else {
            notifyNetStatusChanged(0);
        }
    }

    /**
     * The overlap view stays visible until the first-render state arrives; every state, including
     * that one, is then passed to the page.
     */
    public void onStateChanged(int state, String msg, Bundle extrainfo) {
        log("onStateChanged state=" + state + ";scope=" + msg);

        if (state == CALL_STATE_FIRST_RENDE) {
            setOverlapVisible(false);
        }

        notifyCallStateChange(msg, state);
    }

    /**
     * Only stream-added events are handled. A stream id containing "front" replaces whatever the
     * layout shows with a new front render; any other id gets a side render that is bound to the
     * stream but left out of the layout.
     */
    public void onInfo(StreamerErrorCode what, String streamId, Object obj) {
        log("onInfo code=" + what + ";stream id=" + streamId);
        switch (what) {
            case STREAMER_INFO_ON_ADD_STREAM:
                if (!TextUtils.isEmpty(streamId)) {
                    if (streamId.contains("front")) {
                        mFrontRender = mToyMRTVCService.createRenderView();
                        // The background uses the constant 0xFFFFF as given; fill scaling crops
                        // the stream to cover the view.
                        mFrontRender.setBackgroundColor(0xFFFFF);
                        if (mRenderLayout.getChildAt(0) != null) {
                            mRenderLayout.removeAllViews();
                        }
                        mRenderLayout.addView(mFrontRender);
                        mFrontRender.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                        mToyMRTVCService.showStream(streamId, mFrontRender);
                    } else {
                        mSideRender = mToyMRTVCService.createRenderView();
                        mSideRender.setBackgroundColor(0xFFFFF);
                        mSideRender.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                        mToyMRTVCService.showStream(streamId, mSideRender);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void registeCmdReceiver() {
        if (mCmdReceiver == null) {
            mCmdReceiver = new CMDReceiver();
        }
        // The four actions here must match the strings checked in CMDReceiver.onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.artvc.actions.startstream");
        filter.addAction("com.alipay.artvc.actions.stopstream");
        filter.addAction("com.alipay.artvc.actions.switchcamera");
        filter.addAction("com.alipay.artvc.actions.fetchUrls");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCmdReceiver, filter);
    }

    private void unregisteCmdReceiver() {
        if (mCmdReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCmdReceiver);
        }
    }

    /**
     * Acquires the service, shows the render frame and overlap, then builds a StreamerConfig from
     * the broadcast extras; createStreamer runs before startStream.
     */
    private void startToyMachine(Intent intent) {
        getToyMachineService();
        setRenderLayoutVisibility(true);
        if (mToyMRTVCService != null) {
            String machineId = intent.getStringExtra("machineId");
            int timeout = intent.getIntExtra("timeout", 60);
            String biz = intent.getStringExtra("bizName");
            String subBiz = intent.getStringExtra("subBiz");
            String sign = intent.getStringExtra("sign");
            log("startToyMachine machineId=" + machineId + ";bizName=" + biz + ";subBiz=" + subBiz + "sign=" + sign + ";timeout=" + timeout);
            StreamerConfig config = new StreamerConfig(machineId);
            config.mUid = ARTVCUtils.getUserId();
            config.mBizName = biz;
            config.mSubBiz = subBiz;
            config.mSignature = sign;
            // Statistics follow the launch parameter, not the broadcast.
            config.enableStats = mParams.enableStats;
            mToyMRTVCService.createStreamer(config);
            mToyMRTVCService.startStream();
        }
    }

    /**
     * Stops the stream if a service exists, then hides the render frame while leaving the overlap
     * visible.
     */
    private void stopToyMachine() {
        getToyMachineService();
        if (mToyMRTVCService != null) {
            mToyMRTVCService.stopStream();
        }
        setRenderLayoutVisibility(false);
    }

    private void switchToyMachineCamera() {
        log("switchToyMachineCamera start");

        // Throttle: calls within 500 ms of the last accepted one are dropped; abs also rejects the
        // case where the clock moved back by less than 500 ms.
        if (Math.abs(System.currentTimeMillis() - switchCameraTime) < 500) {
            return;
        }
        switchCameraTime = System.currentTimeMillis();

        // Switching needs both renders, so it does nothing until a front and a side stream have
        // been added.
        if (mRenderLayout != null && mFrontRender != null && mSideRender != null) {
            mRenderLayout.setBackgroundColor(0xFFFFF);
            if (mRenderLayout != null && mFrontRender != null && mSideRender != null) {
                // Toggles the single child: empty layout gets the front view, front swaps to side
                // and side swaps back to front.
                View currentView = mRenderLayout.getChildAt(0);
                if (currentView == null) {
                    mRenderLayout.addView(mFrontRender);
                    log("switchToyMachineCamera to front 111");
                } else if (currentView == mFrontRender) {
                    mRenderLayout.removeAllViews();
                    mRenderLayout.addView(mSideRender);
                    log("switchToyMachineCamera to side");
                } else if (currentView == mSideRender) {
                    mRenderLayout.removeAllViews();
                    mRenderLayout.addView(mFrontRender);
                    log("switchToyMachineCamera to front");
                }
            }
        }
    }

    /**
     * The render frame uses INVISIBLE so it keeps its place in the layout; the overlap is shown
     * whether the frame is shown or hidden.
     */
    private void setRenderLayoutVisibility(boolean visible) {
        if (mRenderLayout != null) {
            mRenderLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        setOverlapVisible(true);
    }

    private void setOverlapVisible(boolean visible) {
        if (mRenderOverlap != null) {
            mRenderOverlap.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Acquires the service once and registers this activity as its listener, so callbacks start
     * only after the first command that needs the service.
     */
    private void getToyMachineService() {
        if (mToyMRTVCService == null) {
            mToyMRTVCService = ARTVCUtils.getToyMrtvcService();
            mToyMRTVCService.registeListener(this);
        }
    }

    /**
     * Sends the state as an onCallStateChanged event; a null or empty scope is sent as an empty
     * string. Nothing is sent once the web view is released.
     */
    private void notifyCallStateChange(String scope, int state) {
        log("notifyCallStateChange scope=" + scope + ";state=" + state);

        JSONObject data = new JSONObject();
        data.put("scope", TextUtils.isEmpty(scope) ? "" : scope);
        data.put("state", state);
        if (mARTVCWebView != null) {
            mARTVCWebView.sendDataWarpToWeb("onCallStateChanged", data);
        }
    }

    /**
     * Sends an onErrorHappened event with scope, code and errMsg, replacing empty text with an
     * empty string.
     */
    private void notifyErrorHappened(String scope, int code, String msg) {
        log("notifyErrorHappened scope=" + scope + ";code=" + code + ";msg=" + msg);

        JSONObject data = new JSONObject();
        data.put("scope", TextUtils.isEmpty(scope) ? "" : scope);
        data.put("code", code);
        data.put("errMsg", TextUtils.isEmpty(msg) ? "" : msg);
        if (mARTVCWebView != null) {
            mARTVCWebView.sendDataWarpToWeb("onErrorHappened", data);
        }
    }

    /**
     * Sends the mapped status from onNetworkChanged as an onNetworkStatusChanged event.
     */
    private void notifyNetStatusChanged(int status) {
        log("notifyNetStatusChanged status=" + status);

        JSONObject data = new JSONObject();
        data.put("networkStatus", status);
        if (mARTVCWebView != null) {
            mARTVCWebView.sendDataWarpToWeb("onNetworkStatusChanged", data);
        }
    }

    /**
     * Asks the service for live URLs and answers with a fetchUrlsResult local broadcast that
     * flattens the map into extras: size, then key_i and value_i per entry. Example: two entries
     * give size=2, key_0, value_0, key_1, value_1, in the map's iteration order.
     */
    private void handleFetchUrls(Intent intent) {
        getToyMachineService();
        if (intent != null) {
            String machineId = intent.getStringExtra("machineId");
            String biz = intent.getStringExtra("bizName");
            String subBiz = intent.getStringExtra("subBiz");
            String sign = intent.getStringExtra("sign");

            Map urls = mToyMRTVCService.getLiveUrls(machineId, biz, subBiz, sign);
            Intent result = new Intent("com.alipay.artvc.actions.fetchUrlsResult");
            if (urls.size() > 0) {
                result.putExtra("size", urls.size());

                String key = "key_";
                String value = "value_";
                Set<Map.Entry<String, String>> set = urls.entrySet();
                int i = 0;
                for (Map.Entry<String, String> t : set) {
                    result.putExtra(key + i, t.getKey());
                    result.putExtra(value + i, t.getValue());
                    i++;
                }
            } else {
                result.putExtra("size", 0);
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        } else {
            // For a null intent the reply carries size 0.
            Intent result = new Intent();
            result.putExtra("size", 0);
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        }
    }

    private void log(String msg) {
        ARTVCUtils.log(TAG, msg);
    }

    /**
     * Holds the launch parameters read by parseParamas; the KEY_ constants name the Bundle extras
     * they come from.
     */
    class InputParams {
        public static final String KEY_TITLE = "title";
        public static final String KEY_TIMEOUT = "timeout";
        public static final String KEY_FULL_SCREEN = "fullScreen";
        public static final String KEY_URL_H5_CONTROL = "url4H5Control";
        public static final String KEY_REMOTE_VIEW_TOP = "viewPositionTop";
        public static final String KEY_REMOTE_VIEW_LEFT = "viewPositionLeft";
        public static final String KEY_REMOTE_VIEW_WIDTH = "viewPositionWidth";
        public static final String KEY_REMOTE_VIEW_HEIGHT = "viewPositionHeight";
        public static final String KEY_EXTEND_INFO = "extendInfo";
        public static final String KEY_ENABLE_STATS = "enableStats";

        /**
         * top and titlebar info
         */
        String title = "直播娃娃机";

        /**
         * url loaded by webview to control toy machine
         */
        String url4H5Control = "";

        /**
         * FullScreen status
         * 1 - fullscreen without title and statusbar
         */
        int fullScreen = 0;

        /**
         * timeout, default value is 60
         */
        int timeout = 60;

        // pt; position of the view that renders the stream
        float viewPositionTop = 0.0f;
        float viewPositionLeft = 0.0f;
        float viewPositionWidth = 0.0f;
        float viewPositionHeight = 0.0f;

        /**
         * Shown by toString; parseParamas does not fill it.
         */
        Map extendInfo = null;

        // statistics switch passed to the streamer
        int enableStats = 0;

        @Override
        public String toString() {
            return "InputParams{"
                    + "title='"
                    + title
                    + '\''
                    + ", url4H5Control='"
                    + url4H5Control
                    + '\''
                    + ", fullScreen="
                    + fullScreen
                    + ", timeout="
                    + timeout
                    + ", viewPositionTop="
                    + viewPositionTop
                    + ", viewPositionLeft="
                    + viewPositionLeft
                    + ", viewPositionWidth="
                    + viewPositionWidth
                    + ", viewPositionHeight="
                    + viewPositionHeight
                    + ", extendInfo="
                    + extendInfo
                    + ", enableStats="
                    + enableStats
                    + '}';
        }
    }

}
