package com.alipay.mobilebill.common.service.model.req.tag;

import java.io.Serializable;
import java.util.List;

/**
 * Makes bill tags of the names.
 */
public class CreateTagInfoReq implements Serializable {
    public List<String> tagNameList;
}
