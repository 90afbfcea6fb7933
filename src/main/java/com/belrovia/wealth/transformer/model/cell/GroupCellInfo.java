package com.belrovia.wealth.transformer.model.cell;

import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;

/**
 * The info of a group cell (a cell of the template); a group has no parent cell.
 */
public class GroupCellInfo extends CellBasicInfo {

    public GroupCellInfo(String cellId, String pid, String clientResourceId, String type, String parentType,
                         String scm, boolean autoRefresh, boolean hasRedPoint, TransformerTagIdentity templateTag) {
        super(cellId, pid, clientResourceId, type, parentType, scm, autoRefresh, hasRedPoint, templateTag);
    }
}
