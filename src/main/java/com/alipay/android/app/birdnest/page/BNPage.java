package com.alipay.android.app.birdnest.page;

import android.os.Bundle;

/** An open template page. */
public interface BNPage extends BNNode {
    Bundle getParams();

    BNContext getContext();
}
