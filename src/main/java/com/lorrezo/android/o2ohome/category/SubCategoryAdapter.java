/*
 * Shows the right-hand category blocks rendered from templates through a block system built on the
 * adapter's delegates manager. process hands the models over for preparation, and setData then
 * parses the result and replaces every item, so process has to run first.
 */
package com.lorrezo.android.o2ohome.category;

import android.app.Activity;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.List;

/**
 * 右侧子类目适配器
 */
public class SubCategoryAdapter extends BlockSystemAdapter<IDelegateData> {
    /**
     * 块流接口（在初始化时引入BlockConfig和DelegatesManager）
     */
    private O2OBlockSystem<DynamicModel> blockSystem;
    Env mEnv;

    public SubCategoryAdapter(Activity activity) {
        super();
        mEnv = HomeBlockDealer.getBlockConfig();
        blockSystem = new O2OBlockSystem<DynamicModel>(activity, mEnv, mDelegatesManager);
        // screen_width is the screen width in dp minus 107, the same value the activity puts in
        // each block as _main_width; e.g. 1080 px at density 3.0 gives 360 − 107 = 253.
        float screenWidthDp = activity.getResources().getDisplayMetrics().widthPixels / activity.getResources()
                .getDisplayMetrics().density;
        blockSystem.putEnvParam("screen_width", screenWidthDp - 107);
    }

    /**
     * Clears the MistItem node of each TemplateData item before emptying the list; other items are
     * only removed.
     */
    public void destroy() {
        for (int i = 0; i < mItems.size(); i++) {
            Object value = mItems.get(i);
            if (!(value instanceof TemplateData)) {
                continue;
            }
            TemplateData data = (TemplateData) value;
            if (data.nodeInfo instanceof MistItem) {
                ((MistItem) data.nodeInfo).clear();
            }
        }
        mItems.clear();
    }

    /**
     * Hands the models to the block system; they reach the list only when setData calls parseInUI.
     */
    public void process(List<DynamicModel> models) {
        // 初始化
        blockSystem.initProcessInWorker(models, false, new BlockSystem.BlockSystemCallback(), false);
    }

    /**
     * Replaces every item with the parsed list and rebinds all rows.
     */
    public void setData() {
        mItems.clear();
        List list = blockSystem.parseInUI();
        this.mItems.addAll(list);
        this.notifyDataSetChanged();
    }
}
