package com.alipay.mobile.socialcardwidget.richtext;

import android.text.Editable;
import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import org.xml.sax.XMLReader;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cards' own tags. A user mention, {@code <alipay:at userId="..." href="..." suffix="...">name</alipay:at>},
 * becomes a link to the href showing the name the user has for that person (the relation map's
 * display name, else the name in the tag) followed by the suffix. Other unknown tags keep their
 * text.
 */
public class AlipayTagHandler implements android.text.Html.TagHandler {
    private static final Pattern AT = Pattern.compile("<alipay:at\\b([^>]*)>(.*?)</alipay:at>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private Map<String, ContactAccount> relationsMap;

    public void setRelationsMap(Map<String, ContactAccount> relationsMap) {
        this.relationsMap = relationsMap;
    }

    /** The source with the cards' own tags turned into ones the parser knows. */
    String preprocess(String source) {
        if (source == null || source.indexOf("alipay:at") < 0) {
            return source;
        }
        Matcher m = AT.matcher(source);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String attrs = m.group(1);
            String name = m.group(2);
            String userId = attr(attrs, "userId");
            Map<String, ContactAccount> map = relationsMap;
            if (map != null && userId != null) {
                ContactAccount account = map.get(userId);
                if (account != null && !TextUtils.isEmpty(account.getDisplayName())) {
                    name = TextUtils.htmlEncode(account.getDisplayName());
                }
            }
            String suffix = attr(attrs, "suffix");
            String href = attr(attrs, "href");
            String text = name + (suffix == null ? "" : suffix);
            String replacement = TextUtils.isEmpty(href) ? text : "<a href=\"" + href + "\">" + text + "</a>";
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE).matcher(attrs);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(3);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tags left after preprocess have no look of their own: their text stays as it is.
    }
}
