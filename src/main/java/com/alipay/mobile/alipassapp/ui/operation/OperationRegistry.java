/*
 * Holds process-wide static references to the hosting application, the dynamic code service and
 * the operation view model, and decides whether a list of pass operations uses any dynamically
 * refreshed code format. QrCodeUpdateHandler copies dynamicCodeService from here when it is
 * constructed, so the service must be set before that handler is created.
 */
package com.alipay.mobile.alipassapp.ui.operation;

import com.alipay.mobile.alipassapp.api.CreateDynamicCodeService;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.ui.operation.model.OperationViewModel;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.List;

public final class OperationRegistry {

    public static ActivityApplication activityApp;
    
    static CreateDynamicCodeService dynamicCodeService;
    
    static OperationViewModel viewModel;
    
    /**
     * Resets all three references to null. It does not touch the separate static copy already
     * taken by QrCodeUpdateHandler.
     */
    public static void clear() {
        activityApp = null;
        dynamicCodeService = null;
        viewModel = null;
    }
    
    /**
     * Returns true at the first operation whose format matches one of the three literals, ignoring
     * case, or passes either AlipassInfo check. For example, formats ["text", "DQRCODE"] return
     * true on the second entry. A null or empty list gives false.
     */
    public static boolean hasDynamicCodeOperation(List<AlipassInfo.Operation> operations) {
        if (operations != null && !operations.isEmpty()) {
            for (AlipassInfo.Operation operation : operations) {
                String format = operation.getFormat();
                if (StringUtils.equalsIgnoreCase(format, "dbarcode")
                        || StringUtils.equalsIgnoreCase(format, "dqrcode")
                        || StringUtils.equalsIgnoreCase(format, "passdqrcode")
                        || AlipassInfo.isMerchantDynamicCode(format)
                        || AlipassInfo.isDoubleOfflineCode( format )) {
                    return true;
                }
            }
        }
        return false;
    }
}
