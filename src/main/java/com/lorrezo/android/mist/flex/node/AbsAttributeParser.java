package com.lorrezo.android.mist.flex.node;

/**
 * Base of the style parsers: a parser for one key (or a group of keys) of a node's style.
 */
public abstract class AbsAttributeParser<T> implements AttributeParser<T> {

    @Override
    public abstract void parse(String key, Object value, T node);
}
