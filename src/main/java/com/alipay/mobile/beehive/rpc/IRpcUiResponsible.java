package com.alipay.mobile.beehive.rpc;

import android.view.View;

/**
 * A page that shows a call's title bar loading in its own title bar.
 */
public interface IRpcUiResponsible {
    View getTitleBar();
}
