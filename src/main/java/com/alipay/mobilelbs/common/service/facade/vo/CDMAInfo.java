/*
 * Serializable holder of four int CDMA cell readings in public fields, with no logic.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class CDMAInfo implements Serializable {
    public int bsid;
    public int nid;
    public int rssi;
    public int sid;
}
