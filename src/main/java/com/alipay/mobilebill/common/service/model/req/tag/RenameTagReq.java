package com.alipay.mobilebill.common.service.model.req.tag;

import java.io.Serializable;

/**
 * Renames a bill tag.
 */
public class RenameTagReq implements Serializable {
    public String tagId;
    public String newTagName;
}
