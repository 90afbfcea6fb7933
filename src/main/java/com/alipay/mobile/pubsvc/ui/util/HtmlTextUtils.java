/*
 * Converts text with HTML markup into an Android Spanned. Line breaks become <br> tags, then the
 * text is parsed with a TagSoup parser that uses one shared HTMLSchema.
 */
package com.alipay.mobile.pubsvc.ui.util;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;

import com.alipay.ccil.cowan.tagsoup.HTMLSchema;
import com.alipay.ccil.cowan.tagsoup.Parser;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class HtmlTextUtils {

    public static Spanned fromHtml(float f, String str) {
        // Turn escaped and real line breaks into <br> tags
        for (String str2 : new String[]{"\\r\\n", "\\n\\r", "\\r", "\\n", "\r\n", "\n\r", "\r", "\n"}) {
            // Empty or null input skips the replacement and reaches the converter unchanged.
            if (!TextUtils.isEmpty(str)) {
                str = str.replace(str2, "<br>");
            }
        }
        Parser parser = new Parser();
        try {
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
            return new com.alipay.android.phone.html.HtmlToSpannedConverter(str, parser).convert();
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e2) {
            throw new RuntimeException(e2);
        }
    }

    /**
     * The holder defers building the HTMLSchema until the first fromHtml call, then reuses it for
     * every later call.
     */
    private static final class SchemaHolder {
        private static final HTMLSchema schema = new HTMLSchema();
    }

    public interface DrawableProvider {
        Drawable getDrawable();
    }

    public interface TagMarker {
    }
}
