/*
 * Declares the plate description operation: query takes a PlateDescRequestPB and returns a
 * PlateDescResultPB. It is marked with sign-check and login-check annotations and bound to its
 * operation type string.
 */
package com.alipay.finscbff.stock.plateDesc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockPlateDesc {

    @SignCheck
    @CheckLogin
    @OperationType(value = "com.alipay.finscbff.stock.plateDesc.query")
    PlateDescResultPB query(PlateDescRequestPB plateDescRequestPB);
}
