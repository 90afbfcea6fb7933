/*
 * An ArrayList that is filled with four configuration keys, in a fixed order, as soon as it is
 * constructed.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import java.util.ArrayList;

/**
 * 配置项KEY值列表
 *
 */
final class PreloadKeyList extends ArrayList<String> {
    final MainActivity activity;

    PreloadKeyList(MainActivity activity) {
        this.activity = activity;
        add("GoldWord_ExtTtf");
        add("GoldWord_Templates");
        add("GoldWord_TopWords");
        add("GoldWord_Status");
    }
}
