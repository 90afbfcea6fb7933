package com.belrovia.wealth.transformer.model;

import com.alipay.finscbff.transformer.template.LegoCellItemModelPB;
import com.alipay.finscbff.transformer.template.LegoCellModelPB;
import com.alipay.finscbff.transformer.template.PairPB;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One group cell of a page as the engine renders it: its ids, layout type (single, tab ...), the
 * margin above it, how many items show, whether its header sticks, and its items.
 */
public class TransformerCellModel implements Serializable {
    public String cellId;
    public String pid;
    public String clientResourceID;
    public String scm;
    public String type;
    public String margin;
    public int showSize;
    public boolean sticky;
    public Map<String, String> requestPara;
    public List<ItemInCell> itemList;

    public TransformerCellModel() {
    }

    public TransformerCellModel(LegoCellModel cell) {
        cellId = cell.cellId;
        pid = cell.pid;
        scm = cell.scm;
        type = cell.type;
        margin = cell.margin;
        showSize = cell.showSize;
        sticky = cell.sticky;
        itemList = new ArrayList<>();
        if (cell.model != null) {
            for (LegoCellItemModel item : cell.model) {
                itemList.add(new ItemInCell(item, cellId, type));
            }
        }
        if (!itemList.isEmpty()) {
            clientResourceID = itemList.get(0).clientResourceID;
            requestPara = itemList.get(0).requestPara;
        }
    }

    public TransformerCellModel(LegoCellModelPB cell) {
        cellId = cell.cellId;
        pid = cell.pid;
        scm = cell.scm;
        type = cell.type;
        margin = cell.margin;
        showSize = cell.showSize == null ? -1 : cell.showSize;
        sticky = cell.sticky != null && cell.sticky;
        itemList = new ArrayList<>();
        if (cell.model != null) {
            for (LegoCellItemModelPB item : cell.model) {
                itemList.add(new ItemInCell(item, cellId, type));
            }
        }
        if (!itemList.isEmpty()) {
            clientResourceID = itemList.get(0).clientResourceID;
            requestPara = itemList.get(0).requestPara;
        }
    }

    /**
     * One item of a group: the card it is drawn by, its title, its request parameters and, for a
     * tab item, the items under it.
     */
    public static class ItemInCell implements Serializable {
        public String name;
        public String parentCellId;
        public String cellId;
        public String pid;
        public String scm;
        public String type;
        public String parentType;
        public String clientResourceID;
        public Map<String, String> requestPara;
        public boolean autoRefresh;
        public boolean hasRedPoint;
        public String appId;
        public String appPath;
        public List<ItemInCell> list;

        public ItemInCell() {
        }

        public ItemInCell(String name, String parentCellId, String cellId, String pid, String scm, String type,
                          String parentType, String clientResourceID, Map<String, String> requestPara,
                          boolean autoRefresh, boolean hasRedPoint) {
            this.name = name;
            this.parentCellId = parentCellId;
            this.cellId = cellId;
            this.pid = pid;
            this.scm = scm;
            this.type = type;
            this.parentType = parentType;
            this.clientResourceID = clientResourceID;
            this.requestPara = requestPara;
            this.autoRefresh = autoRefresh;
            this.hasRedPoint = hasRedPoint;
        }

        ItemInCell(LegoCellItemModel item, String parentCellId, String parentType) {
            this(item.name, parentCellId, item.cellId, item.pid, item.scm, item.type, parentType,
                    item.clientResourceID, item.requestPara, item.autoRefresh, item.hasRedPoint);
            appId = item.appId;
            appPath = item.appPath;
            if (item.list != null) {
                list = new ArrayList<>();
                for (LegoCellItemModel sub : item.list) {
                    list.add(new ItemInCell(sub, cellId, type));
                }
            }
        }

        ItemInCell(LegoCellItemModelPB item, String parentCellId, String parentType) {
            this(item.name, parentCellId, item.cellId, item.pid, item.scm, item.type, parentType,
                    item.clientResourceID, toMap(item.requestPara), item.autoRefresh != null && item.autoRefresh,
                    item.hasRedPoint != null && item.hasRedPoint);
            appId = item.appId;
            appPath = item.appPath;
            if (item.list != null) {
                list = new ArrayList<>();
                for (LegoCellItemModelPB sub : item.list) {
                    list.add(new ItemInCell(sub, cellId, type));
                }
            }
        }

        private static Map<String, String> toMap(List<PairPB> pairs) {
            Map<String, String> map = new HashMap<>();
            if (pairs != null) {
                for (PairPB pair : pairs) {
                    map.put(pair.key, pair.value);
                }
            }
            return map;
        }
    }
}
