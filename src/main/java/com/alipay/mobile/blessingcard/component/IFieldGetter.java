package com.alipay.mobile.blessingcard.component;

/**
 * Reads one field (an id, a template id ...) of an item, for ArrayQuery.
 */
public interface IFieldGetter<T, F> {
    F getField(T item);
}
