package com.belrovia.wealth.transformer.model.template;

/**
 * The id, UT (tracking) name and scm of the template a page is drawn by.
 */
public class TemplateInfo {
    private final String templateId;
    private final String templateUTName;
    private final String templateScm;

    public TemplateInfo(String templateId, String templateUTName, String templateScm) {
        this.templateId = templateId;
        this.templateUTName = templateUTName;
        this.templateScm = templateScm;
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
}
