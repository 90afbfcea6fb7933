package com.alipay.mobile.socialcardwidget.base.mist;

import com.lorrezo.android.mist.api.IResolver;

/**
 * Base of the card widgets' mist resolvers: a subclass prepares its holder (a BaseMistHolder) for a
 * template view and fills it when the card's data is bound.
 */
public abstract class BaseMistResolver implements IResolver {
}
