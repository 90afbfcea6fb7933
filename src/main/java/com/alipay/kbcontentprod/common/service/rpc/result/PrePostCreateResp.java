/*
 * Tells a client what it may publish: four boolean flags that read false when unset, an untyped
 * category list, and a background word.
 */
package com.alipay.kbcontentprod.common.service.rpc.result;

import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;

import java.io.Serializable;
import java.util.List;

public class PrePostCreateResp
    extends BaseResult
    implements Serializable
{
    public List<java.lang.Object> categories;

    public boolean canPublishPost;

    public boolean canPublishRecommend;

    public boolean canPublishComment;

    public boolean  canPublishVideo;

    public String backGroundWord;
}
