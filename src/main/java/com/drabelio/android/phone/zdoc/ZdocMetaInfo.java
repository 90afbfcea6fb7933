package com.drabelio.android.phone.zdoc;

import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceDescription;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;

/**
 * What the document module adds to the bio framework: its record service, which the check screen
 * and the capture page look up by its class name. The tree names no bio type or action for the
 * document check, so its screen is not registered here.
 */
public class ZdocMetaInfo extends BioMetaInfo {

    public ZdocMetaInfo() {
        BioServiceDescription recordDesc = new BioServiceDescription();
        recordDesc.setClazz(ZdocRecordService.class);
        recordDesc.setInterfaceName(ZdocRecordService.class.getName());
        addExtService(recordDesc);
    }
}
