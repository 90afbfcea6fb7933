package com.alipay.mobile.framework.service.common.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.OuterSchemeVerifyCallback;
import com.alipay.mobile.framework.service.common.OuterSchemeVerifyResult;
import com.alipay.mobile.framework.service.common.SchemeProcessCallback;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.SchemeVerifyCallback;
import com.alipay.mobile.framework.service.common.SchemeVerifyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the program's own links: alipays://platformapi/ACTION?appId=...&... (or alipays://app?
 * appId=...). ACTION startapp starts the app of appId with the link's parameters, startH5 /
 * openurl open a web page in the H5 app (20000067). Registered handlers see each link first. A
 * link from outside is checked against the scheme-verify config (written by AlipayApplication into
 * "SchemeVerifyReg") and, when asked to, verified first (OuterSchemeVerify).
 *
 * Result codes of process: 0 handled, 1 no link, 2 not a link of ours or nothing to start,
 * 3 the app could not be started, 6 the user declined.
 */
public class SchemeServiceImpl extends SchemeService {

    private static final String TAG = "SchemeServiceImpl";
    private static final String H5_APP_ID = "20000067";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NO_URI = 1;
    public static final int RESULT_UNSUPPORTED = 2;
    public static final int RESULT_FAILED = 3;

    /** One routing step of a link; sets schemeHandled when it started something. */
    interface SchemeProcesser {
        void process();
    }

    /** Holds back H5 links that a page in front wants to handle itself. */
    public interface H5HoldChecker {
        boolean isH5Hold(Bundle params);
    }

    volatile boolean schemeHandled;
    /** Extra start parameters for the next app a link starts (setExternData). */
    Bundle pendingAppParams;
    H5HoldChecker h5HoldChecker;
    String lastScheme = "";
    long lastSchemeTime = -1L;
    boolean lastSchemeFlag;

    private final List<SchemeHandler> handlers = new CopyOnWriteArrayList<SchemeHandler>();
    private final Map<String, String> schemeParams = new ConcurrentHashMap<String, String>();
    private final Map<String, String> tagIds = new ConcurrentHashMap<String, String>();
    private String lastTagId;
    private BroadcastReceiver userLeaveHintReceiver;
    private SchemeLoginReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle params) {
        Context context = getMicroApplicationContext().getApplicationContext();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        userLeaveHintReceiver = new SchemeServiceImpl$20(this);
        lbm.registerReceiver(userLeaveHintReceiver, new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        loginReceiver = new SchemeLoginReceiver(this);
        lbm.registerReceiver(loginReceiver, new IntentFilter("com.alipay.security.login"));
    }

    @Override
    protected void onDestroy(Bundle params) {
        Context context = getMicroApplicationContext().getApplicationContext();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        if (userLeaveHintReceiver != null) {
            lbm.unregisterReceiver(userLeaveHintReceiver);
        }
        if (loginReceiver != null) {
            lbm.unregisterReceiver(loginReceiver);
        }
    }

    public void setH5HoldChecker(H5HoldChecker checker) {
        h5HoldChecker = checker;
    }

    @Override
    public int process(Uri uri) {
        return process(uri, false, null, null);
    }

    @Override
    public int process(Uri uri, boolean fromOuter, String sourceAppId, Bundle extParams) {
        return processSchemeInternal(uri, fromOuter, sourceAppId, extParams);
    }

    /**
     * A link from outside that does not skip the check is opened only after the user agrees;
     * the callback gets the result code (6 when the user declines).
     */
    @Override
    public void processAsync(Uri uri, boolean fromOuter, String sourceAppId, Bundle extParams,
                             SchemeProcessCallback callback) {
        Activity top = topActivity();
        boolean skipAuth = allSkipAuth;
        if (!fromOuter || skipAuth || top == null || top.isFinishing()) {
            int result = processSchemeInternal(uri, fromOuter, sourceAppId, extParams);
            if (callback != null) {
                callback.onResult(result);
            }
            return;
        }
        AUNoticeDialog dialog = new AUNoticeDialog(top, null, "Open this link?", "Open", "Cancel");
        dialog.setPositiveListener(new ProcessSchemeConfirmListener(this, dialog, uri, sourceAppId, extParams, callback));
        dialog.setNegativeListener(new ProcessSchemeCancelListener(this, dialog, callback));
        dialog.show();
    }

    /** Routes the link: handlers first, then the outside check, then the link's action. */
    public int processSchemeInternal(Uri uri, boolean fromOuter, String schemeInnerSource, Bundle extInfo) {
        if (uri == null) {
            return RESULT_NO_URI;
        }
        LoggerFactory.getTraceLogger().info(TAG, "process " + uri + ", fromOuter=" + fromOuter);
        List<SchemeHandler> sorted = new ArrayList<SchemeHandler>(handlers);
        Collections.sort(sorted, new PriorityOrder());
        for (SchemeHandler handler : sorted) {
            if (handler.canHandle(uri.getScheme()) && handler.handle(uri)) {
                return RESULT_SUCCESS;
            }
        }
        if (!isSupportScheme(uri)) {
            return RESULT_UNSUPPORTED;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            paramMap.put(name, uri.getQueryParameter(name));
        }
        if (!paramMap.containsKey("appId") && paramMap.containsKey("appid")) {
            paramMap.put("appId", paramMap.get("appid"));
        }
        paramMap.put("host", uri.getHost());
        paramMap.put("isOutside", fromOuter ? "1" : "0");
        if (schemeInnerSource != null) {
            paramMap.put("schemeInnerSource", schemeInnerSource);
        }
        if (fromOuter && isOuterSchemeNeedVerify(uri.getScheme())) {
            new OuterSchemeVerify(null, uri, new InnerCoreVerifyCallback(this, uri, uri, extInfo, paramMap)).verify();
            return RESULT_SUCCESS;
        }
        return processInnerCore(uri, uri, extInfo, paramMap);
    }

    /** Runs the link's action; RESULT_SUCCESS when it started something. */
    int processInnerCore(Uri uri, Uri externUri, Bundle extInfo, Map paramMap) {
        schemeHandled = false;
        String host = (String) paramMap.get("host");
        List<String> segments = uri.getPathSegments();
        String action = segments.isEmpty() ? "" : segments.get(0);
        String appId = (String) paramMap.get("appId");
        String source = (String) paramMap.get("sourceAppId");
        String scene = (String) paramMap.get("scene");
        String schemeInnerSource = (String) paramMap.get("schemeInnerSource");
        String tagId = (String) paramMap.get("tagId");

        SchemeProcesser processer = null;
        if ("app".equals(host) || "startapp".equalsIgnoreCase(action)) {
            if (TextUtils.isEmpty(appId)) {
                return RESULT_UNSUPPORTED;
            }
            if (!TextUtils.isEmpty(tagId)) {
                processer = new StartAppWithTagProcesser(this, externUri, uri, appId, source);
                tagIds.put(appId, tagId);
                lastTagId = tagId;
            } else {
                processer = new StartAppProcesser(this, paramMap, action, uri, externUri, source, appId,
                        extInfo, schemeInnerSource);
            }
        } else if ("starth5".equalsIgnoreCase(action) || "h5".equals(host)) {
            processer = new StartH5Processer(this, externUri, schemeInnerSource, scene, source, extInfo);
        } else if ("openurl".equalsIgnoreCase(action) || "startweb".equalsIgnoreCase(action)) {
            processer = new OpenUrlProcesser(this, externUri, scene, source, extInfo);
        }
        if (processer == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no action for " + uri);
            return RESULT_UNSUPPORTED;
        }
        processer.process();
        return schemeHandled ? RESULT_SUCCESS : RESULT_FAILED;
    }

    /** The outside check asks to tell the user first: opens the link once the user agrees. */
    void showSchemeTip(Uri uri, Uri externUri, Bundle extInfo, Map paramMap) {
        Activity top = topActivity();
        if (top == null || top.isFinishing()) {
            return;
        }
        AUNoticeDialog dialog = new AUNoticeDialog(top, null, "Open this link?", "Open", "Cancel");
        dialog.setPositiveListener(new SchemeTipConfirmListener(this, dialog, uri, externUri, extInfo, paramMap));
        dialog.setNegativeListener(new SchemeTipCancelListener(this, dialog));
        dialog.show();
    }

    /** Starts an app named by a tag link with the link's parameters. */
    void startAppWithTag(Uri externUri, Uri uri, String appId, String source) {
        try {
            getMicroApplicationContext().startApp(source, appId, getParams(uri), null, null);
        } catch (Exception e) {
            schemeHandled = false;
            LoggerFactory.getTraceLogger().error(TAG, "start " + appId + " failed", e);
        }
    }

    /** Notes the link as the last one started, so the same link right after is not doubled. */
    void recordLastScheme(Uri uri) {
        lastScheme = uri.toString();
        lastSchemeTime = System.currentTimeMillis();
        lastSchemeFlag = true;
    }

    /**
     * True when extra start parameters wait for the app the link starts (they name it); otherwise
     * the app starts with the link's own parameters (the launcher's extras name no app).
     */
    boolean hasPendingAppParams(String appId, Uri externUri) {
        return pendingAppParams != null && appId != null && appId.equals(pendingAppParams.getString("appId"));
    }

    /** True right after a link started its app (the leave hint then comes from that start). */
    boolean isJustStarted() {
        return lastSchemeFlag && System.currentTimeMillis() - lastSchemeTime < 1000;
    }

    static int access$300(SchemeServiceImpl outer, Uri uri, Uri externUri, Bundle extInfo, Map paramMap) {
        return outer.processInnerCore(uri, externUri, extInfo, paramMap);
    }

    static void access$400(SchemeServiceImpl outer, Uri uri, Uri externUri, Bundle extInfo, Map paramMap) {
        outer.showSchemeTip(uri, externUri, extInfo, paramMap);
    }

    static void access$600(SchemeServiceImpl outer, Uri externUri, Uri uri, String appId, String source) {
        outer.startAppWithTag(externUri, uri, appId, source);
    }

    static void access$700(SchemeServiceImpl outer, Uri uri) {
        outer.recordLastScheme(uri);
    }

    static boolean access$800(SchemeServiceImpl outer, String appId, Uri externUri) {
        return outer.hasPendingAppParams(appId, externUri);
    }

    static boolean access$1200(SchemeServiceImpl outer) {
        return outer.isJustStarted();
    }

    @Override
    public boolean isSupportScheme(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase();
        return "alipays".equals(scheme) || "alipay".equals(scheme) || "alipayqr".equals(scheme);
    }

    @Override
    public String getAppId(Uri uri) {
        if (uri == null) {
            return null;
        }
        String appId = uri.getQueryParameter("appId");
        return appId != null ? appId : uri.getQueryParameter("appid");
    }

    @Override
    public Bundle getParams(Uri uri) {
        return getParams(uri, null);
    }

    /** The link's query parameters, with the inner source when given. */
    public Bundle getParams(Uri uri, String schemeInnerSource) {
        Bundle bundle = new Bundle();
        if (uri == null) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        if (schemeInnerSource != null) {
            bundle.putString("schemeInnerSource", schemeInnerSource);
        }
        return bundle;
    }

    public String getParamsUrl(Uri uri) {
        return uri == null ? null : uri.getQueryParameter("url");
    }

    public String getParamsTitle(Uri uri) {
        if (uri == null) {
            return null;
        }
        String title = uri.getQueryParameter("title");
        return title != null ? title : uri.getQueryParameter("defaultTitle");
    }

    @Override
    public String getTagByAppId(String appId) {
        return appId == null ? null : tagIds.get(appId);
    }

    @Override
    public String getLastTagId() {
        return lastTagId;
    }

    @Override
    public void cleanTagId() {
        lastTagId = null;
        tagIds.clear();
    }

    @Override
    public void saveSchemeParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            schemeParams.remove(key);
        } else {
            schemeParams.put(key, value);
        }
    }

    @Override
    public String getSchemeParam(String key) {
        return key == null ? null : schemeParams.get(key);
    }

    @Override
    public void setExternData(Bundle data) {
        pendingAppParams = data;
    }

    @Override
    public Map<String, String> schemeAuthInfo() {
        return new HashMap<String, String>(schemeParams);
    }

    /**
     * True when the config switches the check on ("SchemeNeedVerify") and the scheme matches one
     * of the configured patterns ("SchemeVerifyRegList", comma separated; none: every scheme).
     */
    @Override
    public boolean isOuterSchemeNeedVerify(String scheme) {
        SharedPreferences sp = getMicroApplicationContext().getApplicationContext()
                .getSharedPreferences("SchemeVerifyReg", Context.MODE_PRIVATE);
        if (!"true".equalsIgnoreCase(sp.getString("SchemeNeedVerify", ""))) {
            return false;
        }
        String regList = sp.getString("SchemeVerifyRegList", "");
        if (TextUtils.isEmpty(regList)) {
            return true;
        }
        for (String reg : regList.split(",")) {
            try {
                if (scheme != null && scheme.matches(reg.trim())) {
                    return true;
                }
            } catch (RuntimeException e) {
                LoggerFactory.getTraceLogger().warn(TAG, "bad scheme pattern " + reg);
            }
        }
        return false;
    }

    @Override
    public void verifyOuterScheme(Uri uri, SchemeVerifyCallback callback, int timeoutMillis) {
        new OuterSchemeVerify(null, uri, new VerifyAnswer(this, callback)).verify();
    }

    @Override
    public void registerSchemeHandler(SchemeHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void unRegisterSchemeHandler(SchemeHandler handler) {
        handlers.remove(handler);
    }

    private Activity topActivity() {
        WeakReference<Activity> top = getMicroApplicationContext().getTopActivity();
        return top == null ? null : top.get();
    }

    /** Asks the user when the check says so; otherwise hands on the check's answer. */
    void onVerifyAnswer(OuterSchemeVerifyResult result, SchemeVerifyCallback callback) {
        int errorCode = result.mErrorCode;
        if (errorCode == OuterSchemeVerify.SCHEME_TIP) {
            Activity top = topActivity();
            if (top != null && !top.isFinishing()) {
                AUNoticeDialog dialog = new AUNoticeDialog(top, null, "Open this link?", "Open", "Cancel");
                dialog.setPositiveListener(new VerifyTipConfirmListener(this, dialog, callback, errorCode));
                dialog.setNegativeListener(new VerifyTipCancelListener(this, dialog, callback, errorCode));
                dialog.show();
                return;
            }
        }
        if (callback != null) {
            boolean pass = errorCode != OuterSchemeVerify.SCHEME_IN_BLACKLIST
                    && errorCode != OuterSchemeVerify.SCHEME_EXCEPTION;
            callback.onResult(new SchemeVerifyResult(result.mRedirectUrl, errorCode, pass));
        }
    }

    private static final class VerifyAnswer implements OuterSchemeVerifyCallback {
        private final SchemeServiceImpl outer;
        private final SchemeVerifyCallback callback;

        VerifyAnswer(SchemeServiceImpl outer, SchemeVerifyCallback callback) {
            this.outer = outer;
            this.callback = callback;
        }

        @Override
        public void onResult(OuterSchemeVerifyResult result) {
            outer.onVerifyAnswer(result, callback);
        }
    }

    private static final class PriorityOrder implements Comparator<SchemeHandler> {
        @Override
        public int compare(SchemeHandler a, SchemeHandler b) {
            return b.getPriority() - a.getPriority();
        }
    }

    /** After a login, forgets the link that was last started, so the same link opens again. */
    public static class SchemeLoginReceiver extends BroadcastReceiver {

        private static final JoinPoint.StaticPart onReceiveJoinPoint;

        final SchemeServiceImpl outer;

        SchemeLoginReceiver(SchemeServiceImpl outer) {
            this.outer = outer;
        }

        static final void onReceive_aroundBody0(SchemeLoginReceiver receiver, Context context, Intent intent,
                                                JoinPoint joinPoint) {
            if ("com.alipay.security.login".equals(intent.getAction())) {
                receiver.outer.lastScheme = "";
                receiver.outer.lastSchemeTime = -1L;
                receiver.outer.lastSchemeFlag = false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPoint, this, this, context, intent);
            AliAspectCenter center = AliAspectCenter.aspectOf();
            Object[] state = {this, context, intent, joinPoint};
            center.doAspect(new SchemeServiceImpl$SchemeLoginReceiver$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }

        static {
            Factory factory = new Factory("SchemeServiceImpl.java", SchemeLoginReceiver.class);
            onReceiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive",
                    "com.alipay.mobile.framework.service.common.impl.SchemeServiceImpl$SchemeLoginReceiver",
                    "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1);
        }
    }
}
