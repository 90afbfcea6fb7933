package com.alipay.mobile.socialcardwidget.businesscard.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.beehive.template.model.MessagePopItem;
import com.alipay.mobile.beehive.template.view.MessagePopMenu;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A card's menu: the "menus" array of its template data, one object per item with its kind
 * ("widgetType", e.g. "ignore", "reject", "delete", "report"), its text ("name", rich text that may
 * name users) and, for items that open a page, an "action" link. The menu pops up at the card's
 * menu button; a tap hands the item to the page's menu router.
 */
public class MenuUtils {
    private static final String TAG = "cawd_MenuUtils";

    /** The menu shown last, so that the page can close it (one menu is up at a time). */
    private static MessagePopMenu sPopMenu;

    /** Whether the card has a menu to show. */
    public static boolean isMenuDataExist(BaseCard card) {
        if (card == null) {
            return false;
        }
        JSONObject json = card.getTemplateDataJsonObj();
        if (json == null) {
            return false;
        }
        JSONArray menus = json.optJSONArray("menus");
        return menus != null && menus.length() > 0;
    }

    /** The rows of the menu, their text with user names resolved through the relation map. */
    public static ArrayList<MessagePopItem> parseMenuList(Context context, JSONArray menus, Map<String, ContactAccount> relationMap) {
        ArrayList<MessagePopItem> items = new ArrayList<MessagePopItem>();
        if (menus == null) {
            return items;
        }
        for (int i = 0; i < menus.length(); i++) {
            JSONObject menu = menus.optJSONObject(i);
            if (menu == null) {
                continue;
            }
            String name = menu.optString("name");
            String title = name;
            try {
                Spanned spanned = RichTextManager.getInstance().getSpannedString(name, relationMap);
                if (spanned != null) {
                    title = spanned.toString();
                }
            } catch (Exception e) {
                SocialLogger.error(TAG, e);
            }
            items.add(new MessagePopItem(null, title));
        }
        return items;
    }

    /** The items of the menu as the router gets them, in the same order as the rows. */
    public static ArrayList<MenuModel> parseMenuModelList(JSONArray menus) {
        ArrayList<MenuModel> models = new ArrayList<MenuModel>();
        if (menus == null) {
            return models;
        }
        for (int i = 0; i < menus.length(); i++) {
            JSONObject menu = menus.optJSONObject(i);
            if (menu == null) {
                continue;
            }
            MenuModel model = new MenuModel();
            model.type = menu.optString("widgetType");
            String action = menu.optString("action");
            model.action = TextUtils.isEmpty(action) ? null : action;
            models.add(model);
        }
        return models;
    }

    /** Pops the menu up at the anchor; a tap on a row hands its item and the card to the router. */
    public static void showMessagePopMenu(Context context, View anchor, final BaseCard card,
                                          final ArrayList<MenuModel> menuModels, ArrayList<MessagePopItem> popItems,
                                          final BaseMenuRouter router) {
        if (context == null || anchor == null || popItems == null || popItems.isEmpty()) {
            return;
        }
        dismissPopMenu();
        final MessagePopMenu popMenu = new MessagePopMenu(context);
        popMenu.setOnClickListener(new MessagePopMenu.OnMessageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                popMenu.hideDrop();
                if (router != null && menuModels != null && position >= 0 && position < menuModels.size()) {
                    router.operationDispatcher(menuModels.get(position), card);
                }
            }

            @Override
            public void onItemOptionsClick(int position, int optionIndex) {
            }
        });
        sPopMenu = popMenu;
        popMenu.showDrop(anchor, popItems);
    }

    /** Closes the menu that is up, if any. */
    public static void dismissPopMenu() {
        MessagePopMenu popMenu = sPopMenu;
        sPopMenu = null;
        if (popMenu != null) {
            try {
                popMenu.hideDrop();
            } catch (Exception e) {
                SocialLogger.error(TAG, e);
            }
        }
    }
}
