/*
 * Stand-in for the TagSoup HTML schema as the app carries it under this package (the chat's rich
 * text, HtmlTextUtils): the served library's schema (org.ccil.cowan.tagsoup 1.2.1, Maven Central)
 * under this name.
 */
package com.alipay.ccil.cowan.tagsoup;

public class HTMLSchema extends org.ccil.cowan.tagsoup.HTMLSchema {
}
