/*
 * Converts an HTML string into a Spanned. Unless a hot-patch redirect answers the call first, it
 * turns line breaks into <br> tags, builds an HtmlParser that uses one shared HtmlSchema, and
 * hands the text and parser to HtmlToSpannedConverter. The nested interfaces are the callback
 * types named in the patch signature.
 */
package com.alipay.android.phone.html;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;

import com.alipay.android.phone.parser.HtmlParser;
import com.alipay.android.phone.parser.HtmlSchema;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class Html2 {

    /**
     * PatchProxy.proxy checks this redirect at the start of fromHtml2. When it reports the call as
     * supported, the patched result is returned and no parsing happens.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 延迟创建解析时使用的 schema 实例
     */
    private static final class SchemaHolder {
        private final static HtmlSchema schema = new HtmlSchema();
    }

    /**
     * 将 HTML 文本解析为 spanned 对象
     * @param html HTML 文本
     * @return 解析后的 spanned 对象
     */
    public static Spanned fromHtml2(String html) {
        // 若已下发热修复补丁，则由补丁处理
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(0.78F), html, null, null}, null,
                patchRedirect, true,
                "fromHtml(float,java.lang.String,com.alipay.android.phone.html.Html$ImageGetter,com.alipay.android.phone.html.Html$TagHandler)",
                new Class[]{float.class, String.class, ImageGetter.class, TagHandler.class}, Spanned.class);
        // A supported redirect returns its result as is, and everything below is skipped.
        if (proxyResult.isSupported) {
            return (Spanned) proxyResult.result;
        }

        // 将各种换行符统一为<br>
        String[] regexs = { "\\r\\n", "\\n\\r", "\\r", "\\n", "\r\n", "\n\r", "\r", "\n" };
        // String.replace matches literally, so the first four entries catch the two-character text
        // escapes and the last four catch real CR and LF characters. Pairs come before singles, so
        // a real "a\r\nb" becomes "a<br>b" with one tag, not two.
        for (String regex : regexs) {
            // A null or empty input leaves the loop at once and goes on to the parser unchanged. A
            // non-empty string cannot become empty through these replacements.
            if (!TextUtils.isEmpty(html)) {
                html = html.replace(regex, "<br>");
            } else {
                break;
            }
        }

        HtmlParser parser = new HtmlParser();
        try {
            // Installs the shared schema. The first access starts SchemaHolder's class
            // initialization, so the HtmlSchema is built only once and then reused by every
            // parser.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
        } catch (SAXNotRecognizedException e) {
            // The checked SAX exceptions are rethrown unchecked, so a parser that rejects the
            // schema property fails the call instead of parsing without it.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        return new HtmlToSpannedConverter(html, parser).convert();
    }

    /**
     * ImageGetter 接口用来处理 IMG 标签要显示的图片。
     */
    public interface ImageGetter {
        /**
         * 返回要显示的图片。
         */
        public Drawable getDrawable();
    }

    /**
     * TagHandler 接口用来处理非默认支持的 HTML 标签。
     */
    public interface TagHandler {
    }
}
