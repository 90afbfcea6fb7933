package com.alipay.distinguishprod.common.service.card.model;

/**
 * One card of the user's card list, as the card relation RPCs return it. The client only passes
 * it on; it reads none of its fields.
 */
public class CardModel {
}
