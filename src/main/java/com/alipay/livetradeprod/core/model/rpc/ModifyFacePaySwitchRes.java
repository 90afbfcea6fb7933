package com.alipay.livetradeprod.core.model.rpc;

import com.alipay.livetradeprod.core.model.base.OnsiteBaseRes;

/** The answer to a switch change; success tells whether the switch now stands as asked. */
public class ModifyFacePaySwitchRes extends OnsiteBaseRes {
}
