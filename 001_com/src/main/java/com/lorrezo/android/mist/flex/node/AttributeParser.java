package com.lorrezo.android.mist.flex.node;

public interface AttributeParser<T> {
    com.lorrezo.android.mist.flex.node.AttributeParser SKIPPED_ATTRIBUTE_PARSER = null;

    void parse(String arg0, Object arg1, Object arg2);

    void parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.DisplayNode displayNode2);

    void parse(String arg0, String arg1, Object arg2);

    void parse(String arg0, com.lorrezo.android.mist.flex.template.TemplateObject templateObject1, com.lorrezo.android.mist.flex.node.DisplayNode displayNode2);

    public static class SkippedAttributeParser {

    }

}
