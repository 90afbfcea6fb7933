package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ShowFaceEntranceQueryRes.
 *
 * @see FaceInfoQueryPageType
 * @see FaceDegrade
 * @see FaceEntranceFunctionType
 */
public class ShowFaceEntranceQueryRes extends MobileSecurityResult implements Serializable {
    /**
     * If the face entrance should be displayed
     */
    public boolean showFaceEntrance = false;

    /**
     * Page type for face info query result:<br/>
     * FSDK : currently use TFace FSDK<br/>
     */
    public String  faceInfoPageType;

    /**
     * Extended infos as map，可以在这里透传：<br/>
     * (1) 降级标识:降级标识为2位的字符串，详细信息见:<see>FaceDegrade</see><br/>
     * For example:<br/>
     * FaceDegrade=05<br/>
     * (2) 安全仓软硬件: smartLockInfoType:NONE/ARM/SE<br/>
     */
    public Map<String, String> extInfoMap   = new HashMap<String, String>();
}
