package com.alipay.voiceassistant;

import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.IDisposable;

/**
 * A row of the voice page's result list: makes its view (a recycled one is handed back), fills it
 * with a model and handles a click on it (true when the click was handled).
 */
public interface ItemRenderer<C, M> extends IDisposable {
    View getView(View convertView, ViewGroup parent);

    void bindView(View convertView, Object searchContext, Object model);

    boolean handleModel(C context, M model);
}
