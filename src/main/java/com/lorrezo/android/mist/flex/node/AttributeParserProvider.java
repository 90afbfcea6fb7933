package com.lorrezo.android.mist.flex.node;

/**
 * Gives the parser for an attribute or style key (null for a key it doesn't know).
 */
public interface AttributeParserProvider {

    AttributeParser getAttributeParser(String key);
}
