/*
 * Stand-in for the TagSoup HTML parser as the app carries it under this package (the chat's rich
 * text, HtmlTextUtils): the served library's parser (org.ccil.cowan.tagsoup 1.2.1, Maven Central)
 * under this name.
 */
package com.alipay.ccil.cowan.tagsoup;

public class Parser extends org.ccil.cowan.tagsoup.Parser {
}
