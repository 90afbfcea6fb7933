/*
 * Handles the custom AFWSFont tag during Html.fromHtml. When the tag opens, it records the current
 * output length; when it closes, it applies color, size and bold spans over the text produced in
 * between. TagHandler receives no attributes, so processAttributes reads them by reflection from
 * the parser's current element into the shared attributes map before each tag is handled.
 */
package com.belrovia.wealth.stockcommon.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

/**
 * Description: Html标签处理类
 */
public class StockHtmlHandler implements Html.TagHandler {

    private static final String TAG_STOCK_FONT = "AFWSFont";

    /**
     * These are single offsets, so a nested AFWSFont tag overwrites the outer tag's start.
     */
    private int startIndex = 0;
    private int stopIndex = 0;

    final HashMap<String, String> attributes = new HashMap<String, String>();

    private void processAttributes(final XMLReader xmlReader) {
        try {
            // Any reflection failure is swallowed, and the map keeps whatever it held before.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            // The array holds five strings per attribute in SAX AttributesImpl order (URI, local
            // name, qualified name, type, value), so index 1 is the name and index 4 is the value.
            String[] data = (String[])dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer)lengthField.get(atts);

            for(int i = 0; i < len; i++) {
                // The map is cleared only when an AFWSFont tag opens, so values from other tags
                // inside it remain visible.
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        if(opening && tag.equalsIgnoreCase(TAG_STOCK_FONT)) {
            attributes.clear();
        }
        // Runs for every tag, opening or closing, so other tags also add entries to the map.
        processAttributes(xmlReader);
        if(tag.equalsIgnoreCase(TAG_STOCK_FONT)) {
            if(opening){
                startFont(tag, output, xmlReader);
            }else{
                endFont(tag, output, xmlReader);
            }
        }

    }

    public void startFont(String tag, Editable output, XMLReader xmlReader) {
        startIndex = output.length();
    }

    public void endFont(String tag, Editable output, XMLReader xmlReader) {
        stopIndex = output.length();
        String color = attributes.get("color");
        String size = attributes.get("size");
        String bold = attributes.get("bold");
        // A color string that Color.parseColor rejects throws out of this method.
        if(!TextUtils.isEmpty(color)){
            output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(size)){
            // The size is in dip because the second argument is true, and a non-numeric size
            // throws NumberFormatException out of this method.
            output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size),true), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(bold) && "true".equalsIgnoreCase(bold)){
            output.setSpan(new StyleSpan(Typeface.BOLD), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
