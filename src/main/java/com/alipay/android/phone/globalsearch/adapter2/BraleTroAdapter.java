/*
 * Renders a search result row through the dynamic template service and falls back to the default
 * result row when the template view cannot be built. Each bind builds a JSON map from the model
 * plus layout hints. It then either refreshes the template view already inside the row or
 * generates a new one with a BraleTroEventHandler for its events. The template view gets a fixed
 * id, so later binds on a recycled row find and reuse it.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

public final class BraleTroAdapter extends SearchItemClickHandler {

    private DynamicTemplateService templateService;
    private SearchResultAdapter2   itemAdapter;

    public BraleTroAdapter(Activity context) {
        super(context);
        // Fallback renderer for rows whose template view cannot be created.
        itemAdapter = new SearchResultAdapter2(context);
        templateService = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(DynamicTemplateService.class.getName());
    }

    /**
     * The row view must be a ViewGroup, because its children are replaced with the built view at
     * the end.
     */
    private void bindBraleTro(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position){
        JSONObject unipsMap = model.toJson();
        // add screen width for convenience
        unipsMap.put("screenWidth", GlobalSearchUtils.getSmallestScreenDp());
        unipsMap.put("bizId", model.bizId);
        unipsMap.put("groupId", model.groupId);

        // The isLastItem and isFirstItem flags are strings. Each is removed from the map when the
        // row no longer qualifies but the model's ext still holds the key.
        if (model.showFooterDivider) {
            unipsMap.put("isLastItem", "true");
        } else if (model.ext.containsKey("isLastItem")) {
            unipsMap.remove("isLastItem");
        }

        if(position == 0){
            unipsMap.put("isFirstItem", "true");
        }else if(model.ext.containsKey("isFirstItem")) {
            unipsMap.remove("isFirstItem");
        }

        View braleTroView = view.findViewById(SearchResourceIds.ViewIds.item_fly_bird_content);


        try {
            // An existing child with the template id means the row was bound before, so only its
            // data is refreshed; otherwise a new view is generated from model.templateId.
            if (braleTroView != null) {
                templateService.resetViewData(unipsMap, this.activity, braleTroView);
            } else {
                BraleTroEventHandler eventCallback = new BraleTroEventHandler(listAdapter);
                braleTroView = templateService.generateView(model.templateId, unipsMap, eventCallback, null,
                        this.activity, braleTroView);
            }

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Width is copied only once the template view has been laid out; an unmeasured view
            // reports 0 and leaves the row's width as it is.
            if (braleTroView.getWidth() > 0) {
                layoutParams.width = braleTroView.getWidth();
            }
            // Giving the view this id lets the findViewById above find it on the next bind of this
            // recycled row.
            braleTroView.setId(SearchResourceIds.ViewIds.item_fly_bird_content);
        } catch (Exception ex) {
            // Any template failure is logged. If braleTroView is still null after this, the
            // fallback below runs.
            LogCatLog.printStackTraceAndMore(ex);
        }


        //都没成功，降级为默认
        if (braleTroView == null) {
            LogCatLog.e("searchBraleTro", "BraleTroItem create failed, use default");
            // Inflates the default item layout and binds name, description and icon from the
            // model.
            braleTroView = itemAdapter.createContentView(braleTroView, (ViewGroup) view);
            itemAdapter.bindModel(braleTroView, model);
        }

        final ViewGroup v = (ViewGroup) view;
        // Afterwards the row holds exactly the chosen view; a reused template view is removed and
        // added back.
        v.removeAllViews();
        v.addView(braleTroView);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    SearchResourceIds.LayoutIds.item_fliy_brid, parent, false);

        }
        return convertView;
    }

    @Override
    public final View getView2(SearchListAdapter searchAdapter, GlobalSearchModel searchModel, int position, View convertView, ViewGroup parent) {
        View view = createContentView(convertView, parent);
        bindBraleTro(view, searchAdapter, searchModel, position);
        return view;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        bindBraleTro(view, listAdapter, model, position);
    }

    @Override
    public final void dispose() {
        super.dispose();
        templateService = null;
        itemAdapter = null;
    }
}
