package com.alipay.mobilesecurity.core.model.devicelock;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;
import java.util.Date;

/**
 * device lock user operate result
 * <p>
 * (1) close to open <br/>
 * lastCloseTime != null <br/>
 * and lastOpenTime != null <br/>
 * and lastCloseTime < lastOpenTime <br/>
 * <br/>
 * (2) open to close <br/>
 * lastCloseTime != null <br/>
 * and lastOpenTime != null <br/>
 * and lastCloseTime > lastOpenTime <br/>
 * <br/>
 * (3) user never open or close service <br/>
 * lastCloseTime == null <br/>
 * and lastOpenTime == null <br/>
 * <br/>
 * (4) user never close service <br/>
 * lastCloseTime == null <br/>
 * and lastOpenTime != null <br/>
 *
 */
public class DeviceLockOperateResult extends MobileSecurityResult implements Serializable {

    /**
     * userId
     */
    public String userId;

    /**
     * last operation:1,open, 2 close
     */
    public String lastOperate;

    /**
     * lastCloseTime,default null
     */
    public Date lastCloseTime;

    /**
     * lastOpenTime,default null
     */
    public Date lastOpenTime;

    /**
     * lastPlateForm
     */
    public String lastPlateForm;

    /**
     * Device lock state<br/>
     *     1:open device lock service<br/>
     *     0:close device lock service
     */
    public String  currentLockStatus;
}
