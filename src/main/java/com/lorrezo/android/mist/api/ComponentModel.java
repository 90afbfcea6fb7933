/*
 * Plain component model with public id, tag, path and props fields. Only getProps returns stored
 * data; the other getters return null or false here, and subclasses can supply real values.
 */
package com.lorrezo.android.mist.api;

import com.lorrezo.android.mist.flex.template.TemplateObject;

public class ComponentModel {

    public String id;
    public String tag;
    public String path;

    public TemplateObject props;

    public TemplateObject getStyles() {
        return null;
    }

    public TemplateObject getProps() {
        return props;
    }

    public boolean isLoaded() {
        return false;
    }

    public TemplateObject getLayout() {
        return null;
    }

    public Object getParam() {
        return null;
    }
}
