/*
 * Renders a group's child models as a grid through a ResultGridAdapter kept on the view's holder.
 * Each bind chooses the spm by whether the group is history and replaces the presenter when that
 * spm changes. It then stamps every child with its position, the child count and the HomeGlobal
 * template id, and hands the list to layoutItems.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.ui.ResultGridAdapter;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.model.CellType;

public final class SplitUnitAdapter extends ClickableSearchItemRenderer {

    public SplitUnitAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        View ret;
        if(convertView == null){
            ret = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_split_unit, parent, false);
            SplitUnitHolder hotWordHolder = new SplitUnitHolder();
            hotWordHolder.listLayout = (ViewGroup) ret.findViewById(SearchResourceIds.ViewIds.list_layout);
            ret.setTag(hotWordHolder);
        } else {
            ret = convertView;
        }
        return ret;
    }

    @Override
    public final void bindContentView(View anchor, SearchListAdapter adapter, GlobalSearchModel viewModel, int index) {
        GlobalSearchModel model = viewModel;
        SplitUnitHolder unitHolder = (SplitUnitHolder) anchor.getTag();
        // Both flags are cleared on the model itself, so they stay off for later binds of the same
        // model.
        model.showFooterDivider = false;
        model.showTitle = false;
        // The presenter is created per holder, and its spm is fixed by the groupId seen then.
        // A reused view gets a new presenter when later bound to a group with another spm.
        String spm = TextUtils.equals(model.groupId, "history")? "a194.b1961.c4088.d6139" : "a194.b1961.c4089.d6140";
        if(unitHolder.presenter == null || !TextUtils.equals(unitHolder.spm, spm)){
            unitHolder.presenter = new ResultGridAdapter(activity, adapter.searchContext,adapter.getSearchSession().getListener(), spm);
            unitHolder.spm = spm;
        }

        int index1 = 0;
        // E.g. three children get positions 0, 1, 2 and ext itemCount "3"; this mutates the child
        // models themselves before layout.
        for(GlobalSearchModel item : model.modelList){
            item.position = index1;
            item.ext.put("itemCount", String.valueOf(model.modelList.size()));
            item.templateId = CellType.HomeGlobal.primaryKey;
            ++index1;
        }

        // layoutItems receives the listLayout found once in createContentView, so the view must
        // come from that method.
        unitHolder.presenter.layoutItems(unitHolder.listLayout, model.modelList);
    }

    private final class SplitUnitHolder{
        ViewGroup listLayout;
        ResultGridAdapter presenter;
        /**
         * The spm the current presenter was created with, compared on each bind.
         */
        String spm;
    }
}
