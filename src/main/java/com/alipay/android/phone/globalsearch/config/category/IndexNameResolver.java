package com.alipay.android.phone.globalsearch.config.category;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.StringIds;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of a search group: its title as the lists show it (the group's string, the id itself for a
 * group without one) and the local index its results come from.
 */
public final class IndexNameResolver {

    private static final Map<String, Integer> TITLES = new HashMap<String, Integer>();

    static {
        TITLES.put(SearchCategory.All.getKey(), StringIds.group_all);
        TITLES.put(SearchCategory.App.getKey(), StringIds.app_title);
        TITLES.put(SearchCategory.Contacts.getKey(), StringIds.contact_title);
        TITLES.put(SearchCategory.ChatGroup.getKey(), StringIds.group_title);
        TITLES.put(SearchCategory.ChatMessage.getKey(), StringIds.chat_message_title);
        TITLES.put(SearchCategory.MessageBox.getKey(), StringIds.message_box_title);
        TITLES.put(SearchCategory.PublicPlatForm.getKey(), StringIds.public_service_title);
        TITLES.put(SearchCategory.Article.getKey(), StringIds.group_article);
        TITLES.put(SearchCategory.Business.getKey(), StringIds.group_biz);
        TITLES.put(SearchCategory.Recent.getKey(), StringIds.recent);
        TITLES.put(SearchCategory.RecentResult.getKey(), StringIds.recent_click);
        TITLES.put(SearchCategory.History.getKey(), StringIds.search_history);
        TITLES.put("coupon", StringIds.coupon_title);
    }

    private IndexNameResolver() {
    }

    /** The group's title; the group id where it has no title of its own. */
    public static String resolveTitle(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return groupId;
        }
        Integer id = TITLES.get(groupId);
        if (id == null) {
            SearchCategory category = SearchCategory.fromKey(groupId);
            id = category == null ? null : TITLES.get(category.getKey());
        }
        if (id != null) {
            try {
                Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
                return context.getResources().getString(id);
            } catch (Exception e) {
                LogCatLog.w("search", "no title for " + groupId + ": " + e);
            }
        }
        return groupId;
    }

    public static String resolve(String groupId) {
        return resolveTitle(groupId);
    }

    /** The local index the group's results are searched in: its category's index, else the id. */
    public static String getIndexName(String groupId) {
        SearchCategory category = SearchCategory.fromKey(groupId);
        return category == null ? groupId : category.getIndexName();
    }

    /** The search box's hint for the group (apps, friends, chats, else the general hint). */
    public static String getQueryHint(String groupId) {
        SearchCategory category = SearchCategory.fromKey(groupId);
        int id = StringIds.hint_search;
        if (category == SearchCategory.App) {
            id = StringIds.hint_app;
        } else if (category == SearchCategory.Contacts) {
            id = StringIds.hint_friend;
        } else if (category == SearchCategory.ChatGroup || category == SearchCategory.ChatMessage) {
            id = StringIds.hint_ppchat;
        }
        try {
            return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getString(id);
        } catch (Exception e) {
            LogCatLog.w("search", "no hint for " + groupId + ": " + e);
            return null;
        }
    }
}
