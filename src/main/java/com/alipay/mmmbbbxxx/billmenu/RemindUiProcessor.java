/*
 * Drives the reminder list screen's UI: a title bar with a settings button, a one-time unsubscribe
 * guide overlay and a per-item action menu. buildMenuItems builds menu rows with type codes 0
 * (delete), 1 (unsubscribe) and 2 (a server-defined HIDDEN_SUM menu). showItemMenu dispatches on
 * those codes to the data source or to an unsubscribe dialog whose buttons are handled by
 * UnsubscribeConfirmListener and UnsubscribeCancelListener. The settings button launches
 * RemindSettingActivity with request code 2, and onActivityResult matches that code to clear
 * messages when the settings screen reports a clear. One-time flags are kept in the
 * "message_setting_sp" preferences file.
 */
package com.alipay.mmmbbbxxx.billmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxapp.model.ItemType;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxapp.ui.RemindSettingActivity;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.messagebox.action.MsgboxServiceHelper;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.mmmbbbxxx.config.ServerConfig;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigResPB;

import java.util.ArrayList;
import java.util.HashMap;

public final class RemindUiProcessor extends BaseUiProcessor {

    public RemindUiProcessor(BirdViewContext host, String msgType) {
        super(host, msgType);
    }

    /**
     * Created only when the settings red-dot flag is unset; the settings click handler checks it
     * for null before dismissing it.
     */
    private AUBadgeView badgeView = null; // 按钮右上角红点标记view

    /* (non-Javadoc)
     * @see com.alipay.mmmbbbxxx.billmenu.BaseUiProcessor#getEmptyText()
     */
    @Override
    protected String getEmptyText() {
        return activity.getString(R.string.empty_tips);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // Code 2 is the request code used when the settings button in setupTitleBar opens
        // RemindSettingActivity.
        if(requestCode==2 &&
                data!=null) {
            String clearDate = null;
            try {
                // getExtras returns null when the result carries no extras. The catch then leaves
                // clearDate null, so nothing is cleared.
                clearDate = data.getExtras().getString("IS_CLEAR_DATE");
            } catch (Exception e) { // 保底异常catch
                LogCatUtil.error("RemindUiProcessor", e);
            }
            if (clearDate != null &&
                    clearDate.equals("IS_CLEAR_DATE_VALUE")) {
                // Only the exact marker value clears: the data source's messages are dropped and
                // the empty view is shown.
                getDataSource().clearMessages();
                showEmptyView();
            }
        }
    }

    @Override
    protected void onActivityAttached(Activity act) {
        if(act!=null && !act.isFinishing()){
            FrameLayout realContentView = null;
            RelativeLayout showContentView = null;

            // 一次性提醒 开通下发的提示引导
            String key_onetime_unsubscribe_guide = "key_onetime_message_unsubscribe_guide";
            // The guide flag key has no user id suffix, so once set it suppresses the guide for
            // every user, unlike the per-user badge key in setupTitleBar.
            final SharedPreferences sp = AlipayApplication.getInstance().getSharedPreferences("message_setting_sp", Context.MODE_PRIVATE);
            final boolean isShownUnsubscribeGuide = sp.getBoolean(key_onetime_unsubscribe_guide, false);
            // The server switch hides the guide without setting the flag, so the guide can still
            // appear later if the switch is turned off.
            if(!isShownUnsubscribeGuide && !ServerConfig.isCloseUnsubscribeGuide){
                try {
                    realContentView = (FrameLayout) act.getWindow().getDecorView();
                    final FrameLayout decorView = realContentView;
                    // Inflated with attachToRoot false so the view gets layout params from the
                    // decor view; it is then added explicitly below.
                    showContentView = (RelativeLayout)LayoutInflater.from(act).inflate(R.layout.guide_unsubscribe, decorView, false);
                    final RelativeLayout guideView = showContentView;
                    final Activity hostActivity = act;
                    guideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 业务监控
                            MessageTracker.clickSourceEntry(hostActivity,bizType);
                            // Tapping anywhere on the overlay reports the click and removes the
                            // overlay from the decor view.
                            decorView.removeView(guideView);
                        }
                    });
                    decorView.addView(guideView);
                    // The flag is written only after the overlay has been added. If the cast,
                    // inflate or add throws, the flag stays false and the guide is tried again on
                    // the next attach.
                    sp.edit().putBoolean(key_onetime_unsubscribe_guide, true).apply();
                    MessageTracker.exposeSourceEntry(act, bizType);
                    LogCatUtil.debug("RemindUiProcessor", "show unsubscribe guide success");
                } catch (Exception e) {
                    LogCatUtil.error("RemindUiProcessor", "show unsubscribe guide failed");
                    LogCatLog.printStackTraceAndMore(e);
                }
            }
        }else{
            LogCatUtil.warn("RemindUiProcessor", act == null ? "cant show unsubscribeGuide for activity == null" : "cant show unsubscribeGuide for activity is finishing");
        }
    }

    @Override
    protected void showItemMenu(final ItemTypeModel model,final int clickIdx) {
        // buildMenuItems also fires the exposure tracking events each time the menu is opened.
        final ArrayList<PopMenuItem> dialogMenuItems = buildMenuItems(model,clickIdx);
        final MessageInfo msg = model.messageInfo;

        final AUListDialog menuDlg = new AUListDialog(dialogMenuItems, activity);
        menuDlg.setCanceledOnTouchOutside(true);

        menuDlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String title = "";
                // Dispatch uses the row's type code, not its position, because the rows after
                // delete vary. The unsubscribe row can be absent, and only HIDDEN_SUM menu entries
                // appear.
                switch(dialogMenuItems.get(position).getType()) {
                    case 0:
                        getDataSource().deleteItem(model, clickIdx);
                        break;
                    case 1:
                        // The position passed to the listeners and the tracker is the row's index
                        // in the dialog, not the list index clickIdx.
                        title = activity.getString(R.string.unsubscribe_tips,msg.templateName);
                        final AUNoticeDialog unsubDialog = new AUNoticeDialog(activity, null, title,
                                activity.getString(R.string.alert_ok),
                                activity.getString(R.string.alert_cancel), true);
                        unsubDialog.setPositiveListener(new UnsubscribeConfirmListener(RemindUiProcessor.this, msg, position));
                        unsubDialog.setNegativeListener(new UnsubscribeCancelListener(RemindUiProcessor.this, msg, position));
                        unsubDialog.show();

                        // 业务监控
                        MessageTracker.clickMessageDelete(RemindUiProcessor.this, msg, bizType, position);
                        break;
                    case 2:
                        HashMap<String,Object> map = dialogMenuItems.get(position).getExternParam();
                        String menuType="",menuName=""; int moreMenuIndex=0;
                        // Without extern params the data source gets empty menu strings and index
                        // 0. moreMenuIndex is the entry's index in the msg.menus array, which can
                        // differ from the dialog position.
                        if(map!=null){
                            menuType = (String) map.get("menuType");
                            menuName = (String) map.get("menuName");
                            moreMenuIndex = (Integer) map.get("moreMenuIndex");
                        }
                        getDataSource().handleMenuItemClick(msg, menuType, menuName, position,moreMenuIndex);
                        break;
                }
                // Every branch dismisses this menu; the unsubscribe dialog shown in case 1 is a
                // separate dialog and stays open.
                menuDlg.dismiss();
            }
        });
        menuDlg.show();
    }

    /**
     * 构建按钮浮层Item集合.
     *
     * @param model 当前点击对象
     * @param position 当前点击索引
     * @return the array list
     */
    private ArrayList<PopMenuItem> buildMenuItems(ItemTypeModel model,int position) {
        final ArrayList<PopMenuItem> dialogMenuItems = new ArrayList<PopMenuItem>();
        PopMenuItem menuItem = null;
        MessageInfo msg = model.messageInfo;
        // 小助手样式
        menuItem = new PopMenuItem(activity.getString(R.string.delete));
        menuItem.setType(0);
        dialogMenuItems.add(menuItem);
        //小助手入口样式有点不一样。
        if(model.type != ItemType.Entrance||ServerConfig.isUnsubEntranceEnabled) {
            menuItem = new PopMenuItem(activity.getString(R.string.no_longer_accept));
            menuItem.setType(1);
            dialogMenuItems.add(menuItem);
        }

        // For example, menus [{"menuValue":"A"},{"menuValue":"HIDDEN_SUM"}] yields rows for
        // delete, unsubscribe and the HIDDEN_SUM entry with moreMenuIndex 1. Entry A adds no row
        // but is still reported as exposed.
        if(!TextUtils.isEmpty(msg.menus)) {
            try {
                JSONArray jsonArray = JSONObject.parseArray(msg.menus);
                for(int menuIndex = 0; menuIndex < jsonArray.size(); menuIndex++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(menuIndex);
                    String menuType = jsonObj.getString("menuValue");
                    String menuName = jsonObj.getString("menuDescription");
                    menuItem = new PopMenuItem(menuName);
                    if(TextUtils.equals(menuType, "HIDDEN_SUM")){
                        menuItem.setType(2);
                        HashMap<String,Object> map = new HashMap<String, Object>();
                        map.put("menuType", menuType);
                        map.put("menuName", menuName);
                        map.put("moreMenuIndex",menuIndex);
                        menuItem.setExternParam(map);
                        dialogMenuItems.add(menuItem);
                    }
                    // 业务监控 浮层按钮曝光
                    MessageTracker.exposeMenuItem(activity, msg, bizType, menuType, menuName,position,menuIndex);
                }
            } catch (Exception e) {
                // A malformed menus string is only logged. Rows already built are kept, including
                // any HIDDEN_SUM rows parsed before the error.
                LogCatUtil.error("RemindUiProcessor", e);
            }
        }

        // 业务监控 消息时间曝光
        MessageTracker.exposeMessageTime(activity, msg, bizType, position);
        // 业务监控 删除浮层曝光
        MessageTracker.exposeMessageDelete(activity, msg, bizType, position);
        return dialogMenuItems;
    }

    @Override
    protected void handleItemClick(MessageInfo msg,int position) {
        // Tapping a reminder row has no action on this screen.
        LogCatUtil.debug("RemindUiProcessor", "processClick --> do nothing");
    }

    @Override
    protected void setupTitleBar(AUTitleBar titleBar) {
        boolean isShownBadge = false;
        // 一次性提醒 小设置icon右上角的红点引导
        String key_onetime_setting_reddotstyle_badage = "key_onetime_setting_reddotstyle_badage";
        SharedPreferences sp = AlipayApplication.getInstance().getSharedPreferences("message_setting_sp", Context.MODE_PRIVATE);
        // The badge flag key is suffixed with the current user id, so each user has a separate
        // red-dot state.
        isShownBadge = sp.getBoolean(key_onetime_setting_reddotstyle_badage+MsgboxServiceHelper.getCurrentUserId(), false);
        LogCatUtil.debug("RemindUiProcessor", "isShownBadge:" + isShownBadge);

        if (!isShownBadge) {
            badgeView = new AUBadgeView(activity);
            badgeView.setRedPoint(true);
            titleBar.attachFlagToRightBtn(badgeView);
        }
        titleBar.setTitleText(activity.getString(R.string.message_center));
        titleBar.setRightButtonText(activity.getString(R.string.setting));
        titleBar.getRightButton().setContentDescription(activity.getString(R.string.setting));
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                //关闭小红点提示
                if(badgeView!=null) {
                    badgeView.dismiss();
                    LogCatUtil.debug("RemindUiProcessor", "badgeView dismiss()");
                }
                // Request code 2 ties this launch to onActivityResult, which clears the list when
                // settings reports a clear. The message-type extra carries whatever getEmptyTips
                // returns for the current data source.
                MicroApplication app = host.getMicroApplication();
                Intent intent = new Intent(activity, RemindSettingActivity.class);
                intent.putExtra("message-type", getDataSource().getEmptyTips());

                app.getMicroApplicationContext().startActivityForResult(app, intent, 2);
                // 业务监控
                MessageTracker.clickSettings(activity);
            }
        });
    }

    /* (non-Javadoc)
     * @see com.alipay.mmmbbbxxx.billmenu.BaseUiProcessor#showBillMenu(com.alipay.mobilebill.core.model.payhelper.PayHelperConfigResPB)
     */
    @Override
    protected void showBillMenu(PayHelperConfigResPB configPB) {
    }
}
