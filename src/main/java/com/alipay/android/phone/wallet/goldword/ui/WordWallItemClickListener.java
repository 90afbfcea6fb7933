/*
 * Word-wall tap handler that hides the tips if they are visible, shows the tapped word and
 * re-enables sending.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.view.View;

import com.alipay.android.phone.wallet.goldword.widget.WordWall;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;

final class WordWallItemClickListener implements WordWall.OnItemClickListener {
    final MainActivity activity;

    WordWallItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(Object item) {
        if (this.activity.wordWallTips.getVisibility() == 0) {
            this.activity.wordWallTips.setVisibility(View.INVISIBLE);
        }
        // Items must be WordDetailVO; any other type throws ClassCastException.
        WordDetailVO tag = (WordDetailVO) item;
        this.activity.refreshGoldWord2(tag, true);
        this.activity.enableSendButton();
    }
}
