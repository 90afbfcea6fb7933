package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.group.AppSearchProvider;
import com.alipay.android.phone.globalsearch.group.CachedSearchProvider;
import com.alipay.android.phone.globalsearch.group.ContactsSearchProvider;
import com.alipay.android.phone.globalsearch.group.MiniAppGroup;
import com.alipay.android.phone.globalsearch.group.PublicLifeSearchProvider;
import com.alipay.android.phone.globalsearch.group.RecentGroup;
import com.alipay.android.phone.globalsearch.group.SearchProvider;
import com.alipay.android.phone.globalsearch.group.ServerGroup;

import java.util.Locale;

/**
 * The query word as the local index and the recent records keep it, and the provider that
 * searches each category.
 */
public final class SearchKeywordNormalizer {
    private SearchKeywordNormalizer() {
    }

    /** Trimmed and lower-cased; null stays null. */
    public static String normalize(String keyword) {
        return keyword == null ? null : keyword.trim().toLowerCase(Locale.ROOT);
    }

    /** The provider of a category's results, with the provider flags the caller gives. */
    public static SearchProvider createProvider(SearchCategory category, int flags) {
        switch (category) {
            case Server:
                return new ServerGroup(category, flags);
            case App:
                return new AppSearchProvider(category, flags);
            case Contacts:
                return new ContactsSearchProvider(category, flags);
            case PublicLife:
            case PublicPlatForm:
                return new PublicLifeSearchProvider(category, flags);
            case TinyApp:
                return new MiniAppGroup(category, flags);
            case Recent:
                return new RecentGroup(category);
            default:
                return new CachedSearchProvider(category, flags);
        }
    }
}
