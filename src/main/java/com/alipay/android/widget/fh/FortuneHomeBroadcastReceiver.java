/*
 * Reacts to app-wide broadcasts for the wealth home: login, card update notices, asset-hide
 * changes, the user leaving the app and tab badge changes. onReceive builds an aspect join point
 * and hands the call to the aspect center. handleReceive, on first use, registers a
 * language-change receiver and acquires a shared executor, then runs handleIntent on that
 * executor. handleIntent matches the action string and forwards each case to the data, cache or
 * advert processors or to the badge and remote loggers.
 */
package com.alipay.android.widget.fh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.render.engine.model.TabMarkInfo;
import com.alipay.android.widget.fh.service.AdvertDataProcessor;
import com.alipay.android.widget.fh.service.FortuneCacheService;
import com.alipay.android.widget.fh.service.FortuneDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fh.utils.FortuneLogRemote;
import com.alipay.android.widget.fh.utils.TabBadgeSpmLogger;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 广播接收者
 */
public class FortuneHomeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Assigned before registerReceiver is called, so a SecurityException during registration still
     * leaves it set and registration is not attempted again.
     */
    private LanguageBroadcastReceiver languageReceiver;

    /**
     * Executor of NORMAL schedule type from TaskScheduleService, acquired on the first broadcast
     * and reused for every later intent.
     */
    private ThreadPoolExecutor executor;

    private String getLogTag() {
        return "FortuneHomeBroadcastReceiver";
    }

    /**
     * Runs on the executor thread. An action that matches none of the branches has no effect. The
     * login, update and hide branches catch any exception while reading extras and log it, so a
     * malformed intent does not end the task with an error.
     */
    final void handleIntent(Intent intent) {
        if ("com.alipay.security.login".equals(intent.getAction())) {
            FortuneDebugLogger.debug(getLogTag(), "after receive login broadcast");
            String loginUserId = null;
            // Defaults used when extras are absent or reading fails: treated as a password login
            // that is not an account switch.
            boolean withPwd = true;
            boolean switchaccount = false;
            try {
                withPwd = intent.getBooleanExtra("com.alipay.security.withPwd", true);
                switchaccount = intent.getBooleanExtra("switchaccount", false);
                loginUserId = intent.getStringExtra("userId");
            } catch (Exception e) {
                FortuneDebugLogger.errorMessage(getLogTag(), "SECURITY_LOGIN reject " + e);
            }
            FortuneDebugLogger.debug(getLogTag(), "onLaunchFinished, isSwitchAccount:" + switchaccount + ",isLoginWithPwd=" + withPwd + ",loginUserId=" + loginUserId);
            // Either flag triggers a reload; for example withPwd=false with switchaccount=false
            // triggers no reload.
            if (switchaccount || withPwd) {
                FortuneDebugLogger.debug(getLogTag(), "onLaunchFinished, 登录 切换账户 广播 刷新数据");
                FortuneDataProcessor.getInstance().onLaunchFinish(switchaccount);
            }
        } else if ("fortunehome_update_notify".equals(intent.getAction())
                || "NEBULANOTIFY_fortunehome_update_notify".equals(intent.getAction())) {
            FortuneDebugLogger.debug(getLogTag(), "receive fortune home update notify");
            try {
                String type = intent.getStringExtra("type");
                String cardTypeId = intent.getStringExtra("cardTypeId");
                String toast = intent.getStringExtra("toast");
                String source = intent.getStringExtra("source");
                FortuneDataProcessor.getInstance().notifyProcess(type, cardTypeId, toast, source);
            } catch (Exception e) {
                FortuneDebugLogger.errorMessage(getLogTag(), "FORTUNEHOME_UPDATE_CARD reject " + e);
            }
        } else if ("fortunehome_asset_hidestatus_changed".equals(intent.getAction())
                || "NEBULANOTIFY_fortunehome_asset_hidestatus_changed".equals(intent.getAction())) {
            FortuneDebugLogger.debug(getLogTag(), "receive fortune hidden state change");
            try {
                String state = intent.getStringExtra("isHide");
                // Boolean.valueOf gives true only for "true" in any letter case; a missing extra
                // or any other text gives false, so the asset is marked visible.
                Boolean isHidden = Boolean.valueOf(state);
                FortuneCacheService.getInstance().setAssetHidden(isHidden);
            } catch (Exception e) {
                FortuneDebugLogger.errorMessage(getLogTag(), "FORTUNEHOME_UPDATE_HIDDEN_STATE reject " + e);
            }
        } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction())) {
            FortuneDebugLogger.debug(getLogTag(), "receive app pause");
            FortuneDataProcessor.getInstance().appOnPause();
        } else if ("com.alipay.tablauncher.BADGEVIEW_CHANGED".equals(intent.getAction())) {
            String tab = intent.getStringExtra("tab");
            FortuneDebugLogger.debug(getLogTag(), "TabLauncherMark, tab = " + tab);
            // Only badge changes for this tab id are handled; other tabs are just logged.
            if (TextUtils.equals(tab, "20001688")) {
                BadgeInfo badgeInfo = null;
                BadgeInfo oldBadgeInfo = null;
                TabMarkInfo tabMarkInfo = null;
                try {
                    // A JSONException leaves the later variables null; if it happens after
                    // badgeInfo is parsed, badgeInfo is kept and the show or changed logging below
                    // still runs.
                    badgeInfo = JSON.parseObject(intent.getStringExtra("badgeInfo"), BadgeInfo.class);
                    oldBadgeInfo = JSON.parseObject(intent.getStringExtra("oldBadgeInfo"), BadgeInfo.class);
                    // TabInfo sits under request.extInfo; each link of the chain may be absent, so
                    // each is checked before the nested parse.
                    if (badgeInfo != null && badgeInfo.request != null &&
                            badgeInfo.request.extInfo != null && badgeInfo.request.extInfo.get("TabInfo") != null) {
                        tabMarkInfo = JSON.parseObject(badgeInfo.request.extInfo.get("TabInfo").toString(), TabMarkInfo.class);
                        FortuneDebugLogger.debug(getLogTag(), "receive tab mark change : hasTabMark = true");
                    }
                } catch (JSONException e) {
                    FortuneDebugLogger.errorMessage(getLogTag(), "BadgeInfo parseError " + e);
                }
                FortuneDebugLogger.debug(getLogTag(), "TabLauncherMark, BADGEVIEW_CHANGED : badgeInfo = " + badgeInfo + ", oldBadgeInfo = " + oldBadgeInfo);
                if (badgeInfo != null) {
                    if (oldBadgeInfo == null) { // no mark before, a mark is shown now
                        if (tabMarkInfo != null) {
                            // report the show behavior of the tab mark to the advert service
                            AdvertDataProcessor.getInstance().sendTabFeedback(tabMarkInfo, AdvertisementService.Behavior.SHOW);
                            TabBadgeSpmLogger.logTabBadges(tabMarkInfo, "SHOW");
                        } else if (badgeInfo.request != null && badgeInfo.request.extInfo != null &&
                                badgeInfo.request.extInfo.get("FROM") instanceof String) { // red point shown by a popup window
                            String from = (String) badgeInfo.request.extInfo.get("FROM");
                            FortuneDebugLogger.debug(getLogTag(), "tab show redpoint by pop window");
                            // Only a FROM value of POPUP is tracked; popUpViewObjectId is cast to
                            // String and a missing id is reported as empty text.
                            if (TextUtils.equals(from, "POPUP")) {
                                Object popObjId = badgeInfo.request.extInfo.get("popUpViewObjectId");
                                TabBadgeSpmLogger.trackSpm("tab_popup", popObjId != null ? (String) popObjId : "", "SHOW");
                            }
                        }
                        // Logged for every newly shown mark, whether it carried TabInfo, came from
                        // a popup, or neither.
                        FortuneLogRemote.logMarks("redpoint", "SHOW");
                    } else { // a mark existed before and has changed
                        FortuneLogRemote.logMarks("redpoint", "CHANGED");
                    }
                }
            }
        }
    }

    /**
     * Both intent and context must be non-null; otherwise only a log line is written and nothing
     * is scheduled.
     */
    static final void handleReceive(final FortuneHomeBroadcastReceiver receiver, Context context, final Intent intent,
            JoinPoint joinPoint) {
        if (intent != null && context != null) {
            FortuneDebugLogger.info(receiver.getLogTag(), "onReceive, " + intent.getAction());
            // Registration needs a Context, which is only available here, so it happens on the
            // first received broadcast.
            if (receiver.languageReceiver == null) {
                try {
                    receiver.languageReceiver = new LanguageBroadcastReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.alipay.mobile.language.CHANGE");
                    context.registerReceiver(receiver.languageReceiver, intentFilter);
                    FortuneDebugLogger.debug(receiver.getLogTag(), "LanguageBroadcastReceiver init");
                } catch (SecurityException e) {
                    FortuneDebugLogger.errorMessage(receiver.getLogTag(), "LanguageBroadcastReceiver init SecurityException");
                }
            }

            if (receiver.executor == null) {
                // Requires TaskScheduleService to be available from the micro application context;
                // its executor is kept for the receiver's lifetime.
                TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().
                        findServiceByInterface(TaskScheduleService.class.getName());
                receiver.executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
                FortuneDebugLogger.warn(receiver.getLogTag(), "Broadcast executor init");
            }
            // handleIntent runs asynchronously, so the intent is processed after this method
            // returns; the intent is captured final for the task.
            receiver.executor.execute(new Runnable() {
                @Override
                public void run() {
                    receiver.handleIntent(intent);
                }
            });
        } else {
            FortuneDebugLogger.info(receiver.getLogTag(), "intent is null");
        }
    }
    /**
     * Static description of the onReceive join point, filled by the static initializer before any
     * instance can receive a broadcast.
     */
    private static JoinPoint.StaticPart onReceivePoint = null;
    static {
        initAspectPoints();
    }
    private static void initAspectPoints() {
        Factory factory = new Factory("FortuneHomeBroadcastReceiver.java", FortuneHomeBroadcastReceiver.class);
        // Describes onReceive as a public method-execution join point taking a Context and an
        // Intent and returning void.
        onReceivePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.widget.fh.FortuneHomeBroadcastReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 58);
    }

  @Override
  public void onReceive(android.content.Context context,android.content.Intent intent) {
    // The join point carries this receiver and both arguments; the same values are wrapped in a
    // closure passed to AliAspectCenter.doAspect instead of running a body here directly.
    org.aspectj.lang.JoinPoint joinPoint=org.aspectj.runtime.reflect.Factory.makeJP(onReceivePoint,this,this,context,intent);
    com.alipay.mobile.aspect.AliAspectCenter.aspectOf().doAspect(new com.alipay.android.widget.fh.FortuneHomeBroadcastReceiver$AjcClosure1(new java.lang.Object[]{this,context,intent,joinPoint}).linkClosureAndJoinPoint(69648));
  }
}
