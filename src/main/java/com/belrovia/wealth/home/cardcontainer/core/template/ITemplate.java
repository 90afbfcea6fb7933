package com.belrovia.wealth.home.cardcontainer.core.template;

import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.card.ALTCardTemplate;

/**
 * Makes the card template of the alerts it supports.
 */
public interface ITemplate {
    boolean supports(Alert alert);

    ALTCardTemplate createTemplate(Alert alert);
}
