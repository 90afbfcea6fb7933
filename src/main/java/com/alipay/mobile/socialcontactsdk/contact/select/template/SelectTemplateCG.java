/*
 * Template that opens the contact page and can branch from its headers to group selection or to
 * the group-creation helpers. template_type picks the page_type and multi-select overrides for
 * both the contact bundle built in start() and the group bundle built in startGroup; the select
 * type is always 8.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.template;

import android.os.Bundle;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.page.ContactSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.util.BaseCreateGroupHelper;

/**
 * CG模板 
 * 
 */
public class SelectTemplateCG extends BaseSelectTemplate {

    private int templateType;
    
    private SelectTemplateCG(Bundle args) {
        super(args);
        // When template_type is absent it defaults to -1, which matches no branch in start() or
        // startGroup, so the caller's bundle values are used unchanged.
        this.templateType = args.getInt("template_type", -1);
    }

    static SelectTemplateCG fromBundle(Bundle args) {
        return new SelectTemplateCG(args);
    }

    @Override
    public final void start() {
        SocialLogger.info("select", "CG模版start");
        Bundle bundle = genContactBundle(args, null);
        if (templateType == 0) {
            bundle.putInt("page_type", 3);
            bundle.putBoolean("c_multi_select", true);
        } else if (templateType == 1 || templateType == 5) {
            bundle.putInt("page_type", 1);
            bundle.putBoolean("c_multi_select", true);
        } else if (templateType == 3) {
            // Type 3 is the only type that turns callback_on_top off. It also forces data source
            // 2, so the contact page always opens as the friend page.
            bundle.putBoolean("callback_on_top", false);
            bundle.putInt("c_data_source", 2);
            bundle.putBoolean("c_multi_select", true);
        } else if (templateType == 2 || templateType == 6) {
            bundle.putBoolean("c_multi_select", true);
        }
        
        startContactActivity(bundle);
    }
    
    @Override
    public final void jumpByHeader(BaseSelectActivity selectActivity, int header) {
        // Headers 1 and 8 open group selection. Headers 2 and 4 cast the activity to
        // ContactSelectActivity, so they need that page type or the cast throws. Any other header
        // is ignored.
        switch(header) {
            case 1:
            case 8:
                startGroup(selectActivity);
                break;
            case 2:
                BaseCreateGroupHelper.startFaceGroup((ContactSelectActivity)selectActivity);                
                break;
            case 4:
                BaseCreateGroupHelper.startQRCodeGroup((ContactSelectActivity)selectActivity);                
                break;
            default:
                return;
        }
        return;
    }
    
    @Override
    public final int getSelectType() {     
        return 8;        
    }

    @Override
    public final void startGroup(BaseSelectActivity selectActivity) {
        // selectActivity must be non-null: its state is merged into the bundle, and type 3 reads
        // its title string from it. Every listed type turns off group multi-select, but types 0,
        // 1, 2 and 5 set different page_type values.
        Bundle bundle = genGroupBundle(args, selectActivity);
        if (templateType == 0) {
            bundle.putInt("page_type", 2);
            bundle.putBoolean("g_multi_select", false);
        } else if (templateType == 2 || templateType == 1) {
            bundle.putInt("page_type", 0);
            bundle.putBoolean("g_multi_select", false);
        } else if (templateType == 3) {
            bundle.putBoolean("g_multi_select", false);
            bundle.putString("g_title", selectActivity.getString(R.string.add_labelmeb_fromgroup));
            bundle.putInt("page_type", 1);
        } else if (templateType == 5 || templateType == 6) {
            // Types 5 and 6 share page_type 5 here, though they take different branches in
            // start().
            bundle.putInt("page_type", 5);
            bundle.putBoolean("g_multi_select", false);
        }
        
        startGroupActivity(bundle);
    }

}
