package com.lorrezo.android.mist.page;

import android.app.Activity;

import com.lorrezo.android.mist.api.TemplateModel;

/** What the host of a template-driven page gives the page's script: its activity and its template. */
public interface IMistPageProvider {

    Activity getActivity();

    /** The page's template, as the host loaded it. */
    TemplateModel getScriptTemplateModel();
}
