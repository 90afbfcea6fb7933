/*
 * Supplies the view PushOverView reveals beneath its content when pulled.
 */
package com.alipay.mobile.publicadd.widget;

import android.view.View;

public interface PushOverViewListener {

    public View createOverView();

}
