package com.lorrezo.android.mist.flex.node;

public interface AttributeParserProvider {

    Object getAttributeParser(String arg0);
}
