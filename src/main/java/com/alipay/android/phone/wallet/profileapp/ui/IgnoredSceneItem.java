package com.alipay.android.phone.wallet.profileapp.ui;

/** A kind of moments the user stopped getting pushed (ignored until reopened). */
public class IgnoredSceneItem {
    public String sceneCode;
    public String sceneName;
    public String bizType;
    public boolean ignored = true;
}
