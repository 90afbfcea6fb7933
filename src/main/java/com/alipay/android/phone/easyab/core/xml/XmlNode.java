/*
 * Holds one element of a parsed XML tree: its tag name, its attributes in source order, its child
 * elements and its inner text. A node is built while the parser sits on a start tag and adds
 * itself to its parent's children, so the tree grows in document order. getIdentify derives the
 * key under which the parser indexes the node, and toString writes the subtree back out as tags.
 */
package com.alipay.android.phone.easyab.core.xml;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlNode {

    public final XmlNode parent;
    final String name;
    final Map attrs;
    final List children;

    public static final String delimiter = "-";
    public String text;// inner text


    /**
     * The parser must be positioned on a START_TAG event, since the name and attributes are read
     * from its current element.
     */
    XmlNode(XmlPullParser xpp, XmlNode parent) {
		this.parent = parent;
		this.name = xpp.getName();
		// current element attr list
		this.attrs = new LinkedHashMap();
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			attrs.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
		}

		// child elements list
		this.children = new ArrayList();
		if (parent != null) {
			parent.children.add(this);
		}
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public boolean checkAttr(String key, String expectedValue) {
		return attrs.containsKey(key) && TextUtils.equals((CharSequence) attrs.get(key), expectedValue);
	}

	public String getAttr(String key) {
		return (String) attrs.get(key);
	}

	/**
	 * search first child which named {childName}
	 */
	public XmlNode getFirstChildByName(String childName) {
		if (children == null || children.isEmpty()) {
			return null;
		} else {
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				XmlNode node = (XmlNode) iter.next();
				if (TextUtils.equals(node.name, childName)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Joins the tag name with every attribute value in source order, so <item id="a" type="b">
	 * gives "item-a-b" and an element without attributes gives just its name.
	 */
	public String getIdentify() {
		String identify = name;

		Iterator iter = attrs.entrySet().iterator();
		while (iter.hasNext()) {
			String pv = (String) ((Map.Entry) iter.next()).getValue();
			identify += delimiter + pv;
		}

		return identify;
	}

	public String getName() {
		return this.name;
	}

	public void setInnerText(String content) {
		this.text = content;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(name);

		Iterator iter = attrs.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry e = (Map.Entry) iter.next();
			sb.append(" " + e.getKey() + "=\"" + e.getValue() + "\"");
		}

		// Inner text is not written, so a node without children renders as a self-closing tag even
		// when it has text.
		if (children.size() == 0) {
			sb.append("/>");
		} else {
			sb.append(">");
			Iterator children = this.children.iterator();
			while (children.hasNext()) {
				sb.append(((XmlNode) children.next()).toString());
			}
			sb.append("</" + name + ">");
		}
		return sb.toString();
	}
}
