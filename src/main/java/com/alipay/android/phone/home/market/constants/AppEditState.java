/*
 * Lists the three edit states of an app item: pending delete, pending add and default. Each state
 * carries a label and an icon resource id, and DEFAULT uses -1 in place of a drawable.
 */
package com.alipay.android.phone.home.market.constants;

import com.alipay.android.phone.openplatform.R;

/**
 * app节点状态
 *
 */
public enum AppEditState {
    /** 待删除 */
    TODELETE("todelete", R.drawable.app_remove),
    /** 待添加 */
    TOADD("toadd", R.drawable.app_add),
    /** 默认状态 */
    DEFAULT("default", -1);

    private String label;
    public int iconResId;

    private AppEditState(String label, int iconResId) {
        this.label = label;
        this.iconResId = iconResId;
    }

}
