/*
 * Renders one search result as a row with an icon and a name. The base class's getView inflates
 * the default_item layout once, and initViews caches its child views in an AppViewHolder2 set as
 * the view's tag. bindView then fills the row from the model's JSON form: the name comes from
 * "name" and falls back to "appName", and the icon is loaded through ImageLoader2 when an "icon"
 * URL is present. Any exception while binding is logged and leaves the row partly filled.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.c.ImageLoader2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.voiceassistant.ExposureTracker;

import java.util.Map;

public final class AppSearchItem extends BaseSearchItem {
    /**
     * Requested width and height for the icon load. The constructor fills both entries from the
     * Icon_Height dimension.
     */
    private int[] iconSize = new int[2];

    public AppSearchItem(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(
            VoiceAssistantResources.DimenResources.Icon_Height);
        iconSize[1] = activity.getResources().getDimensionPixelSize(
            VoiceAssistantResources.DimenResources.Icon_Height);
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.default_item;
    }

    @Override
    protected final int getBackgroundRes() {
        // Zero tells BaseSearchItem.getView to keep the inflated layout's own background.
        return 0;
    }

    @Override
    protected final void initViews(View rootView) {
        AppViewHolder2 holder = new AppViewHolder2();
        holder.icon = (ImageView) rootView.findViewById(VoiceAssistantResources.IdResources.icon);
        holder.name = (APTextView) rootView.findViewById(VoiceAssistantResources.IdResources.name);
        holder.cell = rootView.findViewById(VoiceAssistantResources.IdResources.item_cell);
        // bindView casts this tag back, so it must only receive views that came from this item's
        // getView.
        rootView.setTag(holder);
    }

    @Override
    public final void bindView(View view, Object context, Object dataModel) {
        final GlobalSearchModel model = (GlobalSearchModel) dataModel;
        AppViewHolder2 holder = (AppViewHolder2) view.getTag();
        JSONObject jsonModel = model.toJson();
        String appName = jsonModel.getString("name");
        // If "name" is missing or empty, "appName" is used. If both are empty, setHtmlText just
        // sets the empty text.
        if (TextUtils.isEmpty(appName)) {
            appName = jsonModel.getString("appName");
        }
        try {
            //处理点击曝光埋点
            final Map<String, String> logMap = model.ext;
            ExposureTracker.bind(holder.cell, logMap);

            setHtmlText(holder.name, appName);
            String url = jsonModel.getString("icon");
            if (!TextUtils.isEmpty(url)) {
                // The requested URL and the model's name are stored on the ImageView under
                // separate tag keys before the load is started.
                holder.icon.setTag(VoiceAssistantResources.IdResources.icon_url, url);
                holder.icon.setTag(VoiceAssistantResources.IdResources.icon_name, model.name);
                ImageLoader2.getInstance().loadImage(holder.icon, url, iconSize, VoiceAssistantResources.DrawableResources.default_app_icon);
            } else {
                // Without a URL the default icon is set directly. This also replaces any image
                // left from an earlier binding of a recycled view.
                holder.icon.setImageResource(VoiceAssistantResources.DrawableResources.default_app_icon);
            }
        } catch (Exception ex) {
            LogCatLog.printStackTraceAndMore(ex);
        }
    }

    /**
     * Non-static holder with one instance per inflated row. Its fields are read only by bindView.
     */
    public final class AppViewHolder2 {
        ImageView icon;
        APTextView name;
        View cell;
    }
}
