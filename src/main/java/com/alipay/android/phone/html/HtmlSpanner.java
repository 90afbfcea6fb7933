/*
 * Converts an HTML string into an Android Spanned. Line breaks, written either as literal
 * backslash escapes or as real control characters, are first turned into br tags. A tagsoup Parser
 * then gets the shared HTMLSchema and feeds HtmlToSpannedConverter.
 */
package com.alipay.android.phone.html;

import android.text.Spanned;
import android.text.TextUtils;

import com.alipay.android.phone.tagsoup.Parser;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class HtmlSpanner {

	public static Spanned fromHtml(String html) {
		// fix the br start
		String[] brs = new String[]{"\\r\\n", "\\n\\r", "\\r", "\\n", "\r\n", "\n\r", "\r", "\n"};
		for (String br : brs){
			// A null or empty input skips every replacement.
			if (TextUtils.isEmpty(html)){
				break;
			}
			html = html.replace(br, "<br>");
		}
		
		Parser parser = new Parser();

		try {
		    // Use the shared HTML schema.
		    parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", ParserHolder.parser);
		} catch (SAXNotRecognizedException e) {
		    // Schema property failures are rethrown unchecked, so callers need no SAX exception
		    // handling.
		    throw new RuntimeException(e);
		} catch (SAXNotSupportedException e) {
		    throw new RuntimeException(e);
		}
		
		return new HtmlToSpannedConverter(html, parser).convert();
	}

}
