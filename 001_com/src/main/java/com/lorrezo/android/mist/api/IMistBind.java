package com.lorrezo.android.mist.api;

public interface IMistBind {

    void onBind(java.util.Map map);
}
