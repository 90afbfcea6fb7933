package com.lorrezo.android.mist.flex.node;

public interface AttributeParserProvider {

    Object create(android.content.Context context);

    Object getAttributeParser(String arg0);

    Object getContent(android.content.Context context, com.lorrezo.android.mist.flex.node.container.BaseContainer baseContainer1);

    Object key();
}
