/*
 * Template that opens the contact page, with template_type choosing the overrides layered onto the
 * contact bundle before the launch, along with the session select type.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * C模板
 * 
 * 
 */
public class SelectTemplateC extends BaseSelectTemplate {

    private int templateType;

    private SelectTemplateC(Bundle args) {
        super(args);
        // When template_type is absent it defaults to 0, which matches no override branch, so the
        // caller's values pass through unchanged.
        this.templateType = args.getInt("template_type", 0);    
    }

    static SelectTemplateC fromBundle(Bundle args) {
        return new SelectTemplateC(args);
    }

    @Override
    public final void start() {
        SocialLogger.info("select", "C模版start");
        Bundle bundle = genContactBundle(args, null);
        // Types 3 and 1 force data source 2, which always routes startContactActivity to the
        // friend page. Type 2 keeps the caller's data source, so the combined page is still
        // possible.
        if (templateType == 3) {
            bundle.putBoolean("callback_on_top", true);
            bundle.putInt("c_data_source", 2);
            bundle.putBoolean("c_multi_select", true);
        } else if (templateType == 1) {
            bundle.putBoolean("callback_on_top", true);
            bundle.putInt("c_data_source", 2);
            bundle.putBoolean("c_multi_select", false);
        } else if (templateType == 2) {         
            bundle.putBoolean("callback_on_top", true);            
            bundle.putBoolean("c_multi_select", false);
            bundle.putInt("page_type", 5);
            
        } 
        startContactActivity(bundle);
    }

    @Override
    public final int getSelectType() {        
        // Types 1 and 2 report select type 1; 0, 3 and any other type report 2.
        switch (templateType) {
            case 1:
            case 2:                
                return 1;              
            default:
                return 2;              
        }
    }
}
