package com.lorrezo.android.mist.core;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.util.KbdLog;

/**
 * Binds an item's data to a view that a resolver made from a (sub) template of its block, as
 * MistCore binds a template's view: a flex template renders into the view again; other views
 * keep what their resolver sets on them.
 */
public class MistViewBinder {
    private static final MistViewBinder INSTANCE = new MistViewBinder();

    public static MistViewBinder from() {
        return INSTANCE;
    }

    public void bind(Env env, TemplateModel model, Object data, View view, Actor actor) {
        if (view == null) {
            return;
        }
        MistCore.getInstance().bindView(model, view, data, null);
    }

    /** Binds a view made from a sub layout with no template of its own. */
    public void bind(Env env, View view, Object data, Actor actor) {
        if (view == null) {
            return;
        }
        KbdLog.d("MistViewBinder >> bind without template: " + view.getClass().getSimpleName());
    }
}
