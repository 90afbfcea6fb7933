/*
 * One skin setting: a skin code and its styles, with a start time and an end time.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import java.io.Serializable;
import java.util.Date;

public class SkinConfig implements Serializable {

    public Date endTime;
    public String skinCode;
    public String styles;
    public Date startTime;

}
