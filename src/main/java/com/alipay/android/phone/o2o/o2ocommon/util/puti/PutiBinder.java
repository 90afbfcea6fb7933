package com.alipay.android.phone.o2o.o2ocommon.util.puti;

import android.view.View;

import com.lorrezo.android.mist.api.MistCore;

/** Binds data to a view made by PutiInflater, through the actor's template. */
public class PutiBinder {
    private static final PutiBinder INSTANCE = new PutiBinder();

    public static PutiBinder from() {
        return INSTANCE;
    }

    public void bind(View view, Object data, Actor actor) {
        MistCore.getInstance().bindView(actor != null ? actor.getTemplate() : null, view, data, null);
    }
}
