/*
 * Base for the module's dynamic requests. Its constructor fills in the system type and template
 * params for every subclass.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.android.phone.o2o.o2ocommon.block.BlockSystemUtils;
import com.alipay.mobilecsa.common.service.rpc.request.dynamic.DynamicBaseRequest;

public class IntlDynamicBaseRequest extends DynamicBaseRequest {
    public String chInfo;

    public IntlDynamicBaseRequest() {
        // The superclass constructor runs before subclass field initializers, so these values are
        // set first.
        super.systemType = "android";
        super.templateParams = BlockSystemUtils.TEMPLATE_PARAMS;
    }
}
