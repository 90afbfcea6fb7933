/*
 * One-element list holding the activity's current word at the time it is built, used as a create
 * request's word details.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;

import java.util.ArrayList;

/**
 * create crowd wrapper.
 */
final class SingleWordList extends ArrayList<WordDetailVO> {
    final CreateClickListener clickListener;

    SingleWordList(CreateClickListener clickListener) {
        this.clickListener = clickListener;
        add(this.clickListener.activity.currentWord);
    }
}
