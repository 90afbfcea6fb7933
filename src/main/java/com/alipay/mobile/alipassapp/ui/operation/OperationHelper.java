package com.alipay.mobile.alipassapp.ui.operation;

import java.util.List;

import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;

/**
 * Reads a pass's operations for the card page.
 */
public class OperationHelper {

    /**
     * Whether any operation is a code the page can't make itself (a dynamic barcode or QR code,
     * a merchant's dynamic code, or a double offline code), so the page must ask for it.
     */
    public static boolean needsCodeRequest(List<AlipassInfo.Operation> operations) {
        if (operations == null) {
            return false;
        }
        for (AlipassInfo.Operation operation : operations) {
            if (operation == null) {
                continue;
            }
            String format = operation.getFormat();
            if ("dbarcode".equals(format) || "dqrcode".equals(format)
                    || "mdbarcode".equalsIgnoreCase(format) || "mdqrcode".equalsIgnoreCase(format)
                    || AlipassInfo.isDoubleOfflineCode(format)) {
                return true;
            }
        }
        return false;
    }
}
