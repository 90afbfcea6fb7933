package com.alipay.giftprod.biz.crowd.gw.request;

import java.io.Serializable;
import java.util.Map;

/**
 * A receiver's thanks on a crowd: the remark in its UBB form, the visible text, and where to post it.
 */
public class RemarkReq implements Serializable {

    public String crowdNo;

    public String remark;

    public String emoji;

    public Map<String, String> extInfo;
}
