package com.belrovia.wealth.transformer.model;

/**
 * What a cell of the older cell base is told when it is created: its ids, the card type it is
 * drawn by, its parent, the template it belongs to, and its refresh and red-point flags.
 */
public class TransformerBundle {
    private final String cellId;
    private String pid;
    private String clientResourceId;
    private String type;
    private String parentType;
    private String parentCellId;
    private String scm;
    private String templateId;
    private String templateUTName;
    private String templateScm;
    private String templateMtrAbtest;
    private boolean autoRefresh;
    private boolean hasRedPoint;

    public TransformerBundle(String cellId, String pid, String clientResourceId, String type, String parentType,
                             String parentCellId, String scm, String templateId, String templateUTName,
                             String templateScm, String templateMtrAbtest, boolean autoRefresh, boolean hasRedPoint) {
        this.cellId = cellId;
        this.pid = pid;
        this.clientResourceId = clientResourceId;
        this.type = type;
        this.parentType = parentType;
        this.parentCellId = parentCellId;
        this.scm = scm;
        this.templateId = templateId;
        this.templateUTName = templateUTName;
        this.templateScm = templateScm;
        this.templateMtrAbtest = templateMtrAbtest;
        this.autoRefresh = autoRefresh;
        this.hasRedPoint = hasRedPoint;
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

    public String getParentCellId() {
        return parentCellId;
    }

    public String getScm() {
        return scm;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateUTName() {
        return templateUTName;
    }

    public String getTemplateScm() {
        return templateScm;
    }

    public String getTemplateMtrAbtest() {
        return templateMtrAbtest;
    }

    public boolean getAutoRefresh() {
        return autoRefresh;
    }

    public boolean getHasRedPoint() {
        return hasRedPoint;
    }
}
