/*
 * Declares one query call that maps a SubPlateListRequestPB to a SubPlateListResultPB, bound to an
 * operation-type string and annotated for sign and login checks.
 */
package com.alipay.finscbff.stock.subPlateList;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockSubPlateList {
   @OperationType("com.alipay.wealthbffweb.stock.subPlateList.query")
   @SignCheck
   @CheckLogin
   SubPlateListResultPB query(SubPlateListRequestPB request);
}
