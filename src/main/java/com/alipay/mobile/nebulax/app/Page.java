package com.alipay.mobile.nebulax.app;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.node.Scope;

/**
 * A page of a NebulaX app: its url, its start parameters and its life (init, show, hide, back,
 * exit). Its children are the visits of urls, the newest on top.
 */
public interface Page extends DataNode, Scope {

    App getApp();

    /** The url of the page's current visit, else the url it was created with. */
    String getPageURI();

    String getOriginalURI();

    Bundle getStartParams();

    Bundle getSceneParams();

    /** The view the page renders in; null for a page with no NebulaX view. */
    NXView getNXView();

    /** Where the page is shown; null until the page has a screen. */
    PageContext getPageContext();

    void init();

    void show();

    void hide();

    /** True when the page took the back key. */
    boolean backPressed();

    void exit();

    /** The data of the "resume" event the page's script gets when it shows again. */
    Object buildResumeEventParams();

    JSONObject buildShowEventParams();
}
