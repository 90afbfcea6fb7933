package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import com.alipay.mobile.alipassapp.R;

/**
 * Detail controller of a red pocket pass (pass type "redPacket"): the pass's fields on the red
 * pocket front view, bound as the base controller binds them.
 */
public class RedPocketViewControl extends BasePassDetailController {

    @Override
    public final int getLayoutResId() {
        return R.layout.sub_alipass_red_pocket_frontview;
    }
}
