/*
 * Stand-in for the app's second copy of the TagSoup HTML parser (another package): the served
 * library's parser (org.ccil.cowan.tagsoup, Maven Central) under this name.
 */
package com.alipay.android.phone.parser;

public class HtmlParser extends org.ccil.cowan.tagsoup.Parser {
}
