/*
 * Turns a small set of HTML tags into Android styled text. It wraps the markup in a doc root and
 * runs it through a SAX XML parser, with an instance of this class as the content handler. Start
 * tags put zero-width marker spans at the current end of the builder. End tags find the latest
 * marker of that kind, remove it and lay the real style span over the text added since. Block tags
 * add paragraph breaks, paragraph spans are trimmed after parsing, and any failure is logged and
 * gives back null.
 */
package com.lorrezo.android.mist.core.html;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.lorrezo.android.mist.util.KbdLog;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lightweight HTML parser.
 */
public class HtmlParser extends DefaultHandler {

    /**
     * Picked by header level, where index 0 is h1 and index 5 is h6, so h2 text is drawn 1.4 times
     * larger.
     */
    static final float[] HEADER_SIZES = {
            1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f,
    };
    /**
     * Passed to HtmlUtils.getFontSize to scale a font tag's size attribute.
     */
    private float sizeScale = 1.0f;
    /**
     * Created fresh in startDocument and null before it, so each parse needs its own handler
     * instance.
     */
    private SpannableStringBuilder builder;
    /**
     * When null, img tags add nothing to the text.
     */
    private Html.ImageGetter imageGetter;

    public HtmlParser(float sizeScale, Html.ImageGetter imgGetter) {
        this.sizeScale = sizeScale;
        imageGetter = imgGetter;
    }

    /**
     * Shortens each paragraph span that ends with a doubled line break by one character,
     * and removes paragraph spans that end up empty.
     * <p>
     * Returns the builder itself.
     */
    private Spannable trimParagraphSpans() {
        // Only ParagraphStyle spans are touched, such as the QuoteSpan a blockquote leaves over
        // its text and its trailing blank line.
        Object[] childSpans = this.builder.getSpans(0, this.builder.length(), ParagraphStyle.class);
        for (int i = 0; i < childSpans.length; i++) {
            int start = this.builder.getSpanStart(childSpans[i]);
            int end = this.builder.getSpanEnd(childSpans[i]);
            // remove the extra line break
            if (end - 2 >= 0 && this.builder.charAt(end - 1) == '\n' && this.builder.charAt(end - 2) == '\n') {
                end--;
            }
            if (end == start) {
                this.builder.removeSpan(childSpans[i]);
            } else {
                // Setting it again moves the end and also changes its flags to
                // inclusive-inclusive; a quote over "hi\n\n" at 0 to 4 becomes 0 to 3.
                this.builder.setSpan(childSpans[i], start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return this.builder;
    }

    /**
     * Takes the last of the spans returned for the kind, which callers treat as the marker to
     * close; gives back null when there are none.
     */
    private static Object findLastSpan(Spanned text, Class<?> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);
        if (spans.length == 0) {
            return null;
        }
        return spans[spans.length - 1];
    }

    /**
     * Ensures the text ends in a blank line: "abc" becomes "abc\n\n", "abc\n" gains one break, and
     * text ending in "\n\n" is left alone. Empty text gets nothing, so a leading block tag does
     * not open with blank lines.
     */
    private static void appendParagraphBreak(SpannableStringBuilder text) {
        int len = text.length();

        if (len >= 1 && text.charAt(len - 1) == '\n') {
            if (len >= 2 && text.charAt(len - 2) == '\n') {
                return;
            }

            text.append("\n");
            return;
        }

        if (len != 0) {
            text.append("\n\n");
        }
    }

    /**
     * The marker is always removed, but the replacement is only set over a non-empty range, so an
     * empty element such as b with no text leaves no span.
     */
    private static void closeSpan(SpannableStringBuilder text, Class<?> kind, Object replaceSpan) {
        int where = text.length();
        Object span = findLastSpan(text, kind);
        int start = text.getSpanStart(span);

        text.removeSpan(span);

        if (start != where) {
            text.setSpan(replaceSpan, start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void openSpan(SpannableStringBuilder text, Object span) {
        int where = text.length();
        // A zero-length SPAN_MARK_MARK span keeps its offset when text is added there, so its
        // start later marks where the element began.
        text.setSpan(span, where, where, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Closes a header after the end tag handler has added a paragraph break. It steps back over
     * trailing line breaks so the size and bold spans cover only the words. For "<h1>Hi</h1>" the
     * text is "Hi\n\n", where falls from 4 to 2, and the spans cover "Hi".
     */
    private static void closeHeaderSpan(SpannableStringBuilder text) {
        int where = text.length();
        Object span = findLastSpan(text, SpanMark.Header.class);
        int start = text.getSpanStart(span);

        text.removeSpan(span);

        while (where > start && text.charAt(where - 1) == '\n') {
            where--;
        }

        if (start != where) {
            SpanMark.Header h = (SpanMark.Header) span;
            text.setSpan(new RelativeSizeSpan(HEADER_SIZES[h.mLevel]), start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void logFormat(String format, Object... args) {
        // Debug log with a fixed prefix; args are formatted with String.format, so format must
        // match them.
        KbdLog.d("HtmlParser:" + String.format(format, args));
    }

    /**
     * parse html, return Spanned.
     *
     * @param fontScale font scale
     * @param source    html paragraph.
     * @return return Spanned
     */
    public static Spanned parse(float fontScale, String source) {
        // No image getter is given, so img tags add nothing.
        return parse(fontScale, null, source);
    }

    public static Spanned parse(float fontScale, Html.ImageGetter imageGetter, String source) {
        if (TextUtils.isEmpty(source)) {
            source = "";
        } else {
            // The XML parser needs closed elements, so br is rewritten as self-closing; other tags
            // must already be well-formed or the parse fails.
            source = source.replace("<br>", "<br/>");
            logFormat("prepare:%s", source);
            // A single doc root lets the source hold several top-level elements and loose text;
            // the handlers ignore it.
            source = "<doc>" + source + "</doc>";
        }
        Spannable text = null;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // never load external entities referenced by the markup
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            HtmlParser htmlParser = new HtmlParser(fontScale, imageGetter);
            xmlReader.setContentHandler(htmlParser);
            xmlReader.parse(new InputSource(new StringReader(source)));
            // Runs only after a full, successful parse, once every end tag has turned its markers
            // into spans.
            text = htmlParser.trimParagraphSpans();
        } catch (Throwable e) {
            logFormat("parse error:%s", e);

        }
        return text;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text is kept as given, with no HTML whitespace folding, so newlines in the source show
        // up in the output.
        this.builder.append(new String(ch, start, length));
    }

    @Override
    public void endDocument() {
        logFormat("endDocument");
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("doc".equals(qName)) {
            // NO-OP
        } else if (qName.equalsIgnoreCase("br")) {
            // br acts only on its end tag, since its start is a no-op, so br/ yields exactly one
            // line break.
            this.builder.append("\n");
        } else if (qName.equalsIgnoreCase("p")) {
            // p and div add a break at both start and end; the checks in appendParagraphBreak keep
            // this from stacking past one blank line.
            appendParagraphBreak(this.builder);
        } else if (qName.equalsIgnoreCase("div")) {
            appendParagraphBreak(this.builder);
        } else if (qName.equalsIgnoreCase("strong")) {
            closeSpan(this.builder, SpanMark.Bold.class, new StyleSpan(Typeface.BOLD));
        } else if (qName.equalsIgnoreCase("b")) {
            closeSpan(this.builder, SpanMark.Bold.class, new StyleSpan(Typeface.BOLD));
        } else if (qName.equalsIgnoreCase("em")) {
            closeSpan(this.builder, SpanMark.Italic.class, new StyleSpan(Typeface.ITALIC));
        } else if (qName.equalsIgnoreCase("cite")) {
            closeSpan(this.builder, SpanMark.Italic.class, new StyleSpan(Typeface.ITALIC));
        } else if (qName.equalsIgnoreCase("dfn")) {
            closeSpan(this.builder, SpanMark.Italic.class, new StyleSpan(Typeface.ITALIC));
        } else if (qName.equalsIgnoreCase("i")) {
            closeSpan(this.builder, SpanMark.Italic.class, new StyleSpan(Typeface.ITALIC));
        } else if (qName.equalsIgnoreCase("big")) {
            closeSpan(this.builder, SpanMark.Big.class, new RelativeSizeSpan(1.25f));
        } else if (qName.equalsIgnoreCase("small")) {
            closeSpan(this.builder, SpanMark.Small.class, new RelativeSizeSpan(0.8f));
        } else if (qName.equalsIgnoreCase("font")) {
            // Font is handled inline because one marker holds several attributes, each of which
            // may add its own span over the same range.
            SpannableStringBuilder text = this.builder;
            int where = text.length();
            Object fontSpan = findLastSpan(text, SpanMark.Font.class);
            int start = text.getSpanStart(fontSpan);

            text.removeSpan(fontSpan);

            if (start != where) {
                SpanMark.Font f = (SpanMark.Font) fontSpan;
                if (!TextUtils.isEmpty(f.mColor)) {
                    // "@name" looks up a color resource of that name in the android system
                    // package; an unknown name (id 0) adds no span.
                    if (f.mColor.startsWith("@")) {
                        Resources res = Resources.getSystem();
                        String name = f.mColor.substring(1);
                        int colorRes = res.getIdentifier(name, "color", "android");
                        if (colorRes != 0) {
                            ColorStateList colors = res.getColorStateList(colorRes);
                            text.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null), start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // Named or numeric colors give -1 when they can't be read; ORing with
                        // 0xFF000000 forces full opacity, so "#ff0000" gives 0xFFFF0000.
                        int color = HtmlUtils.getHtmlColor(f.mColor);
                        if (color != -1) {
                            text.setSpan(new ForegroundColorSpan(color | 0xFF000000), start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                if (f.mFace != null) {
                    text.setSpan(new TypefaceSpan(f.mFace), start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(f.mSize)) {
                    // Accepts a plain number or one ending in px or pt, scaled by sizeScale;
                    // TextAppearanceSpan takes this size in pixels.
                    int size = HtmlUtils.getFontSize(sizeScale, f.mSize);
                    text.setSpan(new TextAppearanceSpan(null, 0, size, null, null), start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(f.mWeight)) {
                    // Only the value "bold", in any case, has an effect.
                    if ("bold".equalsIgnoreCase(f.mWeight)) {
                        text.setSpan(new StyleSpan(Typeface.BOLD), start, where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } else if (qName.equalsIgnoreCase("blockquote")) {
            // The break is added before closing, so the QuoteSpan takes in the trailing blank line
            // that trimParagraphSpans later shortens.
            appendParagraphBreak(this.builder);
            closeSpan(this.builder, SpanMark.Blockquote.class, new QuoteSpan());
        } else if (qName.equalsIgnoreCase("tt")) {
            closeSpan(this.builder, SpanMark.Monospace.class, new TypefaceSpan("monospace"));
        } else if (qName.equalsIgnoreCase("u")) {
            closeSpan(this.builder, SpanMark.Underline.class, new UnderlineSpan());
        } else if (qName.equalsIgnoreCase("sup")) {
            closeSpan(this.builder, SpanMark.Super.class, new SuperscriptSpan());
        } else if (qName.equalsIgnoreCase("sub")) {
            closeSpan(this.builder, SpanMark.Sub.class, new SubscriptSpan());
        } else if (qName.equalsIgnoreCase("s")) {
            closeSpan(this.builder, SpanMark.Strike.class, new StrikethroughSpan());
        } else if (qName.equalsIgnoreCase("strike")) {
            closeSpan(this.builder, SpanMark.Strike.class, new StrikethroughSpan());
        } else if (qName.length() == 2 && Character.toLowerCase(qName.charAt(0)) == 'h' && qName.charAt(1) >= '1' && qName.charAt(1) <= '6') {
            appendParagraphBreak(this.builder);
            closeHeaderSpan(this.builder);
        }
    }

    @Override
    public void startDocument() {
        logFormat("startDocument");
        this.builder = new SpannableStringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Logs every start tag, including the doc root.
        logFormat("startElement:<%s> attrs.length=%d", qName, attributes.getLength());
        if ("doc".equals(qName)) {
            // NO-OP
        } else if (qName.equalsIgnoreCase("br")) {
            // NO-OP
        } else if (qName.equalsIgnoreCase("p")) {
            appendParagraphBreak(this.builder);
        } else if (qName.equalsIgnoreCase("div")) {
            appendParagraphBreak(this.builder);
        } else if (qName.equalsIgnoreCase("strong")) {
            openSpan(this.builder, new SpanMark.Bold());
        } else if (qName.equalsIgnoreCase("b")) {
            openSpan(this.builder, new SpanMark.Bold());
        } else if (qName.equalsIgnoreCase("em")) {
            openSpan(this.builder, new SpanMark.Italic());
        } else if (qName.equalsIgnoreCase("cite")) {
            openSpan(this.builder, new SpanMark.Italic()); // same as <em>
        } else if (qName.equalsIgnoreCase("dfn")) {
            openSpan(this.builder, new SpanMark.Italic()); // same as <em>
        } else if (qName.equalsIgnoreCase("i")) {
            openSpan(this.builder, new SpanMark.Italic()); // same as <em>
        } else if (qName.equalsIgnoreCase("big")) {
            openSpan(this.builder, new SpanMark.Big());
        } else if (qName.equalsIgnoreCase("small")) {
            openSpan(this.builder, new SpanMark.Small());
        } else if (qName.equalsIgnoreCase("font")) {
            SpannableStringBuilder text = this.builder;
            // Attributes are read with an empty namespace URI; a missing one is null, which the
            // font end tag handler skips.
            String color = attributes.getValue("", "color");
            String face = attributes.getValue("", "face");
            String size = attributes.getValue("", "size");
            String weight = attributes.getValue("", "weight");

            int len = text.length();

            Object fontSpan = new SpanMark.Font(color, face, size, weight);
            // Same mark as openSpan, but the marker also carries the attributes for the end tag to
            // apply.
            text.setSpan(fontSpan, len, len, Spannable.SPAN_MARK_MARK);
        } else if (qName.equalsIgnoreCase("blockquote")) {
            // The break comes before the marker so the quote starts a paragraph of its own.
            appendParagraphBreak(this.builder);
            openSpan(this.builder, new SpanMark.Blockquote());
        } else if (qName.equalsIgnoreCase("tt")) {
            openSpan(this.builder, new SpanMark.Monospace());
        } else if (qName.equalsIgnoreCase("u")) {
            openSpan(this.builder, new SpanMark.Underline());
        } else if (qName.equalsIgnoreCase("sup")) {
            openSpan(this.builder, new SpanMark.Super());
        } else if (qName.equalsIgnoreCase("sub")) {
            openSpan(this.builder, new SpanMark.Sub());
        } else if (qName.equalsIgnoreCase("s")) {
            openSpan(this.builder, new SpanMark.Strike());
        } else if (qName.equalsIgnoreCase("strike")) {
            openSpan(this.builder, new SpanMark.Strike());
        } else if (qName.length() == 2 && Character.toLowerCase(qName.charAt(0)) == 'h' && qName.charAt(1) >= '1' && qName.charAt(1) <= '6') {
            appendParagraphBreak(this.builder);
            // The level index is the digit less one, so h3 stores 2 for HEADER_SIZES.
            openSpan(this.builder, new SpanMark.Header(qName.charAt(1) - '1'));
        } else if (qName.equalsIgnoreCase("img")) {
            final SpannableStringBuilder text = this.builder;
            Html.ImageGetter getter = this.imageGetter;
            String src = attributes.getValue("", "src");
            Drawable drawable = null;
            if (getter != null) {
                drawable = getter.getDrawable(src);
            }

            if (drawable != null) {
                int len = text.length();
                // An object replacement character stands in for the image and carries the
                // ImageSpan; img has no end tag handling, so nothing else is added.
                text.append("\uFFFC");

                text.setSpan(new ImageSpan(drawable, src), len, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
