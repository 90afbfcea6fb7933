/*
 * Holds a template delivered as a plain script instead of a JSON config; the factory sets the
 * script directly, and the hook returns false, so no cache write is made.
 */
package com.lorrezo.android.mist.core;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

public class TextTemplateModelImpl extends TemplateModelImpl {

    private String script;

    protected TextTemplateModelImpl(Env env, TemplateModel model) {
        super(env, model);
    }

    public String getScript() {
        return script;
    }

    @Override
    protected boolean parseTemplateConfigInternal(Map config) {
        return false;
    }

    public void setScript(String script) {
        this.script = script;
    }

}
