package com.alipay.android.phone.globalsearch.config.category;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchContext;

/**
 * The groups that search results come in. A group's key names it everywhere: as the group id of
 * its results, the provider it is searched by, and the local index category of its tables
 * (GlobalSearchContext's names). The index name is the local index a group's own search reads
 * (the key where the group has an index of its own).
 */
public enum SearchCategory {
    All("all"),
    Server("server"),
    App(GlobalSearchContext.APPLICATION, true),
    Contacts(GlobalSearchContext.CONTACTS, true),
    ChatGroup(GlobalSearchContext.CHAT_GROUP, true),
    ChatMessage(GlobalSearchContext.CHAT_MESSAGE, true),
    MessageBox(GlobalSearchContext.MESSAGEBOX, true),
    PublicPlatForm(GlobalSearchContext.PUBLIC_SERVICE, true),
    PublicLife("publiclife"),
    LifeSubscription("life_subscription"),
    Article("article"),
    TinyApp("tinyapp"),
    CityService("cityservice"),
    Transfer("transfer"),
    Business("business"),
    Recent(GlobalSearchContext.RECENTLY_USED),
    RecentResult("recent_result"),
    History("history");

    /** The group's key (its group id). */
    public final String key;
    /** The local index this group's search reads. */
    public final String indexName;
    /** The id its provider is registered under in a search session. */
    public final String providerId;
    /** The id its provider is kept under in a search session (same as providerId). */
    public final String typeId;
    /** The key its cached results are kept under. */
    public final String cacheKey;
    /** The key its provider is looked up by (same as providerId). */
    public final String providerKey;
    /**
     * Whether the group's local results are cut to a page with a "more" row (the groups searched
     * in local indexes, which can hold many results); the others show all their results.
     */
    public final boolean expandable;

    SearchCategory(String key) {
        this(key, false);
    }

    SearchCategory(String key, boolean expandable) {
        this.key = key;
        this.expandable = expandable;
        this.providerKey = key;
        this.indexName = key;
        this.providerId = key;
        this.typeId = key;
        this.cacheKey = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return key;
    }

    public String getCode() {
        return key;
    }

    public String getGroup() {
        return key;
    }

    public String getGroupId() {
        return key;
    }

    public String getId() {
        return key;
    }

    public String getCategory() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getIndexName() {
        return indexName;
    }

    /**
     * The category with this key, ignoring case; Server (the remote search) for a group not held
     * here, such as a business's own scene.
     */
    public static SearchCategory fromKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (SearchCategory category : values()) {
                if (category.key.equalsIgnoreCase(key)) {
                    return category;
                }
            }
        }
        return Server;
    }
}
