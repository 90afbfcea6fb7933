package com.drabelio.android.phone.zdoc.module;

import com.alibaba.fastjson.JSONObject;

/**
 * The recognition settings of a page, kept as the server sent them (they go on to the
 * recognition service as JSON), with the page's recognition type added.
 */
public class AlgorithmModule extends JSONObject {
    private static final long serialVersionUID = 1L;

    public void setAlgoType(String algoType) {
        put("algoType", algoType);
    }
}
