/*
 * Renders a search result as a row with an icon, a title and an optional description. initViews
 * caches the child views in a CommonViewHolder2 tag. bindView delegates to bindModel, which
 * BraleTroItem also calls directly when its template rendering fails. Exceptions while binding are
 * logged.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.c.ImageLoader2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.voiceassistant.ExposureTracker;

import java.util.Map;

public final class CommonSearchItem extends BaseSearchItem {
    /**
     * Requested icon size for ImageLoader2. The constructor fills both entries from Icon_Height.
     */
    private int[] iconSize = new int[2];

    public CommonSearchItem(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(
            VoiceAssistantResources.DimenResources.Icon_Height);
        iconSize[1] = activity.getResources().getDimensionPixelSize(
            VoiceAssistantResources.DimenResources.Icon_Height);

    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.common_item;
    }

    @Override
    protected final int getBackgroundRes() {
        return 0;
    }

    @Override
    protected final void initViews(View rootView) {
        CommonViewHolder2 holder = new CommonViewHolder2();
        holder.icon = (APImageView) rootView.findViewById(VoiceAssistantResources.IdResources.icon);
        holder.title = (APTextView) rootView.findViewById(VoiceAssistantResources.IdResources.name);
        holder.desc = (APTextView) rootView.findViewById(VoiceAssistantResources.IdResources.desc);
        holder.cell = rootView.findViewById(VoiceAssistantResources.IdResources.item_cell);

        rootView.setTag(holder);
    }

    /**
     * Public so that BraleTroItem can fall back to this layout with a model it already holds.
     */
    public final void bindModel(View view, GlobalSearchModel model) {
        // The view must come from this item's getView, or this cast of the tag fails.
        CommonViewHolder2 holder = (CommonViewHolder2) view.getTag();

        try {
            //处理点击曝光埋点
            final Map<String, String> logMap = model.ext;
            ExposureTracker.bind(holder.cell, logMap);

            setHtmlText(holder.title, model.name);
            // An empty description hides its view. A non-empty one goes through setHtmlText, which
            // makes it visible again on a recycled row.
            if (TextUtils.isEmpty(model.desc)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                setHtmlText(holder.desc, model.desc);
            }
            // The branch below tests the model's icon field, but the URL stored in the tag and
            // handed to the loader is the "icon" value from toJson().
            String url = model.toJson().getString("icon");
            if (!TextUtils.isEmpty(model.icon)) {
                holder.icon.setTag(VoiceAssistantResources.IdResources.icon_url, url);
                holder.icon.setTag(VoiceAssistantResources.IdResources.icon_name, model.name);
                ImageLoader2.getInstance().loadImage(holder.icon, url, iconSize,
                    VoiceAssistantResources.DrawableResources.default_app_icon);
            } else {
                // Setting the default icon directly replaces any image left from an earlier
                // binding.
                holder.icon.setImageResource(VoiceAssistantResources.DrawableResources.default_app_icon);
            }
        } catch (Exception ex) {
            LogCatLog.printStackTraceAndMore(ex);
        }
    }

    @Override
    public final void bindView(View view, Object context, Object dataModel) {
        GlobalSearchModel model = (GlobalSearchModel) dataModel;
        // The context argument is not used by this renderer.
        bindModel(view, model);
    }

    public final class CommonViewHolder2 {
        APImageView icon;
        APTextView title;
        APTextView desc;
        View cell;
    }
}
