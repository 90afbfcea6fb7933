/*
 * Holds one HTMLSchema that HtmlSpanner.fromHtml gives to each new Parser.
 */
package com.alipay.android.phone.html;

import com.alipay.android.phone.tagsoup.HTMLSchema;

final class ParserHolder {
	static final HTMLSchema parser = new HTMLSchema();
}
