/*
 * Wraps a SearchResult with a template map and an O2OEnv, both created by each constructor. Only
 * ret is serialized. The transient map and env are null after Java deserialization, because the
 * constructors of a Serializable class do not run then.
 */
package com.alipay.android.phone.discovery.o2o.search.model;

import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParsedSearchResult implements Serializable {
    public SearchResult ret;
    public transient Map<String,TemplateModel>  templateModelMap;
    public transient O2OEnv env;

    public ParsedSearchResult(SearchResult ret) {
        this.ret = ret;
        this.templateModelMap = new HashMap<>();
        this.env = new O2OEnv();
    }

    public ParsedSearchResult() {
        this.templateModelMap = new HashMap<>();
        this.env = new O2OEnv();
    }
}
