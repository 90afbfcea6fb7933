package com.alipay.kbcontentprod.common.service.rpc.result;

import com.alibaba.fastjson.JSONObject;
import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;

import java.util.List;
import java.util.Map;

/** One page of the user's collected articles: the row templates (template id to template) and the articles. */
public class ArticleCollectsQueryForPageResp extends BaseResult {
    public Map<String, String> blockTemplates;
    public List<JSONObject> collectArticles;
}
