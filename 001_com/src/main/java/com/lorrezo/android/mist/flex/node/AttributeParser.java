package com.lorrezo.android.mist.flex.node;

public interface AttributeParser<T> {
    String SKIPPED_ATTRIBUTE_PARSER = "";

    void parse(String arg0, Object arg1, Object arg2);

    void parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.DisplayLineNode displayLineNode2);

    Object parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.DisplayNode displayNode2);

    Object parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.container.DisplayContainerNode displayContainerNode2);

    Object parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.edit.DisplayInputNode displayInputNode2);

    Object parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.edit.DisplayTextAreaNode displayTextAreaNode2);

    Object parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.gradient.LinearGradientNode linearGradientNode2);

    void parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.paging.DisplayPagingNode displayPagingNode2);

    Object parse(String arg0, Object arg1, com.lorrezo.android.mist.flex.node.text.DisplayTextNode displayTextNode2);

    void parse(String arg0, String arg1, Object arg2);

    void parse(String arg0, com.lorrezo.android.mist.flex.template.TemplateObject templateObject1, com.lorrezo.android.mist.flex.node.DisplayNode displayNode2);

    public static class SkippedAttributeParser {

    }

}
