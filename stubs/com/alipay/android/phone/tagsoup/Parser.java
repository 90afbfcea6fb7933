/*
 * Stand-in for the TagSoup HTML parser as the app carries it under its own package: the served
 * library's parser (org.ccil.cowan.tagsoup, Maven Central) under this name.
 */
package com.alipay.android.phone.tagsoup;

public class Parser extends org.ccil.cowan.tagsoup.Parser {
}
