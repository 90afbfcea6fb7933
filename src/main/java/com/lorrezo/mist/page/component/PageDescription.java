/*
 * Holds the components parsed from a page's JSON array and renders them in two phases. Every
 * component is first processed on a pool thread, and then all of them are rendered in list order
 * on the UI thread.
 */
package com.lorrezo.mist.page.component;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.util.ThreadPoolUtil;
import com.lorrezo.mist.page.bridge.ScriptContext;

import java.util.ArrayList;
import java.util.List;

public class PageDescription {

    public final List<PageComponent> componentList;

    public PageDescription(List<PageComponent> componentList) {
        this.componentList = componentList;
    }

    public static PageDescription create(ScriptContext context, JSONArray array) {
        List<PageComponent> componentList = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            JSONObject json = array.getJSONObject(i);
            // Only entries whose _type_ is "view" become components; entries of any other type are
            // skipped without a log.
            if ("view".equals(json.getString("_type_"))) {
                ViewComponent viewComponent = new ViewComponent();
                viewComponent.parse(json);
                componentList.add(viewComponent);
            }
        }
        return new PageDescription(componentList);
    }

    public void render(final ScriptContext context) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (PageComponent component : componentList) {
                    component.process(context);
                }
                // Posted only after every component has been processed, so render never sees a
                // component whose process step has not finished.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (PageComponent component : componentList) {
                            component.render(context);
                        }
                    }
                });
            }
        });
    }
}
