/*
 * Settings screen where the user picks how the gesture lock protects the app (no mode, launcher
 * mode, convenient mode) and turns the gesture and fingerprint switches on or off. onCreate reads
 * the intent, looks up the account and gesture services, binds the three mode panels and the
 * switches, builds each panel's preview animation, and attaches click and switch listeners that
 * receive this activity. Every onResume calls updateUI, which reloads the user's info and
 * registered authenticate modes and picks the mode view to show; the view methods record
 * targetMode and post their runnables to the main-thread handler. Mode changes go to the gesture
 * service, either straight to gesture setup or after a gesture check. onStop cancels all three
 * animations and raises the stopped flags that the pulse helpers read.
 */
package com.alipay.mobile.security.gesture.ui;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRadioButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.framework.service.ext.security.GestureMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.GestureConfig;
import com.alipay.mobile.security.gesture.fingerprint.FingerPrintVerifier;
import com.alipay.mobile.security.gesture.service.GestureConfigImpl;
import com.alipay.mobile.security.gesture.service.GestureServiceImpl;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

import java.util.Set;

/**
 * The static helpers take the activity as an explicit argument, and together with the
 * package-private fields they can be reached from the listener and callback classes created in
 * onCreate.
 */
public class GestureSceneSettingActivity extends BaseActivity {
    /** 是否是从应用内跳入 */
    private boolean fromInside = false;
    /** 锁屏模式 */
    String targetMode;
    private View modeLayout;
    private AUTitleBar titleBar;
    /**
     * Value of the "from" extra, passed as param2 when the back press is logged.
     */
    private String fromSource;
    /** 手势无前置模式*/
    private APLinearLayout noModeLayout;
    /** 手势前置模式*/
    private APLinearLayout launcherModeLayout;
    /** 便捷模式*/
    private APLinearLayout convenientModeLayout;
    UserInfo userInfo;
    AccountService accountService;
    GestureService gestureService;
    /**
     * Bound to the main looper, so the mode-view runnables run on the UI thread whatever thread
     * calls the set*ModeView methods.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the stop*Animation methods in onStop. shouldRestartAnimation and isAnimationStopped
     * read the no-mode and launcher flags; neither helper reads convenientModeStopped.
     */
    boolean noModeStopped;
    boolean launcherModeStopped;
    boolean convenientModeStopped;
    APImageView noModeTab;
    APImageView launcherModeTab;
    APImageView convenientHomeTab;
    AUIconDrawable uncheckedIcon;
    AUIconDrawable checkedIcon;
    APLinearLayout noModeSelectItemLayout;
    APLinearLayout launcherSelectItemLayout;
    APLinearLayout convenientSelectItemLayout;
    APImageView bubbleLeftArrow;
    APImageView bubbleCenterArrow;
    APImageView bubbleRightArrow;
    APImageView convenientCircle;
    APTextView modeTipText;
    APRadioButton noModeRadio;
    APRadioButton launcherModeRadio;
    APRadioButton convenientModeRadio;
    APLinearLayout noModeRadioLayout;
    APLinearLayout launcherModeRadioLayout;
    APLinearLayout convenientModeRadioLayout;
    APImageView convenientMyTab;
    APImageView convenientUnlock;
    AnimatorSet noModeAnimSet;
    AnimatorSet launcherAnimSet;
    AnimatorSet convenientAnimSet;

    SpecialSpecAUSwitchListItem gestureSwitch;
    SpecialSpecAUSwitchListItem fingerprintSwitch;
    SpecialSpecAUSingleTitleListItem gestureSettingItem;
    APLinearLayout gestureSettingArea;

    private TextView fingerprintAgreementView;

    /**
     * Created in onCreate and released in onDestroy. It gets a callback only when the fingerprint
     * entrance is shown.
     */
    private FingerPrintVerifier gestureHelper;
    /**
     * Starts true. onCreate sets it to false only when fingerprint is not registered and the
     * config flag is missing or not "YES".
     */
    boolean hasFingerprintEntrance = true;

    /**
     * Starts the set only if it has not already started, so repeated calls do not restart a pulse
     * midway. startConvenientAnimation calls start without this check.
     */
    static void startLauncherModeAnimation(GestureSceneSettingActivity activity) {
        activity.launcherModeTab.setVisibility(View.VISIBLE);
        if (!activity.launcherAnimSet.isStarted()) {
            activity.launcherAnimSet.start();
        }
    }

    static void startConvenientAnimation(GestureSceneSettingActivity activity) {
        activity.convenientUnlock.setVisibility(View.VISIBLE);
        activity.convenientMyTab.setVisibility(View.VISIBLE);
        activity.convenientHomeTab.setVisibility(View.VISIBLE);
        activity.convenientCircle.setVisibility(View.VISIBLE);
        activity.convenientAnimSet.start();
    }

    /**
     * The stopped flag is raised before cancel, so listener callbacks that cancel triggers already
     * see the animation as stopped through isAnimationStopped or shouldRestartAnimation.
     */
    final void stopNoModeAnimation() {
        noModeStopped = true;
        noModeAnimSet.cancel();
        noModeTab.setVisibility(View.GONE);
    }

    /**
     * @param v 缩放的目标物件
     * @param animationSet 缩放动画集合
     * @param animType 缩放的类型
     */
    private void setupPulseAnimation(View v, final AnimatorSet animationSet, final String animType) {
        // Each axis scales 0 → 2 → 0. With the 3000 ms duration set below, one pulse grows to
        // twice the size and shrinks back over three seconds, shaped by PulseInterpolator.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(v, "scaleX", 0f, 2f, 0f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(v, "scaleY", 0f, 2f, 0f);
        animationSet.play(animScaleX).with(animScaleY);
        animationSet.setInterpolator(new PulseInterpolator(this));
        animationSet.setDuration(3000);

        // The pivot is placed 15 dp by 17 dp from the view's top-left, converted to pixels for the
        // screen density (on a density-2 screen about 30 by 34 px), so the pulse grows from that
        // point and not from the view's center.
        v.setPivotX(DensityUtil.dip2px(this, 15f));
        v.setPivotY(DensityUtil.dip2px(this, 17f));

        // The listener gets the anim type so it can tell which stopped flag applies to this set.
        animationSet.addListener(new PulseAnimationListener(this, animType, animationSet));
    }

    /**
     * Builds the option bundle for the gesture setting flow. isNormal is sent in the bundle and
     * also given to the callback. If gestureService is null nothing starts and no callback runs.
     */
    final void setGestureMode(AuthenticateMode mode, boolean isNormal) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", true);
        bundle.putBoolean("GestureShowSkipBtn", false);
        bundle.putBoolean("GestureSendBroadcast", false);
        bundle.putBoolean("GestureSetNeedAlert", false);
        bundle.putBoolean("isNormalMode", isNormal);
        // The mode is sent as its numeric id, not as the enum.
        bundle.putInt("authenticateMode", mode.getId());

        if (gestureService != null) {
            gestureService.settingGesture(bundle, new SettingGestureCallback(this, isNormal));
        }

    }

    /**
     * 先校验手势，再处理指定的认证方式
     */
    static void verifyGestureForMode(GestureSceneSettingActivity activity, AuthenticateMode mode) {
        // The gesture mode is read before verification starts, so the callback receives the mode
        // as it was before any change.
        GestureMode currentGestureMode = activity.gestureService.getGestureMode();
        activity.gestureService.verifyGesture(mode, false,
                new SceneModeCallback(activity, mode, currentGestureMode));
    }

    /**
     * 切换保护模式：未注册任何认证方式时直接设置手势，否则先校验手势
     */
    static void changeProtectedMode(GestureSceneSettingActivity activity, AuthenticateMode mode,
            boolean isNormal) {
        // With no authenticate mode registered there is nothing to verify, so setup starts
        // directly. Otherwise the current gesture must pass first, and ModeChangeVerifyCallback
        // carries the requested mode and isNormal on to the next step.
        if (activity.gestureService.getRegisteredAuthModeSet().isEmpty()) {
            activity.setGestureMode(mode, isNormal);
        } else {
            activity.gestureService.verifyGesture(false,
                    new ModeChangeVerifyCallback(activity, isNormal, mode));
        }
        // Logged unconditionally once the request is issued, so the event records the choice the
        // user made, not whether it later succeeded.
        if (isNormal) {
            logBehavior("UC-GESTURE-170607-03", "gfsetnormal", null, null);
        } else {
            logBehavior("UC-GESTURE-170607-04", "gfsetconvenient", null, null);
        }
    }

    static void logChangeUnlockMode(GestureSceneSettingActivity activity, String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-GESTURE-170607-14");
        behavor.setSeedID("changeUnlockMode");
        // param1 is the "from" extra. It is an empty string when the intent has no extras, and
        // getString returns null when the key is missing.
        behavor.setParam1(activity.getIntent().getExtras() != null
                ? activity.getIntent().getExtras().getString("from") : "");
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        // Sent as an "event" record, while logClickBehavior sends a click record.
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * 是否需要重新启动动画
     * @param animationSet
     * @param animType gestureNoMode/gestureLauncMode
     * @return 对应模式的动画未停止且动画集合未在运行时返回true，其他类型返回false
     */
    static boolean shouldRestartAnimation(GestureSceneSettingActivity activity, AnimatorSet animationSet, String animType) {
        // Example: the no-mode set is idle and noModeStopped is false, so the result is true.
        // After onStop has run stopNoModeAnimation, the result is false. Any other type, including
        // the convenient animation, gives false.
        if ("gestureNoMode".equals(animType)) {
            return !activity.noModeStopped && !animationSet.isStarted() && !animationSet.isRunning();
        } else if ("gestureLauncMode".equals(animType)) {
            return !activity.launcherModeStopped && !animationSet.isStarted()
                    && !animationSet.isRunning();
        } else {
            return false;
        }
    }

    /**
     * gestureNoMode/gestureLauncMode对应的动画是否已经停止，停止说明不再需要动画了
     * @param animType
     * @return
     */
    static boolean isAnimationStopped(GestureSceneSettingActivity activity, String animType) {
        // Unknown types report not stopped (false).
        if ("gestureNoMode".equals(animType)) {
            return activity.noModeStopped;
        } else if ("gestureLauncMode".equals(animType)) {
            return activity.launcherModeStopped;
        } else {
            return false;
        }
    }

    final void stopLauncherModeAnimation() {

        launcherModeStopped = true;
        launcherAnimSet.cancel();
        launcherModeTab.setVisibility(View.GONE);
    }

    /**
     * 清除指定认证方式的信息，mode为null时全部清除
     */
    static void clearAuthInfo(GestureSceneSettingActivity activity, AuthenticateMode mode) {
        // targetMode is reset even when userInfo is null, so a later updateUI with nothing
        // registered falls back to the no-mode view.
        activity.targetMode = null;
        if (activity.userInfo != null) {
            // A null mode clears both gesture and fingerprint data. FINGERPRINT clears only the
            // fingerprint info. GESTURE clears the gesture password and orbit-hide flag and also
            // hides the gesture settings row.
            if (mode == null) {
                activity.userInfo.setFingerprintAuthInfo("");
                activity.userInfo.setGesturePwd("");
                activity.userInfo.setGestureOrbitHide(false);
            } else if (mode == AuthenticateMode.FINGERPRINT) {
                activity.userInfo.setFingerprintAuthInfo("");
            } else if (mode == AuthenticateMode.GESTURE) {
                activity.userInfo.setGesturePwd("");
                activity.userInfo.setGestureOrbitHide(false);
                activity.gestureSettingItem.setVisibility(View.GONE);
            }
            // Example: clearing FINGERPRINT while a gesture password is still stored leaves the
            // skip fields alone. If the gesture password was already empty, both are now empty, so
            // the user is marked as skipping the gesture, the appear mode is blanked, and the
            // no-mode view is posted.
            if (TextUtils.isEmpty(activity.userInfo.getGesturePwd())
                    && TextUtils.isEmpty(activity.userInfo.getFingerprintAuthInfo())) {
                activity.userInfo.setGestureSkip(true);
                activity.userInfo.setGestureSkipStr("true");
                activity.userInfo.setGestureAppearMode("");
                activity.setNoModeView();
            }
            // The modified userInfo is written back through the account service. The gesture
            // config's per-user data is then removed for every branch, including fingerprint-only
            // clearing.
            activity.accountService.addUserInfo(activity.userInfo);
            GestureConfigImpl gestureConfig = (GestureConfigImpl) activity.mMicroApplicationContext
                    .getExtServiceByInterface(GestureConfig.class.getName());
            if (gestureConfig != null) {
                gestureConfig.removeUserGestureData(activity.userInfo.getUserId());
            }
        }
    }

    static void logChangeSceneMode(GestureSceneSettingActivity activity, String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-GESTURE-170607-15");
        behavor.setSeedID("changeSceneMode");
        behavor.setParam1(activity.getIntent().getExtras() != null
                ? activity.getIntent().getExtras().getString("from") : "");
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    final void stopConvenientAnimation() {
        // Unlike the other two stop methods, the stopped flag here is set after the views are
        // hidden, and the home tab stays visible because onCreate shows it permanently.
        convenientUnlock.setVisibility(View.GONE);
        convenientMyTab.setVisibility(View.GONE);
        convenientCircle.setVisibility(View.GONE);
        convenientModeStopped = true;
        convenientAnimSet.cancel();
    }

    /**
     * Unlike the other two view methods, this one leaves targetMode unchanged.
     */
    final void setNoModeView() {
        LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "setNoModeView");
        uiHandler.post(new SceneNoModeRunnable(this));
    }

    static void verifyGestureWithSwitch(GestureSceneSettingActivity activity, boolean isChecked) {
        activity.gestureService.verifyGesture(false, new VerifyForSceneCallback(activity, isChecked));
    }

    final void setLauncherModeView() {
        LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "setLauncherModeView");

        // targetMode is recorded before the post, so a later updateUI with nothing registered
        // shows this same mode again.
        targetMode = "normal";
        uiHandler.post(new SceneLauncherModeRunnable(this));
    }

    final void setConvenientModeView() {
        LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "setConvenientModeView");
        targetMode = "convenient";
        uiHandler.post(new SceneConvenientModeRunnable(this));
    }

    final void updateUI() {
        // Nothing happens without an account service, and no mode view is chosen when the user
        // info query returns null.
        if (accountService != null) {
            userInfo = accountService.getUserInfoBySql(null, null);
            Set<AuthenticateMode> authSet = gestureService.getRegisteredAuthModeSet();
            LoggerFactory.getTraceLogger().debug(
                    "GestureSceneSettingActivity",
                    new StringBuilder("updateUI mUseInfo: ")
                            .append(userInfo == null ? "null" : "not null").toString());
            if (userInfo != null) {
                // With nothing registered, the pending targetMode decides the view. For example,
                // an intent carrying "convenient" shows the convenient view, and null or any other
                // value shows the no-mode view.
                if (authSet.isEmpty()) {
                    //没有设置手势锁信息
                    GestureDataCenter.getInstance().setNeedAuthGesture(false);

                    if ("normal".equals(targetMode)) {
                        setLauncherModeView();
                    } else if ("convenient".equals(targetMode)) {
                        setConvenientModeView();
                    } else {
                        setNoModeView();
                    }
                } else {
                    // With modes registered, the stored appear mode decides. Only "convenient"
                    // picks the convenient view; null, empty or any other value picks the launcher
                    // view.
                    String appearMode = userInfo.getGestureAppearMode();
                    boolean convenient = "convenient".equals(appearMode);
                    if (convenient) {
                        // The null assignment is overwritten at once by the view method, so
                        // targetMode ends as "convenient" or "normal" to match appearMode.
                        targetMode = null;
                        setConvenientModeView();
                    } else {
                        targetMode = null;
                        setLauncherModeView();
                    }
                }
            }

        }
    }

    static void startNoModeAnimation(GestureSceneSettingActivity activity) {
        activity.noModeTab.setVisibility(View.VISIBLE);
        if (!activity.noModeAnimSet.isStarted()) {
            activity.noModeAnimSet.start();
        }
    }

    //点击返回
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. The checks below decide what happens to the rest of the
        // app only when the screen was not opened from inside the app.
        super.onBackPressed();
        GestureMode currentGestureMode = gestureService.getGestureMode();
        if (fromInside == false) {
            // With the gesture turned off there is nothing to validate, so the service is told the
            // app is unlocked and the app identified by mApp is finished. Otherwise the gesture
            // service runs its validation.
            if(currentGestureMode == GestureMode.NONE){
                LoggerFactory.getTraceLogger().debug("GestureSceneSettingActivity", "after close gesture and finish gesture app");
                ((GestureServiceImpl)gestureService).notifyunLockApp();
                mMicroApplicationContext.finishApp(mApp.getAppId(), "20000006", null);
            } else {
                gestureService.validateGesture();
            }
        }
        // The event type is read from the service before finish, so the back-press log carries it
        // as param1, next to fromSource and the extra log parameter.
        String source = gestureService.getCTUEventGestureType();
        finish();

        logClickBehavior("UC-GESTURE-170607-01", "gfsetback", source,
                fromSource, com.alipay.mobile.security.gesture.log.GestureLogHelper.getExtraLogParam());

    }

    private static void logClickBehavior(String userCaseId, String seedId, String param1, String param2,
            String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID(userCaseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Shorthand that leaves param3 null.
     */
    static void logBehavior(String userCaseId, String seedId, String param1, String param2) {
        logClickBehavior(userCaseId, seedId, param1, param2, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_scene_setting);
        // Reading the extras inside try means a missing extras bundle (getExtras returning null)
        // only skips the remaining reads. Values already read, such as fromInside and targetMode,
        // are kept.
        if (getIntent() != null) {
            try {
                fromInside = getIntent().getBooleanExtra("isFromInside", false);
                targetMode = getIntent().getStringExtra("targetProtectedMode");
                fromSource = getIntent().getExtras().getString("from");
            } catch (Exception e) {

            }
        }
        LoggerFactory.getTraceLogger().debug(
                "GestureSceneSettingActivity",
                new StringBuilder("onCreate isFromInside=").append(fromInside)
                        .append(", targetProtectedMode=").append(targetMode).toString());

        this.accountService = (AccountService) this.mMicroApplicationContext
                .findServiceByInterface(AccountService.class.getName()); /*获取AccountService实例*/
        this.gestureService = (GestureService) this.mMicroApplicationContext
                .findServiceByInterface(GestureService.class.getName());
        gestureHelper = FingerPrintVerifier.create(this, null);

        // 未注册指纹时，由配置开关决定是否展示指纹入口
        if (!gestureService.getRegisteredAuthModeSet().contains(AuthenticateMode.FINGERPRINT)) {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null
                    || !"YES".equals(configService.getConfig("CFG_FINGER_PRINT_AUTH_ENABLE"))) {
                // A missing config service counts the same as a flag value other than "YES". A
                // registered fingerprint always keeps the entrance.
                hasFingerprintEntrance = false;
            }
        }

        LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity",
                "check has finger print entrance, result=" + hasFingerprintEntrance);
        titleBar = (AUTitleBar) findViewById(R.id.titleBar);
        modeLayout = findViewById(R.id.gesture_mode_layout);

        // The three mode panels reuse the same child ids, so each lookup is scoped to its own
        // panel; an activity-wide findViewById would return only the first match.
        noModeLayout = (APLinearLayout) modeLayout.findViewById(R.id.getture_no_mode);
        noModeSelectItemLayout = (APLinearLayout) noModeLayout
                .findViewById(R.id.gesture_scene_select_item_layout);
        noModeTab = (APImageView) noModeLayout.findViewById(R.id.gesture_scene_home_tab);
        noModeRadio = (APRadioButton) noModeLayout.findViewById(R.id.gesture_set_radiobtn);
        noModeRadioLayout = (APLinearLayout) noModeLayout.findViewById(R.id.gesture_rbt_layout);

        launcherModeLayout = (APLinearLayout) modeLayout
                .findViewById(R.id.gesture_launcher_mode);
        launcherSelectItemLayout = (APLinearLayout) launcherModeLayout
                .findViewById(R.id.gesture_scene_select_item_layout);
        launcherModeTab = (APImageView) launcherModeLayout
                .findViewById(R.id.gesture_scene_home_tab);
        launcherModeRadio = (APRadioButton) launcherModeLayout
                .findViewById(R.id.gesture_set_radiobtn);
        launcherModeRadioLayout = (APLinearLayout) launcherModeLayout
                .findViewById(R.id.gesture_rbt_layout);

        convenientModeLayout = (APLinearLayout) modeLayout
                .findViewById(R.id.gesture_convenient_mode);
        convenientSelectItemLayout = (APLinearLayout) convenientModeLayout
                .findViewById(R.id.gesture_scene_select_item_layout);
        convenientHomeTab = (APImageView) convenientModeLayout
                .findViewById(R.id.gesture_scene_home_tab);
        convenientCircle = (APImageView) convenientModeLayout
                .findViewById(R.id.gesture_scene_circle);
        convenientMyTab = (APImageView) convenientModeLayout
                .findViewById(R.id.gesture_scene_mytab);
        convenientUnlock = (APImageView) convenientModeLayout
                .findViewById(R.id.gesture_scene_unlock);
        APLinearLayout iconLayout = (APLinearLayout) convenientModeLayout
                .findViewById(R.id.gesture_app_icon_ll);
        // The app-icon row inside the convenient panel is always hidden here.
        iconLayout.setVisibility(View.GONE);
        convenientModeRadio = (APRadioButton) convenientModeLayout
                .findViewById(R.id.gesture_set_radiobtn);
        convenientModeRadioLayout = (APLinearLayout) convenientModeLayout
                .findViewById(R.id.gesture_rbt_layout);

        bubbleLeftArrow = (APImageView) findViewById(R.id.gesture_bubble_left_arrow);
        bubbleCenterArrow = (APImageView) findViewById(R.id.gesture_bubble_center_arrow);
        bubbleRightArrow = (APImageView) findViewById(R.id.gesture_bubble_right_arrow);
        modeTipText = (APTextView) findViewById(R.id.gesture_mode_tip_tv);
        gestureSwitch = (SpecialSpecAUSwitchListItem) findViewById(R.id.gesture_switch);
        fingerprintSwitch = (SpecialSpecAUSwitchListItem) findViewById(R.id.fingerprint_switch);
        gestureSettingItem = (SpecialSpecAUSingleTitleListItem) findViewById(R.id.gesture_setting);
        gestureSettingArea = (APLinearLayout) findViewById(R.id.gesture_setting_area);
        fingerprintAgreementView = (TextView) findViewById(R.id.tv_fingerprint_agreement);

        // Opaque ARGB colors for the icon-font check marks; the checked icon is drawn white.
        int unCheckedColor = 0xff108ee9;
        int checkedColor = 0xffffffff;

        int iconSize = getResources().getDimensionPixelSize(R.dimen.dimen_14);
        this.checkedIcon = new AUIconDrawable(this, new IconPaintBuilder(checkedColor, iconSize,
                com.alipay.mobile.antui.R.string.iconfont_checked));
        this.uncheckedIcon = new AUIconDrawable(this, new IconPaintBuilder(unCheckedColor,
                iconSize, com.alipay.mobile.antui.R.string.iconfont_unchecked));

        noModeTab.setImageDrawable(getResources().getDrawable(
                R.drawable.gesture_select_mode_first_tab));
        launcherModeTab.setImageDrawable(getResources().getDrawable(
                R.drawable.gesture_select_pattern_unlock));
        convenientHomeTab.setImageDrawable(getResources().getDrawable(
                R.drawable.gesture_select_mode_first_tab));
        // The convenient home tab is shown from the start and is not hidden by
        // stopConvenientAnimation.
        convenientHomeTab.setVisibility(View.VISIBLE);

        noModeRadio.setText(R.string.gesture_no_mode_rbt_tips);
        launcherModeRadio.setText(R.string.gesture_launcher_mode_rbt_tips);
        convenientModeRadio.setText(R.string.gesture_convenient_mode_rbt_tips);

        gestureSwitch.setLeftImage(R.drawable.gesture_item_icon);//设置 开关标题左侧图标 资源ID
        gestureSwitch.setLeftText(getResources().getString(R.string.gesture_password_check));//设置 开关标题
        gestureSwitch.setSwitchEnabled(true);
        gestureSwitch.setItemPositionStyle(19);//设置圆角样式
        gestureSwitch.setAnimationOff(true);//去开关切换时的渐变效果

        fingerprintSwitch.setLeftImage(R.drawable.fingerprint_icon);//设置 开关标题左侧图标 资源ID
        fingerprintSwitch.setLeftText(getResources().getString(R.string.fingerprint));//设置 开关标题
        fingerprintSwitch.setSwitchEnabled(true);
        fingerprintSwitch.setItemPositionStyle(17);
        fingerprintSwitch.setAnimationOff(true);
        // The fingerprint row hides its built-in switch control, so only its title row is shown.
        fingerprintSwitch.setCompoundSwitchVisible(View.GONE);

        String agreementName = getString(R.string.fingerprint_agreement_name);
        String agreementTipTxt = String.format(getString(R.string.fingerprint_agreement_tip),
                agreementName);
        final SpannableString agreementSpan = new SpannableString(agreementTipTxt);
        AgreementClickSpan protocolClickSpan = new AgreementClickSpan(this);
        // The clickable range is the first occurrence of the agreement name in the formatted tip.
        // For example, with the tip "Read %s" and the name "X", the text is "Read X", the span
        // covers 5 to 6, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of it.
        int startPos = agreementTipTxt.indexOf(agreementName);
        int endPos = startPos + agreementName.length();
        agreementSpan.setSpan(protocolClickSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the text view pass taps on to the span set above.
        fingerprintAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        fingerprintAgreementView.setText(agreementSpan);

        // Without the entrance, the fingerprint row and its agreement text are hidden and the
        // title switches to the gesture-only title.
        if (hasFingerprintEntrance) {
            gestureHelper.setCallback(new FingerprintHelperCallback(this));
        } else {
            fingerprintSwitch.setVisibility(View.GONE);
            fingerprintAgreementView.setVisibility(View.GONE);
            titleBar.setTitleText(getString(R.string.gesture_setPattern));
        }

        gestureSettingItem.setLeftText(getResources().getString(
                R.string.gesture_password_setting));

        gestureSettingItem.setArrowVisibility(true);//设置是否显示右侧箭头，true显示，false不显示
        gestureSettingItem.setLeftImage(null);
        gestureSettingItem.setLeftImageVisibility(View.VISIBLE);
        gestureSettingItem.setItemPositionStyle(18);//设置圆角样式
        // The anim type strings must match the ones tested in shouldRestartAnimation and
        // isAnimationStopped exactly, or the helpers treat the set as an unknown type.
        noModeAnimSet = new AnimatorSet();
        setupPulseAnimation(noModeTab, noModeAnimSet, "gestureNoMode");
        launcherAnimSet = new AnimatorSet();
        setupPulseAnimation(launcherModeTab, launcherAnimSet, "gestureLauncMode");

        // The four convenient animators share a 7000 ms timeline. The home tab fades from 0.9 to
        // full alpha in the first 10% (700 ms) and then stays there.
        Keyframe kf4 = Keyframe.ofFloat(0f, 0.9f);
        Keyframe kf5 = Keyframe.ofFloat(0.1f, 1f);
        Keyframe kf6 = Keyframe.ofFloat(0.4f, 1f);
        Keyframe kf7 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe("alpha", kf4, kf5, kf6,
                kf7);
        ObjectAnimator animHomeTab = ObjectAnimator.ofPropertyValuesHolder(convenientHomeTab,
                pvhAlpha);
        animHomeTab.setDuration(7000);

        // The circle stays at scale 0 until 37% (2590 ms), jumps to 0.5 at 38% and 1.3 at 39%, and
        // is back to 0 at 40% (2800 ms), giving a flash of about 210 ms. The keyframe variables
        // are reused for each animator.
        kf4 = Keyframe.ofFloat(0f, 0f);
        kf5 = Keyframe.ofFloat(0.37f, 0f);
        kf6 = Keyframe.ofFloat(0.38f, 0.5f);
        kf7 = Keyframe.ofFloat(0.39f, 1.3f);
        Keyframe kf8 = Keyframe.ofFloat(0.4f, 0f);
        Keyframe kf9 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kf4, kf5, kf6,
                kf7, kf8, kf9);
        PropertyValuesHolder pvScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kf4, kf5, kf6,
                kf7, kf8, kf9);
        ObjectAnimator animCircle = ObjectAnimator.ofPropertyValuesHolder(convenientCircle, pvScaleX,
                pvScaleY);
        animCircle.setDuration(7000);

        // The "my" tab fades in from 35% (2450 ms) to full alpha at 45% (3150 ms) and is gone
        // again by 50% (3500 ms).
        kf4 = Keyframe.ofFloat(0f, 0f);
        kf5 = Keyframe.ofFloat(0.35f, 0f);
        kf6 = Keyframe.ofFloat(0.4f, 0.9f);
        kf7 = Keyframe.ofFloat(0.45f, 1f);
        kf8 = Keyframe.ofFloat(0.5f, 0f);
        kf9 = Keyframe.ofFloat(1f, 0f);

        pvhAlpha = PropertyValuesHolder.ofKeyframe("alpha", kf4, kf5, kf6, kf7, kf8, kf9);
        ObjectAnimator animMyTab = ObjectAnimator.ofPropertyValuesHolder(convenientMyTab, pvhAlpha);
        animMyTab.setDuration(7000);

        // The unlock image appears between 42% (2940 ms) and 45% (3150 ms) and stays fully visible
        // to the end.
        kf4 = Keyframe.ofFloat(0f, 0f);
        kf5 = Keyframe.ofFloat(0.42f, 0f);
        kf6 = Keyframe.ofFloat(0.43f, 0.9f);
        kf7 = Keyframe.ofFloat(0.45f, 1f);
        kf8 = Keyframe.ofFloat(1f, 1f);

        pvhAlpha = PropertyValuesHolder.ofKeyframe("alpha", kf4, kf5, kf6, kf7, kf8);
        ObjectAnimator animUnlock = ObjectAnimator.ofPropertyValuesHolder(convenientUnlock,
                pvhAlpha);
        animUnlock.setDuration(7000);

        convenientAnimSet = new AnimatorSet();
        // playTogether starts all four at once, so the percentages above line up on one shared
        // clock.
        convenientAnimSet.playTogether(
                animHomeTab, animCircle, animMyTab, animUnlock);

        convenientAnimSet.addListener(new ConvenientAnimationListener(this));

        noModeLayout.setOnClickListener(new NoModeClickListener(this));

        launcherModeLayout.setOnClickListener(new LauncherModeClickListener(this));

        convenientModeLayout.setOnClickListener(new ConvenientModeClickListener(this));

        gestureSwitch.setOnSwitchListener(new GestureSwitchListener(this));

        fingerprintSwitch.setOnSwitchListener(new FingerprintToggleListener(this));

        gestureSettingItem.setOnClickListener(new GestureSettingClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fingerprint helper created in onCreate.
        gestureHelper.release(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the gesture setup flow, so the
        // selected mode follows the latest stored user info.
        updateUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All three animations are stopped and flagged whenever the screen leaves view.
        stopNoModeAnimation();
        stopLauncherModeAnimation();
        stopConvenientAnimation();
    }
}
