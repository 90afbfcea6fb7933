package com.belrovia.wealth.transformer.model.cell;

import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;

/**
 * The info of a child cell (an item of a group): besides the common info, its title and the id of
 * the group cell it sits in.
 */
public class ChildCellInfo extends CellBasicInfo {
    private final String name;
    private final String parentCellId;

    public ChildCellInfo(String cellId, String pid, String clientResourceId, String name, String type, String parentType,
                         String scm, String parentCellId, boolean autoRefresh, boolean hasRedPoint,
                         TransformerTagIdentity templateTag) {
        super(cellId, pid, clientResourceId, type, parentType, scm, autoRefresh, hasRedPoint, templateTag);
        this.name = name;
        this.parentCellId = parentCellId;
    }

    public String getName() {
        return name;
    }

    public String getParentCellId() {
        return parentCellId;
    }
}
