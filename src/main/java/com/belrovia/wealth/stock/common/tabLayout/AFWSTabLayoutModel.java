package com.belrovia.wealth.stock.common.tabLayout;

import android.support.v4.app.Fragment;

/**
 * One tab of the stock app's tab layouts: its title, the fragment it shows, and the template it
 * stands for (type "LEGO" with the template's id, or "OTHERS" with a client template id such as
 * "SELF_SELECTED"), with the name the tab is picked by (utName).
 */
public class AFWSTabLayoutModel {
    public String title;
    public Fragment fragment;
    public String type;
    public String clientTemplateId;
    public String legoTemplateId;
    public String utName;
}
