/*
 * Names one object and whether to confirm or cancel a collect action on it. The constants give the
 * accepted type literals.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

public class IntlCollectRequest extends IntlDynamicBaseRequest implements Serializable {
    public static final String ACTION_TYPE_CONFIRM = "CONFIRM";
    public static final String ACTION_TYPE_CANCEL = "CANCEL";
    public static final String OBJECT_TYPE_SHOP = "SHOP";
    public String objectId;
    public String objectType;
    public String actionType;

    /**
     * Stores the three arguments unchecked, so nulls or strings other than the constants pass
     * straight through.
     */
    public IntlCollectRequest(String objectId, String objectType, String actionType) {
        this.objectId = objectId;
        this.objectType = objectType;
        this.actionType = actionType;
    }
}
