/*
 * Parses an XML string once, in the constructor, into a tree of XmlNode objects and indexes each
 * element in a map under its identify string. valid reports whether parsing finished; on empty
 * input or on a parser or IO error it is false and the index stays empty, so the lookup methods
 * then return null. getNodesByName and getSpecNodeByName only read the index built during
 * construction.
 */
package com.alipay.android.phone.easyab.core.xml;

import android.text.TextUtils;
import android.util.Xml;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserTool {

    private Map xmlElementsMap;
    private Stack parseStack;
    public boolean valid;
    public static final String TAG = "XmlParserTool";


    public XmlParserTool(String xmlStr) {
        xmlElementsMap = new HashMap();
        parseStack = new Stack();

        if (TextUtils.isEmpty(xmlStr)) {
            valid = false;
        } else {
            XmlPullParser xpp = Xml.newPullParser();
            StringReader input = new StringReader(xmlStr);
            try {
                xpp.setInput(input);
                parseStack.empty();
                parseXML(xpp);
                valid = true;
            } catch (XmlPullParserException e) {
                Logger.e(TAG, "New XmlParserTool Error", e);
                // Clearing the map drops any elements indexed before the failure, so a partly
                // parsed document exposes no nodes.
                xmlElementsMap.clear();
                valid = false;
            } catch (IOException e) {
                Logger.e(TAG, "XmlParserTool Got IO Error", e);
                xmlElementsMap.clear();
                valid = false;
            }
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    private XmlNode getNodeByIdentify(String idenfity) {
        if (xmlElementsMap.containsKey(idenfity)) {
            return (XmlNode) xmlElementsMap.get(idenfity);
        }
        return null;
    }

    /**
     * The parser tracks open elements on a stack. The parent is the node on top of the stack.
     */
    private void parseXML(XmlPullParser xpp) throws IOException, XmlPullParserException {
        // Each case advances the parser with next(), and the loop reads the new event type on its
        // next pass; apart from an exception, it exits only by returning at the document end or on
        // an unhandled event type.
        do {
            switch (xpp.getEventType()) {
                case XmlPullParser.START_DOCUMENT:
                    xpp.next();
                    break;

                case XmlPullParser.START_TAG: {
                    XmlNode parentNode = null;
                    if (!parseStack.isEmpty()) {
                        parentNode = (XmlNode) parseStack.lastElement();
                    }
                    XmlNode xn = new XmlNode(xpp, parentNode);
                    // A later element with the same identify replaces the earlier one in the map.
                    // Parents are taken from the stack, so children still attach to the right element.
                    xmlElementsMap.put(xn.getIdentify(), xn);
                    parseStack.push(xn);
                    xpp.next();
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // Closing a tag pops its node, which makes the enclosing element the parent
                    // for whatever follows.
                    parseStack.pop();
                    xpp.next();
                    break;
                }
                // Whitespace between tags also arrives as TEXT and is skipped.
                // Text outside any element would hit an empty stack here and throw.
                case XmlPullParser.TEXT: {
                    XmlNode parentNode = (XmlNode) parseStack.lastElement();
                    if (!xpp.isWhitespace()) {
                        // Each non-blank text event overwrites the parent's text, so only the last
                        // text chunk inside an element is kept.
                        parentNode.setInnerText(xpp.getText());
                    }
                    xpp.next();
                    break;
                }
                case XmlPullParser.END_DOCUMENT:
                    // Reaching the document end with elements still open makes the constructor
                    // treat the input as invalid.
                    if (!parseStack.isEmpty()) {
                        throw new XmlPullParserException("parse error, not close");
                    }
                    return;
                default:
                    // any other event stops parsing
                    return;
            }
        }
        while (true);
    }

    public List getNodesByName(String name) {

        if (xmlElementsMap.isEmpty()) {
            return null;
        }

        List nodes = new ArrayList();

        // Keys of elements with attributes carry the "name-" prefix; attribute-less elements
        // are keyed by the bare name.
        for (String key : (Set<String>) xmlElementsMap.keySet()) {
            // With name "item", keys "item" and "item-a-b" match but "items" does not; the list
            // follows the map's iteration order, which need not match document order.
            if (key.equals(name) || key.startsWith(name + XmlNode.delimiter)) {
                nodes.add(xmlElementsMap.get(key));
            }
        }

        return nodes.isEmpty() ? null : nodes;
    }


    public XmlNode getSpecNodeByName(String name, Map attrs) {
        XmlNode node = null;

        // name is used as a full identify key, so it must equal what getIdentify produced for the
        // element, such as "item-a-b"; each entry in attrs must then be present on the node with
        // an equal value, or null is returned.
        node = (XmlNode) xmlElementsMap.get(name);
        if (node == null) {
            return null;
        }

        if (attrs != null) {
            boolean isMatch = true;
            for (String key : (Set<String>) attrs.keySet()) {
                isMatch = node.checkAttr(key, (String) attrs.get(key));
                if (!isMatch) {
                    break;
                }
            }

            if (!isMatch) {
                node = null;
            }
        }

        return node;
    }
}
