/*
 * Renders a search result through a dynamic template and falls back to CommonSearchItem's layout
 * when rendering fails. The constructor looks up DynamicTemplateService, records the screen size,
 * and works out the longer screen side in dp. Each bindView creates a new BraleTroEventHandler
 * over the context's data holder and asks BraleTroViewBinder to render into the row. When that
 * returns false, a freshly bound CommonSearchItem view takes the row's place.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.voiceassistant.SearchContext;

/**
 * 使用飞鸟动态模板渲染的搜索项，渲染失败时回退到通用样式
 * 
 */
public final class BraleTroItem extends BaseSearchItem {
    /**
     * Used only as the fallback renderer. It is cleared by dispose.
     */
    private CommonSearchItem     commonItem;
    private DynamicTemplateService templateService;
    // 屏幕信息
    private final int              screenWidth;
    private final int              screenHeight;
    /**
     * Longer screen side in dp. For example, 1080x1920 pixels at density 3.0 gives 1920 / 3.0 =
     * 640. It is sent to the template under the "screenWidth" key.
     */
    private final int              maxSizeDp;
    /**
     * Nullable. When it is null, no "contentHeight" key is added to the template data.
     */
    private final Integer          contentHeight;

    public BraleTroItem(Activity activity, Integer contentHeight) {
        super(activity);
        commonItem = new CommonSearchItem(activity);
        templateService = (DynamicTemplateService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .getExtServiceByInterface(DynamicTemplateService.class.getName());

        final DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth > screenHeight) {
            maxSizeDp = (int) (screenWidth / dm.density);
        } else {
            maxSizeDp = (int) (screenHeight / dm.density);
        }

        this.contentHeight = contentHeight;
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.item_fliy_brid;
    }

    @Override
    protected final int getBackgroundRes() {
        // A color resource, which setBackgroundResource accepts as a solid background.
        return VoiceAssistantResources.ColorResources.color_f5f5f5;
    }

    /**
     * Nothing to cache, because the template view is created or refreshed at bind time and no
     * holder tag is set.
     */
    @Override
    protected final void initViews(View rootView) {

    }

    @Override
    public final void bindView(View view, Object context, Object dataModel) {
        SearchContext context1 = (SearchContext) context;
        GlobalSearchModel model = (GlobalSearchModel) dataModel;
        ViewGroup parent = (ViewGroup) view;
        if (!BraleTroViewBinder.renderBraleTro(activity, parent, templateService, model, new BraleTroEventHandler(
            context1.getBraleTroDataHolder(), screenWidth, screenHeight), maxSizeDp, contentHeight)) {
            LogCatLog.e("searchBraleTro", "BraleTroItem create failed, use default");
            // getView(null, ...) inflates a new common view on every fallback. The binder has
            // already emptied the parent, so no earlier view is reused.
            View commonItemView = commonItem.getView(null, parent);
            commonItem.bindModel(commonItemView, model);
            parent.removeAllViews();
            parent.addView(commonItemView);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // References to the service and fallback item are dropped together with the activity.
        templateService = null;
        commonItem = null;
    }

}
