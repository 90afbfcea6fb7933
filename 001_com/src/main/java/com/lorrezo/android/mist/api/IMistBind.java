package com.lorrezo.android.mist.api;

public interface IMistBind {

    Object onBind(java.util.Map map);
}
