/*
 * Runnable that performs one card template refresh off the calling thread. It carries the card
 * type and the cached template captured when the refresh was scheduled, and hands both to
 * CardTemplateRepository's static refresh. The template that refresh returns is discarded.
 */
package com.alipay.mobile.citycard.repository.template;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;

final class RefreshCardTemplateTask implements Runnable {
    /**
     * cardType
     */
    final String cardType;
    /**
     * cardTemplateBean
     */
    final CardTemplateBean bean;
    /**
     * cardTemplateRepository
     */
    final CardTemplateRepository repository;

    RefreshCardTemplateTask(CardTemplateRepository repository, String cardType,
                            CardTemplateBean bean) {
        this.repository = repository;
        this.cardType = cardType;
        this.bean = bean;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        CardTemplateRepository.refreshCardTemplate(cardType, bean);
    }
}
