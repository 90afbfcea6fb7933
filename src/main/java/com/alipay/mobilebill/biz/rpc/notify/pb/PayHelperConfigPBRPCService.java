package com.alipay.mobilebill.biz.rpc.notify.pb;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigReqPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigResPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperProfileReqPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperProfileResPB;

/** The trade notice settings of the message box: its switches and menus, and setting one switch. */
public interface PayHelperConfigPBRPCService {

    @OperationType("alipay.mobile.bill.getPayHelperConfig")
    PayHelperConfigResPB getPayHelperConfig(PayHelperConfigReqPB req);

    /** Sets one key (a switch) to a value for the user. */
    @OperationType("alipay.mobile.bill.setPayHelperProfile")
    PayHelperProfileResPB setPayHelperProfile(PayHelperProfileReqPB req);
}
