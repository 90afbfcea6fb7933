/*
 * Data holder for one page block: its id, data, template JSON, MD5 and degrade info.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

public class BlockDetailInfo {
    public String blockId;
    public Object data;
    public String degradeInfo;
    public String md5;
    public String templateJson;
}
