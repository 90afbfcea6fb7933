package com.lorrezo.mist.page.component;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.mist.page.bridge.ScriptContext;

/**
 * One part of a page the page script describes: read from its description, prepared off the main
 * thread, then shown on the main thread.
 */
public abstract class PageComponent {

    /**
     * What a page's components are shown in (the page's container).
     */
    public interface RenderHost {
    }

    public abstract void parse(JSONObject json);

    public abstract void process(ScriptContext context);

    public abstract void render(ScriptContext context);
}
