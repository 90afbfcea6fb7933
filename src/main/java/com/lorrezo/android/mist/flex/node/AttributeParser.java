package com.lorrezo.android.mist.flex.node;

/**
 * Applies one attribute or style of a template node (its key and value) to the node.
 */
public interface AttributeParser<T> {

    /** For keys that are read elsewhere (a:if, repeat, children ...): it does nothing. */
    AttributeParser SKIPPED_ATTRIBUTE_PARSER = new SkippedAttributeParser();

    void parse(String key, Object value, T node);

    @SuppressWarnings("rawtypes")
    class SkippedAttributeParser implements AttributeParser {
        @Override
        public void parse(String key, Object value, Object node) {
        }
    }
}
