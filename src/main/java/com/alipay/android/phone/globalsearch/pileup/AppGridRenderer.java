/*
 * Renders one app entry inside a grid, an icon plus a name that may carry HTML markup, and handles
 * a tap on it. createContentView inflates the cell once per recycled view and stores an
 * AppItemHolder as the view's tag. bindContentView reads that tag back, so it must receive a view
 * that createContentView produced. On a tap, isItemClickable runs the item's action, reports the
 * item to the adapter's result callback, and logs and tracks the click. When the session has a
 * listener, it also queues a detailed click record on the monitor thread.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.logging.ClickDetailTask;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.search.SearchDataUpdater;
import com.alipay.mobile.common.logging.LogCatLog;

public final class AppGridRenderer extends SearchItemClickHandler {

    /**
     * Width and height in pixels handed to loadIcon, filled once in the constructor from a
     * dimension resource.
     */
    private int[] iconSizes = new int[2];

    public AppGridRenderer(Activity activity) {
        super(activity);
        iconSizes[0] = activity.getResources().getDimensionPixelSize(
                SearchResourceIds.DimenIds.hybird_grid_app_icon_size);
        iconSizes[1] = activity.getResources().getDimensionPixelSize(
                SearchResourceIds.DimenIds.hybird_grid_app_icon_size);
    }

    @Override
    protected int getBackgroundResId() {
        return 0;
    }

    @Override
    public View createContentView(View convertView, ViewGroup parent) {
        // Inflation and view lookup happen only when there is no recycled view; a recycled view
        // keeps the holder already attached to it.
        if (convertView == null) {
            AppItemHolder holder = new AppItemHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    SearchResourceIds.LayoutIds.hybird_grid_app_item, parent, false);
            convertView.setTag(holder);

            holder.icon = (ImageView) convertView.findViewById(SearchResourceIds.ViewIds.app_icon);
            holder.name = (TextView) convertView.findViewById(SearchResourceIds.ViewIds.app_name);
        }
        return convertView;
    }

    @Override
    public void bindContentView(View convertView, SearchListAdapter adapter, GlobalSearchModel obj, int position) {
        GlobalSearchModel model = obj;

        // These flags are written onto the model itself, so the item is drawn without a title or
        // footer divider.
        model.showTitle = false;
        model.showFooterDivider = false;

        AppItemHolder holder = (AppItemHolder) convertView.getTag();
        Spanned name = null;
        // If HTML parsing throws, name stays null and the raw string is shown instead, so a
        // malformed markup string still appears as plain text.
        try {
            name = Html.fromHtml(model.name);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        try {
            if (name != null) {
                holder.name.setText(name);
            } else {
                holder.name.setText(model.name);
            }
            // Icon loading sits inside the same try, so an exception here is logged rather than
            // breaking the list binding.
            loadIcon(holder.icon, model.icon, iconSizes, SearchResourceIds.DrawableIds.default_icon);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }

    }

    @Override
    public boolean isItemClickable(SearchListAdapter adapter, GlobalSearchModel model, int position) {
        SearchItemFactory.handleAppAction(model.actionParam);

        String behaviorId = "searchClick";
        SearchDataUpdater host = adapter.getResultCallback();

        // The host is used without a null check, so the adapter must supply a result callback by
        // the time an item is tapped.
        host.onItemSaved("item_save_result", model);
        String session = adapter.getSearchSession().getKeyword();
        SearchLog.logClickedItem("UC-SS-171115-02", behaviorId, session,
                "resultClick", model.bizId, model.groupIdForLog, model.position, model.name);

        SearchTracker.trackItemClick(activity, model, position, session);

        // The detail task gets values copied from the model now, plus the context source number
        // converted to a string.
        SearchTracker listener = adapter.getSearchSession().getListener();
        if (listener != null) {
            final String bizName = model.bizId;
            final String group = model.groupIdForLog;
            final int pos = model.position;
            final String name = model.name;
            final String source = String.valueOf(adapter.searchContext.getSource());
            ThreadHandler.getInstance().addMonitorTask(new ClickDetailTask(listener, "appClick", session, "appClick", group, bizName, pos, name, source));
        }
        // Always reports the item as clickable once the side effects above have run.
        return true;
    }

    private final class AppItemHolder {

        ImageView icon;
        TextView name;
    }
}
