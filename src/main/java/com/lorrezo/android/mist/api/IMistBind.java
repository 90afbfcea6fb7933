package com.lorrezo.android.mist.api;

import java.util.Map;

/** A view that takes a template node's "bindData" map as it is bound. */
public interface IMistBind {

    void onBind(Map<String, Object> bindData);
}
