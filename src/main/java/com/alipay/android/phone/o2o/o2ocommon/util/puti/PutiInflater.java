package com.alipay.android.phone.o2o.o2ocommon.util.puti;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.core.MistLayoutInflater;

/**
 * Makes views from puti layouts: a layout is the compiled XML of a template's sub layout, given
 * as Base64 text (as template configs carry it). The bind name names the layout in reports.
 */
public class PutiInflater {
    private final Context context;

    private PutiInflater(Context context) {
        this.context = context;
    }

    public static PutiInflater from(Context context) {
        return new PutiInflater(context);
    }

    /** The view of the layout, or null when the layout can't be read; params are the bind's extra values. */
    public View inflate(String layout, ViewGroup parent, boolean attachToRoot, String bindName, Object params) {
        return MistLayoutInflater.from(context).inflate(layout, parent, attachToRoot, bindName);
    }
}
