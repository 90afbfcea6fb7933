/*
 * Models a line element whose color, dash length and space length come from the style attributes
 * "color", "dash-length" and "space-length". Each attribute is handled by a parser that the static
 * provider looks up by name and that writes into the node's public fields. Those field values go
 * to a MistLineView when the view is created, and again on every getView, so a reused view shows
 * the current node's values.
 */
package com.lorrezo.android.mist.flex.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.HashMap;
import java.util.Map;

public class DisplayLineNode extends DisplayNode {
	/**
	 * Stays 0 unless a "color" style is parsed; the parser expects the value to be a string.
	 */
	public int color = 0;	//颜色
    public float dashLength = 0; //虚线长度
    public float spaceLength = 0; //间隔长度

	public DisplayLineNode(MistContext mistContext) {
		super(mistContext, false);
	}
	@Override
	protected View createView(Context context) {
		return new MistLineView(context,color, dashLength, spaceLength);
	}

	static class LineColorParser implements AttributeParser<DisplayLineNode> {

		@Override
		public void parse(String property, Object variable, DisplayLineNode host) {
			host.color = FlexParseUtil.getHtmlColor((String) variable);
		}
	}

    static class LineDashLengthParser implements AttributeParser<DisplayLineNode>{
        @Override
        public void parse(String attribute, Object variable, DisplayLineNode host) {
            // Numbers are used directly and strings are parsed with 0 as the fallback; the result
            // is then scaled by the node's density, e.g. "4" with density 2 gives 8.
            host.dashLength = variable instanceof Number ? ((Number)variable).floatValue() : ValueUtils.parseFloat((String) variable, 0);
            host.dashLength = host.dashLength * host.density;
        }
    }

    static class LineSpaceLengthParser implements  AttributeParser<DisplayLineNode>{
        @Override
        public void parse(String attribute, Object variable, DisplayLineNode host) {
            host.spaceLength = variable instanceof Number ? ((Number)variable).floatValue() : ValueUtils.parseFloat((String) variable, 0);
            host.spaceLength = host.spaceLength * host.density;
        }
    }

    static AttributeParserProvider sLineNodeStyleParserProvider = new AttributeParserProvider(){

        // Attribute names missing from this map get null from getAttributeParser.
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>(){
            {
                put("color",new LineColorParser());
                put("dash-length",new LineDashLengthParser());
                put("space-length",new LineSpaceLengthParser());
            }
        };

        @Override
        public final AttributeParser getAttributeParser(String attributeName) {
            return parserMap.get(attributeName);
        }
    };


	@Override
	public AttributeParserProvider getStyleAttributeParserProvider() {
		return sLineNodeStyleParserProvider;
	}

	@Override
	public View getView(Context context, ViewGroup parent, View reuseView) {
		View view = super.getView(context, parent, reuseView);
		// A reused view may still hold another node's attributes, so they are overwritten here.
		if(view instanceof MistLineView){
			((MistLineView)view).updateAttributes(this.color,this.dashLength,this.spaceLength);
		}
		return view;
	}

    @Override
    public Object viewTypeKey() {
        return MistLineView.class;
    }
}
