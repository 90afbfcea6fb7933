package com.alipay.android.phone.globalsearch.config.category;

import android.text.TextUtils;

/**
 * The search result screen's tabs: one category each, in tab order. A tab's position is its index
 * here (SearchTabBarController, SearchTabFragment's pages).
 */
public final class SearchCategories {

    private static final SearchCategory[] TABS = {
            SearchCategory.All,
            SearchCategory.App,
            SearchCategory.Contacts,
            SearchCategory.PublicPlatForm,
            SearchCategory.Article,
    };

    /** The longest keyword searched (the search bar's own limit for its text). */
    private static final int MAX_KEYWORD_LENGTH = 300;

    private SearchCategories() {
    }

    public static SearchCategory[] getAll() {
        return TABS.clone();
    }

    /** The tab's category; the first tab for a position out of range. */
    public static SearchCategory getCategory(int index) {
        if (index < 0 || index >= TABS.length) {
            return TABS[0];
        }
        return TABS[index];
    }

    public static SearchCategory fromIndex(int index) {
        return getCategory(index);
    }

    /** The tab position of the category with this key; 0 (the first tab) for none. */
    public static int indexOf(String key) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].getKey().equalsIgnoreCase(String.valueOf(key))) {
                return i;
            }
        }
        return 0;
    }

    /** The tabs' titles. */
    public static String[] getTabs() {
        String[] titles = new String[TABS.length];
        for (int i = 0; i < TABS.length; i++) {
            titles[i] = IndexNameResolver.resolveTitle(TABS[i].getKey());
        }
        return titles;
    }

    /** Whether the group id is one of the tabs' categories. */
    public static boolean isCategoryGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        for (SearchCategory category : TABS) {
            if (category.getKey().equalsIgnoreCase(groupId)) {
                return true;
            }
        }
        return false;
    }

    /** A keyword can be searched when it has a character other than blanks and is not too long. */
    public static boolean isSearchable(String keyword) {
        return keyword != null && keyword.trim().length() > 0 && keyword.length() <= MAX_KEYWORD_LENGTH;
    }
}
