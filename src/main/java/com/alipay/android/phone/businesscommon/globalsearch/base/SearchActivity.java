package com.alipay.android.phone.businesscommon.globalsearch.base;

import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * The base of the search screens. The search app opens a further search over the top activity
 * (MoreSearchActivity) when that activity is a SearchActivity, and the index search otherwise.
 */
public abstract class SearchActivity extends BaseFragmentActivity {
    /** The page's tag, which its exposure logs are keyed by. */
    protected String pageTag;
    /** The search's arguments, read from the start intent by initPage. */
    protected SearchArgs searchArgs;

    /**
     * Reads the start intent into searchArgs (the entry is the intent's "actionSrc", which the
     * search app sets) and gives the page its tag.
     */
    protected void initPage() {
        pageTag = getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
        searchArgs = new SearchArgs();
        searchArgs.parseIntent(getIntent());
        searchArgs.entry = getIntent().getStringExtra("actionSrc");
    }
}
