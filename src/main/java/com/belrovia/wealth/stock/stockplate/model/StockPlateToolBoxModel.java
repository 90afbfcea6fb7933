package com.belrovia.wealth.stock.stockplate.model;

import com.alipay.finscbff.markets.toolsInfo.ToolBlockPB;
import com.alipay.finscbff.markets.toolsInfo.ToolItemPB;
import com.alipay.finscbff.markets.toolsInfo.ToolsInfoResPB;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock tool box as its cell shows (and caches) it: whether it is shown, the "more" text and
 * link of its title row, and the tools of all the result's blocks in order.
 */
public class StockPlateToolBoxModel {
    public boolean visible;
    public String moreTitle;
    public String moreUrl;
    public List<StockPlateToolItem> toolItems = new ArrayList<>();

    /** For the disk cache, which builds the model back from its stored fields. */
    public StockPlateToolBoxModel() {
    }

    public StockPlateToolBoxModel(ToolsInfoResPB response) {
        if (response == null || response.value == null) {
            return;
        }
        this.visible = Boolean.TRUE.equals(response.value.isShow);
        this.moreTitle = response.value.moreText;
        this.moreUrl = response.value.moreUrl;
        if (response.value.blocks != null) {
            for (ToolBlockPB block : response.value.blocks) {
                if (block != null && block.tools != null) {
                    for (ToolItemPB tool : block.tools) {
                        if (tool != null) {
                            toolItems.add(new StockPlateToolItem(tool));
                        }
                    }
                }
            }
        }
    }
}
