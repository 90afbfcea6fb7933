/*
 * Stand-in for the TagSoup HTML schema as the app carries it under its own package: the served
 * library's schema (org.ccil.cowan.tagsoup, Maven Central) under this name.
 */
package com.alipay.android.phone.tagsoup;

public class HTMLSchema extends org.ccil.cowan.tagsoup.HTMLSchema {
}
