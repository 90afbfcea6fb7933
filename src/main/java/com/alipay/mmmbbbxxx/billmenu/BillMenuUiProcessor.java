/*
 * Screen-specific UI for the bill message list: it sets up the title bar, shows the bill menu bar,
 * builds the long-press menu and opens a message's link on tap. The title bar's right button
 * starts the settings screen with request code 2, and onActivityResult clears the list when that
 * screen reports a clear. Long-press menus always start with a delete entry and may add a
 * hide-amount entry taken from the message's own menu JSON; picking an entry hands the action back
 * to the data source. Taps open the message link, or an expiry link once the message's gmtValid
 * has passed.
 */
package com.alipay.mmmbbbxxx.billmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxapp.ui.TradeSettingActivity;
import com.alipay.android.phone.messageboxapp.widget.MsgBoxMenuBar;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.messagebox.action.ActionHelper;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigResPB;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账单消息页的界面处理：标题栏、长按菜单与账单菜单栏
 */
public final class BillMenuUiProcessor extends BaseUiProcessor {

    private ViewStub menuViewStub;
    /**
     * Null until the first showBillMenu task inflates the stub.
     */
    private MsgBoxMenuBar menuBar;

    public BillMenuUiProcessor(BirdViewContext host, String bizType) {
        super(host, bizType);
        // The stub is looked up here, so the activity's layout must already be set when this
        // processor is constructed.
        menuViewStub = (ViewStub) activity.findViewById(R.id.menu_view_stub);
    }

    @Override
    protected final void showBillMenu(final PayHelperConfigResPB config) {
        // Runs on the UI thread because it inflates and changes views; the stub is inflated at
        // most once.
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public final void run() {
                if (menuBar == null) {
                    menuViewStub.inflate();
                    menuBar = (MsgBoxMenuBar) activity.findViewById(R.id.menu_bar);
                }
                // The bar is visible only for a config with at least one menu; a null config, a
                // null list or an empty list hides it.
                if (config != null && config.menus != null && !config.menus.isEmpty()) {
                    menuBar.setVisibility(View.VISIBLE);
                    menuBar.setMenu(config.menus);
                } else {
                    menuBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected final void setupTitleBar(AUTitleBar titleBar) {
        titleBar.setTitleText(activity.getString(R.string.pay_message));
        titleBar.setRightButtonText(activity.getString(R.string.setting));
        titleBar.getRightButton().setContentDescription(activity.getString(R.string.setting));
        // Request code 2 ties this launch to the check in onActivityResult.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(activity, TradeSettingActivity.class);
                MicroApplication microApplication = host.getMicroApplication();
                // The data source's template type tells the settings screen which message type it
                // is for.
                intent.putExtra("message-type", getDataSource().getTemplateType());
                microApplication.getMicroApplicationContext()
                        .startActivityForResult(microApplication, intent, 2);
                MessageTracker.clickSettings(activity);
            }
        });
    }

    @Override
    protected final String getEmptyText() {
        return activity.getString(R.string.empty_trade);
    }

    @Override
    protected final void onActivityAttached(Activity activity) {

    }

    @Override
    public final void onActivityResult(int requestCode, Intent data) {
        // Only results from the settings screen launched with code 2 are handled.
        if (requestCode == 2) {
            if (data != null) {
                String tagStr = null;
                // A missing extras bundle throws here; the error is logged and tagStr stays null,
                // so nothing is cleared.
                try {
                    Bundle b = data.getExtras();
                    tagStr = b.getString("IS_CLEAR_DATE");
                } catch (Exception e) {
                    LogCatUtil.error(logTag, e);
                }

                // On the clear signal, the data source drops its data and the empty view replaces
                // the list.
                if (tagStr != null && tagStr.equals("IS_CLEAR_DATE_VALUE")) {
                    getDataSource().clearData();
                    showEmptyView();
                }
            }

        }
    }

    // region: 长按菜单
    /**
     * 隐藏金额
     */
    private static final String MENU_TYPE_HIDDEN = "HIDDEN_SUM";

    /**
     * 删除
     */
    private static final int MENU_DELETE = 0;

    /**
     * Builds the long-press items and records exposure events, with delete (type 0) always first.
     * Example: menus [{menuValue:X},{menuValue:HIDDEN_SUM}] yields delete plus one hide-amount
     * item with moreMenuIndex 1, while X is only tracked.
     */
    private ArrayList<PopMenuItem> buildMenuItems(MessageInfo messageInfo, int cellIndex) {
        ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();

        // 添加默认菜单: 删除
        PopMenuItem deleteItem = new PopMenuItem(activity.getString(R.string.delete));
        deleteItem.setType(MENU_DELETE);
        menuItems.add(deleteItem);

        if (!TextUtils.isEmpty(messageInfo.menus)) {
            try {
                // Invalid JSON, or a failure partway through the array, is logged; the items added
                // so far, including delete, are still returned.
                JSONArray menuArray = JSONObject.parseArray(messageInfo.menus);

                for (int index = 0; index < menuArray.size(); index++) {
                    JSONObject obj = menuArray.getJSONObject(index);
                    String menuTypeValue = obj.getString("menuValue");
                    String menuNameValue = obj.getString("menuDescription");

                    PopMenuItem menuItem = new PopMenuItem(menuNameValue);

                    // Only the hide-amount entry becomes a menu item. It gets type 2 and stores
                    // its type, label and array index for the click handler.
                    if (TextUtils.equals(menuTypeValue, MENU_TYPE_HIDDEN)) {
                        menuItem.setType(2);
                        HashMap<String, Object> tagMap = new HashMap<String, Object>();
                        tagMap.put("menuType", menuTypeValue);
                        tagMap.put("menuName", menuNameValue);
                        tagMap.put("moreMenuIndex", index);
                        menuItem.setExternParam(tagMap);
                        menuItems.add(menuItem);
                    }
                    // Every JSON entry is reported as exposed, whether or not it was added to the
                    // menu.
                    MessageTracker.exposeMenuItem(activity, messageInfo, bizType, menuTypeValue, menuNameValue, cellIndex, index);
                }

            } catch (Exception e) {
                LogCatUtil.error(logTag, e);
            }
        }
        // Time and delete exposures are recorded once per menu build, even when the JSON fails.
        MessageTracker.exposeMessageTime(activity, messageInfo, bizType, cellIndex);
        MessageTracker.exposeMessageDelete(activity, messageInfo, bizType, cellIndex);
        return menuItems;
    }

    @Override
    protected final void showItemMenu(final ItemTypeModel model, final int cellIndex) {
        final MessageInfo messageInfo = model.messageInfo;
        final ArrayList<PopMenuItem> menuItems = buildMenuItems(messageInfo, cellIndex);

        final AUListDialog listDialog = new AUListDialog(menuItems, activity);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes menuItems, so the stored type decides the action; any other
                // type just closes the dialog.
                switch (menuItems.get(position).getType()) {
                    case MENU_DELETE: {
                        // The dialog position, which is 0 for delete, is passed along with the
                        // model.
                        getDataSource().deleteItem(model, position);
                        break;
                    }

                    case 2: {
                        String menuType = "";
                        String menuName = "";
                        int index = 0;
                        HashMap<String, Object> map = menuItems.get(position).getExternParam();
                        // Without extern params, the defaults are sent: empty strings and index 0.
                        if (map != null) {
                            menuType = (String) map.get("menuType");
                            menuName = (String) map.get("menuName");
                            index = (Integer) map.get("moreMenuIndex");
                        }
                        getDataSource().handleMoreMenu(messageInfo, menuType, menuName, position, index);
                        break;
                    }
                }
                // The dialog closes after every choice.
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    @Override
    protected final void handleItemClick(MessageInfo messageInfo, int cellIndex) {
        // Uses server time when the time service is available and falls back to the device clock
        // otherwise.
        TimeService timeService = MicroServiceUtil.getServiceByInterface(TimeService.class);
        long currentTime = timeService != null ? timeService.getServerTimeMayOffline() : System
                .currentTimeMillis();
        // An item whose gmtValid is before now counts as expired and opens expireLink, or a fixed
        // fallback page when that is empty; only the unexpired path logs the result and tracks the
        // click.
        if (messageInfo.gmtValid < currentTime) {
            String expire = !TextUtils.isEmpty(messageInfo.expireLink) ? messageInfo.expireLink
                    : "https://render.example/p/f/fd-jblxfp45/pages/home/index.html";
            ActionHelper.handleAction(expire, messageInfo.templateCode, messageInfo.msgId);
        } else {
            LogCatUtil.info(logTag, "onItemClick: after actionUrl, isSuccess="
                    + ActionHelper.handleAction(messageInfo.link, messageInfo.templateCode,
                            messageInfo.msgId));
            MessageTracker.clickMessageTime(this, messageInfo, bizType, cellIndex);
        }
    }
    // endregion.
}
