/*
 * Wraps one background template refresh as a Runnable that captures the provider code, card type
 * and cached bean when scheduled and passes them unchanged to updateCardServiceTemplate when run.
 */
package com.alipay.mobile.citycard.repository.servicetemplate;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;

final class CardTemplateUpdateTask implements Runnable {
    final CardServiceTemplateRepositoryService owner;
    final String cardServiceProviderCode;
    final String cardType;
    final CardServiceTemplateBean template;

    CardTemplateUpdateTask(CardServiceTemplateRepositoryService owner, String cardServiceProviderCode,
            String cardType, CardServiceTemplateBean template) {
        this.owner = owner;
        this.cardServiceProviderCode = cardServiceProviderCode;
        this.cardType = cardType;
        this.template = template;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Runs on the executor's thread, independently of the getCardServiceTemplate call that
     * scheduled it.
     */
    @Override
    public final void run() {
        CardServiceTemplateRepositoryService.updateCardServiceTemplate(cardServiceProviderCode, cardType, template);
    }
}
