package com.alipay.android.phone.o2o.o2ocommon.util.mist;

import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;

/**
 * The controller of the o2o pages' mist items (O2OEnv's default); the pages' own controllers
 * extend it with their actions and state.
 */
public class O2OItemController extends ItemController {

    public O2OItemController(MistItem mistItem) {
        super(mistItem);
    }
}
