package com.alipay.mobile.socialcardwidget.layouthelper.layout;

import com.alipay.mobile.socialcardwidget.layouthelper.LayoutHelper;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CardStyleMetaData;

/** A helper registered as a prototype: each card's slot gets a copy styled from its template. */
public abstract class BaseLayoutHelper<T extends CardStyleMetaData> extends LayoutHelper {
    protected T style;

    public abstract BaseLayoutHelper<T> cloneMySelf();

    public void configStyle(T style) {
        this.style = style;
    }
}
