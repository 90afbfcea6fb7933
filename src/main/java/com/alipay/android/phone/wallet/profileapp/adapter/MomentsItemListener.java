package com.alipay.android.phone.wallet.profileapp.adapter;

import com.alipay.android.phone.wallet.profileapp.ui.IgnoredSceneItem;

/** Told when the user asks to get an ignored kind of moments again. */
public interface MomentsItemListener {

    void onReopenClick(IgnoredSceneItem item, int position);
}
