/*
 * Builds the option lists for single-choice context menus shown on long press or tap of card
 * content. Each list method creates a fresh ArrayList and fills it, in insertion order, with items
 * made by getMenuItemByCode, which pairs an integer operation code with a localized label read
 * from the given Context. The codes are public constants so that click listeners, such as those in
 * TextProcessUtil, can switch on the id of the chosen item and run the matching action.
 */
package com.alipay.mobile.socialcardwidget.businesscard.utils;

import android.content.Context;

import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.MenuItem;
import com.alipay.mobile.socialcardwidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按事件菜单处理
 */
public class SingleChoiceManager {

    /*拷贝文本到剪贴板*/
    public static final int OP_COPY_CODE = 16;
    /*收藏*/
    public static final int OP_COLLECTION_CODE = 19;
    /*拨打电话*/
    public static final int OP_PHONE_CALL = 21;
    /*加入手机通讯录*/
    public static final int OP_PHONE_ADD2CONTACT = 22;
    /*加入手机通讯录-新联系人*/
    public static final int OP_PHONE_ADD2CONTACT_NEW = 23;
    /*加入手机通讯录-已有联系人*/
    public static final int OP_PHONE_ADD2CONTACT_EDIT = 24;
    /*点赞*/
    public static final int OP_GENIC_BTN_THUMB = 25;
    /*采集*/
    public static final int OP_GENIC_BTN_CAPTURE = 32;
    /*举报*/
    public static final int OP_GENIC_BTN_REPORT = 33;
    /*删除*/
    public static final int OP_DELETE_CODE = 34;
    /*设置背景*/
    public static final int OP_SET_BG = 35;
    /*转发给朋友*/
    public static final int OP_SEND_2_FRIEND = 36;

    /**
     * 长按自己的回复文本：拷贝，删除
     */
    public static List<MenuItem> getReplayLongClickSelfMenu(Context context) {
        // A new list is built on every call, so a caller may add or remove entries without
        // affecting other menus; copy is added before delete.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 拷贝
        menuItems.add(getMenuItemByCode(OP_COPY_CODE, context));
        // 删除
        menuItems.add(getMenuItemByCode(OP_DELETE_CODE, context));
        return menuItems;
    }

    /**
     * 长按他人回复文本：拷贝
     */
    public static List<MenuItem> getReplayLongClickOtherMenu(Context context) {
        // Same as the self-reply menu without delete: a single copy entry.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 拷贝
        menuItems.add(getMenuItemByCode(OP_COPY_CODE, context));
        return menuItems;
    }

    /**
     * 文本长按：拷贝，举报
     */
    public static List<MenuItem> getTextLongClickMenu(Context context) {
        // Text from others offers copy followed by report.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 拷贝
        menuItems.add(getMenuItemByCode(OP_COPY_CODE, context));
        // 举报
        menuItems.add(getMenuItemByCode(OP_GENIC_BTN_REPORT, context));
        return menuItems;
    }

    /**
     * 资源长按：转发，举报
     */
    public static List<MenuItem> getMediaLongClickMenu(Context context) {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 转发
        menuItems.add(getMenuItemByCode(OP_SEND_2_FRIEND, context));
        // 举报
        menuItems.add(getMenuItemByCode(OP_GENIC_BTN_REPORT, context));
        return menuItems;
    }

    /**
     * 临时资源长按：举报
     */
    public static List<MenuItem> getMediaLongClickTempMenu(Context context) {
        // Temporary media only gets report, without the forward entry of the regular media menu.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 举报
        menuItems.add(getMenuItemByCode(OP_GENIC_BTN_REPORT, context));
        return menuItems;
    }

    /**
     * 设置背景
     */
    public static List<MenuItem> getSetBgClickOtherMenu(Context context) {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 设置背景
        menuItems.add(getMenuItemByCode(OP_SET_BG, context));
        return menuItems;
    }

    /**
     * 电话号码点击：拨打，添加联系人，复制
     */
    public static List<MenuItem> getPhoneOpItems(Context context) {
        // Items are added as call, add-to-contact, copy; showPhoneClickDialog in TextProcessUtil
        // handles exactly these three codes and ignores any other id.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 拨打
        menuItems.add(getMenuItemByCode(OP_PHONE_CALL, context));
        // 添加联系人
        menuItems.add(getMenuItemByCode(OP_PHONE_ADD2CONTACT, context));
        // 复制
        menuItems.add(getMenuItemByCode(OP_COPY_CODE, context));
        return menuItems;
    }

    /**
     * 电话号码点击操作之添加联系人
     */
    public static List<MenuItem> getAdd2ContactItems(Context context) {
        // Second-level menu opened after the add-to-contact choice; its two codes are dispatched
        // by showAdd2ContactDialog.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();

        // 新建联系人
        menuItems.add(getMenuItemByCode(OP_PHONE_ADD2CONTACT_NEW, context));
        // 添加到已有联系人
        menuItems.add(getMenuItemByCode(OP_PHONE_ADD2CONTACT_EDIT, context));

        return menuItems;
    }

    /**
     * 通用按钮操作：采集，点赞
     */
    public static List<MenuItem> getGenericBtnOpMenu(Context context) {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // 采集
        menuItems.add(getMenuItemByCode(OP_GENIC_BTN_CAPTURE, context));
        // 点赞
        menuItems.add(getMenuItemByCode(OP_GENIC_BTN_THUMB, context));
        return menuItems;
    }

    /**
     * 根据code值创建默认的菜单展示项
     * @param code 菜单项code
     * @param context 上下文
     * @return 菜单项
     */
    public static MenuItem getMenuItemByCode(int code, Context context) {
        // Each call returns a new MenuItem; the id is set before the switch so the item keeps the
        // passed code even when the label falls back to the unknown text.
        MenuItem item = new MenuItem();
        item.mItemId = code;
        String desc = "";
        // Case labels are the constants above, so two constants with the same value would not
        // compile, and a new operation needs both a constant and a case here or it gets the
        // unknown label. Example: code OP_PHONE_CALL gives id 21 with the phone-call string; code
        // 99 gives id 99 with the context_menu_op_unknow string.
        switch (code) {
        case OP_COPY_CODE:
            desc = context.getString(R.string.context_menu_op_copy);
            break;
        case OP_COLLECTION_CODE:
            desc = context.getString(R.string.context_menu_op_collection);
            break;
        case OP_PHONE_CALL:
            desc = context.getString(R.string.context_menu_op_phone_call);
            break;
        case OP_PHONE_ADD2CONTACT:
            desc = context.getString(R.string.context_menu_op_add2_contact);
            break;
        case OP_PHONE_ADD2CONTACT_NEW:
            desc = context.getString(R.string.context_menu_op_add2_contact_new);
            break;
        case OP_PHONE_ADD2CONTACT_EDIT:
            desc = context.getString(R.string.context_menu_op_add2_contact_edit);
            break;
        case OP_GENIC_BTN_THUMB:
            desc = context.getString(R.string.context_menu_op_generic_btn_thumb);
            break;
        case OP_DELETE_CODE:
            // Delete takes its label from the shared delete string rather than from a
            // context_menu_op resource.
            desc = context.getString(R.string.delete);
            break;
        case OP_GENIC_BTN_CAPTURE:
            desc = context.getString(R.string.context_menu_op_generic_btn_capture);
            break;
        case OP_GENIC_BTN_REPORT:
            desc = context.getString(R.string.context_menu_op_generic_btn_report);
            break;
        case OP_SEND_2_FRIEND:
            desc = context.getString(R.string.context_menu_op_send2_friend);
            break;
        case OP_SET_BG:
            desc = context.getString(R.string.context_menu_op_generic_btn_set_bg);
            break;
        default: //unknow
            desc = context.getString(R.string.context_menu_op_unknow);
            break;
        }
        // The context is used for the label in every branch, including the default, so it must be
        // non-null for any code.
        item.mItemText = desc;

        return item;
    }

}
