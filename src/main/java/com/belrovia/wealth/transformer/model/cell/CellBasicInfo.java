package com.belrovia.wealth.transformer.model.cell;

import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;

/**
 * What a cell is told when it is created: its ids in the template, the card type it is drawn by,
 * its scm, its refresh and red-point flags, and the tag of the page template it belongs to.
 */
public class CellBasicInfo {
    private final String cellId;
    private final String pid;
    private final String clientResourceId;
    private final String type;
    private final String parentType;
    private final String scm;
    private final boolean autoRefresh;
    private final boolean hasRedPoint;
    private final TransformerTagIdentity templateTag;

    public CellBasicInfo(String cellId, String pid, String clientResourceId, String type, String parentType,
                         String scm, boolean autoRefresh, boolean hasRedPoint, TransformerTagIdentity templateTag) {
        this.cellId = cellId;
        this.pid = pid;
        this.clientResourceId = clientResourceId;
        this.type = type;
        this.parentType = parentType;
        this.scm = scm;
        this.autoRefresh = autoRefresh;
        this.hasRedPoint = hasRedPoint;
        this.templateTag = templateTag;
    }

    public String getCellId() {
        return cellId;
    }

    public String getPid() {
        return pid;
    }

    public String getClientResourceId() {
        return clientResourceId;
    }

    public String getType() {
        return type;
    }

    public String getParentType() {
        return parentType;
    }

    public String getScm() {
        return scm;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isHasRedPoint() {
        return hasRedPoint;
    }

    public TransformerTagIdentity getTemplateTag() {
        return templateTag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cellId=" + cellId + ", pid=" + pid + ", clientResourceId=" + clientResourceId
                + ", type=" + type + ", parentType=" + parentType + ", scm=" + scm + "}";
    }
}
