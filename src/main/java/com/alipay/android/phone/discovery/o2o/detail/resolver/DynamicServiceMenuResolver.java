/*
 * Renders a list of menu items into a table widget, collapsed to the first three items when there
 * are more than three. An arrow then expands the card to the full list. The expanded state lives
 * as "_isExpand" in the card's own data, so it survives later binds of the same card. The data and
 * bindings fields are shared between resolve and renderItems. resolve must set data before each
 * render, and every render overwrites the previous bindings.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicTableWidget;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class DynamicServiceMenuResolver implements IResolver {
    private Map<String,Object> bindings = new HashMap<>();
    private JSONObject data;
    private boolean expanded=false;

    private void renderItems(JSONArray itemData, Holder holder) {
        final int size = itemData.size();
        // The column count is the item count capped at three: 2 items give 2 columns, and 5 items
        // give 3.
        int col = size > 2 ? 3 : size;

        for (int i = 0; i < size; i++) {
            JSONObject item = itemData.getJSONObject(i);
            if (item != null) {
                // _showLine is false only on the last cell of each row; with 3 columns, indexes 2,
                // 5 and 8 get false and the rest get true.
                item.put("_showLine", (i + 1) % col != 0);
            }
        }

        bindings.put("columnNum", String.valueOf(col));
        bindings.put("itemData", itemData);
        // Reads the item template from the data field, which resolve sets beforehand; the reused
        // bindings map keeps only the latest values.
        bindings.put("itemView", data.getJSONObject("_config").getString("detail_service_menu_1_item"));

        holder.mWidget.onBind(bindings);
    }

    @Override
    public ResolverHolder prepare(View treeRoot, Object tag) {
        return new Holder(treeRoot);
    }

    @Override
    public boolean resolve(final TemplateContext templateContext, final ResolverHolder holder0) {
        final Holder holder = (Holder)holder0;

        data = (JSONObject) templateContext.data;
        final JSONObject cardData = data;

        // A missing flag is written back as false, so the card data records the collapsed state
        // from the first bind.
        if (!data.containsKey("_isExpand")) {
            data.put("_isExpand", false);
            expanded = false;
        } else {
            expanded = data.getBoolean("_isExpand");
        }

        if(!expanded) {
            holder.mArrowDown.setVisibility(View.VISIBLE);
            holder.middleLine.setVisibility(View.VISIBLE);
        }

        final JSONArray itemData = data.getJSONArray("list");

        templateContext.rootView.setVisibility(View.VISIBLE);

        if (itemData == null || itemData.size() == 0) {
            templateContext.rootView.setVisibility(View.GONE);
        } else {
            int size = itemData.size();

            // When collapsed with 4 or more items, only indexes 0 to 2 are rendered, and the arrow
            // click renders the full list.
            if (!expanded && size > 3){
                final JSONArray appendItems = new  JSONArray();
                for(int i = 0;i <= 2;i++) {
                    appendItems.add(itemData.get(i));
                }
                renderItems(appendItems, holder);
                holder.mArrowDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            v.setVisibility(View.GONE);
                            holder.middleLine.setVisibility(View.GONE);
                            // Storing the flag in the card data keeps the list expanded when this
                            // card is resolved again.
                            cardData.put("_isExpand", true);
                            data = cardData;
                            renderItems(itemData, holder);
                        }
                    }
                });
            } else {
                holder.mArrowDown.setVisibility(View.GONE);
                holder.middleLine.setVisibility(View.GONE);
                renderItems(itemData, holder);
            }
        }

        return true;
    }

    class Holder extends ResolverHolder {
        public DynamicTableWidget mWidget;
        public View mArrowDown;
        public View middleLine;

        public Holder(View treeRoot) {
            mWidget = treeRoot.findViewWithTag("dynamic_table");
            mArrowDown = treeRoot.findViewWithTag("arrow_image");
            middleLine = treeRoot.findViewWithTag("middle_line");
        }
    }
}
