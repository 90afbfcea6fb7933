package com.alipay.mobilebill.common.service.model.req.tag;

import java.io.Serializable;
import java.util.List;

/**
 * Deletes the bill tags of the ids.
 */
public class DeleteTagReq implements Serializable {
    public List<String> tagIdList;
}
