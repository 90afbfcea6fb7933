/*
 * Renderer base whose rows use a fixed color background and report every item as not clickable.
 * Subclasses still supply content creation and binding.
 */
package com.alipay.android.phone.globalsearch.item;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

public abstract class ClickableSearchItemRenderer extends AbstractSearchItemRenderer
{
    protected ClickableSearchItemRenderer(Activity activity) {
        super(activity);
    }

    /**
     * Final, so subclasses cannot change it. It returns a color resource, which
     * setBackgroundResource accepts as well as a drawable.
     */
    @Override
    public final int getBackgroundResId() {
        return SearchResourceIds.ColorIds.search_item_default_color;
    }

    /**
     * Returns false for every model and position.
     */
    @Override
    public boolean isItemClickable(SearchListAdapter adapter, GlobalSearchModel model, int position) {
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
