/*
 * Stand-in for the app's second copy of the TagSoup HTML schema (another package): the served
 * library's schema (org.ccil.cowan.tagsoup, Maven Central) under this name.
 */
package com.alipay.android.phone.parser;

public class HtmlSchema extends org.ccil.cowan.tagsoup.HTMLSchema {
}
