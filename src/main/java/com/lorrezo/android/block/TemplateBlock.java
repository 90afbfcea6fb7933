/*
 * A block bound to one DynamicModel. On a worker thread, preProcessInWorker builds the block's own
 * copy of the business data, marked with a from-cache flag and merged with shared data.
 * parseInWorker then takes node info from the model's ready MistItem, or from an adapter that
 * usually calls createBlockMistItem to lay one out. parse emits TemplateData entries from that
 * state, and requireDelegate contributes one TemplateDelegate using one view type.
 */
package com.lorrezo.android.block;

import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateBlock extends AbstractBlock<DynamicModel> {

    /**
     * Null until preProcessInWorker sets it; parseInWorker passes it to the adapter.
     */
    JSONObject bizData;
    /**
     * A MistItem, a list of node infos or whatever the adapter returned; parse expands a list into
     * one entry per element.
     */
    Object blockNodeInfo;
    /**
     * Key added to the block's data telling whether this run came from cache.
     */
    public static final String FROM_CACHE = "_fromCache";

    public TemplateBlock(DynamicModel model) {
        super(model);
    }

    public Object createBlockMistItem(Object obj) {
        return createBlockMistItem(obj,0);
    }

    /**
     * The screen size comes from the env when either key is set: width falls back to display
     * pixels divided by density (1080 px at density 3 gives 360), and height falls back to NaN.
     */
    public Object createBlockMistItem(Object obj, long performanceToken) {

        Env env = model.templateModel.getEnv();
        Performance performance = env.getPerformance(performanceToken);

        double t = Performance.currentTime();

        MistItem mistItem = new MistItem(this.getContext(), env,
                model.templateModel.getImplement(), obj);
        mistItem.setPerformance(performance);

        if (env.containsKey("screen_width") || env.containsKey("screen_height")) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            // The cast unboxes, so the env values must be stored as Float objects or it throws
            // ClassCastException.
            float w = env.containsKey("screen_width") ? (float) env.get("screen_width") :
                    displayMetrics.widthPixels/displayMetrics.density;
            float h = env.containsKey("screen_height") ? (float) env.get("screen_height") : Float.NaN;
            mistItem.buildDisplayNode(w, h, 0L);
        } else {
            mistItem.buildDisplayNode();
        }

        // Only layout time is added here; the count goes up once per built item.
        if (performance != null) {
            performance.totalDisplayNode += Performance.timeCost(t);
            performance.mistItemCount++;
        }

        return mistItem;
    }

    @Override
    public void parse(List<IDelegateData> datas) {
        // Cross-platform data with a list yields one entry per element sharing the same data and
        // key (three elements give three entries, an empty list none); otherwise one entry whose
        // nodeInfo may be null if nothing was resolved.
        if(model.templateModel.isCrossplatform()) {
            if (this.blockNodeInfo instanceof List) {
                List nodeInfoList = (List)blockNodeInfo;
                for (Object info : nodeInfoList) {
                    TemplateData templateData = new TemplateData();
                    templateData.bizData = bizData;
                    templateData.nodeInfo = info;
                    templateData.uniqueKey = model.templateModel.blockUniqueKey;
                    datas.add(templateData);
                }
            } else {
                TemplateData templateData = new TemplateData();
                templateData.bizData = bizData;
                templateData.uniqueKey = model.templateModel.blockUniqueKey;
                templateData.nodeInfo = blockNodeInfo;
                datas.add(templateData);
            }
        } else {
            // Non-cross-platform blocks carry no node info, only data and key.
            TemplateData templateData = new TemplateData();
            templateData.bizData = bizData;
            templateData.uniqueKey = model.templateModel.blockUniqueKey;
            datas.add(templateData);
        }
    }

    public static interface BlockInfoAdapter {
        Object adapt(TemplateBlock templateBlock, TemplateModel templateModel, Object itemdata);
    }

    /**
     * A null adapter result leaves any earlier node info in place rather than clearing it.
     */
    public void parseInWorker(BlockInfoAdapter callback) {
        // step 1: use mist item directly
        if (model.mistItem != null) {
            // A MistItem already on the model takes priority, and the adapter is then never
            // called.
            this.blockNodeInfo = model.mistItem;
            return;
        }

        // step 2: call back to adapt the mistItem
        if (null != callback) {
            Object info = callback.adapt(this, model.templateModel, bizData);
            if (null != info) {
                this.blockNodeInfo = info;
            }
        }
    }

    @Override
    public void preProcessInWorker(boolean fromCache) {
        // Defaulting the model's data lets the copy below run; the HashMap copy is shallow, so
        // keys added later do not reach the model but nested objects are shared.
        if (null == model.bizData) {
            model.bizData = new JSONObject();
        }
        this.bizData = new JSONObject(new HashMap<String, Object>(model.bizData));
        this.bizData.put(FROM_CACHE, fromCache);

        // Shared entries are written last, so a shared key of the same name overwrites the
        // business value or the from-cache flag.
        for (Map.Entry<String, Object> entry : mShareData.entrySet()) {
            this.bizData.put(entry.getKey(), entry.getValue());
        }

        openPageMonitor(this.bizData);

    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int startType) {
        // Exactly one view type is used: the delegate takes startType and the next free type,
        // startType + 1, is returned.
        TemplateDelegate templateDelegate = new TemplateDelegate(model.templateModel,startType);
        delegates.add(templateDelegate);
        return startType + 1;
    }
}
