package com.lorrezo.android.block;

import com.alibaba.fastjson.JSONObject;

/**
 * One item of a template block's list: the block's data, the rendered node tree (a MistItem) of
 * a cross-platform template, and the key of the block's template, which picks its delegate.
 */
public class TemplateData implements IDelegateData {
    public JSONObject bizData;
    public Object nodeInfo;
    public String uniqueKey;

    @Override
    public Object uniqueKey() {
        return uniqueKey;
    }
}
