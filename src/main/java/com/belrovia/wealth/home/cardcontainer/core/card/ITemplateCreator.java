package com.belrovia.wealth.home.cardcontainer.core.card;


/**
 * Makes the template of a native card, registered under the card's resource id.
 */
public interface ITemplateCreator {
    ALTCardTemplate createTemplate();
}
