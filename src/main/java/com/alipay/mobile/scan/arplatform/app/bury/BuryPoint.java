/*
 * Records user-behaviour analytics for the scan page's AR flows. Most methods build a fresh
 * Behavor with the behaviour group "Scan", a fixed seed ID and optional parameters. They then send
 * it to the behaviour logger either as a typed event ("exposure" or "event") or as a click. One
 * static flag, set through setIsNewUserGuide, makes the tutorial-aware methods return before
 * logging anything; the tab exposure, introduction dialog, AR banner, "common" scan clicks,
 * network, performance and camera-format methods do not check it. Page start/end tracking goes
 * through TrackIntegrator with a page ID instead of a Behavor, and instances act as a
 * BehaviourCallback that maps string event names to the static methods.
 */
package com.alipay.mobile.scan.arplatform.app.bury;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

import java.util.HashMap;

/**
 * Bury point of AR-related actions for AR businesses.
 *
 */
public class BuryPoint implements BehaviourCallback {

    /**
     * Shared state for every guarded method: while true they drop their event silently. Only
     * setIsNewUserGuide writes it, so it keeps its last value until that is called again.
     */
    private static boolean isNewUserTutorial = false;

    /**
     * Extension-parameter keys. ARID is attached by most per-AR methods and by logArRenderEnd's
     * map, while ARModeId and LifeId are used only by the lifestyle follow-bar pair.
     */
    public static final String ARID = "arid";
    public static final String ARModeId = "modeid";
    public static final String LifeId = "lifestyle_id";

    /**
     * Setting true suppresses the guarded events for every caller in the process until it is set
     * back to false.
     */
    public static void setIsNewUserGuide(boolean isNewUser) {
        isNewUserTutorial = isNewUser;
    }

    // result page
    public static void recognizeARCode(String arid) {
        // Tutorial guard repeated in every tutorial-aware method: it returns before any Behavor is
        // built, so nothing at all reaches the logger.
        if (isNewUserTutorial) {
            return;
        }
        // A new Behavor is created on each call; no instance is cached or shared between events.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c7006");
        behavor.addExtParam(ARID, arid);
        // Exposures go through the generic event() call with the type "exposure", whereas user
        // actions below use click().
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * start to parse the animation
     */
    public static void loadAnimation(final String animType, String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c2885");
        // animType goes in param1, not in an extension parameter, e.g. ANIM_TYPE_3D ("3D"). The
        // load and play start, success and fail events all keep it in this same slot.
        behavor.setParam1(animType);
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * load animation fail
     */
    public static void loadAnimationFail(final String animType, String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // This seed ID extends loadAnimation's seed with one more segment; loadAnimationSuccess
        // uses a sibling final segment under the same prefix.
        behavor.setSeedID("a161.b1597.c2885.d4067");
        behavor.setParam1(animType);
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);

    }

    /**
     * load animation success
     */
    public static void loadAnimationSuccess(final String animType, String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c2885.d4066");
        behavor.setParam1(animType);
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * play animation
     */
    public static void playAnimation(final String animType, String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Play events use the "a161.b1596" prefix, which logArRenderStart passes as its page ID,
        // rather than the "a161.b1597" prefix of the load events.
        behavor.setSeedID("a161.b1596.c2884");
        behavor.setParam1(animType);
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure",behavor);
    }

    /**
     * play animation success
     */
    public static void playAnimationSuccess(final String animType, String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Success and fail differ from playAnimation only in the last seed segment, and carry
        // animType and arid in the same slots.
        behavor.setSeedID("a161.b1596.c2884.d4064");
        behavor.setParam1(animType);
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * play animation fail
     */
    public static void playAnimationFail(final String animType, String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c2884.d4065");
        behavor.setParam1(animType);
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * AR animation is not supported
     */
    public static void notSupportArAnimation(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // There is no animType here, so param1 is left unset and only the arid parameter is
        // attached.
        behavor.setSeedID("a161.b1597.c2887.d4070");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * show download dialog
     */
    public static void showConfirmDownloadDialog(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // This is the dialog's exposure; the continue and cancel clicks below extend this seed ID,
        // each with its own final segment.
        behavor.setSeedID("a161.b1597.c2886");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * click continue in download dialog
     */
    public static void clickContinueInDownloadDialog(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c2886.d4069");
        behavor.addExtParam(ARID, arid);
        // Logged with click() rather than as an exposure, unlike the dialog event it extends.
        LoggerFactory.getBehavorLogger().click(behavor);

    }

    /**
     * click cancel in download dialog
     */
    public static void clickCancelInDownloadDialog(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c2886.d4068");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);

    }

    /**
     * show coupon card
     */
    public static void showCouponCard(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Also reached through onBehaviour's "show_coupon_card" case, so callback-driven and
        // direct calls produce the same record.
        behavor.setSeedID("a161.b1596.c2883");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * click receive coupon
     */
    public static void clickCouponReceive(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Also reached through onBehaviour's "click_coupon_receive"; its seed extends
        // showCouponCard's seed.
        behavor.setSeedID("a161.b1596.c2883.d4823");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);

    }
    /**
     * clickShare
     */
    public static void clickShare(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // onBehaviour has a case for expose_share but none for this click, so only direct calls
        // log it.
        behavor.setSeedID("a161.b1596.c6066.d9839");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * expose share button
     */
    public static void exposeShare(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c6066");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * show video record button
     */
    public static void showVideoRecordButton() {
        // Takes no arid, so this exposure carries no extension parameters at all;
        // showScreenCaptureButton below behaves the same way.
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c2882");
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * video recording is success
     */
    public static void videoRecordSuccess(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Sent as an exposure event; its seed is a sibling of the record click, stop and cancel
        // seeds under the button's prefix.
        behavor.setSeedID("a161.b1596.c2882.d4063");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    /**
     * clickVideoRecord
     */
    public static void clickVideoRecord(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c2882.d4061");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);

    }

    /**
     * click to stop video record
     */
    public static void stopVideoRecord(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Stop and cancel both log clicks under the record button's prefix and differ only in the
        // final segment.
        behavor.setSeedID("a161.b1596.c2882.d4062");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);

    }

    /**
     * click to cancel video record
     */
    public static void cancelVideoRecord(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c2882.d5675");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);

    }

    /**
     * show screen capture button
     */
    public static void showScreenCaptureButton() {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c2881");
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * exposeVideoShare
     */
    public static void exposeVideoShare(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Reached through onBehaviour's "expose_video_share" as well as by direct calls.
        behavor.setSeedID("a161.b1596.c6067");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    /**
     * clickVideoPlay
     */
    public static void clickVideoPlay(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Reached through onBehaviour's "click_video_play"; its seed extends exposeVideoShare's
        // seed.
        behavor.setSeedID("a161.b1596.c6067.d9840");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * screen shot is success
     */
    public static void screenCaptureSuccess(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Capture success is an exposure and clickScreenCapture is a click; both hang off
        // showScreenCaptureButton's seed.
        behavor.setSeedID("a161.b1596.c2881.d4060");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * click screen capture
     */
    public static void clickScreenCapture(String arid) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c2881.d4059");
        behavor.addExtParam(ARID, arid);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * show lifeStyle recommend info
     */
    public static void showLifeFollowBar(int modeId, String arId, String lifeStyleId) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1596.c6065");
        behavor.addExtParam(ARID, arId);
        // modeId is stored as decimal text via String.valueOf, so 12 becomes "12"; arId and
        // lifeStyleId are passed through unchanged.
        behavor.addExtParam(ARModeId, String.valueOf(modeId));
        behavor.addExtParam(LifeId, lifeStyleId);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * click lifeStyle recommend
     */
    public static void clickLifeFollow(int modeId, String arId, String lifeStyleId) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Carries the same three keys as showLifeFollowBar, so the exposure and click records can
        // be matched on arid, mode and lifestyle id.
        behavor.setSeedID("a161.b1596.c6065.d9838");
        behavor.addExtParam(ARID, arId);
        behavor.addExtParam(ARModeId, String.valueOf(modeId));
        behavor.addExtParam(LifeId, lifeStyleId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * expose marketing banner
     */
    public static void exposeRecommendBanner(String objectId, String factorId) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c7440");
        // Keys here are inline literals, not class constants; the exposure and the click must keep
        // identical spelling, including the capitalised "FactorID".
        behavor.addExtParam("objectId", objectId);
        behavor.addExtParam("FactorID", factorId);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * click marketing banner
     */
    public static void clickRecommendBanner(String objectId, String factorId) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c7440.d12965");
        behavor.addExtParam("objectId", objectId);
        behavor.addExtParam("FactorID", factorId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * flower recognize info
     */
    public static void recognizeFlower(String type, String sources) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Same seed ID, keys and exposure type as the first event of nativeCNNRecognize, so the
        // two paths produce identical records.
        behavor.setSeedID("a161.b1597.c3754.d5674");
        behavor.addExtParam("type", type);
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * click flower
     */
    public static void clickFlower(String type, String sources) {
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Reuses recognizeFlower's seed ID; the two are told apart only by click() versus the
        // exposure event. nativeCNNRecognizeClick logs this same click.
        behavor.setSeedID("a161.b1597.c3754.d5674");
        behavor.addExtParam("type", type);
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /*
     * result pages end
     */

    /*
     * AR tab page
     */
    public static final String ANIM_TYPE_3D = "3D"; // Animate type：3D

    /**
     * To expose the AR tab.
     */
    public static void exposeARTab() {
        // The only method that logs off the calling thread, through ARTaskExecutor. It also skips
        // the tutorial check, so the tab exposure is recorded even during the tutorial. The
        // Behavor is built inside run, so nothing is created until the task executes.
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("Scan");
                behavor.setSeedID("a161.b1641.c3041.d6079");
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            }
        });
    }

    /**
     * Click the AR tab.
     */
    public static void clickARTab() {
        // Unlike exposeARTab, this checks the tutorial flag and logs synchronously on the caller's
        // thread.
        if (isNewUserTutorial) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c3128.d4478");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 曝光介绍弹框
     */
    public static void exposeIntroductionDialog(String source){
        // There is no tutorial check here, so the introduction dialog is counted even while
        // isNewUserTutorial is true; source uses the same "sources" key as other source-bearing
        // events.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c10570");
        behavor.addExtParam("sources",source);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    /**
     * 点击介绍弹框
     */
    public static void clickIntroductionDialog(String source){
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // The click seed extends the dialog exposure's seed with one more segment and carries the
        // same source value.
        behavor.setSeedID("a161.b1597.c10570.d19361");
        behavor.addExtParam("sources",source);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * To expose the AR banner.
     */
    public static void exposeARBanner() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Shares its seed ID with clickARBanner; neither checks the tutorial flag, and records
        // differ only in exposure versus click.
        behavor.setSeedID("a161.b1597.c4986.d7834");
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Click the AR banner.
     */
    public static void clickARBanner() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c4986.d7834");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /*
     * AR tab page end
     */

    /*
     * Recognize page
     */

    /**
     * To log the start of processing the ar page.
     */
    public static void logArScanStart(Object pageObj) {
        if (isNewUserTutorial) {
            return;
        }
        // Page tracking uses a two-segment page ID through TrackIntegrator instead of a Behavor,
        // and is paired with logArScanEnd, which passes the same ID and page object. If the flag
        // changes between the two calls, only one of the pair is sent.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a161.b1597", pageObj);
    }

    /**
     * To log the end of processing ar page.
     */
    public static void logArScanEnd(Object pageObj) {
        if (isNewUserTutorial) {
            return;
        }
        // Passes "Scan" as the behaviour group and null extra parameters; logArRenderEnd uses the
        // same call with a parameter map instead.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a161.b1597", pageObj, "Scan", null);
    }

    public static void clickRecommendBannerScan() {
        Behavor behavor = new Behavor();
        // The four scan-page clicks here use the "common" group and a different seed prefix, carry
        // no AR id and do not check the tutorial flag.
        behavor.setBehaviourPro("common");
        behavor.setSeedID("a48.b136.c18152.d32782");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void clickARBannerScan() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("common");
        behavor.setSeedID("a48.b136.c18152.d32781");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void clickCameraSwitchScan() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("common");
        behavor.setSeedID("a48.b136.c18152.d32779");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void clickTorchScan() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("common");
        behavor.setSeedID("a48.b136.c18152.d32780");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /*
     * Recognize page end
     */

    @Override
    public void onBehaviour(String event, Object... args) {
        // Dispatches on the exact event name; unknown names fall through to default and are
        // dropped. args must hold Strings, two for http_request and open_url and one otherwise, or
        // the casts and indexing throw. A null event throws NullPointerException from the String
        // switch.
        switch (event) {
            case "http_request":
                // For example, ("http_request", "t", "u") logs AR_REQUEST with param2 "t" and
                // param3 "u". These two cases ignore the tutorial flag, while the one-argument
                // cases go through guarded methods.
                logArRequest((String) args[0], (String) args[1]);
                break;
            case "open_url":
                logOpenUrl((String) args[0], (String) args[1]);
                break;
            case "show_coupon_card":
                showCouponCard((String) args[0]);
                break;
            case "click_coupon_receive":
                clickCouponReceive((String) args[0]);
                break;
            case "expose_share":
                exposeShare((String) args[0]);
                break;
            case "expose_video_share":
                exposeVideoShare((String) args[0]);
                break;
            case "click_video_play":
                clickVideoPlay((String) args[0]);
                break;
            default:
                break;
        }
    }

    public static void logArRequest(String type, String url) {
        // Network events share one seed ID and are told apart by param1: AR_REQUEST here and
        // AR_OPEN_URL in logOpenUrl. Both use the plain "event" type, not "exposure".
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("ARScan-Log-NetWork");
        behavor.setParam1("AR_REQUEST");
        behavor.setParam2(type);
        behavor.setParam3(url);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logOpenUrl(String type, String url) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("ARScan-Log-NetWork");
        behavor.setParam1("AR_OPEN_URL");
        behavor.setParam2(type);
        behavor.setParam3(url);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logPerformance(String scene, long parDown, long parUnpack, long parLoad) {
        // Param1 and param2 are set to empty strings and scene goes in param3. The three durations
        // become decimal-text extension parameters with no unit conversion, e.g. parDown 120
        // becomes "120".
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("ARScan-Log-Performance");
        behavor.setParam1("");
        behavor.setParam2("");
        behavor.setParam3(scene);
        behavor.addExtParam("parDown", String.valueOf(parDown));
        behavor.addExtParam("parUnpack", String.valueOf(parUnpack));
        behavor.addExtParam("parLoad", String.valueOf(parLoad));
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logArRenderEnd(Object object, String spmId, String arId) {
        if (isNewUserTutorial) {
            return;
        }
        // A new map is built on each call, and spmId is stored under "sources" rather than used as
        // the page ID. The page ID stays fixed at the "a161.b1596" prefix that logArRenderStart
        // also uses.
        HashMap<String, String> param = new HashMap<>();
        param.put("sources", spmId);
        param.put(ARID, arId);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a161.b1596", object, "Scan", param);
    }

    public static void logArRenderStart(Object pageObj) {
        if (isNewUserTutorial) {
            return;
        }
        // Start half of the render-page pair; like logArScanStart, it sends nothing while the
        // tutorial flag is set.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a161.b1596", pageObj);
    }

    /**
     * 识别到CNN类型模态
     *
     * @param type    识别到的类型
     * @param sources 来源
     */
    public static void nativeCNNRecognize(String type, String sources) {
        if (isNewUserTutorial) {
            return;
        }
        // One call logs two exposures with the same type and sources: first under the four-segment
        // seed, then under its three-segment parent.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c3754.d5674");
        behavor.addExtParam("type", type);
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);

        // The second event uses a separate Behavor with the shorter seed ID, so every unguarded
        // call yields exactly two records.
        Behavor behavorOld = new Behavor();
        behavorOld.setBehaviourPro("Scan");
        behavorOld.setSeedID("a161.b1597.c3754");
        behavorOld.addExtParam("type", type);
        behavorOld.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavorOld);
    }

    public static void nativeCNNRecognizeClick(String type, String sources) {
        if (isNewUserTutorial) {
            return;
        }
        // This click is identical to clickFlower: same seed, keys and click() call.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a161.b1597.c3754.d5674");
        behavor.addExtParam("type", type);
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void cameraPreviewFormat(int format) {
        // The only method that sets a user-case ID. The preview format int is logged as decimal
        // text in param1 and sent as a click, with no tutorial check.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setUserCaseID("UC-AR-2018011901");
        behavor.setSeedID("arCameraPreviewFormat");
        behavor.setParam1(String.valueOf(format));
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
