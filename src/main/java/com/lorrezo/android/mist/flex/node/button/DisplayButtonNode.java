/*
 * Defines a button node that draws like a text node but creates MistButton views and takes two
 * extra style keys. Its parser provider checks "title" and "title-color" first and passes any
 * other attribute name to the text node's provider, so buttons keep every text style. The
 * constructor gives both alignment fields fixed starting values.
 */
package com.lorrezo.android.mist.flex.node.button;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

import java.util.HashMap;
import java.util.Map;

public class DisplayButtonNode extends DisplayTextNode {

    private static AttributeParserProvider sButtonStyleParserProvider = new AttributeParserProvider() {

        Map<String, AttributeParser<? extends DisplayNode>> parserMap =
                new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
                    put("title", new TextAttributeParser());
                    put("title-color", new FontColorParser());
                }};

        @Override
        public final AttributeParser getAttributeParser(String attrName) {
            AttributeParser ret = parserMap.get(attrName);
            // A null result comes back only when the text node's provider also has no parser for
            // the name.
            return ret != null ? ret : sTextNodeStyleParserProvider.getAttributeParser(attrName);
        }
    };

    public DisplayButtonNode(MistContext mistContext) {
        super(mistContext);
        alignment = 1;
        alignmentVertical = 16;
    }

    @Override
    public View createView(Context context) {
        return new MistButton(context);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sButtonStyleParserProvider;
    }

    @Override
    public Object viewTypeKey() {
        return MistButton.class;
    }

}
