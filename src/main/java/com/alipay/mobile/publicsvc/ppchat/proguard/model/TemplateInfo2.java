/*
 * Holds one template's id, name, URL and type as public strings; the no-argument constructor
 * leaves all four null so they can be set later.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.model;

/**
 * 模板关键信息
 */
public final class TemplateInfo2 {
    
    public String templateId;
    public String templateName;
    public String templateUrl;
    public String templateType;

    public TemplateInfo2() {
    }
    
    public TemplateInfo2(String templateId, String templateName, String templateUrl,
                         String templateType) {
        
        this.templateId = templateId;
        this.templateName = templateName;
        this.templateUrl = templateUrl;
        this.templateType = templateType;
    }

}
