/*
 * Routes events from the chat menu bar to the activity and writes behaviour and life logs for
 * each. Item clicks are throttled through PPChatApp, and the activity opens the target. The
 * activity then resolves the menu name used in the logs. Opening a submenu is logged without any
 * throttle. Switching back to chat input updates the activity's input state and the pop menu.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.PPChatApp;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.mobile.pubsvc.ui.mpmenu.PPChatMenuBar;
import com.alipay.publiccore.core.model.account.ButtonObject;

/**
 * Menu click listener for the chat menu bar
 *
 */
final class MenuClickListener implements PPChatMenuBar.OnMenuClickListener {
    final PPChatActivity activity;
    final PubSvcAccountBean accountBean;
    final String extParam;

    MenuClickListener(PPChatActivity activity, PubSvcAccountBean accountBean, String extParam) {
        this.activity = activity;
        this.accountBean = accountBean;
        this.extParam = extParam;
    }

    @Override
    public final void onMenuItemClick(ButtonObject buttonObject, boolean isPopMenu, int position) {
        // A null button or a click refused by the app-wide throttle ends here with no action and
        // no logging.
        if (buttonObject == null || !PPChatApp.isClickAllowed()) {
            return;
        }

        // The click is recorded before the action runs, so the next isClickAllowed check already
        // sees it.
        PPChatApp.recordClick();

        // openMenuTarget runs first. handleMenuAction then returns the name stored as the log's
        // actionName.
        activity.openMenuTarget(buttonObject.actionType, buttonObject.actionParam);
        String menuName = activity.handleMenuAction(buttonObject.actionType, buttonObject.actionParam, buttonObject.name);
        
        String publicId = accountBean.mAccountLayoutInfo.publicId;
        // isPopMenu decides between the submenu event "menu1" (C27) and the top-level event
        // "menu2" (C28). Each branch calls a different life-log report.
        if (isPopMenu) {
            BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("YWUC-GZPT-C27", "clicked", "public", "", "publicContactView", "menu1", "");
            logEntry.publicId = publicId;
            logEntry.actionName = menuName;
            logEntry.itemName = buttonObject.name;
            logEntry.extParam = extParam;
            BehaviourLogger.writeLogEntry(logEntry);
            // Positions are reported 1-based, so the first item (position 0) is reported as 1.
            LifeLogUtil.reportMenuClick(position + 1, accountBean.mAccountLayoutInfo.publicId, buttonObject.name, buttonObject.actionType, buttonObject.actionParam, activity.sourceId, "");
        } else {
            // this menu item  click
            BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("YWUC-GZPT-C28", "clicked", "public", "", "publicContactView", "menu2", "");
            logEntry.publicId = publicId;
            logEntry.actionName = menuName;
            logEntry.itemName = buttonObject.name;
            logEntry.extParam = extParam;
            BehaviourLogger.writeLogEntry(logEntry);
            // This variant passes an extra flag set to true. The rest of its arguments match the
            // submenu report.
            LifeLogUtil.reportMenuClickWithFlag(position + 1, accountBean.mAccountLayoutInfo.publicId,
                        buttonObject.name, buttonObject.actionType, buttonObject.actionParam, true, activity.sourceId, "");
        }
    }

    @Override
    public final void onPopMenu(ButtonObject buttonObject, int position) {
        // This method has no null check or throttle. It assumes buttonObject and accountBean's
        // layout info are present.
        String publicId = accountBean.mAccountLayoutInfo.publicId;
        
        BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("YWUC-GZPT-C40", "clicked", "public", "", "publicContactView", "menuTo2", "");
        logEntry.publicId = publicId;
        // Here the raw actionType is logged as actionName, not a resolved menu name.
        logEntry.actionName = buttonObject.actionType;
        logEntry.itemName = buttonObject.name;
        logEntry.extParam = extParam;
        BehaviourLogger.writeLogEntry(logEntry);
        LifeLogUtil.reportMenuClick(position + 1, accountBean.mAccountLayoutInfo.publicId, buttonObject.name, buttonObject.actionType, buttonObject.actionParam, activity.sourceId, "");
    }

    @Override
    public final void onSwitchChat() {
        // 改变切换输入状态
        activity.showChatInput = false;
        // The field is set first because its new value, false, is what switchMenuInput receives.
        activity.popMenu.switchMenuInput(activity.showChatInput);

        // UC-FFC-0916-01 switch chatinput
        String publicId = activity.accountParams.publicId;
        BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("UC-FFC-0916-01", "clicked", "20000042", "", "", "menuBtn", "");
        logEntry.targetId = "menuBtn";
        logEntry.publicId = publicId;
        BehaviourLogger.writeLogEntry(logEntry);
    }
}
