/*
 * Converts a rank query response into the models the block system renders. Each block that has a
 * matching template becomes a DynamicModel, and the menu block becomes a native model carrying
 * menu data parsed from the response. processDynamicInThread parses on a worker thread, then
 * passes templates and models to processInWorker. That call's callback records in templateReady
 * whether template download succeeded. getItems returns parsed rows only while templateReady is
 * true. index numbers blocks across pages: it restarts at 1 for each non-load-more response and
 * continues on load-more ones.
 */
package com.lorrezo.android.o2o.rank.block;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.ItemData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.kbevaluation.common.service.facade.model.common.BlockInfo;
import com.alipay.kbevaluation.common.service.facade.model.common.GroupInfo;
import com.alipay.kbevaluation.common.service.rpc.result.rank.RankQueryRpcResp;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2o.rank.model.FakeNativeModel;
import com.lorrezo.android.o2o.rank.rpc.RankRpcModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现动态化逻辑
 *
 */
public class RankBlockSystem extends O2OBlockSystem<DynamicModel> {

    /**
     * Menu from the last response that had one. convertMenuItem replaces it only when a response's
     * menu list is non-empty; otherwise it is kept between calls.
     */
    private SearchMenuData menuData;
    /**
     * Volatile because the download callback writes it and getItems, called from the adapter,
     * reads it. It starts true and is reset to true whenever a response yields nothing to render.
     */
    private volatile boolean templateReady = true;
    /**
     * Running 1-based number given to each templated block as _index_. The menu block does not
     * take a number.
     */
    private int index = 1;

    public RankBlockSystem(Activity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegates) {
        super(activity, env, delegates);
    }

    /**
     * Builds one menu item and, recursively, its items from the sub array, all sharing spmClick. A
     * parent is marked selected when any child is selected, even if its own selected flag is
     * missing, which getBooleanValue reads as false.
     */
    private ItemData parseItem(JSONObject obj, String spmClick) {
        ItemData item = new ItemData();
        item.spmClick = spmClick;
        item.code = obj.getString("code");
        item.name = obj.getString("name");
        item.setSelectWrap(obj.getBooleanValue("selected"));

        JSONArray arr = obj.getJSONArray("sub");
        if (arr != null && arr.size() > 0) {
            item.subItemData = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                ItemData subItem = parseItem(arr.getJSONObject(i), spmClick);
                item.subItemData.add(subItem);
                if (subItem.isSelect && !item.isSelect) {
                    item.setSelectWrap(true);
                }
            }
        }
        return item;
    }

    /**
     * Fills tm with one TemplateModel per non-empty template key, and dyList with models in block
     * order. Nothing is added when result, its blocks or its templates are null.
     */
    private void parseBlocks(int rpcType, RankQueryRpcResp result, List<TemplateModel> tm, List<DynamicModel> dyList) {
        if (result != null) {
            List<BlockInfo> blockList = result.blocks;
            Map<String, String> templateMap = result.blockTemplates;
            Map<String, TemplateModel> templateResultMap = new HashMap<>();

            if (blockList != null && templateMap != null) {
                // Keys are unique in the map and empty keys are skipped, so each block id resolves
                // to at most one template.
                for (Map.Entry<String, String> entry : templateMap.entrySet()) {
                    if (StringUtils.isNotEmpty(entry.getKey())) {
                        TemplateModel model = new TemplateModel(entry.getKey(), entry.getValue(), null);
                        templateResultMap.put(entry.getKey(), model);
                    }
                }

                // Every template is passed on, including templates that no block in this response
                // uses.
                tm.addAll(templateResultMap.values());
                // New and menu responses restart numbering; load-more responses continue from the
                // last page.
                if (rpcType != RankRpcModel.RPC_TYPE_MORE) {
                    index = 1;
                }

                // prev and dyPrev link neighbours. For blocks A, B and C, B gets _prev_ A, and A
                // gets _next_ B once B is built. The first block gets the initial prev, and the
                // last block gets no _next_. A menu block updates prev but not dyPrev.
                String prev = "";
                DynamicModel dyPrev = null;
                for (BlockInfo block : blockList) {
                    TemplateModel template = templateResultMap.get(block.blockId);
                    if (template != null) {
                        DynamicModel dynamicModel = new DynamicModel();
                        dynamicModel.templateModel = template;
                        // block.data must be a fastjson JSONObject; any other type fails this
                        // cast.
                        dynamicModel.bizData = (JSONObject) block.data;
                        dynamicModel.mShareData.put("_rankId_", result.rankId);
                        dynamicModel.mShareData.put("_index_", index++);
                        dynamicModel.mShareData.put("_prev_", prev);
                        dynamicModel.mShareData.put("_self_", block.blockId);
                        dyList.add(dynamicModel);
                        prev = block.blockId;

                        if (null != dyPrev) {
                            dyPrev.mShareData.put("_next_", block.blockId);
                        }
                        dyPrev = dynamicModel;
                    } else if ("rank_menu".equals(block.blockId)) {
                        // 菜单走native逻辑
                        convertMenuItem(result);

                        // The menu row is added only when parsing produced menu data. It is a
                        // native model, so it needs no template.
                        if (menuData != null && menuData.hasMenuData()) {
                            if (menuData.menuClickable != null) {
                                menuData.menuClickable = true;
                            }
                            FakeNativeModel fakeModel = new FakeNativeModel();
                            fakeModel.mBlockId = block.blockId;
                            fakeModel.mBlockData = menuData;
                            dyList.add(fakeModel);
                            prev = block.blockId;
                        }
                    } else {
                        // A block with neither a template nor the menu id is logged and dropped.
                        O2OLog.getInstance().warn("o2o_rank", block.blockId + " template is null");
                    }
                }
            }
        }
    }

    /**
     * 查询已选菜单文案
     */
    private void resolveSelectedName(CategoryData categoryData, List<ItemData> items) {
        // Walks selected items depth-first, so the deepest selected item under the last selected
        // top-level item wins. For example, a selected region with a selected city gives the
        // city's name. Null items count as zero.
        int size = null != items ? items.size() : 0;
        for (int i = 0; i < size; i++) {
            ItemData item = items.get(i);
            if (item.isSelect) {
                categoryData.name = items.get(i).name;
                resolveSelectedName(categoryData, items.get(i).subItemData);
            }
        }
    }

    /**
     * Rebuilds menuData from result.menu and skips groups whose data is null or empty. Each
     * group's data must be a JSONArray. The groups region and category (matched
     * case-insensitively) each get a fixed click id; any other group gets null.
     */
    protected void convertMenuItem(RankQueryRpcResp result) {
        if (result.menu != null && result.menu.size() > 0) {
            menuData = new SearchMenuData();
            menuData.spmId = "a13.b5141.c11516";
            menuData.categoryDatas = new ArrayList<>();
            for (GroupInfo groupInfo : result.menu) {
                JSONArray array = (JSONArray) groupInfo.data;
                if (array != null && !array.isEmpty()) {
                    CategoryData category = new CategoryData();
                    menuData.categoryDatas.add(category);
                    category.code = groupInfo.group;
                    String group = groupInfo.group;
                    category.spmClick = "region".equalsIgnoreCase(group) ? "a13.b5141.c11516.d21164" : "category".equalsIgnoreCase(group) ? "a13.b5141.c11516.d21165" : null;
                    category.itemDatas = new ArrayList<>();
                    for (int j = 0; j < array.size(); j++) {
                        ItemData item = parseItem(array.getJSONObject(j), category.spmClick);
                        category.itemDatas.add(item);
                    }

                    resolveSelectedName(category, category.itemDatas);
                }
            }
        }
    }

    public List<IDelegateData> getItems() {
        // A null return, while templates are not ready, makes the adapter add no new rows.
        return templateReady ? parseInUI() : null;
    }

    public boolean isTemplateReady() {
        return this.templateReady;
    }

    public void onDestroy() {
        clear();
    }

    /**
     * Synchronized so two responses parsed at once cannot interleave their updates to index and
     * menuData.
     */
    public synchronized void processDynamicInThread(int rpcType, RankQueryRpcResp result) {
        final List<DynamicModel> dynamicModels = new ArrayList<>();
        final List<TemplateModel> templateModels = new ArrayList<>();
        parseBlocks(rpcType, result, templateModels, dynamicModels);
        // When either list is empty, there is nothing to render: the system is cleared and marked
        // ready, so an earlier failed download does not keep getItems returning null.
        if (dynamicModels.isEmpty() || templateModels.isEmpty()) {
            this.templateReady = true;
            clear();
        } else {
            processInWorker(templateModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
                @Override
                public void afterDownloadTemplate(boolean success) {
                    // A failed download makes getItems return null until a later response resets
                    // the flag.
                    templateReady = success;
                    O2OLog.getInstance().debug("o2o_rank", "download template: " + templateReady);
                }
            });
        }
    }
}
