package com.alipay.mobile.onsitepay.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The users' actions on the pay code pages, logged as behaviour events (the page object, the
 * action and, where given, the biz type): switching to the original code, the pay switch and
 * its dialogs, the channel priority dialog, the shortcut channel, the gesture guide, the bus
 * code tab.
 */
public final class OnsitePayActionUtil {
    private static final String TAG = "OnsitePayAction";
    private static final String PRO_NAME = "onsitepay";

    private OnsitePayActionUtil() {
    }

    private static void log(String action, Object page, String bizType) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(action);
        behavor.setBehaviourPro(PRO_NAME);
        behavor.setParam1(page != null ? page.getClass().getSimpleName() : null);
        behavor.setParam2(bizType);
        LoggerFactory.getBehavorLogger().event("event", behavor);
        LoggerFactory.getTraceLogger().debug(TAG, action);
    }

    public static void onSwitchToOriginalCode(Object page) { log("switchToOriginalCode", page, null); }

    public static void switchToOriginalDynamicId(Object page) { log("switchToOriginalCode", page, null); }

    /** Logs that the pay switch was found closed on the page (the progress of its opening). */
    public static void checkSwitchProgress(Object page) { log("switchClosedShown", page, null); }

    public static void onSwitchClosedShown(Object page) { log("switchClosedShown", page, null); }

    public static void logSwitchClosedAlert(Object page) { log("switchClosedShown", page, null); }

    public static void onOpenSwitchClicked(Object page) { log("openSwitchClick", page, null); }

    public static void logSwitchOpenClick(Object page) { log("openSwitchClick", page, null); }

    public static void logOpenFaceSwitchClick(Object page) { log("openSwitchClick", page, null); }

    public static void onGrayCodeTipsShown(Object page) { log("grayCodeTipsShow", page, null); }

    public static void logGrayCodeTipsShow(Object page) { log("grayCodeTipsShow", page, null); }

    public static void onShortcutShown(Object page) { log("shortcutChannelExposure", page, null); }

    public static void logShortcutExposure(Object page) { log("shortcutChannelExposure", page, null); }

    public static void onShortcutPromoClicked(Object page) { log("shortcutChannelClick", page, null); }

    public static void logShortcutPromoClick(Object page) { log("shortcutChannelClick", page, null); }

    public static void onPriorityDialogShown(Object page) { log("priorityDialogShow", page, null); }

    public static void logPriorityDialogShow(Object page) { log("priorityDialogShow", page, null); }

    public static void onChannelPriorityConfirmed(Object page) { log("priorityDialogConfirm", page, null); }

    public static void logPriorityConfirm(Object page) { log("priorityDialogConfirm", page, null); }

    public static void logPriorityDialogConfirm(Object page) { log("priorityDialogConfirm", page, null); }

    public static void onChannelPriorityCancelled(Object page) { log("priorityDialogCancel", page, null); }

    public static void logPriorityCancel(Object page) { log("priorityDialogCancel", page, null); }

    public static void logPriorityDialogCancel(Object page) { log("priorityDialogCancel", page, null); }

    public static void onBusCodeTabShown(Object page) { log("busCodeTabShow", page, null); }

    public static void onBusCodeTabClicked(Object page) { log("busCodeTabClick", page, null); }

    /** Logs that the bus code was opened from its tab. */
    public static void onBusCodeLaunched(Object page) { log("busCodeLaunch", page, null); }

    public static void reportGestureGuideShow(String bizType, Object page) { log("gestureGuideShow", page, bizType); }

    public static void onGestureDialogShow(String bizType, Object page) { log("gestureDialogShow", page, bizType); }

    public static void onEnableGestureClick(String bizType, Object page) { log("enableGestureClick", page, bizType); }

    public static void reportEnableGestureClick(String bizType, Object page) { log("enableGestureClick", page, bizType); }

    public static void onGestureTurnOffClick(String bizType, Object page) { log("turnOffClick", page, bizType); }

    public static void reportTurnOffClick(String bizType, Object page) { log("turnOffClick", page, bizType); }

    public static void onCloseDialogShow(String bizType, Object page) { log("closeDialogShow", page, bizType); }

    public static void onCloseConfirmClick(String bizType, Object page) { log("closeConfirmClick", page, bizType); }

    public static void reportCloseConfirmClick(String bizType, Object page) { log("closeConfirmClick", page, bizType); }

    public static void onInsuranceDialogShow(String bizType, Object page) { log("insuranceDialogShow", page, bizType); }
}
